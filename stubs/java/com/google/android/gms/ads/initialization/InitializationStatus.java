/*
 * Stand-in for com.google.android.gms.ads.initialization.InitializationStatus of the Google Mobile
 * Ads library, which no registry here serves. The app only receives it, so it has no members.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
