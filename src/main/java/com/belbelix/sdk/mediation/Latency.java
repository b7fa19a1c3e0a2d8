/*
 * Holds two optional durations in milliseconds, a client latency and a CDN latency, and carries
 * them across Parcels and into JSON. Builder measures each duration with elapsedRealtime between a
 * start call and a stop call. apply() merges another Latency over this one by copying through a
 * Builder. A null field means no measurement; in a Parcel it is written as -1.
 */
package com.belbelix.sdk.mediation;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains performance metrics
 */
public class Latency implements Parcelable{

    @NonNull
    public static final Creator<Latency> CREATOR = new LatencyCreator();

    @Nullable
    private final Long clientLatency;

    @Nullable
    private final Long cdnLatency;

    /**
     * Zero for both, unlike the builder, which leaves unmeasured values null.
     */
    Latency() {
        this(0L, 0L);
    }

    Latency(@Nullable Long clientLatency, @Nullable Long cdnLatency) {
        this.clientLatency = clientLatency;
        this.cdnLatency = cdnLatency;
    }

    private @Nullable static Long readNullableLong(Parcel in) {
        final long value = in.readLong();
        // Reverses writeToParcel's encoding: -1 reads back as null, any other value as itself.
        return -1 == value ? null : value;
    }

    /**
     * Must read in the same order writeToParcel writes: client, then CDN.
     */
    private Latency(Parcel in) {
        this.clientLatency = readNullableLong(in);
        this.cdnLatency = readNullableLong(in);
    }

    @NonNull
    public Builder newBuilder() {
        return new Builder(this);
    }

    @NonNull
    public JSONObject asJson() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // JSONObject.put with a null value removes the key, so an unmeasured latency is absent
        // from the JSON rather than null.
        jsonObject.put("client", clientLatency);
        jsonObject.put("cdn", cdnLatency);
        return jsonObject;
    }

    /**
     * Returns a new Latency instance by applying the latency param to the current object
     * Non-null values from latency have priority over the current object
     *
     * @param latency a Latency instance
     * @return a new Latency instance
     */
    @NonNull
    public Latency apply(@Nullable Latency latency) {
        // The copy starts from this object's values and is overwritten field by field. Example:
        // this {client 120, cdn null} with {client null, cdn 40} gives {client 120, cdn 40}.
        final Builder builder = newBuilder();

        if (null != latency) {
            if (null != latency.clientLatency) {
                builder.clientLatency = latency.clientLatency;
            }
            if (null != latency.cdnLatency) {
                builder.cdnLatency = latency.cdnLatency;
            }
        }

        return builder.build();
    }

    // Parcelable methods
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel long cannot hold null, so -1 stands in for it and readNullableLong maps it
        // back.
        dest.writeLong(clientLatency == null ? -1L : clientLatency);
        dest.writeLong(cdnLatency == null ? -1L : cdnLatency);
    }

    private static class LatencyCreator implements Parcelable.Creator<Latency> {

        @Override
        public Latency createFromParcel(Parcel source) {
            return readLatency(source);
        }

        @Override
        public Latency[] newArray(int size) {
            return newLatencyArray(size);
        }

        @NonNull
        public Latency readLatency(@NonNull Parcel source) {
            return new Latency(source);
        }

        @NonNull
        public Latency[] newLatencyArray(int size) {
            return new Latency[size];
        }
    }

    public static class Builder {

        /**
         * A non-null start time means a measurement is in progress.
         */
        @Nullable
        private Long cdnStartTime;

        @Nullable
        private Long cdnLatency;

        @Nullable
        private Long clientStartTime;

        @Nullable
        private Long clientLatency;

        public Builder() {
        }

        private Builder(@NonNull Latency latency) {
            clientLatency = latency.clientLatency;
            cdnLatency = latency.cdnLatency;
        }

        /**
         * Starts measuring the client latency
         *
         * @return the current builder
         */
        @NonNull
        public Builder startClientMeasure() {
            clientStartTime = SystemClock.elapsedRealtime();
            return this;
        }

        /**
         * Stops measuring and sets the client latency
         *
         * @return the current builder
         */
        @NonNull
        public Builder stopClientMeasure() {
            // Without a prior start, this sets clientLatency to null and discards any copied or
            // earlier value. The start is cleared, so a second stop also gives null.
            clientLatency = null == clientStartTime ? null : SystemClock.elapsedRealtime() - clientStartTime;
            clientStartTime = null;
            return this;
        }

        /**
         * Starts measuring the CDN latency
         *
         * @return the current builder
         */
        @NonNull
        public Builder startCdnMeasure() {
            cdnStartTime = SystemClock.elapsedRealtime();
            return this;
        }

        /**
         * Stops measuring and sets the cdn latency
         *
         * @return the current builder
         */
        @NonNull
        public Builder stopCdnMeasure() {
            cdnLatency = null == cdnStartTime ? null : SystemClock.elapsedRealtime() - cdnStartTime;
            cdnStartTime = null;
            return this;
        }

        /**
         * @return a new instance of latency, if any valid time or value passed
         * otherwise null
         */
        @Nullable
        public Latency build() {
            // A measurement still running is closed at build time: a start at 1000 ms and a build
            // at 1250 ms gives 250. The start time is kept, so a later build measures again from
            // the same start.
            if (null == clientLatency && null != clientStartTime) {
                clientLatency = SystemClock.elapsedRealtime() - clientStartTime;
            }
            if (null == cdnLatency && null != cdnStartTime) {
                cdnLatency = SystemClock.elapsedRealtime() - cdnStartTime;
            }

            // Returns null only when neither latency was set or started.
            if (null == clientLatency && null == cdnLatency) {
                return null;
            }

            return new Latency(clientLatency, cdnLatency);
        }
    }

}
