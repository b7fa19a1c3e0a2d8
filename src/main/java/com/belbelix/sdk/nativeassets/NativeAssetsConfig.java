/*
 * Immutable configuration that says whether the icon, main image and AdChoice icon are prefetched,
 * plus optional mediation info. It is built through the nested Builder, where any prefetch flag
 * left unset becomes false, or taken from the package-level defaultConfig. Value equality lets a
 * cached ad be reused only when its config matches the requested one.
 */
package com.belbelix.sdk.nativeassets;

import androidx.annotation.Nullable;

import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoaderOptions;

/**
 * Represents Native Assets instance configuration.
 */
public class NativeAssetsConfig {

    /**
     * Package-private so the controller can hand the loader options straight to the ad factory.
     */
    final NativeAdResourceLoaderOptions options;

    @Nullable
    private final MediationInfo mediationInfo;

    private NativeAssetsConfig(
            NativeAdResourceLoaderOptions options,
            @Nullable final MediationInfo mediationInfo) {
        this.options = options;
        this.mediationInfo = mediationInfo;
    }

    public boolean prefetchIcon() {
        return options.prefetchIcon;
    }

    public boolean prefetchImage() {
        return options.prefetchImage;
    }

    public boolean prefetchAdChoiceIcon() {
        return options.prefetchAdChoiceIcon;
    }

    @Override
    public int hashCode() {
        int result = options.hashCode();
        // Combines the options hash with the mediation info hash, or 0 when there is none, in line
        // with equals.
        result = 31 * result + (mediationInfo != null
                ? mediationInfo.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NativeAssetsConfig that = (NativeAssetsConfig) o;

        // Configs are equal only when their options are equal and either both lack mediation info
        // or both hold equal MediationInfo values.
        return this.options.equals(that.options) &&
                (this.mediationInfo == null ? that.mediationInfo == null
                        : mediationInfo.equals(that.mediationInfo));
    }

    /**
     * Builder helper for {@link NativeAssetsConfig}.
     */
    public static class Builder {

        /**
         * Boxed so that null marks an option that was never set; build turns null into false.
         */
        private Boolean prefetchIcon;
        private Boolean prefetchImage;
        private Boolean prefetchAdChoiceIcon;

        @Nullable
        private MediationInfo mediationInfo;

        /**
         * User option to prefetch or not the icon.
         *
         * @param prefetch whether to prefetch the icon
         * @return the builder itself. You can continue to fill in options.
         */
        public Builder prefetchIcon(boolean prefetch) {
            this.prefetchIcon = prefetch;
            return this;
        }

        /**
         * User option to prefetch or not the image.
         *
         * @param prefetch whether to prefetch the image
         * @return the builder itself. You can continue to fill in options.
         */
        public Builder prefetchImage(boolean prefetch) {
            this.prefetchImage = prefetch;
            return this;
        }

        /**
         * User option to prefetch or not the AdChoiceIcon icon.
         *
         * @param prefetch whether to prefetch the AdChoice icon
         * @return the builder itself. You can continue to fill in options.
         */
        public Builder prefetchAdChoiceIcon(boolean prefetch) {
            this.prefetchAdChoiceIcon = prefetch;
            return this;
        }

        /**
         * Sets the {@link MediationInfo} of the current instance.
         *
         * @param mediationInfo or null if there is no particular mediation network involved
         * @return this instance of {@link Builder}
         */
        public Builder setMediationInfo(@Nullable MediationInfo mediationInfo) {
            this.mediationInfo = mediationInfo;
            return this;
        }

        /**
         * Builds an {@link NativeAssetsConfig} object.
         *
         * @return Fresh instance of {@link NativeAssetsConfig}
         */
        public NativeAssetsConfig build() {

            // Defaults are written back into the builder fields, so after build the builder can no
            // longer tell unset options from ones set to false.
            if (prefetchIcon == null) {
                prefetchIcon = false;
            }
            if (prefetchImage == null) {
                prefetchImage = false;
            }
            if (prefetchAdChoiceIcon == null) {
                prefetchAdChoiceIcon = false;
            }

            // Argument order is icon, image, AdChoice icon, matching the prefetchIcon,
            // prefetchImage and prefetchAdChoiceIcon accessors.
            final NativeAdResourceLoaderOptions adResourceLoaderOptions =
                    new NativeAdResourceLoaderOptions(prefetchIcon, prefetchImage, prefetchAdChoiceIcon);

            return new NativeAssetsConfig(adResourceLoaderOptions, mediationInfo);
        }
    }

    /**
     * Declared before defaultConfig because static fields initialize in textual order; moved below
     * it, defaultConfig would get null options, and its hashCode and equals would throw.
     */
    private static final NativeAdResourceLoaderOptions defaultOptions =
            new NativeAdResourceLoaderOptions(false, false, false);

    /**
     * All prefetch flags off and no mediation info, the same values a Builder with nothing set
     * passes to its options.
     */
    static final NativeAssetsConfig defaultConfig =
            new NativeAssetsConfig(defaultOptions, null);
}
