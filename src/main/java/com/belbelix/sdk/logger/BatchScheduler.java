/*
 * Ties the buffer to timed uploads. Each event goes into the buffer, and if no flush is pending, a
 * one-shot flush is scheduled intervalMillis later on the executor. The flush uploads batches
 * until less than one full batch remains. A builder made from an existing scheduler reuses its
 * executor, pending flush and buffer state.
 */
package com.belbelix.sdk.logger;

import android.text.TextUtils;

import com.belbelix.sdk.network.http.HttpClient;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class BatchScheduler {
    private final EventBuffer buffer;
    private final LogUploader uploader;

    private final ScheduledExecutorService executor;
    /**
     * This may be a flush scheduled by the scheduler this one was built from; while it is not
     * done, no new flush is scheduled here.
     */
    private ScheduledFuture pendingFlush;

    private final long intervalMillis;

    BatchScheduler(LogUploader uploader,
                   EventBuffer buffer,
                   ScheduledExecutorService executor,
                   ScheduledFuture pendingFlush,
                   long intervalMillis){
        this.buffer = buffer;
        this.uploader = uploader;
        this.executor = executor;
        this.pendingFlush = pendingFlush;
        this.intervalMillis = intervalMillis;
    }

    BatchSchedulerBuilder newBuilder() {
        return new BatchSchedulerBuilder(this);
    }

    /**
     * Synchronized so that two concurrent calls cannot both see no pending flush and schedule two.
     * With a 30000 ms interval, the first event schedules a flush at 30 s and later events only
     * queue until then.
     */
    synchronized void log(LogEvent event) {
        buffer.enqueue(event);
        if (pendingFlush == null || pendingFlush.isDone()) {
            pendingFlush = executor.schedule(new FlushTask(), intervalMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Always uploads at least once, then repeats while a full batch is queued. With batch 10 and
     * 25 queued, it uploads 10, then 10, and stops with 5 left, which wait until a later log call
     * schedules the next flush.
     */
    class FlushTask implements Runnable {
        @Override
        public void run() {
            do {
                uploader.upload(buffer.drainBatch());
            } while (buffer.isBatchReady());
        }
    }

    static class BatchSchedulerBuilder {
        private Integer batchSize;
        private EventBuffer.EventBufferBuilder bufferBuilder;
        private Long sendIntervalMillis;
        private ScheduledExecutorService executor;
        private ScheduledFuture pendingFlush;
        private String endpoint;

        BatchSchedulerBuilder() {
        }

        /**
         * Only buffer state, executor and pending flush carry over; endpoint, batch size and
         * interval must be set again before build().
         */
        BatchSchedulerBuilder(BatchScheduler batchScheduler) {
            this.bufferBuilder = batchScheduler.buffer.newBuilder();
            this.executor = batchScheduler.executor;
            this.pendingFlush = batchScheduler.pendingFlush;
        }

        BatchSchedulerBuilder setBatchSize(Integer batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        BatchSchedulerBuilder setSendIntervalMillis(Long sendIntervalMillis) {
            this.sendIntervalMillis = sendIntervalMillis;
            return this;
        }

        BatchSchedulerBuilder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        /**
         * Each build creates a new uploader and HTTP client. A single-thread executor is created
         * only when none was carried over.
         */
        BatchScheduler build() {
            if (TextUtils.isEmpty(endpoint) || batchSize == null || sendIntervalMillis == null) {
                throw new IllegalArgumentException("endpoint, batchSize and sendInterval should be set!");
            }
            LogUploader uploader = new LogUploader(new HttpClient(), endpoint);
            bufferBuilder = bufferBuilder == null ? new EventBuffer.EventBufferBuilder() : bufferBuilder;
            bufferBuilder = bufferBuilder.setBatchSize(batchSize);
            executor= executor == null ? Executors.newSingleThreadScheduledExecutor() : executor;
            return new BatchScheduler(uploader, bufferBuilder.build(), executor, pendingFlush, sendIntervalMillis);
        }
    }
}
