/*
 * Concrete binding for the same row. It looks up the layout's views by id into an array and hands
 * them to the abstract parent in parameter order. It also keeps one dirty flag. The layout binds
 * no variables, so invalidation, rebinding and variable setting do nothing beyond changing that
 * flag.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public class WeatherForecastNww350ListItemBindingImpl extends WeatherForecastNww350ListItemBinding {

    // views
    public final FrameLayout mboundView0;
    /**
     * Null because the layout includes no other layouts.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is reserved for the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.weather_forecast_hour, 1);
        sViewsWithIds.put(R.id.weather_forecast_wave_height, 2);
        sViewsWithIds.put(R.id.weather_forecast_wave_direction, 3);
        sViewsWithIds.put(R.id.weather_forecast_wave_period, 4);
        sViewsWithIds.put(R.id.weather_forecast_swell1_height, 5);
        sViewsWithIds.put(R.id.weather_forecast_swell1_direction, 6);
        sViewsWithIds.put(R.id.weather_forecast_swell1_period, 7);
        sViewsWithIds.put(R.id.weather_forecast_swell2_height, 8);
        sViewsWithIds.put(R.id.weather_forecast_swell2_direction, 9);
        sViewsWithIds.put(R.id.weather_forecast_swell2_period, 10);
        sViewsWithIds.put(R.id.weather_forecast_wwave_height, 11);
        sViewsWithIds.put(R.id.weather_forecast_wwave_direction, 12);
        sViewsWithIds.put(R.id.weather_forecast_wwave_period, 13);
    }

    // dirty flag
    public long mDirtyFlags = -1;

    public WeatherForecastNww350ListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 slots are the root in slot 0 plus the 13 ids registered above; mapBindings fills each
        // slot with the matching view found under root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public WeatherForecastNww350ListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example,
        // swell1_direction is registered at slot 6, so bindings[6] is passed second. Renumbering a
        // slot in the static block requires the matching index here to change too.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (ImageView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
                , (ImageView) bindings[9]
                , (TextView) bindings[8]
                , (TextView) bindings[10]
                , (ImageView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (ImageView) bindings[12]
                , (TextView) bindings[11]
                , (TextView) bindings[13]
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on root, so a later
        // lookup from the view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written under this lock so invalidateAll and executeBindings cannot
        // interleave.
        synchronized(this) {
                // 0x1 is the only flag bit used; any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the field's start value of -1, or after invalidateAll, until
            // executeBindings resets the flag to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id and stores nothing, since the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (localFieldCount is 0), so a change notification never triggers a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole rebind, since there are no expressions to evaluate;
        // hasPendingBindings returns false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
