/*
 * Records an ad impression together with its latency. Fields are set through the chained setters
 * of the base classes, and execute builds an ImpressionPayload and sends an ImpressionRequest with
 * the given HttpClient. The request can also travel through a Parcel. Unlike ClickApiRequest, the
 * payload is made through a latency-aware buildPayload that also receives a Latency value, and
 * that latency is passed on to the request.
 */
package com.belbelix.sdk.network;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.Latency;
import com.belbelix.sdk.network.http.HttpClient;

import java.io.IOException;
import java.util.Set;

/**
 * Creates a {@code ImpressionRequest} to register an Ad impression to our system
 */
public class ImpressionApiRequest extends LatencyRequest<ImpressionApiRequest, ImpressionApiRequest.ImpressionPayload> implements Parcelable {

    public ImpressionApiRequest() {
    }

    //----------------------------------------------------------------------------------------------
    // PARCELABLE

    public static final ImpressionRequestCreator CREATOR = new ImpressionRequestCreator();

    private ImpressionApiRequest(Parcel pc) {
        super(pc);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only what the parent classes write; the private parcel constructor reads it back
        // through the same parents, so the two stay in step.
        super.writeToParcel(dest, flags);
    }

    // payload

    @Override
    protected ImpressionPayload buildPayload(String adUnitId, Set<String> availableAdapters, AdType adType, String mediationToken, String adNetworkId, Latency latency) {
        // Delegates to a protected factory, so a subclass can change the payload by overriding
        // createImpressionPayload alone.
        return createImpressionPayload(adUnitId, availableAdapters, adType, mediationToken, adNetworkId, latency);
    }

    /**
     * Creates a {@code ImpressionPayload}
     *
     * @return ImpressionPayload
     */
    protected ImpressionPayload createImpressionPayload(String adUnitId, Set<String> availableAdapters, AdType adType, String mediationToken, String adNetworkId, Latency latency) {
        return new ImpressionPayload(adUnitId, availableAdapters, adType, mediationToken, adNetworkId, latency);
    }

    @Override
    public void execute(Context context, HttpClient httpClient) throws IOException {
        // A null payload means a required field was empty and a warning has already been logged,
        // so the impression is dropped without an exception. Otherwise the payload's latency is
        // sent along with the other fields.
        final ImpressionPayload payload = buildPayload();
        if (payload == null) {
            return;
        }

        // create a new ImpressionRequest and execute it
        new ImpressionRequest(payload.adUnitId, payload.availableAdapters, payload.adType, payload.adNetworkId, payload.mediationToken, payload.latency, httpClient).executeTyped(context);
    }

    ImpressionApiRequest asImpressionRequest() {
        return this;
    }

    @Override
    ImpressionApiRequest getSelf() {
        // Returns this as an ImpressionApiRequest, so the inherited with-setters chain with the
        // concrete type.
        return asImpressionRequest();
    }

    static class ImpressionRequestCreator implements Creator<ImpressionApiRequest> {

        public ImpressionApiRequest createFromParcel(Parcel in) {
            // The parcel framework calls these methods; fromParcel goes through the private
            // constructor, which expects the layout that writeToParcel produces.
            return fromParcel(in);
        }

        public ImpressionApiRequest[] newArray(int size) {
            return newTypedArray(size);
        }

        public ImpressionApiRequest fromParcel(Parcel pc) {
            return new ImpressionApiRequest(pc);
        }

        public ImpressionApiRequest[] newTypedArray(int size) {
            return new ImpressionApiRequest[size];
        }
    }

    /**
     * Data structure to hold the payload of impression Api Requests
     */
    static class ImpressionPayload extends LatencyPayload {

        ImpressionPayload(String adUnitId, Set<String> availableAdapters, AdType adType, String mediationToken, String adNetworkId, Latency latency) {
            // The arguments are passed on to LatencyPayload in the positions received.
            super(adUnitId, availableAdapters, adType, mediationToken, adNetworkId, latency);
        }
    }
}
