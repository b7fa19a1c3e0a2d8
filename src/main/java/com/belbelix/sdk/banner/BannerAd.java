/*
 * Contract for a banner ad that adds auto-refresh control, a callback, the container view and the
 * banner size to the general Ad and lifecycle contracts; the wrapper implements it by forwarding
 * to the wrapped ad.
 */
package com.belbelix.sdk.banner;

import android.view.ViewGroup;

import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.LifecycleCallback;
import com.belbelix.sdk.mediation.BannerSize;

public interface BannerAd extends Ad, LifecycleCallback {

  boolean isAutoRefreshEnabled();

  void setAutoRefreshEnabled(boolean autoRefreshEnabled);

  BannerAdCallback getCallback();

  void setCallback(BannerAdCallback bannerAdCallback);

  ViewGroup getContainerView();

  BannerSize getBannerSize();
}
