package com.belbelix.sdk.interstitial.listeners;

import androidx.annotation.Keep;

import com.belbelix.sdk.interstitial.InterstitialAd;
import com.belbelix.sdk.mediation.ResponseStatus;

/**
 * Methods of this Listener pass;
 * <li> an {@link InterstitialAd} object
 */
@Keep
@SuppressWarnings("unused")
public interface InterstitialAdCallback {

    /**
     * Called when interstitial ad is loaded and ready to be shown
     */
    void onAdLoaded(InterstitialAd interstitial);

    /**
     * Called when interstitial ad failed to load including {@link ResponseStatus} object of failure
     */
    void onAdFailed(InterstitialAd interstitial, ResponseStatus error);

    /**
     * Called when an interstitial ad is opened
     */
    void onAdOpened(InterstitialAd interstitial);

    /**
     * Called when interstitial ad is clicked
     */
    void onAdClicked(InterstitialAd interstitial);

    /**
     * Called when an interstitial is closed
     */
    void onAdClosed(InterstitialAd interstitial);

}
