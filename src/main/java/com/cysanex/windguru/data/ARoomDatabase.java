package com.cysanex.windguru.data;

import b.s.j;

import com.cysanex.windguru.data.wunderground.IWeatherStationsDao;

public abstract class ARoomDatabase extends j {
    public abstract IWeatherStationsDao weatherStationsDao();
}
