/*
 * Mediation adapter for a native ad whose data is already in hand: loading means fetching its
 * resources through NativeAdResourceLoader and then handing the rebuilt ad data to the listener.
 * It also attaches impression tracking and click handling to the publisher's views and reports
 * impressions and clicks with the callbacks' tracking URLs. A single destroyed flag, set by
 * invalidateAd, stops later loads, load results and tracking once the activity is destroyed or
 * loading is interrupted.
 */
package com.belbelix.sdk.nativeassets;

import android.content.Context;
import android.view.View;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.internal.listeners.OpenUrlClickListener;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.Latency;
import com.belbelix.sdk.mediation.Latent;
import com.belbelix.sdk.mediation.StandaloneVisibilityChecker;
import com.belbelix.sdk.mediation.ViewImpressionTracker;
import com.belbelix.sdk.mediation.ViewImpressionTrackerManager;
import com.belbelix.sdk.mediation.VisibilityChecker;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoader;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoaderOptions;
import com.belbelix.sdk.nativeassets.model.AdChoice;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.nativeassets.model.NativeAssets;
import com.belbelix.sdk.network.parsers.Callbacks;

import java.io.IOException;
import java.util.Collection;

class NativeAdViewController implements
        View.OnClickListener,
        Latent,
        ViewImpressionTracker.Listener,
        NativeAssetsMediationAdapter,
        NativeAdResourceLoader.Listener {

    private final Context context;
    private final NativeAdResourceLoaderOptions options;
    private final Latency.Builder latencyBuilder;
    private final AdUnitStorage adUnitStorage;
    private final Callbacks callbacks;
    private final NativeAssetsListener listener;
    private final VisibilityChecker visibilityChecker;
    private final ViewImpressionTrackerManager trackerManager;

    private final NativeAdResourceLoader resourceLoader;
    /**
     * Not final: replaced with the resource-enriched data once all resources load, and returned by
     * getNativeAssets.
     */
    private NativeAdData adData;

    private boolean destroyed;

    NativeAdViewController(final Context context,
                           final NativeAdData adData,
                           Callbacks callbacks,
                           AdUnitStorage adUnitStorage,
                           NativeAdResourceLoaderOptions options,
                           NativeAssetsListener listener,
                           ViewImpressionTrackerManager trackerManager) {
        // Convenience constructor that supplies a real resource loader, a new latency builder and
        // a standalone visibility checker; the second constructor accepts them directly.
        this(context, adData, callbacks, options, new NativeAdResourceLoader(context),
                new Latency.Builder(), new StandaloneVisibilityChecker(), adUnitStorage, listener, trackerManager
        );
    }

    NativeAdViewController(
            final Context context,
            final NativeAdData adData,
            Callbacks callbacks,
            NativeAdResourceLoaderOptions options,
            NativeAdResourceLoader resourceLoader,
            Latency.Builder latencyBuilder,
            VisibilityChecker visibilityChecker,
            AdUnitStorage adUnitStorage,
            NativeAssetsListener listener,
            ViewImpressionTrackerManager trackerManager) {
        this.context = context;
        this.adData = adData;
        this.options = options;
        this.resourceLoader = resourceLoader;
        this.latencyBuilder = latencyBuilder;
        this.visibilityChecker = visibilityChecker;
        this.adUnitStorage = adUnitStorage;
        this.callbacks = callbacks;
        this.listener = listener;
        this.trackerManager = trackerManager;

    }

    @Override
    public void onActivityPaused() {
    }

    @Override
    public void onActivityResumed() {
    }

    /**
     * Destroying the activity invalidates the ad for good, while pause and resume do nothing.
     */
    @Override
    public void onActivityDestroyed() {
        invalidateAd();
    }


    @Override
    public void loadAd() {
        if (destroyed) {
            return;
        }

        listener.onStartLoad();

        // CDN latency is measured from here until the loader reports success or failure.
        latencyBuilder.startCdnMeasure();

        // Builds a new AdData from the current inner data and gives it to the loader, which
        // returns its result in onAllResourceLoaded.
        final NativeAdData.AdData adData2 =
                new NativeAdData.AdData.Builder(adData.adData)
                        .build();

        resourceLoader.load(adData2, options, this);
    }

    @Override
    public void interruptLoadAd() {
        if (destroyed) {
            return;
        }

        // Invalidates before reporting, so any result the loader still delivers is ignored by the
        // destroyed checks.
        this.invalidateAd();
        listener.onFailedToLoad(AdapterStatus.ERROR);
    }

    @Override
    public void invalidateAd() {
        // Sets destroyed first and then clears tracking and releases the loader; there is no
        // guard, so repeated calls repeat the clearing and the release.
        destroyed = true;
        this.unregisterViews2();
        resourceLoader.release();
    }

    @Override
    public NativeAssets getNativeAssets() {
        return adData;
    }


    @Override
    public void onAllResourceLoaded(NativeAdData.AdData adData2) {
        if (destroyed) {
            return;
        }

        latencyBuilder.stopCdnMeasure();

        final NativeAdData adData_tmp = adData
                .newBuilder()
                .setAdData(adData2)
                .build();

        // The merged data is kept only when the builder produced one; otherwise the previous data
        // stays and the load is reported as failed.
        if (adData_tmp == null) {
            Logger.error("[Belbelix] fail to load resources");
            listener.onFailedToLoad(AdapterStatus.ERROR);

        } else {
            adData = adData_tmp;
            listener.onBannerLoaded();
        }
    }


    /**
     * The IOException itself is not passed on; the listener only receives a generic ERROR status.
     */
    @Override
    public void onFailedToLoad(final IOException e) {
        if (destroyed) {
            return;
        }

        latencyBuilder.stopCdnMeasure();

        Logger.error("[Belbelix] fail to load resources");
        listener.onFailedToLoad(AdapterStatus.ERROR);
    }


    @Override
    public void registerViewForImpression2(View nativeView) {
        // Visibility is tracked through the tracker manager with the ad unit's impression options;
        // when it fires, recordImpression reports the impression.
        trackerManager.add(nativeView, this, adUnitStorage.getImpressionOptions(), visibilityChecker);
    }

    @Override
    public void registerViewsForClick2(Collection<View> clickableViews) {
        for (View v : clickableViews) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void registerAdChoiceViewForClick2(View adChoiceView) {
        // With no AdChoice in the data the view gets no listener; otherwise a click opens the
        // AdChoice click URL.
        final AdChoice adChoice = adData.getAdChoice();
        if (adChoice != null) {
            adChoiceView.setOnClickListener(
                    new OpenUrlClickListener(adChoice.getClickUrl())
            );
        }
    }

    @Override
    public void unregisterViews2() {
        // Stops impression tracking by clearing the tracker manager; click listeners already set
        // on views are left in place.
        trackerManager.clear();
    }


    public void trackImpression() {
        if (destroyed) {
            return;
        }
        listener.onBannerShow(callbacks.impressionUrls);
    }


    public void trackClick() {
        if (destroyed) {
            return;
        }
        // Reports the click with both the click and impression URLs, then opens the destination
        // URL with the stored context.
        listener.onBannerClicked(callbacks.clickUrls, callbacks.impressionUrls);
        adData.openDestinationUrl(context);
    }


    /**
     * Every registered clickable view routes here, so a click on any of them counts as an ad
     * click.
     */
    @Override
    public void onClick(View v) {
        trackClick();
    }


    @Override
    public void recordImpression(View nativeView) {
        trackImpression();
    }


    @Override
    public Latency getLatency() {
        return latencyBuilder.build();
    }

}
