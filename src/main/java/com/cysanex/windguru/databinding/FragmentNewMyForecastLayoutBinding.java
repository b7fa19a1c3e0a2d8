/*
 * Binds fragment_new_my_forecast_layout and holds 33 final view references. They cover a map
 * placeholder with a MapWindWaveMarker, a name entry, min and max readings with units and switches
 * for wind, waves and temperature, a rain switch with its unit, ArcView direction views for wind
 * and waves, and an OK button. The constructor takes every view in alphabetical field order and
 * stores it unchanged. The static inflate and bind overloads fill in the default component and
 * pass the layout id to the ViewDataBinding base.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;
import com.cysanex.windguru.display.ArcView;
import com.cysanex.windguru.display.MapWindWaveMarker;

public abstract class FragmentNewMyForecastLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout alertMapPlaceholder;

  /**
   * Typed as the app's MapWindWaveMarker, so its own methods are reachable without a cast.
   */
  @NonNull
  public final MapWindWaveMarker alertMarkerView;

  /**
   * The only field typed EditText; the other text fields are plain TextViews.
   */
  @NonNull
  public final EditText alertName;

  @NonNull
  public final LinearLayout alertNameLayout;

  @NonNull
  public final TextView alertNameTitle;

  /**
   * Rain has a label, a switch and a unit but, unlike wind, waves and temperature, no min and max
   * fields.
   */
  @NonNull
  public final TextView alertNoRain;

  @NonNull
  public final SwitchCompat alertNoRainSwitch;

  /**
   * The only Button in the set.
   */
  @NonNull
  public final Button alertOkButton;

  @NonNull
  public final TextView alertRainUnit;

  @NonNull
  public final TableLayout alertTableLayout;

  /**
   * Each min and max reading has its own unit TextView, e.g. alertTemperatureMax pairs with
   * alertTemperatureMaxUnit.
   */
  @NonNull
  public final TextView alertTemperatureMax;

  @NonNull
  public final TextView alertTemperatureMaxUnit;

  @NonNull
  public final TextView alertTemperatureMin;

  @NonNull
  public final TextView alertTemperatureMinUnit;

  /**
   * One SwitchCompat per condition: no-rain, temperature, wave and wind, four in all.
   */
  @NonNull
  public final SwitchCompat alertTemperatureSwitch;

  /**
   * Wave and wind directions both use ArcView; only the wave one has a spacer view.
   */
  @NonNull
  public final ArcView alertWaveDirection;

  /**
   * Plain View spacers; all five belong to the wave group and none appear elsewhere.
   */
  @NonNull
  public final View alertWaveDirectionSpacer;

  /**
   * Wave readings are named HeightMin and HeightMax, unlike the plain Min and Max of wind and
   * temperature.
   */
  @NonNull
  public final TextView alertWaveHeightMax;

  @NonNull
  public final TextView alertWaveHeightMaxUnit;

  @NonNull
  public final TextView alertWaveHeightMin;

  @NonNull
  public final TextView alertWaveHeightMinUnit;

  @NonNull
  public final View alertWaveSpacer;

  @NonNull
  public final View alertWaveSpacer2;

  @NonNull
  public final View alertWaveSpacer3;

  @NonNull
  public final SwitchCompat alertWaveSwitch;

  /**
   * Besides alertNameTitle, this is the only title TextView.
   */
  @NonNull
  public final TextView alertWaveTitle;

  @NonNull
  public final View alertWaveTitleSpacer;

  @NonNull
  public final ArcView alertWindDirection;

  @NonNull
  public final TextView alertWindMax;

  @NonNull
  public final TextView alertWindMaxUnit;

  @NonNull
  public final TextView alertWindMin;

  @NonNull
  public final TextView alertWindMinUnit;

  @NonNull
  public final SwitchCompat alertWindSwitch;

  /**
   * Parameters follow the alphabetical field order, and many share the TextView type, so swapping
   * two of them, e.g. alertWindMin and alertWindMax, still compiles but binds the wrong view.
   */
  public FragmentNewMyForecastLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout alertMapPlaceholder, MapWindWaveMarker alertMarkerView,
      EditText alertName, LinearLayout alertNameLayout, TextView alertNameTitle,
      TextView alertNoRain, SwitchCompat alertNoRainSwitch, Button alertOkButton,
      TextView alertRainUnit, TableLayout alertTableLayout, TextView alertTemperatureMax,
      TextView alertTemperatureMaxUnit, TextView alertTemperatureMin,
      TextView alertTemperatureMinUnit, SwitchCompat alertTemperatureSwitch,
      ArcView alertWaveDirection, View alertWaveDirectionSpacer, TextView alertWaveHeightMax,
      TextView alertWaveHeightMaxUnit, TextView alertWaveHeightMin,
      TextView alertWaveHeightMinUnit, View alertWaveSpacer, View alertWaveSpacer2,
      View alertWaveSpacer3, SwitchCompat alertWaveSwitch, TextView alertWaveTitle,
      View alertWaveTitleSpacer, ArcView alertWindDirection, TextView alertWindMax,
      TextView alertWindMaxUnit, TextView alertWindMin, TextView alertWindMinUnit,
      SwitchCompat alertWindSwitch) {
    // _localFieldCount is forwarded to the base, which sizes its table of observed local fields
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.alertMapPlaceholder = alertMapPlaceholder;
    this.alertMarkerView = alertMarkerView;
    this.alertName = alertName;
    this.alertNameLayout = alertNameLayout;
    this.alertNameTitle = alertNameTitle;
    this.alertNoRain = alertNoRain;
    this.alertNoRainSwitch = alertNoRainSwitch;
    this.alertOkButton = alertOkButton;
    this.alertRainUnit = alertRainUnit;
    this.alertTableLayout = alertTableLayout;
    this.alertTemperatureMax = alertTemperatureMax;
    this.alertTemperatureMaxUnit = alertTemperatureMaxUnit;
    this.alertTemperatureMin = alertTemperatureMin;
    this.alertTemperatureMinUnit = alertTemperatureMinUnit;
    this.alertTemperatureSwitch = alertTemperatureSwitch;
    this.alertWaveDirection = alertWaveDirection;
    this.alertWaveDirectionSpacer = alertWaveDirectionSpacer;
    this.alertWaveHeightMax = alertWaveHeightMax;
    this.alertWaveHeightMaxUnit = alertWaveHeightMaxUnit;
    this.alertWaveHeightMin = alertWaveHeightMin;
    this.alertWaveHeightMinUnit = alertWaveHeightMinUnit;
    this.alertWaveSpacer = alertWaveSpacer;
    this.alertWaveSpacer2 = alertWaveSpacer2;
    this.alertWaveSpacer3 = alertWaveSpacer3;
    this.alertWaveSwitch = alertWaveSwitch;
    this.alertWaveTitle = alertWaveTitle;
    this.alertWaveTitleSpacer = alertWaveTitleSpacer;
    this.alertWindDirection = alertWindDirection;
    this.alertWindMax = alertWindMax;
    this.alertWindMaxUnit = alertWindMaxUnit;
    this.alertWindMin = alertWindMin;
    this.alertWindMinUnit = alertWindMinUnit;
    this.alertWindSwitch = alertWindSwitch;
  }

  @NonNull
  public static FragmentNewMyForecastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component shortcut for the four-argument inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNewMyForecastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNewMyForecastLayoutBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentNewMyForecastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters.
    return ViewDataBinding.<FragmentNewMyForecastLayoutBinding>inflateInternal(inflater, R.layout.fragment_new_my_forecast_layout, root, attachToRoot, component);
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentNewMyForecastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the root view's layout_ attributes are not resolved against a parent.
    return ViewDataBinding.<FragmentNewMyForecastLayoutBinding>inflateInternal(inflater, R.layout.fragment_new_my_forecast_layout, null, false, component);
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentNewMyForecastLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the component and layout id to the base binder for an existing view.
    return (FragmentNewMyForecastLayoutBinding)bind(component, view, R.layout.fragment_new_my_forecast_layout);
  }
}
