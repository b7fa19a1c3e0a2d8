/*
 * Stand-in for com.google.ads.consent.ConsentInformation of the Google consent library, which no
 * registry here serves. It asks no server: every update answers as for a user outside the
 * consent region (status PERSONALIZED, not in the region, not tagged under age), delivered on the
 * main thread as the library does. The status lives in this process only.
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static ConsentInformation instance;

    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        // Outside the consent region the status becomes PERSONALIZED, whatever was set before.
        setConsentStatus(ConsentStatus.PERSONALIZED);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsentInfoUpdated(getConsentStatus());
                }
            }
        });
    }

    public synchronized void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    public synchronized ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }

    public boolean isTaggedForUnderAgeOfConsent() {
        return false;
    }
}
