/*
 * Template for a JSON POST to the ad server that depends on an ad unit's handshake. execute first
 * ensures a valid handshake and no do-not-disturb state. It then sends the body from
 * buildRequestJson to getEndpoint, checks the HTTP status, parses the text with parseResponse, and
 * acts on the parsed status through the onResponse and onEmptyResponse hooks. AdUnitStorage is the
 * shared state: success stores the new handshake, while HTTP or server errors clear it and set
 * do-not-disturb, which makes later calls fail fast in ensureHandshake. Every failure reaches the
 * caller as an IOException.
 */
package com.belbelix.sdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.network.http.ByteArrayHttpBody;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.http.HttpMethod;
import com.belbelix.sdk.network.http.HttpRequest;
import com.belbelix.sdk.network.http.HttpResponse;
import com.belbelix.sdk.network.parsers.ParsedResponse;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import java.io.IOException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

abstract class ApiCall<T extends ParsedResponse> {

    protected final String unitId;
    protected final AdType adType;
    final Set<String> adapters;
    final AdUnitStorage storage;
    private final HttpClient httpClient;
    /**
     * Created when first needed and then reused, so repeated handshakes share one HandshakeCall.
     */
    private HandshakeCall handshakeCall;

    ApiCall(String unitId,
            Set<String> adapters,
            AdType adType,
            AdUnitStorage storage,
            HttpClient httpClient) {
        this.unitId = unitId;
        this.adType = adType;
        this.adapters = adapters;
        this.httpClient = httpClient;
        this.storage = storage;
    }

    public T execute(Context context) throws IOException {
        ensureHandshake(context);

        try {
            final String endpoint = getEndpoint(context);
            // Checked before the body is built, so a missing endpoint sends nothing.
            if (TextUtils.isEmpty(endpoint)) {
                throw new IOException("Endpoint not found for <" + unitId + ">");
            }

            final String requestBody = buildRequestJson(context).toString();
            Logger.debug(String.format("Thread name: %s, REQUEST: url %s [%s]",
                    Thread.currentThread().getName(), endpoint, requestBody));

            final HttpResponse response = httpClient.execute(new HttpRequest.Builder()
                    .setHttpMethod(HttpMethod.POST)
                    .setUrl(endpoint)
                    .setBody(new ByteArrayHttpBody(requestBody, "application/json"))
                    .build());

            final int statusCode = response.getStatusCode();
            // Any 4xx or 5xx status clears the handshake and sets do-not-disturb before throwing.
            // For example, 404 and 503 both end here, while a 3xx status passes on to parsing.
            if (statusCode >= 400) {
                storage.resetHandshake();
                storage.setDoNotDisturbByErrorResponse();

                throw new IOException("Server response status is: " + statusCode);
            }

            final String content = ((String) response.getContent());
            Logger.debug(String.format("Thread name: %s, RESPONSE: %s",
                    Thread.currentThread().getName(), content));
            // A null body is parsed as an empty string, so parseResponse never receives null.
            final T parsedResponse = parseResponse(content != null ? content : "");

            switch (parsedResponse.getStatus()) {
                case OK:
                    // The handshake from the reply is stored before onResponse runs, so the hook
                    // already sees the updated storage.
                    storage.setHandshake(parsedResponse.getHandshake());
                    onResponse(context, parsedResponse);
                    break;
                case EMPTY:
                    onEmptyResponse();
                    break;
                case ERROR:
                    storage.resetHandshake();
                    storage.setDoNotDisturbByErrorResponse();
                    throw new ServerException(parsedResponse.getMessage());
                default:
                    throw new IOException(
                            "Invalid ResponseStatus: <" + parsedResponse.getStatus() + ">");
            }

            return parsedResponse;

        } catch (ResponseParsingException | JSONException e) {
            throw new IOException(e);
        }
    }

    HandshakeCall getHandshakeCall() {
        if (handshakeCall == null) {
            handshakeCall = new HandshakeCall(unitId, adapters, adType, storage, httpClient);
        }
        return handshakeCall;
    }

    protected JSONObject buildRequestJson(Context context) throws JSONException {
        return new JSONObject().put("inventory", RequestJsonFactory.buildRequestJson(context, adapters));
    }

    /**
     * Runs the handshake only when storage lacks a valid one, and checks again afterwards,
     * throwing if storage still has none. The do-not-disturb check runs even when the handshake
     * was already valid, and after any handshake call.
     */
    protected void ensureHandshake(Context context) throws IOException {
        if (!storage.hasValidHandshake()) {

            getHandshakeCall().execute(context);

            if (!storage.hasValidHandshake()) {
                throw new ServerException("Handshake is empty or expired <" + unitId + ">");
            }
        }

        if (storage.isDoNotDisturb()) {
            throw new ServerException("DoNotDisturb for <" + unitId + ">");
        }
    }

    /**
     * These default hooks do nothing; subclasses override them for the OK and EMPTY statuses
     * respectively.
     */
    protected void onResponse(Context context, T response) {
    }

    protected void onEmptyResponse() {
    }

    abstract String getEndpoint(Context context);

    protected abstract T parseResponse(String content) throws ResponseParsingException;
}
