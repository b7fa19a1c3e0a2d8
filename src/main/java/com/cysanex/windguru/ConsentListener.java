package com.cysanex.windguru;

import android.util.Log;

import c.f.b.a.a.h_2;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentListener implements ConsentInfoUpdateListener {

    private final boolean showAds;
    private final ActivityMain activity;

    public ConsentListener(ActivityMain activity, boolean showAds) {
        this.activity = activity;
        this.showAds = showAds;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        ConsentInformation consentInformation = ConsentInformation.a(activity.getBaseContext());
        if (consentInformation.e()) {
            switch (consentStatus) {
                case PERSONALIZED:
                case NON_PERSONALIZED:
                    h_2.a(activity, initializationStatus -> {
                        // Ads SDK initialised
                    });
                    break;
                case UNKNOWN:
                    URL privacyUrl = null;
                    try {
                        privacyUrl = new URL("http://www.privacy-site.example/privacy/privacy_policy.html");
                    } catch (MalformedURLException e) {
                        Log.d(ConsentListener.class.getName(), "Error processing privacy policy url!", e);
                    }
                    // Display requesting consent form
                    activity.form = new ConsentForm.Builder(activity, privacyUrl).a(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            activity.form.b();
                        }

                        @Override
                        public void onConsentFormOpened() {
                            // Consent form was displayed.
                        }

                        @Override
                        public void onConsentFormClosed(
                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            h_2.a(activity, initializationStatus -> {
                                // Ads SDK initialised
                            });
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            h_2.a(activity, initializationStatus -> {
                                // Ads SDK initialised
                            });
                        }
                    }) .c().b().a();
                    activity.form.a();
                    break;
                default:
                    break;
            }
        } else {
            h_2.a(activity, initializationStatus -> {
                // Ads SDK initialised
            });
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        Log.d(ConsentListener.class.getName(), "Error onFailedToUpdateConsentInfo: " + errorDescription);
    }
}
