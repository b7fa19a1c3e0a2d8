/*
 * Builds the request URLs used by the network requests. The handshake URL joins a fixed base and
 * query parameters. Every other URL appends a fixed path to the endpoint EndpointMap holds for the
 * ad unit, and is null when none is known, so callers must handle a null URL.
 */
package com.belbelix.sdk.network;

import android.text.TextUtils;

import com.belbelix.sdk.base.EndpointMap;

/**
 * To generate all the needed urls per message.
 */
public class EndpointUrls {

    /**
     * The endpoint URL for the handshake request
     *
     * @param adPlaceId The ad place identifier
     * @param deviceId  The device identifier
     * @return the handshake request endpoint URL
     */
    public static String handshakeUrl(final String adPlaceId,
                                      final String deviceId) {

        // Ids are concatenated as given; e.g. base B, adPlaceId a1 and deviceId d9 give
        // B/v4/handshake?adPlaceId=a1&deviceId=d9.
        return EndpointMap.getHandshakeUrl() + "/v4/handshake?adPlaceId=" + adPlaceId + "&deviceId=" + deviceId;
    }

    /**
     * The endpoint URL for the mediation request
     *
     * @param adUnitId The ad unit identifier
     * @return the mediation request endpoint URL, or null if no endpoint is known
     */
    public static String mediationUrl(final String adUnitId) {
        return buildUrl(adUnitId, "mediation");
    }

    /**
     * The endpoint URL for the getAd request
     *
     * @param adUnitId The ad unit identifier
     * @return the getAd request endpoint URL, or null if no endpoint is known
     */
    public static String getAdUrl(final String adUnitId) {
        return buildUrl(adUnitId, "getAd");
    }

    /**
     * The endpoint URL for the impression request
     *
     * @param adUnitId The ad unit identifier
     * @return the impression request endpoint URL, or null if no endpoint is known
     */
    public static String impressionUrl(final String adUnitId) {
        return buildUrl(adUnitId, "impression");
    }

    /**
     * The endpoint URL for the click request
     *
     * @param adUnitId The ad unit identifier
     * @return the click request endpoint URL, or null if no endpoint is known
     */
    public static String clickUrl(final String adUnitId) {
        return buildUrl(adUnitId, "click");
    }

    /**
     * The endpoint URL for the reportClientAd request
     *
     * @param adUnitId The ad unit identifier
     * @return the reportClientAd request endpoint URL, or null if no endpoint is known
     */
    public static String reportClientAdUrl(final String adUnitId) {
        return buildUrl(adUnitId, "reportClientAd");
    }

    /**
     * The endpoint URL for the videoCompleted request
     *
     * @param adUnitId The ad unit identifier
     * @return the videoCompleted request endpoint URL, or null if no endpoint is known
     */
    public static String videoCompletedUrl(final String adUnitId) {
        return buildUrl(adUnitId, "videoCompleted");
    }

    private static String buildUrl(final String adUnitId,
                                   final String path) {
        // Looked up on every call, so an endpoint registered later is used by the next request.
        final String endpoint = EndpointMap.getInstance().getEndpoint(adUnitId);
        // TextUtils.isEmpty covers both null and empty. No separator is inserted, so an endpoint E
        // yields exactly E followed by click, and the stored endpoint must already end where the
        // path should start.
        return TextUtils.isEmpty(endpoint) ? null : endpoint + path;
    }
}
