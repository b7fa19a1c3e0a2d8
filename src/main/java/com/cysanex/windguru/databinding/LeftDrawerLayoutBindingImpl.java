/*
 * Keeps the drawer's avatar, username and status views in step with a UserInfo object.
 * setUserInfo, directly or through setVariable, stores the object and observes it as local field
 * 0. Property changes then arrive through onFieldChange, which turns each property id into a dirty
 * bit. executeBindings takes and clears those bits under the lock, reads only the properties whose
 * bits are set, and pushes them to the views, so a change to one property refreshes only its view.
 * Bit 0x10 is set only by invalidateAll and refreshes all three views.
 */
package com.cysanex.windguru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cysanex.windguru.ActivityMain;
import com.cysanex.windguru.R;
import com.cysanex.windguru.data.user.OnlineStatusEnum;
import com.cysanex.windguru.data.user.UserInfo;

public class LeftDrawerLayoutBindingImpl extends LeftDrawerLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 (avatar, username, status) are not listed here; those are the views whose
        // tags the constructor clears.
        sViewsWithIds.put(R.id.left_drawer_user_layout, 4);
        sViewsWithIds.put(R.id.left_drawer_username_layout, 5);
        sViewsWithIds.put(R.id.left_drawer_listview, 6);
    }
    @NonNull
    public final LinearLayout mboundView0;

    public LeftDrawerLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public LeftDrawerLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field: the observed UserInfo at index 0, which onFieldChange switches on.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (ListView) bindings[6]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[5]
            );
        this.leftDrawerAvatarFrame.setTag(null);
        this.leftDrawerStatus.setTag(null);
        this.leftDrawerUsername.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so the next pass refreshes all
                // three views.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2: userInfo
        if (2 == variableId) {
            setUserInfo((UserInfo) variable);
        }
        else {
            // Unknown variable ids report false so the caller knows nothing was set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable UserInfo UserInfo) {
        // Moves the change listener from the previous UserInfo to the new one; a null argument
        // only drops the old listener.
        updateRegistration(0, UserInfo);
        this.mUserInfo = UserInfo;
        synchronized(this) {
            // Bit 0x1 means the whole object was replaced. It is part of masks 0x13, 0x15 and
            // 0x19, so every view refreshes.
            mDirtyFlags |= 0x1L;
        }
        // Property id 2 matches the id that setVariable accepts for userInfo.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeUserInfo((UserInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserInfo(UserInfo UserInfo, int fieldId) {
        // 0: all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 4: logoImgSrc
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 5: userName
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // 6: onlineStatusEnum
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Other property ids return false, so no rebind is queued for them.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the bits inside one lock means a change flagged during the pass
            // is kept for the next pass and not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once after the snapshot. It may be null, and then every value keeps its empty
        // default.
        UserInfo userInfo = mUserInfo;
        String userInfoUserName = null;
        int userInfoLogoImgSrc = 0;
        String onlineStatusText;

        // 0x1f covers all five bits; if none is set, nothing is read and no view is touched.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is bits 0x1, 0x8 and 0x10: a new object, a status change, or invalidateAll.
            if ((dirtyFlags & 0x19L) != 0) {
                OnlineStatusEnum userInfoOnlineStatusEnum;
                if (userInfo != null) {
                    userInfoOnlineStatusEnum = userInfo.getOnlineStatusEnum();
                } else {
                    userInfoOnlineStatusEnum = null;
                }
                // A null status gives 0, which is treated as "no string".
                int stringId = userInfoOnlineStatusEnum != null ? userInfoOnlineStatusEnum.getStringId() : 0;
                // Example: if the enum's stringId is non-zero, the text comes from the root's
                // Context; a null enum gives 0, so the text is null and the status view is
                // cleared.
                onlineStatusText = stringId != 0 ? getRoot().getContext().getString(stringId) : null;
            } else {
                onlineStatusText = null;
            }
            // 0x13 is bits 0x1, 0x2 and 0x10. If only logoImgSrc changed, the flags are 0x2; 0x2 &
            // 0x13 is non-zero, so the avatar updates, while 0x2 & 0x15 is 0, so the username is
            // left alone.
            if ((dirtyFlags & 0x13L) != 0 && userInfo != null) {
                // With a null userInfo this stays 0, and 0 is what the avatar setter receives.
                userInfoLogoImgSrc = userInfo.getLogoImgSrc();
            }
            if ((dirtyFlags & 0x15L) != 0 && userInfo != null) {
                userInfoUserName = userInfo.getUserName();
            }
        } else {
            onlineStatusText = null;
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The avatar goes through ActivityMain's static setter with a resource id, not a
            // Drawable.
            ActivityMain.setImageViewResource(this.leftDrawerAvatarFrame, userInfoLogoImgSrc);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // A null text clears the status view.
            TextViewBindingAdapter.setText(this.leftDrawerStatus, onlineStatusText);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.leftDrawerUsername, userInfoUserName);
        }
    }
    /**
     * All bits set, so any pass before the constructor's invalidateAll would refresh every view.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfo
        flag 1 (0x2L): userInfo.logoImgSrc
        flag 2 (0x4L): userInfo.userName
        flag 3 (0x8L): userInfo.onlineStatusEnum
        flag 4 (0x10L): null
    flag mapping end*/
}
