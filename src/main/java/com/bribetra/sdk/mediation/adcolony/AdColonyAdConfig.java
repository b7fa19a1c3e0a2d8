/*
 * Reads the zone id from key "z" of an ad config JSON, turning a missing key into
 * InvalidAdConfigException that names AdColony.
 */
package com.bribetra.sdk.mediation.adcolony;

import com.bribetra.sdk.exception.mediation.InvalidAdConfigException;
import com.bribetra.sdk.mediation.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdColonyAdConfig extends AdConfig {

    // members
    public String zoneId;

    // interface

    public AdColonyAdConfig(JSONObject jsonObject) throws InvalidAdConfigException {
        super(jsonObject);
        try {
            // The adapter's show hands this value to a_2.a.
            this.zoneId = jsonObject.getString("z");
        } catch (JSONException e) {
            throw new InvalidAdConfigException(this.getNetworkName(), e);
        }

    }

    // surcharge

    @Override
    protected String getNetworkName() {
        return "AdColony";
    }
}
