/*
 * Stand-in for com.google.ads.consent.ConsentFormListener of the Google consent library, which no
 * registry here serves: the callbacks of a ConsentForm, each empty unless overridden.
 */
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String errorDescription) {
    }
}
