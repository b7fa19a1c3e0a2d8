/*
 * Wraps the list of public stations under the nearby-stations object.
 */
package com.cysanex.windguru.data.wunderground.json.search;

import java.util.List;

public class PublicWeatherStationsJson {

    public List<PublicWeatherStationJson> station;

}
