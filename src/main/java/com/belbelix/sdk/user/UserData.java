/*
 * Holds optional user targeting data: a birthday, a gender and a set of interests, each of which
 * may be unset. The birthday is copied on the way in and out, and it is rejected unless it is at
 * least a day old. Interests are replaced wholesale and exposed read-only.
 */
package com.belbelix.sdk.user;

import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.Gender;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * POJO for the user data
 */
public class UserData implements UserDataInterface {
    private Date birthday;
    private Gender gender;
    private Set<String> interests = new HashSet<>();

    public UserData() {

    }

    /**
     * Copies only the fields that are set, going through the setters, so the birthday is checked
     * again against the current time. userData must not be null.
     */
    public UserData(UserData userData) {
        if (userData.hasBirthday()) {
            setBirthday(userData.getBirthday());
        }
        if (userData.hasGender()) {
            setGender(userData.getGender());
        }
        if (userData.hasInterests()) {
            setInterests(userData.getInterests());
        }
    }

    // A birthday is valid only if it lies at least one day in the past
    private static boolean isValidBirthday(Date date) {
        // 86400000 ms is one day. A date 12 hours ago fails, and one 25 hours ago passes. Null is
        // always invalid.
        return (date != null) && (date.getTime() < new Date().getTime() - 86400000L);
    }

    @Override
    public Gender getGender() {
        return gender;
    }

    @Override
    public void setGender(Gender gender) {
        this.gender = gender;
    }

    @Override
    public Date getBirthday() {
        if (birthday != null) {
            // Returns a fresh Date, so a caller that mutates it cannot change the stored birthday.
            return new Date(birthday.getTime());
        }

        return null;
    }

    @Override
    public void setBirthday(Date birthday) {
        // Cleared first, so an invalid or null value erases any earlier birthday instead of
        // keeping it.
        this.birthday = null;
        if (isValidBirthday(birthday)) {
            this.birthday = new Date(birthday.getTime());
        } else {
            Logger.debug(String.format("Entered the wrong birthday=[%s]. The birthday should be before now.", birthday));
        }
    }

    @Override
    public Set<String> getInterests() {
        // A read-only view backed by the live set, so later setInterests calls show through a view
        // obtained earlier.
        return Collections.unmodifiableSet(interests);
    }

    @Override
    public void setInterests(Collection<String> interests) {
        // Replaces rather than merges. Null or empty input leaves no interests, and duplicate
        // strings collapse in the HashSet.
        this.interests.clear();
        if (interests != null) {
            this.interests.addAll(interests);
        }
    }

    @Override
    public boolean hasBirthday() {
        return birthday != null;
    }

    @Override
    public boolean hasGender() {
        return gender != null;
    }

    @Override
    public boolean hasInterests() {
        return !interests.isEmpty();
    }

    @Override
    public boolean isEmpty() {
        return birthday == null && gender == null && interests.isEmpty();
    }

    @Override
    public String toString() {
        return "UserData{" +
                ", birthday=" + birthday +
                ", gender=" + gender +
                ", interests=" + interests +
                '}';
    }
}
