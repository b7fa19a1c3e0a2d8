/*
 * Optional minimum and maximum ad counts, read from a JSON object by the builder and normalized on
 * build.
 */
package com.belbelix.sdk.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class Capacity {

  /**
   * Minimum number of ads; values below 1 are treated as not set.
   */
  @Nullable
  public final Integer min;
  /**
   * Maximum number of ads; values below 1 are treated as not set.
   */
  @Nullable
  public final Integer max;

  protected Capacity(@Nullable Integer min, @Nullable Integer max) {
    this.min = min;
    this.max = max;
  }

  public static class Builder {

    @Nullable
    Integer min;
    @Nullable
    Integer max;

    /**
     * A key that is absent, non-numeric or exactly -1 leaves the bound null.
     */
    public Builder(@NonNull JSONObject capacity) {
      // null as be default
      if (capacity.optInt("min", -1) != -1) {
        min = capacity.optInt("min");
      }

      // null as be default
      if (capacity.optInt("max", -1) != -1) {
        max = capacity.optInt("max");
      }
    }

    public Capacity build() {
      // build rewrites the builder's own fields, so {"min":0,"max":3} yields min null and max 3,
      // and a second build gives the same result.
      if (min != null && min < 1) {
        min = null;
      }

      if (max != null && max < 1) {
        max = null;
      }

      return new Capacity(min, max);
    }
  }
}
