/*
 * Serves as the entry point the mediation layer uses for the Belbelix network. init parses the
 * network settings, and applyTargeting copies birthday and gender into the SDK's static setters.
 * The create methods build banner, interstitial and native adapters that all point back to this
 * provider for its name. isConfigured becomes true only after init succeeds.
 */
package com.bribetra.sdk.mediation.belbelix;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.exception.mediation.SettingsException;
import com.bribetra.sdk.model.TargetingInfo;
import com.bribetra.sdk.model.ad.BannerFormat;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.MediationSettings;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdMediationAdapter;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdapter;
import com.belbelix.sdk.Belbelix;
import com.belbelix.sdk.mediation.Gender;

import org.json.JSONObject;

public final class BelbelixProvider implements MediationProvider {

    private BelbelixSettings config = null;

    public BelbelixProvider() {
        // Touches the Belbelix class so a missing SDK fails here
        Belbelix.class.getSimpleName();
    }

    @Override
    public final void preInit(Context context) {
        // nothing to do for this provider
    }

    @Override
    public final void init(Context context, JSONObject rawConfig) throws SettingsException {
        // A failed parse throws SettingsException and leaves config unchanged, so a provider never
        // initialized still reports isConfigured as false.
        this.config = new BelbelixSettings(rawConfig);
    }

    @Override
    public final MediationSettings getSettings() {
        return this.config;
    }

    @Override
    public final boolean isInitializable() {
        return true;
    }

    @Override
    public final boolean isConfigured() {
        return this.config != null;
    }

    @Override
    public final String getVersion(Context context) {
        return Belbelix.sdkVersion();
    }

    @Override
    public final boolean isRewarded() {
        return false;
    }

    @Override
    public final String getName() {
        return "Belbelix";
    }

    @Override
    public final void applyTargeting(TargetingInfo targetingInfo) {
        // Each targeting value is forwarded only when present; a null value makes no SDK call at
        // all.
        if (targetingInfo.birthday != null) {
            Belbelix.setUserBirthday(targetingInfo.getBirthday());
        }
        if (targetingInfo.gender != null) {
            // Only MALE and FEMALE are mapped; any other gender value sets nothing.
            switch (targetingInfo.gender) {
                case MALE:
                    Belbelix.setUserGender(Gender.MALE);
                    break;
                case FEMALE:
                    Belbelix.setUserGender(Gender.FEMALE);
                    break;
            }
        }
    }

    @Override
    public final BannerAdapter createBannerAdapter(Context context, BannerFormat bannerSize, boolean enabled) {
        return new BelbelixBannerAdapter(this, context, bannerSize, enabled);
    }

    @Override
    public final InterstitialAdapter createInterstitialAdapter(Activity activity) {
        BelbelixInterstitialAdapter result = new BelbelixInterstitialAdapter(this);
        // The activity is written straight to the package-visible field, with the same effect as
        // setActivity.
        result.activity = activity;
        return result;
    }

    @Override
    public final NativeAdMediationAdapter createNativeAdapter(Context context) {
        return new BelbelixNativeAdapter(this, context);
    }

}
