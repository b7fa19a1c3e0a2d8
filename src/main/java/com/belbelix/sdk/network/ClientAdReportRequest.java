/*
 * Sends an adapter status and optional latency for an ad placement to the reportClientAd endpoint
 * and parses the reply as a SimpleResponse. It extends the AdPlaceRequest body with these two
 * fields. execute goes through executeTyped to the inherited request logic.
 */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.Latency;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.ResponseParsingException;
import com.belbelix.sdk.network.parsers.SimpleResponse;

import java.io.IOException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link Request} implementation to update server at third party network status and parameters
 */
class ClientAdReportRequest extends AdPlaceRequest<SimpleResponse> {

	private final AdapterStatus adapterStatus;

	private final Latency latency;


	/**
	 * Resolves the AdUnitStorage from the unit id and type, then delegates to the full
	 * constructor; mediationToken comes before adNetworkId.
	 */
	ClientAdReportRequest(final String adUnitId,
	                      final Set<String> availableAdapters,
	                      final AdType adType,
	                      final String mediationToken,
	                      final String adNetworkId,
	                      final AdapterStatus adapterStatus,
	                      final Latency latency,
	                      final HttpClient httpClient) {

		this(adUnitId, availableAdapters, adType, mediationToken, adNetworkId, adapterStatus, latency,
				AdUnitStorage.getInstance(adUnitId, adType), httpClient);
	}

	/**
	 * Accepts an explicit AdUnitStorage, whose handshake key ends up in the body.
	 */
	ClientAdReportRequest(final String adUnitId,
	                      final Set<String> availableAdapters,
	                      final AdType adType,
	                      final String mediationToken,
	                      final String adNetworkId,
	                      final AdapterStatus adapterStatus,
	                      final Latency latency,
	                      final AdUnitStorage adUnitStorage,
	                      final HttpClient httpClient) {

		super(adUnitId, availableAdapters, adType, mediationToken, adNetworkId, adUnitStorage, httpClient);
		this.adapterStatus = adapterStatus;
		this.latency = latency;
	}

	@Override
	public SimpleResponse execute(final Context context) throws IOException {
		// executeTyped reaches the inherited execute through super, so this override does not
		// recurse.
		return executeTyped(context);
	}

	public SimpleResponse executeTyped(final Context context) throws IOException {
		return super.execute(context);
	}

    @Override
    protected String getEndpoint(final Context context) {
        // Null when no endpoint is known for the unit.
        return EndpointUrls.reportClientAdUrl(adUnitId);
    }

    @Override
    protected JSONObject buildRequestJson(final Context context) throws JSONException {
        final JSONObject json = super.buildRequestJson(context);

        // adapterStatus is dereferenced without a check, so it must be non-null; its enum name is
        // what is sent.
        json.put("adapterStatus", adapterStatus.name());
        // A null latency removes the key rather than sending a JSON null, because org.json's put
        // drops the mapping for null.
        json.put("latency", latency == null ? null : latency.asJson());

        return json;
    }

    @Override
    protected SimpleResponse parseResponse(final String json) throws ResponseParsingException {
        return (SimpleResponse) new SimpleResponse.Parser(json).build();
    }

}
