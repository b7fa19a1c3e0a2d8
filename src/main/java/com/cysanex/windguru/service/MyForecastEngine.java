/*
 * Decides which of a spot's user-defined condition sets (MyForecastData) are met by its cached
 * forecasts and collects the matching hours for display. computeMyForecast walks the enabled sets,
 * tries the user's atmospheric models in order and then the spot's wave models, and keeps the
 * first model whose checkModel result is on. checkModel steps through one model's forecast from
 * the current step, keeps only hours inside the user's daily window and builds a list of day
 * headers and matching hours. isMyForecastOn counts satisfied criteria for one hour, and isBetween
 * compares compass directions around a 0 to 360 circle.
 */
package com.cysanex.windguru.service;

import android.text.format.Time;
import android.util.Log;

import com.cysanex.windguru.data.forecast.ForecastData;
import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.myforecast.MyForecastData;
import com.cysanex.windguru.data.myforecast.MyForecastEngineResult;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.waveforecast.ForecastDataViewItemWave;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyForecastEngine {



    /**
     * Returns null when no set matches any model; each set maps to the result of its first
     * matching model only. An exception anywhere stops the whole scan and is logged, and the map
     * built so far, or null, is returned.
     */
    public static final Map<MyForecastData, MyForecastEngineResult> computeMyForecast(UserInfo userInfo, SpotData spotData, int epochMax, String dateFormatString) {

        Map<MyForecastData, MyForecastEngineResult> myForecastDataResultMap = null;

        try {

            for (MyForecastData myForecastData : spotData.myForecastDataList) {

                if (!myForecastData.isEnabled) {
                    continue; // ignore if not enabled
                }

                // A set is skipped when it counts no criteria for COSMO_2_2; checkModel counts the
                // criteria again for each model it tries.
                if (MyForecastData.getCriteriaCount(ModelEnum.COSMO_2_2, myForecastData) == 0) {
                    continue; // skip if all criteria disabled
                }

            // Stays null or holds an on result: checkModel only returns null or a result with isOn
            // set, so a non-null value means a match and ends the loop.
            MyForecastEngineResult myForecastEngineResult = null;

            // Models are tried in the order returned for the user's preferences, so that order
            // decides which model's hours are reported.
            List<ModelEnum> modelEnums = spotData.spotInfo.getAllModelsFilteredByUserPreferences(userInfo);

            for(ModelEnum modelEnum : modelEnums) {

                 ForecastData forecastData = spotData.modelForecastDataMap.get(modelEnum);

                 if (forecastData != null) {

                     myForecastEngineResult = checkModel(userInfo, spotData, epochMax, modelEnum, myForecastData, forecastData, dateFormatString);

                 } else {

                     Log.e("MyForecastEngine", "Forecast for model " + modelEnum.getShortName() + " not available for the spot " + spotData.spotName + "!");
                 }

                 if (myForecastEngineResult != null && myForecastEngineResult.isOn) {

                     if (myForecastDataResultMap == null) {
                         myForecastDataResultMap = new HashMap<>();
                     }

                     myForecastDataResultMap.put(myForecastData, myForecastEngineResult);
                     break;
                 }
            }

            // Wave models are only tried when no atmospheric model matched this set.
            if (myForecastDataResultMap != null && myForecastDataResultMap.containsKey(myForecastData)) {
                continue; // previous model already on
            }

            if (spotData.spotInfo.waveModelEnums == null || spotData.spotInfo.waveModelEnums.size() == 0) {
                continue; // short way if no wave models available
            }

            for(ModelEnum modelEnum : spotData.spotInfo.waveModelEnums) {

                ForecastData forecastData = spotData.modelForecastDataMap.get(modelEnum);

                if (forecastData != null) {

                    myForecastEngineResult = checkModel(userInfo, spotData, epochMax, modelEnum, myForecastData, forecastData, dateFormatString);

                } else {

                    Log.e("MyForecastEngine", "Forecast for model " + modelEnum.getShortName() + " not available for the spot " + spotData.spotName + "!");
                }

                if (myForecastEngineResult != null && myForecastEngineResult.isOn) {

                    if (myForecastDataResultMap == null) {
                        myForecastDataResultMap = new HashMap<>();
                    }

                    myForecastDataResultMap.put(myForecastData, myForecastEngineResult);
                    break;
                }
            }

            }

        } catch (Exception e) {

            Log.e("MyForecastEngine", "Exception occurred: " + e.toString());
        }

        return myForecastDataResultMap;
    }

    public static final MyForecastEngineResult checkModel(UserInfo userInfo, SpotData spotData, int epochMax, ModelEnum modelEnum, MyForecastData myForecastData, ForecastData forecastData, String dateFormatString) {

        final int hourIncrement = modelEnum.getHourIncrement();

        final int modelForecastDataSize = forecastData.data.size();

        // For NAM3 the loop starts at step 1 at the earliest, skipping the run's first step.
        int initEpochHighRes = modelEnum == ModelEnum.NAM3 ? 1 : 0;

        // The start hour is rounded down to the model's step, e.g. 7 with a 3-hour step becomes 6;
        // the end hour is used as given.
        final int userHourFrom = userInfo.getFromHour() / modelEnum.getHourIncrement() * modelEnum.getHourIncrement();
        final int userHourTo = userInfo.getToHour();

        long cycleInitUtcTimestamp;

        // Wave and atmospheric models keep run start times in separate maps; a missing entry fails
        // when the null is unboxed, and computeMyForecast's catch absorbs it.
        if (ModelEnum.isWaveModel(modelEnum)) {

            cycleInitUtcTimestamp = spotData.spotInfo.waveModelCycleInitUtcTimestampMap.get(modelEnum);

        } else {

            cycleInitUtcTimestamp = spotData.spotInfo.modelCycleInitUtcTimestampMap.get(modelEnum);
        }

        // Time in the spot's timezone, so the hour window and the day headers follow the spot's
        // local clock.
        Time time = new Time(spotData.spotInfo.timezone);

        time.set(cycleInitUtcTimestamp);

        time.hour += initEpochHighRes * hourIncrement;
        time.normalize(false);

        MyForecastEngineResult myForecastEngineResult = null;

        final int criteriaCount = MyForecastData.getCriteriaCount(modelEnum, myForecastData);
        int displayDay = -1;

        if (criteriaCount > 0) {

            // the forecast is checked from the current step of the run on (the cache holds it from there), and the range counts from now
            final int nowEpoch = SpotData.getForecastHourOffset(System.currentTimeMillis(), modelEnum, cycleInitUtcTimestamp) / hourIncrement;

            // Steps run from now up to epochMax hours ahead and not past the cached data; e.g.
            // with a 3-hour step, nowEpoch 4, 20 cached items and epochMax 48, steps 4 to 20 are
            // checked, forecast hours 12 to 60.
            for (int modelEpoch = Math.max(initEpochHighRes, nowEpoch), epochHour = 0; modelEpoch < nowEpoch + modelForecastDataSize && (modelEpoch - nowEpoch) * hourIncrement <= epochMax; modelEpoch++) {

                epochHour = modelEpoch * hourIncrement;

                // current recalculated time
                time.set(cycleInitUtcTimestamp);

                time.hour += epochHour;
                // normalize carries hours past midnight into the following days, e.g. hour 27
                // becomes 3 on the next day.
                time.normalize(false);

                // Both bounds are inclusive on the local hour, e.g. a 6 to 18 window accepts 6h
                // and 18h.
                if (time.hour >= userHourFrom && time.hour <= userHourTo) { // user hours

                    ForecastDataViewItem forecastDataViewItem = forecastData.getForecastByHour(epochHour);

                    if (forecastDataViewItem != null && isMyForecastOn(forecastDataViewItem, modelEnum, myForecastData, criteriaCount)) {

                        if (myForecastEngineResult == null) {

                            myForecastEngineResult = new MyForecastEngineResult();

                            myForecastEngineResult.isOn = true;
                            myForecastEngineResult.modelEnum = modelEnum;
                        }

                        // A day header goes in before the first matching hour of each new local
                        // day, formatted with dateFormatString.
                        if (displayDay != time.yearDay) {
                            myForecastEngineResult.forecastDataViewItemList.add(ForecastDataViewItem.newDay(spotData.spotId, time.format(dateFormatString)));
                            displayDay = time.yearDay;
                        }

                        // Single-digit hours are padded, e.g. 6 shows as 06h and 15 as 15h.
                        if (time.hour < 10) {
                            forecastDataViewItem.displayHour = "0" + time.hour + "h";
                        } else {
                            forecastDataViewItem.displayHour = time.hour + "h";
                        }

                        myForecastEngineResult.forecastDataViewItemList.add(forecastDataViewItem);
                    }
                }
            }

        }

        return myForecastEngineResult;
    }

    /**
     * Counts each enabled criterion that holds for this hour and reports on only when the count
     * equals criteriaCount; that count comes from the caller, so it must match what this method
     * can count for the item's type.
     */
    public static final boolean isMyForecastOn(ForecastDataViewItem forecastDataViewItem, ModelEnum modelEnum, MyForecastData myForecastData, int criteriaCount) {

        int criteriaOn = 0;

        // viewType 1 items carry wind, temperature and rain and may carry wave data; viewType 4
        // items are wave rows cast to ForecastDataViewItemWave and can only satisfy the wave
        // criterion.
        if (forecastDataViewItem.viewType == 1) {

            if (myForecastData.isWaveEnabled &&
                    forecastDataViewItem.forecastDataItemWave != null) {

                int waveDirection = forecastDataViewItem.forecastDataItemWave.getWaveDirection();

                // The direction window is the centre plus or minus the offset, compared around the
                // circle; height and the other ranges are inclusive at both ends.
                if (isBetween(waveDirection, myForecastData.waveDirection - myForecastData.waveDirectionOffset, myForecastData.waveDirection + myForecastData.waveDirectionOffset)) {

                    double waveHeight = forecastDataViewItem.forecastDataItemWave.getWaveHeight();

                    if (waveHeight >= myForecastData.waveHeightMin && waveHeight <= myForecastData.waveHeightMax) {
                        criteriaOn++;
                    }
                }
            }

            if (myForecastData.isWindEnabled) {

                int windDirection = forecastDataViewItem.getWindDirection();

                if (isBetween(windDirection, myForecastData.windDirection - myForecastData.windDirectionOffset, myForecastData.windDirection + myForecastData.windDirectionOffset)) {

                    double windSpeed = forecastDataViewItem.getWindSpeed();

                    if (windSpeed >= myForecastData.windSpeedMin && windSpeed <= myForecastData.windSpeedMax) {
                        criteriaOn++;
                    }
                }
            }

            if (myForecastData.isTemperatureEnabled) {

                double temperature = forecastDataViewItem.getTemperature();

                if (temperature >= myForecastData.temperatureMin && temperature <= myForecastData.temperatureMax) {
                    criteriaOn++;
                }
            }

            if (myForecastData.isNoRainEnabled) {

                double rain;

                // GFS, NAM12 and ICON_13 are checked on the 3-hour rain value, all other models on
                // the 1-hour value; only exactly zero counts as dry.
                if (modelEnum == ModelEnum.GFS || modelEnum == ModelEnum.NAM12 || modelEnum == ModelEnum.ICON_13) {

                    rain = forecastDataViewItem.getRain3h();

                } else {

                    rain = forecastDataViewItem.getRain1h();
                }

                if (rain == 0) { // no rain
                    criteriaOn++;
                }
            }

        } else if (forecastDataViewItem.viewType == 4) {

            if (myForecastData.isWaveEnabled) {

                ForecastDataViewItemWave forecastDataItemWave = (ForecastDataViewItemWave) forecastDataViewItem;

                int waveDirection = forecastDataItemWave.getWaveDirection();

                if (isBetween(waveDirection, myForecastData.waveDirection - myForecastData.waveDirectionOffset, myForecastData.waveDirection + myForecastData.waveDirectionOffset)) {

                    double waveHeight = forecastDataItemWave.getWaveHeight();

                    if (waveHeight >= myForecastData.waveHeightMin && waveHeight <= myForecastData.waveHeightMax) {
                        criteriaOn++;
                    }
                }
            }
        }

        return criteriaOn == criteriaCount;
    }

    /**
     * True when x lies clockwise from lower to upper, both inclusive; a span of 360 or more
     * accepts any direction. E.g. centre 350 with offset 20 gives 330 to 370: x = 10 gives
     * mod360(-320) = 40, not above 40, so it matches, while x = 20 gives 50 and does not.
     */
    public static final boolean isBetween(int x, int lower, int upper) {
        return upper - lower >= 360 || mod360(x - lower) <= mod360(upper - lower);
    }

    /**
     * Java's % keeps the dividend's sign, so negative remainders are shifted up, e.g. -30 % 360 is
     * -30, returned as 330.
     */
    public static final int mod360(int x) {
        int r = x % 360;
        return r < 0 ? r + 360 : r;
    }

}
