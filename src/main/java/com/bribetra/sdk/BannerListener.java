/*
 * Callbacks through which a banner reports its load result, its clicks, failed click actions and
 * closing, each passing the BannerView concerned so that one listener can serve several banners.
 */
package com.bribetra.sdk;

/**
 * Every method is abstract, so an implementation must handle all five events, even the ones it
 * ignores.
 */
public interface BannerListener {

    /**
     * Called when a banner has successfully loaded.
     *
     * @param bannerView Banner that has loaded.
     */
    void onBannerLoaded(BannerView bannerView);

    /**
     * Called when attempt to load banner is failed.
     *
     * @param bannerView   Banner that is failed to load.
     * @param errorMessage Error message associated with the failure.
     */
    void onBannerLoadFailed(BannerView bannerView, String errorMessage);

    /**
     * Called when the user has clicked on the banner.
     *
     * @param bannerView Banner that is clicked.
     */
    void onBannerClicked(BannerView bannerView);

    /**
     * Called when a click on the banner could not be handled.
     *
     * @param bannerView Banner that is clicked but cannot be handled.
     * @param action     Action that cannot be handled.
     */
    void onBannerClickFailed(BannerView bannerView, String action);

    /**
     * Called when the banner is closed.
     */
    void onBannerClosed(BannerView bannerView);

}
