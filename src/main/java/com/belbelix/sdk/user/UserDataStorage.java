/*
 * A process-wide singleton owning the one shared UserData. Each setter forwards to it and then
 * logs the whole updated state at debug level.
 */
package com.belbelix.sdk.user;

import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.Gender;

import java.util.Collection;
import java.util.Date;

public class UserDataStorage {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final UserDataStorage instance = new UserDataStorage();
    private final UserData userData;

    private UserDataStorage() {
        this.userData = new UserData();
    }

    public static UserDataStorage getInstance() {
        return instance;
    }

    /**
     * Returns the live shared object, not a copy. Changes made directly through it skip the update
     * log.
     */
    public UserData getUserData() {
        return userData;
    }

    public void setUserBirthday(Date birthday) {
        userData.setBirthday(birthday);
        logUpdate();
    }

    public void setUserGender(Gender gender) {
        userData.setGender(gender);
        logUpdate();
    }

    public void setUserInterests(Collection<String> interests) {
        userData.setInterests(interests);
        logUpdate();
    }

    private void logUpdate() {
        Logger.debug("User data updated. " + userData);
    }
}
