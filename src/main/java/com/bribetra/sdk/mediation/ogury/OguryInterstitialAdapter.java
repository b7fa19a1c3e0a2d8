/*
 * Drives one PresageInterstitial through load and show, and translates its callbacks into the
 * mediation AdLoadListener and InterstitialAdCallback. setAdInfo must run before load, which
 * builds the interstitial with the configured ad unit if there is one; hasAds returns false until
 * load has run. A cooldown held in static fields is shared by all instances and blocks
 * availability for 51000 ms after any show. During it hasAds answers false, and a load that
 * finishes is reported as no inventory while a delayed task announces it again when the cooldown
 * ends. Errors go to the show callback or the load listener depending on whether show was called.
 */
package com.bribetra.sdk.mediation.ogury;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.exception.config.IntegrationException;
import com.bribetra.sdk.exception.config.InvalidAdConfigException;
import com.bribetra.sdk.exception.config.MissingAdConfigException;
import com.bribetra.sdk.mediation.AdInfo;
import com.bribetra.sdk.mediation.AdLoadListener;
import com.bribetra.sdk.mediation.MediationFailure;
import com.bribetra.sdk.mediation.MediationOptions;
import com.bribetra.sdk.mediation.NetworkAdapter;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdCallback;
import com.bribetra.sdk.mediation.interstitial.InterstitialMediationAdapter;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.util.AdLogger;
import com.bribetra.sdk.util.CrashReporter;

import io.presage.ads.PresageInterstitial;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Adapter enabling the requesting of Ogury interstitial.
 */
public final class OguryInterstitialAdapter implements InterstitialMediationAdapter {

    private OguryNetworkAdapter config = null;
    /**
     * Package-private so OguryNetworkAdapter can assign it directly when it creates the adapter.
     */
    Activity activity = null;
    private OguryAdInfo adInfo = null;
    private PresageInterstitial interstitial = null;
    /**
     * Set by show and never cleared here, so after the first show every later error goes to the
     * show callback instead of the load listener.
     */
    private boolean showRequested = false;
    private AdLoadListener listener = null;
    private InterstitialAdCallback callback = null;
    /**
     * Cooldown length in milliseconds; being static, it applies across all instances.
     */
    private static long cacheDurationMs = 51000;
    /**
     * Starts at 0, so before any show the elapsed time far exceeds the cooldown and none applies.
     */
    private static long lastShowTime;

    public OguryInterstitialAdapter(OguryNetworkAdapter config) {
        this.config = config;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setMediationOptions(MediationOptions options) {
    }

    @Override
    public void load() {
        // Without an 'aui' ad unit id, the interstitial is built from the activity alone.
        this.interstitial = this.adInfo.adUnitId != null ? new PresageInterstitial(this.activity, this.adInfo.adUnitId) : new PresageInterstitial(this.activity);
        // The callback is registered before load so that load results reach it.
        this.interstitial.setPresageInterstitialCallback(this.interstitialCallback);
        this.interstitial.load();
    }

    @Override
    public void show() {
        this.showRequested = true;
        // Recorded before showing; this starts the cooldown for every instance.
        OguryInterstitialAdapter.lastShowTime = System.currentTimeMillis();
        this.interstitial.show();
    }

    @Override
    public boolean hasAds() {
        if (null == this.interstitial) {
            return false;
        }
        if (OguryInterstitialAdapter.getRemainingCooldown() > 0) {
            return false;
        }
        return this.interstitial.canShow();
    }

    @Override
    public NetworkAdapter getNetworkAdapter() {
        return this.config;
    }

    @Override
    public boolean isSupported(int placement) {
        // No placement is reported as supported, whatever value is passed.
        return false;
    }

    @Override
    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCallback(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public AdInfo getAdInfo() {
        return this.adInfo;
    }

    @Override
    public void setAdInfo(JSONObject jsonObject) throws InvalidAdConfigException {
        // A null config raises MissingAdConfigException; a present one can still fail while
        // OguryAdInfo parses it.
        if (null == jsonObject) {
            throw new MissingAdConfigException("Ogury");
        }
        this.adInfo = new OguryAdInfo(jsonObject);
    }

    @Override
    public void validateManifest() throws IntegrationException {
        // The activity serves as the context here, so it must be set before validation.
        ManifestValidator manifestValidator = new ManifestValidator(this, this.activity);
        manifestValidator.validate();
    }

    @Override
    public void destroy() {
        if (null != this.interstitial) {
            this.interstitial.destroy();
        }
        this.interstitial = null;
    }

    private final PresageInterstitial.PresageInterstitialCallback interstitialCallback = new PresageInterstitial.PresageInterstitialCallback() {

        @Override
        public void onAdClosed() {
            if (OguryInterstitialAdapter.this.callback != null) {
                OguryInterstitialAdapter.this.callback.onAdClosed(OguryInterstitialAdapter.this);
            }
        }

        @Override
        public void onAdError(int errorCode) {
            // The numeric error code survives only as its decimal text inside the failure.
            MediationFailure failure = new MediationFailure(OguryInterstitialAdapter.this, MediationFailure.Reason.UNKNOWN, Integer.toString(errorCode));

            // Forward the error
            if (OguryInterstitialAdapter.this.showRequested && OguryInterstitialAdapter.this.callback != null) {
                // Error occurred while displaying the Ad
                OguryInterstitialAdapter.this.callback.onAdShowFailed(OguryInterstitialAdapter.this, failure);
            }

            if (!OguryInterstitialAdapter.this.showRequested && OguryInterstitialAdapter.this.listener != null) {
                // Error occurred while loading the Ad
                OguryInterstitialAdapter.this.listener.onAdLoadFailed(failure);
            }
        }

        @Override
        public void onAdLoaded() {
            if (OguryInterstitialAdapter.this.listener != null) {
                // While the cooldown since the last show is running, report no inventory
                // and notify the load again once the cooldown has elapsed.
                long remainingCooldown = OguryInterstitialAdapter.getRemainingCooldown();
                // Example: a show 20000 ms ago leaves 51000 - 20000 = 31000 ms, so the load fails
                // now with NO_MORE_INVENTORY and onAdLoaded is retried after 31000 ms.
                if (remainingCooldown > 0) {
                    (new Object[1])[0] = remainingCooldown;

                    // Bound to the main looper, so the delayed notification runs on the main
                    // thread whatever thread delivered this callback.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new DelayedOnAdLoadedRunnable(OguryInterstitialAdapter.this), remainingCooldown);

                    MediationFailure failure = new MediationFailure(OguryInterstitialAdapter.this, MediationFailure.Reason.NO_MORE_INVENTORY);
                    OguryInterstitialAdapter.this.listener.onAdLoadFailed(failure);
                } else {
                    OguryInterstitialAdapter.this.listener.onAdLoaded();
                }
            }
        }

        @Override
        public void onAdNotAvailable() {
            if (OguryInterstitialAdapter.this.listener != null) {
                MediationFailure failure = new MediationFailure(OguryInterstitialAdapter.this, MediationFailure.Reason.NO_MORE_INVENTORY);
                OguryInterstitialAdapter.this.listener.onAdLoadFailed(failure);
            }
        }

        @Override
        public void onAdAvailable() {
        }

        @Override
        public void onAdDisplayed() {
            if (OguryInterstitialAdapter.this.callback != null) {
                OguryInterstitialAdapter.this.callback.onAdShown();
            }
        }

    };

    /**
     * Example: 60000 ms since the last show exceeds 51000 and gives 0; 51000 ms exactly gives
     * 51000 - 51000 = 0 through the else branch.
     */
    private static long getRemainingCooldown(){
        long elapsedDurationMs = System.currentTimeMillis() - OguryInterstitialAdapter.lastShowTime;
        if (elapsedDurationMs > OguryInterstitialAdapter.cacheDurationMs) {
            return 0;
        } else{
            return OguryInterstitialAdapter.cacheDurationMs - elapsedDurationMs;
        }
    }

    private static final class DelayedOnAdLoadedRunnable implements Runnable {

        /**
         * Weak, so a pending delayed task does not keep a discarded adapter alive; run does
         * nothing once the adapter has been collected.
         */
        private WeakReference<OguryInterstitialAdapter> adapterRef;

        public DelayedOnAdLoadedRunnable(OguryInterstitialAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void run() {
            try {
                OguryInterstitialAdapter adapter = this.adapterRef.get();
                if (adapter == null) {
                    return;
                }
                // Rechecks hasAds because the interstitial may have been destroyed, or another
                // show may have restarted the cooldown, during the delay.
                if (adapter.hasAds()) {
                    AdLoadListener listener = adapter.listener;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            } catch (Throwable e) {
                // Exceptions are logged and reported here rather than thrown from the main-looper
                // task.
                AdLogger.error("DelayedOnAdLoadedRunnable.run", e);
                CrashReporter.report("DelayedOnAdLoadedRunnable.run", AdType.INTERSTITIAL, e);
            }
        }
    }

}
