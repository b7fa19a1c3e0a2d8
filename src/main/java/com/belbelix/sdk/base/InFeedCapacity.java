/*
 * Capacity that adds an optional maximum for video ads, read from the same JSON object as min and
 * max.
 */
package com.belbelix.sdk.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class InFeedCapacity extends Capacity {

  /**
   * Maximum number of in-feed video ads; values below 1 are treated as not set.
   */
  @Nullable
  public final Integer maxVideo;

  public InFeedCapacity(@Nullable Integer min, @Nullable Integer max, @Nullable Integer maxVideo) {
    super(min, max);
    this.maxVideo = maxVideo;
  }

  public static class Builder extends Capacity.Builder {

    @Nullable
    private Integer maxVideo;

    public Builder(@NonNull JSONObject capacity) {
      super(capacity);

      // null as be default
      if (capacity.optInt("maxVideo", -1) != -1) {
        maxVideo = capacity.optInt("maxVideo");
      }
    }

    public InFeedCapacity buildCapacity() {
      final Capacity capacity = super.build();
      // super.build normalizes min and max first; maxVideo gets the same rule, so
      // {"max":5,"maxVideo":0} yields max 5 and maxVideo null. The builder's field is overwritten.
      if (maxVideo != null && maxVideo < 1) {
        maxVideo = null;
      }

      return new InFeedCapacity(capacity.min, capacity.max, maxVideo);
    }

    /**
     * Delegates so callers typed as Capacity.Builder get an InFeedCapacity.
     */
    @Override
    public Capacity build() {
      return buildCapacity();
    }
  }
}
