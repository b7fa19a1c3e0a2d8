/*
 * Severity levels from lowest to highest. Thresholds compare ordinals, so the declaration order is
 * significant, with PRIVATE the lowest.
 */
package com.belbelix.sdk.logger;

import android.text.TextUtils;

public enum LogLevel {
    PRIVATE,
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR;

    /**
     * Matches names case-insensitively and returns null for an empty or unknown name.
     */
    public static LogLevel fromName(String level){
        if (!TextUtils.isEmpty(level)){
            for (LogLevel s: LogLevel.values()){
                if (s.name().equalsIgnoreCase(level)){
                    return s;
                }
            }
        }
        return null;
    }
}
