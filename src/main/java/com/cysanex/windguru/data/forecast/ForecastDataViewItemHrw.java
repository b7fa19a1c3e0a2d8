/*
 * Holds the smallest field set of the three forecast rows, built by newForecast for HRW_5, HRW_4,
 * HRWe, HRWw and HRW_5_PR. It keeps temperature, corrected temperature, total cloud cover,
 * pressure, rain1h, humidity, wind speed and wind direction. Gust, the cloud layers, freezing
 * level, rain3h and the wave values are not overridden, so setting them does nothing and reading
 * them returns the base sentinels.
 */
package com.cysanex.windguru.data.forecast;

import com.cysanex.windguru.data.spot.ModelEnum;

public class ForecastDataViewItemHrw extends ForecastDataViewItem {

    /**
     * Like the other numeric fields, this starts at 0 until its setter runs.
     */
    public int temperature;
    public int temperatureCorrected;
    /**
     * Only total cover is kept; getLowCloudCover, getMiddleCloudCover and getHighCloudCover return
     * -1 on these rows.
     */
    public int totalCloudCover;
    public int seaLevelPressure;
    public double rain1h;
    public int relativeHumidity;
    /**
     * There is no gust field, so getWindGust returns -1 here even when the row has a wind speed.
     */
    public double windSpeed;
    public int windDirection;

    public ForecastDataViewItemHrw(final int rowIndex, final String title) {
        super(VIEW_TYPE_FORECAST, rowIndex, title);
    }

    public static final ForecastDataViewItemHrw newForecastDataViewItemHrw(final int rowIndex, final ModelEnum model) {
        final ForecastDataViewItemHrw item = new ForecastDataViewItemHrw(rowIndex, null);
        item.modelEnum = model;
        return item;
    }

    @Override
    public double getRain1h() {
        return rain1h;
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
    public int getTemperature() {
        return temperature;
    }

    @Override
    public int getTemperatureCorrected() {
        return temperatureCorrected;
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
    public void setRain1h(double rain1h) {
        this.rain1h = rain1h;
    }

    @Override
    public void setRelativeHumidity(int relativeHumidity) {
        this.relativeHumidity = relativeHumidity;
    }

    @Override
    public void setSeaLevelPressure(int seaLevelPressure) {
        this.seaLevelPressure = seaLevelPressure;
    }

    @Override
    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    @Override
    public void setTemperatureCorrected(int temperature) {
        this.temperatureCorrected = temperature;
    }

    @Override
    public void setTotalCloudCover(int totalCloudCover) {
        this.totalCloudCover = totalCloudCover;
    }

    @Override
    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    @Override
    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }
}
