/*
 * Computes exponential retry delays and the one-hour cap that RetryingHandler checks before
 * rescheduling.
 */
package com.belbelix.sdk.network;

/**
 * Manages backoff for requests.
 */
final class RetryBackoff {

    /**
     * @param numFailures Current number of retries
     * @return Time in ms to retry request after
     */
    static long backoffDelay(final int numFailures) {
        // 1000 * 2^n ms: 0 gives 1000, 3 gives 8000, 12 gives 4,096,000.
        return (long) (1000 * Math.pow(2, numFailures));
    }

    /**
     * @param delayMs Time in ms to retry request in future
     * @return <code>false</code> if delay exceeds threshold, <code>true</code> otherwise.
     */
    static boolean isWithinRetryLimit(long delayMs) {
        return delayMs <= 3600 * 1000; // 1 hour
    }


}
