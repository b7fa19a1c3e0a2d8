/*
 * Counts started activities to detect when the app as a whole enters and leaves view, and
 * remembers which activity class is resumed. Activities are identified by their class's hash code.
 * These codes are kept in a list, so two live instances of one class count twice. The enter
 * listener fires on the first start, and DeviceUtils.isSuppressed can veto it. The exit listener
 * fires when the list empties.
 */
package io.presage.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.presage.util.DeviceUtils;
import io.presage.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "KyoKusanagi";

    public interface OnEnterListener {
        void onEnter(Activity activity);
    }

    public interface OnExitListener {
        void onExit(Activity activity);
    }

    private OnEnterListener enterListener;
    private OnExitListener exitListener;
    /**
     * Holds one entry per started activity. Duplicates are expected, and each stop removes only a
     * single entry.
     */
    private List<Integer> startedHashes = new ArrayList<>();
    /**
     * Zero means no tracked activity is currently resumed.
     */
    private int resumedHash = 0;

    public void setOnEnterListener(OnEnterListener listener) {
        this.enterListener = listener;
    }

    public void setOnExitListener(OnExitListener listener) {
        this.exitListener = listener;
    }

    int getResumedHash() {
        return this.resumedHash;
    }

    int getStartedCount() {
        return this.startedHashes.size();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == null) return;
        Logger.debug(TAG, String.format("%s started (%s)", activity.getClass().getName(), activity.getClass().hashCode()));
        this.startedHashes.add(activity.getClass().hashCode());
        // A size of 1 right after adding means the list was empty before, for example going from 0
        // to 1 on launch or on return from background.
        if (this.getStartedCount() == 1) {
            if (false == DeviceUtils.isSuppressed(activity.getApplicationContext())) {
                if (this.enterListener != null) {
                    this.enterListener.onEnter(activity);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) return;
        Logger.debug(TAG, String.format("%s resumed (%s)", activity.getClass().getName(), activity.getClass().hashCode()));
        this.resumedHash = activity.getClass().hashCode();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == null) return;
        Logger.debug(TAG, String.format("%s paused (%s)", activity.getClass().getName(), activity.getClass().hashCode()));
        // Cleared only when the paused class matches, so a late pause from a previous activity
        // does not wipe the hash set by a newer resume.
        if (activity.getClass().hashCode() == this.resumedHash) {
            this.resumedHash = 0;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == null) return;
        Logger.debug(TAG, String.format("%s stopped (%s)", activity.getClass().getName(), activity.getClass().hashCode()));
        // The cast to Integer selects remove(Object), which deletes one matching value. A plain
        // int would select remove(int) and treat the hash as an index.
        this.startedHashes.remove((Integer) activity.getClass().hashCode());
        if (this.startedHashes.isEmpty()) {
            if (this.exitListener != null) {
                this.exitListener.onExit(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


}
