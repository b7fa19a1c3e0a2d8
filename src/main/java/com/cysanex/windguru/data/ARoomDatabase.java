/*
 * Declares the Room database that exposes the weather-station DAO to the rest of the app.
 */
package com.cysanex.windguru.data;

import androidx.room.RoomDatabase;

import com.cysanex.windguru.data.wunderground.IWeatherStationsDao;

public abstract class ARoomDatabase extends RoomDatabase {
    public abstract IWeatherStationsDao weatherStationsDao();
}
