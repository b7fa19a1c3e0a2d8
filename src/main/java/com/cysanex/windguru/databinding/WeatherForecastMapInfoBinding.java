/*
 * Gives typed access to the TableLayout root and the eight TextViews of the
 * weather_forecast_map_info layout, and offers static factories to inflate that layout or wrap an
 * existing view from it. Calls without a component argument add
 * DataBindingUtil.getDefaultComponent() and forward to the overloads that take one. Those hand
 * R.layout.weather_forecast_map_info to ViewDataBinding.inflateInternal or ViewDataBinding.bind.
 * Unlike the list item bindings, the root itself is a public field here, mapInfoLayout. The
 * constructor only stores what it receives, so a subclass must locate the views before calling it.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public abstract class WeatherForecastMapInfoBinding extends ViewDataBinding {
  /**
   * The root of the inflated layout. The concrete subclass fills it from bindings[0].
   */
  @NonNull
  public final TableLayout mapInfoLayout;

  @NonNull
  public final TextView weatherForecastMapInfoAltitude;

  @NonNull
  public final TextView weatherForecastMapInfoCountry;

  @NonNull
  public final TextView weatherForecastMapInfoDistance;

  @NonNull
  public final TextView weatherForecastMapInfoDistanceLegend;

  @NonNull
  public final TextView weatherForecastMapInfoGmt;

  @NonNull
  public final TextView weatherForecastMapInfoLatitude;

  @NonNull
  public final TextView weatherForecastMapInfoLongitude;

  @NonNull
  public final TextView weatherForecastMapInfoTimezone;

  /**
   * Views arrive in alphabetical field order. WeatherForecastMapInfoBindingImpl maps them from its
   * slots, for example altitude from bindings[4], country from bindings[1] and distance from
   * bindings[8].
   */
  public WeatherForecastMapInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TableLayout mapInfoLayout, TextView weatherForecastMapInfoAltitude,
      TextView weatherForecastMapInfoCountry, TextView weatherForecastMapInfoDistance,
      TextView weatherForecastMapInfoDistanceLegend, TextView weatherForecastMapInfoGmt,
      TextView weatherForecastMapInfoLatitude, TextView weatherForecastMapInfoLongitude,
      TextView weatherForecastMapInfoTimezone) {
    // The base class keeps the root and field count. The assignments below only store the view
    // references.
    super(_bindingComponent, _root, _localFieldCount);
    this.mapInfoLayout = mapInfoLayout;
    this.weatherForecastMapInfoAltitude = weatherForecastMapInfoAltitude;
    this.weatherForecastMapInfoCountry = weatherForecastMapInfoCountry;
    this.weatherForecastMapInfoDistance = weatherForecastMapInfoDistance;
    this.weatherForecastMapInfoDistanceLegend = weatherForecastMapInfoDistanceLegend;
    this.weatherForecastMapInfoGmt = weatherForecastMapInfoGmt;
    this.weatherForecastMapInfoLatitude = weatherForecastMapInfoLatitude;
    this.weatherForecastMapInfoLongitude = weatherForecastMapInfoLongitude;
    this.weatherForecastMapInfoTimezone = weatherForecastMapInfoTimezone;
  }

  @NonNull
  public static WeatherForecastMapInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the table is added to root. With false, a non-null root only shapes
    // the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WeatherForecastMapInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null root and attachToRoot false, so the result has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WeatherForecastMapInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This layout id is how inflateInternal selects the binding for the inflated view. Changing it
    // breaks the casts done by callers.
    return ViewDataBinding.<WeatherForecastMapInfoBinding>inflateInternal(inflater, R.layout.weather_forecast_map_info, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static WeatherForecastMapInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WeatherForecastMapInfoBinding>inflateInternal(inflater, R.layout.weather_forecast_map_info, null, false, component);
  }

  public static WeatherForecastMapInfoBinding bind(@NonNull View view) {
    // For a view already inflated from weather_forecast_map_info, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WeatherForecastMapInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding returned is not a
    // WeatherForecastMapInfoBinding.
    return (WeatherForecastMapInfoBinding)bind(component, view, R.layout.weather_forecast_map_info);
  }
}
