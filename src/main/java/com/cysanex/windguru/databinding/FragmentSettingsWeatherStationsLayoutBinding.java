/*
 * Typed holder for the weather stations settings layout, which exposes only its ScrollView root
 * and a Spinner. Overloads without a component fill in DataBindingUtil.getDefaultComponent() and
 * forward to the deprecated overloads, which name
 * R.layout.fragment_settings_weather_stations_layout. From there ViewDataBinding builds the
 * concrete subclass and passes the views it found to the constructor.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.cysanex.windguru.R;

public abstract class FragmentSettingsWeatherStationsLayoutBinding extends ViewDataBinding {
  public final ScrollView settingsScrollview;

  /**
   * Only the reference is held; this class sets no adapter, items or selection on the spinner.
   */
  public final Spinner settingsWeatherStationsCountSpinner;

  /**
   * The Impl passes the root as settingsScrollview and bindings[1] as the spinner, matching this
   * parameter order.
   */
  public FragmentSettingsWeatherStationsLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScrollView settingsScrollview, Spinner settingsWeatherStationsCountSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingsScrollview = settingsScrollview;
    this.settingsWeatherStationsCountSpinner = settingsWeatherStationsCountSpinner;
  }

  public static FragmentSettingsWeatherStationsLayoutBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsWeatherStationsLayoutBinding inflate(
      LayoutInflater inflater, Object bindingComponent) {
    // With a null parent and attachToRoot false, the root comes back detached, and the caller must
    // add it to a container.
    return FragmentSettingsWeatherStationsLayoutBinding.<FragmentSettingsWeatherStationsLayoutBinding>inflateInternal(inflater, R.layout.fragment_settings_weather_stations_layout, null, false, bindingComponent);
  }

  public static FragmentSettingsWeatherStationsLayoutBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsWeatherStationsLayoutBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object bindingComponent) {
    // Passing a parent lets the root's layout parameters come from it; attachToRoot true also adds
    // the root to that parent.
    return FragmentSettingsWeatherStationsLayoutBinding.<FragmentSettingsWeatherStationsLayoutBinding>inflateInternal(inflater, R.layout.fragment_settings_weather_stations_layout, root, attachToRoot, bindingComponent);
  }

  public static FragmentSettingsWeatherStationsLayoutBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsWeatherStationsLayoutBinding bind(View view,
      Object bindingComponent) {
    // The layout id picks the binding class for the view, and the cast narrows the general result
    // to this type.
    return (FragmentSettingsWeatherStationsLayoutBinding)bind(bindingComponent, view, R.layout.fragment_settings_weather_stations_layout);
  }
}
