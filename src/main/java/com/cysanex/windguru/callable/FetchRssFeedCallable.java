package com.cysanex.windguru.callable;

import lib.common.base.rss.RssFeed;

import com.cysanex.windguru.data.DataSource;

import java.util.concurrent.Callable;

public class FetchRssFeedCallable implements Callable<RssFeed> {

    public final DataSource dataSource;
    public final String url;

    public FetchRssFeedCallable(DataSource dataSource, final String url) {
        this.dataSource = dataSource;
        this.url = url;
    }

    @Override
    public RssFeed call() throws Exception {
        return null;
    }
}
