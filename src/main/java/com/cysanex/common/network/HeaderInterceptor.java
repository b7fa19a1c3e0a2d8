/*
 * Builds a header set from the incoming request with the configured name/value pair and Accept:
 * application/json added, attaches it to a builder taken from that request and forwards the result
 * along the chain.
 */
package com.cysanex.common.network;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {

    final String headerName;
    final String headerValue;

    private HeaderInterceptor(String headerName, String headerValue) {
        this.headerName = headerName;
        this.headerValue = headerValue;
    }

    /**
     * The constructor is private, so instances come only from this factory, and both strings stay
     * fixed for the interceptor's lifetime.
     */
    public static final HeaderInterceptor create(String headerName, String headerValue) {
        return new HeaderInterceptor(headerName, headerValue);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Headers headers = chain.request().headers()
                .newBuilder()
                .add(this.headerName, this.headerValue)
                .add("Accept", "application/json")
                .build();
        Request.Builder builder = chain.request().newBuilder();
        builder.headers(headers);
        Request request = builder.build();
        return chain.proceed(request);
    }
}
