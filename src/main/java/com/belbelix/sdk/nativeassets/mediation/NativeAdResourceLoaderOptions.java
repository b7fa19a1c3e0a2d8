/*
 * Holds three flags that select which images NativeAdResourceLoader prefetches, with value
 * equality so instances with the same flags compare equal. DEFAULT enables all three.
 */
package com.belbelix.sdk.nativeassets.mediation;

import androidx.annotation.Keep;

@Keep
@SuppressWarnings("WeakerAccess")
public class NativeAdResourceLoaderOptions {

    public static final NativeAdResourceLoaderOptions DEFAULT = new NativeAdResourceLoaderOptions(true, true, true);

    /**
     * Prefetch icon of native ad
     */
    public final boolean prefetchIcon;

    /**
     * Prefetch image of native ad
     */
    public final boolean prefetchImage;

    /**
     * Prefetch image of adChoice
     */
    public final boolean prefetchAdChoiceIcon;

    public NativeAdResourceLoaderOptions(boolean prefetchIcon, boolean prefetchImage, boolean prefetchAdChoiceIcon) {
        this.prefetchIcon = prefetchIcon;
        this.prefetchImage = prefetchImage;
        this.prefetchAdChoiceIcon = prefetchAdChoiceIcon;
    }

    @Override
    public int hashCode() {
        // Folds the flags as 0 or 1 with the usual factor 31; for DEFAULT (true, true, true) this
        // gives 1, then 32, then 993, and (true, false, true) gives 962.
        int result = prefetchIcon ? 1 : 0;
        result = 31 * result + (prefetchImage ? 1 : 0);
        return 31 * result + (prefetchAdChoiceIcon ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Comparing exact classes means a subclass instance never equals a base instance, even
        // with matching flags.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        NativeAdResourceLoaderOptions that = (NativeAdResourceLoaderOptions) obj;

        return prefetchIcon == that.prefetchIcon
                && prefetchImage == that.prefetchImage
                && prefetchAdChoiceIcon == that.prefetchAdChoiceIcon;
    }
}
