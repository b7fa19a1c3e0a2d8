/*
 * Maps the current network connection to a count. Wi-Fi, WiMAX and Ethernet give 4, and mobile
 * data gives 1 to 3 depending on the radio subtype. Missing permission, no connectivity service,
 * no active network, a disconnected network or an unlisted type all return the caller's count
 * unchanged.
 */
package com.belbelix.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class ConnectionPolicy {

    private ConnectionPolicy() {
    }

    public static int adjustCount(final Context context, final int count) {
        // Without ACCESS_NETWORK_STATE the connectivity query is never attempted, so count passes
        // straight through.
        if (!PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return count;
        }

        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cm) {
            return count;
        }

        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (null == networkInfo) {
            return count;
        }

        // A network that is neither connected nor connecting also leaves count as given.
        if (!networkInfo.isConnectedOrConnecting()) {
            return count;
        }

        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
            case ConnectivityManager.TYPE_ETHERNET:
                // These fixed results ignore count entirely. For example, a count of 10 on Wi-Fi
                // becomes 4, and a count of 1 also becomes 4.
                return 4;

            case ConnectivityManager.TYPE_MOBILE:
                final int networkType = networkInfo.getSubtype();

                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        // GPRS and EDGE are the slowest listed subtypes.
                        return 1;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        // UMTS, CDMA and the EVDO revisions give 2.
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        // LTE, eHRPD and HSPA+ give 3.
                        return 3;
                    default:
                        // Unlisted mobile subtypes, such as HSDPA, fall back to count.
                        return count;
                }

            default:
                // Any other connection type, such as Bluetooth, keeps count.
                return count;
        }
    }

}
