package com.cysanex.windguru;

import android.util.Log;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;

public class ConsentFormCallback extends ConsentFormListener {
    public final ActivityMain owner;
    public final boolean showAds;

    public ConsentFormCallback(ActivityMain owner, boolean showAds) {
        this.owner = owner;
        this.showAds = showAds;
    }

    @Override
    public void onConsentFormLoaded() {
        //called when consent form loaded successfully
        owner.form.show();
    }

    @Override
    public void onConsentFormOpened() {
        //called when consent form is shown
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        //called when consent form is closed
        MobileAds.initialize(owner, new ConsentClosedInitListener(this));
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        //called when the consent form fails to load or show
        Log.d(getClass().getName(), "Error loading consent form: " + errorDescription);
        MobileAds.initialize(owner, new ConsentErrorInitListener(this));
    }
}
