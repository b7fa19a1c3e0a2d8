/*
 * Base for mediation commands: each carries its type, mediation token, ad network id and an
 * adapter timeout read from its settings map. Subclasses build their adapter by passing themselves
 * to a MediationAdapterFactory.
 */
package com.belbelix.sdk.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationAdapterFactory;

import java.util.Map;

public abstract class MediationCommand {

  protected final CommandType type;
  protected final String mediationToken;
  protected final String adNetworkId;

  static final long ADAPTER_TIMEOUT_MIN_MILLIS = 0L;
  static final long ADAPTER_TIMEOUT_DEFAULT_MILLIS = 30000L;
  static final long ADAPTER_TIMEOUT_MAX_MILLIS = 3000000L;

  private static final String ADAPTER_TIMEOUT_KEY = "networkTimeout";
  private final long adapterTimeoutMillis;

  protected MediationCommand(@NonNull CommandType type, @NonNull String mediationToken,
      @NonNull String adNetworkId, @NonNull Map<String, String> optString) {

    this.type = type;
    this.mediationToken = mediationToken;
    this.adNetworkId = adNetworkId;

    // The timeout comes from the "networkTimeout" entry of the settings map; a missing key yields
    // null and so the default.
    this.adapterTimeoutMillis = parseAdapterTimeoutMillis(optString.get(ADAPTER_TIMEOUT_KEY));
  }

  /**
   * Parses the text as a long, clamps it to 0..3000000 and replaces 0 by the 30000 default.
   * Examples: "45" gives 45, "-5" clamps to 0 and gives 30000, "9000000" gives 3000000, and empty,
   * null or non-numeric text gives 30000.
   */
  static long parseAdapterTimeoutMillis(String adapterTimeoutSeconds) {
    if (TextUtils.isEmpty(adapterTimeoutSeconds)) {
      return ADAPTER_TIMEOUT_DEFAULT_MILLIS;
    }
    try {
      final long seconds = Math.min(ADAPTER_TIMEOUT_MAX_MILLIS,
          Math.max(ADAPTER_TIMEOUT_MIN_MILLIS, Long.parseLong(adapterTimeoutSeconds)));

      return seconds != 0 ? seconds : ADAPTER_TIMEOUT_DEFAULT_MILLIS;
    } catch (NumberFormatException ignored) {
      return ADAPTER_TIMEOUT_DEFAULT_MILLIS;
    }
  }

  @NonNull
  public CommandType getType() {
    return type;
  }

  @NonNull
  public String getMediationToken() {
    return mediationToken;
  }

  @Nullable
  public String getAdNetworkId() {
    return adNetworkId;
  }

  long getAdapterTimeoutMillis() {
    return adapterTimeoutMillis;
  }

  @Override
  public String toString() {
    return "MediationCommand{" +
        "type=" + type +
        ", mediationToken='" + mediationToken + '\'' +
        ", adNetworkId='" + adNetworkId + '\'' +
        ", adapterTimeoutMillis=" + adapterTimeoutMillis +
        '}';
  }

  /**
   * Subclasses implement this as factory.build(this), so overload resolution picks the factory
   * method for their concrete type.
   */
  @Nullable
  public abstract <T extends MediationAdapter> T buildMediationAdapter(
      @NonNull MediationAdapterFactory<T> mediationAdapterFactory)
      throws InvalidConfigurationException;
}
