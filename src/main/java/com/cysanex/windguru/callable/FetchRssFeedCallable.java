/*
 * Pairs a DataSource with a URL string as a Callable<Feed> task; both fields are final and set
 * once by the constructor.
 */
package com.cysanex.windguru.callable;

import com.cysanex.common.feed.Feed;

import com.cysanex.windguru.data.DataSource;

import java.util.concurrent.Callable;

public class FetchRssFeedCallable implements Callable<Feed> {

    public final DataSource dataSource;
    public final String url;

    public FetchRssFeedCallable(DataSource dataSource, final String url) {
        this.dataSource = dataSource;
        this.url = url;
    }

    @Override
    public Feed call() throws Exception {
        return null;
    }
}
