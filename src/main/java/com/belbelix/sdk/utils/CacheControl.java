/*
 * Reads max-age from a Cache-Control header value and turns it into an absolute expiry time. The
 * Builder splits the header into directives once and keeps only max-age. build wraps that value,
 * and getExpirationMillis adds it to the current clock on every call.
 */
package com.belbelix.sdk.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class CacheControl {

    public static final String CACHE_CONTROL = "Cache-Control";
    /**
     * Null when the header was empty or had no parsable max-age.
     */
    private final Long maxAgeSeconds;

    private CacheControl(Long maxAgeSeconds) {
        this.maxAgeSeconds = maxAgeSeconds;
    }

    public Long getExpirationMillis() {
        if (maxAgeSeconds != null) {
            // For example, max-age 60 yields now plus 60000 ms. The value is recomputed on each
            // call, not fixed at build time.
            return (System.currentTimeMillis() + maxAgeSeconds * 1000L);
        }

        return null;
    }

    public static class Builder {

        private Long maxAge;

        public Builder(String cacheControl) {
            if (!TextUtils.isEmpty(cacheControl)) {
                Map<String, String> tokens = new HashMap<>();

                // All whitespace is removed first, so "max-age = 60" becomes "max-age=60" before
                // splitting.
                cacheControl = cacheControl.replaceAll("\\s+", "");
                StringTokenizer tokenizer = new StringTokenizer(cacheControl, ",");
                while (tokenizer.hasMoreTokens()) {
                    String token = tokenizer.nextToken();
                    String key = token;
                    String value = null;

                    StringTokenizer tokenizerInner = new StringTokenizer(token, "=");
                    // Only a token with exactly two parts is split. "no-cache", "a=b=c" and
                    // "max-age=" are each stored whole as a key with a null value.
                    if (tokenizerInner.countTokens() == 2) {
                        key = tokenizerInner.nextToken();
                        value = tokenizerInner.nextToken();
                    }

                    // A repeated directive overwrites the earlier one, so the last max-age wins.
                    tokens.put(key, value);
                }

                this.maxAge = parseMaxAge(tokens);
            }
        }

        private static Long parseMaxAge(Map<String, String> tokens) {
            String maxAge = tokens.get("max-age");
            if (!TextUtils.isEmpty(maxAge)) {
                try {
                    // A non-numeric value gives null. A negative number is accepted unchanged.
                    return Long.parseLong(maxAge);
                } catch (NumberFormatException e) {
                    return null;
                }
            }

            return null;
        }

        public CacheControl build() {
            return new CacheControl(maxAge);
        }

    }

}
