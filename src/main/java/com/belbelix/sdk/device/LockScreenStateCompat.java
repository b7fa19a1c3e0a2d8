/*
 * Reports whether the device is protected by a secure lock screen, as a Boolean that may be null
 * when the answer is unknown. The implementation is chosen once at class load. From API 23 it asks
 * KeyguardManager.isDeviceSecure; below that it reads the lock-pattern setting. isEnabled forwards
 * to whichever one was chosen.
 */
package com.belbelix.sdk.device;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * compat class that identifies whether the device lock screen is active or not
 */
public final class LockScreenStateCompat {

    /**
     * Assigned during class loading, so the API-level check runs only once per process.
     */
    private static final LockScreenStateProvider provider = getProvider();

    private LockScreenStateCompat() {
    }

    public static Boolean isEnabled(Context context) {
        return provider.isSecure(context);
    }

    /**
     * interface defining the DIP of the lock screen state provider
     */
    private interface LockScreenStateProvider {
        Boolean isSecure(Context context);
    }

    /**
     * {@link LockScreenStateProvider} for API levels below 23
     */
    private static final class LegacyLockScreenState implements LockScreenStateProvider {
        @Override
        public Boolean isSecure(Context context) {
            try {
                // True only when the setting equals 1; any other value gives false, and a missing
                // setting gives null rather than false.
                return Settings.Secure.getInt(
                        context.getContentResolver(),
                        Settings.Secure.LOCK_PATTERN_ENABLED) == 1;
            } catch (Settings.SettingNotFoundException e) {
                return null;
            }
        }
    }

    /**
     * {@link LockScreenStateProvider} for API levels >= 23
     */
    private static final class ModernLockScreenState implements LockScreenStateProvider {
        @Override
        public Boolean isSecure(Context context) {
            // The primitive result of isDeviceSecure is boxed, so this provider never returns null
            // itself.
            return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
                    .isDeviceSecure();
        }
    }

    /**
     * @return the lock screen state {@link LockScreenStateProvider}
     */
    private static LockScreenStateProvider getProvider() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new ModernLockScreenState()
                : new LegacyLockScreenState();
    }
}
