/*
 * Passed to Mobile Ads SDK initialisation by ActivityMain after it stores personalised consent
 * without a form; when initialisation completes it calls the activity's showBannerAds with the
 * captured ad flag.
 */
package com.cysanex.windguru;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ConsentBannerInitListenerAlt implements OnInitializationCompleteListener {
    public final ActivityMain owner;
    public final boolean showAds;

    public ConsentBannerInitListenerAlt(ActivityMain owner, boolean showAds) {
        this.owner = owner;
        this.showAds = showAds;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        owner.showBannerAds(showAds);
    }
}
