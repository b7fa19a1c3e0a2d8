package com.belbelix.sdk.interstitial.mediation;

import com.belbelix.sdk.mediation.MediationListener;

/**
 * A listener for the {@link InterstitialMediationAdapter}
 */
public interface InterstitialMediationListener extends MediationListener {

}
