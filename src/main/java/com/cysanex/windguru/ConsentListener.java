/*
 * Receives the outcome of a consent-information update and decides when to start the Mobile Ads
 * SDK. When the request is outside the EEA, or a personalized or non-personalized choice already
 * exists, it initializes MobileAds at once with a ConsentBannerInitListener carrying the showAds
 * flag. When the status is unknown inside the EEA or an unknown location, it builds a consent
 * form, stores it on the activity, loads it and shows it once loaded. MobileAds is then
 * initialized after that form closes or reports an error.
 */
package com.cysanex.windguru;

import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentListener implements ConsentInfoUpdateListener {

    /**
     * Passed unchanged to every ConsentBannerInitListener this class creates.
     */
    private final boolean showAds;
    private final ActivityMain activity;

    public ConsentListener(ActivityMain activity, boolean showAds) {
        this.activity = activity;
        this.showAds = showAds;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity.getBaseContext());
        // Only requests in the EEA or of unknown location go through the status switch; all others
        // reach initialization in the else branch.
        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
            switch (consentStatus) {
                case PERSONALIZED:
                case NON_PERSONALIZED:
                    MobileAds.initialize(activity, new ConsentBannerInitListener(activity, showAds));
                    break;
                case UNKNOWN:
                    URL privacyUrl = null;
                    try {
                        privacyUrl = new URL("http://www.privacy-site.example/privacy/privacy_policy.html");
                    } catch (MalformedURLException e) {
                        Log.d(ConsentListener.class.getName(), "Error processing privacy policy url!", e);
                    }
                    // Display requesting consent form
                    activity.form = new ConsentForm.Builder(activity, privacyUrl).withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            activity.form.show();
                        }

                        @Override
                        public void onConsentFormOpened() {
                            // Consent form was displayed.
                        }

                        @Override
                        public void onConsentFormClosed(
                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            // Initializes ads whatever the user chose; the returned status and
                            // ad-free preference are not read here.
                            MobileAds.initialize(activity, new ConsentBannerInitListener(activity, showAds));
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            MobileAds.initialize(activity, new ConsentBannerInitListener(activity, showAds));
                        }
                    }) .withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
                    // Display waits for onConsentFormLoaded rather than happening here.
                    activity.form.load();
                    break;
                default:
                    break;
            }
        } else {
            MobileAds.initialize(activity, new ConsentBannerInitListener(activity, showAds));
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        // Failure is only logged, so no ad initialization starts from this path.
        Log.d(ConsentListener.class.getName(), "Error onFailedToUpdateConsentInfo: " + errorDescription);
    }
}
