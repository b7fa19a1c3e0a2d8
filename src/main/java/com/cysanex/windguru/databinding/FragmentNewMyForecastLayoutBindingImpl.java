/*
 * Builds the typed view handles for one fragment layout. A static map gives each view id a slot in
 * an array. The library fills that array by walking the root view, and the constructor casts each
 * slot into the parent type's fields. No variables or observable fields are bound, so the dirty
 * flag only tracks whether a binding pass is still due.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public class FragmentNewMyForecastLayoutBindingImpl extends FragmentNewMyForecastLayoutBinding  {

    /**
     * No included sub-layouts are mapped, so mapBindings receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots run from 1 to 33. Slot 0 is
        // kept for the root RelativeLayout, which has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alert_name_layout, 1);
        sViewsWithIds.put(R.id.alert_name_title, 2);
        sViewsWithIds.put(R.id.alert_name, 3);
        sViewsWithIds.put(R.id.alert_table_layout, 4);
        sViewsWithIds.put(R.id.alert_wave_title, 5);
        sViewsWithIds.put(R.id.alert_wave_title_spacer, 6);
        sViewsWithIds.put(R.id.alert_wave_direction_spacer, 7);
        sViewsWithIds.put(R.id.alert_wave_height_min_unit, 8);
        sViewsWithIds.put(R.id.alert_wave_height_max_unit, 9);
        sViewsWithIds.put(R.id.alert_wave_spacer, 10);
        sViewsWithIds.put(R.id.alert_wind_min_unit, 11);
        sViewsWithIds.put(R.id.alert_wind_max_unit, 12);
        sViewsWithIds.put(R.id.alert_rain_unit, 13);
        sViewsWithIds.put(R.id.alert_temperature_min_unit, 14);
        sViewsWithIds.put(R.id.alert_temperature_max_unit, 15);
        sViewsWithIds.put(R.id.alert_wave_direction, 16);
        sViewsWithIds.put(R.id.alert_wave_height_min, 17);
        sViewsWithIds.put(R.id.alert_wave_height_max, 18);
        sViewsWithIds.put(R.id.alert_wave_spacer2, 19);
        sViewsWithIds.put(R.id.alert_wind_direction, 20);
        sViewsWithIds.put(R.id.alert_wind_min, 21);
        sViewsWithIds.put(R.id.alert_wind_max, 22);
        sViewsWithIds.put(R.id.alert_no_rain, 23);
        sViewsWithIds.put(R.id.alert_temperature_min, 24);
        sViewsWithIds.put(R.id.alert_temperature_max, 25);
        sViewsWithIds.put(R.id.alert_wave_switch, 26);
        sViewsWithIds.put(R.id.alert_wave_spacer3, 27);
        sViewsWithIds.put(R.id.alert_wind_switch, 28);
        sViewsWithIds.put(R.id.alert_no_rain_switch, 29);
        sViewsWithIds.put(R.id.alert_temperature_switch, 30);
        sViewsWithIds.put(R.id.alert_ok_button, 31);
        sViewsWithIds.put(R.id.alert_map_placeholder, 32);
        sViewsWithIds.put(R.id.alert_marker_view, 33);
    }
    // views
    public final RelativeLayout mboundView0;

    /**
     * Starts with every bit set, so a pass counts as pending from the start. The constructor's
     * invalidateAll then narrows it to 0x1. Every read and write happens under synchronized(this).
     */
    public long mDirtyFlags = -1L;

    public FragmentNewMyForecastLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Asks for 34 slots: the 33 mapped ids plus the root at slot 0. A new id added to the map
        // needs this count raised as well, or its slot would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));

    }
    public FragmentNewMyForecastLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, then the views in the order the parent constructor declares them,
        // which is not slot order. For example, the first view argument is slot 32 and the second
        // is slot 33. Each cast must match the view's real class, or construction throws
        // ClassCastException.
        super(bindingComponent, root,  0
            , (android.widget.FrameLayout) bindings[32]
            , (com.cysanex.windguru.display.MapWindWaveMarker) bindings[33]
            , (android.widget.EditText) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[23]
            , (androidx.appcompat.widget.SwitchCompat) bindings[29]
            , (android.widget.Button) bindings[31]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TableLayout) bindings[4]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (androidx.appcompat.widget.SwitchCompat) bindings[30]
            , (com.cysanex.windguru.display.ArcView) bindings[16]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[27]
            , (androidx.appcompat.widget.SwitchCompat) bindings[26]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[6]
            , (com.cysanex.windguru.display.ArcView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.SwitchCompat) bindings[28]
            );

        // Slot 0 is the root RelativeLayout. Its tag is cleared, and setRootTag then records this
        // binding on the root view so it can be looked up from that view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);

        // Marks the binding dirty and asks for a pass, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes under the same lock the other flag methods use, so a reader on another thread
        // sees the new value.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // The base class schedules the pass; nothing here runs executeBindings directly.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. Since only 0x1 is ever set after construction, this
            // holds from invalidateAll until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id and stores nothing; this class has no variable fields to assign.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is tracked and no change here ever triggers
        // a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no expressions to evaluate, a pass only clears the flag, which turns
            // hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }
}
