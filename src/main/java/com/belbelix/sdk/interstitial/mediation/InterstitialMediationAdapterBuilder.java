package com.belbelix.sdk.interstitial.mediation;

import android.app.Activity;
import androidx.annotation.Keep;

import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationConfig;
import com.belbelix.sdk.mediation.MediationLogger;

/**
 * Adapter builder for {@link InterstitialMediationAdapter}
 */
@Keep
public interface InterstitialMediationAdapterBuilder {

    /**
     * Just build the {@link InterstitialMediationAdapter} adapter. <b>DON'T LOAD IT YET.</b>
     *
     * @param activity          The activity which will host the InterstitialAd.
     * @param mediationConfig   {@link MediationConfig} config used to build the adapter
     * @param adRequestData     Ad request data similar to what it is used for a normal Ad request.
     * @param mediationListener The mediation listener that will be notified on mediation lifecycle changes.
     *
     * @throws InvalidConfigurationException Something went wrong while setting up the adapter.
     */
    @SuppressWarnings("unused")
    InterstitialMediationAdapter build(Activity activity,
                                       MediationConfig mediationConfig,
                                       AdRequestData adRequestData,
                                       InterstitialMediationListener mediationListener,
                                       MediationLogger mediationLogger) throws InvalidConfigurationException;
}
