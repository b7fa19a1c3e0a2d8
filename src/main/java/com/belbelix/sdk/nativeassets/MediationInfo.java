/*
 * Immutable value describing a mediation network by platform name, SDK version and adapter
 * version, each of which may be null. Instances come only from the nested Builder and are compared
 * by value, so a NativeAssetsConfig that carries one can be matched against another config holding
 * equal strings.
 */
package com.belbelix.sdk.nativeassets;

import androidx.annotation.Nullable;

/**
 * Holds the platform, SDK version and adapter version of a mediation network.
 */
public class MediationInfo {

    @Nullable
    private final String platform;

    @Nullable
    private final String sdkVersion;

    @Nullable
    private final String adapterVersion;


    /**
     * Private so the Builder is the only way to create an instance; any of the three values may be
     * null.
     */
    private MediationInfo(
            @Nullable final String platform,
            @Nullable final String sdkVersion,
            @Nullable final String adapterVersion) {
        this.platform = platform;
        this.sdkVersion = sdkVersion;
        this.adapterVersion = adapterVersion;
    }


    @Override
    public int hashCode() {
        // Null fields contribute 0, so an instance with all three fields null hashes to 0,
        // consistent with equals treating two all-null instances as equal.
        int result = platform != null ? platform.hashCode() : 0;
        result = 31 * result + (sdkVersion != null ? sdkVersion.hashCode() : 0);
        result = 31 * result + (adapterVersion != null ? adapterVersion.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MediationInfo that = (MediationInfo) o;

        // Each field is compared null-safely: null matches only null, otherwise String.equals
        // decides; the first mismatch returns false.
        if (platform != null ? !platform.equals(that.platform) : that.platform != null) {
            return false;
        }
        if (sdkVersion != null ? !sdkVersion.equals(that.sdkVersion) : that.sdkVersion != null) {
            return false;
        }
        return adapterVersion == null ?
                that.adapterVersion == null : adapterVersion.equals(that.adapterVersion);
    }


    /**
     * Fields left unset stay null; build can be called repeatedly and each call returns a new
     * MediationInfo with the values set so far, so later setter calls don't change instances
     * already built.
     */
    public static class Builder {
        @Nullable
        private String platform;
        @Nullable
        private String sdkVersion;
        @Nullable
        private String adapterVersion;

        /**
         * Specify the version of the SDK we are working with
         *
         * @param sdkVersion a string reflecting the sdk version
         * @return this Builder
         */
        public Builder setSdkVersion(@Nullable final String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        /**
         * The platform we are using to load the assets
         *
         * @param platform a string reflecting the name of the platform
         * @return this Builder
         */
        public Builder setPlatform(@Nullable final String platform) {
            this.platform = platform;
            return this;
        }

        /**
         * Specify the version of the adapter we are working with if any
         *
         * @param adapterVersion a string reflecting the adapter version
         * @return this Builder
         */
        public Builder setAdapterVersion(@Nullable final String adapterVersion) {
            this.adapterVersion = adapterVersion;
            return this;
        }

        /**
         * Builds a {@link MediationInfo} object
         *
         * @return Fresh instance of {@link MediationInfo}
         */
        public MediationInfo build() {
            return new MediationInfo(platform, sdkVersion, adapterVersion);
        }
    }
}
