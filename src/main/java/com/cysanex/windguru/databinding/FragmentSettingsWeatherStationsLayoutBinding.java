package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;

import b.l.g_2;

import com.cysanex.windguru.R;

public abstract class FragmentSettingsWeatherStationsLayoutBinding extends ViewDataBinding {
  public final ScrollView settingsScrollview;

  public final Spinner settingsWeatherStationsCountSpinner;

  public FragmentSettingsWeatherStationsLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScrollView settingsScrollview, Spinner settingsWeatherStationsCountSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingsScrollview = settingsScrollview;
    this.settingsWeatherStationsCountSpinner = settingsWeatherStationsCountSpinner;
  }

  public static FragmentSettingsWeatherStationsLayoutBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, g_2.a());
  }

  @Deprecated
  public static FragmentSettingsWeatherStationsLayoutBinding inflate(
      LayoutInflater inflater, Object bindingComponent) {
    return FragmentSettingsWeatherStationsLayoutBinding.<FragmentSettingsWeatherStationsLayoutBinding>inflateInternal(inflater, R.layout.fragment_settings_weather_stations_layout, null, false, bindingComponent);
  }

  public static FragmentSettingsWeatherStationsLayoutBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, g_2.a());
  }

  @Deprecated
  public static FragmentSettingsWeatherStationsLayoutBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object bindingComponent) {
    return FragmentSettingsWeatherStationsLayoutBinding.<FragmentSettingsWeatherStationsLayoutBinding>inflateInternal(inflater, R.layout.fragment_settings_weather_stations_layout, root, attachToRoot, bindingComponent);
  }

  public static FragmentSettingsWeatherStationsLayoutBinding bind(View view) {
    return bind(view, g_2.a());
  }

  @Deprecated
  public static FragmentSettingsWeatherStationsLayoutBinding bind(View view,
      Object bindingComponent) {
    return (FragmentSettingsWeatherStationsLayoutBinding)bind(bindingComponent, view, R.layout.fragment_settings_weather_stations_layout);
  }
}
