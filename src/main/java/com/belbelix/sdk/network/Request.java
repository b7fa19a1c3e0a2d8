/*
 * Base for parcelable background requests: post hands the request to RequestManager's queue, and
 * subclasses do the network work in execute, reporting failure as IOException.
 */
package com.belbelix.sdk.network;

import android.content.Context;
import android.os.Parcelable;

import com.belbelix.sdk.RequestManager;
import com.belbelix.sdk.network.http.HttpClient;

import java.io.IOException;

public abstract class Request implements Parcelable {

    public int numFailures;

    public void post(Context context) {
        RequestManager.enqueue(context, this);
    }

    public abstract void execute(Context context, HttpClient httpClient)
            throws IOException;
}
