package com.belbelix.sdk.nativeassets.model;

import android.graphics.drawable.Drawable;

/**
 * Interface for image data type
 */
public interface Image {

    /**
     * @return The remote URL of the image
     */
    String getUrl();

    /**
     * @return The drawable of the image, if available
     */
    Drawable getDrawable();

    /**
     * @return The width in pixels or -1 if not specified
     */
    int getWidth();

    /**
     * @return The height in pixels or -1 if not specified
     */
    int getHeight();
}
