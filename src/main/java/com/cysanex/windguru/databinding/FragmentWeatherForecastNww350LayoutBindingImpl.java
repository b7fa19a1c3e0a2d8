/*
 * Holds the views of a forecast table (a header row, unit cells for wave, swell and wind-wave
 * height and period, a day label and a list) by filling a 13-slot array from the inflated tree and
 * passing the slots to the abstract binding. The layout binds no variables, so the dirty flag only
 * records whether a rebind was requested. The constructor runs in a fixed order: mapBindings fills
 * the array, super stores the views, the root is tagged, and then invalidateAll schedules the
 * first pass.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public class FragmentWeatherForecastNww350LayoutBindingImpl extends FragmentWeatherForecastNww350LayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array. Slot 0 is kept for the root
        // LinearLayout, which is why numbering starts at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.weather_forecast_legend_header, 1);
        sViewsWithIds.put(R.id.weather_forecast_unit_header, 2);
        sViewsWithIds.put(R.id.weather_forecast_legend_wave_height_unit, 3);
        sViewsWithIds.put(R.id.weather_forecast_legend_wave_period_unit, 4);
        sViewsWithIds.put(R.id.weather_forecast_legend_swell1_height_unit, 5);
        sViewsWithIds.put(R.id.weather_forecast_legend_swell1_period_unit, 6);
        sViewsWithIds.put(R.id.weather_forecast_legend_swell2_height_unit, 7);
        sViewsWithIds.put(R.id.weather_forecast_legend_swell2_period_unit, 8);
        sViewsWithIds.put(R.id.weather_forecast_legend_wwave_height_unit, 9);
        sViewsWithIds.put(R.id.weather_forecast_legend_wwave_period_unit, 10);
        sViewsWithIds.put(R.id.weather_forecast_day, 11);
        sViewsWithIds.put(R.id.weather_forecast_list_view, 12);
    }
    @NonNull
    public final LinearLayout mboundView0;

    public FragmentWeatherForecastNww350LayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is one more than the highest slot (12, the list view). A smaller size would leave
        // that view out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public FragmentWeatherForecastNww350LayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order: the day TextView at
        // slot 11 comes first. The 0 means no observable objects are tracked.
        super(bindingComponent, root, 0
            , (TextView) bindings[11]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (ListView) bindings[12]
            , (LinearLayout) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag lets setRootTag store a link from the root view back to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag in this binding, so it is assigned rather than ORed in.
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
            // With nothing to bind, a pass only clears the flag, so hasPendingBindings then
            // returns false.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so a pass is pending from the start. Field initializers run after
     * the superclass constructor returns, so invalidateAll in the constructor then narrows this to
     * 0x1.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
