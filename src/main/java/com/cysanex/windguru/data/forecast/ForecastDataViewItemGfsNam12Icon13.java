/*
 * Holds the fields of the row that newForecast builds for GFS, NAM12 and ICON_13. Compared with
 * the one-hour model row, it stores rain3h instead of rain1h and keeps temperatureCorrected next
 * to temperature. Its accessors override the base class by matching signature even where @Override
 * is absent, so reads and writes through a ForecastDataViewItem reference reach these fields.
 * rain1h and the wave values stay at the base sentinels.
 */
package com.cysanex.windguru.data.forecast;

import com.cysanex.windguru.data.spot.ModelEnum;

public class ForecastDataViewItemGfsNam12Icon13 extends ForecastDataViewItem {

    /**
     * temperature and temperatureCorrected are independent, each with its own setter; nothing here
     * derives one from the other, so a caller must set both.
     */
    public int temperature;
    public int temperatureCorrected;
    public int lowCloudCover;
    public int middleCloudCover;
    public int highCloudCover;
    public int totalCloudCover;
    public int seaLevelPressure;
    public double rain3h;
    public int relativeHumidity;
    public double windSpeed;
    public double windGust;
    public int windDirection;
    public int freezingLevelHeight;

    public ForecastDataViewItemGfsNam12Icon13(final int rowIndex, final String title) {
        super(VIEW_TYPE_FORECAST, rowIndex, title);
    }

    /**
     * Only modelEnum is set and the title is null; every numeric field stays 0 until a setter
     * runs, rather than holding a DEFAULT_* sentinel.
     */
    public static final ForecastDataViewItemGfsNam12Icon13 newForecastDataViewItemGfsNam12Icon13(final int rowIndex, final ModelEnum model) {
        final ForecastDataViewItemGfsNam12Icon13 item = new ForecastDataViewItemGfsNam12Icon13(rowIndex, null);
        item.modelEnum = model;
        return item;
    }

    public int getFreezingLevelHeight() {
        return freezingLevelHeight;
    }

    public int getHighCloudCover() {
        return highCloudCover;
    }

    public int getLowCloudCover() {
        return lowCloudCover;
    }

    public int getMiddleCloudCover() {
        return middleCloudCover;
    }

    /**
     * getRain1h is not overridden, so these rows report DEFAULT_RAIN1H (-1) for that field.
     */
    public double getRain3h() {
        return rain3h;
    }

    public int getRelativeHumidity() {
        return relativeHumidity;
    }

    public int getSeaLevelPressure() {
        return seaLevelPressure;
    }

    public int getTemperature() {
        return temperature;
    }

    @Override
    public int getTemperatureCorrected() {
        return temperatureCorrected;
    }

    public int getTotalCloudCover() {
        return totalCloudCover;
    }

    public int getWindDirection() {
        return windDirection;
    }

    public double getWindGust() {
        return windGust;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setFreezingLevelHeight(int freezingLevelHeight) {
        this.freezingLevelHeight = freezingLevelHeight;
    }

    public void setHighCloudCover(int highCloudCover) {
        this.highCloudCover = highCloudCover;
    }

    public void setLowCloudCover(int lowCloudCover) {
        this.lowCloudCover = lowCloudCover;
    }

    public void setMiddleCloudCover(int middleCloudCover) {
        this.middleCloudCover = middleCloudCover;
    }

    /**
     * setRain1h stays the base no-op for this type, so a rain1h value written to these rows is
     * dropped.
     */
    public void setRain3h(double rain3h) {
        this.rain3h = rain3h;
    }

    public void setRelativeHumidity(int relativeHumidity) {
        this.relativeHumidity = relativeHumidity;
    }

    public void setSeaLevelPressure(int seaLevelPressure) {
        this.seaLevelPressure = seaLevelPressure;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    /**
     * The parameter is named temperature, but it is stored in temperatureCorrected and leaves the
     * temperature field untouched.
     */
    @Override
    public void setTemperatureCorrected(int temperature) {
        temperatureCorrected = temperature;
    }

    public void setTotalCloudCover(int totalCloudCover) {
        this.totalCloudCover = totalCloudCover;
    }

    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }
}
