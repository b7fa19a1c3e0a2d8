/*
 * The remote logging path. It filters by its own threshold, builds a LogEvent with injected
 * metadata, marker pairs and any stack trace, and hands the event to the batch scheduler. The
 * builder can start from an existing channel to keep its scheduler state and meta injector.
 */
package com.belbelix.sdk.logger;

class RemoteChannel extends BaseLogger {
    private final MetaInjector metaInjector;
    private final BatchScheduler scheduler;

    RemoteChannel(LogLevel level, MetaInjector metaInjector, BatchScheduler scheduler) {
        super(level);
        this.metaInjector = metaInjector;
        this.scheduler = scheduler;
    }

    void log(LogLevel level, String message, Throwable t, String... marker) {
        // There is no logcat override here. With threshold INFO, WARN passes and DEBUG is dropped,
        // and PRIVATE passes only when the threshold is PRIVATE.
        if (level.ordinal() >= this.level.ordinal()) {
            final LogEvent event = new LogEvent(level.toString(), message);

            if (metaInjector != null) {
                metaInjector.injectMeta(event);
            }
            // Markers are added after the injected meta, so a marker key such as "uuid" replaces
            // the injected value, and the stack trace is added last.
            event.addExtraMeta(marker);
            event.addThrowableMeta(t);
            scheduler.log(event);
        }
    }

    RemoteChannelBuilder newBuilder() {
        return new RemoteChannelBuilder(this);
    }

    public static class RemoteChannelBuilder {
        private LogLevel level;
        private MetaInjector metaInjector;
        private BatchScheduler.BatchSchedulerBuilder schedulerBuilder;
        private Integer batchSize;
        private Long sendIntervalMillis;
        private String endpoint;

        public RemoteChannelBuilder() {
        }

        /**
         * The level is not copied, so it must be set again or build() returns null.
         */
        public RemoteChannelBuilder(RemoteChannel remoteChannel) {
            this.schedulerBuilder = remoteChannel.scheduler.newBuilder();
            this.metaInjector = remoteChannel.metaInjector;
        }

        RemoteChannelBuilder setLevel(LogLevel level) {
            this.level = level;
            return this;
        }

        RemoteChannelBuilder setMetaInjector(MetaInjector metaInjector) {
            this.metaInjector = metaInjector;
            return this;
        }

        RemoteChannelBuilder setBatchSize(Integer batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        RemoteChannelBuilder setSendIntervalMillis(Long sendIntervalMillis) {
            this.sendIntervalMillis = sendIntervalMillis;
            return this;
        }

        RemoteChannelBuilder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        /**
         * A missing level yields null rather than an exception. A missing endpoint, batch size or
         * interval throws IllegalArgumentException from the scheduler builder.
         */
        public RemoteChannel build() {
            if (this.level == null) {
                return null;
            }
            this.schedulerBuilder = this.schedulerBuilder == null ? new BatchScheduler.BatchSchedulerBuilder() : this.schedulerBuilder;
            this.schedulerBuilder = this.schedulerBuilder.setBatchSize(batchSize).setEndpoint(endpoint).setSendIntervalMillis(sendIntervalMillis);
            return new RemoteChannel(level, metaInjector, this.schedulerBuilder.build());
        }
    }
}
