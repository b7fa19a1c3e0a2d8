/*
 * Gives typed access to the single TextView of the text_list_item layout and offers static ways to
 * create or attach it. Each overload without a component argument forwards to its component
 * overload with the default DataBindingComponent. That overload inflates or binds
 * R.layout.text_list_item and casts the result to this type.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.cysanex.windguru.R;

public abstract class TextListItemBinding extends ViewDataBinding {
    public final TextView textListItemText;

    public TextListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textListItemText) {
        super(_bindingComponent, _root, _localFieldCount);
        // Holds the one view this layout exposes; the constructor of the subclass passes in slot 0
        // of its mapped array.
        this.textListItemText = textListItemText;
    }
    /**
     * Attaches to a view tree that was already built from text_list_item, instead of inflating a
     * new one.
     */
    public static TextListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the new view is added to root. With false, root only supplies layout
     * parameters.
     */
    public static TextListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TextListItemBinding bind(View view, Object component) {
        return (TextListItemBinding)bind(component, view, R.layout.text_list_item);
    }

    @Deprecated
    public static TextListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (TextListItemBinding)inflateInternal(inflater, R.layout.text_list_item, root, attachToRoot, component);
    }

    public static TextListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TextListItemBinding inflate(LayoutInflater inflater, Object component) {
        // Uses a null parent and attachToRoot false, so the returned view has no parent and the
        // caller must add it to a container.
        return (TextListItemBinding)inflateInternal(inflater, R.layout.text_list_item, null, false, component);
    }
}
