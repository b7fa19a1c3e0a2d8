/*
 * Native assets ad built on the shared BaseAd mediation flow: BaseAd asks it for a mediation
 * adapter per command, and it answers by creating a factory seeded with its config's loader
 * options and a listener bound to itself. Publisher view registration is forwarded to the
 * inherited adapter once there is one, and BaseAd's notify hooks are turned into calls on the
 * single NativeAssetsAdCallback, which the wrapper normally occupies.
 */
package com.belbelix.sdk.nativeassets;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.BaseAd;
import com.belbelix.sdk.base.BaseMediationAdapterListener;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.belbelix.sdk.nativeassets.model.NativeAssets;

import java.util.Collection;
import java.util.Collections;

public class NativeAssetsAdController extends BaseAd implements NativeAssetsAd {

    private NativeAssetsAdCallback callback;
    /**
     * Fixed at construction; the validator compares it with a requested config to decide whether
     * the cached ad can be reused.
     */
    private final NativeAssetsConfig config;

    @Override
    protected MediationAdapter buildMediationAdapter(@NonNull MediationCommand command) throws InvalidConfigurationException {
        return createMediationAdapter(command);
    }

    NativeAssetsAdController(@NonNull Context context,
                             @NonNull String adUnitId,
                             @NonNull NativeAssetsConfig config,
                             @NonNull AdUnitStorage adUnitStorage) {

        // Passes the NATIVE ad type, an interstitial banner size, an empty set of strings and the
        // ad unit's storage to BaseAd.
        super(context, adUnitId, AdType.NATIVE, BannerSize.BANNER_SIZE_INTERSTITIAL, Collections.<String>emptySet(), adUnitStorage);
        this.config = config;
    }


    @Override
    public NativeAssetsAdCallback getCallback() {
        return callback;
    }

    @Override
    public void setCallback(NativeAssetsAdCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public NativeAssetsConfig getConfig() {
        return config;
    }

    @Override
    @Deprecated
    public void reloadAd() {
        // Only logs an error and reloads nothing; new ads come through the pool.
        Logger.error("`reloadAd()` call is deprecated. Please use `NativeAssetsAdPool.load()` method instead");
    }

    @Override
    public void registerViewForImpression(@NonNull View nativeView) {
        // When the inherited adapter is null the call is dropped with an error naming the current
        // adState; otherwise the adapter is cast to NativeAssetsMediationAdapter and the matching
        // call is forwarded.
        if (adapter != null) {
            ((NativeAssetsMediationAdapter) adapter).registerViewForImpression2(nativeView);
        } else {
            Logger.error("Can't registerViewForImpression(). Cause it's not ready. State is " + adState);
        }
    }

    @Override
    public void registerViewsForClick(@NonNull Collection<View> clickableViews) {
        if (adapter != null) {
            ((NativeAssetsMediationAdapter) adapter).registerViewsForClick2(clickableViews);
        } else {
            Logger.error("Can't registerViewsForClick(). Cause it's not ready. State is " + adState);
        }
    }

    @Override
    public void registerAdChoiceViewForClick(@NonNull View adChoiceView) {
        if (adapter != null) {
            ((NativeAssetsMediationAdapter) adapter).registerAdChoiceViewForClick2(adChoiceView);
        } else {
            Logger.error("Can't registerAdChoiceViewForClick(). Cause it's not ready. State is " + adState);
        }
    }

    @Override
    public void unregisterViews() {
        if (adapter != null) {
            ((NativeAssetsMediationAdapter) adapter).unregisterViews2();
        } else {
            Logger.error("Can't unregisterViews(). Cause it's not ready. State is " + adState);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Binds BaseMediationAdapterListener to this controller and the command, and adds the
     * NativeAssetsListener type so it can be passed to the factory as the adapter's listener.
     */
    final class MediationListener2 extends BaseMediationAdapterListener<NativeAssetsMediationAdapter, NativeAssetsAdController> implements NativeAssetsListener {
        private MediationListener2(@NonNull MediationCommand command) {
            super(NativeAssetsAdController.this, command);
        }
    }

    @NonNull
    protected NativeAssetsMediationAdapter createMediationAdapter(@NonNull MediationCommand command) throws InvalidConfigurationException {
        MediationListener2 adapterListener = new MediationListener2(command);
        // The factory receives only the config's loader options, so mediation info is not passed
        // on to it.
        NativeAssetsAdFactory factory = new NativeAssetsAdFactory(context, adUnitId, config.options, adUnitStorage, adapterListener);
        // The command decides which adapter the factory builds; an InvalidConfigurationException
        // propagates to the caller.
        return command.buildMediationAdapter(factory);
    }

    @Override
    protected void notifyOnAdLoaded() {
        if (callback != null) {
            // A loaded notification without an adapter or without assets is turned into an ERROR
            // failure instead.
            final NativeAssets assets = adapter != null ? ((NativeAssetsMediationAdapter) adapter).getNativeAssets() : null;
            if (assets != null) {
                callback.onAdLoaded(this, assets);
            } else {
                Logger.error("Failed to load ");
                callback.onAdFailed(this, ResponseStatus.ERROR);
            }
        }
    }

    /**
     * Closing has no native callback, so nothing is reported.
     */
    @Override
    protected void notifyOnAdClosed() { }

    @Override
    protected void notifyOnAdFailed(@NonNull ResponseStatus responseStatus) {
        if (callback != null) {
            callback.onAdFailed(this, responseStatus);
        }
    }

    @Override
    protected void notifyOnAdOpened() {
        if (callback != null) {
            callback.onAdOpened(this);
        }
    }

    @Override
    protected void notifyOnAdClicked() {
        if (callback != null) {
            callback.onAdClicked(this);
        }
    }

}
