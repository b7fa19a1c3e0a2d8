/*
 * Wraps a single DataSource as a Callable<SpotRequestResult> task for an executor.
 */
package com.cysanex.windguru.callable;

import com.cysanex.common.model.AppException;

import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotRequestResult;

import java.util.concurrent.Callable;

public class FetchSearchGeoCallable implements Callable<SpotRequestResult> {

    public DataSource dataSource;

    public FetchSearchGeoCallable(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Overriding call() with the narrower AppException is legal Java: code holding this concrete
     * type need only handle AppException, while code going through Callable must still handle
     * Exception.
     */
    @Override
    public SpotRequestResult call() throws AppException {
        return null;
    }
}
