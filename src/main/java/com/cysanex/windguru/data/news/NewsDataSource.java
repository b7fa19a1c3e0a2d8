package com.cysanex.windguru.data.news;

import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Xml;
import android.webkit.URLUtil;

import app.model.AppException;
import core.common.app.net.HttpClient;
import core.common.app.net.HttpResponse;
import core.common.app.news.NewsFeed;
import core.common.app.news.NewsFeedHandler;
import core.common.app.news.NewsItem;
import core.common.app.news.RssParser;

import java.io.IOException;
import java.net.URL;

public class NewsDataSource {

    public static final NewsFeed fetchRss(HttpClient httpClient, String url) throws AppException {

        HttpResponse httpResponse = new HttpResponse();
        NewsFeed newsFeed = null;

        try {
            Xml.Encoding feedEncoding;
            // A leading "X" marks a feed encoded in ISO-8859-1
            if (url.startsWith("X")) {
                feedEncoding = Xml.Encoding.ISO_8859_1;
                url = url.substring(1);
            } else {
                feedEncoding = Xml.Encoding.UTF_8;
            }

            httpClient.execute(url, httpResponse, false);
            if (httpResponse.statusCode == 200) {
                if (httpResponse.content != null) {
                    newsFeed = new NewsFeed();
                    NewsFeedHandler feedHandler = new NewsFeedHandler(newsFeed);
                    RssParser.parse(feedHandler, httpResponse.content,
                            feedEncoding);

                    // Drop the item image if the description already shows it
                    try {
                        URL feedUrl = new URL(url);

                        for (NewsItem newsItem : newsFeed.getItems()) {
                            Spanned descriptionText = Html
                                    .fromHtml(newsItem.description);
                            ImageSpan[] imageSpans = descriptionText.getSpans(0,
                                    descriptionText.length(), ImageSpan.class);
                            if (imageSpans.length > 0) {
                                String imageRelativePath = imageSpans[0].getSource();
                                String absoluteImagePath = URLUtil
                                        .isHttpUrl(imageRelativePath) ? imageRelativePath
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
            if (httpResponse.content != null) {
                try {
                    httpResponse.content.close();
                } catch (IOException e) {
					// Do nothing
                }
            }
        }

        return newsFeed;
    }
}
