package com.belbelix.sdk.mediation;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The common interface for mediation adapter to invoke events.
 */
public interface MediationListener {

    /**
     * Called when the adapter has started sending data to fetch a new ad.
     */
    void onStartLoad();

    /**
     * Called when the adapter has finished loading an ad.
     */
    void onBannerLoaded();

    /**
     * Called when the adapter has received an ad and the ad loading was successful.
     */
    void onBannerShow();

    /**
     * Called when the adapter has received an ad and the ad loading was successful.
     */
    void onBannerShow(@NonNull List<String> impressionTrackers);

    /**
     * Called when the banner has been clicked by the user and the handling has been taken.
     */
    void onBannerClicked();

    /**
     * Called when the banner has been clicked by the user and the handling has been taken.
     */
    void onBannerClicked(@NonNull List<String> clickTrackers, @NonNull List<String> impressionTrackers);

    /**
     * Called when the adapter has failed to fetch an ad for display.
     */
    void onFailedToLoad(@NonNull AdapterStatus status);

    /**
     * Called when the banner is being closed.
     */
    void onBannerClose();

}
