/*
 * Concrete binding for weather_forecast_map_info that resolves eight identified TextViews and the
 * TableLayout root once, then keeps only a dirty flag. The two-argument constructor has
 * mapBindings fill a nine-slot array from root using sViewsWithIds. The three-argument constructor
 * passes the cast slots up in the parent's order, clears the root's plain tag, tags root with this
 * binding and calls invalidateAll. invalidateAll sets bit 0 and requests a rebind, and
 * executeBindings resets the flag to zero without writing any view.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public class WeatherForecastMapInfoBindingImpl extends WeatherForecastMapInfoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Index 0 is reserved for the root, so the eight ids take slots 1 to 8, and mapBindings
        // receives a count of 9.
        sViewsWithIds.put(R.id.weather_forecast_map_info_country, 1);
        sViewsWithIds.put(R.id.weather_forecast_map_info_longitude, 2);
        sViewsWithIds.put(R.id.weather_forecast_map_info_latitude, 3);
        sViewsWithIds.put(R.id.weather_forecast_map_info_altitude, 4);
        sViewsWithIds.put(R.id.weather_forecast_map_info_timezone, 5);
        sViewsWithIds.put(R.id.weather_forecast_map_info_gmt, 6);
        sViewsWithIds.put(R.id.weather_forecast_map_info_distance_legend, 7);
        sViewsWithIds.put(R.id.weather_forecast_map_info_distance, 8);
    }
    // All bits set: every binding is pending until executeBindings runs
    public long mDirtyFlags = -1L;

    public WeatherForecastMapInfoBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public WeatherForecastMapInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order. The root comes first from bindings[0], then
        // altitude from slot 4, country from slot 1, and so on alphabetically.
        super(bindingComponent, root, 0
            , (android.widget.TableLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // The root is reached through the parent's field here, since this layout exposes it
        // directly.
        this.mapInfoLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-bits initial value with a single bit. Any nonzero value makes
                // hasPendingBindings return true.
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
            // Reports success for any id, with no value kept and no rebind requested.
            return true;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, because the field count passed up is 0.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Leaves every TextView as the layout defined it. Only the pending state changes.
            mDirtyFlags = 0;
        }
    }
}
