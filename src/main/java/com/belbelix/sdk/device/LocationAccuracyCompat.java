/*
 * Maps the device's location settings to one of three accuracy labels (high, sensors only, battery
 * saving), or to null when none applies. One strategy is chosen when the class is loaded, based on
 * the API level. From API 19 (KitKat) it reads the system location mode; below that it infers the
 * mode from the list of allowed location providers. getAccuracy forwards to that strategy, so
 * callers get the same contract on every API level.
 */
package com.belbelix.sdk.device;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * compat class that determines the current accuracy that the location is received in
 */
public final class LocationAccuracyCompat {

    public static final String HIGH = "high";

    public static final String SENSORS_ONLY = "sensorsOnly";

    public static final String BATTERY_SAVING = "batterySaving";

    /**
     * Set during class loading, so the API check runs once per process and every later call reuses
     * the same stateless provider.
     */
    private static final AccuracyProvider provider = getProvider();

    private LocationAccuracyCompat() {
    }

    /**
     * the {@link AccuracyProvider} to use based on the API level
     */
    private static AccuracyProvider getProvider() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? new SettingsAccuracyProvider()
                : new ProvidersAccuracyProvider();
    }

    /**
     * determines the current accuracy
     * @param context the app's {@link Context}
     * @return one of the {@link #HIGH}, {@link #SENSORS_ONLY}, {@link #BATTERY_SAVING} or null
     */
    public static String getAccuracy(Context context) {
        return provider.readAccuracy(context);
    }

    /**
     * interface defining the DIP of the accuracy provider
     */
    private interface AccuracyProvider {
        String readAccuracy(Context context);
    }

    /**
     * {@link AccuracyProvider} for API levels 19 and above.
     */
    private static final class SettingsAccuracyProvider implements AccuracyProvider {

        @Override
        public String readAccuracy(Context context) {
            try {
                // Throws SettingNotFoundException when the setting is absent, which falls through
                // to the null return below.
                final int locMode = Settings.Secure.getInt(
                        context.getContentResolver(), Settings.Secure.LOCATION_MODE);

                // Any other mode, such as location being switched off, matches no branch and also
                // yields null.
                if (locMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                    return HIGH;

                } else if (locMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                    return SENSORS_ONLY;

                } else if (locMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                    return BATTERY_SAVING;
                }

            } catch (Settings.SettingNotFoundException e) {
                // the location mode setting is not available
            }

            return null;
        }
    }

    /**
     * {@link AccuracyProvider} for API levels lower than 19.
     */
    private static final class ProvidersAccuracyProvider implements AccuracyProvider {

        @Override
        public String readAccuracy(Context context) {
            // A comma-separated list of provider names; when it is null or empty, no provider is
            // allowed and the method returns null.
            String providers = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            if (!TextUtils.isEmpty(providers)) {

                // The combined test must come first, or "gps,network" would be reported as
                // sensorsOnly. Matching uses contains, so a provider name that appears inside
                // another entry also counts.
                if (providers.contains(LocationManager.GPS_PROVIDER)
                        && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    return HIGH;
                } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    return SENSORS_ONLY;
                } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    return BATTERY_SAVING;
                }
            }

            return null;
        }
    }
}
