/*
 * Airport search entry; icao becomes the item uid and lat/lon its position.
 */
package com.cysanex.windguru.data.wunderground.json.search;

public class AirportWeatherStationJson {

    public String country;

    public String city;

    public String state;

    public String icao;

    public double lon;

    public double lat;

}
