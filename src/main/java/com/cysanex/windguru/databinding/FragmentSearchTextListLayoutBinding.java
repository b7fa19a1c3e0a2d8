/*
 * Declares typed handles for the search text list layout, a list view and an OK button, and the
 * static entry points that create them. The bind and inflate overloads that take no component pass
 * DataBindingUtil's default component to the deprecated overloads. Those hand the layout id to
 * ViewDataBinding and cast what it returns to this type.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public abstract class FragmentSearchTextListLayoutBinding extends ViewDataBinding {
    // Views
    public final android.widget.ListView searchListView;
    public final android.widget.Button searchOkButton;

    /**
     * Stores views that a subclass has already found. localFieldCount goes straight to
     * ViewDataBinding and sets how many observable fields it tracks.
     */
    public FragmentSearchTextListLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ListView searchListView
        , android.widget.Button searchOkButton
        ) {
        super(bindingComponent, root, localFieldCount);

        this.searchListView = searchListView;
        this.searchOkButton = searchOkButton;
    }

    /**
     * Use on a view that was inflated from this layout; the default component stands in for a
     * caller-supplied one.
     */
    public static FragmentSearchTextListLayoutBinding bind(View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSearchTextListLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSearchTextListLayoutBinding bind(View root, Object bindingComponent) {
        // Binds an already inflated view; the layout id tells the library which binding to build
        // for it.
        return (FragmentSearchTextListLayoutBinding)bind(bindingComponent, root, R.layout.fragment_search_text_list_layout);
    }

    @Deprecated
    public static FragmentSearchTextListLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The parent always supplies layout params; the new view is added to it only when
        // attachToRoot is true.
        return (FragmentSearchTextListLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_text_list_layout, root, attachToRoot, bindingComponent);
    }

    public static FragmentSearchTextListLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSearchTextListLayoutBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // No parent and no attaching, so the root's layout attributes have no parent to resolve
        // against.
        return (FragmentSearchTextListLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_text_list_layout, null, false, bindingComponent);
    }
}
