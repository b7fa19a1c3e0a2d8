/*
 * Immutable refresh, delay and native video settings. The Builder reads them from a JSON object
 * and fills defaults for anything absent.
 */
package com.belbelix.sdk.network.parsers;

import org.json.JSONObject;

public class MediationSettings {

    public final int refreshInterval;
    public final int delayInterval;
    public final boolean nativeVideoAllowed;

    public MediationSettings(final int refreshInterval, final int delayInterval, final boolean nativeVideoAllowed) {
        this.refreshInterval = refreshInterval;
        this.delayInterval = delayInterval;
        this.nativeVideoAllowed = nativeVideoAllowed;
    }

    public static class Builder {
        /**
         * Boxed so that null marks a value the JSON did not supply.
         */
        private Integer refreshInterval;
        private Integer delayInterval;
        private Boolean nativeVideoAllowed;

        public Builder() {

        }

        public Builder(final JSONObject settingsParams) {
            // -1 is the marker for a missing value, so an explicit -1 is treated like an absent
            // key.
            if (settingsParams.optInt("refreshInterval", -1) != -1) {
                refreshInterval = settingsParams.optInt("refreshInterval");
            }
            if (settingsParams.optInt("delayInterval", -1) != -1) {
                delayInterval = settingsParams.optInt("delayInterval");
            }
            nativeVideoAllowed = settingsParams.optBoolean("nativeVideoAllowed");
        }

        /**
         * Defaults are refresh -1, delay 0 and native video false. For {"delayInterval": 3} the
         * result is (-1, 3, false).
         */
        public MediationSettings build() {
            if (refreshInterval == null) {
                refreshInterval = -1;
            }
            if (delayInterval == null) {
                delayInterval = 0;
            }
            if (nativeVideoAllowed == null) {
                nativeVideoAllowed = false;
            }

            return new MediationSettings(refreshInterval, delayInterval, nativeVideoAllowed);
        }
    }

}
