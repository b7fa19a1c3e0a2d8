/*
 * Two online states, each carrying the Android string resource id that supplies its display text.
 */
package com.cysanex.windguru.data.user;

import com.cysanex.windguru.R;

public enum OnlineStatusEnum {
    OFFLINE(R.string.online_status_offline),
    ONLINE(R.string.online_status_online);

    public int stringId;

    OnlineStatusEnum(int stringId) {
        this.stringId = stringId;
    }

    public int getStringId() {
        return stringId;
    }
}
