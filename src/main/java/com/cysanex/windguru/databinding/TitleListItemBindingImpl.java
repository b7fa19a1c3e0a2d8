/*
 * Concrete binding for title_list_item: it finds its views once and keeps a dirty flag, but
 * executeBindings only clears that flag. The two-argument constructor has mapBindings walk root
 * and fill a three-slot array. The three-argument constructor casts those slots into the fields of
 * TitleListItemBinding, tags the root and calls invalidateAll, which sets the flag and asks for a
 * rebind. hasPendingBindings reports the flag, so it is true from construction until the scheduled
 * executeBindings runs.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public class TitleListItemBindingImpl extends TitleListItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Values are indices into the bindings array, and index 0 holds the root. So remove lands
        // in bindings[1] and title in bindings[2], and the count passed to mapBindings is 3.
        sViewsWithIds.put(R.id.title_list_item_remove, 1);
        sViewsWithIds.put(R.id.title_list_item_title, 2);
    }
    // All bits set: every binding is pending until executeBindings runs
    public long mDirtyFlags = -1L;

    public TitleListItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public TitleListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which fits onFieldChange returning false
        // for every call.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the plain tag on the root RelativeLayout. setRootTag then stores this binding
        // against root, so DataBindingUtil lookups on that view return it.
        this.titleListItemLayout.setTag(null);
        setRootTag(root);
        // Runs last so every field is assigned before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set from here on, replacing the all-bits start value. The lock
                // keeps this write consistent with the reads in hasPendingBindings and
                // executeBindings.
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
            // Returns true for every id without storing the value or setting a dirty bit.
            return true;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view is written. Clearing the flag is what makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
}
