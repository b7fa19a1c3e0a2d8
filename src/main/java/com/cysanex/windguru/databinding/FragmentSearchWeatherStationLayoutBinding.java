/*
 * Declares typed handles for the weather station search layout: a frame layout, a list view, an OK
 * button and a satellite image button. It also offers static factories that build them. The
 * overloads without a component fall back to DataBindingUtil's default component and forward to
 * the deprecated overloads. Those pass the layout id to ViewDataBinding and cast the binding it
 * returns. Each field is final and is set once, in the constructor, from views a subclass has
 * already found.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public abstract class FragmentSearchWeatherStationLayoutBinding extends ViewDataBinding {
    // Views
    public final android.widget.FrameLayout searchFrameLayout;
    public final android.widget.ListView searchListView;
    public final android.widget.Button searchOkButton;
    public final android.widget.ImageButton searchSatelliteButton;

    /**
     * Parameter order fixes which view lands in which field. Subclasses must pass the frame
     * layout, list, button and image button in that order.
     */
    public FragmentSearchWeatherStationLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout searchFrameLayout
        , android.widget.ListView searchListView
        , android.widget.Button searchOkButton
        , android.widget.ImageButton searchSatelliteButton
        ) {
        super(bindingComponent, root, localFieldCount);

        this.searchFrameLayout = searchFrameLayout;
        this.searchListView = searchListView;
        this.searchOkButton = searchOkButton;
        this.searchSatelliteButton = searchSatelliteButton;
    }

    /**
     * Binds an existing view of this layout using the default component.
     */
    public static FragmentSearchWeatherStationLayoutBinding bind(View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSearchWeatherStationLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSearchWeatherStationLayoutBinding bind(View root, Object bindingComponent) {
        // Hands the layout id to the library, which picks the binding for that view; the cast
        // narrows it to this type.
        return (FragmentSearchWeatherStationLayoutBinding)bind(bindingComponent, root, R.layout.fragment_search_weather_station_layout);
    }

    @Deprecated
    public static FragmentSearchWeatherStationLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Inflates under root. The new view is added to root only when attachToRoot is true;
        // otherwise root just supplies layout params.
        return (FragmentSearchWeatherStationLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_weather_station_layout, root, attachToRoot, bindingComponent);
    }

    public static FragmentSearchWeatherStationLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSearchWeatherStationLayoutBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a container itself.
        return (FragmentSearchWeatherStationLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_weather_station_layout, null, false, bindingComponent);
    }
}
