/*
 * Lists the user's presence states; each carries the string resource id of its display label.
 */
package com.cysanex.windguru.data.user;

import com.cysanex.windguru.R;

public enum UserStatusEnum {
    NOT_SIGNED_IN(R.string.user_status_not_signed_in),
    ACTIVE(R.string.user_status_active),
    AWAY(R.string.user_status_away),
    HIDDEN(R.string.user_status_away);

    public int stringId;

    UserStatusEnum(int stringId) {
        this.stringId = stringId;
    }

    public int getStringId() {
        return stringId;
    }
}
