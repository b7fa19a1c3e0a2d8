/*
 * Gives typed, final access to every view of the forecast settings layout: three
 * CustomNumberPicker views, a set of CheckBox views and the ScrollView root. The static inflate
 * overloads inflate R.layout.fragment_settings_forecast_layout, and the bind overloads wrap a view
 * tree that was already inflated from it. In both cases ViewDataBinding builds the concrete
 * subclass, which calls this constructor with the views it found. Overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads,
 * so each path ends in one inflateInternal or bind call.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.cysanex.windguru.R;
import com.cysanex.windguru.display.CustomNumberPicker;

/**
 * Callers work with this type, while FragmentSettingsForecastLayoutBindingImpl supplies the view
 * lookup and the rebinding methods.
 */
public abstract class FragmentSettingsForecastLayoutBinding extends ViewDataBinding {
  /**
   * The three CustomNumberPicker fields are only held here; this class neither reads nor sets
   * their values.
   */
  public final CustomNumberPicker settingsFavoritesHours;

  public final CustomNumberPicker settingsForecastFrom;

  public final CustomNumberPicker settingsForecastTo;

  /**
   * Like every field here, this check box is final and set only in the constructor, so a binding
   * instance always refers to the views it was created with.
   */
  public final CheckBox settingsFromToWindguru;

  /**
   * Root of the layout; the Impl passes the view at index 0 of its lookup array here.
   */
  public final ScrollView settingsScrollview;

  public final CheckBox settingsShowArome13;

  public final CheckBox settingsShowArome25;

  public final CheckBox settingsShowCosmo22;

  public final CheckBox settingsShowGfs;

  public final CheckBox settingsShowHarmonie25;

  public final CheckBox settingsShowHirlam75;

  public final CheckBox settingsShowHrw4;

  public final CheckBox settingsShowHrw5;

  public final CheckBox settingsShowHrw5Pr;

  public final CheckBox settingsShowHrwE;

  public final CheckBox settingsShowHrwW;

  public final CheckBox settingsShowIcon13;

  public final CheckBox settingsShowIcon7;

  public final CheckBox settingsShowMapCheckbox;

  public final CheckBox settingsShowMostPreciseModelCheckbox;

  public final CheckBox settingsShowNam12;

  public final CheckBox settingsShowNam3;

  public final CheckBox settingsShowWrf12;

  public final CheckBox settingsShowWrf27;

  public final CheckBox settingsShowWrf3Cas;

  public final CheckBox settingsShowWrf3Cz;

  public final CheckBox settingsShowWrf3Ecs;

  public final CheckBox settingsShowWrf3Gb;

  public final CheckBox settingsShowWrf9Canary;

  public final CheckBox settingsShowWrf9Ea;

  public final CheckBox settingsShowWrf9Egypt;

  public final CheckBox settingsShowWrf9Eu;

  public final CheckBox settingsShowWrf9Sf;

  /**
   * The parameter order is the contract with the Impl constructor, which passes bindings[n] in
   * exactly this order. Swapping two CheckBox parameters would still compile but would wire fields
   * to the wrong views.
   */
  public FragmentSettingsForecastLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomNumberPicker settingsFavoritesHours,
      CustomNumberPicker settingsForecastFrom, CustomNumberPicker settingsForecastTo,
      CheckBox settingsFromToWindguru, ScrollView settingsScrollview, CheckBox settingsShowArome13,
      CheckBox settingsShowArome25, CheckBox settingsShowCosmo22, CheckBox settingsShowGfs,
      CheckBox settingsShowHarmonie25, CheckBox settingsShowHirlam75, CheckBox settingsShowHrw4,
      CheckBox settingsShowHrw5, CheckBox settingsShowHrw5Pr, CheckBox settingsShowHrwE,
      CheckBox settingsShowHrwW, CheckBox settingsShowIcon13, CheckBox settingsShowIcon7,
      CheckBox settingsShowMapCheckbox, CheckBox settingsShowMostPreciseModelCheckbox,
      CheckBox settingsShowNam12, CheckBox settingsShowNam3, CheckBox settingsShowWrf12,
      CheckBox settingsShowWrf27, CheckBox settingsShowWrf3Cas, CheckBox settingsShowWrf3Cz,
      CheckBox settingsShowWrf3Ecs, CheckBox settingsShowWrf3Gb, CheckBox settingsShowWrf9Canary,
      CheckBox settingsShowWrf9Ea, CheckBox settingsShowWrf9Egypt, CheckBox settingsShowWrf9Eu,
      CheckBox settingsShowWrf9Sf) {
    // Passes the component, the root and the count of observed local fields to ViewDataBinding;
    // the Impl passes 0 because this layout observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.settingsFavoritesHours = settingsFavoritesHours;
    this.settingsForecastFrom = settingsForecastFrom;
    this.settingsForecastTo = settingsForecastTo;
    this.settingsFromToWindguru = settingsFromToWindguru;
    this.settingsScrollview = settingsScrollview;
    this.settingsShowArome13 = settingsShowArome13;
    this.settingsShowArome25 = settingsShowArome25;
    this.settingsShowCosmo22 = settingsShowCosmo22;
    this.settingsShowGfs = settingsShowGfs;
    this.settingsShowHarmonie25 = settingsShowHarmonie25;
    this.settingsShowHirlam75 = settingsShowHirlam75;
    this.settingsShowHrw4 = settingsShowHrw4;
    this.settingsShowHrw5 = settingsShowHrw5;
    this.settingsShowHrw5Pr = settingsShowHrw5Pr;
    this.settingsShowHrwE = settingsShowHrwE;
    this.settingsShowHrwW = settingsShowHrwW;
    this.settingsShowIcon13 = settingsShowIcon13;
    this.settingsShowIcon7 = settingsShowIcon7;
    this.settingsShowMapCheckbox = settingsShowMapCheckbox;
    this.settingsShowMostPreciseModelCheckbox = settingsShowMostPreciseModelCheckbox;
    this.settingsShowNam12 = settingsShowNam12;
    this.settingsShowNam3 = settingsShowNam3;
    this.settingsShowWrf12 = settingsShowWrf12;
    this.settingsShowWrf27 = settingsShowWrf27;
    this.settingsShowWrf3Cas = settingsShowWrf3Cas;
    this.settingsShowWrf3Cz = settingsShowWrf3Cz;
    this.settingsShowWrf3Ecs = settingsShowWrf3Ecs;
    this.settingsShowWrf3Gb = settingsShowWrf3Gb;
    this.settingsShowWrf9Canary = settingsShowWrf9Canary;
    this.settingsShowWrf9Ea = settingsShowWrf9Ea;
    this.settingsShowWrf9Egypt = settingsShowWrf9Egypt;
    this.settingsShowWrf9Eu = settingsShowWrf9Eu;
    this.settingsShowWrf9Sf = settingsShowWrf9Sf;
  }

  /**
   * Simplest entry point: it inflates with no parent and without attaching, using the default
   * binding component.
   */
  public static FragmentSettingsForecastLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsForecastLayoutBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // With a null parent and attachToRoot false, the returned root is detached and gets no layout
    // parameters from a parent; the caller must add binding.getRoot() to a container itself.
    return FragmentSettingsForecastLayoutBinding.<FragmentSettingsForecastLayoutBinding>inflateInternal(inflater, R.layout.fragment_settings_forecast_layout, null, false, bindingComponent);
  }

  /**
   * Use this overload when a parent is known, so that the root's layout parameters come from it;
   * with attachToRoot true the root is also added to that parent.
   */
  public static FragmentSettingsForecastLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsForecastLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The type argument on inflateInternal gives the typed result, so no cast is needed here.
    return FragmentSettingsForecastLayoutBinding.<FragmentSettingsForecastLayoutBinding>inflateInternal(inflater, R.layout.fragment_settings_forecast_layout, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds to a view tree inflated elsewhere from this same layout, using the default component.
   */
  public static FragmentSettingsForecastLayoutBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsForecastLayoutBinding bind(View view,
      Object bindingComponent) {
    // The layout id selects which binding class ViewDataBinding builds for the view; the cast
    // narrows its general result to this type.
    return (FragmentSettingsForecastLayoutBinding)bind(bindingComponent, view, R.layout.fragment_settings_forecast_layout);
  }
}
