/*
 * Exposes the hour, wave height, wave direction and wave period views of the
 * weather_forecast_nww3_100_list_item layout and provides static factories to inflate that layout
 * or bind an existing view from it. The component-free overloads supply
 * DataBindingUtil.getDefaultComponent(). The others pass
 * R.layout.weather_forecast_nww3_100_list_item to ViewDataBinding.inflateInternal, or to
 * ViewDataBinding.bind for an existing view. The four view fields are final, and the constructor
 * only stores what a subclass has already found.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public abstract class WeatherForecastNww3100ListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView weatherForecastHour;

  @NonNull
  public final ImageView weatherForecastWaveDirection;

  @NonNull
  public final TextView weatherForecastWaveHeight;

  @NonNull
  public final TextView weatherForecastWavePeriod;

  /**
   * Parameters come in alphabetical order. WeatherForecastNww3100ListItemBindingImpl supplies them
   * from bindings[1], bindings[3], bindings[2] and bindings[4], in that order.
   */
  public WeatherForecastNww3100ListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView weatherForecastHour,
      ImageView weatherForecastWaveDirection, TextView weatherForecastWaveHeight,
      TextView weatherForecastWavePeriod) {
    super(_bindingComponent, _root, _localFieldCount);
    this.weatherForecastHour = weatherForecastHour;
    this.weatherForecastWaveDirection = weatherForecastWaveDirection;
    this.weatherForecastWaveHeight = weatherForecastWaveHeight;
    this.weatherForecastWavePeriod = weatherForecastWavePeriod;
  }

  @NonNull
  public static WeatherForecastNww3100ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the item view to root. With false, root only provides layout
    // parameters, and null gives none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WeatherForecastNww3100ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached item view, as with a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WeatherForecastNww3100ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal chooses the binding for the new view by this layout id.
    return ViewDataBinding.<WeatherForecastNww3100ListItemBinding>inflateInternal(inflater, R.layout.weather_forecast_nww3_100_list_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static WeatherForecastNww3100ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WeatherForecastNww3100ListItemBinding>inflateInternal(inflater, R.layout.weather_forecast_nww3_100_list_item, null, false, component);
  }

  public static WeatherForecastNww3100ListItemBinding bind(@NonNull View view) {
    // The view passed must be the root of a weather_forecast_nww3_100_list_item inflation.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WeatherForecastNww3100ListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast throws ClassCastException if the layout's binding is of another class.
    return (WeatherForecastNww3100ListItemBinding)bind(component, view, R.layout.weather_forecast_nww3_100_list_item);
  }
}
