/*
 * Gives typed access to the views of the favourites weather layout. Ten public final fields, set
 * once by the constructor, hold the legend and unit header rows, their unit labels and the list
 * view. Every static factory ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.fragment_weather_favorites_layout, so the data binding library chooses and builds the
 * concrete subclass. The short overloads only add DataBindingUtil's default component and forward
 * to the overloads that take one.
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

public abstract class FragmentWeatherFavoritesLayoutBinding extends ViewDataBinding {

    public final TextView weatherCloudCoverUnit;
    public final TextView weatherLegendGustUnit;
    public final LinearLayout weatherLegendHeader;
    public final TextView weatherLegendWaveHeightUnit;
    public final TextView weatherLegendWavePeriodUnit;
    public final TextView weatherLegendWindUnit;
    public final ListView weatherListView;
    public final TextView weatherPrecipitationUnit;
    public final TextView weatherTemperatureUnit;
    public final LinearLayout weatherUnitHeader;

    /**
     * Each view is stored as passed, and the subclass decides which inflated view fills which
     * field. Swapping two arguments of the same type would still compile but would bind the wrong
     * view.
     */
    public FragmentWeatherFavoritesLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                    TextView weatherCloudCoverUnit, TextView weatherLegendGustUnit,
                                                    LinearLayout weatherLegendHeader, TextView weatherLegendWaveHeightUnit,
                                                    TextView weatherLegendWavePeriodUnit, TextView weatherLegendWindUnit,
                                                    ListView weatherListView, TextView weatherPrecipitationUnit,
                                                    TextView weatherTemperatureUnit, LinearLayout weatherUnitHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.weatherCloudCoverUnit = weatherCloudCoverUnit;
        this.weatherLegendGustUnit = weatherLegendGustUnit;
        this.weatherLegendHeader = weatherLegendHeader;
        this.weatherLegendWaveHeightUnit = weatherLegendWaveHeightUnit;
        this.weatherLegendWavePeriodUnit = weatherLegendWavePeriodUnit;
        this.weatherLegendWindUnit = weatherLegendWindUnit;
        this.weatherListView = weatherListView;
        this.weatherPrecipitationUnit = weatherPrecipitationUnit;
        this.weatherTemperatureUnit = weatherTemperatureUnit;
        this.weatherUnitHeader = weatherUnitHeader;
    }

    /**
     * With attachToRoot true the inflated tree is added to root. With false, root only supplies
     * layout parameters for the new root view.
     */
    public static FragmentWeatherFavoritesLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                                boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * No parent is given, so the returned root view is unattached until a container adds it.
     */
    public static FragmentWeatherFavoritesLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must come from this layout, since the layout id passed on below tells the library
     * which binding to build for it.
     */
    public static FragmentWeatherFavoritesLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    /**
     * The caller's component is forwarded unchanged, and the layout id alone ties this call to the
     * favourites layout.
     */
    @Deprecated
    public static FragmentWeatherFavoritesLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                                boolean attachToRoot, Object component) {
        return ViewDataBinding.<FragmentWeatherFavoritesLayoutBinding>inflateInternal(inflater,
                R.layout.fragment_weather_favorites_layout, root, attachToRoot, component);
    }

    @Deprecated
    public static FragmentWeatherFavoritesLayoutBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<FragmentWeatherFavoritesLayoutBinding>inflateInternal(inflater,
                R.layout.fragment_weather_favorites_layout, null, false, component);
    }

    /**
     * ViewDataBinding.bind takes the component first and the view second, the reverse of this
     * method's own parameter order, followed by the layout id.
     */
    @Deprecated
    public static FragmentWeatherFavoritesLayoutBinding bind(View view, Object component) {
        return bind(component, view, R.layout.fragment_weather_favorites_layout);
    }
}
