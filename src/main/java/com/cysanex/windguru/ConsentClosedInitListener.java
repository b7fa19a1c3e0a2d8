/*
 * Started after the consent form closes; once Mobile Ads SDK initialisation completes, it reads
 * the activity and ad flag from the wrapped ConsentFormCallback and calls showBannerAds.
 */
package com.cysanex.windguru;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ConsentClosedInitListener implements OnInitializationCompleteListener {
    public final ConsentFormCallback callback;

    public ConsentClosedInitListener(ConsentFormCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        callback.owner.showBannerAds(callback.showAds);
    }
}
