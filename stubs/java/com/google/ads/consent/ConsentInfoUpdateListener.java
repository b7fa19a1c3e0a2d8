/*
 * Stand-in for com.google.ads.consent.ConsentInfoUpdateListener of the Google consent library,
 * which no registry here serves: the answer to ConsentInformation.requestConsentInfoUpdate.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
