/*
 * Holds an ad's click and impression tracking URLs as read-only lists. Callbacks.Builder fills
 * them from a JSON object with "click" and "impression" arrays, or copies them from an existing
 * Callbacks. UrlList filters each array. build() puts an empty list in place of any array that was
 * absent, so neither field is ever null.
 */
package com.belbelix.sdk.network.parsers;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Callbacks {

    public final List<String> clickUrls;
    public final List<String> impressionUrls;

    private Callbacks(final List<String> clickUrls, final List<String> impressionUrls) {
        // These are unmodifiable views over the lists the builder passes in. The builder hands
        // over its UrlList's own list rather than a copy.
        this.clickUrls = Collections.unmodifiableList(clickUrls);
        this.impressionUrls = Collections.unmodifiableList(impressionUrls);
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    private static class UrlList {

        private List<String> urls;

        UrlList() {
        }

        UrlList(final List<String> urls) {
            this.urls = new ArrayList<String>(urls);
        }

        /**
         * Keeps only non-empty strings, in array order, so ["a", "", "b"] gives ["a", "b"].
         */
        UrlList(final JSONArray jsonArray) {
            final int len = jsonArray.length();
            this.urls = new ArrayList<String>(len);

            for (int i = 0; i < len; i++) {
                final String value = jsonArray.optString(i, null);
                if (!TextUtils.isEmpty(value)) {
                    this.urls.add(value);
                }
            }
        }

        /**
         * A UrlList made with the no-argument constructor has no list, so it reports an empty one.
         */
        public List<String> getUrls() {
            if (urls == null) {
                return Collections.emptyList();
            } else {
                return urls;
            }
        }

    }

    public static class Builder {

        private UrlList clicks;
        private UrlList impressions;

        /**
         * Copies both lists into new mutable lists, so this builder and the source Callbacks share
         * no list.
         */
        public Builder(final Callbacks callbacks) {
            clicks = new UrlList(callbacks.clickUrls);
            impressions = new UrlList(callbacks.impressionUrls);
        }

        public Builder(final JSONObject callbacksObject) {
            parse(callbacksObject);
        }

        /**
         * A null object, or a key that is missing or not an array, leaves that UrlList null until
         * build() puts an empty one in its place.
         */
        private void parse(final JSONObject callbacksObject) {

            if (callbacksObject == null) {
                return;
            }

            if (callbacksObject.optJSONArray("click") != null) {
                clicks = new UrlList(callbacksObject.optJSONArray("click"));
            }

            if (callbacksObject.optJSONArray("impression") != null) {
                impressions = new UrlList(callbacksObject.optJSONArray("impression"));
            }
        }

        public Callbacks build() {

            if (clicks == null) {
                clicks = new UrlList();
            }
            if (impressions == null) {
                impressions = new UrlList();
            }

            return new Callbacks(clicks.getUrls(), impressions.getUrls());
        }
    }
}
