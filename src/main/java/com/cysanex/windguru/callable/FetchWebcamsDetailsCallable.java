/*
 * Pairs a DataSource with a SpotData as a Callable<SpotData> task; both are final public fields
 * set once by the constructor.
 */
package com.cysanex.windguru.callable;

import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotData;

import java.util.concurrent.Callable;

public class FetchWebcamsDetailsCallable implements Callable<SpotData> {

    public final DataSource dataSource;
    public final SpotData spotData;

    public FetchWebcamsDetailsCallable(DataSource dataSource, SpotData spotData) {
        this.dataSource = dataSource;
        this.spotData = spotData;
    }

    @Override
    public SpotData call() throws Exception {
        return null;
    }
}
