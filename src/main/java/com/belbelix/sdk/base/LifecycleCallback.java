/*
 * Combines the destroyed, paused and resumed activity callbacks into one type for lifecycle-aware
 * ads.
 */
package com.belbelix.sdk.base;

public interface LifecycleCallback extends ActivityDestroyedCallback,
    ActivityPausedCallback, ActivityResumedCallback {
}
