/*
 * Builds a header set from the incoming request with the configured name/value pair and Accept:
 * application/json added, attaches it to a builder taken from that request and forwards the result
 * along the chain.
 */
package com.cysanex.common.network;

import d.ab;
import d.ad;
import d.t;
import d.v;

import java.io.IOException;

public class HeaderInterceptor implements v {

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
    public ad intercept(v.a_2 chain) throws IOException {
        t headers = chain.a().c()
                .b()
                .a(this.headerName, this.headerValue)
                .a("Accept", "application/json")
                .a();
        ab.a_2 builder = chain.a().e();
        builder.a(headers);
        ab request = builder.a();
        return chain.a(request);
    }
}
