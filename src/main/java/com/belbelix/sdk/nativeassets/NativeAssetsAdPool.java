/*
 * Static entry point that returns a NativeAssetsAd for an ad unit. It reuses a cached wrapper when
 * one passes validation against the requested config; otherwise it creates a controller, wraps it
 * and stores it in a single process-wide source. Every call then attaches lifecycle callbacks when
 * given an Activity, replaces the callback and triggers a load, so the caller always gets back a
 * wrapper that is loading or already loaded.
 */
package com.belbelix.sdk.nativeassets;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.nativeassets.listeners.NativeAssetsAdCallback;

/**
 * Pool of Native Assets Ads.
 * <p>
 * This is the entry point to obtain an instance of {@link NativeAssetsAd}.
 * It manages cache of all requested Native Assets Ads.
 * <p>
 * You add ads to the cache using:
 * <pre>{@code
 * NativeAssetsAd NativeAssetsAd1 = NativeAssetsAdPool.load(this,"adUnitId1", new NativeAssetsAdCallback() {
 *              @Override
 *              public void onAdLoaded(@NonNull NativeAssetsAd ad, @NonNull NativeAssets assets) {
 *                  // your code goes here
 *              }
 *        });
 *
 * NativeAssetsAd NativeAssetsAd2 = NativeAssetsAdPool.load(this,"adUnitId2", new NativeAssetsAdCallback() {
 *              @Override
 *              public void onAdLoaded(@NonNull NativeAssetsAd ad, @NonNull NativeAssets assets) {
 *                  // your code goes here
 *              }
 *        });
 * }</pre>
 * <p>
 * To access an ad from the cache you can request the ad again like above. The returned ad object
 * it's already loaded and available in the callback.
 */
public class NativeAssetsAdPool {

    /**
     * One source shared by all load calls, so ads stay cached per ad unit id for the life of the
     * process.
     */
    private static final NativeAssetsAdSource adSource = new NativeAssetsAdSource(NativeAssetsAdCache.getDefault());

    private NativeAssetsAdPool() {
        // no instances
    }

    /**
     * Request NativeAssetsAd to be added in pool with default configuration and no callback.
     *
     * @param context  the Context to use.
     * @param adUnitId the ad unit id.
     */
    public static NativeAssetsAd load(@NonNull Context context, @NonNull String adUnitId) {
        return load(context, adUnitId, null, null);
    }

    /**
     * Request NativeAssetsAd to be added in pool with default configuration and a callback.
     *
     * @param context  the Context to use.
     * @param adUnitId the ad unit id.
     * @param callback the callback to listen for Ad events.
     */
    @NonNull
    public static NativeAssetsAd load(@NonNull Context context, @NonNull String adUnitId, @Nullable NativeAssetsAdCallback callback) {
        return load(context, adUnitId, null, callback);
    }

    /**
     * Request NativeAssetsAd to be added in pool with a custom configuration and no callback.
     *
     * @param context       the Context to use.
     * @param adUnitId      the ad unit id.
     * @param configBuilder the custom config to use.
     */
    @NonNull
    public static NativeAssetsAd load(@NonNull Context context, @NonNull String adUnitId, @Nullable NativeAssetsConfig.Builder configBuilder) {
        return load(context, adUnitId, configBuilder, null);
    }

    /**
     * Request NativeAssetsAd to be added in pool with a custom configuration and a callback.
     *
     * @param context       the Context to use.
     * @param adUnitId      the ad unit id.
     * @param configBuilder the custom config to use.
     * @param callback      the callback to listen for Ad events.
     */
    @NonNull
    public static NativeAssetsAd load(@NonNull Context context, @NonNull String adUnitId, @Nullable NativeAssetsConfig.Builder configBuilder, @Nullable NativeAssetsAdCallback callback) {
        // Without a builder the shared default config is used; the validator compares it with the
        // cached ad's config through equals.
        final NativeAssetsConfig config = configBuilder == null ? NativeAssetsConfig.defaultConfig : configBuilder.build();
        // A null result leads to a fresh ad; the validator rejects a cached ad that was interacted
        // with, has an expired TTL or holds a different config.
        NativeAssetsAdWrapper adWrapper = (NativeAssetsAdWrapper) adSource.get(adUnitId, new NativeAssetsAdValidator(config));

        if (adWrapper == null) {
            // The new controller gets the ad unit's NATIVE storage, the same storage the wrapper
            // later consults for its TTL.
            AdUnitStorage adUnitStorage = AdUnitStorage.getInstance(adUnitId, AdType.NATIVE);
            NativeAssetsAdController controller = new NativeAssetsAdController(context, adUnitId, config, adUnitStorage);
            adWrapper = new NativeAssetsAdWrapper(controller, adSource);
            adSource.putAd(adWrapper);
        }

        if (context instanceof Activity) {
            adWrapper.registerLifecycleCallbacks(context);
        }

        // The callback is overwritten on every call, even with null, so a cached ad reports only
        // to the most recent caller's callback.
        adWrapper.setCallback(callback);
        // load runs even for a reused ad; the wrapper forwards it to the controller.
        adWrapper.load();

        return adWrapper;
    }
}
