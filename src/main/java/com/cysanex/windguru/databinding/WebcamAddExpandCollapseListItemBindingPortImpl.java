/*
 * Connects the webcam list item layout to the typed fields of
 * WebcamAddExpandCollapseListItemBinding. The static table maps eight view ids to array slots, and
 * mapBindings fills those slots from the inflated tree. The constructor casts each slot to its
 * view type and passes it to the superclass, keeping the root in mboundView0. Since nothing is
 * bound to data, the class only sets, reports and clears one dirty flag.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.cysanex.windguru.R;

public class WebcamAddExpandCollapseListItemBindingPortImpl extends WebcamAddExpandCollapseListItemBinding  {

  public static final ViewDataBinding.IncludedLayouts sIncludes;
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is never listed here because mapBindings stores the root view there.
    sViewsWithIds.put(R.id.webcam_list_item_title_layout, 1);
    sViewsWithIds.put(R.id.webcam_list_item_button, 2);
    sViewsWithIds.put(R.id.webcam_list_item_title, 3);
    sViewsWithIds.put(R.id.webcam_list_item_image, 4);
    sViewsWithIds.put(R.id.webcam_list_item_description, 5);
    sViewsWithIds.put(R.id.webcam_list_item_floatingactionmenu, 6);
    sViewsWithIds.put(R.id.webcam_list_item_add_fab, 7);
    sViewsWithIds.put(R.id.webcam_list_item_expand_collapse_fab, 8);
  }
  // views
  public final RelativeLayout mboundView0;

  public WebcamAddExpandCollapseListItemBindingPortImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  public WebcamAddExpandCollapseListItemBindingPortImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view type at that slot; for example, slot 6 must be a
    // FloatingActionsMenu or construction throws ClassCastException.
    super(bindingComponent, root, 0
        , (com.getbase.floatingactionbutton.FloatingActionButton) bindings[7]
        , (android.widget.ImageButton) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (com.getbase.floatingactionbutton.FloatingActionButton) bindings[8]
        , (com.getbase.floatingactionbutton.FloatingActionsMenu) bindings[6]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.RelativeLayout) bindings[1]
        );
    // The root RelativeLayout at slot 0 is stored locally because the superclass takes no
    // parameter for it.
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting 1 marks the binding dirty, and requestRebind arranges for executeBindings to run
        // and reset it to 0.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
      // Returns true for every id and value, and nothing is stored, because the class has no
      // variable fields.
      return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
