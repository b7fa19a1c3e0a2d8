/*
 * Declares typed handles for the account settings layout and the static factories that create
 * them. The handles are two text fields for credentials, two buttons and an image view. The
 * overloads without a component use DataBindingUtil's default component and forward to the
 * deprecated overloads, which give the layout id to ViewDataBinding and cast its result. Each
 * field is final and set once, from views a subclass has already found.
 */
package com.cysanex.windguru.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cysanex.windguru.R;

public abstract class FragmentSettingsAccountLayoutBinding extends ViewDataBinding {
    // Views
    public final android.widget.EditText settingsAccountPassword;
    public final android.widget.EditText settingsAccountUsername;
    public final android.widget.Button settingsCreateAccount;
    public final android.widget.Button settingsSignIn;
    public final android.widget.ImageView settingsSignInLight;

    /**
     * Argument order decides the field each view goes to: password first, then username, the
     * create-account button, the sign-in button and the image view.
     */
    public FragmentSettingsAccountLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.EditText settingsAccountPassword
        , android.widget.EditText settingsAccountUsername
        , android.widget.Button settingsCreateAccount
        , android.widget.Button settingsSignIn
        , android.widget.ImageView settingsSignInLight
        ) {
        // localFieldCount is passed unchanged and sets how many observable fields the base class
        // tracks.
        super(bindingComponent, root, localFieldCount);

        this.settingsAccountPassword = settingsAccountPassword;
        this.settingsAccountUsername = settingsAccountUsername;
        this.settingsCreateAccount = settingsCreateAccount;
        this.settingsSignIn = settingsSignIn;
        this.settingsSignInLight = settingsSignInLight;
    }

    /**
     * Binds an existing view of this layout with the default component.
     */
    public static FragmentSettingsAccountLayoutBinding bind(View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSettingsAccountLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSettingsAccountLayoutBinding bind(View root, Object bindingComponent) {
        // The layout id lets the library choose the binding for the given view; the cast narrows
        // it to this type.
        return (FragmentSettingsAccountLayoutBinding)bind(bindingComponent, root, R.layout.fragment_settings_account_layout);
    }

    @Deprecated
    public static FragmentSettingsAccountLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The new view joins root only when attachToRoot is true; otherwise root only supplies
        // layout params.
        return (FragmentSettingsAccountLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings_account_layout, root, attachToRoot, bindingComponent);
    }

    public static FragmentSettingsAccountLayoutBinding inflate(LayoutInflater inflater) {
        // Inflates detached with no parent, through the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSettingsAccountLayoutBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // No parent and no attaching, so the caller adds the returned root to a container.
        return (FragmentSettingsAccountLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings_account_layout, null, false, bindingComponent);
    }
}
