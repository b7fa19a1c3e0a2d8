/*
 * Concrete binding for the weather stations layout: mapBindings fills a two-slot array with the
 * root at slot 0 and the spinner at slot 1, and the constructor passes both up. With no variables
 * or expressions, rebinding only sets and clears mDirtyFlags under synchronized(this).
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.cysanex.windguru.R;

public class FragmentSettingsWeatherStationsLayoutBindingImpl extends FragmentSettingsWeatherStationsLayoutBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The spinner's id gets slot 1, because slot 0 belongs to the root.
        sViewsWithIds.put(R.id.settings_weather_stations_count_spinner, 1);
    }
    public long mDirtyFlags = -1L;

    public FragmentSettingsWeatherStationsLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 2 covers the root slot plus the one id slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public FragmentSettingsWeatherStationsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ScrollView) bindings[0]
            , (android.widget.Spinner) bindings[1]
            );
        // Clears the root's layout tag before setRootTag stores this binding on it.
        this.settingsScrollview.setTag(null);
        setRootTag(root);
        // The binding starts dirty, so hasPendingBindings returns true until the scheduled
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
        // Always reports that no rebind is needed, since the binding was created with zero
        // observed fields.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the flag is cleared; no view is written.
            mDirtyFlags = 0;
        }
    }
}
