/*
 * Keeps a process-wide lookup from network names to MediationConfig and creates adapter factories
 * by class name through reflection. Configs must be registered with add before get can resolve
 * their names.
 */
package com.belbelix.sdk.mediation;

import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class MediationAdapterRegistry {

    /**
     * Shared static state; each config appears once per alias.
     */
    private static final Map<String, MediationConfig> CONFIGS = new HashMap<String, MediationConfig>(
            10);

    private MediationAdapterRegistry() {
    }

    @SuppressWarnings("unused")
    public static void add(@NonNull MediationConfig config) {
        // Registers the config under every alias from names(); a later config with the same alias
        // replaces the earlier one. name() is not used as a key here.
        for (String name : config.names()) {
            CONFIGS.put(name, config);
        }
    }

    @NonNull
    public static MediationConfig get(@NonNull String name) throws InvalidConfigurationException {
        MediationConfig config = CONFIGS.get(name);
        if (null == config) {
            throw new InvalidConfigurationException("Unknown external network [" + name + ']');
        }
        return config;
    }

    /**
     * Dynamically creates an instance of the named class through its no-argument constructor
     *
     * @param fullyQualifiedClassPath class path
     * @param type                    the requested return type
     * @param <T>                     the requested type
     * @return a type
     * @throws Exception if constructor was inaccessible or create instance failed
     */
    @SuppressWarnings("unchecked")
    public static <T> T create(@NonNull String fullyQualifiedClassPath, @NonNull Class<T> type)
            throws Exception {

        // asSubclass throws ClassCastException when the class isn't a T, and setAccessible lets a
        // private no-argument constructor be used. Failures propagate as the declared Exception.
        Class<? extends T> builder = Class.forName(fullyQualifiedClassPath).asSubclass(type);
        Constructor constructor = builder.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (T) constructor.newInstance();
    }

}
