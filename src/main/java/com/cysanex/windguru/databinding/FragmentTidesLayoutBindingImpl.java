/*
 * Concrete binding for the tides layout: mapBindings walks the view tree once, placing the root at
 * slot 0 and the four identified views at the slots listed in sViewsWithIds. The constructor then
 * hands them up in the abstract class's parameter order. The layout has no variables, so
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear mDirtyFlags under
 * synchronized(this).
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.cysanex.windguru.R;

public class FragmentTidesLayoutBindingImpl extends FragmentTidesLayoutBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers here differ from the field order: tides_day takes slot 4 yet is the first
        // constructor argument.
        sViewsWithIds.put(R.id.tides_minus, 1);
        sViewsWithIds.put(R.id.tides_plus, 2);
        sViewsWithIds.put(R.id.tides_list_view, 3);
        sViewsWithIds.put(R.id.tides_day, 4);
    }
    public long mDirtyFlags = -1L;

    public FragmentTidesLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size 5 is the four id slots plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentTidesLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type found at its slot, or creating the binding throws
        // ClassCastException.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[4]
            , (android.widget.ListView) bindings[3]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the root's layout tag before setRootTag records this binding on it.
        this.tidesSliderLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for later; until it runs, hasPendingBindings returns true.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag completes the pass, and no view changes.
            mDirtyFlags = 0;
        }
    }
}
