/*
 * Concrete binding for weather_forecast_nww3_100_list_item: it finds four identified child views
 * plus the FrameLayout root once and then keeps only a dirty flag. The two-argument constructor
 * has mapBindings fill a five-slot array using sViewsWithIds. The three-argument constructor hands
 * the cast slots to the parent, keeps the root in mboundView0, tags root and calls invalidateAll.
 * invalidateAll sets bit 0 and requests a rebind, and executeBindings sets the flag back to zero
 * without writing any view.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public class WeatherForecastNww3100ListItemBindingImpl extends WeatherForecastNww3100ListItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the root, so four ids occupy slots 1 to 4, and mapBindings gets a count of 5.
        sViewsWithIds.put(R.id.weather_forecast_hour, 1);
        sViewsWithIds.put(R.id.weather_forecast_wave_height, 2);
        sViewsWithIds.put(R.id.weather_forecast_wave_direction, 3);
        sViewsWithIds.put(R.id.weather_forecast_wave_period, 4);
    }
    // All bits set: every binding is pending until executeBindings runs
    public long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public WeatherForecastNww3100ListItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public WeatherForecastNww3100ListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Wave direction is slot 3 but the second argument, because the parent takes its fields
        // alphabetically.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // The root FrameLayout has no field in the parent, so it is held here.
        mboundView0 = (android.widget.FrameLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        // Runs after all fields are set, so the requested rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending. A single bit replaces the all-bits start.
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
            // Returns true for any id without storing the value.
            return true;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the flag changes, which ends the pending state reported by hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
}
