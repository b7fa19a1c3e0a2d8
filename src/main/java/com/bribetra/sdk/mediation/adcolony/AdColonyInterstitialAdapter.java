/*
 * Adapts AdColony interstitials to the mediation interstitial contract, holding the activity, the
 * network, the parsed ad config and a callback object that owns the load and show listeners. The
 * network creates the adapter and sets its activity. setConfig must run before show, since show
 * reads the zone id from that config. show initializes the SDK manager with the network's
 * targeting, then passes the zone id and the callback object to a_2.a. isLoaded, dismiss and
 * release all work through the interstitial held by that callback.
 */
package com.bribetra.sdk.mediation.adcolony;

import android.app.Activity;

import com.bribetra.sdk.exception.mediation.AdLoadException;
import com.bribetra.sdk.exception.mediation.InvalidAdConfigException;
import com.bribetra.sdk.exception.mediation.MissingAdConfigException;
import com.bribetra.sdk.mediation.AdConfig;
import com.bribetra.sdk.mediation.AdLoadListener;
import com.bribetra.sdk.mediation.BannerSize;
import com.bribetra.sdk.mediation.MediationNetwork;
import com.bribetra.sdk.mediation.interstitial.InterstitialMediationAdapter;
import com.bribetra.sdk.mediation.interstitial.InterstitialShowListener;

import org.json.JSONObject;

public final class AdColonyInterstitialAdapter implements InterstitialMediationAdapter {

    // members

    Activity activity = null;
    private AdColonyNetwork network = null;
    private AdColonyAdConfig adConfig = null;
    private AdColonySdkManager sdkManager = new AdColonySdkManager();
    private AdColonyInterstitialCallback listener = new AdColonyInterstitialCallback(this);

    // interface

    public AdColonyInterstitialAdapter(AdColonyNetwork network) {
        this.network = network;
    }

    // interface InterstitialMediationAdapter

    @Override
    public void load() throws AdLoadException {
        // A new loader is built on every call from the current activity, so setActivity has to
        // come first or the loader gets null.
        new AdColonyInterstitialLoader(this, this.activity).load();
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setInterstitialListener(AdLoadListener listener) {
        this.listener.loadListener = listener;
    }

    @Override
    public void setBannerSize(BannerSize bannerSize) {
        /**
         * nop.
         */
    }

    @Override
    public void setShowListener(InterstitialShowListener listener) {
        this.listener.showListener = listener;
    }

    @Override
    public void setConfig(JSONObject config) throws InvalidAdConfigException {
        // A null config fails here with the missing-config exception naming the network, while a
        // malformed one fails inside the AdColonyAdConfig constructor.
        if(config == null) {
            throw new MissingAdConfigException(this.network.getName());
        }
        this.adConfig = new AdColonyAdConfig(config);
    }

    @Override
    public boolean supportsFormat(int format) {
        return false;
    }

    @Override
    public AdConfig getAdConfig() {
        return this.adConfig;
    }

    @Override
    public void show() {
        this.sdkManager.initialize(this.activity, this.network.targeting);
        com.adcolony.sdk.a_2.a(this.adConfig.zoneId, this.listener);
    }

    @Override
    public void dismiss() {
        this.listener.interstitial.a();
    }

    @Override
    public boolean isLoaded() {
        // True only when the callback holds an interstitial and its e() returns false; a null
        // interstitial gives false.
        return ((this.listener.interstitial != null) && (!this.listener.interstitial.e()));
    }

    @Override
    public void release() {
        // Releasing goes to the callback object, which holds the interstitial.
        this.listener.release();
    }

    @Override
    public MediationNetwork getNetwork() {
        return this.network;
    }

}
