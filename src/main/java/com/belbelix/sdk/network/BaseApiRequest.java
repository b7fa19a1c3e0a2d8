/*
 * Holds the shared fields of an ad event request, lets subclasses set them through chained setters
 * that return the concrete subclass type, and writes and restores them through a Parcel.
 * Subclasses supply getSelf so each setter returns their own type, and createPayload to turn the
 * checked values into their own payload type. buildPayload must run before any payload exists: it
 * checks the required values and returns null, rather than throwing, when one is missing.
 */
package com.belbelix.sdk.network;

import android.os.Parcel;
import android.text.TextUtils;

import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.utils.ParcelUtils;

import java.util.Collections;
import java.util.Set;

/**
 * Classes that extend this class represent Api Requests
 */
public abstract class BaseApiRequest<TRequest extends BaseApiRequest<TRequest, TPayload>, TPayload extends BaseApiRequest.RequestPayload> extends Request {

    public String adUnitId;

    public Set<String> availableAdapters;

    public AdType adType;

    public String adNetworkId;

    public String mediationToken;

    BaseApiRequest() {
    }

    //----------------------------------------------------------------------------------------------
    // PARCELABLE

    BaseApiRequest(Parcel parcel) {
        // Reads the values in exactly the order writeToParcel writes them: unit id, adapter set,
        // ad type name, network id, token. Changing the order on one side only shifts every later
        // value.
        adUnitId = ParcelUtils.readString(parcel);
        availableAdapters = ParcelUtils.readStringSet(parcel);
        // The ad type travels as its enum name string and is turned back into an AdType through
        // AdType.parse.
        adType = AdType.parse(ParcelUtils.readString(parcel));
        adNetworkId = ParcelUtils.readString(parcel);
        mediationToken = ParcelUtils.readString(parcel);
    }

    // builder

    /**
     * Sets the {@code String adUnitId} to be used for this Request
     *
     * @return TRequest
     */
    public TRequest withAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        // getSelf returns the concrete subclass, so calls chain with the right type, e.g. new
        // ClickApiRequest().withAdUnitId(id).withMediationToken(t) is still a ClickApiRequest.
        return getSelf();
    }

    /**
     * Sets the {@code Set<String> availableAdapters} to be used for this Request
     *
     * @return TRequest
     */
    public TRequest withAvailableAdapters(Set<String> availableAdapters) {
        this.availableAdapters = availableAdapters;
        return getSelf();
    }

    /**
     * Sets the {@code AdType adType} to be used for this Request
     *
     * @return TRequest
     */
    public TRequest withBannerType(AdType adType) {
        // Sets the adType field, which buildPayload requires to be non-null.
        this.adType = adType;
        return getSelf();
    }

    /**
     * Sets the {@code String adNetworkId} to be used for this Request
     *
     * @return TRequest
     */
    public TRequest withAdNetworkId(String adNetworkId) {
        this.adNetworkId = adNetworkId;
        return getSelf();
    }

    /**
     * Sets the {@code String mediationToken} to be used for this Request
     *
     * @return TRequest
     */
    public TRequest withMediationToken(String mediationToken) {
        this.mediationToken = mediationToken;
        return getSelf();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeString(parcel, adUnitId);
        ParcelUtils.writeStringSet(parcel, availableAdapters);
        // A null ad type is written as a null string, so the slot still exists in the parcel and
        // the read order holds.
        ParcelUtils.writeString(parcel, adType == null ? null : adType.name());
        ParcelUtils.writeString(parcel, adNetworkId);
        ParcelUtils.writeString(parcel, mediationToken);
    }

    // build

    /**
     * Everything sets, create the payload
     *
     * @return TPayload
     */
    TPayload buildPayload() {
        // Checks run in a fixed order and stop at the first failure: with an empty unit id only
        // that warning is logged and null is returned, even if the token is missing too. Empty
        // means null or zero length, since TextUtils.isEmpty treats both alike.
        if (TextUtils.isEmpty(adUnitId)) {
            Logger.warn("BaseApiRequest | [adUnitId] is empty");
            return null;
        }
        if (adType == null) {
            Logger.warn("BaseApiRequest | [adType] is empty");
            return null;
        }
        if (TextUtils.isEmpty(mediationToken)) {
            Logger.warn("BaseApiRequest | [mediationToken] is empty");
            return null;
        }
        if (TextUtils.isEmpty(adNetworkId)) {
            Logger.warn("BaseApiRequest | [adNetworkId] is empty");
            return null;
        }
        // The adapter set is optional. A null set is replaced on the field itself by an immutable
        // empty set, so later calls also see the empty set.
        if (availableAdapters == null) {
            availableAdapters = Collections.emptySet();
        }

        // Arguments go out in createPayload's declared order: unit id, adapters, type, token, then
        // network id.
        return createPayload(adUnitId, availableAdapters, adType, mediationToken, adNetworkId);
    }

    /**
     * Return Self to the builder methods
     *
     * @return TRequest
     */
    abstract TRequest getSelf();

    /**
     * creates the payload of this request
     *
     * @return TPayload
     */
    protected abstract TPayload createPayload(String adUnitId, Set<String> availableAdapters, AdType adType, String mediationToken, String adNetworkId);

    /**
     * Data structure to hold the payload of this Api Requests
     */
    abstract static class RequestPayload {

        final String adUnitId;
        final Set<String> availableAdapters;
        final AdType adType;
        final String adNetworkId;
        final String mediationToken;

        /**
         * Takes the network id before the token, the reverse of createPayload's order, so callers
         * must match arguments to this list by position.
         */
        RequestPayload(String adUnitId,
                       Set<String> availableAdapters,
                       AdType adType,
                       String adNetworkId,
                       String mediationToken) {

            this.adUnitId = adUnitId;
            this.availableAdapters = availableAdapters;
            this.adType = adType;
            this.adNetworkId = adNetworkId;
            this.mediationToken = mediationToken;
        }
    }
}
