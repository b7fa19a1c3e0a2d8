/*
 * Runs visibility checks on a one-thread scheduled executor instead of the UI draw cycle. Adding a
 * view starts a fixed-delay poll that begins at once and repeats 100 ms after each run ends. The
 * poll stops itself when no views remain tracked, and the next addition starts it again.
 */
package com.belbelix.sdk.mediation;

import androidx.annotation.NonNull;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScheduledVisibilityTracker extends VisibilityTracker {

    private final ScheduledExecutorService executor;
    /**
     * Prevents two polling schedules; compareAndSet makes the switch atomic between the executor
     * thread and callers.
     */
    private final AtomicBoolean scheduled;
    private final Runnable pollTask;
    private ScheduledFuture<?> scheduledFuture;

    public ScheduledVisibilityTracker() {
        super();
        executor = Executors.newScheduledThreadPool(1);
        scheduled = new AtomicBoolean(false);
        pollTask = new ScheduledPollTask();
    }

    @Override
    public void destroy() {
        unschedule();
        super.destroy();
        executor.shutdownNow();
    }

    @Override
    protected void onViewAdded(@NonNull View view) {
        schedule();
    }

    private void schedule() {
        // The plain get is a cheap early exit; compareAndSet decides any race, so only one caller
        // schedules.
        if (!scheduled.get() && scheduled.compareAndSet(false, true)) {
            scheduledFuture = executor.scheduleWithFixedDelay(pollTask,
                    0L,
                    100L,
                    TimeUnit.MILLISECONDS);
        }
    }

    private void unschedule() {
        if (scheduled.get() && scheduled.compareAndSet(true, false)) {
            if (scheduledFuture != null) {
                // cancel(true) may interrupt a run in progress.
                scheduledFuture.cancel(true);
            }
        }
    }

    private class ScheduledPollTask extends VisibilityCheckTask {
        @Override
        public void run() {
            super.run();
            // Checked after each run, so an empty map stops polling; a view added afterwards goes
            // through schedule() again.
            if (ScheduledVisibilityTracker.this.trackedViews.isEmpty()) {
                unschedule();
                if (!ScheduledVisibilityTracker.this.trackedViews.isEmpty()) {
                    schedule();
                }
            }
        }
    }

}
