/*
 * Holds one forecast time step's weather values in public fields: cloud cover by layer, one-hour
 * rain, temperature, wind speed, gust and direction, humidity, sea level pressure and freezing
 * level. It exposes them through the getters and setters it overrides from ForecastDataViewItem.
 * Instances come only from the static factory, which builds the object with a null spot name and
 * then assigns the inherited modelEnum. Each getter and setter reads or writes the same public
 * field, so a direct field write and a setter call have the same effect.
 */
package com.cysanex.windguru.data.forecast;

import com.cysanex.windguru.data.spot.ModelEnum;

/**
 * Forecast item for the WRF, NAM3, ICON7 and COSMO 2.8 models.
 */
public class ForecastDataViewItemWrfNam3Icon7Cosmo2_8 extends ForecastDataViewItem {

	/**
	 * Private, so the factory is the only way to build one; the first superclass argument is
	 * always 1 for this type.
	 */
	private ForecastDataViewItemWrfNam3Icon7Cosmo2_8(int spotId, String spotName) {
		super(1, spotId, spotName);
	}

	/**
	 * Passes null as the spot name, so the item carries only the spot id and the model; modelEnum
	 * is assigned after construction because the constructor does not take it, and it is stored
	 * without a null check.
	 */
	public static final ForecastDataViewItemWrfNam3Icon7Cosmo2_8 newForecastDataViewItemWrfNam3Icon7Cosmo2_8(int spotId, ModelEnum modelEnum) {
		ForecastDataViewItemWrfNam3Icon7Cosmo2_8 forecastDataViewItemWrfNam3Icon7Cosmo2_8 = new ForecastDataViewItemWrfNam3Icon7Cosmo2_8(
				spotId, null);
		forecastDataViewItemWrfNam3Icon7Cosmo2_8.modelEnum = modelEnum;
		return forecastDataViewItemWrfNam3Icon7Cosmo2_8;
	}

	/**
	 * Getters return the stored field as is, with no conversion or default; an unset int field
	 * reads as 0 and an unset double as 0.0.
	 */
	@Override
	public int getHighCloudCover() {
		return highCloudCover;
	}

	@Override
	public int getLowCloudCover() {
		return lowCloudCover;
	}

	@Override
	public int getMiddleCloudCover() {
		return middleCloudCover;
	}

	@Override
	public double getRain1h() {
		return rain1h;
	}

	@Override
	public int getTemperature() {
		return temperature;
	}

	@Override
	public int getTotalCloudCover() {
		return totalCloudCover;
	}

	@Override
	public int getWindDirection() {
		return windDirection;
	}

	@Override
	public double getWindSpeed() {
		return windSpeed;
	}

	@Override
	public double getWindGust() {
		return windGust;
	}

	@Override
	public int getRelativeHumidity() {
		return relativeHumidity;
	}

	@Override
	public int getSeaLevelPressure() {
		return seaLevelPressure;
	}

	@Override
	public int getFreezingLevelHeight() {
		return freezingLevelHeight;
	}

	/**
	 * Setters store the value unchanged and with no range check, so for example
	 * setWindDirection(400) keeps 400 and setRain1h(-1.0) keeps -1.0.
	 */
	@Override
	public void setRain1h(double rain1h) {
		this.rain1h = rain1h;

	}

	@Override
	public void setTotalCloudCover(int totalCloudCover) {
		this.totalCloudCover = totalCloudCover;

	}

	@Override
	public void setTemperature(int temperature) {
		this.temperature = temperature;

	}

	@Override
	public void setWindSpeed(double windSpeed) {
		this.windSpeed = windSpeed;

	}

	@Override
	public void setWindGust(double windGust) {
		this.windGust = windGust;

	}

	@Override
	public void setWindDirection(int windDirection) {
		this.windDirection = windDirection;

	}

	@Override
	public void setHighCloudCover(int highCloudCover) {
		this.highCloudCover = highCloudCover;

	}

	@Override
	public void setMiddleCloudCover(int middleCloudCover) {
		this.middleCloudCover = middleCloudCover;

	}

	@Override
	public void setLowCloudCover(int lowCloudCover) {
		this.lowCloudCover = lowCloudCover;

	}

	@Override
	public void setFreezingLevelHeight(int freezingLevelHeight) {
		this.freezingLevelHeight = freezingLevelHeight;

	}

	@Override
	public void setSeaLevelPressure(int seaLevelPressure) {
		this.seaLevelPressure = seaLevelPressure;

	}

	@Override
	public void setRelativeHumidity(int relativeHumidity) {
		this.relativeHumidity = relativeHumidity;

	}

	/**
	 * Rain in one hour.
	 */
	public double rain1h;

	/**
	 * Total cloud cover.
	 */
	public int totalCloudCover;

	/**
	 * Temperature.
	 */
	public int temperature;

	/**
	 * Wind speed.
	 */
	public double windSpeed;

	/**
	 * Wind gust.
	 */
	public double windGust;

	/**
	 * Wind direction.
	 */
	public int windDirection;

	/**
	 * High cloud cover.
	 */
	public int highCloudCover;

	/**
	 * Middle cloud cover.
	 */
	public int middleCloudCover;

	/**
	 * Low cloud cover.
	 */
	public int lowCloudCover;

	/**
	 * Freezing level height.
	 */
	public int freezingLevelHeight;

	/**
	 * Sea level pressure.
	 */
	public int seaLevelPressure;

	/**
	 * Relative humidity.
	 */
	public int relativeHumidity;
}
