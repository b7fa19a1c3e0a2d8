/*
 * Declares the contract a network must meet to serve native ads to the mediation layer: receive
 * ads through a listener, load them in batches, render them into views it creates, and expose the
 * holders it keeps. BatchingNativeAdAdapter supplies the shared batch logic that implementations
 * can build on.
 */
package com.bribetra.sdk.mediation.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.manager.nativead.ad.media.NativeMediaOptions;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.model.ad.AdRequest;

import java.util.List;

/**
 * Interface implemented by adapters that support native ads.
 *
 * @see BatchingNativeAdAdapter for a template implementation
 */
public interface NativeAdMediationAdapter extends MediationAdapter {

    /**
     * Sets the listener notified with native ads.
     *
     * @param listener the listener to set.
     */
    void setAdListener(NativeAdListener listener);

    /**
     * Loads a native ad.
     *
     * @param nativeAd Represents the ad to load.
     */
    void loadAd(NativeAd nativeAd, AdRequest request);

    /**
     * Number of ads one load should gather; BatchingNativeAdAdapter stops calling loadBatch once
     * this many distinct ads are held.
     */
    void setBatchSize(int size);

    /**
     * Create a View where to display the Native ad.
     */
    View createView(Context context, NativeAd nativeAd);

    /**
     * Variant of createView that also takes media options and layout parameters for the created
     * view.
     */
    View createViewWithParams(Context context, NativeAd nativeAd, NativeMediaOptions mediaOptions, ViewGroup.LayoutParams options);

    void show(Context context, NativeAd nativeAd);

    void hide(Context context, NativeAd nativeAd);

    Drawable getIcon(Context context);

    /**
     * Holders currently kept; BatchingNativeAdAdapter returns its live internal list rather than a
     * copy.
     */
    List<NativeAdHolder> getAds();

}
