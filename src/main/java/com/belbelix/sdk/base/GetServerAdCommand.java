/*
 * Mediation command for a server-side ad request, carrying request data and a fixed ad network id.
 * Once a matching ShowAdCommand is attached, its type and network id are reported in place of this
 * command's own.
 */
package com.belbelix.sdk.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationAdapterFactory;

import java.util.Map;

public class GetServerAdCommand extends MediationCommand {

  @NonNull
  private final String requestData;
  @Nullable
  private ShowAdCommand showAdCommand;

  public GetServerAdCommand(@NonNull String mediationToken, @NonNull String requestData,
      @NonNull Map<String, String> networkParams) {

    super(CommandType.GET_SERVER_AD, mediationToken, "belbelix", networkParams);
    this.requestData = requestData;
  }

  @NonNull
  public String getRequestData() {
    return requestData;
  }

  /**
   * Attaches only a non-null ShowAdCommand with the same non-empty mediation token; any other
   * argument is ignored and leaves an earlier attachment in place.
   */
  public void setShowAdCommand(@Nullable ShowAdCommand showAdCommand) {
    if (showAdCommand != null
        && !TextUtils.isEmpty(mediationToken)
        && mediationToken.equals(showAdCommand.mediationToken)) {
      this.showAdCommand = showAdCommand;
    }
  }

  @NonNull
  @Override
  public CommandType getType() {
    return showAdCommand != null ? showAdCommand.type : type;
  }

  /**
   * Follows the same rule as getType, so logs and reports name the attached show command's network
   * once one is set.
   */
  @Nullable
  @Override
  public String getAdNetworkId() {
    return showAdCommand != null ? showAdCommand.adNetworkId : adNetworkId;
  }

  @Nullable
  @Override
  public <T extends MediationAdapter> T buildMediationAdapter(
      @NonNull MediationAdapterFactory<T> mediationAdapterFactory)
      throws InvalidConfigurationException {

    return mediationAdapterFactory.build(this);
  }
}
