/*
 * Adapts the static Chartboost API to the interstitial provider base class through one shared
 * instance. initializePartnerAd needs an Activity context: it forwards that activity's lifecycle
 * events to Chartboost, starts Chartboost with the configured app id and signature, and installs a
 * delegate. It then replays create, start and resume for the activity. The delegate turns
 * Chartboost callbacks into EvriRia events and into the adFailed, adSuccessfullyInitialized and
 * hasImpressionFire flags, which the polling methods read. Loading, checking and showing all use
 * one fixed location, and isVcEnabled chooses between a rewarded video and an interstitial.
 */
package com.evriria.sdk.adapter.aschartboost;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.evriria.sdk.EvriRiaEvent;
import com.evriria.sdk.adapter.AbstractCustomInterstitialProvider;
import com.evriria.sdk.utils.EvriRiaLog;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.Properties;

import org.json.JSONException;

/**
 * An EvriRia adapter enabling calls to the BYO partner Chartboost
 */
public class ASChartboostInterstitialProvider extends AbstractCustomInterstitialProvider {

    private static final String LOG_TAG = ASChartboostInterstitialProvider.class.getName();
    /**
     * Every cache, availability check and show call uses this single location.
     */
    private static final String cbLocation = "Default";

    private static ASChartboostInterstitialProvider instance;
    /**
     * Guards only the creation or reconfiguration of the singleton in getInstance.
     */
    private static Object monitor = new Object();
    /**
     * Set to true by the delegate's load-failure callbacks and read by hasPartnerAdFailedToLoad.
     */
    private boolean adFailed = false;
    private boolean adSuccessfullyInitialized = false;
    /**
     * Several display callbacks can signal an impression, so this flag limits AD_IMPRESSION to one
     * per load; loadPartnerAd clears it.
     */
    private boolean hasImpressionFire = false;

    private ASChartboostInterstitialProvider() {
        super("Chartboost", 6000L);
    }

    /**
     * Same pattern as other adapters: the dependency is checked first, then an existing instance
     * is reconfigured or a new one is created under the lock.
     */
    public static ASChartboostInterstitialProvider getInstance(Properties adapterConfig) throws JSONException {
        checkDependency("com.chartboost.sdk.Chartboost");
        synchronized(monitor) {
            if(instance == null) {
                instance = new ASChartboostInterstitialProvider();
                instance.initNewInstance(adapterConfig);
            }else {
                instance.initExistingInstance(adapterConfig);
            }
        }

        return instance;
    }

    @Override
    @TargetApi(14)
    protected void initializePartnerAd() throws JSONException {
        if (Build.VERSION.SDK_INT < 14) {
            throw new IllegalArgumentException("Ad can only be shown on Android Ice Cream Sandwich or later.");
        }

        // Without an Activity context, the else branch throws and nothing is registered with
        // Chartboost.
        if(getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // Callbacks registered on the Application receive events from every activity, so only
            // activities that pass isMyActivity are forwarded. Each call to initializePartnerAd
            // registers one more callback object.
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    if (isMyActivity(activity))
                        Chartboost.onStart(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (isMyActivity(activity))
                        Chartboost.onResume(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (isMyActivity(activity))
                        Chartboost.onPause(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (isMyActivity(activity))
                        Chartboost.onStop(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (isMyActivity(activity)) {
                        Chartboost.onDestroy(activity);
                    }
                }

                // Save-state and create events are not forwarded; onCreate is instead called
                // directly once the delegate has been set.
                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }
            });

            // getProperty with true lets a JSONException for a missing id or signature propagate
            // out of this method.
            Chartboost.startWithAppId(activity, getProperty("ChartboostAppId", true),
                    getProperty("ChartboostAppSignature", true));
            Chartboost.setDelegate(new ChartboostDelegate(){
                @Override
                public void didInitialize() {
                    // This is the only place adSuccessfullyInitialized becomes true, so
                    // hasPartnerAdInitialized stays false until Chartboost calls back.
                    adSuccessfullyInitialized = true;
                }

                @Override
                public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                    super.didFailToLoadInterstitial(location, error);
                    adFailed = true;
                    EvriRiaLog.d(LOG_TAG, "Partner ad failed to load: " + error.name());
                }

                @Override
                public void didDismissInterstitial(String location) {
                    super.didDismissInterstitial(location);
                    onEvriRiaEvent(EvriRiaEvent.AD_DISMISSED, null);
                }

                @Override
                public void didCloseInterstitial(String location) {
                    super.didCloseInterstitial(location);
                    onEvriRiaEvent(EvriRiaEvent.AD_DISMISSED, null);
                }

                @Override
                public void didClickInterstitial(String location) {
                    super.didClickInterstitial(location);
                    onEvriRiaEvent(EvriRiaEvent.AD_CLICKED, null);
                }

                @Override
                public void didDisplayInterstitial(String location) {
                    super.didDisplayInterstitial(location);
                    // Whichever display callback arrives first sends the impression; the rest are
                    // skipped.
                    if(!hasImpressionFire) {
                        onEvriRiaEvent(EvriRiaEvent.AD_IMPRESSION, null);
                        hasImpressionFire = true;
                    }
                }

                @Override
                public void willDisplayVideo(String location) {
                    super.willDisplayVideo(location);
                    if(!hasImpressionFire) {
                        onEvriRiaEvent(EvriRiaEvent.AD_IMPRESSION, null);
                        hasImpressionFire = true;
                    }
                }


                // The in-play callbacks only call the base delegate and change no state.
                @Override
                public void didCacheInPlay(String s) {
                    super.didCacheInPlay(s);
                }


                @Override
                public void didFailToLoadInPlay(String s, CBError.CBImpressionError cbImpressionError) {
                    super.didFailToLoadInPlay(s, cbImpressionError);
                }


                @Override
                public void didCacheRewardedVideo(String s) {
                    super.didCacheRewardedVideo(s);
                    EvriRiaLog.v(LOG_TAG, "Partner rewarded video loaded");
                }

                @Override
                public void didFailToLoadRewardedVideo(String s, CBError.CBImpressionError cbImpressionError) {
                    super.didFailToLoadRewardedVideo(s, cbImpressionError);
                    adFailed = true;
                    EvriRiaLog.d(LOG_TAG, "Partner rewarded video failed to load: " + cbImpressionError.name());
                }

                @Override
                public void didDismissRewardedVideo(String s) {
                    super.didDismissRewardedVideo(s);
                    onEvriRiaEvent(EvriRiaEvent.AD_DISMISSED, null);
                }

                @Override
                public void didCloseRewardedVideo(String s) {
                    super.didCloseRewardedVideo(s);
                    onEvriRiaEvent(EvriRiaEvent.AD_DISMISSED, null);
                }

                @Override
                public void didClickRewardedVideo(String s) {
                    super.didClickRewardedVideo(s);
                    onEvriRiaEvent(EvriRiaEvent.AD_CLICKED, null);
                }

                @Override
                public void didCompleteRewardedVideo(String s, int i) {
                    // The reward amount i is not forwarded; only VIDEO_COMPLETED is sent.
                    super.didCompleteRewardedVideo(s, i);
                    onEvriRiaEvent(EvriRiaEvent.VIDEO_COMPLETED, null);
                }

                @Override
                public void didDisplayRewardedVideo(String s) {
                    super.didDisplayRewardedVideo(s);
                    if(!hasImpressionFire) {
                        onEvriRiaEvent(EvriRiaEvent.AD_IMPRESSION, null);
                        hasImpressionFire = true;
                    }
                }
            });

            // short pause after setting the delegate, before forwarding the lifecycle calls
            try {
                // Blocks the calling thread for one second; an interrupt is swallowed and
                // execution continues.
                Thread.sleep(1000);
            }catch (Exception ignored){}

            // The activity already exists, so its earlier create, start and resume transitions
            // never reach the callbacks registered above; they are replayed here by hand.
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
         } else {
            throw new IllegalArgumentException("Context is not of type Activity.  Failing over.");
        }
    }

    @Override
    protected boolean hasPartnerAdInitialized() {
        return adSuccessfullyInitialized;
    }

    @Override
    protected boolean hasPartnerAdFailedToInitialize() {
        // Failure to initialize is never reported; when didInitialize never arrives,
        // hasPartnerAdInitialized simply stays false.
        return false;
    }

    @Override
    protected void loadPartnerAd() {
        // The impression guard is reset for each load, and isVcEnabled picks a rewarded video or
        // an interstitial to cache.
        hasImpressionFire = false;
        adFailed = false;
        if(isVcEnabled())
            Chartboost.cacheRewardedVideo(cbLocation);
        else
            Chartboost.cacheInterstitial(cbLocation);
    }

    @Override
    protected boolean hasPartnerAdLoaded() {
        // Loaded state comes straight from Chartboost's cache for the fixed location and must use
        // the same isVcEnabled choice as the load.
        if(isVcEnabled())
            return Chartboost.hasRewardedVideo(cbLocation);
        else
            return Chartboost.hasInterstitial(cbLocation);
    }

    @Override
    protected boolean hasPartnerAdFailedToLoad() {
         return adFailed;
    }

    @Override
    protected void showPartnerAd() {
        if(isVcEnabled()) {
            // If nothing is cached for the location, the call does nothing and sets no flag.
            if (Chartboost.hasRewardedVideo(cbLocation))
                Chartboost.showRewardedVideo(cbLocation);
        }else {
            if (Chartboost.hasInterstitial(cbLocation))
                Chartboost.showInterstitial(cbLocation);
        }
     }

    @Override
    protected void terminatePartnerAd() {
    }

    @Override
    public boolean hasPartnerAdLoadFailedDueToConnectionError() {
        return false;
    }
}
