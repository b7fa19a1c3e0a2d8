/*
 * The app implements this listener to hear a banner's load, open, close and click events, and
 * failures that carry a ResponseStatus.
 */
package com.belbelix.sdk.banner.listeners;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.belbelix.sdk.banner.BannerAd;
import com.belbelix.sdk.mediation.ResponseStatus;

/**
 * Provide callbacks for banner ads' lifecycle
 */
@Keep
public interface BannerAdCallback {

    void onAdLoaded(@NonNull BannerAd bannerAd);

    void onAdOpened(@NonNull BannerAd bannerAd);

    void onAdClosed(@NonNull BannerAd bannerAd);

    void onAdClicked(@NonNull BannerAd bannerAd);

    void onAdFailed(@NonNull BannerAd bannerAd, @NonNull ResponseStatus responseStatus);
}
