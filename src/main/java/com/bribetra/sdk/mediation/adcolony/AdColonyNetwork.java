/*
 * Describes the AdColony network to the mediation layer. It parses the network config and passes
 * the app id and zone ids to a_2.a. It also turns targeting into an m object and creates
 * interstitial adapters bound to itself. initialize must come first, because configure reads the
 * parsed config and isInitialized reports only whether that config exists. The targeting stored
 * here is read later by each adapter's show. Banner and native adapters are not offered: both
 * factory methods return null.
 */
package com.bribetra.sdk.mediation.adcolony;

import android.app.Activity;
import android.content.Context;

import com.adcolony.sdk.m;
import com.bribetra.sdk.exception.mediation.InvalidNetworkConfigException;
import com.bribetra.sdk.mediation.MediationNetwork;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.banner.BannerMediationAdapter;
import com.bribetra.sdk.mediation.interstitial.InterstitialMediationAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdMediationAdapter;
import com.bribetra.sdk.model.Targeting;
import com.bribetra.sdk.model.ad.NativeAdOptions;

import org.json.JSONObject;

public final class AdColonyNetwork implements MediationNetwork {

    // members

    private AdColonyNetworkConfig config = null;
    /**
     * Package-visible so AdColonyInterstitialAdapter can hand it to the SDK manager in show; it
     * stays null until setTargeting runs.
     */
    Targeting targeting = null;

    // interface

    public AdColonyNetwork() {
        super();

        // référence la classe du SDK AdColony pour la charger
        com.adcolony.sdk.a_2.class.getSimpleName();
    }

    // Override MediationNetwork
    @Override
    public void initialize(Context context, JSONObject jsonSource) throws InvalidNetworkConfigException {
        this.config = new AdColonyNetworkConfig(jsonSource);
        // Parsing comes first, so a bad config throws InvalidNetworkConfigException and configure
        // is never reached.
        this.configure(context);
    }

    @Override
    public void configure(Context context) {
        // The context is cast to Activity, so it must be one here; the zone list is copied into an
        // array sized exactly to the list.
        com.adcolony.sdk.a_2.a((Activity)context, this.config.appId, this.config.zones.toArray(new String[this.config.zones.size()]) );
    }

    @Override
    public void setTargeting(Targeting targeting) {
        // targeting must be non-null, since its gender field is read right after.
        this.targeting = targeting;

        // Each call builds a new m. A null gender, marital status or age leaves it untouched, as
        // do enum values other than the two handled for each.
        m adColonyOptions = new m();

        if(targeting.gender != null) {
            switch (targeting.gender) {
                case MALE:
                    adColonyOptions.a("male");
                    break;
                case FEMALE:
                    adColonyOptions.a("female");
            }
        }
        if(targeting.maritalStatus != null) {
            switch (targeting.maritalStatus) {
                case SINGLE:
                    adColonyOptions.b("single");
                    break;
                case MARRIED:
                    adColonyOptions.b("married");
                    break;
            }
        }
        if(targeting.age != null) {
            // Age is unboxed only after the null check above, so a missing age never reaches
            // intValue.
            adColonyOptions.a(targeting.age.intValue());
        }

        com.adcolony.sdk.a_2.a().a(adColonyOptions);

    }

    @Override
    public boolean isInitialized() {
        return (this.config != null);
    }

    @Override
    public NetworkConfig getConfig() {
        return this.config;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getName() {
        return "AdColony";
    }

    @Override
    public String getVersion(Context context) {
        return "3.2.1";
    }

    @Override
    public BannerMediationAdapter getBannerAdapter(Context context) {
        return null;
    }

    @Override
    public InterstitialMediationAdapter createInterstitialAdapter(Activity activity) {
        AdColonyInterstitialAdapter adapter = new AdColonyInterstitialAdapter(this);
        adapter.setActivity(activity);
        return adapter;
    }

    @Override
    public NativeAdMediationAdapter createNativeAdAdapter(Context context, NativeAdOptions options, boolean enabled) {
        return null;
    }

    @Override
    public boolean requiresActivity() {
        return true;
    }

}
