/*
 * Runs once after the device boots, as queued JobIntentService work: it clears the stored
 * last-notification cache in the default shared preferences, then schedules the forecast worker to
 * run ten minutes later.
 */
package com.cysanex.windguru.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.util.concurrent.TimeUnit;

public class BootService extends JobIntentService {
    /**
     * The job id identifies this service's work queue and must not clash with other
     * JobIntentService ids in the app.
     */
    private static final int JOB_ID = 2;
    private static final int DELAY_AFTER_BOOT_MS = 10 * 60 * 1000;
    private static final int DELAY_AFTER_BOOT_MS_DEBUG = 10 * 1000;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, BootService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Context context = getApplicationContext();
        if (context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The cache is cleared before the worker is scheduled, so the first check after boot
            // does not compare against notifications from before the restart.
            MyForecastWorker.eraseLastNotificationCache(sharedPreferences);

            MyForecastWorker.startMyForecastWorkerDelayed(DELAY_AFTER_BOOT_MS, TimeUnit.MILLISECONDS);
        } else {
            Log.e(this.getClass().getName(), "Retrieving application context returned null! Boot work canceled.");
        }
    }
}
