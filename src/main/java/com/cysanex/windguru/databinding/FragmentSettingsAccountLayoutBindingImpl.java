/*
 * Fills the account settings binding. The static map gives the username, password, image view and
 * two buttons slots 1 to 5. mapBindings walks the root into six slots, and the constructor casts
 * them into the parent's fields. The root here is a LinearLayout. With no variables bound, the
 * dirty flag only marks a pending pass.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public class FragmentSettingsAccountLayoutBindingImpl extends FragmentSettingsAccountLayoutBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot order follows the map, so the username is slot 1 and the password slot 2; slot 0 is
        // the root.
        sViewsWithIds.put(R.id.settings_account_username, 1);
        sViewsWithIds.put(R.id.settings_account_password, 2);
        sViewsWithIds.put(R.id.settings_sign_in_light, 3);
        sViewsWithIds.put(R.id.settings_sign_in, 4);
        sViewsWithIds.put(R.id.settings_create_account, 5);
    }
    // views
    public final LinearLayout mboundView0;

    /**
     * Set to all bits at start; the constructor's invalidateAll leaves 0x1 until a pass clears it.
     */
    public long mDirtyFlags = -1L;

    public FragmentSettingsAccountLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: five mapped ids plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));

    }
    public FragmentSettingsAccountLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the parent's order, so slot 2, the password, comes before slot 1, the
        // username.
        super(bindingComponent, root,  0
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[3]
            );

        // Slot 0 must be a LinearLayout or this cast throws. Its tag is cleared and the binding is
        // recorded on the root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);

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
                // Any non-zero flag means a pass has not yet run.
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts any id and stores nothing; no variable fields exist.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions, so a pass only clears the flag.
            mDirtyFlags = 0;
        }
    }
}
