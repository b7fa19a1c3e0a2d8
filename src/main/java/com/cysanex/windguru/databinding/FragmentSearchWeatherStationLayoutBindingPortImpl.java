/*
 * Resolves the weather station search views for this variant with the same four-id map as the Land
 * variant. mapBindings fills five slots from the root, and the constructor casts them into the
 * parent's fields. The dirty flag moves from all bits set, to 0x1 after construction, to 0 after a
 * pass. No variables or observables feed it.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public class FragmentSearchWeatherStationLayoutBindingPortImpl extends FragmentSearchWeatherStationLayoutBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 to 4; slot 0 is kept for the root RelativeLayout.
        sViewsWithIds.put(R.id.search_satellite_button, 1);
        sViewsWithIds.put(R.id.search_ok_button, 2);
        sViewsWithIds.put(R.id.search_list_view, 3);
        sViewsWithIds.put(R.id.search_frame_layout, 4);
    }
    // views
    public final RelativeLayout mboundView0;

    /**
     * All bits are set at start; invalidateAll in the constructor narrows this to 0x1.
     */
    public long mDirtyFlags = -1L;

    public FragmentSearchWeatherStationLayoutBindingPortImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the four mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));

    }
    public FragmentSearchWeatherStationLayoutBindingPortImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the parent's order, not slot order, starting with the frame layout at slot 4.
        super(bindingComponent, root,  0
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ListView) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            );

        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag, then records this binding on the root so it can be found from
        // that view.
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
            // Reports pending while the flag is non-zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id and keeps nothing, as no variable fields exist.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass here; hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
}
