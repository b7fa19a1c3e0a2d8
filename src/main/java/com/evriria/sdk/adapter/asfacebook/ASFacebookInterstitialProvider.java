/*
 * Adapts a partner interstitial to the EvriRia custom interstitial provider, sharing one instance
 * that getInstance creates or reconfigures per request. configureRequest clears the failure flags.
 * loadPartnerAd builds an i from the context and placement id, registers a j listener, and posts
 * the a() call to the UI thread. Load success is not stored in a flag but read from
 * interstitialAd.c(), while errors set adFailedToLoad and possibly the connection-error flag.
 * showPartnerAd calls d() on the UI thread, and dismissal, errors and termination all release the
 * object through cleanup.
 */
package com.evriria.sdk.adapter.asfacebook;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.evriria.sdk.EvriRiaEvent;
import com.evriria.sdk.adapter.AbstractCustomInterstitialProvider;
import com.evriria.sdk.utils.EvriRiaLog;
import com.facebook.ads.a_2;
import com.facebook.ads.c_2;
import com.facebook.ads.e_2;
import com.facebook.ads.i;
import com.facebook.ads.j;

import java.util.Properties;

import org.json.JSONException;

public class ASFacebookInterstitialProvider
        extends AbstractCustomInterstitialProvider {

    private static final String LOG_TAG = ASFacebookInterstitialProvider.class.getSimpleName();

    /**
     * Shared across requests; creation and reinitialization happen under monitor in getInstance.
     */
    private static ASFacebookInterstitialProvider instance;
    private static Object monitor = new Object();

    private String placementId = null;
    private i interstitialAd = null;
    private boolean adFailedToLoad = false;
    private boolean adLoadedFailedDueToConectionError = false;

    private ASFacebookInterstitialProvider() {
        super("Facebook", 6000);
    }

    public static ASFacebookInterstitialProvider getInstance(Properties config) throws JSONException {
        checkDependency("com.facebook.ads.InterstitialAd");

        synchronized(monitor) {
            if (instance == null) {
                instance = new ASFacebookInterstitialProvider();
                instance.initNewInstance(config);
            } else {
                instance.initExistingInstance(config);
            }
        }

        return instance;
    }

    @Override
    protected void configureRequest(Properties config) {
        super.configureRequest(config);
        // Success needs no reset here because it is read from interstitialAd, which cleanup sets
        // to null.
        this.adFailedToLoad = false;
        this.adLoadedFailedDueToConectionError = false;
    }

    @TargetApi(14)
    @Override
    protected void initializePartnerAd() throws JSONException {
        // On API levels below 14 the request fails with this exception before any partner object
        // is built.
        if (Build.VERSION.SDK_INT < 14) {
            throw new IllegalArgumentException("Ad can only be shown on Android Ice Cream Sandwich or later.");
        }

        // loadPartnerAd and showPartnerAd both cast getContext() to Activity for runOnUiThread.
        if (!(getContext() instanceof Activity)) {
            throw new IllegalArgumentException("Context is not of type Activity.  Failing over.");
        }
    }

    @Override
    protected void loadPartnerAd() {
        try {
            // On JSONException the method returns before interstitialAd is created, so
            // hasPartnerAdLoaded stays false and the failure flag is set.
            this.placementId = this.getProperty("FacebookPlacementId", true);
        } catch (JSONException e) {
            EvriRiaLog.w(LOG_TAG, "Error getting Facebook Placement Id: " + e.getMessage());
            this.adFailedToLoad = true;
            return;
        }

        // Built on the calling thread; only the a() call is posted to the UI thread below.
        this.interstitialAd = new i(getContext(), this.placementId);

        this.interstitialAd.a(new j() {
            @Override
            public void onInterstitialDisplayed(a_2 ad) {

            }

            @Override
            public void onInterstitialDismissed(a_2 ad) {
                // Reported before cleanup nulls interstitialAd, after which hasPartnerAdLoaded
                // returns false.
                onEvriRiaEvent(EvriRiaEvent.AD_DISMISSED, null);
                cleanup();
            }

            @Override
            public void onError(a_2 ad, c_2 error) {
                // Set before cleanup, so the failure stays visible after interstitialAd is gone.
                adFailedToLoad = true;
                EvriRiaLog.v(LOG_TAG, "Failed to receive ad: " + error.b());
                // 1000 is the partner's network error code
                if (error.a() == 1000) {
                    adLoadedFailedDueToConectionError = true;
                }
                cleanup();
            }

            // Nothing is recorded because hasPartnerAdLoaded asks interstitialAd.c() directly.
            @Override
            public void onAdLoaded(a_2 ad) {
            }

            @Override
            public void onAdClicked(a_2 ad) {
                onEvriRiaEvent(EvriRiaEvent.AD_CLICKED, null);
            }

            @Override
            public void onLoggingImpression(a_2 ad) {
                onEvriRiaEvent(EvriRiaEvent.AD_IMPRESSION, null);
            }
        });

        // Same debug handling as the banner adapter, but done on the calling thread before the
        // load is posted.
        if (isDebug()) {
            final SharedPreferences sharedPrefs = this.getContext().getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE);
            final String deviceHash = sharedPrefs.getString("deviceIdHash", null);
            EvriRiaLog.v(LOG_TAG, "Debug is enabled, adding the deviceId" + deviceHash + " as a test device.");
            if(deviceHash != null) {
                e_2.a(deviceHash);
            }
        } else {
            e_2.a();
        }

        final i requestedAd = this.interstitialAd;
        ((Activity)this.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestedAd == interstitialAd) {
                    requestedAd.a();
                }
            }
        });
    }

    @Override
    protected boolean hasPartnerAdLoaded() {
        if (this.interstitialAd == null) {
            return false;
        } else {
            // Returns false once cleanup has nulled the field, e.g. after an error or a dismissal.
            return this.interstitialAd.c();
        }
    }

    @Override
    protected boolean hasPartnerAdFailedToLoad() {
        return this.adFailedToLoad;
    }

    @Override
    public boolean hasPartnerAdLoadFailedDueToConnectionError() {
        return this.adLoadedFailedDueToConectionError;
    }

    @Override
    protected void showPartnerAd() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Runnable runs later on the UI thread, so interstitialAd is rechecked there;
                // any exception from d() is logged and not rethrown.
                try {
                    if (interstitialAd != null) {
                        interstitialAd.d();
                    }
                } catch (Exception e) {
                    EvriRiaLog.e(LOG_TAG, "An exception has occurred while trying to show AD");
                }
            }
        });
    }

    @Override
    protected void terminatePartnerAd() {
        this.cleanup();
    }

    /**
     * b() is called once and the field nulled, so repeated calls from dismissal, error and
     * terminatePartnerAd do nothing more.
     */
    protected void cleanup() {
        if (this.interstitialAd != null) {
            this.interstitialAd.b();

            this.interstitialAd = null;
        }
    }

    @Override
    protected boolean hasPartnerAdFailedToInitialize() {
        // Any initialization failure is thrown from initializePartnerAd, so these report
        // initialized and never failed.
        return false;
    }

    @Override
    protected boolean hasPartnerAdInitialized() {
        return true;
    }
}
