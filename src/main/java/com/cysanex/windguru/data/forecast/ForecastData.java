/*
 * Stores one forecast entry per hour, with a shared sentinel instance for "no forecast".
 */
package com.cysanex.windguru.data.forecast;

import android.util.SparseArray;

public class ForecastData {
    // Sentinel instance standing in for "no forecast yet".
    final public static ForecastData RX_NULL = new ForecastData();

    public SparseArray<ForecastDataViewItem> data = new SparseArray<>();

    /**
     * Putting a second entry for the same hour replaces the first.
     */
    public void addForecastByHour(int hour, ForecastDataViewItem item) {
        data.put(hour, item);
    }

    /**
     * Returns null when no entry was stored for that hour.
     */
    public ForecastDataViewItem getForecastByHour(int hour) {
        return data.get(hour);
    }

    /**
     * Compares by identity, so only the RX_NULL instance itself counts, never an empty
     * ForecastData.
     */
    public boolean isRxNull() {
        return this == RX_NULL;
    }
}
