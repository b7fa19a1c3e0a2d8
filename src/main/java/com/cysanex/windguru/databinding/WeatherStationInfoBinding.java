package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

/**
 * Inner base class for inflating the layout.
 */
public abstract class WeatherStationInfoBinding extends ViewDataBinding {
  // views
 public final TextView cityValue;
 public final TextView countryValue;
 public final TextView distanceValue;
 public final TextView idTitle;
 public final TextView idValue;
 public final TextView latitudeValue;
 public final TextView longitudeValue;
 public final TableLayout mapInfoLayout;
 public final TableRow stateRow;
 public final TextView stateValue;

/**
   * Inflates and binds the layout for a type-safe access to the views.
   *
   * This variant should be used for data binding's internal support only.
   * Non-library clients should use {@link #inflate(LayoutInflater, ViewGroup, boolean, Object)}
   * or {@link #bind(View, Object)} with a component obtained
   * from {@link DataBindingUtil#getDefaultComponent()}.
 */
 @Deprecated
 public static WeatherStationInfoBinding inflate(LayoutInflater inflater, ViewGroup root,
     boolean attachToRoot, Object component) {
   return ViewDataBinding.<WeatherStationInfoBinding>inflateInternal(inflater, R.layout.weather_station_info, root, attachToRoot, component);
 }

 /**
   * Inflates and binds the layout for a type-safe access to the views.
 */
 public static WeatherStationInfoBinding inflate(LayoutInflater inflater, ViewGroup root,
     boolean attachToRoot) {
   return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
 }

 /**
   * Inflates and binds the layout for a type-safe access to the view.
   *
   * This variant should be used for data binding's internal support only.
   * Non-library clients should use {@link #inflate(LayoutInflater, Object)}
   * or {@link #bind(View, Object)} with a component obtained
   * from {@link DataBindingUtil#getDefaultComponent()}.
 */
 @Deprecated
 public static WeatherStationInfoBinding inflate(LayoutInflater inflater, Object component) {
   return ViewDataBinding.<WeatherStationInfoBinding>inflateInternal(inflater, R.layout.weather_station_info, null, false, component);
 }

 /**
   * Inflates and binds the layout for a type-safe access to the view.
 */
 public static WeatherStationInfoBinding inflate(LayoutInflater inflater) {
   return inflate(inflater, DataBindingUtil.getDefaultComponent());
 }

 /**  Obtains the WeatherStationInfoBinding associated with a rootView.
 */
 public static WeatherStationInfoBinding bind(View rootView) {
   return bind(rootView, DataBindingUtil.getDefaultComponent());
 }

 /**
   * Obtains the WeatherStationInfoBinding bound onto a root view.
   *
   * This tag-based variant should be used for data binding's internal support only.
   * Non-library clients should use {@link #bind(View, Object)} with a component obtained
   * from {@link DataBindingUtil#getDefaultComponent()}.
 */
 @Deprecated
 public static WeatherStationInfoBinding bind(View rootView, Object component) {
   return ViewDataBinding.<WeatherStationInfoBinding>bind(component, rootView, R.layout.weather_station_info);
 }


  public WeatherStationInfoBinding(Object component, View root,
      int localFieldCount, TextView cityValue, TextView countryValue, TextView distanceValue,
      TextView idTitle, TextView idValue, TextView latitudeValue, TextView longitudeValue,
      TableLayout mapInfoLayout, TableRow stateRow, TextView stateValue) {
    super(component, root, localFieldCount);
    this.cityValue = cityValue;
    this.countryValue = countryValue;
    this.distanceValue = distanceValue;
    this.idTitle = idTitle;
    this.idValue = idValue;
    this.latitudeValue = latitudeValue;
    this.longitudeValue = longitudeValue;
    this.mapInfoLayout = mapInfoLayout;
    this.stateRow = stateRow;
    this.stateValue = stateValue;
  }
}
