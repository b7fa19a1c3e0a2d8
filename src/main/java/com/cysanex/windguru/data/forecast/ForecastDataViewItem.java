/*
 * Models one row of the forecast list: forecast rows for a weather model, day headers, footers,
 * progress rows and title rows, each tagged with an integer view type passed on to TitleViewItem.
 * newForecast picks a subclass by ModelEnum, and each subclass stores only the weather fields its
 * model group carries. Here the getters return fixed sentinel values and the setters do nothing.
 * Callers can therefore read and write every field through this type, and a field a subclass does
 * not store reads back as its sentinel.
 */
package com.cysanex.windguru.data.forecast;

import android.view.View;

import com.cysanex.windguru.data.TitleViewItem;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.waveforecast.ForecastDataViewItemWave;

public class ForecastDataViewItem extends TitleViewItem {

    /**
     * View types for the list rows. newProgress uses 0 and newTitle uses -1, both outside these
     * four constants, so any new constant must avoid 0 and -1 to stay distinct.
     */
    public static final int VIEW_TYPE_FORECAST = 1;
    public static final int VIEW_TYPE_FOOTER = 2;
    public static final int VIEW_TYPE_DAY = 3;
    public static final int VIEW_TYPE_WAVE_FORECAST = 4;

    /**
     * Display strings are set by callers; of the factories below only newDay fills one of them
     * (day).
     */
    public String displayHour;
    public String day;
    public String seaSurfaceTemperature;
    public String sunHours;
    public String title;

    /**
     * Each subclass factory sets this to the model the row came from; it stays null on day,
     * footer, progress and title rows.
     */
    public ModelEnum modelEnum;
    public ForecastDataViewItemWave forecastDataItemWave;
    public String modelDescription;
    public ForecastDataViewItem lastViewItem;

    /**
     * Temperature uses -1000 instead of the -1 used by the other sentinels, so a reading of -1
     * degrees stays distinguishable from "no value".
     */
    public static int DEFAULT_TEMPERATURE = -1000;

    /**
     * -1 marks "no value" for every remaining field; the base getters below return these constants
     * whenever a subclass does not override them.
     */
    public static int DEFAULT_TOTAL_CLOUD_COVER = -1;
    public static int DEFAULT_LOW_CLOUD_COVER = -1;
    public static int DEFAULT_MIDDLE_CLOUD_COVER = -1;
    public static int DEFAULT_HIGH_CLOUD_COVER = -1;

    public static int DEFAULT_SEA_LEVEL_PRESSURE = -1;
    public static final double DEFAULT_RAIN3H = -1;
    public static double DEFAULT_RAIN1H = -1;
    public static int DEFAULT_RELATIVE_HUMIDITY = -1;

    public static double DEFAULT_WIND_SPEED = -1;
    public static double DEFAULT_WIND_GUST = -1;
    public static int DEFAULT_WIND_DIRECTION = -1;

    public static double DEFAULT_WAVE_HEIGHT = -1;
    public static double DEFAULT_WAVE_PERIOD = -1;
    public static int DEFAULT_WAVE_DIRECTION = -1;
    public static int DEFAULT_FREEZING_LEVEL_HEIGHT = -1;

    public View dropDownAnchorView;

    /**
     * The argument order differs from the superclass call, which receives rowIndex, title and then
     * viewItemType.
     */
    public ForecastDataViewItem(int viewItemType, int rowIndex, String title) {
        super(rowIndex, title, viewItemType);
    }

    /**
     * Maps each ModelEnum to the subclass that holds its model group's fields and lets that
     * subclass's factory stamp the model on the row. For example, AROME_1_3 yields a
     * ForecastDataViewItem1HModels with view type VIEW_TYPE_FORECAST and every numeric field at 0.
     */
    public static final ForecastDataViewItem newForecast(final int rowIndex, final ModelEnum modelEnum) {
        ForecastDataViewItem item;
        switch (modelEnum) {
            case GFS:
            case NAM12:
            case ICON_13:
                item = ForecastDataViewItemGfsNam12Icon13.newForecastDataViewItemGfsNam12Icon13(rowIndex, modelEnum);
                break;
            case HRW_5:
            case HRW_4:
            case HRWe:
            case HRWw:
            case HRW_5_PR:
                item = ForecastDataViewItemHrw.newForecastDataViewItemHrw(rowIndex, modelEnum);
                break;
            case WRF_27:
            case WRF_9_CANARY:
            case WRF_9_EU:
            case WRF_9_EGYPT:
            case WRF_9_EA:
            case WRF_9_SF:
            case WRF_12:
            case WRF_3_CZ:
            case WRF_3_GB:
            case NAM3:
            case WRF_3_CAS:
            case WRF_3_ECS:
            case ICON_7:
            case COSMO_2_2:
            case HIRLAM_7_5:
            case AROME_1_3:
            case AROME_2_5:
            case HARMONIE_2_5:
                item = ForecastDataViewItem1HModels.newForecastDataViewItemWrfNam3Icon7Cosmo2_8(rowIndex, modelEnum);
                break;
            case GWAM_27:
            case NWW3_100:
            case NWW3_50:
            case EWAM_5:
                item = ForecastDataViewItemWave.newForecastDataViewItemWave(rowIndex, modelEnum);
                break;
            // Any model outside the four case groups gets no row; the null goes back to the
            // caller, which must check for it before use.
            default:
                item = null;
        }
        return item;
    }

    /**
     * Day header row: only day is set, and the title handed to the superclass is null.
     */
    public static final ForecastDataViewItem newDay(final int rowIndex, final String day) {
        final ForecastDataViewItem item = new ForecastDataViewItem(VIEW_TYPE_DAY, rowIndex, null);
        item.day = day;
        return item;
    }

    public static final ForecastDataViewItem newFooter(final int rowIndex) {
        return new ForecastDataViewItem(VIEW_TYPE_FOOTER, rowIndex, null);
    }

    /**
     * View type 0 has no named constant here.
     */
    public static final ForecastDataViewItem newProgress(final int rowIndex) {
        return new ForecastDataViewItem(0, rowIndex, null);
    }

    /**
     * The day string goes to the superclass as its title, while hour lands in this class's title
     * field, so the row carries both.
     */
    public static final ForecastDataViewItem newTitle(final int rowIndex, final String day, final String hour) {
        final ForecastDataViewItem item = new ForecastDataViewItem(-1, rowIndex, day);
        item.title = hour;
        return item;
    }

    /**
     * Each subclass overrides only the getters for fields it stores. For example, getWindGust on a
     * ForecastDataViewItemHrw row still returns DEFAULT_WIND_GUST, which is -1.
     */
    public int getFreezingLevelHeight() {
        return DEFAULT_FREEZING_LEVEL_HEIGHT;
    }

    public int getHighCloudCover() {
        return DEFAULT_HIGH_CLOUD_COVER;
    }

    public int getLowCloudCover() {
        return DEFAULT_LOW_CLOUD_COVER;
    }

    public int getMiddleCloudCover() {
        return DEFAULT_MIDDLE_CLOUD_COVER;
    }

    public double getRain1h() {
        return DEFAULT_RAIN1H;
    }

    public double getRain3h() {
        return DEFAULT_RAIN3H;
    }

    public int getRelativeHumidity() {
        return DEFAULT_RELATIVE_HUMIDITY;
    }

    public int getSeaLevelPressure() {
        return DEFAULT_SEA_LEVEL_PRESSURE;
    }

    /**
     * None of the three forecast subclasses in this package override the swell, wave or wind-wave
     * accessors, so on their rows these always return -1.
     */
    public int getSwell1Direction() {
        return DEFAULT_WAVE_DIRECTION;
    }

    public double getSwell1Height() {
        return DEFAULT_WAVE_HEIGHT;
    }

    public double getSwell1Period() {
        return DEFAULT_WAVE_PERIOD;
    }

    public int getSwell2Direction() {
        return DEFAULT_WAVE_DIRECTION;
    }

    public double getSwell2Height() {
        return DEFAULT_WAVE_HEIGHT;
    }

    public double getSwell2Period() {
        return DEFAULT_WAVE_PERIOD;
    }

    public int getTemperature() {
        return DEFAULT_TEMPERATURE;
    }

    public int getTotalCloudCover() {
        return DEFAULT_TOTAL_CLOUD_COVER;
    }

    public int getWaveDirection() {
        return DEFAULT_WAVE_DIRECTION;
    }

    public double getWaveHeight() {
        return DEFAULT_WAVE_HEIGHT;
    }

    public double getWavePeriod() {
        return DEFAULT_WAVE_PERIOD;
    }

    public int getWindDirection() {
        return DEFAULT_WIND_DIRECTION;
    }

    public double getWindGust() {
        return DEFAULT_WIND_GUST;
    }

    public double getWindSpeed() {
        return DEFAULT_WIND_SPEED;
    }

    public int getWindWaveDirection() {
        return DEFAULT_WAVE_DIRECTION;
    }

    public double getWindWaveHeight() {
        return DEFAULT_WAVE_DIRECTION;
    }

    public double getWindWavePeriod() {
        return DEFAULT_WAVE_PERIOD;
    }

    /**
     * ForecastDataViewItemGfsNam12Icon13 and ForecastDataViewItemHrw override this, but
     * ForecastDataViewItem1HModels does not, so one-hour-model rows report -1000 here.
     */
    public int getTemperatureCorrected() {
        return DEFAULT_TEMPERATURE;
    }

    /**
     * These setters discard their argument, so callers can write every field through this type
     * without checking the model. A value for a field the subclass lacks is dropped, and its
     * getter keeps returning the sentinel.
     */
    public void setFreezingLevelHeight(int freezingLevelHeight) {
    }

    public void setHighCloudCover(int highCloudCover) {
    }

    public void setLowCloudCover(int lowCloudCover) {
    }

    public void setMiddleCloudCover(int middleCloudCover) {
    }

    public void setRain1h(double rain1h) {
    }

    public void setRain3h(double rain3h) {
    }

    public void setRelativeHumidity(int relativeHumidity) {
    }

    public void setSeaLevelPressure(int seaLevelPressure) {
    }

    public void setSwell1Direction(int swell1Direction) {
    }

    public void setSwell1Height(double swell1Height) {
    }

    public void setSwell1Period(double swell1Period) {
    }

    public void setSwell2Direction(int swell2Direction) {
    }

    public void setSwell2Height(double swell2Height) {
    }

    public void setSwell2Period(double swell2Period) {
    }

    public void setTemperature(int temperature) {
    }

    public void setTotalCloudCover(int totalCloudCover) {
    }

    public void setWaveDirection(int waveDirection) {
    }

    public void setWaveHeight(double waveHeight) {
    }

    public void setWavePeriod(double wavePeriod) {
    }

    public void setWindDirection(int windDirection) {
    }

    public void setWindGust(double windGust) {
    }

    public void setWindSpeed(double windSpeed) {
    }

    public void setWindWaveDirection(int windWaveDirection) {
    }

    public void setWindWaveHeight(double windWaveHeight) {
    }

    public void setWindWavePeriod(double windWavePeriod) {
    }

    public void setTemperatureCorrected(int temperature) {
    }
}
