/*
 * Concrete interstitial ad built on BaseAd. It supplies the interstitial ad type, size, available
 * mediation networks and per-unit storage. buildMediationAdapter turns a mediation command into an
 * adapter through the inner factory, which handles three cases: a client network adapter, an MRAID
 * adapter for HTML, or a server adapter that makes a further ad request. Adapters report through
 * InterstitialListener, which is bound to this ad and to the command. The notify methods pass
 * events on to the optional user callback.
 */
package com.belbelix.sdk.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.BaseAd;
import com.belbelix.sdk.base.BaseMediationAdapterListener;
import com.belbelix.sdk.base.GetClientAdCommand;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.device.DeviceUtils;
import com.belbelix.sdk.interstitial.adapter.MraidInterstitialAdapter;
import com.belbelix.sdk.interstitial.adapter.ServerAdInterstitialAdapter;
import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;
import com.belbelix.sdk.interstitial.mediation.InterstitialMediationAdapter;
import com.belbelix.sdk.interstitial.mediation.InterstitialMediationAdapters;
import com.belbelix.sdk.interstitial.mediation.InterstitialMediationListener;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationAdapterFactory;
import com.belbelix.sdk.mediation.MediationLogger;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.user.UserDataStorage;

class InterstitialAdImpl extends BaseAd implements InterstitialAd {

    /**
     * May be null; every notify method checks for that before calling it, so events are dropped
     * when no callback is set.
     */
    private InterstitialAdCallback callback;

    InterstitialAdImpl(Activity activity, String adUnitId) {

        super(activity,
                adUnitId,
                AdType.INTERSTITIAL,
                BannerSize.BANNER_SIZE_INTERSTITIAL,
                InterstitialMediationAdapters.availableNetworks(),
                AdUnitStorage.getInstance(adUnitId, AdType.INTERSTITIAL));
    }

    @Override
    public void reloadAd() {
        // Delegates to BaseAd's loadAd; this class adds no behaviour of its own to a reload.
        loadAd();
    }

    @Override
    public InterstitialAdCallback getCallback() {
        return callback;
    }

    @Override
    public void setCallback(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showAd() {
        // When the ad is not ready, only a log line is written. When it is ready but no adapter is
        // set, nothing happens. The cast relies on adapters coming from buildMediationAdapter,
        // whose factory methods all return an InterstitialMediationAdapter.
        if (isReady()) {
            if (adapter != null) {
                ((InterstitialMediationAdapter) adapter).showAd();
            }
        } else {
            Logger.info("Can't show ad ID: " + adUnitId + ". Cause it's not ready. State is " + adState);
        }
    }

    @Override
    protected MediationAdapter buildMediationAdapter(MediationCommand command)
            throws InvalidConfigurationException {
        return createMediationAdapter(command);
    }

    protected InterstitialMediationAdapter createMediationAdapter(
            MediationCommand command) throws InvalidConfigurationException {
        // A new listener and factory are made for each command, so each adapter gets a listener
        // bound to its own command.
        final InterstitialListener listener = new InterstitialListener(command);
        MediationAdapterFactory factory = new InterstitialAdapterFactory(listener);
        // The command decides which of the factory's build overloads is used.
        return command.buildMediationAdapter(factory);
    }

    @Override
    protected void notifyOnAdLoaded() {
        if (callback != null) {
            callback.onAdLoaded(this);
        }
    }

    @Override
    protected void notifyOnAdFailed(ResponseStatus reason) {
        if (callback != null) {
            callback.onAdFailed(this, reason);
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

    @Override
    protected void notifyOnAdClosed() {
        if (callback != null) {
            callback.onAdClosed(this);
        }
    }

    /**
     * Listener for the mediation adapter callbacks.
     */
    private class InterstitialListener extends BaseMediationAdapterListener<InterstitialMediationAdapter,
            InterstitialAdImpl> implements InterstitialMediationListener {

        /**
         * Constructor for initialization.
         *
         * @param command the command for which the listener is handling.
         */
        private InterstitialListener(MediationCommand command) {
            super(InterstitialAdImpl.this, command);
        }
    }

    class InterstitialAdapterFactory extends MediationAdapterFactory {

        private final InterstitialMediationListener mediationListener;
        private final Activity activity;

        private InterstitialAdapterFactory(InterstitialMediationListener mediationListener) {
            this.mediationListener = mediationListener;
            // context comes from BaseAd; the cast holds because this ad's constructor only accepts
            // an Activity.
            this.activity = (Activity) context;
        }

        @Override
        public MediationAdapter build(GetClientAdCommand command) throws InvalidConfigurationException {
            return buildClientAdapter(command);
        }

        @Override
        public MediationAdapter build(ShowAdCommand command) throws InvalidConfigurationException {
            return buildShowAdapter(command);
        }

        @Override
        public MediationAdapter build(GetServerAdCommand command) throws InvalidConfigurationException {
            return buildServerAdapter(command);
        }

        public InterstitialMediationAdapter buildClientAdapter(GetClientAdCommand command) throws InvalidConfigurationException {

            // Request data is built fresh for each client adapter, so the user profile and
            // location reflect the moment the adapter is built, not when the ad was created.
            AdRequestData adRequestData = new AdRequestData.Builder()
                    .setUserProfile(UserDataStorage.getInstance().getUserData())
                    .setBannerSize(BannerSize.BANNER_SIZE_INTERSTITIAL)
                    .setLocation(DeviceUtils.getLocation(activity.getApplicationContext()))
                    .setServerParameters(command.getAdNetworkSettings())
                    .build();

            // The command's network id selects which network adapter is built; its network
            // settings travel inside the request data as server parameters.
            return InterstitialMediationAdapters.buildAdapter(
                    command.getAdNetworkId(),
                    activity,
                    adRequestData,
                    mediationListener,
                    MediationLogger.LOGGER);
        }

        public InterstitialMediationAdapter buildShowAdapter(ShowAdCommand command) throws InvalidConfigurationException {
            // The MRAID adapter receives the command's HTML and callbacks directly; this method
            // makes no network request.
            return new MraidInterstitialAdapter(activity, command.getHtml(), command.getCallbacks(), mediationListener);
        }

        public InterstitialMediationAdapter buildServerAdapter(GetServerAdCommand command) throws InvalidConfigurationException {
            // getRequestData supplies the request URL and getMediationToken supplies the request
            // body.
            String requestUrl = command.getRequestData();
            String requestContent = command.getMediationToken();
            // Both values are required; for example, an empty token with a valid URL throws here
            // before any call is built.
            if (TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(requestContent)) {
                throw new InvalidConfigurationException("Not all mandatory parameters are present");
            }
            // The follow-up call reuses this ad's unit id, storage and interstitial type and size,
            // with a new HttpClient each time.
            GetAdCall call = new GetAdCall(adUnitId, InterstitialMediationAdapters.availableNetworks(),
                    AdType.INTERSTITIAL, BannerSize.BANNER_SIZE_INTERSTITIAL,
                    requestContent,
                    requestUrl,
                    adUnitStorage,
                    new HttpClient());

            GetAdLoadable loadable = new GetAdLoadable(activity, call);
            return new ServerAdInterstitialAdapter(activity, command, loadable, mediationListener);
        }

    }
}
