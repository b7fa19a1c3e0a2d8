/*
 * Reports a third-party network's AdapterStatus and latency by building a payload from its
 * collected fields and sending it as a ClientAdReportRequest. It is written to a Parcel and
 * rebuilt through CREATOR, with the status stored as its enum name after the fields LatencyRequest
 * writes. With no status set, buildPayload yields null and execute returns without sending
 * anything.
 */
package com.belbelix.sdk.network;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.Latency;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.utils.ParcelUtils;

import java.io.IOException;
import java.util.Set;

/**
 * {@link LatencyRequest} implementation to update server at third party network status and parameters
 */
public class ExternalReportRequest extends LatencyRequest<ExternalReportRequest, ExternalReportRequest.ExternalReportPayload> implements Parcelable {
    public static final ExternalReportRequestCreator CREATOR = new ExternalReportRequestCreator();

    /**
     * Public and mutable; set it directly or through withStatus before execute runs.
     */
    public AdapterStatus status;

    public ExternalReportRequest() {
    }

    private ExternalReportRequest(Parcel source) {
        super(source);
        // Must read in the order writeToParcel writes: superclass fields first, then the status
        // name.
        status = AdapterStatus.parse(ParcelUtils.readString(source));
    }

    /**
     * @return this request, for a fluent interface
     */
    @Override
    ExternalReportRequest asSelf() {
        // Lets LatencyRequest.withLatency return this concrete type for chaining through its
        // unchecked cast.
        return this;
    }

    /**
     * @param status The {@link AdapterStatus} of third party network
     */
    public ExternalReportRequest withStatus(AdapterStatus status) {
        this.status = status;
        return asSelf();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null status is written as a null string, so the parcel layout stays the same either
        // way.
        ParcelUtils.writeString(dest, status == null ? null : status.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    protected ExternalReportPayload buildPayload(final String adUnitId,
                                                 final Set<String> availableAdapters,
                                                 final AdType adType,
                                                 final String adNetworkId,
                                                 final String mediationToken,
                                                 final Latency latency) {
        // The report needs a status; returning null tells execute to skip sending.
        if (status == null) {
            Logger.warn("ExternalReportApiRequest | [status] is empty");
            return null;
        }

        return new ExternalReportPayload(adUnitId, availableAdapters, adType, adNetworkId, mediationToken, latency, status);
    }

    @Override
    public void execute(final Context context, final HttpClient httpClient) throws IOException {
        final ExternalReportPayload payload = (ExternalReportPayload) buildPayload();
        // Nothing is sent and nothing is thrown, so the request counts as completed rather than
        // failed.
        if (payload == null) {
            return;
        }

        // The response is discarded; any IOException propagates to the caller, which is what lets
        // RetryingHandler schedule a retry.
        new ClientAdReportRequest(payload.adUnitId, payload.availableAdapters, payload.adType,
                                  payload.adNetworkId, payload.mediationToken,
                                  payload.status, payload.latency, httpClient).executeTyped(context);
    }

    static class ExternalReportRequestCreator implements Creator<ExternalReportRequest> {
        @Override
        public ExternalReportRequest createFromParcel(Parcel source) {
            return new ExternalReportRequest(source);
        }

        @Override
        public ExternalReportRequest[] newArray(int size) {
            return new ExternalReportRequest[size];
        }
    }

    /**
     * Carries the status alongside the LatencyPayload fields, so execute reads everything from one
     * object.
     */
    static class ExternalReportPayload extends LatencyPayload {

        final AdapterStatus status;

        ExternalReportPayload(final String adUnitId,
                              final Set<String> availableAdapters,
                              final AdType adType,
                              final String adNetworkId,
                              final String mediationToken,
                              final Latency latency,
                              final AdapterStatus status) {

            super(adUnitId, availableAdapters, adType, adNetworkId, mediationToken, latency);
            this.status = status;
        }
    }
}
