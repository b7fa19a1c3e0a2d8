/*
 * Holds a DataSource, a SpotData, a ModelEnum and a ForecastTypeEnum as a
 * Callable<ForecastRequestResult> task for an executor, all stored in final public fields set by
 * the constructor.
 */
package com.cysanex.windguru.callable;

import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.forecast.ForecastRequestResult;
import com.cysanex.windguru.data.forecast.ForecastTypeEnum;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.spot.SpotData;

import java.util.concurrent.Callable;

public class FetchForecastsCallable implements Callable<ForecastRequestResult> {

    public final DataSource dataSource;
    public final SpotData spotData;
    public final ModelEnum modelEnum;
    public final ForecastTypeEnum forecastTypeEnum;

    public FetchForecastsCallable(DataSource dataSource, SpotData spotData, ModelEnum modelEnum, ForecastTypeEnum forecastTypeEnum) {
        this.dataSource = dataSource;
        this.spotData = spotData;
        this.modelEnum = modelEnum;
        this.forecastTypeEnum = forecastTypeEnum;
    }

    @Override
    public ForecastRequestResult call() throws Exception {
        return null;
    }

    /**
     * A three-way outcome nested in this class, so other code refers to it as
     * FetchForecastsCallable.Status.
     */
    public enum Status {
        NOT_UPDATED, UPDATED, OFFLINE;
    }
}
