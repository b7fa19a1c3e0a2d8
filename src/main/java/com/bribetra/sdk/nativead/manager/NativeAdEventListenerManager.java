/*
 * Adapts the generic ad event interface to native ads by sending events through ListenerDispatcher
 * to two targets. A cache notification is sent to the Callback along with the stored
 * NativeAdListener. A load error is sent with the NativeAdListener as the target, and is then
 * handed to the Callback's onLoadError together with the error.
 */
package com.bribetra.sdk.nativead.manager;

import com.bribetra.sdk.NativeAdListener;
import com.bribetra.sdk.exception.ad.AdError;
import com.bribetra.sdk.manager.ad.AdEventListener;
import com.bribetra.sdk.util.ListenerDispatcher;
import com.bribetra.sdk.util.callback.ActionCallback;

public final class NativeAdEventListenerManager implements AdEventListener {

    public interface Callback {

        void onAdCached(NativeAdListener listener);

        void onLoadError(NativeAdListener listener, AdError adError);
    }

    public NativeAdListener listener;
    Callback clickManager;

    public NativeAdEventListenerManager(NativeAdListener listener, Callback clickManager) {
        this.listener = listener;
        this.clickManager = clickManager;
    }

    @Override
    public final void onAdCached(boolean fakeAd) {
        ListenerDispatcher.dispatch("NativeAdEventListenerManager.onAdCached", this.clickManager, new ActionCallback() {

            @Override
            public final void invoke(Object target) {
                ((Callback) target).onAdCached(NativeAdEventListenerManager.this.listener);
            }
        });
    }

    @Override
    public final void onLoadError(boolean interstitial, AdError error) {
        // The caller's interstitial flag is not passed on; false is always used.
        this.notifyLoadError(false, error);
    }

    @Override
    public final boolean hasListener() {
        // Only the NativeAdListener is checked; a Callback alone does not count as a listener.
        return this.listener != null;
    }

    @Override
    public final void notifyLoadError(boolean interstitial, final AdError error) {
        // error.message is read before anything is dispatched, so error must be non-null.
        new StringBuilder("onLoadError - ").append(error.message);

        // The target is the NativeAdListener itself, so the callback casts it back and passes it
        // to the Callback with the captured error.
        ListenerDispatcher.dispatch(this.listener, new ActionCallback() {
            @Override
            public final void invoke(Object target) {
                NativeAdEventListenerManager.this.clickManager.onLoadError((NativeAdListener) target, error);
            }
        });
    }
}
