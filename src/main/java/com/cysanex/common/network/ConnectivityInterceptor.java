/*
 * Stops the chain when NetworkUtils reports no connection for the stored Context by throwing
 * NoConnectionException; otherwise it hands a request built from the chain back to the chain and
 * returns the result.
 */
package com.cysanex.common.network;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class ConnectivityInterceptor implements Interceptor {

    private Context context;

    private ConnectivityInterceptor(Context context) {
        this.context = context;
    }

    public static final ConnectivityInterceptor create(Context context) {
        return new ConnectivityInterceptor(context);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        // The check runs before the chain is touched, so nothing is forwarded while offline.
        if (!NetworkUtils.isConnected(this.context)) {
            throw new NoConnectionException();
        }

        Request.Builder builder = chain.request().newBuilder();
        Request request = builder.build();
        return chain.proceed(request);
    }
}
