/*
 * Holds typed references to the three views of the title_list_item layout and provides static
 * entry points that either inflate that layout or wrap a view already inflated from it. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.title_list_item, and bind
 * ends in ViewDataBinding.bind with the same id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The view fields are final and set once by the
 * constructor, which a concrete subclass calls with views it has already located.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public abstract class TitleListItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout titleListItemLayout;

  @NonNull
  public final ImageButton titleListItemRemove;

  @NonNull
  public final TextView titleListItemTitle;

  /**
   * Subclasses pass the root and the child views they have already found. _localFieldCount tells
   * the base class how many observable fields it must track.
   */
  public TitleListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout titleListItemLayout, ImageButton titleListItemRemove,
      TextView titleListItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleListItemLayout = titleListItemLayout;
    this.titleListItemRemove = titleListItemRemove;
    this.titleListItemTitle = titleListItemTitle;
  }

  @NonNull
  public static TitleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout parameters, and a null root supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TitleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root is detached and carries no parent layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TitleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TitleListItemBinding>inflateInternal(inflater, R.layout.title_list_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static TitleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TitleListItemBinding>inflateInternal(inflater, R.layout.title_list_item, null, false, component);
  }

  /**
   * For a view already inflated from title_list_item. The cast in the overload below throws
   * ClassCastException if the binding returned is of another class.
   */
  public static TitleListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (TitleListItemBinding)bind(component, view, R.layout.title_list_item);
  }
}
