/*
 * Device checks on the current configuration: a tablet has a large or bigger screen layout, or a
 * smallest width of at least 600dp.
 */
package com.cysanex.common.util;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {

    public static boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
                || configuration.smallestScreenWidthDp >= 600;
    }
}
