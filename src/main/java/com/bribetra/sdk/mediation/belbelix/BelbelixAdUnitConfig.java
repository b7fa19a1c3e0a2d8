/*
 * Parses one ad unit's config. After the base class reads the JSON, the string under key p becomes
 * placementId, which every adapter passes to the SDK pool. An absent p becomes a ConfigException
 * named Belbelix.
 */
package com.bribetra.sdk.mediation.belbelix;

import com.bribetra.sdk.exception.mediation.ConfigException;
import com.bribetra.sdk.mediation.AdUnitConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class BelbelixAdUnitConfig extends AdUnitConfig {

    public String placementId;

    public BelbelixAdUnitConfig(JSONObject config) throws ConfigException {
        super(config);

        try {
            this.placementId = config.getString("p");
        } catch (JSONException e) {
            throw new ConfigException("Belbelix", e);
        }
    }

    @Override
    protected final String getName() {
        return "Belbelix";
    }
}
