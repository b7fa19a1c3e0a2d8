/*
 * Storage contract for weather stations grouped by spot id: read them for one spot, insert or
 * delete a list, or clear a whole spot.
 */
package com.cysanex.windguru.data.wunderground;

import java.util.List;

public interface IWeatherStationsDao {

    public List<WeatherStationViewItem> getWeatherStations(int spotId);

    public void insertAll(List<WeatherStationViewItem> weatherStations);

    public void deleteAll(List<WeatherStationViewItem> weatherStations);

  public void deleteAllFromSpot(int spotId);
	
}
