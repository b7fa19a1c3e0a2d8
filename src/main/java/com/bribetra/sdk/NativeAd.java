/*
 * Describes a native ad by the single media it exposes, with that media's URL, its optional size
 * and its kind as icon or cover.
 */
package com.bribetra.sdk;

/**
 * Interface for a Native Ad resource.
 */
public interface NativeAd {

    /**
     * The media view's image path loads its picture from this.
     */
    public NativeAdMedia getMedia();

    /**
     * Width and height are boxed so a missing size can be null; unboxing them without a check
     * would throw.
     */
    interface NativeAdMedia {

        /**
         * Get the image url
         *
         * @return {@link String}
         */
        String getUrl();

        /**
         * Get the image width
         *
         * @return {@link Integer} or null if not available
         */
        Integer getWidth();

        /**
         * Get the image height
         *
         * @return {@link Integer} or null if not available
         */
        Integer getHeight();

        /**
         * Get the image type
         *
         * @return MediaType, see MediaType enumeration
         */
        MediaType getType();

        enum MediaType {
            /**
             * ICON
             */
            ICON,
            /**
             * COVER
             */
            COVER
        }
    }
}
