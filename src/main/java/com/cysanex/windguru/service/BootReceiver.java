/*
 * Receives BOOT_COMPLETED and enqueues BootWorker, which restarts the my-forecast checks.
 */
package com.cysanex.windguru.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored; calling equals on the constant means an
        // intent without an action does not throw.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // The request is not unique, so each boot broadcast enqueues one more BootWorker run.
            WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(BootWorker.class).build());
        }
    }
}
