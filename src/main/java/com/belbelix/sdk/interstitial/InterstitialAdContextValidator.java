/*
 * Accepts a stored interstitial ad only if it was created with the very same Context instance,
 * compared by reference, and logs a warning otherwise. InterstitialAdPool builds one from the
 * requesting activity for each lookup.
 */
package com.belbelix.sdk.interstitial;

import android.content.Context;

import com.belbelix.sdk.base.validators.AdSourceValidator;
import com.belbelix.sdk.logger.Logger;

class InterstitialAdContextValidator implements AdSourceValidator<InterstitialAd> {

    private final Context context;

    /**
     * Constructor for the {@link InterstitialAdContextValidator}
     *
     * @param context the current app's {@link Context}
     */
    InterstitialAdContextValidator(Context context) {
        this.context = context;
    }

    @Override
    public boolean isValid(InterstitialAd ad) {
        // Because this is reference equality, an ad from an activity instance that has since been
        // recreated, for example after rotation, fails the check even though it is the same
        // screen.
        if (ad.getContext() == context) {
            return true;

        } else {
            Logger.warn("Ad is already initialized for different context. " +
                    "Possible memory leak may occur.");
            return false;
        }
    }
}
