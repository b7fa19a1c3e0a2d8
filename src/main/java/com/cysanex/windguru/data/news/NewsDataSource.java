/*
 * Downloads a news feed over HTTP, parses it into a Feed, then clears an item's image URL when the
 * same image already appears in that item's HTML description. The one static method picks the
 * character encoding from a prefix on the URL, lets a system property redirect the request and
 * swallows failures, so callers get either a Feed or null.
 */
package com.cysanex.windguru.data.news;

import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Xml;
import android.webkit.URLUtil;

import com.cysanex.common.model.AppException;
import com.cysanex.common.network.Fetcher;
import com.cysanex.common.network.HttpExchange;
import com.cysanex.common.feed.Feed;
import com.cysanex.common.feed.FeedParser;
import com.cysanex.common.feed.FeedItem;
import com.cysanex.common.feed.XmlParser;

import java.io.IOException;
import java.net.URL;

public class NewsDataSource {

    public static final Feed fetchRss(Fetcher httpClient, String url) throws AppException {

        HttpExchange httpResponse = new HttpExchange();
        // Stays null unless a 200 response with a body arrives, so null is returned for any other
        // status, a missing stream or a failure before parsing starts.
        Feed newsFeed = null;

        try {
            Xml.Encoding feedEncoding;
            // A leading "X" marks a feed encoded in ISO-8859-1
            if (url.startsWith("X")) {
                feedEncoding = Xml.Encoding.ISO_8859_1;
                url = url.substring(1);
            } else {
                feedEncoding = Xml.Encoding.UTF_8;
            }
            // Setting app.news.url replaces the scheme and host of the feed URL
            url = System.getProperty("app.news.url") == null ? url : System.getProperty("app.news.url") + new URL(url).getFile();

            httpClient.execute(url, httpResponse, false);
            if (httpResponse.statusCode == 200) {
                if (httpResponse.stream != null) {
                    // Created before parsing, so if the parser throws, the outer catch keeps this
                    // partly filled feed as the result.
                    newsFeed = new Feed();
                    FeedParser feedHandler = new FeedParser(newsFeed, 0);
                    XmlParser.parse(feedHandler, httpResponse.stream,
                            feedEncoding);

                    // Drop the item image if the description already shows it
                    try {
                        // Built from the URL after the property override, so relative image paths
                        // resolve against the host actually fetched; the path is appended right
                        // after the host, so it forms an address only when it starts with a slash.
                        URL feedUrl = new URL(url);

                        for (FeedItem newsItem : newsFeed.getItems()) {
                            Spanned descriptionText = Html
                                    .fromHtml(newsItem.description);
                            ImageSpan[] imageSpans = descriptionText.getSpans(0,
                                    descriptionText.length(), ImageSpan.class);
                            // Only the first image in each description is compared; an exception
                            // on any item ends the loop for all later items, but the feed is still
                            // returned.
                            if (imageSpans.length > 0) {
                                String imageRelativePath = imageSpans[0].getSource();
                                String absoluteImagePath = URLUtil
                                        .isNetworkUrl(imageRelativePath) ? imageRelativePath
                                        : "http://" + feedUrl.getHost()
                                        + imageRelativePath;
                                if (newsItem.imageUrl != null
                                        && newsItem.imageUrl
                                        .equals(absoluteImagePath)) {
                                    newsItem.imageUrl = null;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Keep the feed as it is
                    }
                }
            }
        } catch (Exception e) {
            // Keep whatever was parsed so far
        } finally {
            // Runs whether parsing succeeded or failed; an error while closing is ignored.
            if (httpResponse.stream != null) {
                try {
                    httpResponse.stream.close();
                } catch (IOException e) {
					// Do nothing
                }
            }
        }

        return newsFeed;
    }
}
