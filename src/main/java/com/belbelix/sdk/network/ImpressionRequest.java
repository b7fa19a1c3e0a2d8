/*
 * Registers an ad impression by posting the ad-place body plus optional latency to the impression
 * endpoint, and parses the reply as an EmptyResponse.
 */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.Latency;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.EmptyResponse;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import java.io.IOException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link Request} implementation to register an impression.
 */
class ImpressionRequest extends AdPlaceRequest<EmptyResponse> {

	private final Latency latency;

	/**
	 * Takes mediationToken before adNetworkId, unlike the other constructor, and reorders them
	 * when delegating; keep both signatures in mind when editing either.
	 */
	ImpressionRequest(final String adUnitId,
	                  final Set<String> availableAdapters,
	                  final AdType adType,
	                  final String mediationToken,
	                  final String adNetworkId,
	                  final Latency latency,
	                  final HttpClient httpClient) {

		this(adUnitId, availableAdapters, adType, adNetworkId, mediationToken, latency,
				AdUnitStorage.getInstance(adUnitId, adType), httpClient);
	}

	/**
	 * Takes adNetworkId before mediationToken, then passes them on in the mediationToken,
	 * adNetworkId order that AdPlaceRequest expects.
	 */
	ImpressionRequest(final String adUnitId,
	                  final Set<String> availableAdapters,
	                  final AdType adType,
	                  final String adNetworkId,
	                  final String mediationToken,
	                  final Latency latency,
	                  final AdUnitStorage adUnitStorage,
	                  final HttpClient httpClient) {

		super(adUnitId, availableAdapters, adType, mediationToken, adNetworkId, adUnitStorage, httpClient);
		this.latency = latency;
	}

	@Override
	public EmptyResponse execute(final Context context) throws IOException {
		// Delegates through executeTyped, whose super call reaches the inherited execute and so
		// avoids recursion.
		return executeTyped(context);
	}

	public EmptyResponse executeTyped(final Context context) throws IOException {
		return super.execute(context);
	}

    @Override
    protected String getEndpoint(final Context context) {
        // Null when EndpointMap holds no endpoint for the unit.
        return EndpointUrls.impressionUrl(adUnitId);
    }

    @Override
    protected JSONObject buildRequestJson(final Context context) throws JSONException {
        final JSONObject json = super.buildRequestJson(context);

        // A null latency leaves the key out, since org.json's put removes the mapping for null.
        json.put("latency", latency == null ? null : latency.asJson());

        return json;
    }

    @Override
    protected EmptyResponse parseResponse(final String json) throws ResponseParsingException {
        return (EmptyResponse) new EmptyResponse.Parser(json).build();
    }

}
