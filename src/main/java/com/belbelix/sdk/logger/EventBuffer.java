/*
 * A bounded queue of pending events plus a batch size. The scheduler enqueues events and a flush
 * drains up to one batch at a time. The builder rebuilds the buffer on a settings change and keeps
 * the existing queue whenever the batch size stays the same.
 */
package com.belbelix.sdk.logger;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class EventBuffer {
    private final int batchSize;
    final BlockingQueue<LogEvent> queue;

    EventBuffer(BlockingQueue<LogEvent> queue, int batchSize) {
        this.queue = queue;
        this.batchSize = batchSize;
    }

    synchronized List<LogEvent> drainBatch() {
        List<LogEvent> batch = new LinkedList<>();
        // Takes at most batchSize events and may return an empty list.
        queue.drainTo(batch, batchSize);
        return batch;
    }

    synchronized boolean enqueue(LogEvent event) {
        // offer returns false without waiting when the queue is full, at batchSize × 10 entries,
        // and the event is not stored.
        return queue.offer(event);
    }

    boolean isBatchReady() {
        return queue.size() >= batchSize;
    }

    EventBufferBuilder newBuilder() {
        return new EventBufferBuilder(this);
    }

    static class EventBufferBuilder {
        private BlockingQueue<LogEvent> queue;
        private Integer batchSize;
        private int previousBatchSize;

        private Integer capacityFactor;

        EventBufferBuilder() {
        }

        EventBufferBuilder(EventBuffer eventBuffer) {
            this.previousBatchSize = eventBuffer.batchSize;
            this.queue = eventBuffer.queue;
        }

        /**
         * A new queue is made only when there was none or the batch size changed. On a change, up
         * to newCapacity events move across and any excess stays in the old queue. For example,
         * batch 5→2 gives capacity 20, so at most 20 events move.
         */
        private BlockingQueue<LogEvent> resizeQueue(int newCapacity, int batchSize) {
            if (queue == null) {
                return new LinkedBlockingQueue<>(newCapacity);
            } else {
                if (previousBatchSize != batchSize) {
                    BlockingQueue<LogEvent> temp = new LinkedBlockingQueue<>(newCapacity);
                    queue.drainTo(temp, newCapacity);
                    return temp;
                } else {
                    return queue;
                }
            }
        }

        EventBufferBuilder setBatchSize(Integer batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        EventBuffer build() {
            if (batchSize == null) {
                throw new IllegalArgumentException("batchSize should be set!");
            }
            // No setter exists for capacityFactor, so it is always 10; batch size 5 gives a queue
            // of 50.
            if (capacityFactor == null) {
                capacityFactor = 10;
            }

            int newCapacity = batchSize * capacityFactor;
            BlockingQueue<LogEvent> queue = resizeQueue(newCapacity, batchSize);
            return new EventBuffer(queue, batchSize);
        }
    }
}
