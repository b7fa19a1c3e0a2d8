/*
 * Contract for user data with an optional birthday, gender and interests. The has methods tell
 * whether each is set, and isEmpty is true when none is.
 */
package com.belbelix.sdk.user;

import com.belbelix.sdk.mediation.Gender;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

public interface UserDataInterface {
    Gender getGender();

    void setGender(Gender gender);

    Date getBirthday();

    void setBirthday(Date birthday);

    Set<String> getInterests();

    void setInterests(Collection<String> interests);

    boolean hasBirthday();

    boolean hasGender();

    boolean hasInterests();

    boolean isEmpty();
}
