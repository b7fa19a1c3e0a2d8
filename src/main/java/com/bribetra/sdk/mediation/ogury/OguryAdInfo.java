/*
 * Reads Ogury's per-placement ad settings, in which the ad unit id under 'aui' is optional.
 */
package com.bribetra.sdk.mediation.ogury;

import com.bribetra.sdk.exception.config.InvalidAdConfigException;
import com.bribetra.sdk.mediation.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class OguryAdInfo extends AdInfo {

    /**
     * Stays null when 'aui' is absent, and OguryInterstitialAdapter.load then builds the
     * interstitial without an ad unit.
     */
    public String adUnitId = null;

    public OguryAdInfo(JSONObject adInfo) throws InvalidAdConfigException {
        super(adInfo);

        try {
            // The has check stops an absent key from throwing; only a present but unreadable value
            // raises InvalidAdConfigException.
            if (adInfo.has("aui")) {
                this.adUnitId = adInfo.getString("aui");
            }
        } catch (JSONException e) {
            throw new InvalidAdConfigException("Ogury", e);
        }
    }

    @Override
    protected final String getNetworkName() {
        return "Ogury";
    }

}
