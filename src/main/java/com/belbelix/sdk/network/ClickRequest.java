/*
 * Reports an ad click by posting the AdPlaceRequest JSON to the click endpoint of the ad unit and
 * parsing the reply as a BasicResponse.
 */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.BasicResponse;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import java.io.IOException;
import java.util.Set;

/**
 * {@link Request} implementation to register a click.
 */
class ClickRequest extends AdPlaceRequest<BasicResponse> {

	/**
	 * Looks up the AdUnitStorage for this unit and type, whose handshake key HandshakeRequest adds
	 * to the body.
	 */
	ClickRequest(final String adUnitId,
	             final Set<String> availableAdapters,
	             final AdType adType,
	             final String mediationToken,
	             final String adNetworkId,
	             final HttpClient httpClient) {

		this(adUnitId, availableAdapters, adType, mediationToken, adNetworkId,
				AdUnitStorage.getInstance(adUnitId, adType), httpClient);
	}

	/**
	 * Takes the storage directly, so a caller can supply its own instance.
	 */
	ClickRequest(final String adUnitId,
	             final Set<String> availableAdapters,
	             final AdType adType,
	             final String mediationToken,
	             final String adNetworkId,
	             final AdUnitStorage adUnitStorage,
	             final HttpClient httpClient) {

		super(adUnitId, availableAdapters, adType, mediationToken, adNetworkId, adUnitStorage, httpClient);
	}

	@Override
	public BasicResponse execute(final Context context) throws IOException {
		// Delegates to executeTyped, which calls the inherited execute; that super call is what
		// keeps this override from calling itself.
		return executeTyped(context);
	}

	public BasicResponse executeTyped(final Context context) throws IOException {
		return super.execute(context);
	}

    @Override
    protected String getEndpoint(final Context context) {
        // Null when EndpointMap has no endpoint for this unit.
        return EndpointUrls.clickUrl(adUnitId);
    }

    @Override
    protected BasicResponse parseResponse(final String json) throws ResponseParsingException {
        return (BasicResponse) new BasicResponse.Parser(json).build();
    }

}
