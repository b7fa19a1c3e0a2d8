/*
 * Adapts the AppNext SDK to the interstitial provider base class. getInstance creates or
 * reconfigures one shared instance, and configureRequest reads the placement id and ad type from
 * the request properties. loadPartnerAd then builds a FullScreenVideo or an Interstitial, attaches
 * callbacks and starts loading, while the base class polls the has… methods to follow progress.
 * The three status flags are written both by the load and show paths and by SDK callbacks, and
 * configureRequest and terminatePartnerAd reset them. instanceLock guards the singleton and every
 * access to partnerAd.
 */
package com.evriria.sdk.adapter.asappnext;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.evriria.sdk.EvriRiaEvent;
import com.evriria.sdk.adapter.AbstractCustomInterstitialProvider;
import com.evriria.sdk.utils.EvriRiaLog;
import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.fullscreen.Video;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.Ad;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

import java.util.Properties;

import org.json.JSONException;

/**
 * An EvriRia adapter enabling calls to the BYO partner AppNext.
 */
public class ASAppNextInterstitialProvider extends AbstractCustomInterstitialProvider {

    /**
     * Property keys read in configureRequest; the ad type value is compared with the two constants
     * below using case-sensitive equals, so any other spelling fails the load.
     */
    private static final String PLACEMENT_ID = "AppNextPlacementId";
    private static final String AD_TYPE = "AppNextAdType";
    private static final String AD_TYPE_FULLSCREEN_VIDEO = "fullscreenVideo";
    private static final String AD_TYPE_INTERSTITIAL = "interstitial";

    private static final String LOG_TAG = ASAppNextInterstitialProvider.class.getName();

    //partner information
    private Ad partnerAd = null;
    private String placementId = null;
    private String adType = null;

    /**
     * Status flags polled by the base class through hasPartnerAdFailedToLoad, hasPartnerAdShown
     * and hasPartnerAdFailedToShow.
     */
    private boolean didAdLoadFail = false;
    private boolean isAdShown = false;
    private boolean didAdShowFail = false;

    /**
     * One object serves every caller; instanceLock also serializes configuration, loading, showing
     * and teardown of partnerAd.
     */
    private static ASAppNextInterstitialProvider instance;
    private static final Object instanceLock = new Object();

    private ASAppNextInterstitialProvider() {
        super("AppNext", 6000L);
    }

    /**
     * The dependency checks run before the lock is taken; an existing instance is reconfigured
     * rather than replaced, so callers always share the same object.
     */
    public static ASAppNextInterstitialProvider getInstance(Properties adapterConfig) throws JSONException {
        checkDependency("com.appnext.ads.interstitial.Interstitial");
        checkDependency("com.google.android.gms.common.api.ResultCallback");
        checkDependency("com.google.android.gms.location.LocationServices");

        synchronized(instanceLock) {
            if (instance != null) {
                instance.initExistingInstance(adapterConfig);
            } else {
                instance = new ASAppNextInterstitialProvider();
                instance.initNewInstance(adapterConfig);
            }
        }
        return instance;
    }

    @Override
    @TargetApi(14)
    protected void initializePartnerAd() throws JSONException {
        // Devices below API 14 are rejected with an exception instead of a failure flag.
        if (Build.VERSION.SDK_INT < 14) {
            throw new IllegalArgumentException("Ad can only be shown on Android Ice Cream Sandwich or later.");
        }
        if (getContext() == null) {
            throw new IllegalArgumentException("Partner ad requires context.");
        }
        EvriRiaLog.v(LOG_TAG, "Initializing AppNext SDK.");
        Appnext.init(getContext());
    }

    @Override
    protected boolean hasPartnerAdInitialized() {
        // Appnext.init runs synchronously in initializePartnerAd, so initialization is reported as
        // complete at once and failure is never reported.
        return true;
    }

    @Override
    protected boolean hasPartnerAdFailedToInitialize() {
        return false;
    }

    @Override
    protected void configureRequest(Properties properties) {
        synchronized(instanceLock) {
            super.configureRequest(properties);
            // Clearing the flags here keeps a previous request's load or show failure from
            // carrying over into the new request.
            setDefaultState();
            placementId = null;
            adType = null;
            try {
                // If a lookup throws, the field it was meant to set stays null.
                placementId = getProperty(PLACEMENT_ID, true);
                adType = getProperty(AD_TYPE, true);
            } catch (JSONException e) {
                EvriRiaLog.i(LOG_TAG, "Partner ad configuration was not included.");
            }
        }
    }

    @Override
    protected void loadPartnerAd() {
        // Each precondition that fails sets didAdLoadFail and returns before any existing
        // partnerAd is destroyed.
        if (!(getContext() instanceof Activity)) {
            EvriRiaLog.w(LOG_TAG, "Context is not of type Activity. Failing over.");
            didAdLoadFail = true;
            return;
        }

        if (placementId == null){
            EvriRiaLog.w(LOG_TAG, "Cannot find a placement ID for AppNext. Failing over.");
            didAdLoadFail = true;
            return;
        }

        if (adType == null) {
            EvriRiaLog.w(LOG_TAG, "Cannot find an ad type for AppNext. Failing over.");
            didAdLoadFail = true;
            return;
        }
        try {
            synchronized (instanceLock) {
                // The previous ad is destroyed, and the flags are reset, before the new ad is
                // built, so flags from an earlier load never describe this one.
                terminatePartnerAd();
                // Example: adType "interstitial" builds an Interstitial, while "Interstitial"
                // falls to the else branch and fails over.
                if (adType.equals(AD_TYPE_FULLSCREEN_VIDEO)) {
                    partnerAd = new FullScreenVideo(getContext(), placementId);
                }  else if (adType.equals(AD_TYPE_INTERSTITIAL)) {
                    partnerAd = new Interstitial(getContext(), placementId);
                } else {
                    EvriRiaLog.w(LOG_TAG, "Not supported ad type: " + adType + ". Failing over.");
                    didAdLoadFail = true;
                    return;
                }
                // Listeners are attached before loadAd so that no callback for this load is
                // missed.
                setAppNextListeners();
                if (partnerAd != null) {
                    partnerAd.loadAd();
                } else {
                    EvriRiaLog.i(LOG_TAG, "Loading ad request for AppNext failed. Failing Over.");
                    didAdLoadFail = true;
                }
            }
        } catch (Exception e) {
            EvriRiaLog.i(LOG_TAG, "Loading ad request for AppNext failed. Failing Over.");
            didAdLoadFail = true;
        }
    }

    @Override
    protected void showPartnerAd() {
        synchronized (instanceLock) {
            if (partnerAd != null && hasPartnerAdLoaded()) {
                partnerAd.showAd();
            } else {
                EvriRiaLog.i(LOG_TAG, "Showing ad request for AppNext failed. Failing Over.");
                // Showing without a loaded ad sets only the show-failure flag; partnerAd is left
                // in place.
                didAdShowFail = true;
            }
        }
    }

    @Override
    protected boolean hasPartnerAdLoaded() {
        synchronized (instanceLock) {
            // The held ad counts as loaded only if its class matches the configured adType and its
            // placement id equals placementId. Example: after reconfiguring to fullscreenVideo
            // while an Interstitial is still held, this returns false.
            if (partnerAd != null){
                // This local shadows the field, which is why the comparison below reads
                // this.adType.
                String adType = null;
                if (partnerAd instanceof FullScreenVideo) {
                    adType = AD_TYPE_FULLSCREEN_VIDEO;
                } else if (partnerAd instanceof Interstitial) {
                    adType = AD_TYPE_INTERSTITIAL;
                }
                if ((adType != null) &&
                        (adType.equals(this.adType)) &&
                        (partnerAd.getPlacementID().equals(placementId))){
                    return partnerAd.isAdLoaded();
                }
            }
            return false;
        }
    }

    @Override
    protected boolean hasPartnerAdFailedToLoad() {
        return didAdLoadFail;
    }

    @Override
    protected boolean hasPartnerAdShown() {
        return isAdShown;
    }

    @Override
    protected boolean hasPartnerAdFailedToShow() {
        return didAdShowFail;
    }

    @Override
    protected void terminatePartnerAd() {
        synchronized (instanceLock) {
            setDefaultState();
            if (partnerAd != null){
                // destroy is called before the reference is dropped so that the SDK object
                // releases its resources.
                partnerAd.destroy();
                partnerAd = null;
            }
        }
    }

    private void setDefaultState() {
        didAdLoadFail = false;
        isAdShown = false;
        didAdShowFail = false;
    }

    @Override
    public boolean hasPartnerAdLoadFailedDueToConnectionError() {
        return false;
    }

    private void setAppNextListeners() {

        // This callback only logs; load success is detected by polling isAdLoaded in
        // hasPartnerAdLoaded.
        partnerAd.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerID) {
                EvriRiaLog.v(LOG_TAG, "Partner ad has loaded " + bannerID);
            }
        });

        partnerAd.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                EvriRiaLog.v(LOG_TAG, "Partner ad has shown");
                isAdShown = true;
                // For full-screen video, VIDEO_START is sent before AD_IMPRESSION.
                if (AD_TYPE_FULLSCREEN_VIDEO.equals(adType)){
                    onEvriRiaEvent(EvriRiaEvent.VIDEO_START, null);
                }
                onEvriRiaEvent(EvriRiaEvent.AD_IMPRESSION, null);
            }
        });

        partnerAd.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                EvriRiaLog.v(LOG_TAG, "Partner ad clicked on");
                onEvriRiaEvent(EvriRiaEvent.AD_CLICKED, null);
            }
        });

        partnerAd.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                EvriRiaLog.v(LOG_TAG, "Partner ad dismissed");
                onEvriRiaEvent(EvriRiaEvent.AD_DISMISSED, null);
            }
        });

        partnerAd.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                // "Ad Not Ready" is only logged. Any other error sets both failure flags, so the
                // base class fails over whether it is waiting on the load or on the show.
                if (error.equals("Ad Not Ready")){
                    EvriRiaLog.v(LOG_TAG, "Partner ad has not loaded yet: " + error);
                    return;
                }

                EvriRiaLog.v(LOG_TAG, "Partner ad failed to load ad: " + error + ". Failing over.");
                didAdLoadFail = true;
                didAdShowFail = true;
            }
        });

        // In this case partnerAd was just built as a FullScreenVideo and is treated as a Video to
        // register the completion callback.
        if (adType.equals(AD_TYPE_FULLSCREEN_VIDEO)) {
            ((Video) partnerAd).setOnVideoEndedCallback(new OnVideoEnded() {
                @Override
                public void videoEnded() {
                    EvriRiaLog.v(LOG_TAG, "Partner video completed");
                    onEvriRiaEvent(EvriRiaEvent.VIDEO_COMPLETED, null);
                }
            });
        }
    }
}
