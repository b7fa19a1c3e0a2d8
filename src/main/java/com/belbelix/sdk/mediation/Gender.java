package com.belbelix.sdk.mediation;

/**
 * This enumeration defines user's gender
 */
public enum Gender {
    /**
     * The user identifies as male
     */
    MALE,
    /**
     * The user identifies as female
     */
    FEMALE,
    /**
     * The user identifies as other
     */
    OTHER
}
