/*
 * Decides whether a cached BannerAd may be reused by comparing it with the context, container view
 * and banner size captured at construction. isValid casts the generic Ad and hands it to checkAd,
 * which logs a warning and rejects at the first mismatch.
 */
package com.belbelix.sdk.banner.validation;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.ViewGroup;

import com.belbelix.sdk.banner.BannerAd;
import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.validators.AdSourceValidator;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.BannerSize;

public class BannerAdValidator implements AdSourceValidator<BannerAd> {

    @NonNull
    private final Context context;
    @NonNull
    private final ViewGroup containerView;
    @NonNull
    private final BannerSize bannerSize;

    public BannerAdValidator(@NonNull Context context,
                             @NonNull ViewGroup containerView,
                             @NonNull BannerSize bannerSize) {
        this.context = context;
        this.containerView = containerView;
        this.bannerSize = bannerSize;
    }

    @Override
    public boolean isValid(Ad ad) {
        // The cast assumes only BannerAd instances are passed in; any other Ad type throws
        // ClassCastException here.
        return checkAd((BannerAd) ad);
    }

    /**
     * Check if {@link BannerAd} is valid for given {@link #context}, {@link #containerView} and {@link #bannerSize}.
     *
     * @param bannerAd is a {@link BannerAd} to be check.
     * @return <code>true</code> if @param bannerAd is valid, <code>false</code> otherwise.
     */
    public boolean checkAd(BannerAd bannerAd) {
        // All three checks compare references, so an equal but distinct object still counts as a
        // mismatch. The context is checked first, so the leak warning wins when several fields
        // differ.
        if (bannerAd.getContext() != context) {
            Logger.warn("Ad is already initialized for different context. Possible memory leak may occur.");
            return false;
        }
        if (bannerAd.getBannerSize() != bannerSize) {
            Logger.warn("Ad is already initialized with different BannerSize.");
            return false;
        }
        if (bannerAd.getContainerView() != containerView) {
            Logger.warn("Ad is already initialized with different ViewGroup.");
            return false;
        }
        return true;
    }
}
