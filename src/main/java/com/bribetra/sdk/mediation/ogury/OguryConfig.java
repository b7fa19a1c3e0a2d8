/*
 * Parses the Ogury network settings and requires an api key under 'k'; a missing value becomes an
 * InvalidNetworkConfigException tagged "Ogury".
 */
package com.bribetra.sdk.mediation.ogury;

import com.bribetra.sdk.exception.config.InvalidNetworkConfigException;
import com.bribetra.sdk.mediation.NetworkConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class OguryConfig extends NetworkConfig {

    public String apiKey;

    public OguryConfig(JSONObject configDetail) throws InvalidNetworkConfigException {
        super(configDetail);

        try {
            // getString throws JSONException when the key is absent, which is wrapped below.
            this.apiKey = configDetail.getString("k");
        } catch (JSONException e) {
            throw new InvalidNetworkConfigException("Ogury", e);
        }
    }

    @Override
    protected final String getNetworkName() {
        return "Ogury";
    }

}
