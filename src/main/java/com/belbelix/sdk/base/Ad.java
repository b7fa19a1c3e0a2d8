package com.belbelix.sdk.base;

import android.content.Context;
import androidx.annotation.NonNull;

/**
 * Basic ad interface.
 */
public interface Ad {

    /**
     * Returns the ad unit id the object was created with.
     *
     * @return ad unit id this object was created with.
     */
    @NonNull
    String getAdUnitId();

    /**
     * Returns the {@link android.content.Context} the object was created with.
     *
     * @return the {@link android.content.Context} the object was created with.
     */
    @NonNull
    Context getContext();

    /**
     * Check if Ad has been successfully loaded.
     *
     * @return <code>true</code> if Ad is ready to be displayed, <code>false</code> otherwise.
     */
    boolean isReady();

    /**
     * Starts the ad loading from the server.
     */
    void reloadAd();
}
