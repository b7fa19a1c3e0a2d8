/*
 * execute builds a request with fixed Accept and key headers and a Content-Type taken from the
 * exchange. performRequest then runs it through the shared builder field and copies the status,
 * length and body stream into the HttpExchange. An IOException is logged and rethrown as an
 * AppException of type SERVER.
 */
package com.cysanex.common.network;

import android.content.Context;
import android.util.Log;

import com.cysanex.common.model.AppException;
import com.cysanex.common.model.ErrorType;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpFetcher extends BaseFetcher {

    final Context context;
    final OkHttpClient.Builder builder;

    /**
     * Three durations, in seconds, are configured once here and are shared by every request this
     * instance makes.
     */
    public HttpFetcher(Context context) {
        this.context = context;
        this.builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(25L, TimeUnit.SECONDS);
    }

    @Override
    public void execute(String uri, final HttpExchange exchange, boolean reportErrors) throws AppException {

        // This local builder shadows the builder field; performRequest reaches the shared one
        // through this.builder.
        Request.Builder builder = new Request.Builder();
        builder.url(uri);
        builder.header("X-Mashape-Key", "YOUR_MASHAPE_KEY");
        builder.header("Accept", "application/json");
        // When the caller supplies no type, the body is declared as application/xml.
        if (exchange.contentType == null) {
            builder.header("Content-Type", "application/xml");
        }
        else {
            builder.header("Content-Type", exchange.contentType);
        }

        this.performRequest(exchange, builder);
    }

    private void performRequest(final HttpExchange exchange, Request.Builder builder) throws AppException {

        // Only when a username is set is a callback registered; it answers with an Authorization
        // value made from the exchange's username and password.
        OkHttpClient.Builder clientBuilder = this.builder.build().newBuilder();
        if (exchange.username != null) {
            clientBuilder.authenticator(new Authenticator() {
                @Override
                public Request authenticate(Route route, Response response) throws IOException {
                    String credential = Credentials.basic(exchange.username, exchange.password);
                    if (credential.equals(response.request().header("Authorization"))) {
                        return null;
                    }
                    return response.request().newBuilder().header("Authorization", credential).build();
                }
            });
        }

        Request request = builder.build();
        Call call = clientBuilder.build().newCall(request);
        try {
            Response response = call.execute();
            // The body stream is neither read nor closed here; it is handed to the caller through
            // exchange.stream.
            if (response != null) {
                exchange.statusCode = response.code();
                exchange.contentLength = response.body().contentLength();
                exchange.stream = response.body().byteStream();
            }
        }
        catch (IOException ioex) {
            Log.e(this.getClass().getName(), "Network error for " + request.url().toString() + "! " + ioex.toString());
            if (call != null) {
                call.cancel();
            }
            // The message is null but the cause is kept, so AppException does not apply its
            // fallback text.
            throw new AppException(ErrorType.SERVER, null, ioex);
        }
    }
}
