/*
 * Enumerates fixed banner dimensions plus a -1 by -1 marker for full-screen formats, and maps an
 * AdType to one of them.
 */
package com.belbelix.sdk.mediation;

import androidx.annotation.Nullable;

import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.logger.Logger;

/**
 * The supported banner sizes.
 */
public enum BannerSize {
    /**
     * A 320x50 banner.
     */
    BANNER_SIZE_320x50(320, 50),

    /**
     * A 728x90 banner.
     */
    BANNER_SIZE_728x90(728, 90),

    /**
     * A 300x250 banner.
     */
    BANNER_SIZE_300x250(300, 250),

    /**
     * Interstitial size
     */
    BANNER_SIZE_INTERSTITIAL(-1, -1);

    /**
     * The width of the ad.
     */
    public final int width;
    /**
     * The height of the ad.
     */
    public final int height;

    BannerSize(int widthPixels, int heightPixels) {
        this.width = widthPixels;
        this.height = heightPixels;
    }

    /**
     * Creates a new {@link BannerSize} instance from the passed {@link AdType}
     *
     * @param adType the passed {@link AdType}
     * @return an instance of {@link BannerSize} or null
     */
    @Nullable
    public static BannerSize from(@Nullable AdType adType) {
        // Only full-screen-style types map to a size: INTERSTITIAL, VIDEO and NATIVE all give
        // BANNER_SIZE_INTERSTITIAL. Any other value, null included, logs at debug level and
        // returns null, so none of the three pixel sizes is ever chosen here.
        if (adType == AdType.INTERSTITIAL || adType == AdType.VIDEO || adType == AdType.NATIVE) {
            return BANNER_SIZE_INTERSTITIAL;
        }

        Logger.debug("Empty banner size");
        return null;
    }
}
