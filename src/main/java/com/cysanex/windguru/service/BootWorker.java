/*
 * Runs after boot: clears the cached last-notification state in the default shared preferences,
 * then schedules a single MyForecastWorker run DELAY_AFTER_BOOT_S seconds later through
 * WorkManager.
 */
package com.cysanex.windguru.service;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class BootWorker extends Worker {

    /**
     * 600 s, so the forecast check starts ten minutes after this worker runs.
     */
    public static final int DELAY_AFTER_BOOT_S = 600;
    public static final int DELAY_AFTER_BOOT_S_DEBUG = 10;

    public BootWorker(Context context, WorkerParameters workerParameters) {

        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result doWork() {

        Context context = getApplicationContext();

        if (context != null) {

            MyForecastWorker.eraseLastNotificationCache(PreferenceManager.getDefaultSharedPreferences(context));

            WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> builder = new OneTimeWorkRequest.Builder(MyForecastWorker.class);
            builder.setInitialDelay(DELAY_AFTER_BOOT_S, TimeUnit.SECONDS);

            OneTimeWorkRequest oneTimeWorkRequest = ((OneTimeWorkRequest.Builder) builder).build();

            WorkManager.getInstance().enqueue(oneTimeWorkRequest);

        } else {

            Log.e(BootWorker.class.getName(), "Retrieving application context returned null! Boot work canceled.");
        }

        // Success is reported even when the context is null, so WorkManager does not retry this
        // work.
        return ListenableWorker.Result.success();
    }

}
