/*
 * Finds out which mediation networks are bundled and builds interstitial adapters for them by
 * reflection. A static initializer tries to create each config class in a fixed list through
 * MediationAdapterRegistry. Configs that load are kept in a set and registered with the registry,
 * and failing classes are skipped. availableNetworks reports the names of loaded configs that say
 * they are available. buildAdapter looks up a config by network name, creates its interstitial
 * builder class and lets that builder construct, but not load, the adapter.
 */
package com.belbelix.sdk.interstitial.mediation;

import android.app.Activity;
import android.text.TextUtils;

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
 * Factory class to get available networks and build adapters
 */
public final class InterstitialAdapterFactory {

    /**
     * Fully qualified config class names; only those present at runtime end up registered.
     */
    private static final List<String> adapterClassNames = Collections.unmodifiableList(Arrays.asList(
            "com.belbelix.sdk.mediation.admob.AdMobMediation",
            "com.belbelix.sdk.mediation.applovin.ApplovinMediation",
            "com.belbelix.sdk.mediation.baidu.BaiduMediation",
            "com.belbelix.sdk.mediation.chartboost.ChartboostMediation",
            "com.belbelix.sdk.mediation.admob.DoubleClickAdxMediation",
            "com.belbelix.sdk.mediation.facebook.FacebookMediation",
            "com.belbelix.sdk.mediation.inlocomedia.InLocoMediaMediation",
            "com.belbelix.sdk.mediation.mopub.MopubMediation",
            "com.belbelix.sdk.mediation.nativex.NativeXMediation")
    );

    /**
     * Capacity matches the nine names in the list; it is filled once in the static block and only
     * read afterward.
     */
    private static final Set<MediationConfig> configs = new HashSet<>(9);

    static {
        for (String className : adapterClassNames) {
            final MediationConfig c;
            try {
                // Any exception here, such as a class that is not on the classpath, skips that
                // entry and leaves the others unaffected.
                c = MediationAdapterRegistry.create(className, MediationConfig.class);
            } catch (Exception ignore) {
                // Ignore. Just skip the removed network
                continue;
            }
            configs.add(c);
            // Registering globally is what lets buildAdapter find this config later by network
            // name.
            MediationAdapterRegistry.add(c);
        }
    }

    /**
     * Get the available networks for Interstitial Ad
     *
     * @return The networks. The set might be <i>empty</i>.
     */
    public static Set<String> availableNetworks() {
        // Rebuilt on every call because available() is asked at call time. The result is an
        // unmodifiable set and is empty when no config loaded.
        final Set<String> networks = new HashSet<>(configs.size());

        for (MediationConfig config : configs) {
            if (config != null && config.available()) {
                networks.add(config.name());
            }
        }
        return Collections.unmodifiableSet(networks);
    }

    /**
     * Build an adapter.
     *
     * @param network           The network
     * @param activity          The activity which will host the InterstitialAd.
     * @param adRequestData     Ad request data similar to what it is used for a normal Ad request.
     * @param mediationListener The mediation listener that will be notified on mediation lifecycle changes.
     *
     * @throws InvalidConfigurationException Something went wrong while setting up the adapter.
     */
    public static InterstitialMediationAdapter buildAdapter(String network,
                                                            Activity activity,
                                                            AdRequestData adRequestData,
                                                            InterstitialMediationListener mediationListener,
                                                            MediationLogger mediationLogger) throws InvalidConfigurationException {
        final MediationConfig config = MediationAdapterRegistry.get(network);
        final String builderClassName = config.getInterstitialAdapterBuilder();

        // An unavailable network and a config with no interstitial builder class both fail with
        // the same message, before any reflection is attempted.
        if (!config.available() || TextUtils.isEmpty(builderClassName)) {
            throw new InvalidConfigurationException("[InterstitialAd] not supported on [" + network + "]");
        }

        final InterstitialMediationAdapterBuilder interstitialAdapterBuilder;
        try {
            // A new builder instance is created by class name on every call.
            interstitialAdapterBuilder = MediationAdapterRegistry.create(
                    builderClassName, InterstitialMediationAdapterBuilder.class);
        } catch (Exception e) {
            // Any reflection failure is turned into the same InvalidConfigurationException, and
            // the cause is not attached.
            throw new InvalidConfigurationException("[InterstitialAd] not supported on [" + network + "]");
        }

        // Per the builder contract the adapter comes back unloaded; the caller must call loadAd
        // itself.
        return interstitialAdapterBuilder.build(activity, config, adRequestData, mediationListener, mediationLogger);
    }
}
