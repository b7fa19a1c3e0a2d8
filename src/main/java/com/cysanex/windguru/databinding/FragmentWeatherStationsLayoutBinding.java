/*
 * Exposes the single ListView of the weather stations layout and provides static factories that
 * inflate R.layout.fragment_weather_stations_layout or bind an existing view to it. The short
 * overloads pass DataBindingUtil.getDefaultComponent() to the deprecated overloads that take an
 * explicit component. Those call ViewDataBinding.inflateInternal or bind with this layout id and
 * cast the result. The concrete subclass finds the view and passes it to the constructor.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public abstract class FragmentWeatherStationsLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ListView weatherStationsListView;
    /**
     * _localFieldCount is the number of observable objects the subclass tracks; the implementation
     * passes 0.
     */
    public FragmentWeatherStationsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ListView weatherStationsListView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.weatherStationsListView = weatherStationsListView;
    }
    @NonNull
    public static FragmentWeatherStationsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root still supplies layout parameters but the new view is not
        // added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWeatherStationsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWeatherStationsLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWeatherStationsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentWeatherStationsLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_weather_stations_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static FragmentWeatherStationsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false gives a detached view without parent layout
        // parameters.
        return (FragmentWeatherStationsLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_weather_stations_layout, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static FragmentWeatherStationsLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast expects the view to come from this layout, so the layout id is passed along for
        // the lookup.
        return (FragmentWeatherStationsLayoutBinding)bind(bindingComponent, view, R.layout.fragment_weather_stations_layout);
    }
}
