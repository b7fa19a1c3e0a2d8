package com.belbelix.sdk.interstitial.mediation;

import com.belbelix.sdk.mediation.MediationAdapter;

/**
 * Interface that defines the contract of an Interstitial Mediation Adapter
 */
public interface InterstitialMediationAdapter extends MediationAdapter {

    /**
     * Show interstitial ad
     */
    void showAd();
}
