/*
 * Holds a DataSource, a TideDataViewItem, an android.text.format.Time and the day window settings
 * (sunrise and sunset flags plus start and end hours) as a Callable<TideDataViewItem>. When run,
 * call() builds a midnight copy of the requested time, leaving the stored Time unchanged.
 */
package com.cysanex.windguru.callable;

import android.text.format.Time;

import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.tide.TideDataViewItem;

import java.util.concurrent.Callable;

public class FetchTidesCallable implements Callable<TideDataViewItem> {

    public final DataSource dataSource;
    public final TideDataViewItem tideDataViewItem;
    public final Time time;
    public final boolean startWithSunrise;
    public final boolean endWithSunset;
    public final int settingsStartHour;
    public final int settingsEndHour;

    public FetchTidesCallable(DataSource dataSource, TideDataViewItem tideDataViewItem, Time time, boolean startWithSunrise, boolean endWithSunset, int settingsStartHour, int settingsEndHour) {
        this.dataSource = dataSource;
        this.tideDataViewItem = tideDataViewItem;
        this.time = time;

        this.startWithSunrise = startWithSunrise;
        this.endWithSunset = endWithSunset;
        this.settingsStartHour = settingsStartHour;
        this.settingsEndHour = settingsEndHour;
    }

    @Override
    public TideDataViewItem call() throws Exception {
        // copy of the requested time moved to midnight
        Time time = new Time(this.time);
        // These three assignments change only the local copy, which shadows the field; this.time
        // still holds the caller's value. For example 14:35:10 on a date becomes 00:00:00 on the
        // same date.
        time.hour = 0;
        time.minute = 0;
        time.second = 0;
        // normalize recomputes the derived fields, such as weekday and day of year, from the
        // edited values; passing false keeps the existing isDst field in that calculation instead
        // of ignoring it.
        time.normalize(false);

        return null;
    }
}
