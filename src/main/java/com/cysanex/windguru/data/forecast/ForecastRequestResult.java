/*
 * Pairs the status of a forecast fetch with the SpotData it produced; EMPTY serves as a shared
 * marker for no result.
 */
package com.cysanex.windguru.data.forecast;

import com.cysanex.windguru.callable.FetchForecastsCallable;
import com.cysanex.windguru.data.spot.SpotData;

public class ForecastRequestResult {
    public static final ForecastRequestResult EMPTY = new ForecastRequestResult();

    public FetchForecastsCallable.Status status;
    public SpotData spotData;

    public ForecastRequestResult() {
    }

    /**
     * Compares by identity, so a fresh no-argument instance with null fields is not empty; only
     * EMPTY itself is.
     */
    public boolean isEmpty() {
        return this == EMPTY;
    }

    public ForecastRequestResult(final SpotData spotData, FetchForecastsCallable.Status status) {
        this.status = status;
        this.spotData = spotData;
    }
}
