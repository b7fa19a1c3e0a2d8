/*
 * Banner component for layouts that forwards every call unchanged to BaseBannerView. Its four
 * constructors match the standard Android View constructors, so it can be created in code or
 * inflated from XML.
 */
package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;

import com.appnext.core.callbacks.OnECPMLoaded;

/**
 * This class represents the banner component that can be put in the layout
 */
@SuppressWarnings("unused")
public class BannerView extends BaseBannerView {

    public BannerView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML; the tag's attributes arrive in attrs.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes supplies a default style resource when neither the attributes nor the theme
        // set a value.
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void setPlacementId(String pid) {
        super.setPlacementId(pid);
    }

    @Override
    public void setBannerSize(BannerSize bannerSize) {
        super.setBannerSize(bannerSize);
    }

    @Override
    public void setBannerListener(BannerListener listener) {
        super.setBannerListener(listener);
    }

    @Override
    public void loadAd(BannerAdRequest request) {
        super.loadAd(request);
    }

    @Override
    public void getECPM(BannerAdRequest request, OnECPMLoaded listener) {
        // Request and listener are passed on as they are; the result comes back through the
        // listener.
        super.getECPM(request, listener);
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
