/*
 * Ad source for interstitials that sends every store through a synchronized putAd, so concurrent
 * stores on this source run one at a time. put casts its argument, so only InterstitialAdWrapper
 * instances can be stored; any other Ad throws ClassCastException.
 */
package com.belbelix.sdk.interstitial;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.LifecycleAdSource;
import com.belbelix.sdk.base.cache.AdCache;

class InterstitialAdSource extends LifecycleAdSource {

    /**
     * Constructor for the {@link InterstitialAdSource} specifying the {@link AdCache}
     *
     * @param cache the cache of the ads
     */
    protected InterstitialAdSource(AdCache cache) {
        super(cache);
    }

    /**
     * Triggers the {@link #putAd(InterstitialAdWrapper)}
     */
    @Override
    public Ad put(Ad ad) {
        return putAd((InterstitialAdWrapper) ad);
    }

    /**
     * locked put
     *
     * @param ad the interstitial ad
     * @return the stored ad
     */
    public synchronized InterstitialAdWrapper putAd(InterstitialAdWrapper ad) {
        // Calls the base put directly; calling this.put here would loop back into putAd.
        return (InterstitialAdWrapper) super.put(ad);

    }
}
