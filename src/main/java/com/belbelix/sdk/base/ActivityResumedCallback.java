package com.belbelix.sdk.base;

/**
 * Base lifecycle callback for {@link Activity#onResume()}
 */
public interface ActivityResumedCallback {

    /**
     * Resume the ad if paused
     */
    void onActivityResumed();
}
