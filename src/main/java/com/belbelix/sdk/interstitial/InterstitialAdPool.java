/*
 * Entry point for getting interstitial ads. load asks a process-wide source for an existing
 * wrapper for the ad unit id, checked by a validator tied to the activity. If none comes back, it
 * builds and stores a new one. It then sets the given callback and starts a reload.
 */
package com.belbelix.sdk.interstitial;

import android.app.Activity;

import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;

public class InterstitialAdPool {

    private InterstitialAdPool() {
    }

    public static InterstitialAd load(Activity activity, String adUnitId) {
        // Passing null clears any callback already set on a reused ad, because obtainAd always
        // overwrites the callback.
        return load(activity, adUnitId, null);
    }

    public static InterstitialAd load(Activity activity, String adUnitId, InterstitialAdCallback callback) {
        InterstitialAd interstitialAd = obtainAd(activity, adUnitId, callback);
        // Every load call reloads, even when an existing ad was returned from the source.
        interstitialAd.reloadAd();
        return interstitialAd;
    }

    /**
     * Shared by all calls in the process and created with the default weak-reference cache.
     */
    private static final InterstitialAdSource source = new InterstitialAdSource(InterstitialAdCache.getDefault());

    private static InterstitialAd obtainAd(Activity activity, String adUnitId, InterstitialAdCallback callback) {

        // get (if exists) the interstitial ad from the source
        InterstitialAd wrapper = (InterstitialAd) source.get(adUnitId, new InterstitialAdContextValidator(activity));

        if (wrapper == null) {
            // there is no stored ad, so build a new one
            InterstitialAdImpl baseAd = new InterstitialAdImpl(activity, adUnitId);
            InterstitialAdWrapper adWrapper = new InterstitialAdWrapper(baseAd, source);
            wrapper = adWrapper;
            // store it in the source
            source.putAd(adWrapper);
        }

        // set the callback
        wrapper.setCallback(callback);
        return wrapper;
    }
}
