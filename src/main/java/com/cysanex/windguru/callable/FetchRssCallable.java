/*
 * Pairs a DataSource with a feed URL string as a Callable<Feed> task for an executor.
 */
package com.cysanex.windguru.callable;

import com.cysanex.common.feed.Feed;

import com.cysanex.windguru.data.DataSource;

import java.util.concurrent.Callable;

public class FetchRssCallable implements Callable<Feed> {

    /**
     * Neither field is final, so both can be reassigned after construction.
     */
    public DataSource dataSource;
    public String feedUrl;

    public FetchRssCallable(DataSource dataSource, String feedUrl) {
        this.dataSource = dataSource;
        this.feedUrl = feedUrl;
    }

    @Override
    public Feed call() throws Exception {
        return null;
    }
}
