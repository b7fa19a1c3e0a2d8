/*
 * Static helpers that send weather-station reads and writes to the Room store reached through
 * DbAdapter.roomDatabase.
 */
package com.cysanex.windguru.data.wunderground;

import com.cysanex.windguru.data.DbAdapter;

import java.util.List;

public class WeatherStationDataCache {

	/**
	 * Returns the stored stations for the spot, nearest first; forecastTemperatureUnit plays no
	 * part in the query.
	 */
	public static final List<WeatherStationViewItem> getWeatherStations(
			DbAdapter db, final int spotId, final String forecastTemperatureUnit) {
    List<WeatherStationViewItem> forecasts = db.roomDatabase.weatherStationsDao().getWeatherStations(
        spotId);

		return forecasts;
	}

	public static final void removeWeatherStations(DbAdapter db,
			final int spotId, final List<WeatherStationViewItem> weatherStations) {

    // Rows are matched by each item's own spot_id and uid, not by the spotId argument.
    db.roomDatabase.weatherStationsDao().deleteAll(weatherStations);
	}

	public static final void saveWeatherStations(DbAdapter db,
			final int spotId, final List<WeatherStationViewItem> weatherStations) {

		// The list is inserted in one transaction, so a conflict on any item keeps all of them
		// out.
		db.roomDatabase.weatherStationsDao().insertAll(weatherStations);
	}
}
