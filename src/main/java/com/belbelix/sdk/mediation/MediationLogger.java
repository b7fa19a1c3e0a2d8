/*
 * Defines the logging calls adapters use, with a shared LOGGER instance that forwards each call
 * unchanged to the SDK's Logger. The levels are error, warn, debug and info, with optional
 * exceptions on error and debug, plus a query for debug mode.
 */
package com.belbelix.sdk.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbelix.sdk.logger.Logger;

/**
 * Interface for Logging
 */
public interface MediationLogger {

    /**
     * As an interface constant this is implicitly public static final, so adapters can log through
     * MediationLogger.LOGGER without holding a Logger reference. It adds no formatting or
     * filtering of its own; what gets written depends entirely on Logger.
     */
    MediationLogger LOGGER = new MediationLogger() {
        @Override
        public void error(String message, Exception exception) {
            Logger.error(message, exception);
        }

        @Override
        public void error(String message) {
            Logger.error(message);
        }

        @Override
        public void warn(String message) {
            Logger.warn(message);
        }

        @Override
        public void debug(String message) {
            Logger.debug(message);
        }

        @Override
        public void debug(String message, Exception exception) {
            Logger.debug(message, exception);
        }

        @Override
        public void info(String message) {
            Logger.info(message);
        }

        @Override
        public boolean isDebugMode() {
            // Callers can use this to skip building costly debug messages when Logger reports
            // debug mode off.
            return Logger.isDebugMode();
        }
    };

    /**
     * @param message   the error message to be logged.
     * @param exception the exception thrown.
     */
    void error(@NonNull String message, @Nullable Exception exception);

    /**
     * @param message the error message to be logged.
     */
    void error(@NonNull String message);

    /**
     * @param message the warn message to be logged.
     */
    void warn(@NonNull String message);

    /**
     * @param message the debug message to be logged.
     */
    void debug(@NonNull String message);

    /**
     * @param message   the debug message to be logged.
     * @param exception the exception thrown.
     */
    void debug(@NonNull String message, @Nullable Exception exception);

    /**
     * @param message the info message to be logged.
     */
    void info(@NonNull String message);

    /**
     * @return true if debug mode is enabled, otherwise false.
     */
    boolean isDebugMode();
}
