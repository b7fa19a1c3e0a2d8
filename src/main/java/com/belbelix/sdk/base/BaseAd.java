/*
 * Base class for ad objects: it asks the server for a mediation response through a Loader, builds
 * an adapter for the first mediation command, and tracks progress in an AdState. loadAd, called on
 * the main thread, uses the state and the unit's storage to decide whether to start a request,
 * report the existing load, or fail because of throttling. Loader callbacks then lead to
 * loadMediationSuccess or loadMediationFailure, and subclasses supply the adapter and the listener
 * notifications. If the configuration check in the constructor fails, adState stays null, which
 * makes loadAd do nothing and isReady return false.
 */
package com.belbelix.sdk.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbelix.sdk.RequestManager;
import com.belbelix.sdk.SdkCore;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.Loader;
import com.belbelix.sdk.network.MediationCall;
import com.belbelix.sdk.network.MediationLoadable;
import com.belbelix.sdk.network.ServerException;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.parsers.MediationResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Base ad request implementation.
 *
 * <pre>
 * It requests ads for adUnitId ('adUnitId') by using (@link #getLoader()) and builds a
 * mediation adapter for the first {@link MediationCommand} of the response.
 * </pre>
 *
 * @param <Adapter> is an ad type that extends {@link MediationAdapter}
 */
public abstract class BaseAd<Adapter extends MediationAdapter>
        implements TimeoutController.TimeoutListener, Loader.Callback {

    /**
     * A single main-looper handler shared by all instances and given to each timeout controller.
     */
    protected static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    protected final String adUnitId;

    protected final BannerSize bannerSize;

    protected final AdType adType;

    protected final AdUnitStorage adUnitStorage;

    protected final Context context;

    protected final Set<String> availableAdapters;

    /**
     * A random UUID per instance, written in log messages to tell apart instances of the same ad
     * unit.
     */
    @NonNull
    public final String id;

    @NonNull
    private final Loader.Loadable loadable;

    @Nullable
    private Loader loader;

    /**
     * Both adapter and newAdapter receive lifecycle forwarding and destroy; only newAdapter is the
     * one loaded by loadMediationSuccess and interrupted on timeout.
     */
    @Nullable
    public Adapter adapter;

    @Nullable
    protected Adapter newAdapter;

    /**
     * Stays null when the constructor's configuration check fails; loadAd and isReady both test
     * for that.
     */
    public AdState adState;

    @NonNull
    final TimeoutController timeoutController;

    @Nullable
    MediationCommandCursor mediationCommandCursor;

    /**
     * Cleared at the start of every request; in the LOADED state a null value forces loadAd to
     * request again.
     */
    @Nullable
    Long timeOfLoadMillis;

    /**
     * Base constructor setups ad variables and builds the {@link Loadable}
     *
     * @param context          context
     * @param adUnitId         adUnitId
     * @param adType           adType
     * @param bannerSize       bannerSize
     * @param availableAdapters availableAdapters
     */
    protected BaseAd(@NonNull Context context,
                     @NonNull String adUnitId,
                     @NonNull AdType adType,
                     @Nullable BannerSize bannerSize,
                     @NonNull Set<String> availableAdapters,
                     @NonNull AdUnitStorage adUnitStorage) {

        this.id = UUID.randomUUID().toString();
        this.context = context;
        this.adUnitId = adUnitId;
        this.adType = adType;
        this.bannerSize = bannerSize;
        this.availableAdapters = Collections.unmodifiableSet(availableAdapters);
        this.adUnitStorage = adUnitStorage;

        // Built once and reused for every request this instance makes.
        this.loadable = new MediationLoadable(
                context,
                new MediationCall(adUnitId, availableAdapters, adType, bannerSize, adUnitStorage, new HttpClient()));
        this.timeoutController = new TimeoutController(UI_HANDLER, this);

        SdkCore.initialize(context);

        // On an invalid configuration the constructor returns before adState is set, so the
        // instance stays inert.
        try {
            RequestManager.checkConfiguration(context);
        } catch (InvalidConfigurationException e) {
            Logger.error(e.getMessage());
            return;
        }

        this.adState = AdState.INITIAL;

        final String createdAdMessage = "Created " + this.adType + " banner: \n" +
                "with id: " + this.id +
                "\nwith adUnit id: " + this.adUnitId +
                "\nwith size: " + this.bannerSize;
        Logger.info(createdAdMessage);
    }

    /**
     * Forwarded to both adapters, so one that is still loading is also paused and resumed.
     */
    @CallSuper
    public void onActivityResumed() {
        if (adapter != null) {
            adapter.onActivityResumed();
        }
        if (newAdapter != null) {
            newAdapter.onActivityResumed();
        }
    }

    @CallSuper
    public void onActivityPaused() {
        if (adapter != null) {
            adapter.onActivityPaused();
        }
        if (newAdapter != null) {
            newAdapter.onActivityPaused();
        }
    }

    @CallSuper
    public void onActivityDestroyed() {
        destroy();
    }

    /**
     * Destroy {@link Adapter} and {@link Loader}
     */
    @CallSuper
    protected void destroy() {
        // Adapters are destroyed first, then the loader is released, then the timeout is
        // cancelled.
        if (adapter != null) {
            adapter.onActivityDestroyed();
        }
        if (newAdapter != null) {
            newAdapter.onActivityDestroyed();
        }

        if (loader != null) {
            loader.release();
            // Setting the loader to null lets getLoader create a fresh one if this instance loads
            // again.
            loader = null;
        }

        timeoutController.cancel();

        Logger.info("Destroy ad ID: " + adUnitId);
    }


    /**
     * Returns the ad unit id the object was created with.
     *
     * @return ad unit id this object was created with.
     */
    @NonNull
    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Returns the {@link Context} the object was created with.
     *
     * @return the {@link Context} the object was created with.
     */
    @NonNull
    public Context getContext() {
        return context;
    }

    /**
     * Check if Ad is ready
     *
     * @return <code>true</code> if Ad is ready to be displayed, <code>false</code> otherwise.
     */
    public boolean isReady() {
        return adState != null && adState.isLoaded();
    }

    /**
     * Starts the ad loading from the server. Throws runtime exception if called from background thread.
     */
    public void loadAd() {
        // The thread check comes first, so a background call throws even on an inert instance.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("This method must be called from the UI thread");
        }
        // Not initialized because of an invalid configuration
        if (adState == null) {
            return;
        }

        Logger.info("Loading ad ID: " + adUnitId);
        Logger.info(String.format("Ad state is [%s]", adState));

        switch (adState) {
            // Example: LOADED with no recorded load time, or past the TTL, starts a new request;
            // within the TTL it only reports the existing load again.
            case LOADED:
                // Request, while AdState is Loaded is only allowed if TTL expired
                if (timeOfLoadMillis == null || adUnitStorage.isTtlExpired(timeOfLoadMillis)) {
                    loadMediation();
                } else {
                    Logger.info("Ad has been loaded already");
                    notifyOnAdLoaded();
                }
                break;
            case INITIAL:
            case IMPRESSION:
            case CLICK:
                // Example: a 10000 ms click timeout started at 50000 and a call at 55000 logs 5
                // seconds and reports ERROR without any request.
                if (adUnitStorage.isRequestTimeoutElapsed()) {
                    loadMediation();
                } else {
                    final String tooManyRequestMessage = String.format(
                            "Too many requests. Next loading after %s seconds",
                            adUnitStorage.getRequestTimeoutRemainingSeconds()
                    );
                    Logger.info(tooManyRequestMessage);
                    loadMediationFailure(ResponseStatus.ERROR);
                }
                break;
            // A call while already loading is only logged; no callback fires.
            case LOADING:
            default:
                Logger.info(String.format("Ad state is in [%s] state, can't load", adState));
        }
    }

    /**
     * Cancels to load action on {@link #loader}.
     */
    protected void clear() {
        // Unlike destroy, this leaves the adapters and the timeout controller untouched.
        if (loader != null) {
            loader.release();
            loader = null;
        }
    }

    /**
     * Set {@link AdState}
     *
     * @param adState adState to be set
     */
    protected void setAdState(@NonNull AdState adState) {
        this.adState = adState;
        Logger.debug("Banner in " + adState.name() + " state");
    }

    /**
     * Starts the ad loading from the server.
     */
    public void loadMediation() {
        // The load time is cleared and the state set to LOADING before loading starts, so every
        // callback sees LOADING.
        timeOfLoadMillis = null;
        setAdState(AdState.LOADING);
        getLoader().startLoading(loadable, this);
    }

    /**
     * Override this method to handle a successful load mediation.
     *
     * @param mediationResponse mediationResponse
     */
    protected void onLoadMediationSuccess(@NonNull MediationResponse mediationResponse) {
        // A hook subclasses can override; the default goes straight to loadMediationSuccess.
        loadMediationSuccess(mediationResponse);
    }

    protected void loadMediationSuccess(@NonNull MediationResponse mediationResponse) {
        try {
            // Always starts at index 0; an empty command list or a null first command throws here
            // and is reported as an ERROR failure.
            this.mediationCommandCursor = new MediationCommandCursor(mediationResponse.getMediationCommands(), 0);
            // newAdapter is assigned before loadAd runs, so onTimeout can interrupt the adapter
            // that is loading.
            this.newAdapter = buildMediationAdapter(mediationCommandCursor.current());
            this.newAdapter.loadAd();
        } catch (InvalidConfigurationException exception) {
            Logger.error("Exception in mediation response", exception);
            loadMediationFailure(ResponseStatus.ERROR);
        }
    }

    /**
     * Sets {@link AdState#INITIAL} and notifies the external listener about the error.
     *
     * @param responseStatus responseStatus
     */
    protected void loadMediationFailure(ResponseStatus responseStatus) {
        // Only a LOADING ad falls back to INITIAL; an ad throttled from IMPRESSION or CLICK keeps
        // its state, but the listener still gets the failure.
        if (adState == AdState.LOADING) {
            setAdState(AdState.INITIAL);
        }
        notifyOnAdFailed(responseStatus);
    }

    /**
     * Method invoked by Loadable mechanism of Loader once the loadable has found to be finished
     * successfully.
     *
     * @param loadable the {@link Loader.Loadable}.
     */
    @Override
    public void onLoadCompleted(Loader.Loadable loadable) {
        MediationLoadable mediationLoadable = (MediationLoadable) loadable;
        MediationResponse mediationResponse = mediationLoadable.getResponse();
        // A missing or non-OK response is reported as EMPTY, while I/O errors in onLoadError are
        // reported as ERROR.
        if (mediationResponse == null || mediationResponse.getStatus() != ResponseStatus.OK) {
            loadMediationFailure(ResponseStatus.EMPTY);
            return;
        }

        onLoadMediationSuccess(mediationResponse);
    }

    /**
     * Method invoked by Loadable mechanism of Loader once the loadable has cancelled.
     *
     * @param loadable the {@link Loader.Loadable}.
     */
    @Override
    public void onLoadCanceled(Loader.Loadable loadable) {
        // Cancellation is reported the same way as an empty response.
        loadMediationFailure(ResponseStatus.EMPTY);
    }

    /**
     * Method invoked by Loadable mechanism of Loader once the loadable has thrown an error.
     *
     * @param loadable the {@link Loader.Loadable}.
     */
    @Override
    public void onLoadError(Loader.Loadable loadable, IOException e) {
        // ServerException is logged without its stack trace; other I/O errors include it.
        if (e instanceof ServerException) {
            Logger.error(e.getMessage());
        } else {
            Logger.error(e.getMessage(), e);
        }

        loadMediationFailure(ResponseStatus.ERROR);
    }

    /**
     * Method invoke by TimeoutController when a timeout is triggered on mediation.
     */
    @Override
    public void onTimeout() {
        // Only the adapter being loaded is interrupted; the one in adapter is left alone.
        if (newAdapter != null) {
            newAdapter.interruptLoadAd();
        }
    }

    /**
     * Returns the {@link Loader}, creating it on first use.
     *
     * @return the {@link Loader}.
     */
    @NonNull
    protected Loader getLoader() {
        // Created lazily, so the instance holds no loader until its first request or after clear
        // or destroy.
        if (loader == null) {
            loader = new Loader("Belbelix_Loader_Ad");
        }
        return loader;
    }

    /**
     * Builds and returns the {@link Adapter}.
     *
     * @param mediationCommand the current {@link MediationCommand}.
     * @return the {@link Adapter}.
     * @throws InvalidConfigurationException exception that is getting caught in mediation chain when
     *                                       adapter is configured wrong.
     */
    protected abstract Adapter buildMediationAdapter(MediationCommand mediationCommand)
            throws InvalidConfigurationException;

    protected abstract void notifyOnAdLoaded();

    protected abstract void notifyOnAdFailed(ResponseStatus responseStatus);

    protected abstract void notifyOnAdOpened();

    protected abstract void notifyOnAdClosed();

    protected abstract void notifyOnAdClicked();

    /**
     * Wraps a pointer to a current {@link MediationCommand} in an internal {@link List}.
     */
    static final class MediationCommandCursor {

        /**
         * Every cursor made from one response shares this list without copying it.
         */
        @NonNull
        private final List<MediationCommand> commands;

        @NonNull
        private final MediationCommand current;

        private final int index;

        /**
         * Validation in the constructor means every cursor points at a non-null command. Example:
         * with 3 commands, a cursor at index 2 has hasNext false (3 < 3 fails), and next throws
         * instead of returning a cursor.
         */
        private MediationCommandCursor(@NonNull List<MediationCommand> commands, int index)
                throws InvalidConfigurationException {
            if (index >= commands.size()) {
                throw new InvalidConfigurationException(
                        "Command index [" + index + "] out of bounds, total [" + commands.size() + "]");
            }
            final MediationCommand current = commands.get(index);
            if (current == null) {
                throw new InvalidConfigurationException(
                        "Empty command at [" + index + "], total [" + commands.size() + "]");
            }
            this.commands = commands;
            this.current = current;
            this.index = index;
        }

        @NonNull
        MediationCommand current() {
            return current;
        }

        @NonNull
        MediationCommandCursor next() throws InvalidConfigurationException {
            return new MediationCommandCursor(commands, index + 1);
        }

        boolean hasNext() {
            return index + 1 < commands.size();
        }
    }
}
