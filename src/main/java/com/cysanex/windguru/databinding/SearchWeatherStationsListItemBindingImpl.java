/*
 * Binds a search-result list item layout, giving typed access to its root RelativeLayout, a
 * CheckBox and three TextViews found by resource id. The constructor maps the inflated tree into a
 * five-slot array and passes the typed views to the parent. It then marks the binding dirty so
 * that a rebind is requested. The dirty flag is the only state shared by invalidateAll,
 * hasPendingBindings and executeBindings. executeBindings only clears that flag, because no view
 * values are computed here.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.cysanex.windguru.R;

public class SearchWeatherStationsListItemBindingImpl extends SearchWeatherStationsListItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is taken by
        // the root, so these ids use slots 1 to 4, and the array size of 5 passed below must stay
        // one more than the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_weather_stations_list_item_checkbox, 1);
        sViewsWithIds.put(R.id.search_weather_stations_list_item_title, 2);
        sViewsWithIds.put(R.id.search_weather_stations_list_item_location, 3);
        sViewsWithIds.put(R.id.search_weather_stations_list_item_distance, 4);
    }

    public SearchWeatherStationsListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public SearchWeatherStationsListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects views in its own parameter order, not in slot order. For example, the
        // fourth argument is slot 4 (distance) and the last is slot 2 (title). A new view needs an
        // entry in sViewsWithIds and a cast at the matching argument position.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.searchWeatherStationsLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 1 and requests a rebind, so hasPendingBindings
        // stays true until executeBindings has run.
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
    public boolean setVariable(int variableId, Object variable)  {
        // This class has no variable fields, so nothing is stored and every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The zero local field count passed to the parent means no observed fields exist, so a
        // change never marks the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the flag to 0 is the whole rebind; afterwards hasPendingBindings returns
            // false until invalidateAll is called again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
