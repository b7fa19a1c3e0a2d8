package com.belbelix.sdk.nativeassets.model;

/**
 * Represents the AdChoice
 */
public interface AdChoice {

    /**
     * @return The icon associated with the ad choice data
     */
    Image getIcon();

    /**
     * @return The icon caption
     */
    String getIconCaption();

    /**
     * @return The click URL associated with the ad choice data
     */
    String getClickUrl();
}
