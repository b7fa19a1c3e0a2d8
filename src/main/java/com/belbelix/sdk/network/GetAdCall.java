/*
 * Requests ad content for one ad unit, using the shared request flow of HandshakeRequest. It
 * supplies the ad endpoint for the unit, adds the placement, request data and mediation token to
 * the JSON the parent builds, and parses the reply into a GetAdResponse.
 */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.Belbelix;
import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.GetAdResponse;
import com.belbelix.sdk.network.parsers.ParsedResponse;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import java.util.Collections;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves ad content
 */
public class GetAdCall extends HandshakeRequest {

    private final BannerSize bannerSize;

    private final String mediationToken;

    private final String requestData;

    public GetAdCall(String adUnitId,
                     Set<String> availableAdapters,
                     AdType adType,
                     BannerSize bannerSize,
                     String mediationToken,
                     String requestData,
                     AdUnitStorage storage,
                     HttpClient httpClient) {
        super(adUnitId, availableAdapters, adType, storage, httpClient);
        this.bannerSize = bannerSize;
        this.mediationToken = mediationToken;
        this.requestData = requestData;
    }

    @Override
    protected String getEndpoint(Context context) {
        // The URL depends only on the unit id.
        return EndpointUrls.getAdUrl(unitId);
    }

    @Override
    protected ParsedResponse parseResponse(String responseBody) throws ResponseParsingException {
        return parseAdResponse(responseBody);
    }

    @Override
    protected JSONObject buildRequestJson(Context context) throws JSONException {
        // Starts from the parent's JSON and adds to it, so the fields the parent sets are kept.
        // The ad place describes the unit, the banner size and the ad type.
        final JSONObject json = super.buildRequestJson(context)
                .put("adPlace", RequestJsonFactory.buildAdPlaceJson(context, unitId, bannerSize, adType))
                .put("requestData", requestData)
                .put("mediationToken", mediationToken);

        // In test mode an extra parameters array holding the single string TEST_MODE is sent, e.g.
        // "parameters":["TEST_MODE"].
        if (Belbelix.isTestMode()) {
            json.put("parameters", new JSONArray(Collections.singletonList("TEST_MODE")));
        }

        return json;
    }

    protected GetAdResponse parseAdResponse(String responseBody) throws ResponseParsingException {
        // The builder's result is cast to GetAdResponse. The mediation token given at construction
        // is set as the response's network id.
        return (GetAdResponse) new GetAdResponse.Builder(responseBody)
                .setAdNetworkId(mediationToken)
                .build();
    }
}
