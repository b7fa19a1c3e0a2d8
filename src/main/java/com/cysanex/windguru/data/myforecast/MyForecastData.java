/*
 * Holds one myForecast alert: its spot, on/off flags for the wave, wind, temperature and no-rain
 * criteria, their directions and min/max ranges, and the time it was last checked. Instances come
 * from the two static factories and are read and written column by column by MyForecastDataCache.
 * They sort with enabled alerts first, then by last check time and id. RX_NULL is a shared
 * sentinel for "no alert found", recognised by identity through isRxNull.
 */
package com.cysanex.windguru.data.myforecast;

import android.text.format.Time;

import com.cysanex.windguru.data.spot.ModelEnum;

/**
 * Model for myForecast data
 */
public class MyForecastData implements Comparable<MyForecastData> {
    /**
     * Sentinel with spotId -1, a null spot name and the default id 0. Test for it with isRxNull
     * rather than equals, since equals matches any object whose id is also 0.
     */
    public static final MyForecastData RX_NULL = newMyForecastData(-1, null);
    public int id;
    public String myForecastName;
    public int spotId;
    public String spotName;
    public boolean isEnabled;
    public MyForecastEngineResult myForecastEngineResult;
    public boolean isWaveEnabled;
    public int waveDirection;
    public int waveDirectionOffset;
    public double waveHeightMin;
    public double waveHeightMax;
    public boolean isWindEnabled;
    public int windDirection;
    public int windDirectionOffset;
    public double windSpeedMin;
    public double windSpeedMax;
    public boolean isTemperatureEnabled;
    public double temperatureMin;
    public double temperatureMax;
    // Criterion for no rain.
    public boolean isNoRainEnabled;
    public Time lastCheckTimestamp;

    public MyForecastData(int spotId, String spotName) {
        this.spotId = spotId;
        this.spotName = spotName;
    }

    /**
     * Counts the enabled criteria, but a wave model counts only the wave flag. Example: with wind
     * and temperature on and wave off, this gives 0 for a wave model and 2 for any other model.
     */
    public static final int getCriteriaCount(ModelEnum modelEnum, MyForecastData myForecastData) {
        if (ModelEnum.isWaveModel(modelEnum)) {
            int count = myForecastData.isWaveEnabled ? 1 : 0;
            return count;
        } else {
            int count = (myForecastData.isWaveEnabled ? 1 : 0) +
                    (myForecastData.isWindEnabled ? 1 : 0) +
                    (myForecastData.isTemperatureEnabled ? 1 : 0) +
                    (myForecastData.isNoRainEnabled ? 1 : 0);
            return count;
        }
    }

    public static final MyForecastData newMyForecastData(int spotId, String spotName) {
        return new MyForecastData(spotId, spotName);
    }

    @Override
    public boolean equals(Object object) {
        // Equality rests on id alone, so two objects for the same stored row are equal even when
        // their other fields differ.
        return object != null && id == ((MyForecastData) object).id;
    }

    public boolean isRxNull() {
        return this == RX_NULL;
    }

    public static final MyForecastData newMyForecastData(
            int spotId, String spotName,
            int myForecastId, String myForecastName,
            boolean isEnabled,
            boolean isWaveEnabled,
            boolean isWindEnabled,
            boolean isTemperatureEnabled,
            boolean isNoRainEnabled) {
        MyForecastData myForecastData = new MyForecastData(spotId, spotName);
        myForecastData.id = myForecastId;
        myForecastData.myForecastName = myForecastName;
        myForecastData.isEnabled = isEnabled;
        myForecastData.isWaveEnabled = isWaveEnabled;
        myForecastData.isWindEnabled = isWindEnabled;
        myForecastData.isTemperatureEnabled = isTemperatureEnabled;
        myForecastData.isNoRainEnabled = isNoRainEnabled;
        return myForecastData;
    }

    /**
     * Enabled alerts come before disabled ones. Within the same state, alerts sort by last check
     * time ascending when both have one; otherwise, or on a tie, they sort by id. Example: both
     * enabled, ids 3 and 5, one without a timestamp gives 3 before 5.
     */
    @Override
    public int compareTo(MyForecastData another) {
        if (isEnabled == another.isEnabled) {
            if (lastCheckTimestamp == null || another.lastCheckTimestamp == null) {
                return Integer.compare(id, another.id);
            } else {
                int byLastCheck = Long.compare(lastCheckTimestamp.toMillis(false), another.lastCheckTimestamp.toMillis(false));
                return byLastCheck != 0 ? byLastCheck : Integer.compare(id, another.id);
            }
        } else {
            return isEnabled ? -1 : 1;
        }
    }
}
