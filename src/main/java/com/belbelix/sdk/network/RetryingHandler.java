/*
 * Runs queued Request objects on the handler's looper thread and retries failed ones with
 * exponential backoff. Each message carries a request in obj and its id in arg1. handleMessage
 * executes the request; on an IOException it re-posts the same request after a delay from
 * RetryBackoff, otherwise it reports the id to the CompletionListener.
 */
package com.belbelix.sdk.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.network.http.HttpClient;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class RetryingHandler extends Handler {

	public interface CompletionListener {
		void onComplete(int requestId);
	}

	/**
	 * Weak so that queued or delayed requests do not keep the context alive.
	 */
	private final WeakReference<Context> contextRef;

	private final HttpClient client;

	private CompletionListener listener;

	public RetryingHandler(final Context context, final Looper looper, final HttpClient client) {
		super(looper);
		this.contextRef = new WeakReference<Context>(context);
		this.client = client;
	}

	@Override
	public void handleMessage(final Message msg) {
		final Context context = contextRef.get();
		if (context == null) {
			Logger.error("Failed to send network request. Context reference is cleared");
			// Returns before the try block, so the listener is told about this request here.
			if (listener != null) {
				listener.onComplete(msg.arg1);
			}
			return;
		}

		boolean reschedule = false;
		try {
			final Request request = (Request) msg.obj;
			if (request == null) {
				return;
			}
			try {
				if (request.numFailures > 0) {
					Logger.debug(request.numFailures + " attempt to resend request");
				}
				request.execute(context, client);
			} catch (final ServerException e) {
				Logger.error(e.getMessage());
			} catch (final IOException e) {
				Logger.error("Failed to send network request", e);
				// The delay doubles with each failure, starting at 1s. After retries at 1s through
				// 2048s, the 13th failure computes 4096s, which exceeds the one-hour limit, so the
				// request completes.
				final long backoffDelay = RetryBackoff.backoffDelay(request.numFailures);
				Logger.debug("Next attempt will be in " + (backoffDelay / 1000) + " seconds");
				if (RetryBackoff.isWithinRetryLimit(backoffDelay)) {
					request.numFailures++;
					sendMessageDelayed(createMessage(msg.arg1, request), backoffDelay);
					// Suppresses onComplete, since the request is still pending.
					reschedule = true;
				}
			}
		} finally {
			if (!reschedule && listener != null) {
				listener.onComplete(msg.arg1);
			}
		}
	}

	public void setCompletionListener(final CompletionListener completionListener) {
		this.listener = completionListener;
	}

	public Message createMessage(final int requestId, final Request request) {
		final Message message = obtainMessage();
		message.arg1 = requestId;
		message.obj = request;

		return message;
	}
}
