/*
 * Lists the three outcomes an adapter can report and converts string or ordinal forms back to a
 * constant. String parsing ignores case and yields null when nothing matches; int parsing maps by
 * declaration order and throws on an unknown value.
 */
package com.belbelix.sdk.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This enumeration defines status of execution of adapter's logic
 */
public enum AdapterStatus {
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
     * Safe method to return a {@link AdapterStatus} from a string value.
     *
     * @param value String value
     * @return a matching {@link AdapterStatus} value, null otherwise
     */
    @Nullable
    public static AdapterStatus parse(@Nullable String value) {
        // equalsIgnoreCase(null) is false, so a null or unknown string such as "okay" falls
        // through to null; "ok" and "OK" both give OK.
        for (AdapterStatus status : values()) {
            if (status.name().equalsIgnoreCase(value)) {
                return status;
            }
        }
        return null;
    }

    /**
     * Safe method to return a {@link AdapterStatus} from an int value.
     *
     * @param value int value
     * @return a matching {@link AdapterStatus} value
     */
    @NonNull
    public static AdapterStatus parse(int value) {
        // Matches by ordinal: 0 is OK, 1 EMPTY, 2 ERROR. Reordering the constants changes this
        // mapping, and 3 or -1 throws.
        for (AdapterStatus status : values()) {
            if (status.ordinal() == value) {
                return status;
            }
        }
        throw new IllegalArgumentException("Invalid AdapterStatus: <" + value + '>');
    }
}
