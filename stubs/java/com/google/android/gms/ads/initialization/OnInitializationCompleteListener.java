/*
 * Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener of the
 * Google Mobile Ads library, which no registry here serves: the callback of MobileAds.initialize.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
