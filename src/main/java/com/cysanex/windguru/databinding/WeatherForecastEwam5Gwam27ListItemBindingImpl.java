/*
 * Concrete binding for weather_forecast_ewam_5_gwam_27_list_item: it resolves the ten identified
 * child views plus the FrameLayout root once, then tracks one dirty flag. The two-argument
 * constructor has mapBindings fill an eleven-slot array from root using sViewsWithIds. The
 * three-argument constructor casts the slots into the parent's fields, keeps the root in
 * mboundView0, tags root and calls invalidateAll. invalidateAll sets the flag and requests a
 * rebind, and executeBindings clears it without touching any view. So hasPendingBindings is true
 * from construction until executeBindings runs, and again after each invalidateAll.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public class WeatherForecastEwam5Gwam27ListItemBindingImpl extends WeatherForecastEwam5Gwam27ListItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id maps to an index in the bindings array, starting at 1 because index 0 holds the
        // root. Ten ids plus the root give the 11 passed to mapBindings.
        sViewsWithIds.put(R.id.weather_forecast_hour, 1);
        sViewsWithIds.put(R.id.weather_forecast_wave_height, 2);
        sViewsWithIds.put(R.id.weather_forecast_wave_direction, 3);
        sViewsWithIds.put(R.id.weather_forecast_wave_period, 4);
        sViewsWithIds.put(R.id.weather_forecast_swell1_height, 5);
        sViewsWithIds.put(R.id.weather_forecast_swell1_direction, 6);
        sViewsWithIds.put(R.id.weather_forecast_swell1_period, 7);
        sViewsWithIds.put(R.id.weather_forecast_wwave_height, 8);
        sViewsWithIds.put(R.id.weather_forecast_wwave_direction, 9);
        sViewsWithIds.put(R.id.weather_forecast_wwave_period, 10);
    }
    // All bits set: every binding is pending until executeBindings runs
    public long mDirtyFlags = -1L;
    /**
     * The root FrameLayout has no field in the parent class, so it is kept here.
     */
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public WeatherForecastEwam5Gwam27ListItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public WeatherForecastEwam5Gwam27ListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not the slot numbers. Hour is slot 1
        // and comes first, but swell1 direction, at slot 6, comes second.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            );
        mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the plain tag on the root. setRootTag then attaches this binding to root, so a
        // later DataBindingUtil lookup on that view returns it.
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set, which is enough for hasPendingBindings to report work.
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
            // Accepts every id by returning true, and neither stores the value nor marks anything
            // dirty.
            return true;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero tracked fields, no change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock as invalidateAll keeps a concurrent invalidation from
            // being half-seen.
            mDirtyFlags = 0;
        }
    }
}
