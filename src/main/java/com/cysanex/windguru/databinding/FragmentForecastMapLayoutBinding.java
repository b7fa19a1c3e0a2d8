/*
 * Binds fragment_forecast_map_layout and exposes a FrameLayout placeholder and three ImageButtons
 * as final fields. The inflate and bind overloads without a component pass DataBindingUtil's
 * default component to the deprecated versions. Those versions give the layout id to the
 * ViewDataBinding base, and the subclass then feeds in the four views.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public abstract class FragmentForecastMapLayoutBinding extends ViewDataBinding {
  /**
   * Fields are declared and taken by the constructor in alphabetical order, not layout order, and
   * the subclass must keep that order when it casts its bindings.
   */
  @NonNull
  public final ImageButton weatherForecastMapInfo;

  @NonNull
  public final FrameLayout weatherForecastMapPlaceholder;

  @NonNull
  public final ImageButton weatherForecastMapRose;

  @NonNull
  public final ImageButton weatherForecastMapSatellite;

  /**
   * _localFieldCount tells the base how many observable local fields to track; the subclass passes
   * 0.
   */
  public FragmentForecastMapLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton weatherForecastMapInfo,
      FrameLayout weatherForecastMapPlaceholder, ImageButton weatherForecastMapRose,
      ImageButton weatherForecastMapSatellite) {
    super(_bindingComponent, _root, _localFieldCount);
    this.weatherForecastMapInfo = weatherForecastMapInfo;
    this.weatherForecastMapPlaceholder = weatherForecastMapPlaceholder;
    this.weatherForecastMapRose = weatherForecastMapRose;
    this.weatherForecastMapSatellite = weatherForecastMapSatellite;
  }

  @NonNull
  public static FragmentForecastMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentForecastMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the root's layout_ attributes are not
    // resolved against a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentForecastMapLayoutBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentForecastMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false uses root only for layout
    // parameters, following LayoutInflater.
    return ViewDataBinding.<FragmentForecastMapLayoutBinding>inflateInternal(inflater, R.layout.fragment_forecast_map_layout, root, attachToRoot, component);
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentForecastMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentForecastMapLayoutBinding>inflateInternal(inflater, R.layout.fragment_forecast_map_layout, null, false, component);
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentForecastMapLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Starts from an existing view; the component and layout id go to the base binder.
    return (FragmentForecastMapLayoutBinding)bind(component, view, R.layout.fragment_forecast_map_layout);
  }
}
