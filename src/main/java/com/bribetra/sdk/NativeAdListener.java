package com.bribetra.sdk;

import java.util.List;

/**
 * A way to listen to NativeAdLoader events.
 */
public abstract class NativeAdListener {

    /**
     * The NativeAdLoader is finished loading.
     *
     * @param nativeAds List of NativeAd instances.
     */
    public abstract void onNativeAdsLoaded(List<NativeAd> nativeAds);

    /**
     * The NativeAdLoader encountered an error while loading.
     *
     * @param errorMessage Error message associated with the failure.
     */
    public void onError(String errorMessage) {
    }

}
