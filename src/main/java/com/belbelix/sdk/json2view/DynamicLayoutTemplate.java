/*
 * Holds a layout template: its source URL, ETag, an optional expiry time in epoch milliseconds,
 * and up to three JSON layouts keyed by orientation. getLayout picks the layout for an Android
 * Configuration orientation and falls back to the default layout. asJson and Builder(JSONObject)
 * are the two directions used to store and restore a template. newBuilder copies a template so
 * single fields can be changed. A template exists only with a non-empty URL, because build returns
 * null otherwise.
 */
package com.belbelix.sdk.json2view;

import android.content.res.Configuration;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicLayoutTemplate {
    private final String url;
    private final String eTag;
    /**
     * Null means the template never expires.
     */
    private final Long expiration;

    /**
     * Package-visible, and the builders pass the same JSONObject references along without copying
     * them.
     */
    final JSONObject landscapeLayout;
    final JSONObject portraitLayout;
    final JSONObject defaultLayout;

    private DynamicLayoutTemplate(String url, String eTag, Long expiration,
                                  JSONObject landscapeLayout, JSONObject portraitLayout,
                                  JSONObject defaultLayout) {
        this.url = url;
        this.eTag = eTag;
        this.expiration = expiration;
        this.landscapeLayout = landscapeLayout;
        this.portraitLayout = portraitLayout;
        this.defaultLayout = defaultLayout;
    }

    public JSONObject getLayout(int orientation) {
        // Example: a landscape request when only a default layout is set returns the default.
        // Undefined orientations always get the default, which may itself be null.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && landscapeLayout != null) {
            return landscapeLayout;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT && portraitLayout != null) {
            return portraitLayout;
        }
        return defaultLayout;
    }

    /**
     * Valid means at least one layout is present and the expiry time, if any, has not passed.
     */
    public boolean isValid() {
        return hasLayout() && !isExpired();
    }

    public boolean hasLayout() {
        return landscapeLayout != null || portraitLayout != null || defaultLayout != null;
    }

    private boolean isExpired() {
        // The comparison is inclusive: with expiration 5000 and a current time of 5000 the
        // template already counts as expired.
        return expiration != null &&
                System.currentTimeMillis() >= expiration;
    }

    public String getUrl() {
        return url;
    }

    public String getETag() {
        return eTag;
    }

    public JSONObject asJson() throws JSONException {
        return toJson(new JSONObject());
    }

    private JSONObject toJson(JSONObject json) throws JSONException {
        // Android's JSONObject.put with a null value removes the key, so null fields are simply
        // left out of the stored JSON.
        json.put("url", url);
        json.put("etag", eTag);
        json.put("expiration", expiration);
        json.put("landscape", landscapeLayout);
        json.put("portrait", portraitLayout);
        json.put("default", defaultLayout);

        return json;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private String url;
        private String eTag;
        private Long expiration;
        private JSONObject landscapeLayout;
        private JSONObject portraitLayout;
        private JSONObject defaultLayout;

        public Builder() {
        }

        public Builder(JSONObject json) {
            this.url = json.optString("url", null);
            this.eTag = json.optString("etag", null);

            // -1 stands for missing here, so a stored expiration of exactly -1 reads back as never
            // expiring.
            if (json.optLong("expiration", -1) != -1) {
                this.expiration = json.optLong("expiration");
            }

            this.landscapeLayout = json.optJSONObject("landscape");
            this.portraitLayout = json.optJSONObject("portrait");
            this.defaultLayout = json.optJSONObject("default");
        }

        private Builder(DynamicLayoutTemplate layout) {
            this.url = layout.url;
            this.eTag = layout.eTag;
            this.expiration = layout.expiration;
            this.landscapeLayout = layout.landscapeLayout;
            this.portraitLayout = layout.portraitLayout;
            this.defaultLayout = layout.defaultLayout;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setETag(String eTag) {
            this.eTag = eTag;
            return this;
        }

        public Builder setExpiration(Long expiration) {
            this.expiration = expiration;
            return this;
        }

        /**
         * Entries without a meta object, or with an orientation other than landscape, portrait or
         * default, are skipped. Orientation is matched without regard to case. A later entry
         * replaces an earlier one with the same orientation, and orientations absent from the
         * array keep their previous layouts.
         */
        public Builder addLayouts(JSONArray layouts) {
            for (int i = 0; i < layouts.length(); i++) {
                final JSONObject l = layouts.optJSONObject(i);
                if (l == null) {
                    continue;
                }
                final JSONObject meta = l.optJSONObject("meta");
                if (meta == null) {
                    continue;
                }
                final String orientation = meta.optString("orientation");
                if ("LANDSCAPE".equalsIgnoreCase(orientation)) {
                    landscapeLayout = l;
                } else if ("PORTRAIT".equalsIgnoreCase(orientation)) {
                    portraitLayout = l;
                } else if ("DEFAULT".equalsIgnoreCase(orientation)) {
                    defaultLayout = l;
                }
            }
            return this;
        }

        public DynamicLayoutTemplate build() {
            // No URL. No Template! Nobody said the URL is valid
            return TextUtils.isEmpty(url) ?
                    null :
                    new DynamicLayoutTemplate(url, eTag, expiration, landscapeLayout, portraitLayout, defaultLayout);
        }
    }
}
