/*
 * Entry point for the Ogury network: it reports its capabilities, parses the network config,
 * starts the Presage SDK, and creates interstitial adapters tied to itself. initialize must
 * succeed before isConfigured becomes true and getConfig returns a config. Only interstitials are
 * offered; the native and banner factories return null and banner support is reported as false.
 */
package com.bribetra.sdk.mediation.ogury;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.exception.config.InvalidNetworkConfigException;
import com.bribetra.sdk.mediation.NetworkAdapter;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.banner.BannerMediationAdapter;
import com.bribetra.sdk.mediation.interstitial.InterstitialMediationAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdMediationAdapter;
import com.bribetra.sdk.model.GdprConsent;
import com.bribetra.sdk.model.ad.AdFormat;

import io.presage.Presage;

import org.json.JSONObject;

/**
 * Network adapter for Ogury.
 */
public final class OguryNetworkAdapter implements NetworkAdapter {

    private OguryConfig config = null;

    public OguryNetworkAdapter() {
        // Touches the Presage class so that a missing SDK fails here
        Presage.class.getSimpleName();
    }

    @Override
    public boolean isConfigured() {
        return this.config != null;
    }

    @Override
    public String getSdkVersion(Context context) {
        // A fixed string, regardless of the context passed.
        return "2.2.11";
    }

    @Override
    public boolean supportsBanner() {
        return false;
    }

    @Override
    public boolean supportsInterstitial() {
        return true;
    }

    @Override
    public String getNetworkName() {
        return "Ogury";
    }

    @Override
    public void prepare(Context context) {

    }

    @Override
    public void initialize(Context context, JSONObject configDetail) throws InvalidNetworkConfigException {
        // Parsing comes first, so a config without 'k' throws InvalidNetworkConfigException before
        // the SDK is touched, and config keeps its previous value.
        this.config = new OguryConfig(configDetail);

        // Initialize the SDK
        Presage.getInstance().setContext(context.getApplicationContext());
        // Started with the parsed api key after the application context has been set on the shared
        // instance.
        Presage.getInstance().start(this.config.apiKey);
    }

    @Override
    public NetworkConfig getConfig() {
        return this.config;
    }

    @Override
    public InterstitialMediationAdapter createInterstitialAdapter(Activity host) {

        OguryInterstitialAdapter adapter = new OguryInterstitialAdapter(this);
        // Assigns the activity field directly, with the same effect as calling setActivity.
        adapter.activity = host;

        return adapter;
    }

    @Override
    public void setGdprConsent(GdprConsent gdprConsent) {

    }

    @Override
    public NativeAdMediationAdapter createNativeAdapter(Context context) {
        return null;
    }

    @Override
    public BannerMediationAdapter createBannerAdapter(Context context, AdFormat format, boolean debugModeEnabled) {
        return null;
    }

}
