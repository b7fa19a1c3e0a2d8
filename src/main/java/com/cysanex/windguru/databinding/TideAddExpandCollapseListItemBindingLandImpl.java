/*
 * Fills TideAddExpandCollapseListItemBinding from a 24-slot map of the inflated tree: slot 0 is
 * the root and slots 1 to 23 come from view ids. The root RelativeLayout is kept in its own field,
 * because the parent does not expose it. Construction maps the tree, clears the root tag, stores
 * the binding on the root and marks it dirty. invalidateAll, hasPendingBindings and
 * executeBindings share only the dirty flag, and executeBindings just clears it.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.cysanex.windguru.R;

public class TideAddExpandCollapseListItemBindingLandImpl extends TideAddExpandCollapseListItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 1 to 23 in layout order, starting with the title area and ending with
        // the floating action buttons. The slot-to-argument order below depends on these exact
        // numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tide_list_item_title_layout, 1);
        sViewsWithIds.put(R.id.tide_list_item_button, 2);
        sViewsWithIds.put(R.id.tide_list_item_title, 3);
        sViewsWithIds.put(R.id.tide_list_item_day, 4);
        sViewsWithIds.put(R.id.tide_list_item_tide_layout, 5);
        sViewsWithIds.put(R.id.tide_list_item_high1_date, 6);
        sViewsWithIds.put(R.id.tide_list_item_high1, 7);
        sViewsWithIds.put(R.id.tide_list_item_high2_date, 8);
        sViewsWithIds.put(R.id.tide_list_item_high2, 9);
        sViewsWithIds.put(R.id.tide_list_item_low1_date, 10);
        sViewsWithIds.put(R.id.tide_list_item_low1, 11);
        sViewsWithIds.put(R.id.tide_list_item_low2_date, 12);
        sViewsWithIds.put(R.id.tide_list_item_low2, 13);
        sViewsWithIds.put(R.id.tide_list_graph, 14);
        sViewsWithIds.put(R.id.tide_list_footer_layout, 15);
        sViewsWithIds.put(R.id.tide_list_item_sun_hours_icon, 16);
        sViewsWithIds.put(R.id.tide_list_item_sun_hours, 17);
        sViewsWithIds.put(R.id.tide_list_item_moon_hours_icon, 18);
        sViewsWithIds.put(R.id.tide_list_item_moon_hours, 19);
        sViewsWithIds.put(R.id.tide_list_item_description, 20);
        sViewsWithIds.put(R.id.tide_list_item_floatingactionmenu, 21);
        sViewsWithIds.put(R.id.tide_list_item_add_fab, 22);
        sViewsWithIds.put(R.id.tide_list_item_expand_collapse_fab, 23);
    }
    // views
    public final RelativeLayout mboundView0;

    public TideAddExpandCollapseListItemBindingLandImpl(DataBindingComponent bindingComponent, View root) {
        // A size of 24 covers slot 0 plus the 23 id slots. It must grow if sViewsWithIds gains a
        // higher slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    public TideAddExpandCollapseListItemBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order. For example, the first
        // argument is slot 15 (footer layout), the second is slot 14 (graph), and the last is slot
        // 1 (title layout).
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[15]
            , (com.cysanex.windguru.display.GraphView) bindings[14]
            , (com.getbase.floatingactionbutton.FloatingActionButton) bindings[22]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (com.getbase.floatingactionbutton.FloatingActionButton) bindings[23]
            , (com.getbase.floatingactionbutton.FloatingActionsMenu) bindings[21]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TableLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // Slot 0 is kept here because the root RelativeLayout has no field in the parent.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's mapping tag is cleared. setRootTag then stores this binding on the root view
        // so it can be retrieved from it later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is still pending; only executeBindings sets it back
            // to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variable fields exist here, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent was given a local field count of 0, so no observed field can trigger a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the entire rebind; no view values are written here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
