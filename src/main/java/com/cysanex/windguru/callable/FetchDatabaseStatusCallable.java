/*
 * Runs dataSource.fetchListsTimestampAndCleanUp() as a Callable<Void> task, so it can be handed to
 * an executor.
 */
package com.cysanex.windguru.callable;

import com.cysanex.windguru.data.DataSource;

import java.util.concurrent.Callable;

public class FetchDatabaseStatusCallable implements Callable<Void> {

    public DataSource dataSource;

    public FetchDatabaseStatusCallable(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Void call() throws Exception {
        dataSource.fetchListsTimestampAndCleanUp();
        // Void has no instances, so null is the only value call() can return.
        return null;
    }
}
