/*
 * Stops the chain when NetworkUtils reports no connection for the stored Context by throwing
 * NoConnectionException; otherwise it hands a request built from the chain back to the chain and
 * returns the result.
 */
package com.cysanex.common.network;

import android.content.Context;

import d.ab;
import d.ad;
import d.v;

import java.io.IOException;

public class ConnectivityInterceptor implements v {

    private Context context;

    private ConnectivityInterceptor(Context context) {
        this.context = context;
    }

    public static final ConnectivityInterceptor create(Context context) {
        return new ConnectivityInterceptor(context);
    }

    @Override
    public ad intercept(v.a_2 chain) throws IOException {

        // The check runs before the chain is touched, so nothing is forwarded while offline.
        if (!NetworkUtils.isConnected(this.context)) {
            throw new NoConnectionException();
        }

        ab.a_2 builder = chain.a().e();
        ab request = builder.a();
        return chain.a(request);
    }
}
