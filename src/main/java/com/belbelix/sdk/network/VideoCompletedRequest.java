/*
 * Reports that a video ad finished by posting the ad-place body to the videoCompleted endpoint.
 * The reply is parsed by a ContentResponseParser, which is also the response type returned.
 */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.ContentResponseParser;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import java.io.IOException;
import java.util.Set;

/**
 * A request that triggers video completed reporting.
 */
class VideoCompletedRequest extends AdPlaceRequest<ContentResponseParser> {

	/**
	 * Resolves the AdUnitStorage from the unit id and type, then delegates with the arguments in
	 * the same order.
	 */
	VideoCompletedRequest(final String adUnitId,
	                      final Set<String> availableAdapters,
	                      final AdType adType,
	                      final String mediationToken,
	                      final String adNetworkId,
	                      final HttpClient httpClient) {

		this(adUnitId, availableAdapters, adType, mediationToken, adNetworkId,
				AdUnitStorage.getInstance(adUnitId, adType), httpClient);
	}

	/**
	 * Lets a caller supply the storage whose handshake key goes into the body.
	 */
	VideoCompletedRequest(final String adUnitId,
	                      final Set<String> availableAdapters,
	                      final AdType adType,
	                      final String mediationToken,
	                      final String adNetworkId,
	                      final AdUnitStorage adUnitStorage,
	                      final HttpClient httpClient) {

		super(adUnitId, availableAdapters, adType, mediationToken, adNetworkId, adUnitStorage, httpClient);
	}

	@Override
	public ContentResponseParser execute(final Context context) throws IOException {
		// executeTyped uses super.execute, so this override does not call itself.
		return executeTyped(context);
	}

	public ContentResponseParser executeTyped(final Context context) throws IOException {
		return super.execute(context);
	}

    @Override
    protected String getEndpoint(final Context context) {
        // Null when no endpoint is known for the unit.
        return EndpointUrls.videoCompletedUrl(adUnitId);
    }

    @Override
    protected ContentResponseParser parseResponse(final String json) throws ResponseParsingException {
        // The builder's result is cast to the response type.
        return (ContentResponseParser) new ContentResponseParser.Builder(json).build();
    }

}
