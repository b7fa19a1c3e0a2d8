/*
 * Builds image and video requests for native ad media and tracks which image kinds are enabled. A
 * single lazily created instance reads the SDK's mediation config on every request, so the cache
 * duration and size limits always follow the current config. Each media kind maps to a fixed
 * percentage value that is stamped on its request.
 */
package com.bribetra.sdk.nativead.manager;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.manager.SdkManager;
import com.bribetra.sdk.mediation.nativead.NativeAdHolder;
import com.bribetra.sdk.model.config.MediationConfig2;
import com.bribetra.sdk.model.media.ImageAsset;
import com.bribetra.sdk.model.media.ImageRequest;

import java.util.HashMap;
import java.util.Map;

public class NativeAdImageManager {
    private SdkManager config = null;

    private Map<ImageType, Boolean> imageEnabled = new HashMap<>();

    private NativeAdImageManager() {
        this.config = SdkManager.getInstance();

        // on paramètre les formats d'images que l'on supporte
        this.setImageEnabled(ImageType.ICON, true);
        this.setImageEnabled(ImageType.COVER_IMAGE, true);
        // Video covers start disabled, and AD_CHOICES_ICON is never set. isImageEnabled returns
        // false for both until setImageEnabled turns them on.
        this.setImageEnabled(ImageType.COVER_VIDEO, false);
    }

    private static volatile NativeAdImageManager instance;

    /**
     * The first call creates the instance under the class lock, and every later call returns that
     * same object.
     */
    public static NativeAdImageManager getInstance() {
        if (instance == null) {
            synchronized (NativeAdImageManager.class) {
                if (instance == null) {
                    instance = new NativeAdImageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fixed value per kind: ICON 25, COVER_IMAGE 50, COVER_VIDEO 75, AD_CHOICES_ICON 10.
     */
    public static int getImagePercent(ImageType type) {
        switch (type) {
            case ICON:
                return 25;
            case COVER_IMAGE:
                return 50;
            case COVER_VIDEO:
                return 75;
            case AD_CHOICES_ICON:
                return 10;

        }

        return 50;
    }

    public final ImageAsset createNativeAd(NativeAd.NativeAdMedia media) {
        // Only ICON and COVER media types can be mapped; any other type makes fromSdkType throw
        // IllegalStateException, so this method fails for it.
        ImageType type = ImageType.fromSdkType(media.getType());
        ImageAsset request = new ImageAsset(media.getUrl());

        request.imagePercent = getImagePercent(type);

        // The size is copied only when both width and height are known; if either is null, the
        // request keeps its defaults.
        if (media.getWidth() != null && media.getHeight() != null) {
            request.width = media.getWidth();
            request.height = media.getHeight();
        }

        // Media that are AdAssets carry their own url, which is stored as the request's source.
        if (media instanceof NativeAdHolder.AdAssets) {
            request.source = ((NativeAdHolder.AdAssets) media).url;
        }

        // The config is applied last, so its cache duration and size limits are set after the
        // media's own values.
        this.applyConfig(request);

        return request;
    }

    public final ImageRequest createVideoAd(NativeAdHolder.AdMetadata metadata) {
        ImageRequest request = new ImageRequest(metadata.name);

        // Video requests always get the COVER_VIDEO value, 75.
        request.percent = getImagePercent(ImageType.COVER_VIDEO);
        request.source = metadata.url;

        this.applyConfig(request);

        return request;
    }

    public final void setImageEnabled(ImageType type, boolean enabled) {
        this.imageEnabled.put(type, enabled);
    }

    public final void applyConfig(ImageRequest request) {
        MediationConfig2 c = this.config.getMediationConfig(true, true);

        request.cacheDuration = c.mediaCacheDuration;

        Integer maxWidth = c.mediaMaxWidth;
        // Only a positive limit is applied; a null, zero or negative limit leaves no maximum.
        // Example: mediaMaxWidth 0 gives maxWidth null, while 640 gives 640. Height follows the
        // same rule.
        if (maxWidth != null && maxWidth > 0) {
            request.maxWidth = maxWidth;
        } else {
            request.maxWidth = null;
        }

        Integer maxHeight = c.mediaMaxHeight;
        if (maxHeight != null && maxHeight > 0) {
            request.maxHeight = maxHeight;
        } else {
            request.maxHeight = null;
        }
    }

    public final boolean isImageEnabled(ImageType type) {
        // Types that were never set have no map entry and count as disabled.
        Boolean enable = this.imageEnabled.get(type);
        if (enable == null) return false;

        return enable;
    }

    public enum ImageType {
        ICON,
        COVER_IMAGE,
        COVER_VIDEO,
        AD_CHOICES_ICON;

        public static ImageType fromSdkType(NativeAd.NativeAdMedia.MediaType type) {
            switch (type) {
                case ICON:
                    return ICON;
                case COVER:
                    return COVER_IMAGE;
                default:
                    throw new IllegalStateException("Unknown image type '" + type + "'.");
            }
        }

        /**
         * Returns a copy of the constant array, so the caller may change it without affecting
         * anyone else.
         */
        public static ImageType[] copyValues() {
            return values().clone();
        }
    }
}
