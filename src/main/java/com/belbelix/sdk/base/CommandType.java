/*
 * Lists mediation command kinds; parse matches a name case-insensitively and returns null, not
 * UNKNOWN, when nothing matches.
 */
package com.belbelix.sdk.base;

import androidx.annotation.NonNull;

public enum CommandType {

  GET_CLIENT_AD,
  GET_SERVER_AD,
  SHOW_AD,
  UNKNOWN;

  public static CommandType parse(@NonNull String typeStr) {
    for (CommandType commandType : CommandType.values()) {
      if (commandType.name().equalsIgnoreCase(typeStr)) {
        return commandType;
      }
    }
    return null;
  }

}
