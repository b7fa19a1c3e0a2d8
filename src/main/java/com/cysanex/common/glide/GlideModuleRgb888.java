/*
 * Glide module that sets default request options with DecodeFormat.PREFER_ARGB_8888 on the
 * GlideBuilder when Glide applies module options, and that registers nothing in registerComponents.
 */
package com.cysanex.common.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlideModuleRgb888 implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Decode images as ARGB_8888.
        builder.setDefaultRequestOptions(new RequestOptions().format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // No components to register.
    }
}
