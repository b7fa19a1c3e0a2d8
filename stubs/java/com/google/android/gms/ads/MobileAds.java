/*
 * Stand-in for com.google.android.gms.ads.MobileAds of the Google Mobile Ads library, which no
 * registry here serves. initialize starts nothing and contacts no server: it reports completion on
 * the main thread, as the library does once it is ready.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private static final InitializationStatus STATUS = new InitializationStatus() {
    };

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationComplete(STATUS);
                }
            }
        });
    }
}
