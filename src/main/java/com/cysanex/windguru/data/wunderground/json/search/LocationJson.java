/*
 * A location found by a search, with place details and, in nearby_weather_stations, the airport
 * and public stations around it.
 */
package com.cysanex.windguru.data.wunderground.json.search;

public class LocationJson {

    public String country_name;

    public String country;

    public String country_iso3166;

    public String state;

    public String city;

    public double lon;

    public double lat;

    public String type;

    public NearByWeatherStationsJson nearby_weather_stations;
}
