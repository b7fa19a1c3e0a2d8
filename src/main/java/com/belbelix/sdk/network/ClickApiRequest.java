/*
 * Records an ad click. The request collects and checks its fields through the shared base class,
 * and execute turns them into a ClickPayload and sends a ClickRequest with the given HttpClient.
 * It is Parcelable so it can be passed between Android components. Its CREATOR rebuilds it through
 * the base class's parcel constructor, which reads the fields in the order the base writeToParcel
 * writes them.
 */
package com.belbelix.sdk.network;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.network.http.HttpClient;

import java.io.IOException;
import java.util.Set;

/**
 * Creates a {@code ClickRequest} to register an Ad click to our system
 */
public class ClickApiRequest extends BaseApiRequest<ClickApiRequest, ClickApiRequest.ClickPayload> implements Parcelable {

    public ClickApiRequest() {
    }

    //----------------------------------------------------------------------------------------------
    // PARCELABLE

    public static final ClickRequestCreator CREATOR = new ClickRequestCreator();

    private ClickApiRequest(Parcel pc) {
        super(pc);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the base fields are written, because this class adds no state of its own.
        super.writeToParcel(dest, flags);
    }

    // payload

    @Override
    protected ClickPayload createPayload(String adUnitId, Set<String> availableAdapters, AdType adType, String mediationToken, String adNetworkId) {
        // Delegates to a separate protected factory, so a subclass can change the payload type by
        // overriding createClickPayload alone.
        return createClickPayload(adUnitId, availableAdapters, adType, mediationToken, adNetworkId);
    }

    /**
     * Creates a {@code ClickPayload}
     *
     * @return ClickPayload
     */
    protected ClickPayload createClickPayload(String adUnitId, Set<String> availableAdapters, AdType adType, String mediationToken, String adNetworkId) {
        return new ClickPayload(adUnitId, availableAdapters, adType, mediationToken, adNetworkId);
    }

    @Override
    public void execute(Context context, HttpClient httpClient) throws IOException {
        // buildPayload returns null when a required field is empty and has already logged a
        // warning, so the click is dropped without throwing.
        final ClickPayload payload = buildPayload();
        if (payload == null) {
            return;
        }

        // create a new ClickRequest and execute it
        new ClickRequest(payload.adUnitId, payload.availableAdapters, payload.adType, payload.adNetworkId, payload.mediationToken, httpClient).executeTyped(context);
    }

    ClickApiRequest asClickRequest() {
        return this;
    }

    @Override
    ClickApiRequest getSelf() {
        // Returns this, typed as ClickApiRequest, which is what lets the base class's with-setters
        // chain.
        return asClickRequest();
    }

    static class ClickRequestCreator implements Creator<ClickApiRequest> {

        public ClickApiRequest createFromParcel(Parcel in) {
            // Both creator methods forward to typed helpers; newArray gives an empty array of the
            // given size for the parcel framework to fill.
            return fromParcel(in);
        }

        public ClickApiRequest[] newArray(int size) {
            return newTypedArray(size);
        }

        public ClickApiRequest fromParcel(Parcel pc) {
            return new ClickApiRequest(pc);
        }

        public ClickApiRequest[] newTypedArray(int size) {
            return new ClickApiRequest[size];
        }
    }

    /**
     * Data structure to hold the payload of click Api Requests
     */
    static class ClickPayload extends RequestPayload {

        ClickPayload(String adUnitId, Set<String> availableAdapters, AdType adType, String mediationToken, String adNetworkId) {
            // Passes its arguments on in the same positions it received them; RequestPayload's
            // constructor decides which field each position fills.
            super(adUnitId, availableAdapters, adType, mediationToken, adNetworkId);
        }
    }
}
