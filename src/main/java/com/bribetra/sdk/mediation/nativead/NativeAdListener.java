package com.bribetra.sdk.mediation.nativead;

import com.bribetra.sdk.NativeAd;

/**
 * Listener notified with a {@link NativeAd}.
 */
public interface NativeAdListener {

    /**
     * Called once a {@link NativeAd} is ready.
     */
    void onAdReady(NativeAd nativeAd);

}
