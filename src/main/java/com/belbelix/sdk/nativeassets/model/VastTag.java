package com.belbelix.sdk.nativeassets.model;

/**
 * Vast tag interface
 */
public interface VastTag {

    /**
     * @return The vast xml
     */
    String getXml();
}
