/*
 * Pool settings for in-feed ads, parsed from the same JSON as AdPoolSettings but with an
 * InFeedCapacity that also bounds video ads.
 */
package com.belbelix.sdk.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class InFeedAdPoolSettings extends AdPoolSettings {

  /**
   * @see InFeedCapacity
   * @see Capacity
   */
  @Nullable
  public final InFeedCapacity capacity;

  public InFeedAdPoolSettings(@Nullable InFeedCapacity capacity, long adUnitTtlMillis) {
    super(capacity, adUnitTtlMillis);
    this.capacity = capacity;
  }

  public static class Builder extends AdPoolSettings.Builder {

    /**
     * The super constructor also fills the inherited capacityBuilder, but buildSettings uses only
     * this in-feed builder.
     */
    InFeedCapacity.Builder capacityBuilder2;

    public Builder(@NonNull JSONObject poolSettings) {
      super(poolSettings);
      if (poolSettings.optJSONObject("capacity") != null) {
        capacityBuilder2 = new InFeedCapacity.Builder(poolSettings.optJSONObject("capacity"));
      }
    }

    public InFeedAdPoolSettings buildSettings() {
      // Unlike AdPoolSettings.build, a missing ttl becomes 0 rather than null.
      return new InFeedAdPoolSettings(
          capacityBuilder2 == null ? null : capacityBuilder2.buildCapacity(),
          adUnitTtlMillis == null ? 0L : adUnitTtlMillis
      );
    }

    /**
     * Overridden so code holding a plain AdPoolSettings.Builder still gets InFeedAdPoolSettings.
     */
    @Override
    public AdPoolSettings build() {
      return buildSettings();
    }
  }
}
