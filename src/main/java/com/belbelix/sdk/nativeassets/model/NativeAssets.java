package com.belbelix.sdk.nativeassets.model;

/**
 * Interface for native ad data
 */
public interface NativeAssets {

    /**
     * @return The title for the native ad
     */
    String getTitle();

    /**
     * @return The text for the native ad
     */
    String getText();

    /**
     * @return A call to action for the native ad
     */
    String getCallToAction();

    /**
     * @return The rating for the native ad
     */
    Rating getRating();

    /**
     * @return The ad choice data for the native ad
     */
    AdChoice getAdChoice();

    /**
     * @return The main image for the native ad
     */
    Image getImage();

    /**
     * @return The icon for the native ad
     */
    Image getIcon();

    /**
     * @return The click url-related data for the native ad
     */
    ClickUrl getClickUrl();

    /**
     * @return The vast xml
     */
    VastTag getVastTag();
}
