/*
 * Checks a permission with checkCallingOrSelfPermission, which grants when either an IPC caller or
 * this app holds it. Also names the browser history-bookmarks permission string.
 */
package com.belbelix.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Permissions {

    public static final String READ_HISTORY_BOOKMARKS = "com.android.browser.permission.READ_HISTORY_BOOKMARKS";

    private Permissions() {
    }

    public static boolean granted(final Context context, final String permission) {
        return PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(permission);
    }

}
