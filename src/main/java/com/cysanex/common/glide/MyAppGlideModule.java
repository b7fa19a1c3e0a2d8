/*
 * Empty AppGlideModule subclass that relies entirely on the defaults inherited from
 * AppGlideModule.
 */
package com.cysanex.common.glide;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}
