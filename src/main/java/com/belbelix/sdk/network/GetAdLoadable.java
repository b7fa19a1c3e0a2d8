/*
 * Wraps one GetAdCall so that a Loader can run it: load executes the call and keeps the parsed
 * response, which getResult returns. The cancel flag and the response are volatile, so threads
 * that cancel or read see the loading thread's writes.
 */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.network.parsers.GetAdResponse;

import java.io.IOException;

/**
 * Implementation of the {@link Loader.Loadable} interface, made specifically in order to be able
 * to load a {@link GetAdResponse} in the context of a {@link Loader}
 */
public class GetAdLoadable implements Loader.Loadable {

    private final Context context;

    private final GetAdCall call;

    private volatile boolean canceled;

    private volatile GetAdResponse response;

    /**
     * Constructor
     *
     * @param context The application context
     * @param call    The get ad call to be used for fetching the ad contents
     */
    public GetAdLoadable(Context context, GetAdCall call) {
        this.context = context;
        this.call = call;
    }

    public GetAdResponse getResult() {
        return response;
    }

    @Override
    public void cancelLoad() {
        canceled = true;
    }

    @Override
    public boolean isLoadCanceled() {
        return canceled;
    }

    @Override
    public void load() throws IOException, InterruptedException {
        // Exceptions from the call propagate and leave the previous response in place; the value
        // returned by execute is cast to GetAdResponse.
        response = (GetAdResponse) call.execute(context);
    }
}
