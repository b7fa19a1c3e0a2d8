/*
 * Gives typed access to the six views of the nww3 100 forecast layout: the day label, the legend
 * and unit header rows, one wave height and period unit pair, and the list view. The constructor
 * stores each view once in a public final field. The static factories either inflate
 * R.layout.fragment_weather_forecast_nww3_100_layout or bind an existing view of it through
 * ViewDataBinding's inflateInternal or bind, which let the data binding library build the concrete
 * subclass. Overloads lacking a component supply DataBindingUtil's default one.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.cysanex.windguru.R;

public abstract class FragmentWeatherForecastNww3100LayoutBinding extends ViewDataBinding {

    public final TextView weatherForecastDay;

    public final LinearLayout weatherForecastLegendHeader;

    /**
     * Unlike the nww3 50 layout, only the single wave pair exists here, with no swell or wwave
     * labels.
     */
    public final TextView weatherForecastLegendWaveHeightUnit;

    public final TextView weatherForecastLegendWavePeriodUnit;

    public final ListView weatherForecastListView;

    public final LinearLayout weatherForecastUnitHeader;

    /**
     * Views are stored as given, and the subclass is responsible for passing them in this exact
     * parameter order.
     */
    public FragmentWeatherForecastNww3100LayoutBinding(Object _bindingComponent,
                                                          View _root, int _localFieldCount,
                                                          TextView weatherForecastDay, LinearLayout weatherForecastLegendHeader,
                                                          TextView weatherForecastLegendWaveHeightUnit,
                                                          TextView weatherForecastLegendWavePeriodUnit,
                                                          ListView weatherForecastListView, LinearLayout weatherForecastUnitHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.weatherForecastDay = weatherForecastDay;
        this.weatherForecastLegendHeader = weatherForecastLegendHeader;
        this.weatherForecastLegendWaveHeightUnit = weatherForecastLegendWaveHeightUnit;
        this.weatherForecastLegendWavePeriodUnit = weatherForecastLegendWavePeriodUnit;
        this.weatherForecastListView = weatherForecastListView;
        this.weatherForecastUnitHeader = weatherForecastUnitHeader;
    }

    /**
     * With attachToRoot true the tree is added to root. Otherwise root only lends its layout
     * parameters.
     */
    public static FragmentWeatherForecastNww3100LayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                                      boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the caller must attach the returned root itself.
     */
    public static FragmentWeatherForecastNww3100LayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view has to come from this layout, since the layout id passed on below selects the
     * binding class.
     */
    public static FragmentWeatherForecastNww3100LayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    /**
     * Passes the component through unchanged along with this layout's id.
     */
    @Deprecated
    public static FragmentWeatherForecastNww3100LayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                                      boolean attachToRoot, Object component) {
        return ViewDataBinding.<FragmentWeatherForecastNww3100LayoutBinding>inflateInternal(inflater,
                R.layout.fragment_weather_forecast_nww3_100_layout, root, attachToRoot, component);
    }

    /**
     * Same as above with root null and attachToRoot false.
     */
    @Deprecated
    public static FragmentWeatherForecastNww3100LayoutBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<FragmentWeatherForecastNww3100LayoutBinding>inflateInternal(inflater,
                R.layout.fragment_weather_forecast_nww3_100_layout, null, false, component);
    }

    /**
     * The library call takes the component first, then the view and the layout id.
     */
    @Deprecated
    public static FragmentWeatherForecastNww3100LayoutBinding bind(View view, Object component) {
        return bind(component, view, R.layout.fragment_weather_forecast_nww3_100_layout);
    }
}
