/*
 * Gives typed access to the views of the nww3 50 forecast layout. Its twelve public final fields
 * hold the day label, the legend and unit header rows, the list view, and four height and period
 * unit label pairs for wave, swell1, swell2 and wwave. The constructor fills the fields once from
 * arguments supplied by the subclass. The static factories either inflate
 * R.layout.fragment_weather_forecast_nww3_50_layout or wrap an existing view of it. Each one ends
 * in ViewDataBinding's inflateInternal or bind, which have the data binding library create the
 * concrete subclass. Overloads without a component add DataBindingUtil's default one and forward.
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

public abstract class FragmentWeatherForecastNww350LayoutBinding extends ViewDataBinding {

    /**
     * The day label is separate from the two header rows.
     */
    public final TextView weatherForecastDay;

    public final LinearLayout weatherForecastLegendHeader;

    /**
     * The labels come in height then period pairs, and swell2 is present here in addition to
     * swell1.
     */
    public final TextView weatherForecastLegendSwell1HeightUnit;

    public final TextView weatherForecastLegendSwell1PeriodUnit;

    public final TextView weatherForecastLegendSwell2HeightUnit;

    public final TextView weatherForecastLegendSwell2PeriodUnit;

    /**
     * The wave and wwave pairs follow the swell pairs in the field list and in the constructor's
     * parameters.
     */
    public final TextView weatherForecastLegendWaveHeightUnit;

    public final TextView weatherForecastLegendWavePeriodUnit;

    public final TextView weatherForecastLegendWwaveHeightUnit;

    public final TextView weatherForecastLegendWwavePeriodUnit;

    /**
     * The list view holds the forecast rows, while the headers above it carry the unit labels.
     */
    public final ListView weatherForecastListView;

    public final LinearLayout weatherForecastUnitHeader;

    /**
     * Fields are set exactly as passed. Ten arguments share the TextView type, so a caller that
     * swaps two of them still compiles but puts views in the wrong fields.
     */
    public FragmentWeatherForecastNww350LayoutBinding(Object _bindingComponent,
                                                         View _root, int _localFieldCount,
                                                         TextView weatherForecastDay,
                                                         LinearLayout weatherForecastLegendHeader,
                                                         TextView weatherForecastLegendSwell1HeightUnit,
                                                         TextView weatherForecastLegendSwell1PeriodUnit,
                                                         TextView weatherForecastLegendSwell2HeightUnit,
                                                         TextView weatherForecastLegendSwell2PeriodUnit,
                                                         TextView weatherForecastLegendWaveHeightUnit,
                                                         TextView weatherForecastLegendWavePeriodUnit,
                                                         TextView weatherForecastLegendWwaveHeightUnit,
                                                         TextView weatherForecastLegendWwavePeriodUnit,
                                                         ListView weatherForecastListView,
                                                         LinearLayout weatherForecastUnitHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.weatherForecastDay = weatherForecastDay;
        this.weatherForecastLegendHeader = weatherForecastLegendHeader;
        this.weatherForecastLegendSwell1HeightUnit = weatherForecastLegendSwell1HeightUnit;
        this.weatherForecastLegendSwell1PeriodUnit = weatherForecastLegendSwell1PeriodUnit;
        this.weatherForecastLegendSwell2HeightUnit = weatherForecastLegendSwell2HeightUnit;
        this.weatherForecastLegendSwell2PeriodUnit = weatherForecastLegendSwell2PeriodUnit;
        this.weatherForecastLegendWaveHeightUnit = weatherForecastLegendWaveHeightUnit;
        this.weatherForecastLegendWavePeriodUnit = weatherForecastLegendWavePeriodUnit;
        this.weatherForecastLegendWwaveHeightUnit = weatherForecastLegendWwaveHeightUnit;
        this.weatherForecastLegendWwavePeriodUnit = weatherForecastLegendWwavePeriodUnit;
        this.weatherForecastListView = weatherForecastListView;
        this.weatherForecastUnitHeader = weatherForecastUnitHeader;
    }

    /**
     * With attachToRoot true the inflated tree joins root. With false, root only provides layout
     * parameters for the new root view.
     */
    public static FragmentWeatherForecastNww350LayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                                     boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * No parent is used, so the returned root stays detached until the caller adds it to a
     * container.
     */
    public static FragmentWeatherForecastNww350LayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must have been inflated from this layout, because the layout id passed on below
     * decides which binding class the library builds.
     */
    public static FragmentWeatherForecastNww350LayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    /**
     * The caller's component and this layout's id go straight to inflateInternal. The
     * non-deprecated overloads reach this method with DataBindingUtil's default component.
     */
    @Deprecated
    public static FragmentWeatherForecastNww350LayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                                     boolean attachToRoot, Object component) {
        return ViewDataBinding.<FragmentWeatherForecastNww350LayoutBinding>inflateInternal(inflater,
                R.layout.fragment_weather_forecast_nww3_50_layout, root, attachToRoot, component);
    }

    /**
     * Same path as the overload above, but with root null and attachToRoot false.
     */
    @Deprecated
    public static FragmentWeatherForecastNww350LayoutBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<FragmentWeatherForecastNww350LayoutBinding>inflateInternal(inflater,
                R.layout.fragment_weather_forecast_nww3_50_layout, null, false, component);
    }

    /**
     * ViewDataBinding.bind takes the component first and the view second, reversing this method's
     * parameter order, followed by the layout id.
     */
    @Deprecated
    public static FragmentWeatherForecastNww350LayoutBinding bind(View view, Object component) {
        return bind(component, view, R.layout.fragment_weather_forecast_nww3_50_layout);
    }
}
