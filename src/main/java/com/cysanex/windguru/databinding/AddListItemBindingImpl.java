/*
 * Completes the add_list_item binding. The constructor takes the root and the two id-mapped views
 * from an array filled by mapBindings, and one dirty flag records whether a binding pass is
 * pending. Nothing is bound from data, so executeBindings only clears that flag.
 */
package com.cysanex.windguru.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public class AddListItemBindingImpl extends AddListItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 holds the root layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.add_list_item_add_fab, 1);
        sViewsWithIds.put(R.id.add_list_item_description, 2);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public AddListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public AddListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] is the add button and bindings[2] the description, matching the id table; a
        // view of another type at either id throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.getbase.floatingactionbutton.AddFloatingActionButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            );

        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer sets every bit after super() returns, and this call then lowers
        // the flag to 1 before any binding pass.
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


    /**
     * Runs with the flag at 1 after construction and leaves it at 0, so hasPendingBindings turns
     * false.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
