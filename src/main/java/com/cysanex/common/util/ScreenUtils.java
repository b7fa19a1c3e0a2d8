/*
 * Screen checks on the current configuration.
 */
package com.cysanex.common.util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {

    /**
     * True only for portrait; a square or undefined orientation also gives false, so false does
     * not by itself mean landscape.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
