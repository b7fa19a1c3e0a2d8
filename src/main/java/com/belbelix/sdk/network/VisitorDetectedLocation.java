/*
 * Boxed latitude and longitude; request JSON includes location only when both are non-null.
 */
package com.belbelix.sdk.network;

public class VisitorDetectedLocation {
    public final Double lat;
    public final Double lon;

    public VisitorDetectedLocation(Double lat, Double lon){
        this.lat = lat;
        this.lon = lon;
    }
}
