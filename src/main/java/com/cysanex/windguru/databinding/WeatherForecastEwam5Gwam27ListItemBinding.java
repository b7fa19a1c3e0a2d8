/*
 * Exposes the ten views of the weather_forecast_ewam_5_gwam_27_list_item layout as final fields
 * and provides static factories that inflate that layout or wrap a view already inflated from it.
 * The inflate overloads without a component fetch DataBindingUtil.getDefaultComponent() and
 * delegate to the overloads that take one. Those pass
 * R.layout.weather_forecast_ewam_5_gwam_27_list_item to ViewDataBinding.inflateInternal, and bind
 * follows the same path into ViewDataBinding.bind. The constructor only stores the views it is
 * handed, so finding them in the inflated tree is left to the subclass that calls it.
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

public abstract class WeatherForecastEwam5Gwam27ListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView weatherForecastHour;

  @NonNull
  public final ImageView weatherForecastSwell1Direction;

  @NonNull
  public final TextView weatherForecastSwell1Height;

  @NonNull
  public final TextView weatherForecastSwell1Period;

  @NonNull
  public final ImageView weatherForecastWaveDirection;

  @NonNull
  public final TextView weatherForecastWaveHeight;

  @NonNull
  public final TextView weatherForecastWavePeriod;

  @NonNull
  public final ImageView weatherForecastWwaveDirection;

  @NonNull
  public final TextView weatherForecastWwaveHeight;

  @NonNull
  public final TextView weatherForecastWwavePeriod;

  /**
   * Parameters come in alphabetical field order, not layout order.
   * WeatherForecastEwam5Gwam27ListItemBindingImpl reorders its slot array to match, for example
   * handing bindings[6] to weatherForecastSwell1Direction and bindings[2] to
   * weatherForecastWaveHeight.
   */
  public WeatherForecastEwam5Gwam27ListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView weatherForecastHour, ImageView weatherForecastSwell1Direction,
      TextView weatherForecastSwell1Height, TextView weatherForecastSwell1Period,
      ImageView weatherForecastWaveDirection, TextView weatherForecastWaveHeight,
      TextView weatherForecastWavePeriod, ImageView weatherForecastWwaveDirection,
      TextView weatherForecastWwaveHeight, TextView weatherForecastWwavePeriod) {
    super(_bindingComponent, _root, _localFieldCount);
    this.weatherForecastHour = weatherForecastHour;
    this.weatherForecastSwell1Direction = weatherForecastSwell1Direction;
    this.weatherForecastSwell1Height = weatherForecastSwell1Height;
    this.weatherForecastSwell1Period = weatherForecastSwell1Period;
    this.weatherForecastWaveDirection = weatherForecastWaveDirection;
    this.weatherForecastWaveHeight = weatherForecastWaveHeight;
    this.weatherForecastWavePeriod = weatherForecastWavePeriod;
    this.weatherForecastWwaveDirection = weatherForecastWwaveDirection;
    this.weatherForecastWwaveHeight = weatherForecastWwaveHeight;
    this.weatherForecastWwavePeriod = weatherForecastWwavePeriod;
  }

  @NonNull
  public static WeatherForecastEwam5Gwam27ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new view to root. With false, a non-null root is used only to
    // build layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WeatherForecastEwam5Gwam27ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same result as passing a null root with attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WeatherForecastEwam5Gwam27ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal picks the binding for the inflated view by this layout id, so the id must
    // stay in step with this class.
    return ViewDataBinding.<WeatherForecastEwam5Gwam27ListItemBinding>inflateInternal(inflater, R.layout.weather_forecast_ewam_5_gwam_27_list_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static WeatherForecastEwam5Gwam27ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WeatherForecastEwam5Gwam27ListItemBinding>inflateInternal(inflater, R.layout.weather_forecast_ewam_5_gwam_27_list_item, null, false, component);
  }

  public static WeatherForecastEwam5Gwam27ListItemBinding bind(@NonNull View view) {
    // The view must be the root of a weather_forecast_ewam_5_gwam_27_list_item inflation.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WeatherForecastEwam5Gwam27ListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast throws ClassCastException if ViewDataBinding.bind returns a binding of another
    // class.
    return (WeatherForecastEwam5Gwam27ListItemBinding)bind(component, view, R.layout.weather_forecast_ewam_5_gwam_27_list_item);
  }
}
