/*
 * Public-facing native ad handed out by the pool. It forwards requests to its
 * NativeAssetsAdController and also registers itself as the controller's callback, so it can
 * record when new assets arrive and whether the user opened or clicked the ad before passing each
 * event on to the publisher's callback. Those two facts, together with the ad unit's TTL, decide
 * whether destroy or a finishing activity only detaches views and keeps the ad cached for reuse,
 * or tears it down and removes it from the shared source.
 */
package com.belbelix.sdk.nativeassets;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import android.view.View;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.belbelix.sdk.nativeassets.model.NativeAssets;
import com.belbelix.sdk.utils.ApplicationUtils;

import java.util.Collection;

class NativeAssetsAdWrapper implements NativeAssetsAd, ActivityAttachable, NativeAssetsAdCallback {

    /**
     * Publisher callback; replaced on every pool load and may be null, in which case events are
     * dropped.
     */
    private NativeAssetsAdCallback callback;

    private final NativeAssetsAdController adapter;
    private final NativeAssetsAdSource adSource;
    private long loadedAtMillis;

    private NativeAssets assets;

    private ActivityCallbacks lifecycleCallbacks;
    private boolean interacted;

    NativeAssetsAdWrapper(@NonNull NativeAssetsAdController adapter,
                          @NonNull NativeAssetsAdSource adSource) {

        this.adapter = adapter;
        this.adSource = adSource;
        // Registering itself makes every controller event pass through this wrapper's callback
        // methods first.
        this.adapter.setCallback(this);
        // Start of the TTL window; reset in onAdLoaded whenever a different assets object arrives.
        this.loadedAtMillis = SystemClock.elapsedRealtime();
    }

    void registerLifecycleCallbacks(@NonNull Context context) {
        Application application = ApplicationUtils.obtainFrom(context);
        if (application != null) {
            //first, unregister previous callbacks
            if (lifecycleCallbacks != null) {
                // Old callbacks are detached from this wrapper before being unregistered, so an ad
                // loaded again from another activity holds only one registration.
                application.unregisterActivityLifecycleCallbacks(
                        lifecycleCallbacks.setAttachable(null)
                );
            }
            //register lifecycle callback
            lifecycleCallbacks = new ActivityCallbacks().setAttachable(this);
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } else {
            Logger.debug("Not possible to obtain Application instance from current Context. " +
                    "Please don't forget to unregister");
        }
    }

    void unregisterLifecycleCallbacks(Context context) {
        Application application = ApplicationUtils.obtainFrom(context);
        // Does nothing when no Application can be obtained or no callbacks are registered.
        if (application != null && lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(
                    lifecycleCallbacks.setAttachable(null)
            );
            lifecycleCallbacks = null;
        }
    }


    @NonNull
    @Override
    public String getAdUnitId() {
        return adapter.getAdUnitId();
    }

    @NonNull
    @Override
    public Context getContext() {
        return adapter.getContext();
    }

    @Override
    public boolean isReady() {
        return adapter.isReady();
    }

    public void load() {
        adapter.loadAd();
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
        return adapter.getConfig();
    }

    @Override
    @Deprecated
    public void reloadAd() {
        adapter.reloadAd();
    }

    @Override
    public void registerViewForImpression(@NonNull View nativeView) {
        adapter.registerViewForImpression(nativeView);
    }

    @Override
    public void registerViewsForClick(@NonNull Collection<View> clickableViews) {
        adapter.registerViewsForClick(clickableViews);
    }

    @Override
    public void registerAdChoiceViewForClick(@NonNull View adChoiceView) {
        adapter.registerAdChoiceViewForClick(adChoiceView);
    }

    @Override
    public void unregisterViews() {
        adapter.unregisterViews();
    }

    @Override
    public void destroy() {
        // An ad that is unused and still within its TTL is kept: only its views are unregistered,
        // so the pool can hand it out again.
        if (adapter.isReady() && !interacted && !isExpired()) {
            /* ad is ready, has no interaction and has valid TTL:
               unregister its views and keep it in cache */
            Logger.warn("[NativeAssetsAd] Destroyed Ad has no recorded impression. This behaviour " +
                    "may affect fillrate. Ad will be kept in cache");
            adapter.unregisterViews();
        } else {
            // else clear all the things
            adapter.destroy();
            // Removing it from the source after destroying the controller means the next pool load
            // for this id builds a fresh controller.
            adSource.removeAd(adapter.getAdUnitId());
            adapter.setCallback(null);
            unregisterLifecycleCallbacks(getContext());
        }
    }

    @Override
    public void onAdLoaded(@NonNull NativeAssetsAd adInstance, @NonNull NativeAssets assets) {
        // Compared by reference: the same assets object delivered again keeps the interaction flag
        // and load time, while a new object restarts the TTL and clears the interaction flag.
        if (this.assets != assets) {
            //ad has new assets
            this.assets = assets;
            this.interacted = false;
            this.loadedAtMillis = SystemClock.elapsedRealtime();
        }
        if (callback != null) {
            callback.onAdLoaded(this, assets);
        }
    }

    @Override
    public void onAdFailed(@NonNull NativeAssetsAd adInstance, @NonNull ResponseStatus responseStatus) {
        if (callback != null) {
            callback.onAdFailed(this, responseStatus);
        }
    }

    @Override
    public void onAdOpened(@NonNull NativeAssetsAd adInstance) {
        // Opening or clicking marks the ad as used, which makes the validator reject it and makes
        // destroy tear it down.
        interacted = true;
        if (callback != null) {
            callback.onAdOpened(this);
        }
    }

    @Override
    public void onAdClicked(@NonNull NativeAssetsAd adInstance) {
        interacted = true;
        if (callback != null) {
            callback.onAdClicked(this);
        }
    }


    @Override
    public void attachActivity(@NonNull Activity activity) {
        // Acts only for the activity equal to the controller's context; views are always detached
        // there, but the ad is torn down only when expired or used and otherwise stays cached.
        if (activity.equals(getContext())) {
            adapter.unregisterViews();
            if (isExpired() || interacted) {
                adapter.destroy();
                adSource.removeAd(adapter.getAdUnitId());
                adapter.setCallback(null);
            }
            unregisterLifecycleCallbacks(activity);
        }
    }

    boolean isExpired() {
        // Reads the TTL rule from the ad unit's NATIVE storage and checks it against the last load
        // time.
        return AdUnitStorage.getInstance(getAdUnitId(), AdType.NATIVE)
                .isTtlExpired(loadedAtMillis);
    }

    boolean hasInteracted() {
        return interacted;
    }
}
