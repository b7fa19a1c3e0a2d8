/*
 * Parcelable request that reports a completed video. The payload fields live in BaseApiRequest and
 * travel through its parcel constructor and writeToParcel. This class only chooses the payload
 * type and, in execute, turns the payload into a VideoCompletedRequest. If buildPayload yields
 * null, execute sends nothing.
 */
package com.belbelix.sdk.network;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.network.http.HttpClient;

import java.io.IOException;
import java.util.Set;

public class VideoReportApiRequest extends BaseApiRequest implements Parcelable {

    /**
     * Android reads this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    public VideoReportApiRequest() {
    }

    private VideoReportApiRequest(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    protected RequestPayload createPayload(String unitId, Set<String> availableAdapters,
                                           AdType adType, String adNetworkId,
                                           String mediationTokenData) {
        // Delegates to createData, so the payload type is ReportRequestData unless createData is
        // overridden.
        return createData(unitId, availableAdapters, adType, adNetworkId, mediationTokenData);
    }

    protected ReportRequestData createData(String unitId, Set<String> availableAdapters,
                                           AdType adType, String adNetworkId,
                                           String mediationTokenData) {
        return new ReportRequestData(unitId, availableAdapters, adType, adNetworkId,
                mediationTokenData);
    }

    @Override
    public void execute(Context context, HttpClient httpClient) throws IOException {
        // The payload is cast to ReportRequestData, the type createPayload here returns; a null
        // payload ends the call without any request.
        ReportRequestData requestData = (ReportRequestData) buildPayload();
        if (requestData == null) {
            return;
        }
        new VideoCompletedRequest(requestData.unitId, requestData.availableAdapters,
                requestData.adType, requestData.adNetworkId, requestData.mediationToken, httpClient)
                .executeTyped(context);
    }

    /**
     * Returns the instance itself by way of asVideoRequest.
     */
    @Override
    BaseApiRequest getSelf() {
        return asVideoRequest();
    }

    VideoReportApiRequest asVideoRequest() {
        return this;
    }

    /**
     * Raw Creator whose methods return VideoReportApiRequest, delegating to createRequest and
     * createArray.
     */
    static class ParcelCreator implements Parcelable.Creator {
        @Override
        public VideoReportApiRequest createFromParcel(Parcel source) {
            return createRequest(source);
        }

        public VideoReportApiRequest createRequest(Parcel source) {
            return new VideoReportApiRequest(source);
        }

        @Override
        public VideoReportApiRequest[] newArray(int size) {
            return createArray(size);
        }

        public VideoReportApiRequest[] createArray(int size) {
            return new VideoReportApiRequest[size];
        }
    }

    /**
     * Adds nothing to RequestPayload; it gives the report payload its own type for the cast in
     * execute.
     */
    static class ReportRequestData extends RequestPayload {

        ReportRequestData(String unitId, Set<String> availableAdapters,
                          AdType adType, String adNetworkId,
                          String mediationTokenData) {
            super(unitId, availableAdapters, adType, adNetworkId, mediationTokenData);
        }
    }
}
