/*
 * Exposes an optional Latency measurement for an object.
 */
package com.belbelix.sdk.mediation;

import android.support.annotation.Nullable;

/**
 * Represents a latency
 */
public interface Latent {
    @Nullable
    Latency getLatency();
}
