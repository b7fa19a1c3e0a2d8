/*
 * Holds a mutable threshold level for a channel, defaulting to ERROR.
 */
package com.belbelix.sdk.logger;

abstract class BaseLogger {
    LogLevel level;

    BaseLogger() {
        this.level = LogLevel.ERROR;
    }

    BaseLogger(LogLevel level) {
        this.level = level;
    }

    LogLevel getLevel() {
        return level;
    }

    void setLevel(LogLevel level) {
        this.level = level;
    }
}
