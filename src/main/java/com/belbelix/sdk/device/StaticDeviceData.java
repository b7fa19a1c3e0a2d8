/*
 * Holds device facts that do not change while the app runs. Platform, OS version, vendor and model
 * are constants; display size, locale, user agent and a device id are gathered once. getInstance
 * builds a single process-wide instance lazily through the Builder, using double-checked locking
 * on a volatile field. The Builder rejects a missing display size, locale or device id. Only the
 * context passed to the first successful call is used; later calls ignore their argument.
 */
package com.belbelix.sdk.device;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;

public class StaticDeviceData {

    public static final String PLATFORM = "ANDROID";

    public static final String OS_VERSION = Build.VERSION.RELEASE;

    public static final String VENDOR = Build.MANUFACTURER;

    public static final String MODEL = Build.MODEL;

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees the fully
     * constructed object.
     */
    private static volatile StaticDeviceData instance;
    private final Point displaySize;
    private final DeviceLocale deviceLocale;
    private final String userAgent;
    private final DeviceId deviceId;

    private StaticDeviceData(Point displaySize, DeviceLocale deviceLocale, String userAgent, DeviceId deviceId) {
        this.displaySize = displaySize;
        this.deviceLocale = deviceLocale;
        this.userAgent = userAgent;
        this.deviceId = deviceId;
    }

    public static StaticDeviceData getInstance(Context context) {
        if (instance == null) {
            // Locks on DeviceUtils.class rather than on this class, so it shares the lock with any
            // other code that synchronizes on DeviceUtils.class.
            synchronized (DeviceUtils.class) {
                // This second check inside the lock stops two threads that both saw null from
                // building two instances.
                if (instance == null) {
                    instance = new StaticDeviceData.Builder()
                            .setDisplaySize(DeviceUtils.getDisplaySize(context))
                            .setUserAgent(DeviceUtils.getUserAgent(context))
                            .setDeviceLocale(DeviceUtils.getDeviceLocale(context))
                            .setDeviceId(DeviceId.from(context))
                            .build();
                }
            }
        }
        return instance;
    }

    public DeviceId getDeviceId() {
        return deviceId;
    }

    public DeviceLocale getDeviceLocale() {
        return deviceLocale;
    }

    public Point getDisplaySize() {
        return displaySize;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public static class Builder {
        private Point displaySize;
        private DeviceLocale deviceLocale;
        private String userAgent;
        private DeviceId deviceId;


        Builder setDisplaySize(Point displaySize) {
            this.displaySize = displaySize;
            return this;
        }

        public Builder setDeviceId(DeviceId deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        Builder setDeviceLocale(DeviceLocale deviceLocale) {
            this.deviceLocale = deviceLocale;
            return this;
        }

        Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public StaticDeviceData build() {
            // userAgent is the only value not checked here, so it may be null in the built object.
            if (displaySize == null) {
                throw new IllegalStateException("displaySize cannot be null");
            }

            if (deviceLocale == null) {
                throw new IllegalStateException("deviceLocale cannot be null");
            }

            if (deviceId == null) {
                throw new IllegalStateException("deviceId cannot be null");
            }

            return new StaticDeviceData(displaySize, deviceLocale, userAgent, deviceId);
        }
    }
}
