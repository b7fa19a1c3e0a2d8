/*
 * Configures an Apache DefaultHttpClient with an optional proxy, timeouts and HTTP/1.1 parameters,
 * choosing the scheme setup from the URL's protocol. Each instance records a stack trace at
 * creation; close shuts the connection manager down and clears that trace, and a finalizer logs
 * the trace when close was never called.
 */
package com.mobvista.msdk.base.common.net;

import android.os.Build;
import android.text.TextUtils;

import com.mobvista.msdk.base.utils.CommonLogUtil;

import java.security.KeyStore;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ProxyHttpClient extends DefaultHttpClient {
  private ProxyConfig proxyConfig;

  public static enum Protocol
  {
    HTTP, HTTPS;
  }

  /**
   * Captures the creating call stack for the leak report in finalize.
   */
  private RuntimeException creationTrace = new IllegalStateException("QihooHttpClient created and never closed");

  public ProxyHttpClient(Protocol protocol, String userAgent, int timeout, ProxyConfig config)
  {
    HttpParams params = getParams();
    this.proxyConfig = config;
    // A proxy route is set only when a host is configured; its port must parse as an integer or
    // construction throws.
    if (!TextUtils.isEmpty(this.proxyConfig.host))
      params.setParameter("http.route.default-proxy", new HttpHost(this.proxyConfig.host, Integer.parseInt(this.proxyConfig.port)));
    // The same value limits both connecting and waiting for data.
    params.setParameter("http.connection.timeout", Integer.valueOf(timeout));
    params.setParameter("http.socket.timeout", Integer.valueOf(timeout));
    params.setParameter("http.socket.buffer-size", Integer.valueOf(8192));
    
    params.setParameter("http.protocol.allow-circular-redirects",false);
    
    try {
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      
      HttpProtocolParams.setContentCharset(params, org.apache.http.protocol.HTTP.UTF_8);
    }
    catch (Throwable e)
    {
      CommonLogUtil.e("PPHttpClient", "setversion deprecated");
    }
    if (!TextUtils.isEmpty(userAgent))
      HttpProtocolParams.setUserAgent(params, userAgent);
    // HTTP keeps the scheme registry that DefaultHttpClient builds, since registerHttpScheme adds
    // nothing.
    if (protocol == Protocol.HTTP)
      registerHttpScheme();
    else if (protocol == Protocol.HTTPS)
      registerHttpsScheme();
  }

  @SuppressWarnings("deprecation")
public ProxyHttpClient(String url, int timeout, ProxyConfig config)
  {
    this(protocolFor(url), null, timeout, config);
  }

  @SuppressWarnings({ "deprecation", "deprecation", "deprecation" })
private void registerHttpScheme()
  {
  }

  /**
   * Registers the https scheme on port 443 with SSLSocketFactory.getSocketFactory(); any failure
   * is logged and the registry is left as it was.
   */
  private void registerHttpsScheme() {
    try {
      KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      keyStore.load(null, null);
      SchemeRegistry schemeRegistry = getConnectionManager().getSchemeRegistry();
      if (Build.VERSION.SDK_INT < 8) {
        CommonLogUtil.d("PPHttpClient", "system api level lower than API 8 FROYO");
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
      }
      else
      {
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
      }
    } catch (Exception e) {
      CommonLogUtil.e("PPHttpClient", "Exception", e);
    }
  }


  protected void finalize() throws Throwable{
    super.finalize();
    if (this.creationTrace != null)
      CommonLogUtil.e("PPHttpClient", "Leak found", this.creationTrace);
  }


  /**
   * Nulling the trace makes a second close a no-op and silences the finalizer.
   */
  public void close() {
    if (this.creationTrace != null)
      try {
        getConnectionManager().shutdown();
      }catch (Throwable e) {
        e.getStackTrace();
      }
    this.creationTrace = null;
  }


  /**
   * Turns off Expect: 100-continue; if building the parameters fails, null is returned after
   * logging.
   */
  protected HttpParams createHttpParams()
  {
    HttpParams params= null;
    try{
      params = super.createHttpParams();
      
      HttpProtocolParams.setUseExpectContinue(params, false);
    } catch (Throwable e) {
      CommonLogUtil.e("PPHttpClient", "createHttpParams  failed");
    }
    return params;
  }
  

  public static Protocol protocolFor(String url) {
    Protocol protocol = Protocol.HTTP;
    if (url.toLowerCase(Locale.US).startsWith("https"))
      protocol = Protocol.HTTPS;
    return protocol;
  }
}
