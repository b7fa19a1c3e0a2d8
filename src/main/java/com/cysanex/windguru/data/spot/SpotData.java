/*
 * Holds everything gathered for one forecast spot: its info, per-model forecasts, user forecasts
 * and the favourite tide, webcam and weather-station entries. Identity rests on spotId alone, a
 * shared RX_NULL instance stands for an empty result, and two static helpers turn a selected UTC
 * time into an hour offset rounded down to a model's hour step.
 */
package com.cysanex.windguru.data.spot;

import com.cysanex.windguru.data.forecast.ForecastData;
import com.cysanex.windguru.data.myforecast.MyForecastData;
import com.cysanex.windguru.data.tide.TideDataViewItem;
import com.cysanex.windguru.data.webcam.WebcamDataViewItem;
import com.cysanex.windguru.data.wunderground.WeatherStationViewItem;

import java.util.List;
import java.util.Map;

public class SpotData {

	/**
	 * Has spotId 0, so equals treats it as equal to any spot with id 0; isRxNull tests identity
	 * instead.
	 */
	public static final SpotData RX_NULL = new SpotData();

	public int spotId;

	public String spotName;

	public SpotInfo spotInfo;
	public Map<ModelEnum, ForecastData> modelForecastDataMap;
	public List<MyForecastData> myForecastDataList;

	public List<TideDataViewItem> tideDataList;
	public List<WebcamDataViewItem> webcamDataList;
	public List<WeatherStationViewItem> weatherStationList;

	public SpotData() {
	}

	public SpotData(int spotId) {
		this.spotId = spotId;
	}

	public SpotData(int spotId, String spotName) {
		this.spotId = spotId;
		this.spotName = spotName;
	}

	public static final int getForecastHourOffset(
			long selectedTimestampInMsUTC, ModelEnum modelEnum,
			long hourStartTimestampUTCinMs) {
		// Example: a 10:30 selection against a 06:00 start gives 4 whole hours, and a step of 3
		// turns that into 3. Division truncates toward zero, so times before the start yield 0 or
		// a negative multiple.
		int hourOffset = (int) ((selectedTimestampInMsUTC - hourStartTimestampUTCinMs) / 3600000);
		return (hourOffset / modelEnum.getHourIncrement())
				* modelEnum.getHourIncrement();
	}

	public static final int getWaveForecastHourOffset(
			long selectedTimestampInMsUTC, long hourOffset,
			ModelEnum modelEnum, long waveHourStartTimestampUTCinMs) {
		// Shifts the selected time by hourOffset hours before measuring from the wave start, and
		// stays in long until the final cast; 12:00 plus 2 hours against 09:00 gives 5 hours,
		// rounded down to 3 with a step of 3.
		return (int) ((selectedTimestampInMsUTC + hourOffset * 3600000L
				- waveHourStartTimestampUTCinMs) / 3600000L
				/ modelEnum.getHourIncrement() * modelEnum.getHourIncrement());
	}

	public boolean isTideDataFavorite(String name) {
		if (tideDataList != null) {
			for (TideDataViewItem itemData : tideDataList) {
				if (itemData.title.equals(name)) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean isWebcamDataFavorite(int id) {
		if (webcamDataList != null) {
			for (WebcamDataViewItem itemData : webcamDataList) {
				if (itemData.getId() == id) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean isWeatherStationFavorite(String stationId) {
		if (weatherStationList != null) {
			for (WeatherStationViewItem itemData : weatherStationList) {
				if (itemData.uid.equals(stationId)) {
					return true;
				}
			}
		}

		return false;
	}

	// Spots are equal when their ids match

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SpotData)) {
			return false;
		}
		return this.spotId == ((SpotData) o).spotId;
	}

	@Override
	public int hashCode() {
		return spotId;
	}

	/**
	 * Method for determining, whether this object is the null result object.
	 * 
	 * @return true if and only if this object is the RX_NULL object, false
	 *         otherwise.
	 */
	public boolean isRxNull() {
		return this == SpotData.RX_NULL;
	}

	public String getName() {
		// The fallback to spotName and then to an empty string applies only when spotInfo is null.
		return spotInfo != null ? spotInfo.spotName : (spotName != null ? spotName : "");
	}
}
