/*
 * Caches ads by ad unit id and returns a cached ad only when every supplied validator accepts it;
 * a rejected ad is evicted and passed to the subclass's onRemove hook. get, put and remove are
 * synchronized on the instance, so their cache operations never interleave.
 */
package com.belbelix.sdk.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbelix.sdk.base.cache.AdCache;
import com.belbelix.sdk.base.validators.AdSourceValidator;

/**
 * Abstract AdSource used to provide {@link Ad}s from various sources
 *
 * @see AdSourceWrapper
 */
public abstract class AdSource<T1 extends Ad, T2 extends T1> {

    @NonNull
    private final AdCache<String, T2> adCache;

    protected AdSource(@NonNull AdCache<String, T2> adCache) {
        this.adCache = adCache;
    }

    /**
     * Check if {@link Ad} from cache is still valid
     * In case it is return the cached
     * In case its not remove and return <code>null</code>
     *
     * @param adUnitId   key for cache lookup
     * @param validators used to check if cache is valid
     * @return {@link Ad}
     */
    @Nullable
    @SafeVarargs
    public final synchronized T2 get(@NonNull String adUnitId, AdSourceValidator<? extends T1>... validators) {
        final T2 cached = adCache.get(adUnitId);
        if (cached == null) {
            adCache.remove(adUnitId);
            return null;
        }

        // With no validators the cached ad is returned as is; the first validator that rejects it
        // ends the loop.
        for (AdSourceValidator<? extends T1> adSourceValidator : validators) {
            if (!adSourceValidator.isValid(cached)) {
                @Nullable T2 removed = adCache.remove(adUnitId);
                // If the removal returned nothing, the ad that was looked up is passed to onRemove
                // instead, so the hook always receives an ad to clean up.
                removed = removed == null ? cached : removed;
                onRemove(removed);
                return null;
            }
        }

        return cached;
    }

    protected synchronized T2 put(@NonNull T2 ad) {
        return adCache.put(ad.getAdUnitId(), ad);
    }

    protected synchronized T2 remove(@NonNull String adUnitId) {
        return adCache.remove(adUnitId);
    }

    /**
     * Called from get for every ad it evicts after a failed validation.
     */
    protected abstract void onRemove(T1 ad);
}
