/*
 * Display text for a latitude or a longitude in decimal degrees with its hemisphere letter, for
 * example "45.1234° N" or "3.5678° W".
 */
package com.cysanex.common.util;

import java.util.Locale;

public class CoordinateFormatter {

    public static String formatLatitude(double latitude) {
        return format(latitude, latitude < 0 ? "S" : "N");
    }

    public static String formatLongitude(double longitude) {
        return format(longitude, longitude < 0 ? "W" : "E");
    }

    private static String format(double value, String hemisphere) {
        return String.format(Locale.US, "%.4f° %s", Math.abs(value), hemisphere);
    }
}
