package com.belbelix.sdk.interstitial;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.LifecycleCallback;
import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;

/**
 * Interstitial Ad. Facilitates loading and showing interstitial ads.
 */
public interface InterstitialAd extends Ad, LifecycleCallback {

    /**
     * @param callback sets the ad callback
     */
    void setCallback(InterstitialAdCallback callback);

    /**
     * @see #setCallback(InterstitialAdCallback)
     * @return returns on ad callback
     */
    InterstitialAdCallback getCallback();

    /**
     * Shows an ad if it's ready.
     * <p>
     * If it's not ready, then the ad is not shown.
     */
    void showAd();
}
