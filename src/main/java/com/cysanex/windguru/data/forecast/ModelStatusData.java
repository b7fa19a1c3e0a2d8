/*
 * Pairs an initialisation timestamp and an update timestamp, both longs stored exactly as passed.
 */
package com.cysanex.windguru.data.forecast;

public class ModelStatusData {
    public long initUtcTimestamp;
    public long updateUtcTimestamp;

    public ModelStatusData(long initUtcTimestamp, long updateUtcTimestamp) {
        this.initUtcTimestamp = initUtcTimestamp;
        this.updateUtcTimestamp = updateUtcTimestamp;
    }
}
