/*
 * Builds the ewam 5 / gwam 27 forecast binding from an inflated tree. A static table assigns each
 * view id a slot in the array filled by mapBindings, and the constructor passes those slots, cast
 * to their view types, into the superclass fields. It keeps the root LinearLayout for itself. With
 * no variables or observed fields, the dirty flag only tracks whether the first rebind is still
 * pending.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.cysanex.windguru.R;

public class FragmentWeatherForecastEwam5Gwam27LayoutBindingImpl extends FragmentWeatherForecastEwam5Gwam27LayoutBinding  {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 belongs to the root, so the ten ids use slots 1 to 10 and mapBindings requests 11.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
    sViewsWithIds.put(R.id.weather_forecast_legend_header, 1);
    sViewsWithIds.put(R.id.weather_forecast_unit_header, 2);
    sViewsWithIds.put(R.id.weather_forecast_legend_wave_height_unit, 3);
    sViewsWithIds.put(R.id.weather_forecast_legend_wave_period_unit, 4);
    sViewsWithIds.put(R.id.weather_forecast_legend_swell1_height_unit, 5);
    sViewsWithIds.put(R.id.weather_forecast_legend_swell1_period_unit, 6);
    sViewsWithIds.put(R.id.weather_forecast_legend_wwave_height_unit, 7);
    sViewsWithIds.put(R.id.weather_forecast_legend_wwave_period_unit, 8);
    sViewsWithIds.put(R.id.weather_forecast_day, 9);
    sViewsWithIds.put(R.id.weather_forecast_list_view, 10);
}

    public final LinearLayout mboundView0;

    /**
     * Set to -1 so all bits read dirty before the constructor's invalidateAll leaves only bit 1
     * set.
     */
    public long mDirtyFlags = -1L;

    public FragmentWeatherForecastEwam5Gwam27LayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
}
    public FragmentWeatherForecastEwam5Gwam27LayoutBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
    // Cast order follows the superclass parameters, not the slots. For example, weatherForecastDay
    // is the first argument and reads slot 9, and weatherForecastLegendSwell1HeightUnit is third
    // and reads slot 5.
    super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ListView) bindings[10]
            , (android.widget.LinearLayout) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so DataBindingUtil.getBinding can later return it.
    setRootTag(root);
    // Sets the flag and schedules a rebind, so hasPendingBindings reports true until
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
    public boolean setVariable(int variableId, Object variable)  {
        // Any id is reported as set, and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count passed up is 0, so no
        // change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the flag is all the pass does, and no view is changed.
            mDirtyFlags = 0;
        }
    }
}
