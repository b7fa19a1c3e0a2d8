/*
 * Wraps one network-specific ad object of type T with the adapter that produced it, its sanitized
 * text, its media assets and per-ad helper managers. The constructor creates the view-state, click
 * and video-tracking managers, and each receives this holder. Content getters check the destroyed
 * flag and throw IllegalStateException once destroy has run. destroy also drops the references to
 * the adapter, the content manager and the tracker. BatchingNativeAdAdapter compares getTitle and
 * getAdvertiser to detect duplicates, so the stored values are the sanitized ones set through the
 * setters.
 */
package com.bribetra.sdk.mediation.nativead;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.nativead.manager.NativeAdClickManager;
import com.bribetra.sdk.nativead.manager.NativeAdMediationManager;
import com.bribetra.sdk.nativead.manager.NativeAdVideoEventTrackingManager;
import com.bribetra.sdk.nativead.manager.NativeAdViewState;
import com.bribetra.sdk.util.StringUtil;

public final class NativeAdHolder<T> implements NativeAd {

    public NativeAdMediationAdapter adapter;
    public NativeAdMediationManager adContent;

    public T ad;
    public boolean clickable = false;
    public NativeAdVideoEventTrackingManager viewHolder;
    public NativeAdClickManager actionHolder;
    public NativeAdViewState mediaHolder;
    public boolean loaded;
    public Token options = null;
    public boolean destroyed = false;

    public AdMetadata info;
    public Tracker tracker;

    private String title;
    private String description;
    private String advertiser;
    public NativeAdMedia secondaryAsset;
    public NativeAdMedia primaryAsset;
    public Float rating;

    /**
     * The managers are built here, so actionHolder, viewHolder and mediaHolder are never null
     * after construction; BatchingNativeAdAdapter.destroy relies on actionHolder being set.
     */
    public NativeAdHolder(NativeAdMediationAdapter adapter, T ad) {
        this.ad = ad;
        this.adapter = adapter;
        this.mediaHolder = new NativeAdViewState(this);
        this.actionHolder = new NativeAdClickManager(this);
        this.viewHolder = new NativeAdVideoEventTrackingManager(this);
    }

    public interface Tracker {
    }

    public static final class Token {

        public String value = null;

        public final boolean isValid() {
            // A token is valid only when its value is non-null and non-empty.
            return this.value != null && !this.value.isEmpty();
        }

    }

    public static final class AdMetadata {

        public String name = null;
        public String url = null;

    }

    public static final class AdAssets implements NativeAdMedia {

        public String text;
        public Integer width = null;
        public Integer height = null;
        public boolean visible = false;
        public String url = null;
        private MediaType type;

        public AdAssets(MediaType type) {
            this.type = type;
        }

        @Override
        public final String getUrl() {
            return this.text;
        }

        @Override
        public final Integer getWidth() {
            return this.width;
        }

        @Override
        public final Integer getHeight() {
            return this.height;
        }

        @Override
        public final MediaType getType() {
            return this.type;
        }

    }

    public final void setTitle(String value) {
        this.title = StringUtil.sanitize(value);
    }

    public final void setDescription(String value) {
        this.description = StringUtil.sanitize(value);
    }

    public final void setAdvertiser(String value) {
        this.advertiser = StringUtil.sanitize(value);
    }

    @Override
    public final NativeAdMedia getMedia() {
        this.checkNotDestroyed();
        // Media for this getter comes from secondaryAsset; primaryAsset is reached through
        // getPrimaryAsset.
        return this.secondaryAsset;
    }

    public final String getTitle() {
        this.checkNotDestroyed();
        return this.title;
    }

    public final String getAdvertiser() {
        this.checkNotDestroyed();
        return this.advertiser;
    }

    public final NativeAdMedia getPrimaryAsset() {
        this.checkNotDestroyed();
        return this.primaryAsset;
    }

    public final AdMetadata getInfo() {
        this.checkNotDestroyed();
        return this.info;
    }

    /**
     * Unlike the content getters, this does not check the destroyed flag and keeps working after
     * destroy.
     */
    public final boolean hasOptions() {
        return this.options != null;
    }

    public final void checkNotDestroyed() {
        if (this.destroyed) {
            throw new IllegalStateException("Destroyed native ad cannot be used anymore.");
        }
    }

    /**
     * Only flags the holder and clears three references; the wrapped ad, managers and assets stay
     * set, but checked getters throw from now on.
     */
    public final void destroy() {
        this.destroyed = true;
        this.adContent = null;
        this.adapter = null;
        this.tracker = null;
    }

    public final String getNetworkName() {
        // Returns null after destroy instead of throwing, since adapter has been cleared by then.
        return this.destroyed ? null : this.adapter.getNetworkAdapter().getNetworkName();
    }

}
