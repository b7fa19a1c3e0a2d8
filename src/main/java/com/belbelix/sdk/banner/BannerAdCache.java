/*
 * Caches banner wrappers through weak references in a map keyed by string, so a cached banner can
 * be garbage collected once nothing else holds it. getDefault builds a cache over a fresh, empty
 * HashMap.
 */
package com.belbelix.sdk.banner;

import androidx.annotation.Keep;

import com.belbelix.sdk.base.cache.WeakRefAdCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores {@link BannerAdWrapper} in {@link WeakReference} for later use.
 */
@Keep
class BannerAdCache extends WeakRefAdCache<BannerAdWrapper> {

  BannerAdCache(final Map<String, WeakReference<BannerAdWrapper>> cacheMap) {
    super(cacheMap);
  }

  /**
   * @return {@link BannerAdCache}
   */
  static BannerAdCache getDefault() {
    final Map<String, WeakReference<BannerAdWrapper>> cacheMap =
        new HashMap<>();
    return new BannerAdCache(cacheMap);
  }
}
