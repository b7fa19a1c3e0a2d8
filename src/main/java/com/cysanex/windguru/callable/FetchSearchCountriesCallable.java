/*
 * Pairs a DataSource with an int geoId as a Callable<SpotRequestResult> task, so the request can
 * run on an executor thread.
 */
package com.cysanex.windguru.callable;

import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotRequestResult;

import java.util.concurrent.Callable;

public class FetchSearchCountriesCallable implements Callable<SpotRequestResult> {

    public final DataSource dataSource;
    public final int geoId;

    public FetchSearchCountriesCallable(DataSource dataSource, int geoId) {
        this.dataSource = dataSource;
        this.geoId = geoId;
    }

    @Override
    public SpotRequestResult call() throws Exception {
        return null;
    }
}
