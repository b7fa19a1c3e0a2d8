/*
 * Adapts Belbelix native assets ads to the batching native adapter base class. loadBatch requests
 * one ad per call from NativeAssetsAdPool with prefetch off and keeps it in loadedAds. When the
 * SDK calls back, the assets are copied into a NativeAdHolder and handed to addAd; on failure the
 * shared notifier builds a MediationError that goes to notifyFailure. releaseAd destroys an SDK ad
 * and drops it from loadedAds. Rendering is not done here: createView and createViewWithParams
 * return null, and show and hide do nothing.
 */
package com.bribetra.sdk.mediation.belbelix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAd.NativeAdMedia;
import com.bribetra.sdk.exception.mediation.ConfigException;
import com.bribetra.sdk.manager.nativead.view.media.NativeMediaOptions;
import com.bribetra.sdk.model.ad.AdRequest;
import com.bribetra.sdk.mediation.AdUnitConfig;
import com.bribetra.sdk.mediation.MediationEvent;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.nativead.BatchingNativeAdAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdHolder;
import com.bribetra.sdk.mediation.nativead.NativeAdListener;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.nativeassets.NativeAssetsAd;
import com.belbelix.sdk.nativeassets.NativeAssetsAdPool;
import com.belbelix.sdk.nativeassets.NativeAssetsConfig;
import com.belbelix.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.belbelix.sdk.nativeassets.model.AdChoice;
import com.belbelix.sdk.nativeassets.model.Image;
import com.belbelix.sdk.nativeassets.model.NativeAssets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class BelbelixNativeAdapter extends BatchingNativeAdAdapter {

    private BelbelixProvider provider = null;
    private Context context = null;
    private BelbelixAdUnitConfig config = null;
    private JSONObject rawConfig = null;
    /**
     * Every ad returned by loadBatch is added here and stays until releaseAd, or a failed load,
     * destroys and removes it.
     */
    private List<NativeAssetsAd> loadedAds = new ArrayList<>();
    /**
     * Only its buildError is used here; failures are reported through the base class's
     * notifyFailure.
     */
    BannerStatusNotifier notifier = new BannerStatusNotifier(this);
    /**
     * Set by setAdListener; only the click callback reads it.
     */
    NativeAdListener listener = null;

    public BelbelixNativeAdapter(BelbelixProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    @Override
    public final void configure(JSONObject rawConfig) throws ConfigException {
        this.config = new BelbelixAdUnitConfig(rawConfig);
        this.rawConfig = rawConfig;
    }

    @Override
    public final boolean isSupported(int adNetwork) {
        return false;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    protected final void loadBatch() {
        // The SDK is told not to prefetch the icon, the main image or the AdChoice icon; the
        // holder later gets their URLs and sizes rather than loaded images.
        NativeAssetsConfig.Builder nativeConfig = new NativeAssetsConfig.Builder()
                .prefetchIcon(false)
                .prefetchImage(false)
                .prefetchAdChoiceIcon(false);

        // The builder itself is passed to the pool, and callback receives this ad's result.
        NativeAssetsAd ad = NativeAssetsAdPool.load(this.context, this.config.placementId, nativeConfig, this.callback);
        this.loadedAds.add(ad);
    }

    @Override
    public final void setAdListener(NativeAdListener nativeAdListener) {
        this.listener = nativeAdListener;
    }

    @Override
    public final void onEvent(MediationEvent mediationEvent) {
    }

    @Override
    public final void registerActivities() {
        // The context given at construction is used for the manifest check, where the interstitial
        // adapter uses its activity.
        ActivityRegistrar registrar = new ActivityRegistrar(this, this.context);
        registrar.prepare();

        {
            //com.belbelix.sdk.nativead.vast.FullscreenActivity
            HashMap<String, String> extra = new HashMap<>();
            extra.put("android:configChanges", "orientation|screenSize");
            extra.put("android:theme", "@android:style/Theme.NoTitleBar.Fullscreen");

            registrar.manifestChecker.registerActivityToManifest("com.belbelix.sdk.nativead.vast.FullscreenActivity", extra);
        }
    }

    @Override
    protected final void releaseAd(Object adRaw) {
        // The raw object must be an ad from this adapter, or the cast throws ClassCastException;
        // the SDK ad is destroyed before it leaves loadedAds.
        NativeAssetsAd rawBelbelixAd = (NativeAssetsAd) adRaw;
        rawBelbelixAd.destroy();
        this.loadedAds.remove(rawBelbelixAd);
    }

    /**
     * Loading happens in loadBatch; holders reach the base class through addAd in the callback.
     */
    @Override
    protected final void loadAd(final NativeAd ad, AdRequest request) {
        // nothing to do here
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
    public final Drawable getIcon(Context context) {
        return null;
    }

    @Override
    public final View createView(Context context, NativeAd ad) {
        // not supported
        return null;
    }

    @Override
    public final View createViewWithParams(Context context, NativeAd ad, NativeMediaOptions requiredOptions, ViewGroup.LayoutParams params) {
        // not supported
        return null;
    }

    @Override
    public final void show(Context context, NativeAd nativeAd) {
    }

    @Override
    public final void hide(Context context, NativeAd nativeAd) {
    }

    private final NativeAssetsAdCallback callback = new NativeAssetsAdCallback() {

        // Each failed ad becomes one MediationError: EMPTY maps to NO_MORE_INVENTORY, everything
        // else to UNKNOWN.
        @Override
        public void onAdFailed(NativeAssetsAd nativeAssetsAd, ResponseStatus responseStatus) {
            nativeAssetsAd.destroy();
            BelbelixNativeAdapter.this.loadedAds.remove(nativeAssetsAd);
            BelbelixNativeAdapter.this.notifyFailure(
                    BelbelixNativeAdapter.this.notifier.buildError(responseStatus)
            );
        }

        @Override
        public void onAdLoaded(NativeAssetsAd nativeAssetsAd, NativeAssets nativeAssets) {
            // The holder keeps the SDK ad so findAd can match it again in the click callback.
            NativeAdHolder<NativeAssetsAd> nativeAdHolder = new NativeAdHolder<>(BelbelixNativeAdapter.this, nativeAssetsAd);
            nativeAdHolder.setTitle(nativeAssets.getTitle());
            nativeAdHolder.setDescription(nativeAssets.getText());
            nativeAdHolder.setAdvertiser(nativeAssets.getCallToAction());

            // Rating is optional; when present its value is cast to float.
            if (nativeAssets.getRating() != null) {
                nativeAdHolder.rating = (float) nativeAssets.getRating().getValue();
            }

            // The icon becomes the primary asset and the main image the secondary; either is null
            // when the SDK gives no image.
            nativeAdHolder.primaryAsset = createImageAsset(NativeAdMedia.MediaType.ICON, nativeAssets.getIcon());
            nativeAdHolder.secondaryAsset = createImageAsset(NativeAdMedia.MediaType.COVER, nativeAssets.getImage());

            AdChoice adChoice = nativeAssets.getAdChoice();
            NativeAdHolder.Token adChoiceToken;
            // With no AdChoice, options stays null; otherwise a token carries the AdChoice icon
            // URL.
            if (adChoice == null) {
                adChoiceToken = null;
            } else {
                adChoiceToken = new NativeAdHolder.Token();
                adChoiceToken.value = adChoice.getIcon().getUrl();
            }
            nativeAdHolder.options = adChoiceToken;

            // addAd hands the finished holder to the base class.
            BelbelixNativeAdapter.this.addAd(nativeAdHolder);
        }

        @Override
        public void onAdOpened(NativeAssetsAd nativeAssetsAd) {

        }

        @Override
        public void onAdClicked(NativeAssetsAd adRaw) {
            // findAd looks up the holder for this SDK ad; clicks on unknown ads, or with no
            // listener set, are ignored.
            NativeAdHolder<NativeAssetsAd> nativeAdHolder = BelbelixNativeAdapter.this.findAd(adRaw);

            if (nativeAdHolder != null && BelbelixNativeAdapter.this.listener != null) {
                BelbelixNativeAdapter.this.listener.onAdReady(nativeAdHolder);
            }
        }
    };

    /**
     * Returns null for an absent image, otherwise an asset of the given media type with the image
     * URL as text, plus the image's width and height.
     */
    static NativeAdHolder.AdAssets createImageAsset(NativeAdMedia.MediaType mediaType, Image image) {
        if (image == null) {
            return null;
        }

        NativeAdHolder.AdAssets result = new NativeAdHolder.AdAssets(mediaType);
        result.text = image.getUrl();
        result.width = image.getWidth();
        result.height = image.getHeight();
        return result;
    }

}
