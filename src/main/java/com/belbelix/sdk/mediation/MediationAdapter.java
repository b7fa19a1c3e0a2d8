package com.belbelix.sdk.mediation;

/**
 * The interface for all mediation adapters to be implemented.
 */
public interface MediationAdapter {
    /**
     * Called by mediation on sdk's activity callback - onPause
     */
    void onActivityPaused();

    /**
     * Called by mediation on sdk's activity callback - onResume
     */
    void onActivityResumed();

    /**
     * Called by mediation on sdk's activity callback - onDestroy
     */
    void onActivityDestroyed();

    /**
     * Causes the adapter to interrupt ad loading.
     */
    void interruptLoadAd();

    /**
     * Loads an ad from a mediated network
     */
    void loadAd();

    /**
     * Invalidates a used ad
     */
    void invalidateAd();
}
