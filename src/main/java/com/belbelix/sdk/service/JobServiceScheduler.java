/*
 * Submits a caller-prepared JobInfo to the system JobScheduler after forcing a 100 ms override
 * deadline, so the job runs almost immediately.
 */
package com.belbelix.sdk.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import androidx.annotation.Keep;

@Keep
public class JobServiceScheduler {

    private static final long MAX_EXECUTION_DELAY_MILLIS = 100;

    public static void scheduleJob(Context context, JobInfo.Builder builder) {
        // Replaces any deadline the caller set. The job runs within 100 ms even if its other
        // constraints are still unmet.
        builder.setOverrideDeadline(MAX_EXECUTION_DELAY_MILLIS);

        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

}
