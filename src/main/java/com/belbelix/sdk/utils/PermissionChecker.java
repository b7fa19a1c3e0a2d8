/*
 * Checks whether this app's own process id and uid hold a permission. Unlike
 * checkCallingOrSelfPermission, it ignores any IPC caller.
 */
package com.belbelix.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionChecker {

    public static boolean hasPermission(final Context context, final String permission) {
        return PackageManager.PERMISSION_GRANTED == context.checkPermission(
                permission, Process.myPid(), Process.myUid());
    }

}
