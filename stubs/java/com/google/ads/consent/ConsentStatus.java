/*
 * Stand-in for com.google.ads.consent.ConsentStatus of the Google consent library, which no
 * registry here serves: the three states the app switches on.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
