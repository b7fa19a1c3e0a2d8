package com.cysanex.windguru;

import c.f.b.a.a.s.b_2;
import c.f.b.a.a.s.c_2;

public class ConsentBannerInitListener implements c_2 {
    public final ActivityMain owner;
    public final boolean showAds;

    public ConsentBannerInitListener(ActivityMain owner, boolean showAds) {
        this.owner = owner;
        this.showAds = showAds;
    }

    @Override
    public void onInitializationComplete(b_2 initializationStatus) {
        owner.showBannerAds(showAds);
    }
}
