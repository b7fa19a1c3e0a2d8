/*
 * Pairs a banner ad with the AdSource it came from. Each banner method forwards to the wrapped ad
 * held in the base class field ad, so reads and writes through the wrapper act on that ad
 * directly.
 */
package com.belbelix.sdk.banner;

import android.view.ViewGroup;

import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.base.AdSource;
import com.belbelix.sdk.base.AdSourceWrapper;
import com.belbelix.sdk.mediation.BannerSize;

/**
 * Wraps a banner ad together with the source it was taken from.
 */
class BannerAdWrapper extends AdSourceWrapper<BannerAd> implements BannerAd {

  /**
   * When built by BannerAdPool, adSource is the shared store the wrapper is also put into.
   */
  BannerAdWrapper(
      final BannerAd bannerAd,
      final AdSource<BannerAd, ? extends BannerAd> adSource) {
    super(bannerAd, adSource);
  }

  @Override
  public boolean isAutoRefreshEnabled() {
    return ad.isAutoRefreshEnabled();
  }

  @Override
  public void setAutoRefreshEnabled(final boolean autoRefreshEnabled) {
    // The wrapper keeps no copy of this setting; the change lands on the wrapped ad.
    ad.setAutoRefreshEnabled(autoRefreshEnabled);
  }

  @Override
  public BannerAdCallback getCallback() {
    return ad.getCallback();
  }

  @Override
  public void setCallback(final BannerAdCallback bannerAdCallback) {
    // The pool calls this on every load, so the callback here replaces any earlier one on the
    // wrapped ad.
    ad.setCallback(bannerAdCallback);
  }

  @Override
  public ViewGroup getContainerView() {
    return ad.getContainerView();
  }

  @Override
  public BannerSize getBannerSize() {
    return ad.getBannerSize();
  }
}
