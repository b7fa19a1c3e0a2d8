/*
 * Top-level search response; RX_NULL is a shared instance whose location is null.
 */
package com.cysanex.windguru.data.wunderground.json.search;

public class LocationJsonRoot {

    public static final LocationJsonRoot RX_NULL = new LocationJsonRoot();

    public LocationJson location;
}
