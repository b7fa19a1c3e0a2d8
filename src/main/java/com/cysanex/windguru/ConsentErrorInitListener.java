package com.cysanex.windguru;

import c.f.b.a.a.s.b_2;
import c.f.b.a.a.s.c_2;

public class ConsentErrorInitListener implements c_2 {
    public final ConsentFormCallback callback;

    public ConsentErrorInitListener(ConsentFormCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInitializationComplete(b_2 initializationStatus) {
        callback.owner.showBannerAds(callback.showAds);
    }
}
