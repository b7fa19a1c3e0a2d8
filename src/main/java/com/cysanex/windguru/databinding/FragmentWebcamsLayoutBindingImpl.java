/*
 * Finds the webcam views by id and puts them in slots 1 to 4 of a five-slot array, with slot 0
 * holding the RelativeLayout root, then hands them to the abstract binding. No variables are
 * bound, so the dirty-flag methods only set, test and clear one bit. The constructor tags the root
 * and calls invalidateAll, so one empty binding pass is queued.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cysanex.common.view.TouchImageView;
import com.cysanex.windguru.R;

public class FragmentWebcamsLayoutBindingImpl extends FragmentWebcamsLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the layout's view order. The super call reorders them, for example
        // the button at slot 3 is passed first.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webcams_touchimageview, 1);
        sViewsWithIds.put(R.id.webcams_provided_by, 2);
        sViewsWithIds.put(R.id.webcams_button, 3);
        sViewsWithIds.put(R.id.webcams_list_view, 4);
    }
    @NonNull
    public final RelativeLayout mboundView0;

    public FragmentWebcamsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the root slot plus the four id-mapped slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentWebcamsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[3]
            , (ListView) bindings[4]
            , (TextView) bindings[2]
            , (TouchImageView) bindings[1]
            );
        // The root is kept in its own field because the abstract binding has no field for it.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one flag exists, so assignment replaces any earlier state.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            // Clearing here is the whole pass; there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
