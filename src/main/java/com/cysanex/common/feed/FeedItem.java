/*
 * A single feed entry whose natural order puts undated entries first and dated ones newest first.
 */
package com.cysanex.common.feed;

import android.text.format.Time;

public class FeedItem implements Comparable<FeedItem> {
    public String title;
    public String description;
    public String link;
    public String imageUrl;
    public String author;

    public Time pubDate;

    @Override
    public int compareTo(FeedItem another) {
        return this.compareByDate(another);
    }

    public int compareByDate(FeedItem another)
    {
        if (another == null || another.pubDate == null)
            return (another != null && this.pubDate == null) ? 0 : 1;
        else if (this.pubDate == null)
            return -1;
        else
            return -Time.compare(this.pubDate, another.pubDate);
    }
}
