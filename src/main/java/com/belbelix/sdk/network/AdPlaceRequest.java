/*
 * Adds the ad place, network id and mediation token to the JSON body built by HandshakeRequest,
 * for requests that report on one ad placement. Subclasses call super.buildRequestJson first and
 * then add their own keys.
 */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.ParsedResponse;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class extends {@link HandshakeRequest} and appends on base json the adPlace object and
 * additionally, the adNetworkId and mediationToken parameters.
 */
abstract class AdPlaceRequest<Response extends ParsedResponse> extends HandshakeRequest<Response> {

	private final String adNetworkId;

	private final String mediationToken;

	/**
	 * Takes mediationToken before adNetworkId; subclasses must pass the two in that order.
	 */
	AdPlaceRequest(final String adUnitId,
	               final Set<String> availableAdapters,
	               final AdType adType,
	               final String mediationToken,
	               final String adNetworkId,
	               final AdUnitStorage adUnitStorage,
	               final HttpClient httpClient) {

		super(adUnitId, availableAdapters, adType, adUnitStorage, httpClient);

		this.adNetworkId = adNetworkId;
		this.mediationToken = mediationToken;
	}

    @Override
    protected JSONObject buildRequestJson(final Context context) throws JSONException {
        final JSONObject json = super.buildRequestJson(context);

        json.put("adPlace", RequestJsonFactory.buildUnitJson(adUnitId, adType));
        // With org.json, putting a null value removes the key, so a null id or token is left out
        // of the body.
        json.put("adNetworkId", adNetworkId);
        json.put("mediationToken", mediationToken);

        return json;
    }

}
