/*
 * Mediation command that delivers a ready ad to display: HTML markup, optional VAST and native
 * data, and the callbacks object, with type SHOW_AD. Its settings map is used here only for the
 * adapter timeout. A GetServerAdCommand with the same token can attach it and then report its type
 * and network id.
 */
package com.belbelix.sdk.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationAdapterFactory;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.network.parsers.Callbacks;

import java.util.Map;

public class ShowAdCommand extends MediationCommand {

  @NonNull
  private final String html;
  @Nullable
  private final String vast;
  @Nullable
  private final NativeAdData nativeData;
  @NonNull
  protected final Callbacks callbacks;

  public ShowAdCommand(@NonNull String mediationToken, @NonNull String adNetworkId,
      @NonNull String html,
      @Nullable String vast,
      @Nullable NativeAdData nativeData,
      @NonNull Map<String, String> showNetworkSettings,
      @NonNull Callbacks callbacks) {

    super(CommandType.SHOW_AD, mediationToken, adNetworkId, showNetworkSettings);
    this.html = html;
    this.vast = vast;
    this.nativeData = nativeData;
    this.callbacks = callbacks;
  }

  @NonNull
  public String getHtml() {
    return html;
  }

  @Nullable
  public String getVast() {
    return vast;
  }

  @Nullable
  public NativeAdData getNativeData() {
    return nativeData;
  }

  @NonNull
  public Callbacks getCallbacks() {
    return callbacks;
  }

  /**
   * Dispatches to the factory's ShowAdCommand overload.
   */
  @Nullable
  @Override
  public <T extends MediationAdapter> T buildMediationAdapter(
      @NonNull MediationAdapterFactory<T> mediationAdapterFactory)
      throws InvalidConfigurationException {

    return mediationAdapterFactory.build(this);
  }
}
