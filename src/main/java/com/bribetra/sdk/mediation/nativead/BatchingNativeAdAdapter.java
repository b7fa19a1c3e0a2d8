/*
 * Collects native ads one at a time into a batch and tells a single AdLoadListener when the batch
 * ends. A subclass's loadBatch loads one ad and passes it to addAd. addAd keeps the ad unless it
 * duplicates one already held. It then either calls loadBatch for the next ad or reports
 * onAdLoaded, once batchSize ads are held or a duplicate arrives. A failure or error reports
 * success if at least one ad is already held, and a load failure otherwise.
 */
package com.bribetra.sdk.mediation.nativead;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.mediation.AdLoadListener;
import com.bribetra.sdk.mediation.MediationFailure;
import com.bribetra.sdk.model.ad.AdRequest;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.util.CrashReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for any {@link NativeAdMediationAdapter} that needs to batch loading of its ads.
 */
public abstract class BatchingNativeAdAdapter<T> implements NativeAdMediationAdapter {

    /**
     * Holders collected so far; getAds hands out this same list, and destroy empties it after
     * releasing each ad.
     */
    private List<NativeAdHolder> ads = new ArrayList<>();
    private AdLoadListener listener = null;
    /**
     * Stays 0 until setBatchSize is called, in which case the first addAd always ends the batch
     * because size >= 0 holds.
     */
    private int batchSize;

    @Override
    public final void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public abstract void loadBatch();

    /**
     * A failure after at least one ad was kept still reports the partial batch as loaded.
     */
    public final void notifyFailure(MediationFailure failure) {
        if (this.listener != null) {
            if (this.ads.size() > 0) {
                this.listener.onAdLoaded();
            } else {
                this.listener.onAdLoadFailed(failure);
            }
        }
    }

    public final void addAd(NativeAdHolder<T> holder) {
        boolean notUnique = false;

        // Check uniqueness
        for (Iterator<NativeAdHolder> it = this.ads.iterator(); it.hasNext() && !notUnique; ) {
            NativeAdHolder nah = it.next();
            // A duplicate needs a non-null, equal title; if the held ad has no advertiser, the
            // title match alone is enough, so a held ad titled "Shoes" with no advertiser matches
            // a new "Shoes" from any advertiser.
            boolean matchTitle = nah.getTitle() != null && nah.getTitle().equals(holder.getTitle());
            notUnique |= matchTitle & (nah.getAdvertiser() != null ? nah.getAdvertiser().equals(holder.getAdvertiser()) : true);
        }
        if (!notUnique) {
            this.ads.add(holder);
        }

        // If batch loading is complete, notify. Otherwise load another item in the batch.
        if (this.ads.size() >= this.batchSize || notUnique) {
            if (this.listener != null) {
                this.listener.onAdLoaded();
            }
        } else {
            try {
                this.loadBatch();
            } catch (Throwable e) {
                CrashReporter.report("BatchingNativeAdMediationAdapter.loadOneOrNotifyOnException", this.getNetworkAdapter().getNetworkName(), AdType.NATIVE, e);

                this.notifyError(e);
            }
        }
    }

    public abstract void releaseAd(T ad);

    public final void notifyError(Throwable e) {
        if (this.listener != null) {
            if (this.ads.size() > 0) {
                this.listener.onAdLoaded();
            } else {
                MediationFailure failure = new MediationFailure(this, MediationFailure.Reason.UNKNOWN, e);
                this.listener.onAdLoadFailed(failure);
            }
        }
    }

    public final NativeAdHolder<T> findAd(T ad) {
        NativeAdHolder<T> result = null;

        for (Iterator<NativeAdHolder> it = this.ads.iterator(); it.hasNext() && result == null; ) {
            NativeAdHolder<T> ourAd = it.next();
            // Matches the wrapped ad by reference identity, not by equals.
            if (ourAd.ad == ad) {
                result = ourAd;
            }
        }

        return result;
    }

    @Override
    public void loadAd(NativeAd nativeAd, AdRequest request) {

    }

    @Override
    public final void setBatchSize(int size) {
        this.batchSize = size;
    }

    @Override
    public void load() {
        this.loadBatch();
    }

    @Override
    public final List<NativeAdHolder> getAds() {
        return this.ads;
    }

    @Override
    public final boolean hasAds() {
        return this.ads.size() > 0;
    }

    @Override
    public void destroy() {
        // Detach and release every pending ad
        for (Iterator<NativeAdHolder> it = this.ads.iterator(); it.hasNext(); ) {
            NativeAdHolder ad = it.next();
            // The click manager is detached before the network ad is released through the
            // subclass.
            ad.actionHolder.detachContainer();
            this.releaseAd((T) ad.ad);
        }
        this.ads.clear();
    }
}
