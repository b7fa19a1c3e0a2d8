package com.belbelix.sdk.base;

/**
 * Base lifecycle callback for {@link Activity#onPause()}
 */
public interface ActivityPausedCallback {

    /**
     * Clean up transient resources while app enters background.
     */
    void onActivityPaused();
}
