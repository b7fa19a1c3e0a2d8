/*
 * Holds the fields of the row that newForecast builds for its group of eighteen models (the WRF
 * variants, NAM3, ICON_7, COSMO_2_2, HIRLAM_7_5, AROME_1_3, AROME_2_5 and HARMONIE_2_5). It stores
 * rain1h rather than rain3h, along with temperature, four cloud-cover values, pressure, humidity,
 * wind speed, gust, direction and freezing level. Each override reads or writes its own public
 * field. Fields it lacks (corrected temperature, rain3h and all wave values) fall back to the base
 * class, so setting them does nothing and reading them returns the sentinel.
 */
package com.cysanex.windguru.data.forecast;

import com.cysanex.windguru.data.spot.ModelEnum;

public class ForecastDataViewItem1HModels extends ForecastDataViewItem {

    /**
     * These primitive fields start at 0, not at the DEFAULT_* sentinels, so a value that was never
     * set reads back as 0 rather than -1 or -1000.
     */
    public int temperature;
    public int lowCloudCover;
    public int middleCloudCover;
    public int highCloudCover;
    public int totalCloudCover;
    public int seaLevelPressure;
    public double rain1h;
    public int relativeHumidity;
    public double windSpeed;
    public double windGust;
    public int windDirection;
    public int freezingLevelHeight;

    public ForecastDataViewItem1HModels(final int rowIndex, final String title) {
        super(VIEW_TYPE_FORECAST, rowIndex, title);
    }

    /**
     * newForecast calls this for every model in its third case group. It only stamps modelEnum and
     * passes a null title, leaving every numeric field at 0 until the setters run.
     */
    public static final ForecastDataViewItem1HModels newForecastDataViewItemWrfNam3Icon7Cosmo2_8(final int rowIndex, final ModelEnum model) {
        final ForecastDataViewItem1HModels item = new ForecastDataViewItem1HModels(rowIndex, null);
        item.modelEnum = model;
        return item;
    }

    @Override
    public int getFreezingLevelHeight() {
        return freezingLevelHeight;
    }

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

    /**
     * Only rain1h is overridden, so getRain3h on these rows returns DEFAULT_RAIN3H (-1).
     */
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

    /**
     * No temperatureCorrected field exists here; getTemperatureCorrected falls through to the base
     * class and returns -1000.
     */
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
    public double getWindGust() {
        return windGust;
    }

    @Override
    public double getWindSpeed() {
        return windSpeed;
    }

    /**
     * Each setter writes straight to its public field with no range check, so callers can also
     * assign the fields directly with the same effect.
     */
    @Override
    public void setFreezingLevelHeight(int freezingLevelHeight) {
        this.freezingLevelHeight = freezingLevelHeight;
    }

    @Override
    public void setHighCloudCover(int highCloudCover) {
        this.highCloudCover = highCloudCover;
    }

    @Override
    public void setLowCloudCover(int lowCloudCover) {
        this.lowCloudCover = lowCloudCover;
    }

    @Override
    public void setMiddleCloudCover(int middleCloudCover) {
        this.middleCloudCover = middleCloudCover;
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
    public void setTotalCloudCover(int totalCloudCover) {
        this.totalCloudCover = totalCloudCover;
    }

    @Override
    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    @Override
    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    @Override
    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }
}
