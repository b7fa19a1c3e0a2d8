/*
 * Checked exception for unusable ad request data or network setup, such as a missing banner size
 * or an unregistered network name; the constructors pass message and cause straight to Exception.
 */
package com.belbelix.sdk.mediation;

import androidx.annotation.Nullable;

/**
 * Indicates that a configuration to work with an external network is invalid
 */
public class InvalidConfigurationException extends Exception {

    /**
     * @see Exception#Exception(String, Throwable)
     */
    public InvalidConfigurationException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }

    /**
     * @see Exception#Exception(Throwable)
     */
    public InvalidConfigurationException(@Nullable Throwable cause) {
        super(cause);
    }

    /**
     * @see Exception#Exception(String)
     */
    public InvalidConfigurationException(@Nullable String message) {
        super(message);
    }

}
