/*
 * Declares typed access to the 23 views of the tide_add_expand_collapse_list_item layout. It also
 * offers static ways to inflate that layout or attach to an existing tree. Subclasses resolve each
 * view from a mapped array and pass all of them to the one constructor, which only stores them.
 * Overloads without a component argument use the default DataBindingComponent and forward to the
 * component overloads. Those overloads cast the result of bind or inflateInternal to this type.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.cysanex.windguru.R;
import com.cysanex.windguru.display.GraphView;

public abstract class TideAddExpandCollapseListItemBinding extends ViewDataBinding {
    /**
     * The footer RelativeLayout holds the sun, moon and description views in the subclass slot
     * maps (slots 15 to 20).
     */
    public final RelativeLayout tideListFooterLayout;
    /**
     * A custom view type from the app's display package rather than a platform widget, so casts in
     * subclasses must use that exact class.
     */
    public final GraphView tideListGraph;
    /**
     * The add and expand-collapse buttons and the menu below come from the getbase
     * floatingactionbutton library; the subclasses place them in slots 21 to 23.
     */
    public final FloatingActionButton tideListItemAddFab;
    public final ImageButton tideListItemButton;
    public final TextView tideListItemDay;
    public final TextView tideListItemDescription;
    public final FloatingActionButton tideListItemExpandCollapseFab;
    public final FloatingActionsMenu tideListItemFloatingactionmenu;
    /**
     * The high and low values each pair a value TextView with a separate date TextView. For
     * example, High1 is slot 7 and High1Date is slot 6 in the subclasses.
     */
    public final TextView tideListItemHigh1;
    public final TextView tideListItemHigh1Date;
    public final TextView tideListItemHigh2;
    public final TextView tideListItemHigh2Date;
    public final TextView tideListItemLow1;
    public final TextView tideListItemLow1Date;
    public final TextView tideListItemLow2;
    public final TextView tideListItemLow2Date;
    /**
     * The sun and moon entries each pair a TextView with an ImageView icon in the footer.
     */
    public final TextView tideListItemMoonHours;
    public final ImageView tideListItemMoonHoursIcon;
    public final TextView tideListItemSunHours;
    public final ImageView tideListItemSunHoursIcon;
    /**
     * The TableLayout holding the high and low rows; it is slot 5 in the subclasses, before the
     * value and date slots 6 to 13.
     */
    public final TableLayout tideListItemTideLayout;
    public final TextView tideListItemTitle;
    public final RelativeLayout tideListItemTitleLayout;

    /**
     * Parameters follow the alphabetical order of the field names, not the layout order. A
     * subclass must therefore pass mapped slots in this order. Swapping two arguments of the same
     * type, such as two TextViews, would still compile but show data in the wrong view.
     */
    public TideAddExpandCollapseListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout tideListFooterLayout, GraphView tideListGraph
        , FloatingActionButton tideListItemAddFab, ImageButton tideListItemButton
        , TextView tideListItemDay, TextView tideListItemDescription
        , FloatingActionButton tideListItemExpandCollapseFab
        , FloatingActionsMenu tideListItemFloatingactionmenu, TextView tideListItemHigh1
        , TextView tideListItemHigh1Date, TextView tideListItemHigh2, TextView tideListItemHigh2Date
        , TextView tideListItemLow1, TextView tideListItemLow1Date, TextView tideListItemLow2
        , TextView tideListItemLow2Date, TextView tideListItemMoonHours
        , ImageView tideListItemMoonHoursIcon, TextView tideListItemSunHours
        , ImageView tideListItemSunHoursIcon, TableLayout tideListItemTideLayout
        , TextView tideListItemTitle, RelativeLayout tideListItemTitleLayout) {
        // Only the parent state is set up here; the views are assigned after it and are never
        // reassigned, as they are final.
        super(_bindingComponent, _root, _localFieldCount);
        this.tideListFooterLayout = tideListFooterLayout;
        this.tideListGraph = tideListGraph;
        this.tideListItemAddFab = tideListItemAddFab;
        this.tideListItemButton = tideListItemButton;
        this.tideListItemDay = tideListItemDay;
        this.tideListItemDescription = tideListItemDescription;
        this.tideListItemExpandCollapseFab = tideListItemExpandCollapseFab;
        this.tideListItemFloatingactionmenu = tideListItemFloatingactionmenu;
        this.tideListItemHigh1 = tideListItemHigh1;
        this.tideListItemHigh1Date = tideListItemHigh1Date;
        this.tideListItemHigh2 = tideListItemHigh2;
        this.tideListItemHigh2Date = tideListItemHigh2Date;
        this.tideListItemLow1 = tideListItemLow1;
        this.tideListItemLow1Date = tideListItemLow1Date;
        this.tideListItemLow2 = tideListItemLow2;
        this.tideListItemLow2Date = tideListItemLow2Date;
        this.tideListItemMoonHours = tideListItemMoonHours;
        this.tideListItemMoonHoursIcon = tideListItemMoonHoursIcon;
        this.tideListItemSunHours = tideListItemSunHours;
        this.tideListItemSunHoursIcon = tideListItemSunHoursIcon;
        this.tideListItemTideLayout = tideListItemTideLayout;
        this.tideListItemTitle = tideListItemTitle;
        this.tideListItemTitleLayout = tideListItemTitleLayout;
    }
    /**
     * Attaches to a tree already inflated from this layout, using the default component.
     */
    public static TideAddExpandCollapseListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root; otherwise root only provides
     * layout parameters.
     */
    public static TideAddExpandCollapseListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TideAddExpandCollapseListItemBinding bind(View view, Object component) {
        // Reuses an existing tree built from tide_add_expand_collapse_list_item instead of
        // inflating it again.
        return (TideAddExpandCollapseListItemBinding)bind(component, view, R.layout.tide_add_expand_collapse_list_item);
    }

    @Deprecated
    public static TideAddExpandCollapseListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates R.layout.tide_add_expand_collapse_list_item and casts the created binding to
        // this abstract type.
        return (TideAddExpandCollapseListItemBinding)inflateInternal(inflater, R.layout.tide_add_expand_collapse_list_item, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, using the default component.
     */
    public static TideAddExpandCollapseListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TideAddExpandCollapseListItemBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent and attachToRoot false leave the new root detached, so the caller must add
        // it to a container.
        return (TideAddExpandCollapseListItemBinding)inflateInternal(inflater, R.layout.tide_add_expand_collapse_list_item, null, false, component);
    }
}
