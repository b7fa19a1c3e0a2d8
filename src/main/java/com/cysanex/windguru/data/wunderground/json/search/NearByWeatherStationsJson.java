/*
 * Groups the airport and public station lists found near a location.
 */
package com.cysanex.windguru.data.wunderground.json.search;

public class NearByWeatherStationsJson {

    public AirportWeatherStationsJson airport;

    public PublicWeatherStationsJson pws;
}
