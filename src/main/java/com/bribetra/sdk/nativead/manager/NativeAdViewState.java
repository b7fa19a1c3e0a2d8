/*
 * Holds per-ad display state: the container the ad is shown in, its media holder, whether it is
 * attached, and a scale factor that the constructor reads from the ad adapter's config settings.
 */
package com.bribetra.sdk.nativead.manager;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.bribetra.sdk.media.NativeAdMediaHolder;
import com.bribetra.sdk.mediation.nativead.NativeAdHolder;

public final class NativeAdViewState {
    public ViewGroup container = null;
    NativeAdMediaHolder mediaHolder = null;
    public boolean attached = false;

    private double scale = 1.0d;
    private NativeAdHolder ad;
    private Rect visibleRect = new Rect();

    public NativeAdViewState(NativeAdHolder ad) {
        this.ad = ad;
        this.scale = this.ad.adapter.getConfig().getSettings().scale;
    }
}
