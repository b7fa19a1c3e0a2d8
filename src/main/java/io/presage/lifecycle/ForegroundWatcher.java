/*
 * Turns activity lifecycle events and the system's close-dialogs broadcast into foreground,
 * background and home-pressed calls on the inherited listener. start() must run once to wire
 * everything up. It reports foreground at once if the process is already foreground. It then hooks
 * an ActivityTracker into the application, so the first started activity yields onForeground,
 * unless foreground was already reported, and the last stopped one yields onBackground. The
 * home-key receiver reads the tracker's resumed hash, so the two share that state, and a home press
 * counts only while that hash is non-zero.
 */
package io.presage.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.presage.util.Logger;

import java.util.List;

public class ForegroundWatcher extends AppStateWatcher {
    public static final String TAG = "BenimaruNikaido";

    private Application application;
    private ActivityTracker activityTracker;
    private BroadcastReceiver homeKeyReceiver;
    /**
     * Set once foreground has been reported and cleared on background, so an activity started
     * while already foreground reports nothing.
     */
    private boolean inForeground;

    public ForegroundWatcher(Application application, AppStateListener listener) {
        super(listener);
        this.application = application;
    }

    @Override
    public void start() {
        // Built before anything is registered, so the callbacks and the receiver always find a
        // tracker. Its started list begins empty whatever is already on screen.
        activityTracker = new ActivityTracker();

        // Covers starting while already visible, when no start callback will come for the current
        // activities. No activity is known here, so null is passed.
        if (this.isAppInForeground()) {
            inForeground = true;
            if (this.listener != null) {
                this.listener.onForeground(null);
            }
        }

        activityTracker.setOnEnterListener(new ActivityTracker.OnEnterListener() {
            @Override
            public void onEnter(Activity activity) {
                Logger.debug(TAG, String.format("onEnter %s", activity.getClass().getName()));
                if (!inForeground && ForegroundWatcher.this.listener != null) {
                    ForegroundWatcher.this.listener.onForeground(activity);
                }
                inForeground = true;
            }
        });

        activityTracker.setOnExitListener(new ActivityTracker.OnExitListener() {
            @Override
            public void onExit(Activity activity) {
                inForeground = false;
                ForegroundWatcher.this.listener.onBackground(activity);
            }
        });

        // Reports the home key only while one of our activities is resumed
        this.homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // This broadcast also fires when other dialogs close. Only the "homekey" reason
                // extra is acted on, and the listener gets null because the broadcast carries no
                // activity.
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent.getStringExtra("reason");
                    if ("homekey".equals(reason)) {
                        if (ForegroundWatcher.this.activityTracker.getResumedHash() != 0) {
                            Logger.debug(TAG, "Home key pressed from one of our activities");
                            ForegroundWatcher.this.listener.onHomePressed(null);
                        }
                    }
                }
            }
        };

        application.registerActivityLifecycleCallbacks(activityTracker);
        // Any exception from registering is logged and swallowed, so lifecycle callbacks stay
        // active without home-key reports.
        try {
            application.registerReceiver(this.homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            Logger.error(TAG, "register ACTION_CLOSE_SYSTEM_DIALOGS error", e);
        }
    }

    /**
     * Scans running processes for one whose name contains the package name and whose importance is
     * foreground. contains() also matches secondary processes named as the package plus a suffix.
     * A null process list gives false.
     */
    private boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) this.application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : procs) {
            if (p.processName.contains(application.getPackageName())) {
                if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}
