/*
 * Adds a handshake object, built from the handshake key stored for the ad unit, to the JSON body
 * from ApiCall; every ad-place request inherits it.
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
 * This class extends {@link ApiCall} and appends on base json the handshake object {@code key}
 */
abstract class HandshakeRequest<T extends ParsedResponse> extends ApiCall<T> {

	HandshakeRequest(final String adUnitId,
	                 final Set<String> availableAdapters,
	                 final AdType adType,
	                 final AdUnitStorage adUnitStorage,
	                 final HttpClient httpClient) {

		super(adUnitId, availableAdapters, adType, adUnitStorage, httpClient);
	}

    @Override
    protected JSONObject buildRequestJson(final Context context) throws JSONException {
        final JSONObject json = super.buildRequestJson(context);

        // Reads the key when the body is built, so the value sent is whatever the storage holds
        // when the request runs, not when it was created.
        json.put("handshake", RequestJsonFactory.buildKeyJson(storage.getHandshakeKey()));

        return json;
    }
}
