/*
 * Feeds requests to a RetryingHandler, which runs them on its looper thread and reports each
 * finished id to its completion listener.
 */
package com.belbelix.sdk.network;

import android.os.Looper;

/**
 * Manages request dispatching using {@link RetryingHandler}.
 */
public class RequestDispatcher {

    private final RetryingHandler handler;

    public RequestDispatcher(final RetryingHandler handler) {
        this.handler = handler;
    }

    /**
     * @param requestId The id of the request, passed back to the completion listener
     * @param request   The {@link Request} implementation containing all information and parameters
     */
    public void enqueue(final int requestId,
                        final Request request) {

        handler.sendMessage(handler.createMessage(requestId, request));
    }

    /**
     * Cancels all in queue requests
     */
    public void cancelAll() {
        // Drops every pending message, including retries already scheduled with a backoff delay.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Terminates the underlying thread
     */
    public void quit() {
        // Cleared first so that requests discarded when the looper quits produce no completion
        // callbacks.
        handler.setCompletionListener(null);
        final Looper looper = handler.getLooper();
        if (looper != null) {
            looper.quit();
        }
    }
}
