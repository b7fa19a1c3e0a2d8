/*
 * Abstract binding for the navigation drawer. It holds six view fields and a UserInfo variable
 * that drives the avatar, username and status views. The variable lives in mUserInfo. setUserInfo
 * is abstract so the subclass can observe the object and queue a rebind, while getUserInfo only
 * reads the field. Factories inflate or bind R.layout.left_drawer_layout, and the shorter
 * overloads supply DataBindingUtil's default component.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;
import com.cysanex.windguru.data.user.UserInfo;

public abstract class LeftDrawerLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftDrawerAvatarFrame;
    @NonNull
    public final ListView leftDrawerListview;
    @NonNull
    public final TextView leftDrawerStatus;
    @NonNull
    public final RelativeLayout leftDrawerUserLayout;
    @NonNull
    public final TextView leftDrawerUsername;
    @NonNull
    public final LinearLayout leftDrawerUsernameLayout;
    /**
     * Written only by the subclass's setUserInfo. It may be null, and the binding pass then clears
     * the avatar, username and status views.
     */
    public UserInfo mUserInfo;
    /**
     * The subclass passes a local field count of 1 for the single observed UserInfo.
     */
    public LeftDrawerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView leftDrawerAvatarFrame, ListView leftDrawerListview, TextView leftDrawerStatus, RelativeLayout leftDrawerUserLayout, TextView leftDrawerUsername, LinearLayout leftDrawerUsernameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftDrawerAvatarFrame = leftDrawerAvatarFrame;
        this.leftDrawerListview = leftDrawerListview;
        this.leftDrawerStatus = leftDrawerStatus;
        this.leftDrawerUserLayout = leftDrawerUserLayout;
        this.leftDrawerUsername = leftDrawerUsername;
        this.leftDrawerUsernameLayout = leftDrawerUsernameLayout;
    }
    /**
     * Implementations must record the object, observe it and request a rebind; assigning mUserInfo
     * alone would leave the views stale.
     */
    public abstract void setUserInfo(@Nullable UserInfo userInfo);
    @Nullable
    public UserInfo getUserInfo() {
        return mUserInfo;
    }
    @NonNull
    public static LeftDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is used when none is given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LeftDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LeftDrawerLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LeftDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id ties this binding to left_drawer_layout; inflateInternal returns the
        // matching subclass, which is then cast.
        return (LeftDrawerLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.left_drawer_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static LeftDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (LeftDrawerLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.left_drawer_layout, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static LeftDrawerLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an existing drawer view rather than inflating a new one.
        return (LeftDrawerLayoutBinding)bind(bindingComponent, view, R.layout.left_drawer_layout);
    }
}
