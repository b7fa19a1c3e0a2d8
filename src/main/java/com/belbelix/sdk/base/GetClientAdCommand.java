/*
 * Mediation command for loading an ad through a client-side adapter, carrying that network's
 * settings.
 */
package com.belbelix.sdk.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationAdapterFactory;

import java.util.Collections;
import java.util.Map;

public class GetClientAdCommand extends MediationCommand {

  private final Map<String, String> adNetworkSettings;

  public GetClientAdCommand(@NonNull String mediationToken, @NonNull String adNetworkId,
      @NonNull Map<String, String> adNetworkSettings) {

    super(CommandType.GET_CLIENT_AD, mediationToken, adNetworkId, adNetworkSettings);
    // Callers get a read-only view; the superclass already read the adapter timeout from the same
    // map.
    this.adNetworkSettings = Collections.unmodifiableMap(adNetworkSettings);
  }

  @NonNull
  public Map<String, String> getAdNetworkSettings() {
    return adNetworkSettings;
  }

  /**
   * Passing this picks the factory's build overload for GetClientAdCommand, so each command type
   * is built by its own factory method.
   */
  @Nullable
  @Override
  public <T extends MediationAdapter> T buildMediationAdapter(
      @NonNull MediationAdapterFactory<T> mediationAdapterFactory)
      throws InvalidConfigurationException {

    return mediationAdapterFactory.build(this);
  }
}
