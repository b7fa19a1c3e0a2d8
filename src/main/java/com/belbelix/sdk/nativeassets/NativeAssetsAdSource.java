/*
 * Ad source for native assets wrappers: the generic put and remove route through synchronized
 * typed versions that cast to NativeAssetsAdWrapper, and removal notifications go to an empty
 * hook.
 */
package com.belbelix.sdk.nativeassets;

import androidx.annotation.NonNull;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.AdSource;
import com.belbelix.sdk.base.cache.AdCache;

class NativeAssetsAdSource extends AdSource {

    NativeAssetsAdSource(AdCache cache) {
        super(cache);
    }

    @Override
    protected void onRemove(@NonNull Ad ad) {
        onAdRemoved((NativeAssetsAd) ad);
    }

    @Override
    public Ad put(@NonNull Ad ad) {
        // Because of this cast, putting any ad that is not a NativeAssetsAdWrapper throws
        // ClassCastException.
        return putAd((NativeAssetsAdWrapper) ad);
    }

    @Override
    public Ad remove(@NonNull String adUnitId) {
        return removeAd(adUnitId);
    }

    /**
     * Synchronized on this source, so puts and removes from the pool and from wrappers never run
     * at the same time.
     */
    public synchronized NativeAssetsAdWrapper putAd(@NonNull NativeAssetsAdWrapper nativeAssetsAd) {
        return (NativeAssetsAdWrapper) super.put(nativeAssetsAd);
    }

    public synchronized NativeAssetsAdWrapper removeAd(@NonNull String adUnitId) {
        return (NativeAssetsAdWrapper) super.remove(adUnitId);
    }

    protected void onAdRemoved(@NonNull NativeAssetsAd ad) {
        //Override this method to react when a NativeAssetsAd is removed from cache
    }

}
