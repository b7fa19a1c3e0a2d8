/*
 * Holds a DataSource with a text pattern and a page number as a Callable<SpotRequestResult> task,
 * so one page of results can be requested per task.
 */
package com.cysanex.windguru.callable;

import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotRequestResult;

import java.util.concurrent.Callable;

public class FetchSearchTextCallable implements Callable<SpotRequestResult> {

    public final DataSource dataSource;
    public final String pattern;
    public final int pageNumber;

    public FetchSearchTextCallable(DataSource dataSource, String pattern, int pageNumber) {
        this.dataSource = dataSource;
        this.pattern = pattern;
        this.pageNumber = pageNumber;
    }

    @Override
    public SpotRequestResult call() throws Exception {
        return null;
    }
}
