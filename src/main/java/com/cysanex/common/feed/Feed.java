/*
 * Holds channel metadata and the items that FeedParser adds; getItems returns a new array on each
 * call, ordered by FeedItem's date order.
 */
package com.cysanex.common.feed;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.Arrays;

public class Feed {
    public static final Feed EMPTY = new Feed();

    public String title;
    public String description;
    public String language;
    public String copyright;
    public String link;
    public Time pubDate;
    public Time lastBuildDate;

    private ArrayList<FeedItem> items = new ArrayList<FeedItem>();

    public FeedItem[] getItems()
    {
        int count = this.items.size();
        FeedItem[] result = new FeedItem[count];
        this.items.toArray(result);

        // The sort runs only when the first item has a date; for example, with items [undated,
        // dated] it is skipped and insertion order is kept.
        if (count > 0 && result[0].pubDate != null) {
            Arrays.sort(result);
        }

        return result;
    }

    public void addItem(FeedItem item)
    {
        this.items.add(item);
    }
}
