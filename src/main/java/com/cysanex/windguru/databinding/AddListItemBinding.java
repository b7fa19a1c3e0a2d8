/*
 * Binds the add_list_item layout and exposes its add button and description text as final fields.
 * The inflate and bind methods without a component argument pass DataBindingUtil's default
 * component on to the deprecated overloads. Those overloads hand R.layout.add_list_item to the
 * ViewDataBinding base, and the concrete subclass supplies the two views.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.cysanex.windguru.R;

public abstract class AddListItemBinding extends ViewDataBinding {
  /**
   * Set once by the constructor, which takes the views in alphabetical field order.
   */
  @NonNull
  public final AddFloatingActionButton addListItemAddFab;

  @NonNull
  public final TextView addListItemDescription;

  public AddListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AddFloatingActionButton addListItemAddFab, TextView addListItemDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addListItemAddFab = addListItemAddFab;
    this.addListItemDescription = addListItemDescription;
  }

  @NonNull
  public static AddListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and gives the same result as the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AddListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated row to root; false uses root only for layout parameters,
    // as LayoutInflater does.
    return ViewDataBinding.<AddListItemBinding>inflateInternal(inflater, R.layout.add_list_item, root, attachToRoot, component);
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AddListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, the row's layout_ attributes have no parent to resolve against.
    return ViewDataBinding.<AddListItemBinding>inflateInternal(inflater, R.layout.add_list_item, null, false, component);
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static AddListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from add_list_item instead of inflating a new one.
    return (AddListItemBinding)bind(component, view, R.layout.add_list_item);
  }
}
