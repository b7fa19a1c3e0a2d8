/*
 * Packages a DataSource, a UserInfo, a SpotData, a forecast range in hours and a day format string
 * into a Callable<SpotData> task that an executor can run, with each constructor argument kept in
 * a public field.
 */
package com.cysanex.windguru.callable;

import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.UserInfo;

import java.util.concurrent.Callable;

public class ComputeAlertsCallable implements Callable<SpotData> {

    public DataSource dataSource;
    public final SpotData spotData;
    public final UserInfo userInfo;
    public final int forecastRangeInHours;
    /**
     * Like dataSource, this field is not final, so it can be reassigned after construction; the
     * other three fields cannot.
     */
    public String dayFormat;

    public ComputeAlertsCallable(DataSource dataSource, UserInfo userInfo, SpotData spotData, int forecastRangeInHours, String dayFormat) {
        this.dataSource = dataSource;
        this.spotData = spotData;
        this.userInfo = userInfo;
        this.forecastRangeInHours = forecastRangeInHours;
        this.dayFormat = dayFormat;
    }

    @Override
    public SpotData call() throws Exception {
        return null;
    }
}
