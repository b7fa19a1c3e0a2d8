/*
 * Describes a spot's location, sun times, timezone and available wind and wave models, with maps
 * of timestamps per model. Two methods choose models by reading the user's showModelMap and fall
 * back to GFS when no wind model is enabled, while wave models are taken without that filter.
 */
package com.cysanex.windguru.data.spot;

import com.cysanex.windguru.data.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpotInfo {

    public static final SpotInfo RX_NULL = new SpotInfo();
    /**
     * Sentinel kept in seaSurfaceTemperature until a real value is set.
     */
    public static final int NO_SEA_SURFACE_TEMPERATURE = -500;

    public HashMap<ModelEnum, Long> modelCycleInitUtcTimestampMap;
    public HashMap<ModelEnum, Long> modelCycleUpdateUtcTimestampMap;

    public HashMap<ModelEnum, Long> waveModelCycleInitUtcTimestampMap;
    public HashMap<ModelEnum, Long> waveModelCycleUpdateUtcTimestampMap;

    public ArrayList<ModelEnum> modelEnums;
    public ArrayList<ModelEnum> waveModelEnums;

    public String spotName;
    public String spotCountry;
    public double latitude;
    public double longitude;
    public double altitude;
    public String sunrise;
    public String sunset;
    public String timezone;

    public int xtideLocationsCount = 0;

    public int seaSurfaceTemperature = NO_SEA_SURFACE_TEMPERATURE;

    /**
     * Method for determining, whether this object is not null result object.
     *
     * @return true if and only if this object is not RX_NULL object, false
     * otherwise.
     */
    public boolean isNotRxNull() {
        return this != SpotInfo.RX_NULL;
    }

    public final ModelEnum getMostPreciseModelFilteredByUserPreferences(UserInfo userInfo) {
        // Returns the first enabled entry, so the choice depends on modelEnums order; a missing
        // map entry counts as hidden, and GFS is returned even when it is not in modelEnums.
        for (ModelEnum modelEnum : this.modelEnums) {
            final Boolean showModel = userInfo.showModelMap.get(modelEnum);
            if (showModel != null && showModel) {
                return modelEnum;
            }
        }

        return ModelEnum.GFS;
    }

    public final ModelEnum getMostPreciseWaveModel() {
        // Throws on a null or empty list, so check hasWaveForecast first.
        return this.waveModelEnums.get(0);
    }

    public boolean hasWaveForecast() {
        return waveModelEnums != null && waveModelEnums.size() > 0;
    }

    public List<ModelEnum> getAllModelsFilteredByUserPreferences(UserInfo userInfo) {
        final List<ModelEnum> result = new ArrayList<ModelEnum>();
        for (ModelEnum modelEnum : modelEnums) {
            Boolean showModel = userInfo.showModelMap.get(modelEnum);
            if (showModel != null && (boolean) showModel) {
                result.add(modelEnum);
            }
        }

        // The GFS fallback applies to wind models only; wave models then follow in list order
        // without checking the user's preferences.
        if (result.size() == 0) {
            result.add(ModelEnum.GFS);
        }

        if (hasWaveForecast()) {
            for (ModelEnum waveModelEnum : waveModelEnums) {
                result.add(waveModelEnum);
            }
        }
        return result;
    }
}
