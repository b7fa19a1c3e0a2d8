/*
 * Bundles what a mediated ad request needs (user profile, optional location, banner size and
 * server parameters) into an immutable object that can only be made through Builder. The builder
 * collects raw values. build() then fills in an empty parameter map, rejects a missing banner size
 * and turns the UserData into a UserProfile snapshot. Fields are public and final, so consumers
 * read them directly.
 */
package com.belbelix.sdk.mediation;

import android.location.Location;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbelix.sdk.user.UserData;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * Contains an ad request data to use when requesting a mediated ad.
 * <p>
 * {@link #location} is a location to be passed to an ad request. This can
 * be null, indicating that there is not suitable location information available.
 * <p>
 * {@link #bannerSize} is the banner size of the ad.
 */
public class AdRequestData {

    @NonNull
    public final UserProfile userProfile;

    @Nullable
    public final Location location;

    @NonNull
    public final BannerSize bannerSize;

    @NonNull
    public final Map<String, String> serverParameters;

    /**
     * Private so that the null default and the banner-size check in Builder.build() cannot be
     * skipped; the parameter map is stored as passed, without a copy.
     */
    private AdRequestData(@NonNull UserProfile userProfile,
                          @Nullable Location location,
                          @NonNull BannerSize bannerSize,
                          @NonNull Map<String, String> serverParameters) {
        this.userProfile = userProfile;
        this.location = location;
        this.bannerSize = bannerSize;
        this.serverParameters = serverParameters;
    }

    /**
     * Contains a user's profile data (birthday and gender). These data can be null,
     * indicating that there is not suitable data available.
     */
    public static final class UserProfile {
        @Nullable
        public final Date birthday;

        @Nullable
        public final Gender gender;

        private UserProfile(@Nullable Date birthday, @Nullable Gender gender) {
            // Copies the Date so later setTime calls on the caller's value cannot change this
            // profile; a null birthday stays null.
            this.birthday = null == birthday ? null : new Date(birthday.getTime());
            this.gender = gender;
        }

        /**
         * Create an instance of {@link UserProfile} based on the passed user data
         *
         * @param userData user data, or null
         * @return an instance of user profile
         */
        @NonNull
        public static UserProfile from(@Nullable UserData userData) {
            // A null UserData gives a profile with both fields null rather than a null profile, so
            // AdRequestData.userProfile, which is only set from here, is never null.
            return null == userData ? new UserProfile(null, null) :
                    new UserProfile(userData.getBirthday(), userData.getGender());
        }

    }

    /**
     * Mutable, unsynchronized collector; every setter accepts null and returns this for chaining,
     * and the same builder can be built again after more setters.
     */
    public static class Builder {

        private UserData userData;

        private Location location;

        private BannerSize bannerSize;

        private Map<String, String> serverParameters;

        /**
         * @param userData the user's profile to be used to {@link AdRequestData}
         * @return the current Builder
         */
        public Builder setUserProfile(@Nullable UserData userData) {
            this.userData = userData;
            return this;
        }

        /**
         * @param location the location to be used to {@link AdRequestData}
         * @return the current Builder
         */
        public Builder setLocation(@Nullable Location location) {
            this.location = location;
            return this;
        }

        /**
         * @param bannerSize the banner size to be used to {@link AdRequestData}
         * @return the current Builder
         */
        public Builder setBannerSize(@Nullable BannerSize bannerSize) {
            this.bannerSize = bannerSize;
            return this;
        }

        /**
         * @param serverParameters the server parameters to be used to {@link AdRequestData}
         * @return the current Builder
         */
        public Builder setServerParameters(@Nullable Map<String, String> serverParameters) {
            this.serverParameters = serverParameters;
            return this;
        }


        /**
         * Builds an AdRequestData object with the data set to this Builder instance.
         *
         * @return {@link AdRequestData} object with the data set to this Builder instance.
         * @throws InvalidConfigurationException in case of invalid build parameters
         */
        @NonNull
        public AdRequestData build() throws InvalidConfigurationException {

            // A missing map becomes the immutable empty map, so serverParameters is never null;
            // the assignment stays on the builder for later builds too.
            if (null == serverParameters) {
                serverParameters = Collections.emptyMap();
            }

            // Banner size is the only required value, and the exception message names the missing
            // field. Example: BannerSize.from(AdType.INTERSTITIAL) yields a size, while the null
            // that from() returns for other types ends here.
            if (bannerSize == null) {
                throw new InvalidConfigurationException("BannerSize");
            }

            return new AdRequestData(UserProfile.from(userData), location, bannerSize, serverParameters);
        }
    }

}
