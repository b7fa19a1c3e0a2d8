/*
 * Lists the three response outcomes and converts string or ordinal values back to a constant,
 * mirroring AdapterStatus case for case.
 */
package com.belbelix.sdk.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This enumeration defines the default responses that the application could have.
 */
public enum ResponseStatus {

    /**
     * Everything is ok
     */
    OK,
    /**
     * Empty response
     */
    EMPTY,
    /**
     * Error occurred
     */
    ERROR;

    /**
     * Safe method to return a {@link ResponseStatus} from a string value.
     *
     * @param value String value
     * @return a matching {@link ResponseStatus} value, null otherwise
     */
    @Nullable
    public static ResponseStatus parse(@Nullable String value) {
        // Case-insensitive name match; null or an unmatched string such as "fail" returns null
        // instead of throwing.
        for (ResponseStatus status : values()) {
            if (status.name().equalsIgnoreCase(value)) {
                return status;
            }
        }
        return null;
    }

    /**
     * Safe method to return a {@link ResponseStatus} from an int value.
     *
     * @param value int value
     * @return a matching {@link ResponseStatus} value
     */
    @NonNull
    public static ResponseStatus parse(int value) {
        // Ordinal lookup: 0 OK, 1 EMPTY, 2 ERROR; anything else throws IllegalArgumentException
        // naming the value.
        for (ResponseStatus status : values()) {
            if (status.ordinal() == value) {
                return status;
            }
        }
        throw new IllegalArgumentException("Invalid ResponseStatus: <" + value + '>');
    }
}
