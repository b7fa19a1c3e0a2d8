package com.belbelix.sdk.nativeassets;

import android.app.Activity;
import androidx.annotation.NonNull;

/**
 * Interface for objects that can receive an activity reference.
 */

interface ActivityAttachable {

    /**
     * Attach activity.
     *
     * @param activity Activity to attach
     */
    void attachActivity(@NonNull Activity activity);
}
