/*
 * Public interstitial facade that forwards every lifecycle call to an Interstitial. The
 * Interstitial is built for either the default ad unit or one given by the caller. The nested
 * callback interface lists the events reported back to the app, and setPresageInterstitialCallback
 * passes it straight to the Interstitial.
 */
package io.presage.ads;

import android.content.Context;

import io.presage.ads.impl.Interstitial;
import io.presage.provider.PresageProvider;

public class PresageInterstitial extends PresageAd {
    private Interstitial ad;

    public PresageInterstitial(Context context) {
        // This path skips the base id check and leaves getAdUnitId null, while the Interstitial
        // receives "K_default" for API key K.
        super(context);
        String adunit = String.format("%s_default", PresageProvider.readApiKey(context));
        ad = new Interstitial(context, adunit);
    }

    public PresageInterstitial(Context context, String adunit) {
        // The base constructor throws IllegalArgumentException for an invalid id before any
        // Interstitial is created.
        super(context, adunit);
        ad = new Interstitial(context, adunit);
    }

    @Override
    public void adToServe() {
        ad.adToServe();
    }

    @Override
    public void load() {
        ad.load();
    }

    @Override
    public void load(int maxLoadDelay) {
        ad.load(maxLoadDelay);
    }

    @Override
    public boolean canShow() {
        return ad.canShow();
    }

    @Override
    public void show() {
        ad.show();
    }

    @Override
    public void destroy() {
        ad.destroy();
    }

    public void setPresageInterstitialCallback(PresageInterstitialCallback callback) {
        ad.setCallback(callback);
    }

    public interface PresageInterstitialCallback {
        void onAdLoaded();

        void onAdAvailable();

        void onAdNotAvailable();

        void onAdError(int code);

        void onAdDisplayed();

        void onAdClosed();
    }
}
