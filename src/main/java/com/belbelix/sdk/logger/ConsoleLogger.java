/*
 * Writes messages to Android logcat under a single tag. A level prints when the threshold is at or
 * below it, or when the system log property enables the tag at that level. Markers are ignored,
 * and only error passes the throwable along.
 */
package com.belbelix.sdk.logger;

import android.util.Log;

class ConsoleLogger extends BaseLogger {
    private static final String TAG = "Belbelix_SDK";
    private static final int CHUNK_SIZE = 4000;

    ConsoleLogger() {
        super();
    }

    void debug(String message, String... marker) {
        // Long messages are split into 4000-character parts. For length 9000, chunkCount is 2,
        // giving parts [0,4000), [4000,8000) and [8000,9000). At exactly 8000 the last part is
        // empty.
        if (LogLevel.DEBUG.ordinal() >= level.ordinal() || Log.isLoggable(TAG, Log.DEBUG)) {
            if (message.length() >= CHUNK_SIZE) {
                int chunkCount = message.length() / CHUNK_SIZE;     // integer division
                Log.d(TAG, "Chunk message follow : " + message.length());
                for (int i = 0; i <= chunkCount; i++) {
                    int max = message.length() - CHUNK_SIZE * i < CHUNK_SIZE ? message.length() : CHUNK_SIZE * (i + 1);
                    Log.d(TAG, "Part_" + i + "_" + chunkCount + ": " + message.substring(CHUNK_SIZE * i, max));
                }
            } else {
                Log.d(TAG, message);
            }
        }
    }

    void error(String message, Throwable t, String... marker) {
        if (LogLevel.ERROR.ordinal() >= level.ordinal() || Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(TAG, message, t);
        }
    }

    void verbose(String message, String... marker) {
        if (LogLevel.VERBOSE.ordinal() >= level.ordinal() || Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, message);
        }
    }

    void info(String message, String... marker) {
        if (LogLevel.INFO.ordinal() >= level.ordinal() || Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, message);
        }
    }

    void warn(String message, String... marker) {
        if (LogLevel.WARN.ordinal() >= level.ordinal() || Log.isLoggable(TAG, Log.WARN)) {
            Log.w(TAG, message);
        }
    }
}
