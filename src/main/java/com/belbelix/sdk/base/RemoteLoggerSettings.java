/*
 * Immutable remote logging configuration built from a JSON payload; the builder yields null when
 * the endpoint or level is missing.
 */
package com.belbelix.sdk.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.belbelix.sdk.logger.LogLevel;

import org.json.JSONObject;

public class RemoteLoggerSettings {

  public final String endpoint;
  public final LogLevel level;
  public final int sendBatchSize;
  public final long sendIntervalMillis;

  private RemoteLoggerSettings(String endpoint, LogLevel level,
      int sendBatchSize, long sendIntervalMillis) {
    this.endpoint = endpoint;
    this.level = level;
    this.sendBatchSize = sendBatchSize;
    this.sendIntervalMillis = sendIntervalMillis;
  }

  public static class Builder {

    @Nullable
    private LogLevel level;

    private final String endpoint;
    private Integer sendBatchSize;
    private Long sendIntervalMillis;

    public Builder(@NonNull JSONObject payload) {
      // optString with a null fallback leaves endpoint null when the key is absent.
      endpoint = payload.optString("endpoint", null);

      if (payload.optString("level", null) != null) {
        level = LogLevel.fromName(payload.optString("level"));
      }

      // null as be default
      if (payload.optInt("batchSize", -1) != -1) {
        sendBatchSize = payload.optInt("batchSize");
      }

      // null as be default
      if (payload.optInt("sendInterval", -1) != -1) {
        // sendInterval is given in seconds: 5 becomes 5000.
        sendIntervalMillis = payload.optInt("sendInterval") * 1000L;
      }
    }

    @Nullable
    public RemoteLoggerSettings build() {
      // Without both an endpoint and a level there are no settings at all.
      if (TextUtils.isEmpty(endpoint) || level == null) {
        return null;
      }

      // Missing or negative values fall back to 100 entries and 10000 ms, while 0 is kept; a
      // literal -1 in the JSON counts as absent.
      if (sendBatchSize == null || sendBatchSize < 0) {
        sendBatchSize = 100;
      }

      if (sendIntervalMillis == null || sendIntervalMillis < 0) {
        sendIntervalMillis = 10 * 1000L;
      }

      return new RemoteLoggerSettings(endpoint, level, sendBatchSize, sendIntervalMillis);
    }
  }
}
