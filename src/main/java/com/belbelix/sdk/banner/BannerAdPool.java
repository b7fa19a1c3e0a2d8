/*
 * Hands out banner ads, reusing cached ones where possible. load first checks the size, then asks
 * the shared store for an ad under the ad unit id, with a validator built from the activity,
 * container and size. If none is returned, it builds a new implementation with its own refresh
 * timer, visibility checker and ad unit storage, wraps it and stores the wrapper. In both cases
 * the callback is replaced and the ad reloaded before it is returned. The store is static, so
 * every caller in the process shares it.
 */
package com.belbelix.sdk.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.banner.validation.BannerAdValidator;
import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.HierarchyVisibilityChecker;

/**
 * Pool of {@link BannerAd}s.
 * <p>
 * Supports caching (see {@link BannerAdStore}) so that {@link BannerAd} instances will not be
 * duplicated.
 */
public class BannerAdPool {

  /**
   * Shared by all load calls; it is built over BannerAdCache.getDefault(), so its entries are held
   * only weakly.
   */
  private static final BannerAdStore cache = new BannerAdStore(BannerAdCache.getDefault());

  /**
   * No instances are made; all use goes through the static load methods.
   */
  private BannerAdPool() {
  }

  /**
   * Prepares an ad from the pool for a given {@link ViewGroup}.
   *
   * @param activity    the current {@link Activity}
   * @param adUnitId    the Ad Unit ID for this banner
   * @param containerView the {@link ViewGroup} that will contain the ad
   * @param bannerSize  the {@link BannerSize}, only
   *                    {@link BannerSize#BANNER_SIZE_320x50},
   *                    {@link BannerSize#BANNER_SIZE_728x90} and
   *                    {@link BannerSize#BANNER_SIZE_300x250} are supported
   * @return the {@link BannerAd} instance
   */
  public static BannerAd load(final Activity activity,
                              final String adUnitId,
                              final ViewGroup containerView,
                              final BannerSize bannerSize) {
    // Passing null sets a null callback on the returned ad, replacing any callback a reused ad
    // already had.
    return load(activity, adUnitId, containerView, bannerSize, null);
  }

  /**
   * Prepares an ad from the pool for a given {@link ViewGroup}.
   *
   * @param activity    the current {@link Activity}
   * @param adUnitId    the Ad Unit ID for this banner
   * @param containerView the {@link ViewGroup} that will contain the ad
   * @param bannerSize  the {@link BannerSize}, only
   *                    {@link BannerSize#BANNER_SIZE_320x50},
   *                    {@link BannerSize#BANNER_SIZE_728x90} and
   *                    {@link BannerSize#BANNER_SIZE_300x250} are supported
   * @param bannerAdCallback the callback to set on the ad
   * @return the {@link BannerAd} instance
   */
  public static BannerAd load(final Activity activity,
                              final String adUnitId,
                              final ViewGroup containerView,
                              final BannerSize bannerSize,
                              final BannerAdCallback bannerAdCallback) {
    // Any other size, including null, throws before the store is consulted.
    if (bannerSize != BannerSize.BANNER_SIZE_320x50 &&
        bannerSize != BannerSize.BANNER_SIZE_728x90 &&
        bannerSize != BannerSize.BANNER_SIZE_300x250) {
      throw new IllegalArgumentException("Wrong bannerSize for BannerAd: " + bannerSize + "; " +
          "Should be BANNER_SIZE_320x50, BANNER_SIZE_728x90 or BANNER_SIZE_300x250");
    }

    // A null result means the store gave back no ad for this ad unit id that the validator
    // accepted, so a new one is built below.
    BannerAd bannerAd =
        (BannerAd) cache.get(adUnitId, new BannerAdValidator(activity, containerView, bannerSize));

    if (bannerAd == null) {
      final AdUnitStorage storage = AdUnitStorage.getInstance(adUnitId, AdType.BANNER);
      final BannerAdImpl bannerAdImpl = new BannerAdImpl(activity, containerView, adUnitId, bannerSize,
          new RefreshTimer(), new HierarchyVisibilityChecker(), storage);
      // The wrapper, not the implementation, is cached and returned, with the store passed as its
      // ad source.
      final BannerAdWrapper wrapper = new BannerAdWrapper(bannerAdImpl, cache);
      bannerAd = wrapper;
      // Only newly built ads are put; a reused ad already came from the store.
      cache.put(wrapper);
    }
    // This runs for reused ads too, so the callback from the most recent load call always wins.
    bannerAd.setCallback(bannerAdCallback);
    // New and reused ads are both reloaded on every load call.
    bannerAd.reloadAd();
    return bannerAd;
  }

}
