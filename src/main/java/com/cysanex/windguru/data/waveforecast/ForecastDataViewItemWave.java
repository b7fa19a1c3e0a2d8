/*
 * Carries one hour of wave forecast data on top of the shared forecast view item: total wave, wind
 * wave and two swells, each with a direction, a height and a period. The fields are public, and
 * WaveForecastDataCache reads and writes them directly when moving rows to and from the database.
 * Other code reaches the same values through the overridden getters and setters of the base type.
 */
package com.cysanex.windguru.data.waveforecast;

import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.spot.ModelEnum;

/**
 * Forecast view item holding wave data.
 */
public class ForecastDataViewItemWave extends ForecastDataViewItem {

    /**
     * Each wave component uses the same three values: an int direction, then a double height and a
     * double period.
     */
    public int    swell1Direction;
    public double swell1Height;
    public double swell1Period;

    public int    swell2Direction;
    public double swell2Height;
    public double swell2Period;

    public int    waveDirection;
    public double waveHeight;
    public double wavePeriod;

    public int    windWaveDirection;
    public double windWaveHeight;
    public double windWavePeriod;


    /**
     * modelEnum is not set by this constructor; newForecastDataViewItemWave assigns it right after
     * construction.
     */
    public ForecastDataViewItemWave(int hour) {
        super(4, hour, null);
    }

    /**
     * Prefer this factory when the model matters, because it is the path shown here that sets
     * modelEnum on the new item.
     */
    public static final ForecastDataViewItemWave newForecastDataViewItemWave(int hour, ModelEnum modelEnum) {
        ForecastDataViewItemWave forecastDataViewItemWave = new ForecastDataViewItemWave(hour);
        forecastDataViewItemWave.modelEnum = modelEnum;
        return forecastDataViewItemWave;
    }


// **********************************************************
// ******************** Getter/Setter ***********************
// **********************************************************

    /**
     * @return the swell1Direction
     */
    @Override
    public int getSwell1Direction() {
        // Getters return the stored values unchanged; a field that was never written keeps Java's
        // default of 0 or 0.0.
        return swell1Direction;
    }

    /**
     * @return the swell1Height
     */
    @Override
    public double getSwell1Height() {
        return swell1Height;
    }

    /**
     * @return the swell1Period
     */
    @Override
    public double getSwell1Period() {
        return swell1Period;
    }

    /**
     * @return the swell2Direction
     */
    @Override
    public int getSwell2Direction() {
        return swell2Direction;
    }

    /**
     * @return the swell2Height
     */
    @Override
    public double getSwell2Height() {
        return swell2Height;
    }

    /**
     * @return the swell2Period
     */
    @Override
    public double getSwell2Period() {
        return swell2Period;
    }

    /**
     * @return the waveDirection
     */
    @Override
    public int getWaveDirection() {
        return waveDirection;
    }

    /**
     * @return the waveHeight
     */
    @Override
    public double getWaveHeight() {
        return waveHeight;
    }

    /**
     * @return the wavePeriod
     */
    @Override
    public double getWavePeriod() {
        return wavePeriod;
    }

    /**
     * @return the windWaveDirection
     */
    @Override
    public int getWindWaveDirection() {
        return windWaveDirection;
    }

    /**
     * @return the windWaveHeight
     */
    @Override
    public double getWindWaveHeight() {
        return windWaveHeight;
    }

    /**
     * @return the windWavePeriod
     */
    @Override
    public double getWindWavePeriod() {
        return windWavePeriod;
    }

    /**
     * Setters store the given value as is, with no range or unit checks, so callers must already
     * hold values in the expected units.
     */
    @Override
    public void setSwell1Direction(int swell1Direction) {
        this.swell1Direction = swell1Direction;
    }

    @Override
    public void setSwell1Height(double swell1Height) {
        this.swell1Height = swell1Height;
    }

    @Override
    public void setSwell1Period(double swell1Period) {
        this.swell1Period = swell1Period;
    }

    @Override
    public void setSwell2Direction(int swell2Direction) {
        this.swell2Direction = swell2Direction;
    }

    @Override
    public void setSwell2Height(double swell2Height) {
        this.swell2Height = swell2Height;
    }

    @Override
    public void setSwell2Period(double swell2Period) {
        this.swell2Period = swell2Period;
    }

    @Override
    public void setWaveDirection(int waveDirection) {
        this.waveDirection = waveDirection;
    }

    @Override
    public void setWaveHeight(double waveHeight) {
        this.waveHeight = waveHeight;
    }

    @Override
    public void setWavePeriod(double wavePeriod) {
        this.wavePeriod = wavePeriod;
    }

    @Override
    public void setWindWaveDirection(int windWaveDirection) {
        this.windWaveDirection = windWaveDirection;
    }

    @Override
    public void setWindWaveHeight(double windWaveHeight) {
        this.windWaveHeight = windWaveHeight;
    }

    @Override
    public void setWindWavePeriod(double windWavePeriod) {
        this.windWavePeriod = windWavePeriod;
    }

}
