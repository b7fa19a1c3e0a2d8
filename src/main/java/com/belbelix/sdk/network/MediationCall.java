/*
 * Mediation request built on HandshakeRequest. It posts to the mediation URL for the unit, adds
 * the ad placement and its size to the base request JSON, and parses the reply into a
 * MediationResponse. An empty reply puts the unit's storage into do-not-disturb.
 */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.Belbelix;
import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.MediationResponse;
import com.belbelix.sdk.network.parsers.ParsedResponse;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import java.util.Collections;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediationCall extends HandshakeRequest {

    /**
     * Used only to compute the "size" object of adPlace through RequestJsonFactory.
     */
    private final BannerSize bannerSize;

    public MediationCall(String unitId,
                  Set<String> activeAdapters,
                  AdType adType,
                  BannerSize bannerSize,
                  AdUnitStorage storage,
                  HttpClient httpClient) {
        super(unitId, activeAdapters, adType, storage, httpClient);
        this.bannerSize = bannerSize;
    }

    @Override
    protected String getEndpoint(Context context) {
        return EndpointUrls.mediationUrl(unitId);
    }

    @Override
    protected void onEmptyResponse() {
        // mediation specific
        storage.setDoNotDisturbByEmptyResponse();
    }

    @Override
    protected JSONObject buildRequestJson(Context context) throws JSONException {
        // adPlace carries the unit id and a width and height that depend on both bannerSize and
        // adType; for example, video sizes are sent in landscape order.
        final JSONObject json = super.buildRequestJson(context)
                .put("adPlace", RequestJsonFactory.buildAdPlaceJson(context, unitId, bannerSize, adType));
        if (Belbelix.isTestMode()) {
            json.put("parameters", new JSONArray(Collections.singletonList("TEST_MODE")));
        }
        return json;
    }

    @Override
    protected ParsedResponse parseResponse(String content) throws ResponseParsingException {
        return parseMediation(content);
    }

    /**
     * Protected and typed as MediationResponse, so an override can change the parsing while
     * callers of this method keep the narrower type.
     */
    protected MediationResponse parseMediation(String content) throws ResponseParsingException {
        return new MediationResponse.Builder(content).build();
    }
}
