/*
 * Forwards video playback events for one native ad to its adapter and sends each non-repeatable
 * event type at most once. The set of types already sent lives in the instance, and trackEvent is
 * synchronized, so concurrent calls cannot both send the same one-shot type.
 */
package com.bribetra.sdk.nativead.manager;

import com.bribetra.sdk.mediation.nativead.NativeAdHolder;
import com.bribetra.sdk.model.ad.VideoTrackingEvent;
import com.bribetra.sdk.util.ListenerDispatcher;
import com.bribetra.sdk.util.callback.ActionCallback;

import java.util.HashSet;
import java.util.Set;

public final class NativeAdVideoEventTrackingManager {

    public NativeAdVideoEventTrackingManager(NativeAdHolder ad) {
        this.ad = ad;
    }

    private NativeAdHolder ad;

    private Set<VideoTrackingEvent.VideoEventType> trackedEvents = new HashSet<>();

    public final synchronized void trackEvent(final VideoTrackingEvent event) {
        // Repeatable types skip the duplicate check. Example: a second non-repeatable event of the
        // same type returns here and is not dispatched.
        boolean forceTracking = event.type.repeatable;

        if (!forceTracking && this.trackedEvents.contains(event.type)) {
            return;
        }

        // The type is recorded before dispatching, so it counts as sent even if the dispatch
        // fails.
        this.trackedEvents.add(event.type);
        Object[] logArgs = {event.type, this.ad.getTitle()};

        ListenerDispatcher.dispatch("NativeAdVideoEventTrackingManager.trackVideoEvent", this.ad, new ActionCallback() {
            @Override
            public final void invoke(Object target) {
                NativeAdHolder t = (NativeAdHolder) target;

                t.adapter.loadAd(t, event);
            }
        });
    }
}
