/*
 * Adapts an InMobi banner to the EvriRia custom banner provider, sharing one instance that
 * getInstance creates or reconfigures per request. initializePartnerAd passes the account id to
 * InMobiSdk.init. loadPartnerAd reads the placement id and size, then on the UI thread builds an
 * InMobiBanner, sets extras and a listener, adds it to viewGroup with pixel dimensions and starts
 * its load. Listener callbacks set adLoaded or adFailed and the connection-error flag, which the
 * has... methods report, and forward clicks, displays and dismissals as EvriRia events. An empty
 * placement id marks the request failed without any UI work.
 */
package com.evriria.sdk.adapter.asinmobi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evriria.sdk.EvriRiaEvent;
import com.evriria.sdk.adapter.AbstractCustomBannerProvider;
import com.evriria.sdk.utils.EvriRiaLog;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;

@SuppressWarnings("deprecation")
public class ASInMobiBannerProvider extends AbstractCustomBannerProvider {
    /**
     * Shared across requests, so state is reset per request, not at construction.
     */
    private static ASInMobiBannerProvider instance;
    private static final Object monitor = new Object();
    /**
     * Set from listener callbacks on the UI thread, cleared in configureRequest, and unboxed by
     * the has... methods.
     */
    private Boolean adLoaded = false;
    private Boolean adFailed = false;
    private final String LOG_TAG = ASInMobiBannerProvider.class.getSimpleName();

    private InMobiBanner mInMobiBannerView;

    /**
     * Config property keys read through getProperty.
     */
    private static final String ACCOUNT_ID = "accountId";
    private static final String PLACEMENT_ID = "placementId";
    private static final String BANNER_SIZE = "bannerSize";

    //*****************************************************************************************//
    //                               Instance variables
    //*****************************************************************************************//

    private String accountId;
    private String bannerSize;
    private String placementId;
    /**
     * Unlike adLoaded and adFailed, this is reset at the start of loadPartnerAd, not in
     * configureRequest.
     */
    private boolean adLoadedFailedDueToConectionError = false;


    //*****************************************************************************************//
    //                                    STARTUP
    //*****************************************************************************************//

    protected ASInMobiBannerProvider() {
        super("InMobi", 6000);
    }

    public static ASInMobiBannerProvider getInstance(Properties config) throws JSONException {
        checkDependency("com.inmobi.ads.InMobiBanner");

        // Creating or reconfiguring under monitor keeps concurrent callers from building two
        // instances.
        synchronized(monitor) {
            if (instance == null) {
                instance = new ASInMobiBannerProvider();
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
        // Cleared because the shared instance would otherwise carry an earlier request's result.
        adFailed = false;
        adLoaded = false;
    }
    @Override
    protected void initializePartnerAd() throws JSONException {
        // Required property; a JSONException propagates out of this method.
        accountId = getProperty(ACCOUNT_ID, true);
        // A null or empty id only logs, so the request continues without InMobiSdk.init being
        // called here.
        if(accountId != null && !TextUtils.isEmpty(accountId)){
            InMobiSdk.init(getContext(), accountId);
        } else {
            EvriRiaLog.v(LOG_TAG, "Account Id is empty, Unable to initialize InMobi SDK");
        }
    }


    //*****************************************************************************************//
    //                                      AD LOAD
    //*****************************************************************************************//

    @Override
    protected void loadPartnerAd() {
        adLoadedFailedDueToConectionError = false;
        // A JSONException is logged and not rethrown; placementId and bannerSize are then cleared,
        // so the request is marked failed below.
        try {
            placementId = getProperty(PLACEMENT_ID, true);
            bannerSize = getProperty(BANNER_SIZE, true);
        } catch (JSONException e) {
            EvriRiaLog.v(LOG_TAG, "Exception fetching placementId and banner size : " + e.getMessage());
            e.printStackTrace();
            placementId = null;
            bannerSize = null;
        }
        // A null or empty id skips the UI work and falls to the failure branch below.
        if(placementId != null && !TextUtils.isEmpty(placementId)) {
            // Extras attached to the banner on every request; the map is final so the Runnable can
            // capture it.
            final HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("tp", "c_evriria");
            paramMap.put("tp_ver", "3.1.0");

            ((Activity) getContext()).runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Long.parseLong needs a numeric id, e.g. "1234" becomes 1234L; a non-numeric
                    // value throws NumberFormatException inside this Runnable.
                    mInMobiBannerView = new InMobiBanner(getContext(), Long.parseLong(placementId));
                    mInMobiBannerView.setExtras(paramMap);
                    mInMobiBannerView.setListener(new InMobiBanner.BannerAdListener() {

                        @Override
                        public void onAdInteraction(InMobiBanner inmobiBanner, Map<Object, Object> map) {
                            EvriRiaLog.v(LOG_TAG, "InMobi ad clicked");
                            onEvriRiaEvent(EvriRiaEvent.AD_CLICKED, null);
                        }


                        @Override
                        public void onUserLeftApplication(InMobiBanner inmobiBanner) {
                            EvriRiaLog.v(LOG_TAG, "InMobi ad : User left application");
                            // Reported as an unsupported partner event, not as a standard EvriRia
                            // event.
                            onUnsupportedPartnerEvent("onUserLeftApplication");
                        }

                        @Override
                        public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                            //Not required for Banner
                        }

                        @Override
                        public void onAdLoadSucceeded(InMobiBanner inmobiBanner) {
                            EvriRiaLog.v(LOG_TAG, "InMobi ad loaded");
                            // Both flags are set so loaded and failed never read true together.
                            adLoaded = true;
                            adFailed = false;
                        }

                        @Override
                        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                            EvriRiaLog.v(LOG_TAG, "InMobi ad failed to load : " + inMobiAdRequestStatus.getMessage());
                            // Only NETWORK_UNREACHABLE or REQUEST_TIMED_OUT count as connection
                            // errors; other codes set just adFailed.
                            if((inMobiAdRequestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE) || (inMobiAdRequestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.REQUEST_TIMED_OUT)) {
                                adLoadedFailedDueToConectionError = true;
                            }
                            adLoaded = false;
                            adFailed = true;
                        }


                        @Override
                        public void onAdDisplayed(InMobiBanner inmobiBanner) {
                            EvriRiaLog.v(LOG_TAG, "InMobi ad displayed");
                            onEvriRiaEvent(EvriRiaEvent.AD_IMPRESSION, null);
                        }


                        @Override
                        public void onAdDismissed(InMobiBanner inmobiBanner) {
                            EvriRiaLog.v(LOG_TAG, "InMobi ad dismissed");
                            onEvriRiaEvent(EvriRiaEvent.AD_DISMISSED, null);
                        }
                    });
                    // Maps the size string to dip, e.g. "300x250" gives 300 by 250, which
                    // toPixelUnits converts for the layout params; unrecognized strings give -1
                    // from both helpers.
                    int width = getWidthFromAdSize(bannerSize);
                    int height = getHeightFromAdSize(bannerSize);
                    viewGroup.addView(mInMobiBannerView, new ViewGroup.LayoutParams(toPixelUnits(width), toPixelUnits(height)));
                    // Called last, so the listener and extras are set and the view is in viewGroup
                    // before loading starts.
                    mInMobiBannerView.load();
                }
            });
        } else {
            EvriRiaLog.v(LOG_TAG, "Placement Id is empty, Unable to load InMobi ad");
            // Failure is flagged synchronously here, so the has... methods report it without
            // waiting for any listener callback.
            adLoaded = false;
            adFailed = true;
        }
    }

    @Override
    protected boolean hasPartnerAdLoaded() {
        return adLoaded;
    }

    @Override
    protected boolean hasPartnerAdFailedToLoad() {
        return adFailed;
    }


    @Override
    public boolean hasPartnerAdLoadFailedDueToConnectionError() {
        return this.adLoadedFailedDueToConectionError;
    }

    //*****************************************************************************************//
    //                                      AD DESTROY
    //*****************************************************************************************//

    @Override
    protected void terminatePartnerAd() {
        // Clears the banner reference; the next load builds a new InMobiBanner.
        mInMobiBannerView = null;

    }

    /**
     * Widths in dip for the four supported sizes; any other non-null string returns -1, and a null
     * adSize throws from equals.
     */
    private int getWidthFromAdSize(String adSize) {
        if (adSize.equals("320x50")) {
            return 320;
        } else if (adSize.equals("320x100")) {
            return 320;
        } else if (adSize.equals("300x250")) {
            return 300;
        } else if (adSize.equals("728x90")){
            return 728;
        } else {
            return -1;
        }
    }

    /**
     * Pairs with getWidthFromAdSize, e.g. "728x90" gives 90; unmatched strings return -1.
     */
    private int getHeightFromAdSize(String adSize) {
        if (adSize.equals("320x50")) {
            return 50;
        } else if (adSize.equals("320x100")) {
            return 100;
        } else if (adSize.equals("300x250")) {
            return 250;
        } else if (adSize.equals("728x90")) {
            return 90;
        } else {
            return -1;
        }
    }

    /**
     * Scales by display density and rounds to nearest: 50 dip at density 2.0 gives 100, and at
     * 2.625 gives 131.25, rounded to 131.
     */
    private int toPixelUnits(int dipUnit) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return Math.round((float) dipUnit * density);
    }
}
