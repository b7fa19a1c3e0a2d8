/*
 * Callbacks for an ad's lifecycle: load success, or load failure with a message, then showing,
 * clicking and closing; unlike the banner callbacks, none of them identifies which ad fired.
 */
package com.bribetra.sdk;

public interface AdListener {

    /**
     * Called when an ad has successfully loaded.
     */
    void onAdLoaded();

    /**
     * Called when attempt to load is failed.
     *
     * @param errorMessage Error message associated with the failure;
     */
    void onAdLoadFailed(String errorMessage);


    /**
     * Called when an ad is presented.
     */
    void onAdShown();

    /**
     * Called when the user has clicked on an ad.
     */
    void onAdClicked();

    /**
     * Called when the user has closed an ad.
     */
    void onAdClosed();

}
