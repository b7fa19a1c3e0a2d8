/*
 * Exposes the four views of the webcam screen: an image button, a list, a "provided by" label and
 * a zoomable TouchImageView. Static factories inflate R.layout.fragment_webcams_layout or bind an
 * existing view. The one-argument and three-argument overloads forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which cast the result of
 * ViewDataBinding.inflateInternal or bind. All view fields are final and set once by the
 * constructor, which the subclass calls with views it has already found.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cysanex.common.view.TouchImageView;
import com.cysanex.windguru.R;

public abstract class FragmentWebcamsLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton webcamsButton;
    @NonNull
    public final ListView webcamsListView;
    @NonNull
    public final TextView webcamsProvidedBy;
    /**
     * Typed as TouchImageView so callers can use that class's own methods without casting.
     */
    @NonNull
    public final TouchImageView webcamsTouchimageview;
    /**
     * The view parameter order must match the casts in the subclass's super call; swapping two
     * views of the same type would compile but bind the wrong view.
     */
    public FragmentWebcamsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton webcamsButton, ListView webcamsListView, TextView webcamsProvidedBy, TouchImageView webcamsTouchimageview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webcamsButton = webcamsButton;
        this.webcamsListView = webcamsListView;
        this.webcamsProvidedBy = webcamsProvidedBy;
        this.webcamsTouchimageview = webcamsTouchimageview;
    }
    @NonNull
    public static FragmentWebcamsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The inflater builds the view tree from this layout id, so callers never pass the layout
        // themselves.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWebcamsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWebcamsLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWebcamsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentWebcamsLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_webcams_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static FragmentWebcamsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Not attached to any parent; the caller must add the root view itself.
        return (FragmentWebcamsLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_webcams_layout, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static FragmentWebcamsLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The returned binding reuses the given view tree instead of inflating a new one.
        return (FragmentWebcamsLayoutBinding)bind(bindingComponent, view, R.layout.fragment_webcams_layout);
    }
}
