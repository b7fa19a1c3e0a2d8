/*
 * Settings for an ad pool: an optional Capacity and an optional time to live, parsed from a JSON
 * object by the builder.
 */
package com.belbelix.sdk.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class AdPoolSettings {

  @Nullable
  final Capacity capacity;

  @Nullable
  public final Long adUnitTtlMillis;

  protected AdPoolSettings(@Nullable Capacity capacity, @Nullable Long adUnitTtlMillis) {
    this.capacity = capacity;
    this.adUnitTtlMillis = adUnitTtlMillis;
  }

  public static class Builder {

    @Nullable
    protected Capacity.Builder capacityBuilder;
    @Nullable
    protected Long adUnitTtlMillis;

    /**
     * The no-arg builder leaves both values null, so build yields settings with neither capacity
     * nor ttl.
     */
    public Builder() {
    }

    public Builder(@NonNull JSONObject poolSettings) {
      if (poolSettings.optJSONObject("capacity") != null) {
        capacityBuilder = new Capacity.Builder(poolSettings.optJSONObject("capacity"));
      }

      // null as be default
      if (poolSettings.optInt("ttl", -1) != -1) {
        // ttl arrives in seconds: 60 becomes 60000; a literal -1 counts as absent.
        adUnitTtlMillis = poolSettings.optInt("ttl") * 1000L;
      }
    }

    public AdPoolSettings build() {
      // Negative ttls, for example -2 giving -2000, are dropped to null.
      if (adUnitTtlMillis != null && adUnitTtlMillis < 0) {
        adUnitTtlMillis = null;
      }

      return new AdPoolSettings(capacityBuilder == null ? null : capacityBuilder.build(),
          adUnitTtlMillis);
    }
  }
}
