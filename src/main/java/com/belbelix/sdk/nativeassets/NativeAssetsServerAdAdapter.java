/*
 * Adapts a server-side ad response to the native-assets adapter interface by wrapping an inner
 * adapter held in the inherited adapter field. The four view-registration methods and
 * getNativeAssets forward to that inner adapter, cast to NativeAssetsMediationAdapter. While the
 * inner adapter is null they do nothing or return null. When the superclass asks for an Belbelix
 * adapter for a show command, createShowAdapter builds a NativeAdViewController from the command's
 * native data with the stored loader options and storage.
 */
package com.belbelix.sdk.nativeassets;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.belbelix.sdk.adapters.ServerAdMediationAdapter;
import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.ViewImpressionTrackerManager;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoaderOptions;
import com.belbelix.sdk.nativeassets.model.NativeAssets;
import com.belbelix.sdk.network.GetAdLoadable;

import java.util.Collection;

class NativeAssetsServerAdAdapter extends ServerAdMediationAdapter
        implements NativeAssetsMediationAdapter {
    /**
     * Kept only so that createShowAdapter can pass them to the view controller it creates.
     */
    private final NativeAdResourceLoaderOptions loaderOptions;
    private final AdUnitStorage adUnitStorage;

    NativeAssetsServerAdAdapter(@NonNull Context context,
                                @NonNull GetServerAdCommand command,
                                @NonNull NativeAdResourceLoaderOptions loaderOptions,
                                @NonNull GetAdLoadable loadable,
                                @NonNull AdUnitStorage adUnitStorage,
                                @NonNull NativeAssetsListener listener) {
        super(context, command, loadable, listener);
        this.loaderOptions = loaderOptions;
        this.adUnitStorage = adUnitStorage;
    }

    @Override
    public void registerViewForImpression2(@NonNull View container) {
        // Calls made while the inner adapter is null are dropped rather than stored for later.
        if (adapter != null) {
            ((NativeAssetsMediationAdapter) adapter).registerViewForImpression2(container);
        }
    }

    @Override
    public void registerViewsForClick2(@NonNull Collection<View> clickableViews) {
        if (adapter != null) {
            ((NativeAssetsMediationAdapter) adapter).registerViewsForClick2(clickableViews);
        }
    }

    @Override
    public void registerAdChoiceViewForClick2(@NonNull View adChoiceView) {
        if (adapter != null) {
            ((NativeAssetsMediationAdapter) adapter).registerAdChoiceViewForClick2(adChoiceView);
        }
    }

    @Override
    public void unregisterViews2() {
        if (adapter != null) {
            ((NativeAssetsMediationAdapter) adapter).unregisterViews2();
        }
    }

    @Nullable
    @Override
    public NativeAssets getNativeAssets() {
        if (adapter != null) {
            // The cast assumes the inner adapter implements NativeAssetsMediationAdapter, which
            // holds for adapters made by createShowAdapter.
            return ((NativeAssetsMediationAdapter) adapter).getNativeAssets();
        }
        return null;
    }

    @Override
    protected MediationAdapter initBelbelixAdapter(ShowAdCommand command) throws InvalidConfigurationException {
        return createShowAdapter(command);
    }

    protected NativeAssetsMediationAdapter createShowAdapter(ShowAdCommand command) throws InvalidConfigurationException {
        // Without native data there is nothing to render, so the command is rejected instead of
        // creating a controller.
        if (command.getNativeData() == null) {
            throw new InvalidConfigurationException("ShowAdCommand has not nativeAdData");
        }
        // The listener is the inherited mediationListener cast to NativeAssetsListener, and a new
        // impression tracker manager is made for each controller.
        return new NativeAdViewController(context,
                command.getNativeData(),
                command.getCallbacks(),
                adUnitStorage,
                loaderOptions,
                (NativeAssetsListener) mediationListener,
                new ViewImpressionTrackerManager()
        );
    }
}
