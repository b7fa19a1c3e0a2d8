/*
 * When the class loads, it tries to create each known mediation config class by reflection and
 * keeps only those that load, registering each with MediationAdapterRegistry. getAvailableNetworks
 * reports the names of loaded configs that currently say they are available. createAdapter looks
 * up a registered config by name, creates its banner builder class by reflection and asks that
 * builder to make the adapter. Both methods depend on the static block, which always runs before
 * either can be called.
 */
package com.belbelix.sdk.banner.mediation;

import android.app.Activity;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapterRegistry;
import com.belbelix.sdk.mediation.MediationConfig;
import com.belbelix.sdk.mediation.MediationLogger;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * {@link BannerMediationFactory} supplies available {@link BannerMediationAdapter} and
 * builds {@link BannerMediationAdapter}.
 */
public final class BannerMediationFactory {

    /**
     * Fully qualified class names probed once at startup; a network whose classes are absent
     * cannot be created and is skipped.
     */
    @NonNull
    private static final List<String> mediationClassNames;

    /**
     * Holds only the configs that were created successfully; filled once in the static block and
     * only read afterwards.
     */
    @NonNull
    private static final Set<MediationConfig> mediationConfigs;

    static {
        // Retrieve all available mediation in form of MediationConfig
        mediationClassNames = Collections.unmodifiableList(Arrays.asList(
                "com.belbelix.sdk.mediation.admob.AdMobMediation",
                "com.belbelix.sdk.mediation.admob.DoubleClickAdxMediation",
                "com.belbelix.sdk.mediation.baidu.BaiduMediation",
                "com.belbelix.sdk.mediation.facebook.FacebookMediation",
                "com.belbelix.sdk.mediation.inlocomedia.InLocoMediaMediation",
                "com.belbelix.sdk.mediation.mopub.MopubMediation"
        ));

        // The initial capacity of 6 matches the number of candidate class names.
        mediationConfigs = new HashSet<>(6);

        for (String className : mediationClassNames) {
            final MediationConfig config;
            try {
                // Any exception, for example a class missing from the build, skips this name, so
                // the set is empty when no network module is present.
                config = MediationAdapterRegistry.create(className, MediationConfig.class);
            } catch (Exception ignore) { // mediation class could not be created
                continue;
            }
            mediationConfigs.add(config);
            // Registering here is what lets createAdapter find the config by name later; a name
            // that failed to load is never registered.
            MediationAdapterRegistry.add(config);
        }
    }

    /**
     * Retrieve names of available {@link MediationConfig}s.
     *
     * @return {@link Set} of available {@link MediationConfig} names.
     */
    @NonNull
    public static Set<String> getAvailableNetworks() {

        final Set<String> availableNetworks = new HashSet<>(mediationConfigs.size());

        for (MediationConfig mediationConfig : mediationConfigs) {
            // A config must also report available() at call time, so a network that loaded but is
            // unavailable is left out of the result.
            if (mediationConfig != null && mediationConfig.available()) {
                availableNetworks.add(mediationConfig.name());
            }
        }

        return Collections.unmodifiableSet(availableNetworks);
    }

    /**
     * Create {@link BannerMediationAdapter}
     *
     * @param adapterName   is the adapter name to be created
     * @param activity      the {@link Activity} to be used for context reference.
     * @param containerView is the {@link ViewGroup} to be used as the banner view container.
     * @param adRequestData is the {@link AdRequestData} that wraps all the necessary data to be used
     *                      during the SDK mediation flow.
     * @param listener      is the {@link BannerMediationListener}.
     * @param logger        is the {@link MediationLogger}
     * @return the built {@link BannerMediationAdapter} instance.
     * @throws InvalidConfigurationException thrown when mediation does not support banner ads.
     */
    @NonNull
    public static BannerMediationAdapter createAdapter(@NonNull String adapterName,
                                                       @NonNull Activity activity,
                                                       @NonNull ViewGroup containerView,
                                                       @NonNull AdRequestData adRequestData,
                                                       @NonNull BannerMediationListener listener,
                                                       @NonNull MediationLogger logger)
            throws InvalidConfigurationException {

        MediationConfig mediationConfig = MediationAdapterRegistry.get(adapterName);
        final String builderClassName = mediationConfig.getBannerAdapterBuilder();

        // A config with no banner builder class name does not support banners; that case and an
        // unavailable network end in the same exception.
        if (!mediationConfig.available() || TextUtils.isEmpty(builderClassName)) {
            throw new InvalidConfigurationException("[BannerAd] not supported on [" + adapterName + "]");
        }
        final BannerMediationAdapterBuilder builder;
        // Any failure to create the builder becomes InvalidConfigurationException, so callers see
        // one error type for every unsupported network.
        try {
            builder = MediationAdapterRegistry
                    .create(builderClassName, BannerMediationAdapterBuilder.class);
        } catch (Exception e) {
            throw new InvalidConfigurationException("[BannerAd] not supported on [" + adapterName + "]");
        }
        // The registered config itself is passed in, so the builder reads network-wide settings
        // from it.
        return builder.build(activity, containerView, mediationConfig, adRequestData, listener, logger);
    }
}
