/*
 * Builds the mediation adapters for native-asset ads from the three command kinds the mediation
 * layer issues. Each build override forwards to a typed builder. Client commands are rejected
 * outright. Show commands become a NativeAdViewController over the command's native data. Server
 * commands become a NativeAssetsServerAdAdapter that fetches its ad through a GetAdCall wrapped in
 * a GetAdLoadable. The context, ad unit id, loader options, storage and listener are fixed at
 * construction and passed unchanged to every adapter built, so all adapters from one factory share
 * the same storage and callback.
 */
package com.belbelix.sdk.nativeassets;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.GetClientAdCommand;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationAdapterFactory;
import com.belbelix.sdk.mediation.ViewImpressionTrackerManager;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoaderOptions;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.network.GetAdCall;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.http.HttpClient;

import java.util.Collections;

/**
 * Factory for {@code NativeAssetsMediationAdapter} instance.
 *
 * @see NativeAssetsAd
 */
class NativeAssetsAdFactory extends MediationAdapterFactory {

    /**
     * Identifies the ad unit for server requests; only buildServerAdapter reads it.
     */
    @NonNull
    private final String adUnitId;
    @NonNull
    private final Context context;
    @NonNull
    private final NativeAdResourceLoaderOptions loaderOptions;
    @NonNull
    private final AdUnitStorage adUnitStorage;
    /**
     * Passed both to show-ad controllers and to server adapters, so it must also satisfy the
     * NativeAssetsListener parameter of NativeAssetsServerAdAdapter.
     */
    @NonNull
    private final NativeAssetsAdController.MediationListener2 loaderCallback;

    /**
     * The three overrides add no checks of their own; they route each command type to its builder,
     * and any InvalidConfigurationException from the builder propagates to the caller.
     */
    @Override
    public MediationAdapter build(GetClientAdCommand command) throws InvalidConfigurationException {
        return buildClientAdapter(command);
    }

    @Override
    public MediationAdapter build(GetServerAdCommand command) throws InvalidConfigurationException {
        return buildServerAdapter(command);
    }

    @Override
    public MediationAdapter build(ShowAdCommand command) throws InvalidConfigurationException {
        return buildShowAdapter(command);
    }

    /**
     * Constructor.
     *
     * @param context        Context instance
     * @param adUnitId       the id of the ad unit
     * @param loaderOptions  Options of ad resources storage loader
     * @param adUnitStorage  storage to manage caches of ad units
     * @param loaderCallback listener passed to the created adapters
     */
    NativeAssetsAdFactory(@NonNull Context context,
                          @NonNull String adUnitId,
                          @NonNull NativeAdResourceLoaderOptions loaderOptions,
                          @NonNull AdUnitStorage adUnitStorage,
                          @NonNull NativeAssetsAdController.MediationListener2 loaderCallback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.loaderOptions = loaderOptions;
        this.adUnitStorage = adUnitStorage;
        this.loaderCallback = loaderCallback;
    }

    /**
     * Client ads are not supported; always throws.
     *
     * @param command The command that creates adapter
     * @return never returns normally
     */
    @NonNull
    public NativeAssetsMediationAdapter buildClientAdapter(GetClientAdCommand command) throws InvalidConfigurationException {
        throw new InvalidConfigurationException("Not supported in NativeAssetsAd");
    }

    /**
     * Creates a new show ad assets adapter.
     *
     * @param command The command that creates adapter
     * @return The new adapter
     */
    @NonNull
    public NativeAssetsMediationAdapter buildShowAdapter(ShowAdCommand command) throws InvalidConfigurationException {
        final NativeAdData nativeAdData = command.getNativeData();
        // A show command without native data cannot drive a view controller, so it is rejected
        // with the same message used for client commands.
        if (nativeAdData == null) {
            throw new InvalidConfigurationException("Not supported in NativeAssetsAd");
        }
        // Every show adapter gets a freshly created ViewImpressionTrackerManager rather than a
        // shared one.
        return new NativeAdViewController(context,
                nativeAdData,
                command.getCallbacks(),
                adUnitStorage,
                loaderOptions,
                loaderCallback,
                new ViewImpressionTrackerManager()
        );
    }

    /**
     * Creates a new server ad assets adapter.
     *
     * @param command The command that creates adapter
     * @return The new adapter
     */
    @NonNull
    public NativeAssetsMediationAdapter buildServerAdapter(GetServerAdCommand command) throws InvalidConfigurationException {

        final String requestData = command.getRequestData();
        final String mediationToken = command.getMediationToken();
        // Both values are required; null or an empty string for either one fails before any
        // network object is created.
        if (TextUtils.isEmpty(requestData) || TextUtils.isEmpty(mediationToken)) {
            throw new InvalidConfigurationException("Not all mandatory parameters are present");
        }

        // The request is typed as NATIVE but carries the interstitial banner size constant and an
        // empty string set; a new HttpClient is created for every server adapter.
        final GetAdCall getAdCall = new GetAdCall(this.adUnitId,
                Collections.<String>emptySet(),
                AdType.NATIVE,
                BannerSize.BANNER_SIZE_INTERSTITIAL,
                mediationToken,
                requestData,
                adUnitStorage,
                new HttpClient());

        // The call is only constructed here, not executed; the adapter receives it wrapped in a
        // GetAdLoadable together with the original command.
        return new NativeAssetsServerAdAdapter(context,
                command,
                loaderOptions,
                new GetAdLoadable(context, getAdCall),
                adUnitStorage,
                loaderCallback);
    }
}
