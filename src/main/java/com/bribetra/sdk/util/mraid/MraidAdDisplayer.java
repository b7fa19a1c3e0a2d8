/*
 * Opens links and videos requested by an MRAID ad through Android ACTION_VIEW intents, gated by an
 * ActivityGuard and preceded by click recording. Both public methods follow the same order:
 * isReady checks the guard, recordClick logs the click and decides whether to continue, then
 * beforeOpen, startActivity and afterOpen run in sequence. The ad's suppressClickThrough flag can
 * stop the launch after the click has been recorded.
 */
package com.bribetra.sdk.util.mraid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bribetra.sdk.manager.tracking.click.ClickTracker;
import com.bribetra.sdk.mediation.internal.InternalAd;
import com.bribetra.sdk.util.AdLogger;
import com.bribetra.sdk.util.activity.ActivityGuard;

/**
 * Utility that helps with opening features requested by an MRAID ad.
 */
public final class MraidAdDisplayer {

    private Context context = null;
    private InternalAd ad = null;
    private ActivityGuard activityGuard = null;
    private ClickTracker tracker = null;

    public MraidAdDisplayer(Context context, InternalAd internalAd, ActivityGuard activityGuard, ClickTracker tracker) {
        this.context = context;
        this.ad = internalAd;
        this.activityGuard = activityGuard;
        this.tracker = tracker;
    }

    /**
     * Both conditions must hold, so a disabled guard blocks every open, whatever canOpen would
     * say.
     */
    private boolean isReady() {
        if (!this.activityGuard.isEnabled()) {
            return false;
        }

        if (!this.activityGuard.canOpen()) {
            return false;
        }

        return true;
    }

    /**
     * Registers a click and tells whether the URI may still be opened.
     */
    private boolean recordClick(Uri uri) {
        // The outer check decides whether suppressClickThrough applies at all; when tracking is
        // disabled the URI always opens.
        if (this.tracker.isEnabled()) {
            ClickTracker tracker = this.tracker;
            String url = uri.toString();
            if (tracker.isEnabled()) {
                ClickTracker.ClickRecord record = new ClickTracker.ClickRecord((byte) 0);
                record.uri = url;
                // Milliseconds since the tracker's startTime, for example a start of 1000 and a
                // current time of 4500 give 3500.
                record.elapsedTime = System.currentTimeMillis() - tracker.startTime;
                // The add holds the records list's lock, so it is serialized with any other code
                // that synchronizes on the same list.
                synchronized (tracker.records) {
                    tracker.records.add(record);
                }
                tracker.flush();
            }
            return !this.ad.suppressClickThrough;
        }
        return true;
    }

    /**
     * Opens the requested URI in the browser, if the activity guard allows it.
     */
    public final void openUri(Uri uri) {
        if (!this.isReady()) {
            return;
        }

        if (!this.recordClick(uri)) return;

        // afterOpen always follows beforeOpen here, even when startActivity throws, because the
        // exception is caught and only logged.
        this.activityGuard.beforeOpen();
        Intent callbrowser = new Intent(Intent.ACTION_VIEW, uri);
        try {
            this.context.startActivity(callbrowser);
        } catch (Exception e) {
            AdLogger.error("MRAIDAdDisplayer.openUri()", e);
        }
        this.activityGuard.afterOpen();
    }

    /**
     * Plays the video designated by the URI on a native media player, if the
     * activity guard allows it.
     */
    public final void playVideo(Uri uri) {
        if (!this.isReady()) {
            return;
        }

        if (!this.recordClick(uri)) return;

        this.activityGuard.beforeOpen();
        Intent callVideo = new Intent(Intent.ACTION_VIEW, uri);
        // The MIME type is always video/mp4 whatever the URI points to, so the intent resolves to
        // apps that handle that type.
        callVideo.setDataAndType(uri, "video/mp4");
        try {
            this.context.startActivity(callVideo);
        } catch (Exception e) {
            AdLogger.error("MRAIDAdDisplayer.playVideo()", e);
        }
        this.activityGuard.afterOpen();
    }

}
