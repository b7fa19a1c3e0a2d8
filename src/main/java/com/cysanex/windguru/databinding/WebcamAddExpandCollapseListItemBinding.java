package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.cysanex.windguru.R;

/**
 * Inner base class for inflating the layout.
 */
public abstract class WebcamAddExpandCollapseListItemBinding extends ViewDataBinding {
  // views
 public final FloatingActionButton webcamListItemAddFab;
 public final ImageButton webcamListItemButton;
 public final TextView webcamListItemDescription;
 public final FloatingActionButton webcamListItemExpandCollapseFab;
 public final FloatingActionsMenu webcamListItemFloatingactionmenu;
 public final ImageView webcamListItemImage;
 public final TextView webcamListItemTitle;
 public final RelativeLayout webcamListItemTitleLayout;

/**
   * Inflates and binds the layout for a type-safe access to the views.
   *
   * This variant should be used for data binding's internal support only.
   * Non-library clients should use {@link #inflate(LayoutInflater, ViewGroup, boolean, Object)}
   * or {@link #bind(View, Object)} with a component obtained
   * from {@link DataBindingUtil#getDefaultComponent()}.
 */
 @Deprecated
 public static WebcamAddExpandCollapseListItemBinding inflate(LayoutInflater inflater,
     ViewGroup root, boolean attachToRoot, Object component) {
   return ViewDataBinding.<WebcamAddExpandCollapseListItemBinding>inflateInternal(inflater, R.layout.webcam_add_expand_collapse_list_item, root, attachToRoot, component);
 }

 /**
   * Inflates and binds the layout for a type-safe access to the views.
 */
 public static WebcamAddExpandCollapseListItemBinding inflate(LayoutInflater inflater,
     ViewGroup root, boolean attachToRoot) {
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
 public static WebcamAddExpandCollapseListItemBinding inflate(LayoutInflater inflater,
     Object component) {
   return ViewDataBinding.<WebcamAddExpandCollapseListItemBinding>inflateInternal(inflater, R.layout.webcam_add_expand_collapse_list_item, null, false, component);
 }

 /**
   * Inflates and binds the layout for a type-safe access to the view.
 */
 public static WebcamAddExpandCollapseListItemBinding inflate(LayoutInflater inflater) {
   return inflate(inflater, DataBindingUtil.getDefaultComponent());
 }

 /**  Obtains the WebcamAddExpandCollapseListItemBinding associated with a rootView.
 */
 public static WebcamAddExpandCollapseListItemBinding bind(View rootView) {
   return bind(rootView, DataBindingUtil.getDefaultComponent());
 }

 /**
   * Obtains the WebcamAddExpandCollapseListItemBinding bound onto a root view.
   *
   * This tag-based variant should be used for data binding's internal support only.
   * Non-library clients should use {@link #bind(View, Object)} with a component obtained
   * from {@link DataBindingUtil#getDefaultComponent()}.
 */
 @Deprecated
 public static WebcamAddExpandCollapseListItemBinding bind(View rootView, Object component) {
   return ViewDataBinding.<WebcamAddExpandCollapseListItemBinding>bind(component, rootView, R.layout.webcam_add_expand_collapse_list_item);
 }


  public WebcamAddExpandCollapseListItemBinding(Object component, View root,
      int localFieldCount, FloatingActionButton webcamListItemAddFab, ImageButton webcamListItemButton,
      TextView webcamListItemDescription, FloatingActionButton webcamListItemExpandCollapseFab,
      FloatingActionsMenu webcamListItemFloatingactionmenu, ImageView webcamListItemImage,
      TextView webcamListItemTitle, RelativeLayout webcamListItemTitleLayout) {
    super(component, root, localFieldCount);
    this.webcamListItemAddFab = webcamListItemAddFab;
    this.webcamListItemButton = webcamListItemButton;
    this.webcamListItemDescription = webcamListItemDescription;
    this.webcamListItemExpandCollapseFab = webcamListItemExpandCollapseFab;
    this.webcamListItemFloatingactionmenu = webcamListItemFloatingactionmenu;
    this.webcamListItemImage = webcamListItemImage;
    this.webcamListItemTitle = webcamListItemTitle;
    this.webcamListItemTitleLayout = webcamListItemTitleLayout;
  }
}
