package com.belbelix.sdk.banner.mediation;

import android.app.Activity;
import androidx.annotation.NonNull;
import android.view.ViewGroup;

import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationConfig;
import com.belbelix.sdk.mediation.MediationLogger;

/**
 * {@link BannerMediationAdapterBuilder} is an abstraction for creation of {@link BannerMediationAdapter}.
 */
public interface BannerMediationAdapterBuilder {

    /**
     * Build {@link BannerMediationAdapter}.
     *
     * @param activity      the {@link Activity} to be used for context reference.
     * @param containerView is the {@link ViewGroup} to be used as the banner view container.
     * @param config        is the {@link MediationConfig} that contains global configurations.
     * @param adRequestData is the {@link AdRequestData} that wraps all the necessary data to be used
     *                      during the SDK mediation flow.
     * @param listener      is the {@link BannerMediationListener}.
     * @param logger        is the {@link MediationLogger}
     * @return the built {@link BannerMediationAdapter} instance.
     * @throws InvalidConfigurationException thrown when the builder misses or has invalid
     *                                       mandatory information.
     */
    @NonNull
    BannerMediationAdapter build(@NonNull Activity activity,
                                 @NonNull ViewGroup containerView,
                                 @NonNull MediationConfig config,
                                 @NonNull AdRequestData adRequestData,
                                 @NonNull BannerMediationListener listener,
                                 @NonNull MediationLogger logger)
            throws InvalidConfigurationException;
}
