/*
 * Base for parcelable report requests that carry an externally measured Latency. The
 * self-referential type parameter lets withLatency return the concrete subclass through asSelf,
 * and the payload type parameter fixes what buildPayload produces. createPayload forwards to the
 * five-argument buildPayload, which adds the current latency field. That form then calls the
 * abstract six-argument buildPayload that each subclass implements.
 */
package com.belbelix.sdk.network;

import android.os.Parcel;

import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.Latency;
import com.belbelix.sdk.utils.ParcelUtils;

import java.util.Set;

/**
 * Base class for requests that provide latency.
 */
public abstract class LatencyRequest<TRequest extends LatencyRequest<TRequest, TPayload>, TPayload extends LatencyRequest.LatencyPayload> extends BaseApiRequest {

    /**
     * Public and mutable; its value at the moment the payload is built is what gets sent.
     */
    public Latency latency;

    LatencyRequest() {
    }

    LatencyRequest(Parcel source) {
        super(source);
        // Read after the superclass fields to match writeToParcel; subclasses read their own
        // fields after this.
        latency = ParcelUtils.readParcelable(source, Latency.CREATOR);
    }

    /**
     * @param latency The external latency is measured in the application
     */
    @SuppressWarnings("unchecked")
    public TRequest withLatency(Latency latency) {
        this.latency = latency;
        // The unchecked cast holds only when asSelf returns an instance of TRequest, which each
        // subclass must ensure.
        return (TRequest) asSelf();
    }

    @Override
    protected RequestPayload createPayload(final String adUnitId,
                                           final Set availableAdapters,
                                           final AdType adType,
                                           final String adNetworkId,
                                           final String mediationToken) {
        // The raw Set passes unchecked into the typed overload.
        return buildPayload(adUnitId, availableAdapters, adType, adNetworkId, mediationToken);
    }

    /**
     * Builds a payload object containing all the collected parameters of {@link LatencyRequest}.
     *
     * @return the payload of {@link LatencyRequest} or null
     */
    protected TPayload buildPayload(final String adUnitId,
                                    final Set<String> availableAdapters,
                                    final AdType adType,
                                    final String adNetworkId,
                                    final String mediationToken) {

        return buildPayload(adUnitId, availableAdapters, adType, adNetworkId, mediationToken, latency);
    }

    /**
     * Subclasses may return null to signal that required fields are missing; ExternalReportRequest
     * does this when no status is set.
     */
    protected abstract TPayload buildPayload(final String adUnitId,
                                             final Set<String> availableAdapters,
                                             final AdType adType,
                                             final String adNetworkId,
                                             final String mediationToken,
                                             final Latency latency
    );

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass fields; the order must match the Parcel constructor.
        ParcelUtils.writeParcelable(dest, flags, latency);
    }

    static abstract class LatencyPayload extends RequestPayload {

        final Latency latency;

        LatencyPayload(final String adUnitId,
                       final Set<String> availableAdapters,
                       final AdType adType,
                       final String adNetworkId,
                       final String mediationToken,
                       final Latency latency) {

            super(adUnitId, availableAdapters, adType, adNetworkId, mediationToken);
            this.latency = latency;
        }
    }
}
