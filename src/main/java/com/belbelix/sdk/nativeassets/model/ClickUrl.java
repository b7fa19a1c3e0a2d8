package com.belbelix.sdk.nativeassets.model;

/**
 * Interface for managing click urls
 */
public interface ClickUrl {
    /**
     * @return destination URL to be opened
     */
    String getDestinationUrl();

    /**
     * @return fallback URL to be opened in case the destination URL fails to open
     */
    String getFallbackUrl();
}
