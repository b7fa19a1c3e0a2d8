/*
 * Holds a DataSource, a latitude/longitude centre and a radius in kilometres as a
 * Callable<SpotRequestResult> task for an executor.
 */
package com.cysanex.windguru.callable;

import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotRequestResult;

import java.util.concurrent.Callable;

public class FetchSearchMapCallable implements Callable<SpotRequestResult> {

    public final DataSource dataSource;
    public final double latitude;
    public final double longitude;
    /**
     * An int, so the radius is a whole number of kilometres, for example 25 rather than 25.5.
     */
    public final int radiusInKm;

    public FetchSearchMapCallable(DataSource dataSource, double latitude, double longitude, int radiusInKm) {
        this.dataSource = dataSource;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radiusInKm = radiusInKm;
    }

    @Override
    public SpotRequestResult call() throws Exception {
        return null;
    }
}
