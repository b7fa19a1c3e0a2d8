/*
 * Concrete binding for the station row. A static table assigns each id'd view a slot, mapBindings
 * fills a 59-slot array from the inflated tree, and the constructor passes the slots to the parent
 * in its parameter order. One dirty flag, guarded by the object's lock, is the only binding state.
 * The layout binds no variables, so rebinding only clears that flag.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.cysanex.windguru.R;

public class WeatherStationAddExpandCollapseListItemBindingImpl extends WeatherStationAddExpandCollapseListItemBinding {

    // views
    public final RelativeLayout mboundView0;
    /**
     * Null because the layout includes no other layouts.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root view.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // For example, list_item_title_layout gets slot 1, and bindings[1] later becomes
        // listItemTitleLayout.
        sViewsWithIds.put(R.id.list_item_title_layout, 1);
        sViewsWithIds.put(R.id.list_item_button, 2);
        sViewsWithIds.put(R.id.list_item_title, 3);
        sViewsWithIds.put(R.id.list_item_layout, 4);
        sViewsWithIds.put(R.id.current_title, 5);
        sViewsWithIds.put(R.id.temperature_background, 6);
        sViewsWithIds.put(R.id.temperature_value, 7);
        sViewsWithIds.put(R.id.temperature_legend_degree, 8);
        sViewsWithIds.put(R.id.temperature_legend_unit, 9);
        sViewsWithIds.put(R.id.feels_like_title, 10);
        sViewsWithIds.put(R.id.feels_like_background, 11);
        sViewsWithIds.put(R.id.feels_like_value, 12);
        sViewsWithIds.put(R.id.feels_like_legend_degree, 13);
        sViewsWithIds.put(R.id.feels_like_legend_unit, 14);
        sViewsWithIds.put(R.id.rain_rate_title, 15);
        sViewsWithIds.put(R.id.rain_rate_background, 16);
        sViewsWithIds.put(R.id.rain_rate_value, 17);
        sViewsWithIds.put(R.id.rain_rate_legend_unit, 18);
        sViewsWithIds.put(R.id.rain_today_title, 19);
        sViewsWithIds.put(R.id.rain_today_background, 20);
        sViewsWithIds.put(R.id.rain_today_value, 21);
        sViewsWithIds.put(R.id.rain_today_legend_unit, 22);
        sViewsWithIds.put(R.id.humidity_title, 23);
        sViewsWithIds.put(R.id.humidity_background, 24);
        sViewsWithIds.put(R.id.humidity_value, 25);
        sViewsWithIds.put(R.id.wind_title, 26);
        sViewsWithIds.put(R.id.wind_background, 27);
        sViewsWithIds.put(R.id.wind_value, 28);
        sViewsWithIds.put(R.id.wind_legend_unit, 29);
        sViewsWithIds.put(R.id.wind_direction, 30);
        sViewsWithIds.put(R.id.gust_title, 31);
        sViewsWithIds.put(R.id.gust_background, 32);
        sViewsWithIds.put(R.id.gust_value, 33);
        sViewsWithIds.put(R.id.gust_legend_unit, 34);
        sViewsWithIds.put(R.id.gust_direction_title, 35);
        sViewsWithIds.put(R.id.gust_direction_value, 36);
        sViewsWithIds.put(R.id.windchill_title, 37);
        sViewsWithIds.put(R.id.windchill_background, 38);
        sViewsWithIds.put(R.id.windchill_value, 39);
        sViewsWithIds.put(R.id.windchill_legend_degree, 40);
        sViewsWithIds.put(R.id.windchill_legend_unit, 41);
        sViewsWithIds.put(R.id.dewpoint_title, 42);
        sViewsWithIds.put(R.id.dewpoint_background, 43);
        sViewsWithIds.put(R.id.dewpoint_value, 44);
        sViewsWithIds.put(R.id.dewpoint_legend_degree, 45);
        sViewsWithIds.put(R.id.dewpoint_legend_unit, 46);
        sViewsWithIds.put(R.id.pressure_title, 47);
        sViewsWithIds.put(R.id.pressure_background, 48);
        sViewsWithIds.put(R.id.pressure_value, 49);
        sViewsWithIds.put(R.id.pressure_legend_unit, 50);
        sViewsWithIds.put(R.id.visibility_title, 51);
        sViewsWithIds.put(R.id.visibility_background, 52);
        sViewsWithIds.put(R.id.visibility_value, 53);
        sViewsWithIds.put(R.id.visibility_legend_unit, 54);
        sViewsWithIds.put(R.id.observation_time, 55);
        sViewsWithIds.put(R.id.list_item_floatingactionmenu, 56);
        sViewsWithIds.put(R.id.list_item_add_fab, 57);
        sViewsWithIds.put(R.id.list_item_expand_collapse_fab, 58);
    }

    // dirty flag
    public long mDirtyFlags = -1;

    public WeatherStationAddExpandCollapseListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 59 slots are the root in slot 0 plus the 58 ids registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 59, sIncludes, sViewsWithIds));
    }

    public WeatherStationAddExpandCollapseListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, not slot order.
        // dewpoint_background is registered at slot 43, so bindings[43] is the second argument. If
        // a view in the layout does not match its cast type, construction throws a
        // ClassCastException. Three slots (11, 27, 32) are cast only to View.
        super(bindingComponent, root, 0
                , (TextView) bindings[5]
                , (TextView) bindings[43]
                , (TextView) bindings[45]
                , (TextView) bindings[46]
                , (TextView) bindings[42]
                , (TextView) bindings[44]
                , (View) bindings[11]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[10]
                , (TextView) bindings[12]
                , (View) bindings[32]
                , (TextView) bindings[35]
                , (TextView) bindings[36]
                , (TextView) bindings[34]
                , (TextView) bindings[31]
                , (TextView) bindings[33]
                , (TextView) bindings[24]
                , (TextView) bindings[23]
                , (TextView) bindings[25]
                , (FloatingActionButton) bindings[57]
                , (ImageButton) bindings[2]
                , (FloatingActionButton) bindings[58]
                , (FloatingActionsMenu) bindings[56]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[3]
                , (RelativeLayout) bindings[1]
                , (TextView) bindings[55]
                , (TextView) bindings[48]
                , (TextView) bindings[50]
                , (TextView) bindings[47]
                , (TextView) bindings[49]
                , (TextView) bindings[16]
                , (TextView) bindings[18]
                , (TextView) bindings[15]
                , (TextView) bindings[17]
                , (TextView) bindings[20]
                , (TextView) bindings[22]
                , (TextView) bindings[19]
                , (TextView) bindings[21]
                , (TextView) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[7]
                , (TextView) bindings[52]
                , (TextView) bindings[54]
                , (TextView) bindings[51]
                , (TextView) bindings[53]
                , (View) bindings[27]
                , (ImageView) bindings[30]
                , (TextView) bindings[29]
                , (TextView) bindings[26]
                , (TextView) bindings[28]
                , (TextView) bindings[38]
                , (TextView) bindings[40]
                , (TextView) bindings[41]
                , (TextView) bindings[37]
                , (TextView) bindings[39]
        );
        // The row's top view is expected to be a RelativeLayout; any other root class fails this
        // cast.
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on root, so a later
        // lookup from the view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Held so flag updates cannot interleave with executeBindings clearing it.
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
        // localFieldCount is 0, so there is nothing to observe and changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the flag is all a rebind does.
            mDirtyFlags = 0;
        }
    }
}
