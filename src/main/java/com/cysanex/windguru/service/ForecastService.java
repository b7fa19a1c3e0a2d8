/*
 * Handles forecast intents on IntentService's worker thread, reading a spot id and a
 * comma-separated model list, then matching the action against two request strings.
 */
package com.cysanex.windguru.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * {@link IntentService} subclass for handling asynchronous task requests in a
 * service on a separate handler thread.
 */
public class ForecastService extends IntentService {

	public ForecastService() {
		// IntentService uses this name for the worker thread it creates.
		super("ForecastService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final String action = intent.getAction();
		
		// Gives -1 when the intent has no spot id extra.
		final int spotId = intent.getIntExtra("com.cysanex.windguru.serivce.ForecastService.SpotId", -1);
		final String modelString = intent.getStringExtra("com.cysanex.windguru.serivce.ForecastService.ModelIds");
		// For example, "3,7" yields two entries.
		final String[] models = modelString.split(",");
		
		// Calling equals on the constant means a null action reaches the else branch instead of
		// throwing.
		if ("com.cysanex.windguru.serivce.ForecastService.UPDATE_REQUEST".equals(action)) {
			
		} else {
			if ("com.cysanex.windguru.serivce.ForecastService.UPDATE_AND_ALERT_REQUEST".equals(action)) {

			}
		}
	}

}
