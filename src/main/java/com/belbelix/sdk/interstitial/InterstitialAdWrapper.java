/*
 * Wraps an interstitial ad so that it can be stored in InterstitialAdSource, forwarding showing
 * and callback access straight to the wrapped ad. Because the callback lives on the wrapped ad,
 * setting it through the wrapper or directly on the ad has the same effect.
 */
package com.belbelix.sdk.interstitial;

import com.belbelix.sdk.base.AdSourceWrapper;
import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;

/**
 * A {@link AdSourceWrapper} instance for use in {@link InterstitialAdSource}
 */
class InterstitialAdWrapper extends AdSourceWrapper<InterstitialAd> implements InterstitialAd {

    /**
     * Constructor for the interstitial ad wrapper
     *
     * @param ad     the ad
     * @param source the ad source
     */
    InterstitialAdWrapper(InterstitialAd ad, InterstitialAdSource source) {
        super(ad, source);
    }

    @Override
    public void showAd() {
        ad.showAd();
    }

    @Override
    public InterstitialAdCallback getCallback() {
        return ad.getCallback();
    }

    @Override
    public void setCallback(InterstitialAdCallback callback) {
        ad.setCallback(callback);
    }
}
