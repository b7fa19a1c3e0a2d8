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

import d.ab;
import d.ad;
import d.af;
import d.b_2;
import d.e_2;
import d.n;
import d.y;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpFetcher extends BaseFetcher {

    final Context context;
    final y.a_2 builder;

    /**
     * Three durations, in seconds, are configured once here and are shared by every request this
     * instance makes.
     */
    public HttpFetcher(Context context) {
        this.context = context;
        this.builder = new y.a_2();
        builder.a(15L, TimeUnit.SECONDS);
        builder.b(15L, TimeUnit.SECONDS);
        builder.c(25L, TimeUnit.SECONDS);
    }

    @Override
    public void execute(String uri, final HttpExchange exchange, boolean reportErrors) throws AppException {

        // This local builder shadows the builder field; performRequest reaches the shared one
        // through this.builder.
        ab.a_2 builder = new ab.a_2();
        builder.a(uri);
        builder.a("X-Mashape-Key", "YOUR_MASHAPE_KEY");
        builder.a("Accept", "application/json");
        // When the caller supplies no type, the body is declared as application/xml.
        if (exchange.contentType == null) {
            builder.a("Content-Type", "application/xml");
        }
        else {
            builder.a("Content-Type", exchange.contentType);
        }

        this.performRequest(exchange, builder);
    }

    private void performRequest(final HttpExchange exchange, ab.a_2 builder) throws AppException {

        // Only when a username is set is a callback registered; it answers with an Authorization
        // value made from the exchange's username and password.
        if (exchange.username != null) {
            this.builder.a(new b_2() {
                @Override
                public ab a(af route, ad response) throws IOException {
                    String credential = n.a(exchange.username, exchange.password);
                    return response.a().e().a("Authorization", credential).a();
                }
            });
        }

        ab request = builder.a();
        e_2 call = this.builder.a().a(request);
        try {
            ad response = call.b();
            // The body stream is neither read nor closed here; it is handed to the caller through
            // exchange.stream.
            if (response != null) {
                exchange.statusCode = response.b();
                exchange.contentLength = response.g().b();
                exchange.stream = response.g().c();
            }
        }
        catch (IOException ioex) {
            Log.e(this.getClass().getName(), "Network error for " + request.a().toString() + "! " + ioex.toString());
            if (call != null) {
                call.c();
            }
            // The message is null but the cause is kept, so AppException does not apply its
            // fallback text.
            throw new AppException(ErrorType.SERVER, null, ioex);
        }
    }
}
