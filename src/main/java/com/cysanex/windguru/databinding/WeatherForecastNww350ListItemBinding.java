/*
 * Holds direct references to the thirteen views of the weather_forecast_nww3_50_list_item row and
 * provides static factories that return them. Every factory ends in ViewDataBinding.bind or
 * ViewDataBinding.inflateInternal with that layout id. The shorter overloads first fill in
 * DataBindingUtil.getDefaultComponent(). The abstract class only stores views; its concrete
 * subclass finds them in the inflated tree and passes them to the constructor.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

/**
 * The subclass must pass views in exactly the order of this class's constructor parameters, which
 * matches the field order below.
 */
public abstract class WeatherForecastNww350ListItemBinding extends ViewDataBinding {

    /**
     * Hour label of the row. The twelve fields after it form four groups (wave, swell1, swell2,
     * wwave), each with an ImageView for direction and TextViews for height and period.
     */
    public final TextView weatherForecastHour;
    public final ImageView weatherForecastSwell1Direction;
    public final TextView weatherForecastSwell1Height;
    public final TextView weatherForecastSwell1Period;
    public final ImageView weatherForecastSwell2Direction;
    public final TextView weatherForecastSwell2Height;
    public final TextView weatherForecastSwell2Period;
    public final ImageView weatherForecastWaveDirection;
    public final TextView weatherForecastWaveHeight;
    public final TextView weatherForecastWavePeriod;
    public final ImageView weatherForecastWwaveDirection;
    public final TextView weatherForecastWwaveHeight;
    public final TextView weatherForecastWwavePeriod;

    /**
     * localFieldCount goes to ViewDataBinding, which uses it to size its table of observed fields.
     * The view arguments are stored unchecked, so two TextViews swapped here would compile and
     * bind the wrong labels.
     */
    public WeatherForecastNww350ListItemBinding(Object bindingComponent, View root, int localFieldCount, TextView weatherForecastHour, ImageView weatherForecastSwell1Direction, TextView weatherForecastSwell1Height, TextView weatherForecastSwell1Period, ImageView weatherForecastSwell2Direction, TextView weatherForecastSwell2Height, TextView weatherForecastSwell2Period, ImageView weatherForecastWaveDirection, TextView weatherForecastWaveHeight, TextView weatherForecastWavePeriod, ImageView weatherForecastWwaveDirection, TextView weatherForecastWwaveHeight, TextView weatherForecastWwavePeriod) {
        super(bindingComponent, root, localFieldCount);
        this.weatherForecastHour = weatherForecastHour;
        this.weatherForecastSwell1Direction = weatherForecastSwell1Direction;
        this.weatherForecastSwell1Height = weatherForecastSwell1Height;
        this.weatherForecastSwell1Period = weatherForecastSwell1Period;
        this.weatherForecastSwell2Direction = weatherForecastSwell2Direction;
        this.weatherForecastSwell2Height = weatherForecastSwell2Height;
        this.weatherForecastSwell2Period = weatherForecastSwell2Period;
        this.weatherForecastWaveDirection = weatherForecastWaveDirection;
        this.weatherForecastWaveHeight = weatherForecastWaveHeight;
        this.weatherForecastWavePeriod = weatherForecastWavePeriod;
        this.weatherForecastWwaveDirection = weatherForecastWwaveDirection;
        this.weatherForecastWwaveHeight = weatherForecastWwaveHeight;
        this.weatherForecastWwavePeriod = weatherForecastWwavePeriod;
    }

    /**
     * The view must be the root of this layout, because the result is cast to this type.
     */
    public static WeatherForecastNww350ListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the new row is added to root; otherwise root only supplies layout
     * parameters for the row's top view.
     */
    public static WeatherForecastNww350ListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WeatherForecastNww350ListItemBinding bind(View view, Object bindingComponent) {
        // The cast assumes the binding found for view belongs to this layout; a binding of another
        // type fails the cast.
        return (WeatherForecastNww350ListItemBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.weather_forecast_nww3_50_list_item);
    }

    @Deprecated
    public static WeatherForecastNww350ListItemBinding inflate(LayoutInflater inflater,
                                                               ViewGroup root,
                                                               boolean attachToRoot,
                                                               Object bindingComponent) {
        return (WeatherForecastNww350ListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.weather_forecast_nww3_50_list_item, root, attachToRoot, bindingComponent);
    }

    /**
     * No parent is given, so the caller must add the returned binding's root view to a container
     * itself.
     */
    public static WeatherForecastNww350ListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WeatherForecastNww350ListItemBinding inflate(LayoutInflater inflater,
                                                               Object bindingComponent) {
        // A null root with attachToRoot false inflates a detached tree whose top view gets no
        // parent-derived layout parameters.
        return (WeatherForecastNww350ListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.weather_forecast_nww3_50_list_item, null, false, bindingComponent);
    }

}
