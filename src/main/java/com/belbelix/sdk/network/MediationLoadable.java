/*
 * Adapts a MediationCall to Loader.Loadable: load runs the call with the stored context and keeps
 * the MediationResponse for getResult.
 */
package com.belbelix.sdk.network;

import android.content.Context;

import com.belbelix.sdk.network.parsers.MediationResponse;

import java.io.IOException;

public class MediationLoadable implements Loader.Loadable {

	private final Context context;

	private final MediationCall call;

	/**
	 * Volatile so another thread sees the result once it is set; null until load finishes.
	 */
	private volatile MediationResponse result;

	public MediationResponse getResult() {
		return result;
	}

	private volatile boolean cancelled;

	public MediationLoadable(final Context context,
	                         final MediationCall call) {
		this.context = context;
		this.call = call;
	}

	@Override
	public void cancelLoad() {
		// Only records the request; load never checks the flag, which is read only through
		// isLoadCanceled.
		this.cancelled = true;
	}

	@Override
	public boolean isLoadCanceled() {
		return cancelled;
	}

	@Override
	public void load() throws IOException, InterruptedException {
		result = (MediationResponse) call.execute(context);
	}
}
