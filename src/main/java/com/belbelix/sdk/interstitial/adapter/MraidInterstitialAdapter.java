/*
 * Wraps an HTML creative as an interstitial ad. Construction rejects empty HTML and registers a
 * broadcast receiver, whose show, hide and click callbacks are turned into listener events. loadAd
 * reports success at once because the markup is already in hand, and showAd starts MraidActivity
 * with that HTML. One invalidated flag is set by invalidateAd on destroy, on interrupt or on hide;
 * it silences every later listener event and unregisters the receiver exactly once.
 */
package com.belbelix.sdk.interstitial.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.text.TextUtils;

import com.belbelix.sdk.interstitial.mediation.InterstitialMediationAdapter;
import com.belbelix.sdk.interstitial.mediation.InterstitialMediationListener;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mraid.MRAIDBroadcastReceiver;
import com.belbelix.sdk.mraid.MraidActivity;
import com.belbelix.sdk.network.parsers.Callbacks;

/**
 * MRAID implementation of {@link InterstitialMediationAdapter}
 */
public class MraidInterstitialAdapter implements InterstitialMediationAdapter,
        MRAIDBroadcastReceiver.Listener {

    /**
     * Host activity: it registers the receiver and starts MraidActivity.
     */
    private final Activity activity;
    private final String html;
    private final Callbacks callbacks;
    private final InterstitialMediationListener listener;
    /**
     * Set to null by invalidateAd, so the receiver is unregistered at most once.
     */
    private MRAIDBroadcastReceiver receiver;

    /**
     * Once true it is never reset, and every listener-facing callback checks it first.
     */
    private boolean invalidated;
    /**
     * Limits onBannerClicked to the first click; later clicks report nothing.
     */
    private boolean clickTracked;

    public MraidInterstitialAdapter(Activity activity,
                                    String html,
                                    Callbacks callbacks,
                                    InterstitialMediationListener listener) throws InvalidConfigurationException {

        this.activity = activity;
        // Null or empty HTML fails construction with InvalidConfigurationException, so no receiver
        // is ever registered for an ad that cannot be shown.
        if (TextUtils.isEmpty(html)) {
            throw new InvalidConfigurationException("MRAID controller received illegal one or more parameters");
        }

        this.html = html;
        this.callbacks = callbacks;
        this.listener = listener;
        // The receiver is registered here and only released through invalidateAd.
        receiver = new MRAIDBroadcastReceiver(activity, this);
    }

    /**
     * @see InterstitialMediationAdapter
     */
    @Override
    public void onActivityResumed() {
        // Do nothing
    }

    /**
     * @see InterstitialMediationAdapter
     */
    @Override
    public void onActivityPaused() {
        // Do nothing
    }

    /**
     * @see InterstitialMediationAdapter
     */
    @Override
    public void onActivityDestroyed() {
        invalidateAd();
    }

    /**
     * @see InterstitialMediationAdapter
     */
    @Override
    public void loadAd() {
        if (invalidated) {
            return;
        }
        // Loading finishes synchronously: start and loaded are reported back to back, with no
        // fetch in between.
        listener.onStartLoad();
        listener.onBannerLoaded();
    }

    /**
     * @see InterstitialMediationAdapter
     */
    @Override
    public void interruptLoadAd() {
        if (invalidated) {
            return;
        }
        // Invalidating before the failure report drops the receiver, so no show, click or hide
        // event can follow the failure.
        invalidateAd();
        listener.onFailedToLoad(AdapterStatus.ERROR);
    }

    /**
     * @see InterstitialMediationAdapter
     */
    @Override
    public void invalidateAd() {
        invalidated = true;
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }

    /**
     * @see InterstitialMediationAdapter
     */
    @Override
    public void showAd() {
        try {
            // Only launches the activity; show, hide and click come back later through the
            // receiver callbacks.
            this.activity.startActivity(MraidActivity.buildIntent(activity, html));
        } catch (ActivityNotFoundException e) {
            Logger.warn("MraidActivity not found. Did you declare MraidActivity in your manifest?");
        }
    }

    /**
     * @see MRAIDBroadcastReceiver.Listener
     */
    @Override
    public void mraidInterstitialShow() {
        if (invalidated) {
            return;
        }
        listener.onBannerShow(callbacks.impressionUrls);
    }

    /**
     * @see MRAIDBroadcastReceiver.Listener
     */
    @Override
    public void mraidInterstitialHide() {
        if (invalidated) {
            return;
        }
        // Hide ends the ad. Invalidating first means a late click or a second hide after close
        // produces no events.
        invalidateAd();
        listener.onBannerClose();
    }

    /**
     * @see MRAIDBroadcastReceiver.Listener
     */
    @Override
    public void mraidInterstitialClick() {
        if (invalidated) {
            return;
        }
        if (!clickTracked) {
            // A click reports the click URLs together with the impression URLs.
            listener.onBannerClicked(callbacks.clickUrls, callbacks.impressionUrls);
            clickTracked = true;
        }
    }

}
