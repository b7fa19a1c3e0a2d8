package com.cysanex.windguru.callable;

import lib.common.base.rss.RssFeed;

import com.cysanex.windguru.data.DataSource;

import java.util.concurrent.Callable;

public class FetchRssCallable implements Callable<RssFeed> {

    public DataSource dataSource;
    public String feedUrl;

    public FetchRssCallable(DataSource dataSource, String feedUrl) {
        this.dataSource = dataSource;
        this.feedUrl = feedUrl;
    }

    @Override
    public RssFeed call() throws Exception {
        return null;
    }
}
