/*
 * Holds each ad unit's server settings in a process-wide map, with one instance per ad unit id
 * created on first request. set copies in a settings response and rebuilds the delay configuration
 * from the current values plus any server overrides. The other methods answer questions derived
 * from this state: do-not-disturb, handshake status, ad TTL, and the request timeout started after
 * an impression or click. Every time check uses SystemClock.elapsedRealtime, so wall-clock changes
 * do not affect them.
 */
package com.belbelix.sdk.base;

import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.json2view.DynamicLayoutTemplate;
import com.belbelix.sdk.mediation.ImpressionOptions;
import com.belbelix.sdk.nativead.StreamAdPositioning;
import com.belbelix.sdk.network.parsers.SettingsResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps {@link SettingsResponse} information for an ad unit
 */
public class AdUnitStorage {

    /**
     * Entries are never removed in this class, so an ad unit's storage lasts for the life of the
     * process.
     */
    private static final Map<String, AdUnitStorage> INSTANCES = new ConcurrentHashMap<>();

    private final AdType adType;

    @Nullable
    private DoNotDisturb doNotDisturb;
    /**
     * Package-private and non-null from construction; it holds the defaults until set applies
     * server values.
     */
    @NonNull
    DelayConfig delay;
    @Nullable
    private StreamAdPositioning streamAdPositioning;
    @Nullable
    private InFeedAdPoolSettings inFeedAdPoolSettings;
    /**
     * Starts as builder defaults and is replaced only when a settings response carries impression
     * options.
     */
    @NonNull
    private ImpressionOptions impressionOptions;
    @Nullable
    private Handshake handshake;
    @Nullable
    private RequestTimeout timeout;
    @Nullable
    private DynamicLayoutTemplate dynamicLayoutTemplate;

    private AdUnitStorage(final AdType adType) {
        this.adType = adType;
        // The defaults are zero impression and click timeouts, 30000 ms do-not-disturb windows,
        // and a TTL taken from the ad type.
        delay = new DelayConfig.DelayConfigBuilder().build(adType);
        impressionOptions = new ImpressionOptions.Builder().build();
    }

    /**
     * Does nothing for an unknown ad unit id instead of creating storage for it.
     */
    public static void resetHandshake(@NonNull String adUnitId) {
        AdUnitStorage unitStorage = INSTANCES.get(adUnitId);
        if (unitStorage != null) {
            unitStorage.resetHandshake();
        }
    }

    /**
     * Return {@link AdUnitStorage} for provided ad unit id
     *
     * @param adUnitId ad unit id
     * @return {@link AdUnitStorage}
     */
    @NonNull
    public static AdUnitStorage getInstance(@NonNull final String adUnitId, AdType adType) {
        // adType matters only the first time an id is seen; later calls return the existing
        // instance even if a different type is passed.
        AdUnitStorage adUnitStorage = INSTANCES.get(adUnitId);

        if (adUnitStorage == null) {
            synchronized (INSTANCES) {
                adUnitStorage = INSTANCES.get(adUnitId);
                if (adUnitStorage == null) {
                    adUnitStorage = new AdUnitStorage(adType);
                    INSTANCES.put(adUnitId, adUnitStorage);
                }
            }
        }

        return adUnitStorage;
    }

    /**
     * Reset for the next settings call
     *
     * @param settings to be copied
     */
    public void set(@NonNull SettingsResponse.Settings settings) {
        // These three fields are overwritten on every call, so a null value in the response clears
        // the previous one.
        doNotDisturb = settings.doNotDisturb;
        streamAdPositioning = settings.inFeed;
        inFeedAdPoolSettings = settings.inFeedAdPool;
        // Once a template exists, later responses do not replace it; only setDynamicLayoutTemplate
        // can change it.
        if (dynamicLayoutTemplate == null) {
            // parse dynamic layout template just once
            DynamicLayoutTemplate.Builder dynamicTemplateBuilder = new DynamicLayoutTemplate.Builder();

            dynamicLayoutTemplate = dynamicTemplateBuilder.addLayouts(settings.template)
                    .build();
        }

        // Starting from the current config keeps earlier values for TTL fields this response
        // leaves out.
        DelayConfig.DelayConfigBuilder delayConfigBuilder = delay.toBuilder();

        if (settings.adPool != null) {
            delayConfigBuilder.setTtl(settings.adPool.adUnitTtlMillis);
        }
        // When both pools are present, the in-feed TTL wins because it is applied second.
        if (settings.inFeedAdPool != null) {
            delayConfigBuilder.setTtl(settings.inFeedAdPool.adUnitTtlMillis);
        }

        // Cooldown values can be null, and null makes build fall back to defaults (0 or 30000 ms)
        // instead of keeping the previous value.
        if (settings.cooldown != null) {
            delayConfigBuilder
                    .setClickTimeout(settings.cooldown.clickTimeoutMillis)
                    .setImpressionTimeout(settings.cooldown.impressionTimeoutMillis)
                    .setDoNotDisturbEmpty(settings.cooldown.doNotDisturbEmptyMillis)
                    .setDoNotDisturbError(settings.cooldown.doNotDisturbErrorMillis);
        }
        this.delay = delayConfigBuilder.build(adType);
        if (settings.impressionOptions != null) {
            this.impressionOptions = settings.impressionOptions;
        }
    }

    public DynamicLayoutTemplate getDynamicLayoutTemplate() {
        return dynamicLayoutTemplate;
    }

    public void setDynamicLayoutTemplate(DynamicLayoutTemplate dynamicLayoutTemplate) {
        this.dynamicLayoutTemplate = dynamicLayoutTemplate;
    }

    @Nullable
    public InFeedAdPoolSettings getInFeedAdPoolSettings() {
        return inFeedAdPoolSettings;
    }

    /**
     * Reset/ Store handshake for ad unit
     *
     * @param handshake to be stored.
     */
    public void setHandshake(@Nullable Handshake handshake) {
        this.handshake = handshake;
    }

    /**
     * Returns the handshake key
     *
     * @return handshake key
     */
    @Nullable
    public String getHandshakeKey() {
        // Returns null when no handshake has been stored.
        return handshake == null ? null : handshake.getKey();
    }

    /**
     * Reset handshake
     */
    public void resetHandshake() {
        if (handshake != null) {
            handshake.reset();
        }
    }

    /**
     * Check if the handshake has expired
     *
     * @return <code>true</code> if the handshake has expired or has not been set yet
     */
    public boolean isHandshakeExpired() {
        // A missing handshake counts as expired here and as not valid in hasValidHandshake.
        return handshake == null || handshake.isExpired();
    }

    /**
     * Check if a valid handshake exists
     *
     * @return <code>true</code> if a valid handshake exists
     */
    public boolean hasValidHandshake() {
        return handshake != null && handshake.isValid();
    }

    /**
     * Check if Do Not Disturb is enabled for ad unit
     *
     * @return <code>true </code>if Do Not Disturb is enabled.
     */
    public boolean isDoNotDisturb() {
        // With no DoNotDisturb stored, the unit is never in do-not-disturb.
        return doNotDisturb != null && doNotDisturb.isActive();
    }

    /**
     * Set Do Not Disturb by empty ad response
     */
    public void setDoNotDisturbByEmptyResponse() {
        // Replaces any running window. The duration comes from the delay config: 30000 ms unless a
        // server cooldown changed it.
        doNotDisturb = new DoNotDisturb.DoNotDisturbBuilder()
                .setDurationMillis(delay.doNotDisturbEmptyMillis)
                .build();
    }

    /**
     * Set Do Not Disturb by error response
     */
    public void setDoNotDisturbByErrorResponse() {
        doNotDisturb = new DoNotDisturb.DoNotDisturbBuilder()
                .setDurationMillis(delay.doNotDisturbErrorMillis)
                .build();
    }

    @Nullable
    public StreamAdPositioning getStreamAdPositioning() {
        return streamAdPositioning;
    }

    @NonNull
    public ImpressionOptions getImpressionOptions() {
        return impressionOptions;
    }

    /**
     * Check if ad TTL has expired
     *
     * @param elapsedRealtime is the {@link SystemClock#elapsedRealtime()} time the ad was loaded at
     * @return {@code true} if expired {@code false} otherwise
     */
    public boolean isTtlExpired(final long elapsedRealtime) {
        // Example: with ttlMillis 60000, loaded at 10000 and now 75000, elapsed is 65000 > 60000,
        // so the ad is expired; elapsed exactly equal to the TTL is not. Math.max clamps a
        // negative elapsed time to zero.
        return delay.ttlMillis < Math.max(0, SystemClock.elapsedRealtime() - elapsedRealtime);
    }

    /**
     * Return true if timeout is elapsed
     *
     * @return expired {@code true} or {@code false} otherwise
     */
    boolean isRequestTimeoutElapsed() {
        // If no timeout was ever started, requests are allowed.
        return timeout == null || timeout.isExpired();
    }

    /**
     * Get remaining seconds of the request timeout
     *
     * @return remaining seconds
     */
    long getRequestTimeoutRemainingSeconds() {
        // Integer division truncates, so 2500 ms remaining reports 2 seconds.
        return timeout == null ? 0 : timeout.remainingMillis() / 1000;
    }

    /**
     * Start the request timeout after an impression. No {@link Ad}s will be loaded until it elapses
     */
    void startRequestTimeoutByImpression() {
        // Replaces any running timeout, so a click after an impression restarts the wait using the
        // click delay.
        timeout = new RequestTimeout(delay.impressionTimeoutMillis);
    }

    /**
     * Start the request timeout after a click. No {@link Ad}s will be loaded until it elapses
     */
    void startRequestTimeoutByClick() {
        timeout = new RequestTimeout(delay.clickTimeoutMillis);
    }

    /**
     * A fixed deadline on the elapsedRealtime clock, taken when the timeout is created.
     */
    @VisibleForTesting
    static class RequestTimeout {

        private final long deadlineMillis;

        RequestTimeout(final long timeMillis) {
            // Example: 5000 ms created at elapsed 100000 gives deadline 105000. A duration of 0
            // gives deadline 0, which is always expired, so a zero delay never throttles.
            this.deadlineMillis = timeMillis != 0 ? SystemClock.elapsedRealtime() + timeMillis : 0L;
        }

        boolean isExpired() {
            return deadlineMillis <= SystemClock.elapsedRealtime();
        }

        long remainingMillis() {
            // Never negative: an expired timeout reports 0 instead of a negative difference.
            return isExpired() ? 0 : deadlineMillis - SystemClock.elapsedRealtime();
        }
    }

    /**
     * Immutable snapshot of all delays in milliseconds; changes go through toBuilder and a fresh
     * build.
     */
    @VisibleForTesting
    static final class DelayConfig {
        final long impressionTimeoutMillis;
        final long clickTimeoutMillis;
        final long doNotDisturbEmptyMillis;
        final long doNotDisturbErrorMillis;
        final long ttlMillis;

        private DelayConfig(final long impressionTimeoutMillis,
                            final long clickTimeoutMillis,
                            final long doNotDisturbEmptyMillis,
                            final long doNotDisturbErrorMillis,
                            final long ttlMillis) {
            this.impressionTimeoutMillis = impressionTimeoutMillis;
            this.clickTimeoutMillis = clickTimeoutMillis;
            this.doNotDisturbEmptyMillis = doNotDisturbEmptyMillis;
            this.doNotDisturbErrorMillis = doNotDisturbErrorMillis;
            this.ttlMillis = ttlMillis;
        }

        DelayConfigBuilder toBuilder() {
            return new DelayConfigBuilder(this);
        }

        /**
         * Nullable Longs tell an unset value apart from an explicit 0, so build can apply defaults
         * only to unset fields.
         */
        public static class DelayConfigBuilder {

            @Nullable
            private Long impressionTimeoutMillis;
            @Nullable
            private Long clickTimeoutMillis;
            @Nullable
            private Long doNotDisturbErrorMillis;
            @Nullable
            private Long doNotDisturbEmptyMillis;
            @Nullable
            private Long ttlMillis;

            public DelayConfigBuilder() {
            }

            public DelayConfigBuilder(@NonNull final DelayConfig delayConfig) {
                this.impressionTimeoutMillis = delayConfig.impressionTimeoutMillis;
                this.clickTimeoutMillis = delayConfig.clickTimeoutMillis;
                this.doNotDisturbErrorMillis = delayConfig.doNotDisturbErrorMillis;
                this.doNotDisturbEmptyMillis = delayConfig.doNotDisturbEmptyMillis;
                this.ttlMillis = delayConfig.ttlMillis;
            }

            public DelayConfigBuilder setImpressionTimeout(@Nullable final Long impressionTimeoutMillis) {
                this.impressionTimeoutMillis = impressionTimeoutMillis;
                return this;
            }

            public DelayConfigBuilder setClickTimeout(@Nullable final Long clickTimeoutMillis) {
                this.clickTimeoutMillis = clickTimeoutMillis;
                return this;
            }

            public DelayConfigBuilder setDoNotDisturbError(@Nullable final Long doNotDisturbErrorMillis) {
                this.doNotDisturbErrorMillis = doNotDisturbErrorMillis;
                return this;
            }

            public DelayConfigBuilder setDoNotDisturbEmpty(@Nullable final Long doNotDisturbEmptyMillis) {
                this.doNotDisturbEmptyMillis = doNotDisturbEmptyMillis;
                return this;
            }

            DelayConfigBuilder setTtl(@Nullable final Long ttlMillis) {
                this.ttlMillis = ttlMillis;
                return this;
            }

            /**
             * Defaults are written back into the builder's own fields, so a builder reused after
             * build keeps them.
             */
            public DelayConfig build(@NonNull final AdType adType) {
                if (impressionTimeoutMillis == null) {
                    impressionTimeoutMillis = 0L;
                }
                if (clickTimeoutMillis == null) {
                    clickTimeoutMillis = 0L;
                }
                if (doNotDisturbEmptyMillis == null) {
                    doNotDisturbEmptyMillis = 30000L;
                }
                if (doNotDisturbErrorMillis == null) {
                    doNotDisturbErrorMillis = 30000L;
                }
                if (ttlMillis == null) {
                    // The TTL default depends on the ad type passed to build, not on any stored
                    // value.
                    ttlMillis = adType.ttlMillis();
                }
                return new DelayConfig(
                        impressionTimeoutMillis,
                        clickTimeoutMillis,
                        doNotDisturbEmptyMillis,
                        doNotDisturbErrorMillis,
                        ttlMillis
                );
            }
        }
    }
}
