package com.belbelix.sdk.nativeassets.listeners;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.nativeassets.NativeAssetsAd;
import com.belbelix.sdk.nativeassets.model.NativeAssets;

/**
 * The listener for notifications about events in the lifecycle of a {@link NativeAssetsAd} object.
 */
@Keep
public interface NativeAssetsAdCallback {

    /**
     * This is called when a {@link NativeAssetsAd} has finished loading ad data.
     *
     * @param nativeAdsAd the {@link NativeAssetsAd} that loaded data.
     * @param ad          that we load.
     */
    void onAdLoaded(@NonNull NativeAssetsAd nativeAdsAd, @NonNull NativeAssets ad);

    /**
     * This is called when a {@link NativeAssetsAd} has failed to load ad data.
     *
     * @param nativeAdsAd the {@link NativeAssetsAd} that failed to load data.
     * @param status      A {@link ResponseStatus} indicating the status of the loading.
     */
    void onAdFailed(@NonNull NativeAssetsAd nativeAdsAd, @NonNull ResponseStatus status);

    /**
     * This is called when an ad provided by {@link NativeAssetsAd} is opened.
     *
     * @param nativeAdsAd the {@link NativeAssetsAd} for which an ad was opened.
     */
    void onAdOpened(@NonNull NativeAssetsAd nativeAdsAd);

    /**
     * This is called when an ad provided by {@link NativeAssetsAd} is clicked.
     *
     * @param nativeAdsAd the {@link NativeAssetsAd} for which an ad was clicked.
     */
    void onAdClicked(@NonNull NativeAssetsAd nativeAdsAd);
}
