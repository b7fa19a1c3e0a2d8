/*
 * Holds a DataSource, a UserInfo and a wipeIfSucceed flag as a Callable<UserInfo> task for an
 * executor.
 */
package com.cysanex.windguru.callable;

import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.user.UserInfo;

import java.util.concurrent.Callable;

public class FetchUserInfoCallable implements Callable<UserInfo> {

    public final DataSource dataSource;
    public final UserInfo userInfo;
    /**
     * Unlike the other two fields this flag is not final, so callers can change it after the task
     * is built.
     */
    public boolean wipeIfSucceed;

    public FetchUserInfoCallable(DataSource dataSource, UserInfo userInfo, boolean wipeIfSucceed) {
        this.dataSource = dataSource;
        this.userInfo = userInfo;

        this.wipeIfSucceed = wipeIfSucceed;
    }

    @Override
    public UserInfo call() throws Exception {
        return null;
    }
}
