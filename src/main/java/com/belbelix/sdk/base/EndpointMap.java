/*
 * Holds a process-wide singleton map from keys to endpoint URLs plus a static handshake URL that
 * can be replaced at run time.
 */
package com.belbelix.sdk.base;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbelix.sdk.logger.Logger;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EndpointMap {

  public static final String ENDPOINT = "https://api.adnetwork.example";

  @Keep
  private static String handshakeURL = "https://api.adnetwork.example";

  private static final EndpointMap INSTANCE = new EndpointMap();

  private final Map<String, String> endpointMap = new ConcurrentHashMap<String, String>();

  private EndpointMap() {
  }

  public static EndpointMap getInstance() {
    return INSTANCE;
  }

  public static String getHandshakeUrl(){
    return handshakeURL;
  }

  /**
   * Writes handshakeURL through reflection, dropping one trailing slash, so "a/" is stored as "a";
   * a null url throws NullPointerException.
   */
  public static void setHandshakeUrl(String url) throws NoSuchFieldException, IllegalAccessException {
    Field f = EndpointMap.class.getDeclaredField("handshakeURL");
    f.setAccessible(true);
    f.set(null, url.endsWith("/") ? url.substring(0, url.length()-1) : url);
  }

  /**
   * Stored URLs always end with one slash: "a" becomes "a/" and "a/" stays. A null key or url is
   * logged and skipped, since ConcurrentHashMap rejects nulls.
   */
  public void putEndpoint(@NonNull String key, @NonNull String url) {
    if (key == null || url == null) {
      Logger.debug("Not correct values for endpoint");
    } else {
      endpointMap.put(key, url.endsWith("/") ? url : url + "/");
    }
  }

  /**
   * Returns null for an unknown key.
   */
  @Nullable
  public String getEndpoint(String key) {
    if (endpointMap.containsKey(key)) {
      return endpointMap.get(key);
    } else {
      return null;
    }
  }
}
