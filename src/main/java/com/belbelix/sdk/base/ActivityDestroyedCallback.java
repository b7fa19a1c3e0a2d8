package com.belbelix.sdk.base;

/**
 * Base lifecycle callback for {@link Activity#onDestroy()}
 */
public interface ActivityDestroyedCallback {

    /**
     * Called when the activity is destroyed
     */
    void onActivityDestroyed();
}
