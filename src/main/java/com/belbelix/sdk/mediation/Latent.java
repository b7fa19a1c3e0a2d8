/*
 * Exposes an optional Latency measurement for an object.
 */
package com.belbelix.sdk.mediation;

import androidx.annotation.Nullable;

/**
 * Represents a latency
 */
public interface Latent {
    @Nullable
    Latency getLatency();
}
