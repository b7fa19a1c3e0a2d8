/*
 * Adapts the Belbelix interstitial SDK to the mediation InterstitialAdapter contract. The
 * provider sets activity at creation and setActivity may replace it, while configure parses the
 * placement. load asks InterstitialAdPool for an ad on that activity with the private callback,
 * and show displays it once isReady holds. Load results flow through the shared
 * BannerStatusNotifier to the mediation listener, while opened, clicked and closed events go to
 * the InterstitialListener. registerActivities declares the SDK's MRAID activity through
 * ActivityRegistrar.
 */
package com.bribetra.sdk.mediation.belbelix;

import android.app.Activity;

import com.bribetra.sdk.exception.mediation.ConfigException;
import com.bribetra.sdk.mediation.AdUnitConfig;
import com.bribetra.sdk.mediation.MediationEvent;
import com.bribetra.sdk.mediation.MediationListener;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdapter;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener;
import com.belbelix.sdk.interstitial.InterstitialAd;
import com.belbelix.sdk.interstitial.InterstitialAdPool;
import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;
import com.belbelix.sdk.mediation.ResponseStatus;

import java.util.HashMap;

import org.json.JSONObject;

public final class BelbelixInterstitialAdapter implements InterstitialAdapter {

    private BelbelixProvider provider = null;
    /**
     * Package-visible so BelbelixProvider can set it directly; both load and registerActivities
     * read it.
     */
    Activity activity = null;
    private InterstitialAd interstitialAd = null;
    private BelbelixAdUnitConfig config = null;
    BannerStatusNotifier notifier = new BannerStatusNotifier(this);
    InterstitialListener listener = null;

    public BelbelixInterstitialAdapter(BelbelixProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void configure(JSONObject rawConfig) throws ConfigException {
        // Placement parsing is delegated to BelbelixAdUnitConfig, which throws ConfigException
        // when the p key is absent.
        this.config = new BelbelixAdUnitConfig((rawConfig));
    }

    @Override
    public final boolean isSupported(int adNetwork) {
        return false;
    }

    @Override
    public final void setListener(MediationListener mediationListener) {
        this.notifier.listener = mediationListener;
    }

    @Override
    public final void load() {
        // Needs configure to have run and activity to be set; each call replaces interstitialAd
        // with a new pool result.
        this.interstitialAd = InterstitialAdPool.load(
                this.activity,
                this.config.placementId,
                this.callback
        );
    }

    @Override
    public final boolean isReady() {
        return this.interstitialAd != null && this.interstitialAd.isReady();
    }

    @Override
    public final void show() {
        // Relies on load having assigned interstitialAd, so callers check isReady first.
        this.interstitialAd.showAd();
    }

    @Override
    public final MediationProvider getProvider() {
        return this.provider;
    }

    @Override
    public final AdUnitConfig getConfig() {
        return this.config;
    }

    @Override
    public final void registerActivities() {
        // The registrar is prepared before its manifest checker is used.
        ActivityRegistrar registrar = new ActivityRegistrar(this, this.activity);
        registrar.prepare();

        {
            //com.belbelix.sdk.mraid.MraidActivity
            HashMap<String, String> extra = new HashMap<>();
            // These attributes are passed with the activity name to registerActivityToManifest.
            extra.put("android:configChanges", "keyboardHidden|orientation|screenSize");
            extra.put("android:theme", "@android:style/Theme.NoTitleBar.Fullscreen");

            registrar.manifestChecker.registerActivityToManifest("com.belbelix.sdk.mraid.MraidActivity", extra);
        }
    }

    @Override
    public final void onEvent(MediationEvent mediationEvent) {
    }

    @Override
    public final void setInterstitialListener(InterstitialListener interstitialListener) {
        this.listener = interstitialListener;
    }

    @Override
    public final void destroy() {
        // The activity and config are kept, so load can be called again after destroy.
        if (this.interstitialAd != null) {
            interstitialAd.onActivityDestroyed();
        }
        this.interstitialAd = null;
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    private final InterstitialAdCallback callback = new InterstitialAdCallback() {

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            BelbelixInterstitialAdapter.this.notifier.notifyLoaded();
        }

        @Override
        public void onAdFailed(InterstitialAd interstitialAd, ResponseStatus responseStatus) {
            BelbelixInterstitialAdapter.this.notifier.notifyFailed(responseStatus);
        }

        // Opened, clicked and closed events are forwarded only when an InterstitialListener is
        // set; load results never go through it.
        @Override
        public void onAdOpened(InterstitialAd interstitialAd) {
            if (BelbelixInterstitialAdapter.this.listener != null) {
                BelbelixInterstitialAdapter.this.listener.onAdOpened();
            }
        }

        @Override
        public void onAdClicked(InterstitialAd interstitialAd) {
            if (BelbelixInterstitialAdapter.this.listener != null) {
                BelbelixInterstitialAdapter.this.listener.onAdClicked(BelbelixInterstitialAdapter.this);
            }
        }

        @Override
        public void onAdClosed(InterstitialAd interstitialAd) {
            if (BelbelixInterstitialAdapter.this.listener != null) {
                BelbelixInterstitialAdapter.this.listener.onAdClosed(BelbelixInterstitialAdapter.this);
            }
        }
    };

}
