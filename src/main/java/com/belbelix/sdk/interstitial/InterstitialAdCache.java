/*
 * Caches interstitial ad wrappers through weak references keyed by string, so a cached ad can be
 * garbage-collected once nothing else refers to it. getDefault returns a new cache backed by an
 * empty HashMap on every call.
 */
package com.belbelix.sdk.interstitial;

import androidx.annotation.Keep;

import com.belbelix.sdk.base.cache.WeakRefAdCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@Keep
class InterstitialAdCache extends WeakRefAdCache<InterstitialAdWrapper> {

    static InterstitialAdCache getDefault() {
        return new InterstitialAdCache(new HashMap<String, WeakReference<InterstitialAdWrapper>>());
    }

    /**
     * Constructor for the cache
     *
     * @param refs the storage refs
     */
    InterstitialAdCache(Map<String, WeakReference<InterstitialAdWrapper>> refs) {
        super(refs);
    }
}
