/*
 * Builds the favourites binding from an inflated view tree. A static table gives each view id a
 * slot in the array that mapBindings fills, and the constructor hands those slots to the
 * superclass fields while keeping the root itself. The class has no variables or observed fields,
 * so the one dirty flag only records whether the initial rebind has yet to run. invalidateAll sets
 * that flag, executeBindings clears it and hasPendingBindings reads it, each while holding a lock
 * on this object.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.cysanex.windguru.R;

public class FragmentWeatherFavoritesLayoutBindingImpl extends FragmentWeatherFavoritesLayoutBinding  {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is kept for the root view, so the ten ids fill slots 1 to 10 and mapBindings is asked
     * for 11 slots.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
    sViewsWithIds.put(R.id.weather_legend_header, 1);
    sViewsWithIds.put(R.id.weather_unit_header, 2);
    sViewsWithIds.put(R.id.weather_legend_wind_unit, 3);
    sViewsWithIds.put(R.id.weather_legend_gust_unit, 4);
    sViewsWithIds.put(R.id.weather_legend_wave_height_unit, 5);
    sViewsWithIds.put(R.id.weather_legend_wave_period_unit, 6);
    sViewsWithIds.put(R.id.weather_temperature_unit, 7);
    sViewsWithIds.put(R.id.weather_cloud_cover_unit, 8);
    sViewsWithIds.put(R.id.weather_precipitation_unit, 9);
    sViewsWithIds.put(R.id.weather_list_view, 10);
}

    public final RelativeLayout mboundView0;

    /**
     * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll narrows it to
     * 1.
     */
    public long mDirtyFlags = -1L;

    public FragmentWeatherFavoritesLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
}

    public FragmentWeatherFavoritesLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order. For example,
    // weatherCloudCoverUnit comes first and reads slot 8, the slot given to
    // weather_cloud_cover_unit above.
    super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ListView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view, where DataBindingUtil.getBinding can later find it.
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
            return true;
        }
    }
    return false;
}

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id without storing the value.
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
            // Clearing the flag is the whole pass, and no view is written here.
            mDirtyFlags = 0;
        }
    }
}
