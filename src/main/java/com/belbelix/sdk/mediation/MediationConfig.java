package com.belbelix.sdk.mediation;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Interface definition for the mediation external network
 */
@Keep
public interface MediationConfig {

    /**
     * @return the external network name
     */
    @NonNull
    String name();

    /**
     * @return the external network alternative names in case is different from sdk
     */
    @NonNull
    List<String> names();

    /**
     * @return the ad adapters's external network availability
     */
    boolean available();

    /**
     * @return the banner network factory class name
     */
    @NonNull
    String getBannerAdapterBuilder();

    /**
     * @return the interstitial network factory class name
     */
    @Nullable
    String getInterstitialAdapterBuilder();

    /**
     * @return the video network factory class name
     */
    @Nullable
    String getVideoAdapterBuilder();

    /**
     * @return the native network factory class name
     */
    @Nullable
    String getNativeAdapterBuilder();

}
