/*
 * Adapts a partner banner ad to the EvriRia custom banner provider. getInstance creates or
 * reconfigures one shared instance per request, and configureRequest clears its status flags.
 * loadPartnerAd reads the placement id and optional size from config, then builds a g on the UI
 * thread, attaches it to the inherited viewGroup and calls a() on it. Listener callbacks set
 * adLoaded, or adFailed plus a connection-error flag, which the has... methods report; clicks are
 * forwarded as EvriRia events. Load errors and termination both release the view through
 * cleanupAd.
 */
package com.evriria.sdk.adapter.asfacebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evriria.sdk.EvriRiaEvent;
import com.evriria.sdk.adapter.AbstractCustomBannerProvider;
import com.evriria.sdk.adapter.Provider;
import com.evriria.sdk.utils.EvriRiaLog;
import com.facebook.ads.a_2;
import com.facebook.ads.c_2;
import com.facebook.ads.d_2;
import com.facebook.ads.e_2;
import com.facebook.ads.f_2;
import com.facebook.ads.g;

import java.util.Properties;

import org.json.JSONException;

public class ASFacebookBannerProvider extends AbstractCustomBannerProvider {

    private static final String LOG_TAG = ASFacebookBannerProvider.class.getSimpleName();

    /**
     * Accepted values of the FacebookBannerAdSize property; any other string leaves the default
     * size in place.
     */
    private static final String BANNER_320_50 = "BANNER_320_50";
    private static final String INTERSTITIAL = "INTERSTITIAL";
    private static final String BANNER_HEIGHT_50 = "BANNER_HEIGHT_50";
    private static final String BANNER_HEIGHT_90 = "BANNER_HEIGHT_90";
    private static final String RECTANGLE_HEIGHT_250 = "RECTANGLE_HEIGHT_250";

    /**
     * One instance serves every request, so per-request state must be reset in configureRequest
     * rather than relying on construction.
     */
    private static ASFacebookBannerProvider instance;
    private static final Object monitor = new Object();

    private String placementId = null;
    private g adView = null;
    private f_2 bannerAdSize = null;
    /**
     * Written from partner callbacks and read by the has... methods; all start false and are
     * cleared before each request.
     */
    private boolean adLoaded = false;
    private boolean adFailed = false;
    private boolean adLoadedFailedDueToConectionError = false;

    private ASFacebookBannerProvider() {
        super("Facebook", 6000);
    }

    public static Provider getInstance(Properties config) throws Exception {
        // Done before taking the lock, so the dependency check never holds monitor.
        checkDependency("com.facebook.ads.AdView");

        // Creating or reconfiguring under monitor keeps two concurrent callers from each building
        // an instance; an existing instance is reinitialized with the new config, not replaced.
        synchronized(monitor) {
            if (instance == null) {
                instance = new ASFacebookBannerProvider();
                instance.initNewInstance(config);
            } else {
                instance.initExistingInstance(config);
            }
        }

        return instance;
    }

    @Override
    protected void initializePartnerAd() throws JSONException {
        // loadPartnerAd casts getContext() to Activity to reach runOnUiThread, so any other
        // context is rejected here before a load starts.
        if (!(getContext() instanceof Activity)) {
            throw new IllegalArgumentException("Context is not of type Activity.  Failing over.");
        }
    }

    @Override
    protected void configureRequest(Properties config) {
        super.configureRequest(config);

        // Needed because the instance is shared: a flag left over from an earlier load would make
        // a new request look loaded or failed at once.
        this.adLoaded = false;
        this.adFailed = false;
        this.adLoadedFailedDueToConectionError = false;
    }

    @Override
    protected void loadPartnerAd() {
        try {
            // Required property; on JSONException the method logs, marks the request as failed
            // and returns before any view is built.
            this.placementId = this.getProperty("FacebookPlacementId", true);

            // Default is f_2.c, the same value BANNER_HEIGHT_50 maps to; e.g. "BANNER_HEIGHT_90"
            // yields f_2.d, while an absent value or "300x250" keeps f_2.c.
            this.bannerAdSize = f_2.c;
            String adSizeProperty = this.getProperty("FacebookBannerAdSize", false);
            if (adSizeProperty != null && convertAdPropertyToAdSize(adSizeProperty)!=null) {
                bannerAdSize = convertAdPropertyToAdSize(adSizeProperty);
            }
        } catch (JSONException e) {
            EvriRiaLog.w(LOG_TAG, "Error getting Facebook Placement Id: " + e.getMessage());
            adFailed = true;
            return;
        }

        ((Activity)this.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built inside the Runnable because it is added to viewGroup below; it reads the
                // placementId and bannerAdSize fields set just above.
                adView = new g(getContext(), placementId, bannerAdSize);

                adView.setAdListener(new d_2() {
                    @Override
                    public void onError(a_2 ad, c_2 error) {
                        EvriRiaLog.v(LOG_TAG, "Failed to receive ad: " + error.b());
                        // Set before cleanupAd nulls adView, so hasPartnerAdFailedToLoad still
                        // reports the failure afterwards.
                        adFailed = true;
                        // 1000 is the partner's network error code
                        if (error.a() == 1000) {
                            adLoadedFailedDueToConectionError = true;
                        }
                        cleanupAd();
                    }

                    @Override
                    public void onAdLoaded(a_2 ad) {
                        EvriRiaLog.v(LOG_TAG, "Partner's ad loaded");
                        // Only the flag is set; success is not forwarded as an EvriRia event.
                        adLoaded = true;
                    }

                    @Override
                    public void onAdClicked(a_2 ad) {
                        EvriRiaLog.v(LOG_TAG, "Partner's ad clicked");
                        onEvriRiaEvent(EvriRiaEvent.AD_CLICKED, null);
                    }

                    @Override
                    public void onLoggingImpression(a_2 ad) {

                    }
                });

                // In debug, the hash stored under deviceIdHash in FBAdPrefs is passed to e_2.a,
                // and nothing is passed if none is stored; non-debug requests call the no-argument
                // e_2.a().
                if (isDebug()) {
                    SharedPreferences sharedPrefs = getContext().getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE);
                    String deviceHash = sharedPrefs.getString("deviceIdHash", null);
                    EvriRiaLog.v(LOG_TAG, "Debug is enabled, adding the deviceId" + deviceHash + " as a test device.");
                    if(deviceHash != null) {
                        e_2.a(deviceHash);
                    }
                } else {
                    e_2.a();
                }

                // The view is in viewGroup, with its listener set, before a() is called on it.
                viewGroup.addView(adView);
                adView.a();
            }
        });
    }

    @Override
    protected boolean hasPartnerAdLoaded() {
        return this.adLoaded;
    }

    @Override
    protected boolean hasPartnerAdFailedToLoad() {
        return this.adFailed;
    }

    @Override
    public boolean hasPartnerAdLoadFailedDueToConnectionError() {
        // Set together with adFailed when the error code is 1000, and cleared by configureRequest.
        return this.adLoadedFailedDueToConectionError;
    }

    @Override
    protected void terminatePartnerAd() {
        this.cleanupAd();
    }

    private void cleanupAd() {
        // The null check means an error followed by terminatePartnerAd calls adView.b() only once.
        if (adView != null) {
            adView.b();
            adView = null;
        }
    }

    private f_2 convertAdPropertyToAdSize(String property){
        // Returns null for any unmatched string, including case variants such as "banner_320_50",
        // which loadPartnerAd treats as keeping the default.
        f_2 adSize = null;

        if (property.equals(BANNER_320_50)) {
            adSize = f_2.a;
        } else if (property.equals(INTERSTITIAL)) {
            adSize = f_2.b;
        } else if (property.equals(BANNER_HEIGHT_50)) {
            adSize = f_2.c;
        } else if (property.equals(BANNER_HEIGHT_90)) {
            adSize = f_2.d;
        } else if (property.equals(RECTANGLE_HEIGHT_250)) {
            adSize = f_2.e;
        }

        return adSize;
    }
}
