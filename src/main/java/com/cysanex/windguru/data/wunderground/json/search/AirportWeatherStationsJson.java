/*
 * Wraps the list of airport stations under the nearby-stations object.
 */
package com.cysanex.windguru.data.wunderground.json.search;

import java.util.List;

public class AirportWeatherStationsJson {

    public List<AirportWeatherStationJson> station;

}
