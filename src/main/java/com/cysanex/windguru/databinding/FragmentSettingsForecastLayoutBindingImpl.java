/*
 * Concrete binding for the forecast settings layout: it finds the 32 identified views plus the
 * root in one pass over the view tree and hands them to the abstract class's constructor. The
 * layout has no binding expressions or variables, so the rebinding cycle only tracks a dirty flag.
 * The constructor marks the binding dirty and requests a rebind, and executeBindings later clears
 * the flag without touching any view. The methods here read and write mDirtyFlags only inside
 * synchronized(this) blocks.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.cysanex.windguru.R;

public class FragmentSettingsForecastLayoutBindingImpl extends FragmentSettingsForecastLayoutBinding {
    /**
     * Null because the layout includes no other bound layouts, so mapBindings has no
     * included-layout slots to fill.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the bindings array that mapBindings fills. Slot 0 is left
     * for the root, so the ids take slots 1 to 32.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // For example, the view with id settings_show_arome_1_3 lands in bindings[1], which the
        // constructor passes as the settingsShowArome13 argument.
        sViewsWithIds.put(R.id.settings_show_arome_1_3, 1);
        sViewsWithIds.put(R.id.settings_show_cosmo_2_2, 2);
        sViewsWithIds.put(R.id.settings_show_arome_2_5, 3);
        sViewsWithIds.put(R.id.settings_show_harmonie_2_5, 4);
        sViewsWithIds.put(R.id.settings_show_nam_3, 5);
        sViewsWithIds.put(R.id.settings_show_wrf_3_cas, 6);
        sViewsWithIds.put(R.id.settings_show_wrf_3_ecs, 7);
        sViewsWithIds.put(R.id.settings_show_wrf_3_cz, 8);
        sViewsWithIds.put(R.id.settings_show_wrf_3_gb, 9);
        sViewsWithIds.put(R.id.settings_show_hrw_4, 10);
        sViewsWithIds.put(R.id.settings_show_hrw_5, 11);
        sViewsWithIds.put(R.id.settings_show_hrw_5_pr, 12);
        sViewsWithIds.put(R.id.settings_show_hrw_e, 13);
        sViewsWithIds.put(R.id.settings_show_hrw_w, 14);
        sViewsWithIds.put(R.id.settings_show_icon_7, 15);
        sViewsWithIds.put(R.id.settings_show_hirlam_7_5, 16);
        sViewsWithIds.put(R.id.settings_show_wrf_9_canary, 17);
        sViewsWithIds.put(R.id.settings_show_wrf_9_egypt, 18);
        sViewsWithIds.put(R.id.settings_show_wrf_9_eu, 19);
        sViewsWithIds.put(R.id.settings_show_wrf_9_ea, 20);
        sViewsWithIds.put(R.id.settings_show_wrf_9_sf, 21);
        sViewsWithIds.put(R.id.settings_show_wrf_12, 22);
        sViewsWithIds.put(R.id.settings_show_nam_12, 23);
        sViewsWithIds.put(R.id.settings_show_icon_13, 24);
        sViewsWithIds.put(R.id.settings_show_wrf_27, 25);
        sViewsWithIds.put(R.id.settings_show_gfs, 26);
        sViewsWithIds.put(R.id.settings_show_most_precise_model_checkbox, 27);
        sViewsWithIds.put(R.id.settings_show_map_checkbox, 28);
        sViewsWithIds.put(R.id.settings_from_to_windguru, 29);
        sViewsWithIds.put(R.id.settings_forecast_from, 30);
        sViewsWithIds.put(R.id.settings_forecast_to, 31);
        // settings_favorites_hours takes the last slot, 32, yet it is the first constructor
        // argument: slot numbers follow this list, while argument order follows the abstract
        // constructor.
        sViewsWithIds.put(R.id.settings_favorites_hours, 32);
    }
    /**
     * Starts at -1, with every bit set, so the binding reads as having pending work until the
     * constructor's invalidateAll narrows it to bit 1.
     */
    public long mDirtyFlags = -1L;

    public FragmentSettingsForecastLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size 33 must cover the highest slot in sViewsWithIds, which is 32, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    public FragmentSettingsForecastLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at its slot, and each argument position must match
        // the abstract constructor's parameter order. A mismatched type throws ClassCastException
        // when the binding is created.
        super(bindingComponent, root, 0, (com.cysanex.windguru.display.CustomNumberPicker) bindings[32]
            , (com.cysanex.windguru.display.CustomNumberPicker) bindings[30]
            , (com.cysanex.windguru.display.CustomNumberPicker) bindings[31]
            , (android.widget.CheckBox) bindings[29]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.CheckBox) bindings[26]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.CheckBox) bindings[24]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.CheckBox) bindings[28]
            , (android.widget.CheckBox) bindings[27]
            , (android.widget.CheckBox) bindings[23]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[22]
            , (android.widget.CheckBox) bindings[25]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.CheckBox) bindings[20]
            , (android.widget.CheckBox) bindings[18]
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.CheckBox) bindings[21]
            );
        // Clears the tag the layout places on its root to mark it for binding, before setRootTag
        // stores this binding there.
        this.settingsScrollview.setTag(null);
        // Stores this binding on the root view so that later bind or getBinding calls on that view
        // return this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag this layout uses, since it defines no variables.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, which holds from invalidateAll until the next
            // executeBindings.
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
        // No observable fields are registered (the local field count is 0), so this always reports
        // that no rebind is needed.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass: the layout has no expressions, so no view is
            // updated.
            mDirtyFlags = 0;
        }
    }
}
