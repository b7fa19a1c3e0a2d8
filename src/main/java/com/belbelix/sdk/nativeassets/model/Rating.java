package com.belbelix.sdk.nativeassets.model;

/**
 * Represents the rating information
 */
public interface Rating {

    /**
     * @return The scale
     */
    double getScale();

    /**
     * @return The rating between 0 and scale
     */
    double getValue();
}
