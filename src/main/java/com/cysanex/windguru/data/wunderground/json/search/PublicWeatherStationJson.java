/*
 * Public station entry; id becomes the item uid, neighborhood its title and distance_km its
 * distance.
 */
package com.cysanex.windguru.data.wunderground.json.search;

public class PublicWeatherStationJson {

    public String id;

    public String neighborhood;

    public String city;

    public String state;
    public String country;

    public double lon;

    public double lat;

    public int distance_km;
}
