/*
 * Decides whether a cached native ad can be handed out again for a given config.
 */
package com.belbelix.sdk.nativeassets;

import androidx.annotation.NonNull;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.validators.AdSourceValidator;
import com.belbelix.sdk.logger.Logger;

public class NativeAssetsAdValidator implements AdSourceValidator<NativeAssetsAdWrapper> {

    private final NativeAssetsConfig config;

    public NativeAssetsAdValidator(@NonNull NativeAssetsConfig config) {
        this.config = config;
    }

    @Override
    public boolean isValid(@NonNull Ad ad) {
        return isCompatible((NativeAssetsAdWrapper) ad);
    }

    /**
     * Checks run in order, so a used ad is rejected before its TTL is looked up, and the config
     * mismatch is checked and logged only for unused, unexpired ads.
     */
    public boolean isCompatible(@NonNull NativeAssetsAdWrapper ad) {
        if (ad.hasInteracted()) {
            return false;
        } else if (ad.isExpired()) {
            Logger.debug("Cached ad has expired TTL. New one will be loaded");
            return false;
        } else if (!ad.getConfig().equals(config)) {
            Logger.warn("Ad is already initialized with different NativeAssetsConfig.");
            return false;
        }
        return true;
    }
}
