/*
 * Performs the handshake for an ad unit. It sends the unit and ad type to an endpoint keyed by
 * unit and device id, parses the reply as a SettingsResponse, and stores what it holds. onResponse
 * records the endpoint for the unit, applies the remote logger settings, and writes any settings
 * into the shared AdUnitStorage, where other calls then read them.
 */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.EndpointMap;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.device.StaticDeviceData;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.ParsedResponse;
import com.belbelix.sdk.network.parsers.ResponseParsingException;
import com.belbelix.sdk.network.parsers.SettingsResponse;

import java.io.IOException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attempts to get a handshake response from the server and set it in AdUnitStorage
 */
public class HandshakeCall extends ApiCall {

    public HandshakeCall(String adUnitId, Set<String> availableAdapters, AdType adType, AdUnitStorage storage, HttpClient httpClient) {
        super(adUnitId, availableAdapters, adType, storage, httpClient);
    }

    @Override
    protected String getEndpoint(Context context) {
        // The device id is part of the URL, so each device calls its own handshake URL for the
        // same unit.
        final String deviceId = StaticDeviceData.getInstance(context).getDeviceId().id;
        return EndpointUrls.handshakeUrl(unitId, deviceId);
    }

    @Override
    protected ParsedResponse parseResponse(String responseBody) throws ResponseParsingException {
        return parseHandshake(responseBody);
    }

    @Override
    protected void onResponse(Context context, ParsedResponse response) {
        storeHandshake(context, (SettingsResponse) response);
    }

    @Override
    protected void ensureHandshake(Context context) throws IOException {
        // Rather than running another handshake, this only refuses to proceed while storage is in
        // do-not-disturb, throwing a ServerException that names the unit.
        if (storage.isDoNotDisturb()) {
            throw new ServerException("DoNotDisturb for <" + unitId + ">");
        }
    }

    @Override
    protected JSONObject buildRequestJson(Context context) throws JSONException {
        return super.buildRequestJson(context)
                .put("adPlace", RequestJsonFactory.buildUnitJson(unitId, adType));
    }

    protected SettingsResponse parseHandshake(String responseBody) throws ResponseParsingException {
        return (SettingsResponse) new SettingsResponse.Parser(responseBody)
                .build();
    }

    protected void storeHandshake(Context context, SettingsResponse handshakeResponse) {
        // The endpoint is recorded for this unit in the process-wide EndpointMap before the logger
        // and storage are updated.
        EndpointMap.getInstance().putEndpoint(unitId, handshakeResponse.getEndpoint());
        Logger.setSettings(context.getApplicationContext(), handshakeResponse.getRemoteLoggerSettings());

        // Settings are optional in the reply; when they are absent, the stored settings are left
        // as they were.
        if (handshakeResponse.settings != null) {
            storage.set(handshakeResponse.settings);
        }
    }
}
