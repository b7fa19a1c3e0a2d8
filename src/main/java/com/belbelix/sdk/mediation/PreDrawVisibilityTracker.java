/*
 * Drives visibility checks from the view hierarchy's pre-draw callbacks. When a view is added,
 * this object hooks itself onto the root view's ViewTreeObserver. Every pre-draw or addition
 * schedules one VisibilityCheckTask run 100 ms later on the main-looper handler.
 * visibilityScheduled merges bursts of frames into a single pending check and is cleared when that
 * check starts. The observer is held weakly and unhooked in destroy.
 */
package com.belbelix.sdk.mediation;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.util.Printer;
import android.view.View;
import android.view.ViewTreeObserver;

import com.belbelix.sdk.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressWarnings("WeakerAccess")
public class PreDrawVisibilityTracker extends VisibilityTracker implements ViewTreeObserver.OnPreDrawListener {
    private final Handler handler;
    private final PreDrawPollTask pollTask;
    private boolean visibilityScheduled;

    /**
     * Weak so the tracker doesn't keep a detached hierarchy's observer alive; it names the
     * observer this listener was last added to.
     */
    WeakReference<ViewTreeObserver> viewTreeObserverRef;
    /**
     * Counts pre-draw callbacks, used only by toString and dump.
     */
    private int preDrawCounter;

    PreDrawVisibilityTracker() {
        this(new WeakHashMap<View, VisibilityTracker.TrackingInfo>(10),
                new Handler(Looper.getMainLooper()));
    }

    PreDrawVisibilityTracker(@NonNull Map<View, VisibilityTracker.TrackingInfo> trackedViews, @NonNull Handler handler) {
        super(trackedViews);
        this.handler = handler;
        pollTask = new PreDrawPollTask();
    }

    @Override
    public void clear() {
        visibilityScheduled = false;
        // Removes the pending poll task, which postDelayed posts with what 0; the flag was reset
        // first so later callbacks can schedule.
        handler.removeMessages(0);
        super.clear();
    }

    @Override
    public void destroy() {
        if (viewTreeObserverRef != null) {
            ViewTreeObserver viewTreeObserver = viewTreeObserverRef.get();
            // A dead observer throws on listener removal, so it is only unhooked while alive.
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnPreDrawListener(this);
            }

            viewTreeObserverRef.clear();
        }
        super.destroy();
    }

    @Override
    protected void onViewAdded(@NonNull View view) {
        final View root = ViewUtils.getRootView(view);
        // A view without a root gets no observer; it stays tracked, but no poll is scheduled for
        // it here.
        if (null == root) {
            return;
        }

        ViewTreeObserver currentViewTreeObserver = root.getViewTreeObserver();
        ViewTreeObserver trackedViewTreeObserver = viewTreeObserverRef == null ? null : viewTreeObserverRef.get();
        // When the root's observer is already dead and none is held yet, nothing can deliver
        // pre-draws, so the add returns without scheduling.
        if (!currentViewTreeObserver.isAlive() && null == trackedViewTreeObserver) {
            return;
        }

        // The listener is added only when the root's observer differs from the remembered one, so
        // views sharing a hierarchy register it once.
        if (currentViewTreeObserver.isAlive() && !currentViewTreeObserver.equals(trackedViewTreeObserver)) {
            currentViewTreeObserver.addOnPreDrawListener(this);
            viewTreeObserverRef = new WeakReference<>(currentViewTreeObserver);
        }

        schedulePoll();
    }

    @Override
    public boolean onPreDraw() {
        preDrawCounter++;
        schedulePoll();
        // Returning true lets the frame draw; the check itself runs later on the handler.
        return true;
    }

    private void schedulePoll() {
        if (visibilityScheduled) {
            return;
        }
        visibilityScheduled = true;
        handler.postDelayed(pollTask, 100L);
    }

    @Override
    public void dump(Printer printer, String indent) {
        printer.println(indent + "PreDrawVisibilityTracker (" + toString() + ") {" + Integer.toHexString(System.identityHashCode(this)) + '}');

        for (Map.Entry<View, VisibilityTracker.TrackingInfo> entry : this.trackedViews.entrySet()) {
            if (entry.getKey() instanceof Dumpable) {
                ((Dumpable) entry.getKey()).dump(printer, indent + "  ");
            } else {
                printer.println(indent + "  " + entry.getKey().toString());
            }
        }
    }

    @Override
    public String toString() {
        return super.toString() + "preDrawCounter:" + preDrawCounter + ", visibilityScheduled:" + visibilityScheduled;
    }

    private class PreDrawPollTask extends VisibilityCheckTask {

        @Override
        public void run() {
            // Cleared before the check so a pre-draw during or after it can schedule the next run.
            visibilityScheduled = false;
            super.run();
        }
    }
}
