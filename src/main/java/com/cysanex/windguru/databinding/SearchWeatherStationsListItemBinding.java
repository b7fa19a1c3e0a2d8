/*
 * Abstract binding for one row of the weather station search list. It holds the row's container, a
 * checkbox, and distance, location and title text views. Static factories inflate
 * R.layout.search_weather_stations_list_item or bind an existing row view. The overloads without a
 * component forward DataBindingUtil.getDefaultComponent(). The concrete subclass finds the views
 * and passes them to the constructor, which stores them in final fields.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public abstract class SearchWeatherStationsListItemBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout searchWeatherStationsLayout;
    @NonNull
    public final CheckBox searchWeatherStationsListItemCheckbox;
    @NonNull
    public final TextView searchWeatherStationsListItemDistance;
    @NonNull
    public final TextView searchWeatherStationsListItemLocation;
    @NonNull
    public final TextView searchWeatherStationsListItemTitle;
    /**
     * Arguments are assigned in parameter order; a subclass that passes two same-typed TextViews
     * in the wrong order would compile but show the title in the distance view.
     */
    public SearchWeatherStationsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout searchWeatherStationsLayout, CheckBox searchWeatherStationsListItemCheckbox, TextView searchWeatherStationsListItemDistance, TextView searchWeatherStationsListItemLocation, TextView searchWeatherStationsListItemTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchWeatherStationsLayout = searchWeatherStationsLayout;
        this.searchWeatherStationsListItemCheckbox = searchWeatherStationsListItemCheckbox;
        this.searchWeatherStationsListItemDistance = searchWeatherStationsListItemDistance;
        this.searchWeatherStationsListItemLocation = searchWeatherStationsListItemLocation;
        this.searchWeatherStationsListItemTitle = searchWeatherStationsListItemTitle;
    }
    @NonNull
    public static SearchWeatherStationsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // For a ListView row, pass the list as root with attachToRoot false: root supplies layout
        // parameters, and an AdapterView rejects addView.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SearchWeatherStationsListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SearchWeatherStationsListItemBinding bind(@NonNull View view) {
        // Wraps a view that was inflated from this row layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SearchWeatherStationsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (SearchWeatherStationsListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.search_weather_stations_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static SearchWeatherStationsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The row has no parent layout parameters until an adapter or container adds it.
        return (SearchWeatherStationsListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.search_weather_stations_list_item, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static SearchWeatherStationsListItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Passing this layout id is how the row view is matched to this binding class before the
        // cast.
        return (SearchWeatherStationsListItemBinding)bind(bindingComponent, view, R.layout.search_weather_stations_list_item);
    }
}
