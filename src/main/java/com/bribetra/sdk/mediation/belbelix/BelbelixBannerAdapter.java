/*
 * Adapts the Belbelix banner SDK to the mediation BannerAdapter contract. The provider builds it
 * with a context, a requested format and a flag, and configure parses the placement. load then
 * builds a white FrameLayout sized by getSize, maps the format to an SDK BannerSize and asks
 * BannerAdPool to fill that container. The SDK reports back through the private callback, which
 * sends load success and failure to the shared BannerStatusNotifier and clicks to the
 * BannerListener. configure must run before load, because load reads config.placementId, and
 * destroy drops the ad, the container and the context.
 */
package com.bribetra.sdk.mediation.belbelix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bribetra.sdk.exception.mediation.ConfigException;
import com.bribetra.sdk.exception.mediation.ProviderNotInitializedException;
import com.bribetra.sdk.exception.mediation.UnsupportedFormatException;
import com.bribetra.sdk.model.AdSize;
import com.bribetra.sdk.model.ad.BannerFormat;
import com.bribetra.sdk.mediation.AdUnitConfig;
import com.bribetra.sdk.mediation.MediationError;
import com.bribetra.sdk.mediation.MediationEvent;
import com.bribetra.sdk.mediation.MediationListener;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.banner.BannerListener;
import com.bribetra.sdk.util.ui.DisplayUtils;
import com.belbelix.sdk.banner.BannerAd;
import com.belbelix.sdk.banner.BannerAdPool;
import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.ResponseStatus;

import org.json.JSONObject;

public final class BelbelixBannerAdapter implements BannerAdapter {

    private BelbelixProvider provider = null;
    private Context context = null;
    private BannerFormat bannerSize = null;
    private BelbelixAdUnitConfig config = null;
    private BannerAd bannerAd = null;
    private FrameLayout container = null;
    /**
     * Passed unchanged as the second argument of BannerListener.onAdClicked; nothing else in the
     * adapter reads it.
     */
    boolean enabled;
    /**
     * Created with this adapter as the error source; setListener stores the mediation listener
     * inside it, so load results reach that listener only through the notifier.
     */
    BannerStatusNotifier notifier = new BannerStatusNotifier(this);
    /**
     * Receives click notifications only; load success and failure go through notifier instead.
     */
    BannerListener listener = null;

    public BelbelixBannerAdapter(BelbelixProvider provider, Context context, BannerFormat bannerSize, boolean enabled) {
        this.provider = provider;
        this.context = context;
        this.bannerSize = bannerSize;
        this.enabled = enabled;
    }

    @Override
    public final void configure(JSONObject rawConfig) throws ConfigException {
        // A null config is reported as the provider not being initialized, carrying the provider
        // name, instead of reaching the placement parser.
        if (rawConfig == null) {
            throw new ProviderNotInitializedException(this.provider.getName());
        }

        this.config = new BelbelixAdUnitConfig(rawConfig);
    }

    @Override
    public final boolean isSupported(int adNetwork) {
        // Always false, whatever network id is passed.
        return false;
    }

    @Override
    public final void setListener(MediationListener mediationListener) {
        this.notifier.listener = mediationListener;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public final void load() throws UnsupportedFormatException {
        // Support limited to Activity
        if (!(this.context instanceof Activity)) {
            // The failure goes straight to the mediation listener and load returns without
            // throwing, so no new container or ad is created.
            MediationError error =
                    new MediationError(
                            this,
                            MediationError.ErrorType.INTEGRATION,
                            "Belbelix cannot load banner ad without Activity."
                    );
            if (this.notifier.listener != null) {
                this.notifier.listener.onFailed(error);
            }
            return;
        }

        // Build the ad container
        this.container = new FrameLayout(this.context);
        // getSize resolves BANNER_AUTO the same way as the switch below, so the container
        // dimensions match the size requested from the SDK; for any other format it throws before
        // the SDK is called.
        AdSize adSize = this.getSize();
        this.container.setLayoutParams(
                new ViewGroup.LayoutParams(
                        adSize.width,
                        adSize.height
                )
        );
        this.container.setBackgroundColor(Color.WHITE);

        // Load the banner
        Activity activity = (Activity) this.context;

        // BANNER_AUTO is resolved from the current screen size on each call, so it is worked out
        // again here rather than taken from getSize.
        BannerFormat actualBannerFormat = this.bannerSize == BannerFormat.BANNER_AUTO ? getOptimalAutoBannerFormat() : this.bannerSize;
        BannerSize size;
        switch (actualBannerFormat) {
            case BANNER_320x50:
                size = BannerSize.BANNER_SIZE_320x50;
                break;

            case BANNER_300x250:
                size = BannerSize.BANNER_SIZE_300x250;
                break;

            case BANNER_728x90:
                size = BannerSize.BANNER_SIZE_728x90;
                break;

            // Any format without a matching SDK BannerSize is rejected with
            // UnsupportedFormatException.
            default:
                throw new UnsupportedFormatException(this, actualBannerFormat);
        }

        // The SDK renders into container, which getView exposes; load results arrive through
        // callback, not through the return value.
        this.bannerAd = BannerAdPool.load(
                activity,
                this.config.placementId,
                this.container,
                size,
                callback
        );

        this.bannerAd.setAutoRefreshEnabled(false);
    }

    @Override
    public final boolean isReady() {
        // True only once load has produced an ad object and the SDK reports it ready; false again
        // after destroy.
        return this.bannerAd != null && this.bannerAd.isReady();
    }

    /**
     * Chooses the leaderboard only when the screen is at least 728 wide and 728 high, otherwise
     * the standard banner: 800x1280 gives BANNER_728x90, 360x640 gives BANNER_320x50.
     * BANNER_300x250 is never chosen automatically.
     */
    private BannerFormat getOptimalAutoBannerFormat() {
        BannerFormat result = BannerFormat.BANNER_320x50;
        double screenWidthInDp = DisplayUtils.getScreenWidth(this.context);
        double screenHeightInDp = DisplayUtils.getScreenHeight(this.context);

        boolean isTablet = screenWidthInDp >= 728 && screenHeightInDp >= 728;

        if (isTablet) {
            result = BannerFormat.BANNER_728x90;
        }

        return result;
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
        // nothing to do
    }

    @Override
    public final void onEvent(MediationEvent mediationEvent) {
    }

    @Override
    public final void destroy() {
        // The SDK ad is told its activity is gone before the references are dropped.
        if (this.bannerAd != null) {
            bannerAd.onActivityDestroyed();
        }

        // After this, getView returns null, and a later load reports the missing-Activity error
        // because a null context is not an Activity.
        this.bannerAd = null;
        this.container = null;
        this.context = null;
    }

    @Override
    public final View getView() {
        return this.container;
    }

    @Override
    public final AdSize getSize() throws UnsupportedFormatException {
        // Only the three fixed formats are converted; BANNER_AUTO is resolved first, so it never
        // reaches the default branch.
        BannerFormat actualBannerFormat = this.bannerSize == BannerFormat.BANNER_AUTO ? getOptimalAutoBannerFormat() : this.bannerSize;

        switch (actualBannerFormat) {
            case BANNER_320x50:
            case BANNER_300x250:
            case BANNER_728x90:
                return actualBannerFormat.toAdSize(this.context);

            default:
                throw new UnsupportedFormatException(this, actualBannerFormat);
        }
    }

    @Override
    public final void setBannerListener(BannerListener bannerListener) {
        this.listener = bannerListener;
    }

    /**
     * One callback object serves every load; each method routes an SDK event to either the
     * notifier or the banner listener.
     */
    private final BannerAdCallback callback = new BannerAdCallback() {

        @Override
        public void onAdLoaded(BannerAd bannerAd) {
            BelbelixBannerAdapter.this.notifier.notifyLoaded();
        }

        @Override
        public void onAdFailed(BannerAd bannerAd, ResponseStatus responseStatus) {
            BelbelixBannerAdapter.this.notifier.notifyFailed(responseStatus);
        }

        // Opened and closed events are ignored for banners.
        @Override
        public void onAdOpened(BannerAd bannerAd) {

        }

        @Override
        public void onAdClicked(BannerAd bannerAd) {
            if (BelbelixBannerAdapter.this.listener != null) {
                // Each click carries this adapter and the enabled flag given at construction.
                BelbelixBannerAdapter.this.listener.onAdClicked(
                        BelbelixBannerAdapter.this,
                        BelbelixBannerAdapter.this.enabled
                );
            }
        }

        @Override
        public void onAdClosed(BannerAd bannerAd) {

        }
    };

}
