/*
 * Declares typed access to the button, root layout and title of the title_button_list_item layout,
 * with static ways to inflate or attach it. Overloads without a component forward to the component
 * overloads with the default DataBindingComponent. The component overloads call bind or
 * inflateInternal for R.layout.title_button_list_item and cast the result.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.cysanex.windguru.R;

public abstract class TitleButtonListItemBinding extends ViewDataBinding {
    public final ImageButton titleListItemButton;
    /**
     * The root of the layout; the subclass fills it from slot 0.
     */
    public final RelativeLayout titleListItemLayout;
    public final TextView titleListItemTitle;

    /**
     * Parameters follow alphabetical field order (button, layout, title), so a subclass must pass
     * its slots in that order.
     */
    public TitleButtonListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton titleListItemButton, RelativeLayout titleListItemLayout
        , TextView titleListItemTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleListItemButton = titleListItemButton;
        this.titleListItemLayout = titleListItemLayout;
        this.titleListItemTitle = titleListItemTitle;
    }
    /**
     * Attaches to an existing tree built from this layout, using the default component.
     */
    public static TitleButtonListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TitleButtonListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TitleButtonListItemBinding bind(View view, Object component) {
        // Reuses an existing title_button_list_item tree instead of inflating a new one.
        return (TitleButtonListItemBinding)bind(component, view, R.layout.title_button_list_item);
    }

    @Deprecated
    public static TitleButtonListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return (TitleButtonListItemBinding)inflateInternal(inflater, R.layout.title_button_list_item, root, attachToRoot, component);
    }

    public static TitleButtonListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TitleButtonListItemBinding inflate(LayoutInflater inflater, Object component) {
        // With no parent and attachToRoot false, the caller must add the returned root to a
        // container.
        return (TitleButtonListItemBinding)inflateInternal(inflater, R.layout.title_button_list_item, null, false, component);
    }
}
