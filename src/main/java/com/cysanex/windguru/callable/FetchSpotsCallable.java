/*
 * Pairs a DataSource with an int country-or-region id as a Callable<SpotRequestResult> task for an
 * executor.
 */
package com.cysanex.windguru.callable;

import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotRequestResult;

import java.util.concurrent.Callable;

public class FetchSpotsCallable implements Callable<SpotRequestResult> {

    public final DataSource dataSource;
    public final int countryOrRegionId;

    public FetchSpotsCallable(DataSource dataSource, int countryOrRegionId) {
        this.dataSource = dataSource;
        this.countryOrRegionId = countryOrRegionId;
    }

    @Override
    public SpotRequestResult call() throws Exception {
        return null;
    }
}
