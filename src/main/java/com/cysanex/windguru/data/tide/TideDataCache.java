/*
 * Caches tide data in SQLite through the shared DbAdapter, in three tables: the tide stations near
 * each spot, one row of low/high tide, sun and moon times per station and day, and '|'-joined raw
 * samples used to redraw a tide graph. Every method opens the adapter, works through its db field,
 * and closes it again, and most writes run inside a transaction. populateTideData first reads the
 * day's info row and from it works out the graph's start and end. It then looks up the raw row by
 * that start time, so insertTideRawData must be given the same start. removeTides drops station
 * rows and then clears that station's info and raw rows through removeTideDataAndRawDataBefore.
 */
package com.cysanex.windguru.data.tide;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.format.Time;

import com.cysanex.windguru.data.DbAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TideDataCache {

    /**
     * Tides holds one row per (spot, station name) pair, enforced by the composite primary key, so
     * one station can be listed under many spots with a different distance for each.
     */
    public static final String TIDES_TABLE_NAME = "Tides";
    public static final String TIDES_SPOT_ID = "spot_id";
    public static final String TIDES_NAME_ID = "id";
    public static final String TIDES_DISTANCE_TO_SPOT = "distance";
    public static final String TIDES_LATITUDE_E6 = "latitude";
    public static final String TIDES_LONGITUDE_E6 = "longitude";
    
    public static final String TIDES_CREATE = "CREATE TABLE "
            + TIDES_TABLE_NAME + "("
            + TIDES_SPOT_ID + " INTEGER NOT NULL, "
            + TIDES_NAME_ID + " TEXT NOT NULL, "
            + TIDES_DISTANCE_TO_SPOT + " INTEGER, "
            + TIDES_LATITUDE_E6 + " INTEGER, "
            + TIDES_LONGITUDE_E6 + " INTEGER, PRIMARY KEY ("
            + TIDES_SPOT_ID + ", "
            + TIDES_NAME_ID + "));";
    
    // required because of version 14
    public static final String UPDATE_TIDES_V14_1 = "ALTER TABLE "
        + TIDES_TABLE_NAME + " ADD " + TIDES_LATITUDE_E6 + " INTEGER;";
    
    /**
     * Adds the longitude column next to the latitude one; TIDES_CREATE already declares both, so
     * these ALTER statements only matter for tables created without them.
     */
    public static final String UPDATE_TIDES_V14_2 = "ALTER TABLE "
        + TIDES_TABLE_NAME + " ADD " + TIDES_LONGITUDE_E6 + " INTEGER;";
    
    public static final String TIDE_INFO_TABLE_NAME = "TideData";
    public static final String TIDE_INFO_NAME_ID = "id";
    /**
     * Stores the millis of the day's midnight; lookups compare it for exact equality, so every
     * writer must pass a Time already set to 00:00:00.
     */
    public static final String TIDE_INFO_DAY = "day"; // day part of the date
    public static final String TIDE_INFO_LOW1_TIDE_DATE = "low1TideDate";
    public static final String TIDE_INFO_LOW1_TIDE_VALUE = "low1TideValue";
    public static final String TIDE_INFO_LOW2_TIDE_DATE = "low2TideDate";
    public static final String TIDE_INFO_LOW2_TIDE_VALUE = "low2TideValue";
    public static final String TIDE_INFO_HIGH1_TIDE_DATE = "high1TideDate";
    public static final String TIDE_INFO_HIGH1_TIDE_VALUE = "high1TideValue";
    public static final String TIDE_INFO_HIGH2_TIDE_DATE = "high2TideDate";
    public static final String TIDE_INFO_HIGH2_TIDE_VALUE = "high2TideValue";
    public static final String TIDE_INFO_MOONRISE = "moonrise";
    public static final String TIDE_INFO_MOONSET = "moonset";
    public static final String TIDE_INFO_SUNRISE = "sunrise";
    public static final String TIDE_INFO_SUNSET = "sunset";
    /**
     * Each TIMESTAMP column holds the long millis put in by ContentValues, and a time that is
     * missing is left NULL. Read back with getLong, NULL becomes 0, and populateTideData treats 0
     * as missing.
     */
    public static final String TIDE_INFO_CREATE = "CREATE TABLE "
        + TIDE_INFO_TABLE_NAME + "("
        + TIDE_INFO_NAME_ID + " TEXT NOT NULL, "
        + TIDE_INFO_DAY + " TIMESTAMP NOT NULL, "
        + TIDE_INFO_LOW1_TIDE_DATE + " TIMESTAMP, "
        + TIDE_INFO_LOW1_TIDE_VALUE + " REAL,"
        + TIDE_INFO_LOW2_TIDE_DATE + " TIMESTAMP, "
        + TIDE_INFO_LOW2_TIDE_VALUE + " REAL,"
        + TIDE_INFO_HIGH1_TIDE_DATE + " TIMESTAMP, "
        + TIDE_INFO_HIGH1_TIDE_VALUE + " REAL,"
        + TIDE_INFO_HIGH2_TIDE_DATE + " TIMESTAMP, "
        + TIDE_INFO_HIGH2_TIDE_VALUE + " REAL,"
        + TIDE_INFO_MOONRISE + " TIMESTAMP, "
        + TIDE_INFO_MOONSET + " TIMESTAMP, "
        + TIDE_INFO_SUNRISE + " TIMESTAMP, " 
        + TIDE_INFO_SUNSET + " TIMESTAMP, " 
        + "PRIMARY KEY (" + TIDE_INFO_NAME_ID + "," + TIDE_INFO_DAY + "));";
    
    /**
     * These four statements add to TideData the sun and moon columns that TIDE_INFO_CREATE already
     * has for newly created tables.
     */
    public static final String UPDATE_TIDE_INFO_V15_1 = "ALTER TABLE "
        + TIDE_INFO_TABLE_NAME + " ADD " + TIDE_INFO_MOONRISE + " TIMESTAMP;";
    
    public static final String UPDATE_TIDE_INFO_V15_2 = "ALTER TABLE "
        + TIDE_INFO_TABLE_NAME + " ADD " + TIDE_INFO_MOONSET + " TIMESTAMP;";
    
    public static final String UPDATE_TIDE_INFO_V15_3 = "ALTER TABLE "
        + TIDE_INFO_TABLE_NAME + " ADD " + TIDE_INFO_SUNRISE + " TIMESTAMP;";
    
    public static final String UPDATE_TIDE_INFO_V15_4 = "ALTER TABLE "
        + TIDE_INFO_TABLE_NAME + " ADD " + TIDE_INFO_SUNSET + " TIMESTAMP;";
    
    /**
     * Contains raw tide data which helps us to rebuild the tide graph.
     */
    public static final String TIDE_RAW_DATA_TABLE_NAME = "TideRawData";
    public static final String TIDE_RAW_DATA_NAME_ID = "id";
    /**
     * dayRaw is not midnight: it is the millis of the graph start that populateTideData computes,
     * such as 06:00 when sunrise is 06:47.
     */
    public static final String TIDE_RAW_DATA_DAY_RAW = "dayRaw";
    public static final String TIDE_RAW_DATA_MINUTES = "minutes";
    public static final String TIDE_RAW_DATA_VALUES = "tides";
    /**
     * minutes and tides are stored as text lists joined with '|', for example "0|10|20" and
     * "0.5|0.7|0.9", paired up by position.
     */
    public static final String TIDE_RAW_DATA_CREATE = "CREATE TABLE "
        + TIDE_RAW_DATA_TABLE_NAME + "("
        + TIDE_RAW_DATA_NAME_ID + " TEXT NOT NULL, "
        + TIDE_RAW_DATA_DAY_RAW + " TIMESTAMP NOT NULL, "
        + TIDE_RAW_DATA_MINUTES + " TEXT, "
        + TIDE_RAW_DATA_VALUES + " TEXT, "
        + "PRIMARY KEY (" + TIDE_RAW_DATA_NAME_ID + ", " + TIDE_RAW_DATA_DAY_RAW + "));";
    
    /**
     * Blocking - retrieves tides from cache.
     * @param dbAdapter DatabaseAdapter to be used.
     * @param spotId spot whose tide stations are read
     * @param spotTitle title of the spot
     * @return cached tide stations, nearest first
     */
    public static final List<TideDataViewItem> getTides(
            DbAdapter dbAdapter, 
            int spotId,
            String spotTitle) {
        // Ascending distance puts the nearest station first in the returned list.
        final String sortOrder = TIDES_DISTANCE_TO_SPOT + " ASC";
        final String whereClause = TIDES_SPOT_ID + " = " + spotId;
        final String[] columns = new String[] {
            TIDES_NAME_ID,
            TIDES_DISTANCE_TO_SPOT,
            TIDES_LATITUDE_E6,
            TIDES_LONGITUDE_E6
        };
        
        final List<TideDataViewItem> result = new ArrayList<TideDataViewItem>();
        dbAdapter.open();
        try {
            
            // The column order fixes the cursor indexes read below: 0 name, 1 distance, 2
            // latitude, 3 longitude.
            Cursor cursor = dbAdapter.db.query(TIDES_TABLE_NAME, columns,
                    whereClause, null, null, null, sortOrder);
                
            // An empty result leaves moveToFirst false, so the method returns an empty list, never
            // null.
            if (cursor.moveToFirst()) {
                do {
                    result.add(TideDataViewItem.newData(
                            spotId,
                            spotTitle,
                            cursor.getString(0),
                            cursor.getInt(1),
                            cursor.getInt(2),
                            cursor.getInt(3)));
                    
                } while (cursor.moveToNext());
            }
            
            cursor.close();
        } finally {
            // Runs even when the query throws, so the adapter is always closed after a successful
            // open.
            dbAdapter.close();
        }
        
        return result;
    }
    
    /**
     * Inserts tide info for a tide station. Blocking.
     * @param dbAdapter
     * @param id
     * @param info
     */
    public static final void insertTideInfo(DbAdapter dbAdapter, 
        String id, 
        TideInfo info) {
        
        dbAdapter.open();
        try {
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached; an exception before that rolls the insert back.
            dbAdapter.db.beginTransaction();
            final ContentValues values = new ContentValues();
            values.put(TIDE_INFO_NAME_ID, id);
            // The key is taken as is, so info.day must already be midnight for populateTideData to
            // find the row again.
            final long day = info.day.toMillis(false);
            values.put(TIDE_INFO_DAY, day);
            
            // The date and its height are written only as a pair. With no date, both columns stay
            // NULL and the height is never read back.
            if (info.lowTide1 != null) {
                values.put(TIDE_INFO_LOW1_TIDE_DATE, info.lowTide1.toMillis(false));
                values.put(TIDE_INFO_LOW1_TIDE_VALUE, info.lowTideValue1);
            }
            
            if (info.lowTide2 != null) {
                values.put(TIDE_INFO_LOW2_TIDE_DATE, info.lowTide2.toMillis(false));
                values.put(TIDE_INFO_LOW2_TIDE_VALUE, info.lowTideValue2);
            }
            
            if (info.highTide1 != null) {
                values.put(TIDE_INFO_HIGH1_TIDE_DATE, info.highTide1.toMillis(false));
                values.put(TIDE_INFO_HIGH1_TIDE_VALUE, info.highTideValue1);
            }
            
            if (info.highTide2 != null) {
                values.put(TIDE_INFO_HIGH2_TIDE_DATE, info.highTide2.toMillis(false));
                values.put(TIDE_INFO_HIGH2_TIDE_VALUE, info.highTideValue2);
            }
            
            if (info.moonrise != null) {
                values.put(TIDE_INFO_MOONRISE, info.moonrise.toMillis(false));
            }
            
            if (info.moonset != null) {
                values.put(TIDE_INFO_MOONSET, info.moonset.toMillis(false));
            }
            
            if (info.sunrise != null) {
                values.put(TIDE_INFO_SUNRISE, info.sunrise.toMillis(false));
            }
            
            if (info.sunset != null) {
                values.put(TIDE_INFO_SUNSET, info.sunset.toMillis(false));
            }
            
            // SQLiteDatabase.insert returns -1 rather than throwing when the (id, day) key already
            // exists, so a second insert for the same day leaves the first row in place.
            dbAdapter.db.insert(TIDE_INFO_TABLE_NAME, null, values);
            
            dbAdapter.db.setTransactionSuccessful();
        } finally {
            dbAdapter.db.endTransaction();
            dbAdapter.close();
        }
        
    }
    
    /**
     * Inserts tide raw data.
     * @param dbAdapter
     * @param id
     * @param tideRawData
     */
    public static final void insertTideRawData(DbAdapter dbAdapter, 
        String id, 
        TideRawData tideRawData) {
        
        // Builds two parallel '|'-joined strings; minutes [0,10,20] become "0|10|20". valueList
        // must hold at least as many entries as minuteList.
        final StringBuilder minutesBuilder = new StringBuilder();
        final StringBuilder valuesBuilder = new StringBuilder();
        final int len = tideRawData.minuteList.size();
        for (int i = 0; i < len; ++i) {
            minutesBuilder.append(tideRawData.minuteList.get(i).toString());
            minutesBuilder.append('|');
            
            valuesBuilder.append(tideRawData.valueList.get(i).toString());
            valuesBuilder.append('|');
        }
        // Drops the trailing '|'. The lists must not be empty: with no samples the length would be
        // -1 and setLength throws before the database is touched.
        minutesBuilder.setLength(minutesBuilder.length() - 1);
        valuesBuilder.setLength(valuesBuilder.length() - 1);
        
        dbAdapter.open();
        try {
            dbAdapter.db.beginTransaction();
            final ContentValues values = new ContentValues();
            values.put(TIDE_RAW_DATA_NAME_ID, id);
            // startTime is the row's key and must equal the start populateTideData computes, or
            // the cached samples are never found.
            final long day = tideRawData.startTime.toMillis(false);
            values.put(TIDE_RAW_DATA_DAY_RAW, day);
            
            values.put(TIDE_RAW_DATA_MINUTES, minutesBuilder.toString());
            values.put(TIDE_RAW_DATA_VALUES, valuesBuilder.toString());
            
            dbAdapter.db.insert(TIDE_RAW_DATA_TABLE_NAME, null, values);
            
            dbAdapter.db.setTransactionSuccessful();
        } finally {
            dbAdapter.db.endTransaction();
            dbAdapter.close();
        }
    }
    
    /**
     * Updates tides for a particular spot. Blocking.
     * @param dbAdapter
     * @param spotId
     * @param tideDataViewItems
     */
    public static final void insertTides(DbAdapter dbAdapter, 
        int spotId, 
        List<TideDataViewItem> tideDataViewItems) {

        dbAdapter.open();
        try {
            dbAdapter.db.beginTransaction();
            // For each item the old (spot, name) row is deleted and a new one inserted, so the
            // distance and coordinates are replaced. Stations not in the list are kept.
            for (TideDataViewItem tideDataViewItem : tideDataViewItems) {
                dbAdapter.db.delete(TIDES_TABLE_NAME, 
                    TIDES_SPOT_ID + " = " + spotId 
                        + " AND " + TIDES_NAME_ID + " = " 
                        + DatabaseUtils.sqlEscapeString(tideDataViewItem.title), 
                    null);
                
                final ContentValues values = new ContentValues();
                values.put(TIDES_SPOT_ID, spotId);
                values.put(TIDES_NAME_ID, tideDataViewItem.title);
                values.put(TIDES_DISTANCE_TO_SPOT, tideDataViewItem.distanceFromSpotInKm);
                values.put(TIDES_LATITUDE_E6, tideDataViewItem.latitudeE6);
                values.put(TIDES_LONGITUDE_E6, tideDataViewItem.longitudeE6);
                dbAdapter.db.insert(TIDES_TABLE_NAME, null, values);
            }    
            // All deletes and inserts for the spot commit together or not at all.
            dbAdapter.db.setTransactionSuccessful();
        } finally {
            dbAdapter.db.endTransaction();
            dbAdapter.close();
        }
    }
    
    /**
     * Populates given {@link TideDataViewItem} with cached {@link TideInfo} 
     * and {@link TideRawData}.
     * If either one of them is not cached, the item is returned unchanged.
     * If the cached raw data is stale, it is deleted and null is returned.
     * Blocking.  
     * @param dbAdapter
     * @param item
     * @param time
     * @param drawSunrise
     * @param drawSunset
     * @param sunriseHour
     * @param sunsetHour
     * @return
     */
    public static final TideDataViewItem populateTideData(
            DbAdapter dbAdapter,
            TideDataViewItem item,
            Time time,
            boolean drawSunrise,
            boolean drawSunset,
            int sunriseHour,
            int sunsetHour) {
        // check tide info
        final Time day = new Time(time);
        // Cuts the copy down to midnight so that its millis match the day key written by
        // insertTideInfo.
        day.hour = 0;
        day.minute = 0;
        day.second = 0;
        day.normalize(false);
        
        final String[] columns = new String[]{
            TIDE_INFO_LOW1_TIDE_DATE,
            TIDE_INFO_LOW1_TIDE_VALUE,
            TIDE_INFO_LOW2_TIDE_DATE,
            TIDE_INFO_LOW2_TIDE_VALUE,
            TIDE_INFO_HIGH1_TIDE_DATE,
            TIDE_INFO_HIGH1_TIDE_VALUE,
            TIDE_INFO_HIGH2_TIDE_DATE,
            TIDE_INFO_HIGH2_TIDE_VALUE,
            TIDE_INFO_MOONRISE,
            TIDE_INFO_MOONSET,
            TIDE_INFO_SUNRISE,
            TIDE_INFO_SUNSET
        };

        dbAdapter.open();
        
        // Only one row can match, because (id, day) is the primary key.
        Cursor cursor = dbAdapter.db.query(TIDE_INFO_TABLE_NAME, columns,
                TIDE_INFO_NAME_ID + "=" + DatabaseUtils.sqlEscapeString(item.title) 
                    + " AND " + TIDE_INFO_DAY + "=" + day.toMillis(false),
                    null, null, null, null);
        
        TideInfo tideInfo = null;
        if (cursor.moveToFirst()) {
            // A stored NULL reads as 0, so 0 means the tide time is absent and its height is
            // skipped.
            final long lowTideDate1 = cursor.getLong(0);
            tideInfo = new TideInfo();
            tideInfo.day = day;
            if (lowTideDate1 != 0) {
                // Copying time first gives the new Time the caller's timezone; set then replaces
                // its fields with the stored millis.
                tideInfo.lowTide1 = new Time(time);
                tideInfo.lowTide1.set(lowTideDate1);
                tideInfo.lowTideValue1 = cursor.getFloat(1);
            }
            final long lowTideDate2 = cursor.getLong(2);
            if (lowTideDate2 != 0) {
                tideInfo.lowTide2 = new Time(time);
                tideInfo.lowTide2.set(lowTideDate2);
                tideInfo.lowTideValue2 = cursor.getFloat(3);
            }
            final long highTideDate1 = cursor.getLong(4);
            if (highTideDate1 != 0) {
                tideInfo.highTide1 = new Time(time);
                tideInfo.highTide1.set(highTideDate1);
                tideInfo.highTideValue1 = cursor.getFloat(5);
            }
            final long highTideDate2 = cursor.getLong(6);
            if (highTideDate2 != 0) {
                tideInfo.highTide2 = new Time(time);
                tideInfo.highTide2.set(highTideDate2);
                tideInfo.highTideValue2 = cursor.getFloat(7);
            }
            
            final long moonriseTime = cursor.getLong(8);
            if (moonriseTime != 0) {
                tideInfo.moonrise = new Time(time);
                tideInfo.moonrise.set(moonriseTime);
            }
            final long moonsetTime = cursor.getLong(9);
            if (moonsetTime != 0) {
                tideInfo.moonset = new Time(time);
                tideInfo.moonset.set(moonsetTime);
            }
            
            final long sunriseTime = cursor.getLong(10);
            if (sunriseTime != 0) {
                tideInfo.sunrise = new Time(time);
                tideInfo.sunrise.set(sunriseTime);
            }
            
            final long sunsetTime = cursor.getLong(11);
            if (sunsetTime != 0) {
                tideInfo.sunset = new Time(time);
                tideInfo.sunset.set(sunsetTime);
            }
        }
        cursor.close();
        
        if (tideInfo == null) {
            // no cache
            return item;
        }
        
        // the start is a copy of the day object, which is also tideInfo.day
        Time start = null;
        // Start is the sunrise rounded down to the hour, for example 06:47 becomes 06:00.
        // Otherwise it is sunriseHour on the day, whose minutes and seconds are already zero.
        if (drawSunrise && tideInfo.sunrise != null) {
            start = new Time(day);
            start.set(tideInfo.sunrise);
            start.minute = 0;
            start.second = 0;
            start.normalize(false);
        } else {
            start = new Time(day);
            start.hour = sunriseHour;
            start.normalize(false);
        }
        
        Time end = null;
        // End is sunset plus one hour, rounded down, for example 19:32 becomes 20:00. When the
        // sunset hour is 23 it is left as it is, minutes included, so the end stays on the same
        // date.
        if (drawSunset && tideInfo.sunset != null) {
            // extend by 1hr.
            end = new Time(tideInfo.sunset);
            if (end.hour < 23) {
                end.hour += 1;
                end.minute = 0;
                end.second = 0;
                end.normalize(false);
            }
        } else {
            // The fixed end is built from time rather than day, but on the same date, with hour
            // sunsetHour and minutes and seconds zeroed.
            end = new Time(time);
            end.hour = sunsetHour;
            end.minute = 0;
            end.second = 0;
            end.normalize(false);
        }
        // If start is later than end, for example start 20:00 and end 06:00, end becomes 00:00 on
        // the next day. normalize carries monthDay 32 over into the next month.
        if (start.after(end)) {
            // This is for the second day with an night-only graph
            end.monthDay = start.monthDay + 1;
            end.hour = 0;
            end.minute = 0;
            end.second = 0;
            end.normalize(false);
        }
        
        // check tide raw data
        final String[] rawDataColumns = new String[]{
            TIDE_RAW_DATA_MINUTES,
            TIDE_RAW_DATA_VALUES,
        };
        
        TideRawData tideRawData = null;
        // The raw row is looked up by the computed start, not by midnight, so a change to the
        // start rules above also changes which cached rows can be found.
        final String whereClause = TIDE_RAW_DATA_NAME_ID + "=" 
            + DatabaseUtils.sqlEscapeString(item.title) 
            + " AND " + TIDE_RAW_DATA_DAY_RAW + "=" + start.toMillis(false);
        Cursor rawCursor = dbAdapter.db.query(TIDE_RAW_DATA_TABLE_NAME, 
            rawDataColumns,
            whereClause, null, null, null, null);
        if (rawCursor.moveToFirst()) {
            tideRawData = new TideRawData();
            tideRawData.startTime = start;
            tideRawData.minuteList.clear();
            tideRawData.valueList.clear();
            
            final StringTokenizer minuteStringTokenizer = 
                new StringTokenizer(rawCursor.getString(0), "|");
            // one sample every 10 minutes
            final int count = 
                (int) (end.toMillis(false) - start.toMillis(false)) / 600000 + 1;
            
            // Fewer stored minutes than needed means the cached range is too short. The row is
            // deleted and null is returned, which callers must tell apart from the item returned
            // unchanged.
            if (minuteStringTokenizer.countTokens() < count) {
                // This is cached, but stale.
                rawCursor.close();
                
                dbAdapter.db.delete(TIDE_RAW_DATA_TABLE_NAME, whereClause, null);
                
                dbAdapter.close();
                return null;
            }
            
            int i = 0;
            // Only the first count samples are kept, so a longer stored series is cut to this
            // window. A token that is not a number makes parseInt or parseFloat throw.
            while (minuteStringTokenizer.hasMoreTokens() && i < count) {
                tideRawData.minuteList.add(
                    Integer.parseInt(minuteStringTokenizer.nextToken()));
                ++i;
            }
            
            final StringTokenizer valueStringTokenizer = 
                new StringTokenizer(rawCursor.getString(1), "|");
            
            i = 0;
            while (valueStringTokenizer.hasMoreTokens() && i < count) {
                tideRawData.valueList.add(
                    Float.parseFloat(valueStringTokenizer.nextToken()));
                ++i;
            }
        }
        rawCursor.close();
        
        dbAdapter.close();
        
        if (tideRawData == null) {
            // no cache
            return item;
        }
        // Both fields are assigned under the item's lock, so code that also synchronizes on item
        // sees the info and raw data together.
        synchronized(item) {
            item.tideInfo = tideInfo;
            item.tideRawData = tideRawData;
        }
        return item;
        
    }

    /**
     * Removes cached tide data before Time time, or all of it if time is null.
     * @param dbAdapter
     * @param id
     * @param time
     */
    public static final void removeTideDataAndRawDataBefore(DbAdapter dbAdapter, 
        String id, Time time) {
        dbAdapter.open();
        try {
            // Both deletes share one transaction, so the info rows and the raw rows are removed
            // together or not at all.
            dbAdapter.db.beginTransaction();
            
            String whereClause = TIDE_INFO_NAME_ID + " = " 
                + DatabaseUtils.sqlEscapeString(id);
            if (time != null) {
                 // A strict '<' keeps rows on or after time. With time at today's midnight,
                 // earlier days' info rows are removed and today's is kept.
                 whereClause += " AND " + TIDE_INFO_DAY + "<" + time.toMillis(false);
            }
                
            dbAdapter.db.delete(TIDE_INFO_TABLE_NAME, whereClause, null);
            
            whereClause = TIDE_RAW_DATA_NAME_ID + " = " 
                + DatabaseUtils.sqlEscapeString(id);
            if (time != null) {
                 // Raw rows are keyed by graph start, so with the same cutoff a raw row starting
                 // at 06:00 today stays and yesterday's rows are removed.
                 whereClause += " AND " + TIDE_RAW_DATA_DAY_RAW 
                    + "<" + time.toMillis(false);
            }
            
            dbAdapter.db.delete(TIDE_RAW_DATA_TABLE_NAME, whereClause, null);
            
            dbAdapter.db.setTransactionSuccessful();
        } finally {
            dbAdapter.db.endTransaction();
            dbAdapter.close();
        }
    }
    
    /**
     * Removes tides.
     * @param dbAdapter
     * @param spotId
     * @param names
     */
    public static final void removeTides(DbAdapter dbAdapter, 
            int spotId, List<String> names) {
        dbAdapter.open();
        try {
            // No transaction wraps this loop, so each station's removal commits on its own.
            for (String name : names) {
                dbAdapter.db.delete(TIDES_TABLE_NAME, 
                    TIDES_SPOT_ID + " = " + spotId 
                        + " AND " + TIDES_NAME_ID + " = " 
                        + DatabaseUtils.sqlEscapeString(name), 
                    null);
                // The info and raw tables have no spot column, so a null time removes every cached
                // row for that station name, including rows that other spots using the same
                // station could read.
                removeTideDataAndRawDataBefore(dbAdapter, name, null);
            }    
        } finally {
            dbAdapter.close();
        }
    }
}
