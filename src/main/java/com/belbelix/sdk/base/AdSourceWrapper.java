/*
 * Forwards the Ad and lifecycle calls to a wrapped ad. When the activity is destroyed, it also
 * evicts that ad's unit from the owning AdSource, so the destroyed ad is not handed out again.
 */
package com.belbelix.sdk.base;

import android.content.Context;
import androidx.annotation.NonNull;

/**
 * Base wrapper for caching {@link Ad}s
 */
public abstract class AdSourceWrapper<T extends Ad & LifecycleCallback> implements Ad, LifecycleCallback {


    protected final T ad;
    protected final AdSource<? extends T, ? extends T> adSource;

    public AdSourceWrapper(@NonNull T ad, @NonNull AdSource<T, ? extends T> adSource) {
        this.ad = ad;
        this.adSource = adSource;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return this.ad.getAdUnitId();
    }

    @NonNull
    @Override
    public Context getContext() {
        return ad.getContext();
    }

    @Override
    public void reloadAd() {
        ad.reloadAd();
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void onActivityResumed() {
        ((ActivityResumedCallback) ad).onActivityResumed();
    }

    @Override
    public void onActivityPaused() {
        ((ActivityPausedCallback) ad).onActivityPaused();
    }

    @Override
    public void onActivityDestroyed() {
        ((ActivityDestroyedCallback) ad).onActivityDestroyed();
        // Eviction happens after the wrapped ad's own destroy callback, so the ad tears itself
        // down before it leaves the cache.
        adSource.remove(ad.getAdUnitId());
    }
}
