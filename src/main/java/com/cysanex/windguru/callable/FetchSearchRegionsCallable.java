/*
 * Holds a DataSource with a country id and country name as a Callable<SpotRequestResult> task for
 * an executor.
 */
package com.cysanex.windguru.callable;

import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotRequestResult;

import java.util.concurrent.Callable;

public class FetchSearchRegionsCallable implements Callable<SpotRequestResult> {

    public final DataSource dataSource;
    /**
     * Boxed Integer rather than int, so unlike the id fields of the sibling tasks it can hold
     * null.
     */
    public final Integer countryId;
    public final String countryName;

    public FetchSearchRegionsCallable(DataSource dataSource, Integer countryId, String countryName) {
        this.dataSource = dataSource;
        this.countryId = countryId;
        this.countryName = countryName;
    }

    @Override
    public SpotRequestResult call() throws Exception {
        return null;
    }
}
