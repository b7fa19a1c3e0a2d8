/*
 * Records an ad impression once a tracked view has been reported visible and its options' checking
 * time has passed. addView registers the view in trackedViews and with a VisibilityTracker. The
 * tracker's listener moves views it reports visible into pollingViews, drops the ones it reports
 * as handled, and schedules a poll on the handler. Each poll runs 250 ms later: it fires
 * recordImpression for elapsed entries, removes those views everywhere, and reschedules while
 * anything is still polled. Both maps are weak on the view, and the default constructor binds the
 * handler to the main looper, where the polls run.
 */
package com.belbelix.sdk.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import android.util.Printer;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A class which tracks when {@link View}s stay visible long enough to record an impression.
 * Views are kept in the weak {@link View} cache {@link #trackedViews} and their visibility
 * is reported by a {@link VisibilityTracker}.
 * <p>
 * Visible views are polled until their {@link ImpressionOptions} checking time has elapsed,
 * then their impression is recorded.
 */
public class ImpressionTracker {
    private final VisibilityTracker visibilityTracker;
    /**
     * Views registered through addView with their impression data; only views present here are
     * moved into pollingViews.
     */
    private final Map<View, TrackedImpression> trackedViews;
    private final Handler handler;
    /**
     * Views currently reported visible and waiting for their checking time; each poll scans this
     * map.
     */
    private final Map<View, TrackedImpression> pollingViews;
    /**
     * True from schedulePoll until the poll task starts, so repeated visibility callbacks post
     * only one pending poll.
     */
    private boolean pollingScheduled;
    private final ImpressionTracker.ImpressionPollTask pollingRunnable;
    VisibilityTracker.Listener listener;

    public ImpressionTracker(Context context) {

        this(new WeakHashMap<View, TrackedImpression>(),
                new WeakHashMap<View, TrackedImpression>(), VisibilityTracker.build(context), new Handler(Looper.getMainLooper()));
    }

    @SuppressWarnings("WeakerAccess")
    ImpressionTracker(@NonNull Map<View, TrackedImpression> trackedViews,
                      @NonNull Map<View, TrackedImpression> pollingViews,
                      @NonNull VisibilityTracker visibilityTracker,
                      @NonNull Handler handler) {

        this.trackedViews = trackedViews;
        this.pollingViews = pollingViews;
        this.visibilityTracker = visibilityTracker;

        // handledViews are treated as hidden: they leave pollingViews but stay tracked, so a later
        // visible report resumes polling. A poll is scheduled after every callback, even when both
        // lists are empty.
        this.listener = new VisibilityTracker.Listener() {

            @Override
            public void onVisibilityChanged(@NonNull List<View> visibleViews, @NonNull List<View> handledViews) {
                for (View view : visibleViews) {
                    onViewVisible(view);
                }
                for (View view : handledViews) {
                    onViewHidden(view);
                }
                schedulePoll();
            }
        };

        this.visibilityTracker.setListener(listener);
        this.handler = handler;
        this.pollingRunnable = new ImpressionPollTask();
    }

    public void addView(@NonNull View view, @NonNull ImpressionInterface impression,
                        @NonNull VisibilityChecker checker, @NonNull ImpressionOptions options) {
        trackView(view, new TrackedImpression(impression, checker, options));
    }

    @SuppressWarnings("WeakerAccess")
    void trackView(@NonNull View view, @NonNull TrackedImpression trackedImpression) {
        // Re-adding the same TrackedImpression instance is a no-op. Any other instance replaces
        // the old registration, and an impression that is already recorded only clears the view
        // from tracking.
        if (trackedViews.get(view) == trackedImpression) {
            return;
        }
        removeView(view);
        if (trackedImpression.impression.isImpressionRecorded()) {
            return;
        }

        trackedViews.put(view, trackedImpression);
        visibilityTracker.addView(view, trackedImpression.checker, trackedImpression.options);
    }

    public void removeView(@NonNull View view) {
        trackedViews.remove(view);
        pollingViews.remove(view);
        visibilityTracker.removeView(view);
    }

    public void clear() {
        trackedViews.clear();
        pollingViews.clear();
        visibilityTracker.clear();
        // Drops the pending poll runnable, which postDelayed posts with what 0; resetting the flag
        // lets the next callback schedule again.
        handler.removeMessages(0);
        pollingScheduled = false;
    }

    public void destroy() {
        // Clearing first also cancels a pending poll before the visibility tracker is destroyed.
        clear();
        visibilityTracker.destroy();
        listener = null;
    }

    @SuppressWarnings("WeakerAccess")
    void schedulePoll() {
        if (pollingScheduled) {
            return;
        }
        pollingScheduled = true;
        handler.postDelayed(pollingRunnable, 250);
    }

    private void onViewVisible(@NonNull View view) {
        TrackedImpression trackedImpression = trackedViews.get(view);
        // A view reported visible but absent from trackedViews is unregistered everywhere, so the
        // visibility tracker stops reporting it.
        if (trackedImpression == null) {
            removeView(view);
            return;
        }

        // Start polling the view unless it is already polled with the same impression.
        TrackedImpression pollingLookupIfExists = pollingViews.get(view);
        // TrackedImpression doesn't override equals, so this compares instances; a repeat report
        // with the same instance keeps the existing entry.
        if (pollingLookupIfExists == null || !trackedImpression.equals(pollingLookupIfExists)) {
            trackedImpression.startTime = SystemClock.uptimeMillis();
            pollingViews.put(view, trackedImpression);
        }
    }

    private void onViewHidden(@NonNull View view) {
        pollingViews.remove(view);
    }

    public void dump(Printer printer, String indent) {
        printer.println(indent + "ImpressionTracker(pollingScheduled:" + pollingScheduled + ") {" + Integer.toHexString(System.identityHashCode(this)) + "}");

        printer.println(indent + "  trackedViews:");
        for (Map.Entry<View, TrackedImpression> entry : trackedViews.entrySet()) {
            // Views implementing Dumpable print their own state; others print toString().
            if (entry.getKey() instanceof Dumpable) {
                ((Dumpable) entry.getKey()).dump(printer, indent + "    ");
            } else {
                printer.println(indent + "    " + entry.getKey().toString());
            }
        }

        printer.println(indent + "  pollingViews:");
        for (Map.Entry<View, TrackedImpression> entry : pollingViews.entrySet()) {
            if (entry.getKey() instanceof Dumpable) {
                ((Dumpable) entry.getKey()).dump(printer, indent + "    ");
            } else {
                printer.println(indent + "    " + entry.getKey().toString());
            }
        }

        visibilityTracker.dump(printer, indent + "  ");
    }

    /**
     * Per-view registration. startTime is taken when the instance is built in addView and reset
     * whenever the view starts being polled, so the checking time counts from when it became visible.
     */
    static class TrackedImpression {
        final ImpressionInterface impression;
        final VisibilityChecker checker;
        final ImpressionOptions options;

        long startTime;

        TrackedImpression(@NonNull ImpressionInterface impression, @NonNull VisibilityChecker checker,
                          @NonNull ImpressionOptions options) {
            this.impression = impression;
            this.checker = checker;
            this.options = options;
            this.startTime = SystemClock.uptimeMillis();
        }

        boolean isCheckingTimeElapsed() {
            // Uses uptimeMillis, which pauses in deep sleep. Example: started at 10000 with
            // checkingTime 500, a poll at 10400 keeps waiting and one at 10510 records.
            return SystemClock.uptimeMillis() - startTime >= options.checkingTime;
        }
    }

    class ImpressionPollTask implements Runnable {

        /**
         * Reused between runs and emptied at the end of each run.
         */
        private final ArrayList<View> viewsToRemove;

        ImpressionPollTask() {
            this.viewsToRemove = new ArrayList<>();
        }

        @Override
        public void run() {
            // Reset before the scan so the schedulePoll at the end, or one from a callback, can
            // post the next run.
            pollingScheduled = false;

            for (Map.Entry<View, TrackedImpression> entry : pollingViews.entrySet()) {
                TrackedImpression trackedImpression = entry.getValue();
                if (!trackedImpression.isCheckingTimeElapsed()) {
                    continue;
                }
                View view = entry.getKey();
                // Skips firing again when the impression is already recorded; the view is removed
                // either way.
                if (!trackedImpression.impression.isImpressionRecorded()) {
                    trackedImpression.impression.recordImpression(view);
                }

                viewsToRemove.add(view);
            }

            // Removal happens after the loop because removing from pollingViews while iterating
            // its entry set would throw ConcurrentModificationException.
            for (View view : viewsToRemove) {
                removeView(view);
            }
            viewsToRemove.clear();

            // Views still waiting keep the 250 ms cycle going; once the map is empty, polling
            // stops until the next visibility callback.
            if (!pollingViews.isEmpty()) {
                schedulePoll();
            }
        }
    }

    /**
     * Interface definition for a callback to be invoked when the impression was validated successfully.
     */
    public interface ImpressionInterface {

        /**
         * Checks whether the impression has been fired.
         *
         * @return true if impression has been fired, otherwise false
         */
        boolean isImpressionRecorded();

        /**
         * Fires the impression event.
         *
         * @param view {@link View} to record impression from.
         */
        void recordImpression(@NonNull View view);
    }
}
