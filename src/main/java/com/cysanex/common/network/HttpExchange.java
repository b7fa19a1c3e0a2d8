/*
 * A mutable request/response record: callers set contentType and the credentials, and HttpFetcher
 * fills in statusCode, contentLength and stream.
 */
package com.cysanex.common.network;

import java.io.InputStream;

public class HttpExchange {
    public String contentType;
    public int statusCode;
    public long contentLength;
    public InputStream stream;
    public String username;
    public String password;
}
