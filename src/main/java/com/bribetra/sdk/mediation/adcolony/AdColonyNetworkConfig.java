/*
 * Parses the network config JSON into an app id from key "k" and a list of zone ids from key "z".
 * A missing key or wrong type is wrapped in InvalidNetworkConfigException.
 */
package com.bribetra.sdk.mediation.adcolony;

import java.util.ArrayList;
import java.util.List;

import com.bribetra.sdk.exception.mediation.InvalidNetworkConfigException;
import com.bribetra.sdk.mediation.NetworkConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdColonyNetworkConfig extends NetworkConfig {

    // members

    public String appId;
    /**
     * Initialized before the constructor body runs, so an empty "z" array leaves an empty list,
     * never null.
     */
    public List<String> zones = new ArrayList<String>();

    // interface

    public AdColonyNetworkConfig(JSONObject jsonObject) throws InvalidNetworkConfigException {
        super(jsonObject);

        try {
            this.appId = jsonObject.getString("k");

            JSONArray zones = jsonObject.getJSONArray("z");
            for (int i = 0; i < zones.length(); i++) {
                this.zones.add(zones.getString(i));
            }

        } catch (JSONException e) {
            // The original JSONException is kept as the cause.
            throw new InvalidNetworkConfigException(this.getNetworkName(), e);
        }

    }

    // surcharge

    @Override
    protected String getNetworkName() {
        return "AdColony";
    }
}
