/*
 * Parses the network-level settings for this provider. After the base class reads the JSON, the
 * string under key k is stored in key. An absent k is rethrown as a SettingsException named
 * Belbelix.
 */
package com.bribetra.sdk.mediation.belbelix;

import com.bribetra.sdk.exception.mediation.SettingsException;
import com.bribetra.sdk.mediation.MediationSettings;

import org.json.JSONException;
import org.json.JSONObject;

public final class BelbelixSettings extends MediationSettings {

    public String key;

    public BelbelixSettings(JSONObject rawConfig) throws SettingsException {
        super(rawConfig);

        try {
            this.key = rawConfig.getString("k");
        } catch (JSONException e) {
            throw new SettingsException("Belbelix", e);
        }
    }

    @Override
    protected final String getName() {
        return "Belbelix";
    }
}
