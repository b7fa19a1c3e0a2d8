/*
 * Typed view holder for the tides layout: a day TextView, a ListView, two ImageButtons and the
 * RelativeLayout root. The inflate overloads without a component use
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which inflate
 * R.layout.fragment_tides_layout; bind wraps a view tree already inflated from that layout.
 * ViewDataBinding then creates the Impl, which passes the views it found to this constructor.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.cysanex.windguru.R;

public abstract class FragmentTidesLayoutBinding extends ViewDataBinding {
  public final TextView tidesDay;

  public final ListView tidesListView;

  public final ImageButton tidesMinus;

  public final ImageButton tidesPlus;

  /**
   * Root view of the layout; the Impl passes bindings[0] here.
   */
  public final RelativeLayout tidesSliderLayout;

  /**
   * The argument order must match what the Impl passes: bindings[4], [3], [1], [2] and [0], in
   * that order.
   */
  public FragmentTidesLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tidesDay, ListView tidesListView, ImageButton tidesMinus,
      ImageButton tidesPlus, RelativeLayout tidesSliderLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tidesDay = tidesDay;
    this.tidesListView = tidesListView;
    this.tidesMinus = tidesMinus;
    this.tidesPlus = tidesPlus;
    this.tidesSliderLayout = tidesSliderLayout;
  }

  public static FragmentTidesLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTidesLayoutBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // A null parent with attachToRoot false returns a detached root, which the caller must add to
    // a container.
    return FragmentTidesLayoutBinding.<FragmentTidesLayoutBinding>inflateInternal(inflater, R.layout.fragment_tides_layout, null, false, bindingComponent);
  }

  public static FragmentTidesLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTidesLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // Given a parent, the root takes its layout parameters from it, and it is also added to that
    // parent when attachToRoot is true.
    return FragmentTidesLayoutBinding.<FragmentTidesLayoutBinding>inflateInternal(inflater, R.layout.fragment_tides_layout, root, attachToRoot, bindingComponent);
  }

  public static FragmentTidesLayoutBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTidesLayoutBinding bind(View view, Object bindingComponent) {
    // The layout id selects which binding class is built, and the cast narrows the ViewDataBinding
    // result to this type.
    return (FragmentTidesLayoutBinding)bind(bindingComponent, view, R.layout.fragment_tides_layout);
  }
}
