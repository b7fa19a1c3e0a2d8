/*
 * Stores myForecast alerts in the SQLite table Alerts through a DbAdapter, whose open and close
 * bracket every method and whose db field runs the query, insert, update and delete. Reads map
 * each row onto MyForecastData by fixed column positions, so the columns arrays and the indexes in
 * the cursor calls must change together. Saving inserts a whole new row and writes the generated
 * id back into the object. Later changes go through partial updates, matched by id, that touch
 * only the enabled flag, the last check time, or the title and criteria. Booleans are stored as 1
 * or 0 integers, which is why reads compare with 1.
 */
package com.cysanex.windguru.data.myforecast;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.format.Time;

import com.cysanex.windguru.data.DbAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache class to cache myForecast data
 */
public class MyForecastDataCache {
    public static final String ALERT_TABLE_NAME = "Alerts";
    public static final String ALERT_SPOT_ID = "spot_id";
    public static final String ALERT_ID = "id";
    public static final String ALERT_TITLE = "title";
    public static final String ALERT_ENABLED = "enabled";
    public static final String ALERT_WAVE_ENABLED = "waveEnabled";
    public static final String ALERT_WAVE_DIRECTION = "waveDirection";
    public static final String ALERT_WAVE_DIRECTION_OFFSET = "waveDirectionOffset";
    public static final String ALERT_WAVE_HEIGHT_MIN = "waveHeightMin";
    public static final String ALERT_WAVE_HEIGHT_MAX = "waveHeightMax";
    public static final String ALERT_WIND_ENABLED = "windEnabled";
    public static final String ALERT_WIND_DIRECTION = "windDirection";
    public static final String ALERT_WIND_DIRECTION_OFFSET = "windDirectionOffset";
    public static final String ALERT_WIND_SPEED_MIN = "windMin";
    public static final String ALERT_WIND_SPEED_MAX = "windMax";
    public static final String ALERT_TEMPERATURE_ENABLED = "temperatureEnabled";
    public static final String ALERT_TEMPERATURE_MIN = "temperatureMin";
    public static final String ALERT_TEMPERATURE_MAX = "temperatureMax";
    public static final String ALERT_NO_RAIN_ENABLED = "noRainEnabled"; // Criterion for no rain.
    public static final String ALERT_LAST_CHECK = "last_check";
    /**
     * Schema for the alert table: id is an autoincrement primary key assigned on insert, and
     * last_check receives the epoch milliseconds that Time.toMillis produces.
     */
    public static final String ALERT_CREATE =
            "CREATE TABLE " + ALERT_TABLE_NAME + "(" +
                    ALERT_SPOT_ID + " INTEGER, " +
                    ALERT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    ALERT_TITLE + " TEXT," +
                    ALERT_ENABLED + " INTEGER," +
                    ALERT_WAVE_ENABLED + " INTEGER," +
                    ALERT_WAVE_DIRECTION + " INTEGER," +
                    ALERT_WAVE_DIRECTION_OFFSET + " INTEGER," +
                    ALERT_WAVE_HEIGHT_MIN + " REAL," +
                    ALERT_WAVE_HEIGHT_MAX + " REAL," +
                    ALERT_WIND_ENABLED + " INTEGER," +
                    ALERT_WIND_DIRECTION + " INTEGER, " +
                    ALERT_WIND_DIRECTION_OFFSET + " INTEGER," +
                    ALERT_WIND_SPEED_MIN + " REAL," +
                    ALERT_WIND_SPEED_MAX + " REAL," +
                    ALERT_TEMPERATURE_ENABLED + " INTEGER, " +
                    ALERT_TEMPERATURE_MIN + " REAL, " +
                    ALERT_TEMPERATURE_MAX + " REAL," +
                    ALERT_NO_RAIN_ENABLED + " INTEGER, " +
                    ALERT_LAST_CHECK + " TIMESTAMP" +
                    ");";
    /**
     * Drops the table only if it exists, so it can run when the table is missing without failing.
     */
    public static final String DROP_ALERT_TABLE = "DROP TABLE IF EXISTS " + ALERT_TABLE_NAME + ";";

    /**
     * Loads one alert by id, or returns RX_NULL when no row matches. spot_id is not among the
     * selected columns, so the result carries spotId -1 and a null spot name.
     */
    public static final MyForecastData getMyForecast(DbAdapter dbAdapter, int myForecastId) {
        MyForecastData myForecastData = MyForecastData.RX_NULL;
        // This order fixes the cursor indexes used below: 0 id, 1 title, 2 enabled, 3 to 7 wave, 8
        // to 12 wind, 13 to 15 temperature, 16 no rain, 17 last check.
        String[] columns = new String[]{
                ALERT_ID,
                ALERT_TITLE,
                ALERT_ENABLED,
                ALERT_WAVE_ENABLED,
                ALERT_WAVE_DIRECTION,
                ALERT_WAVE_DIRECTION_OFFSET,
                ALERT_WAVE_HEIGHT_MIN,
                ALERT_WAVE_HEIGHT_MAX,
                ALERT_WIND_ENABLED,
                ALERT_WIND_DIRECTION,
                ALERT_WIND_DIRECTION_OFFSET,
                ALERT_WIND_SPEED_MIN,
                ALERT_WIND_SPEED_MAX,
                ALERT_TEMPERATURE_ENABLED,
                ALERT_TEMPERATURE_MIN,
                ALERT_TEMPERATURE_MAX,
                ALERT_NO_RAIN_ENABLED,
                ALERT_LAST_CHECK
        };
        Cursor cursor = null;

        // The adapter is opened before the try, so the finally block closes the cursor and then
        // the adapter, on success or on exception.
        dbAdapter.open();
        try {
            // The id is concatenated into the where clause; being an int, it can only form a
            // numeric comparison.
            cursor = dbAdapter.db.query(
                    ALERT_TABLE_NAME, columns,
                    ALERT_ID + " = " + myForecastId,
                    null, null, null, null);
            // moveToFirst is false on an empty result, which leaves RX_NULL as the answer. Only
            // the first row is read, which suffices because id is the primary key.
            if (cursor.moveToFirst()) {
                // getting values from cursor
                myForecastData = MyForecastData.newMyForecastData(
                        -1, null,
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getInt(2) == 1,
                        cursor.getInt(3) == 1,
                        cursor.getInt(8) == 1,
                        cursor.getInt(13) == 1,
                        cursor.getInt(16) == 1);
                myForecastData.waveDirection = cursor.getInt(4);
                myForecastData.waveDirectionOffset = cursor.getInt(5);
                myForecastData.waveHeightMin = cursor.getFloat(6);
                myForecastData.waveHeightMax = cursor.getFloat(7);
                myForecastData.windDirection = cursor.getInt(9);
                myForecastData.windDirectionOffset = cursor.getInt(10);
                myForecastData.windSpeedMin = cursor.getFloat(11);
                myForecastData.windSpeedMax = cursor.getFloat(12);
                myForecastData.temperatureMin = cursor.getFloat(14);
                myForecastData.temperatureMax = cursor.getFloat(15);
                // Rows written by saveMyForecast hold -1 in this column, so a never-checked alert
                // gets a Time one millisecond before the epoch rather than a null timestamp.
                myForecastData.lastCheckTimestamp = new Time("GMT");
                myForecastData.lastCheckTimestamp.set(cursor.getLong(17));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbAdapter.close();
        }
        return myForecastData;
    }

    /**
     * Returns every alert of one spot, or an empty list when there are none, ordered enabled first
     * and then by most recent last check. spotId is filled from the argument, and spotName stays
     * null.
     */
    public static final List<MyForecastData> getMyForecasts(DbAdapter dbAdapter, int spotId) {
        String[] columns = new String[]{
                ALERT_ID,
                ALERT_TITLE,
                ALERT_ENABLED,
                ALERT_WAVE_ENABLED,
                ALERT_WAVE_DIRECTION,
                ALERT_WAVE_DIRECTION_OFFSET,
                ALERT_WAVE_HEIGHT_MIN,
                ALERT_WAVE_HEIGHT_MAX,
                ALERT_WIND_ENABLED,
                ALERT_WIND_DIRECTION,
                ALERT_WIND_DIRECTION_OFFSET,
                ALERT_WIND_SPEED_MIN,
                ALERT_WIND_SPEED_MAX,
                ALERT_TEMPERATURE_ENABLED,
                ALERT_TEMPERATURE_MIN,
                ALERT_TEMPERATURE_MAX,
                ALERT_NO_RAIN_ENABLED,
                ALERT_LAST_CHECK
        };
        List<MyForecastData> myForecastDataList = new ArrayList<MyForecastData>();
        Cursor cursor = null;

        dbAdapter.open();
        try {
            cursor = dbAdapter.db.query(
                    ALERT_TABLE_NAME, columns,
                    ALERT_SPOT_ID + " = " + spotId,
                    null, null, null, ALERT_ENABLED + " DESC," + ALERT_LAST_CHECK + " DESC");
            if (cursor.moveToFirst()) {
                // The do-while reads the row that moveToFirst already positioned on before
                // advancing, so the first row is not skipped.
                do {
                    // getting values from cursor
                    MyForecastData myForecastData = MyForecastData.newMyForecastData(
                            spotId, null, cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getInt(2) == 1,
                            cursor.getInt(3) == 1,
                            cursor.getInt(8) == 1,
                            cursor.getInt(13) == 1,
                            cursor.getInt(16) == 1);
                    myForecastData.waveDirection = cursor.getInt(4);
                    myForecastData.waveDirectionOffset = cursor.getInt(5);
                    myForecastData.waveHeightMin = cursor.getFloat(6);
                    myForecastData.waveHeightMax = cursor.getFloat(7);
                    myForecastData.windDirection = cursor.getInt(9);
                    myForecastData.windDirectionOffset = cursor.getInt(10);
                    myForecastData.windSpeedMin = cursor.getFloat(11);
                    myForecastData.windSpeedMax = cursor.getFloat(12);
                    myForecastData.temperatureMin = cursor.getFloat(14);
                    myForecastData.temperatureMax = cursor.getFloat(15);
                    myForecastData.lastCheckTimestamp = new Time("GMT");
                    myForecastData.lastCheckTimestamp.set(cursor.getLong(17));
                    myForecastDataList.add(myForecastData);
                } while (cursor.moveToNext()); // looping through all rows and adding to list
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbAdapter.close();
        }
        return myForecastDataList;
    }

    /**
     * Deletes the row with this id; an id that matches no row deletes nothing.
     */
    public static final void removeMyForecast(DbAdapter dbAdapter, int myForecastId) {
        dbAdapter.open();
        try {
            dbAdapter.db.delete(ALERT_TABLE_NAME, ALERT_ID + " = " + myForecastId, null);
        } finally {
            dbAdapter.close();
        }
    }

    /**
     * Inserts the alert as a new row even if it already has an id. The row id returned by insert
     * is stored in myForecastData.id, and it is -1 when the insert fails.
     */
    public static final void saveMyForecast(DbAdapter dbAdapter, MyForecastData myForecastData) {
        dbAdapter.open();
        // The insert is committed only if setTransactionSuccessful runs; an exception before that
        // point makes endTransaction roll it back.
        dbAdapter.db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put(ALERT_SPOT_ID, myForecastData.spotId);
            cv.put(ALERT_ENABLED, myForecastData.isEnabled);
            cv.put(ALERT_TITLE, myForecastData.myForecastName);
            cv.put(ALERT_WAVE_ENABLED, myForecastData.isWaveEnabled);
            cv.put(ALERT_WAVE_DIRECTION, myForecastData.waveDirection);
            cv.put(ALERT_WAVE_DIRECTION_OFFSET, myForecastData.waveDirectionOffset);
            cv.put(ALERT_WAVE_HEIGHT_MIN, myForecastData.waveHeightMin);
            cv.put(ALERT_WAVE_HEIGHT_MAX, myForecastData.waveHeightMax);
            cv.put(ALERT_WIND_ENABLED, myForecastData.isWindEnabled);
            cv.put(ALERT_WIND_DIRECTION, myForecastData.windDirection);
            cv.put(ALERT_WIND_DIRECTION_OFFSET, myForecastData.windDirectionOffset);
            cv.put(ALERT_WIND_SPEED_MIN, myForecastData.windSpeedMin);
            cv.put(ALERT_WIND_SPEED_MAX, myForecastData.windSpeedMax);
            cv.put(ALERT_TEMPERATURE_ENABLED, myForecastData.isTemperatureEnabled);
            cv.put(ALERT_TEMPERATURE_MIN, myForecastData.temperatureMin);
            cv.put(ALERT_TEMPERATURE_MAX, myForecastData.temperatureMax);
            cv.put(ALERT_NO_RAIN_ENABLED, myForecastData.isNoRainEnabled);
            // A new alert starts with last check -1 until saveMyForecastLastCheck writes a real
            // time.
            cv.put(ALERT_LAST_CHECK, -1);
            // The long row id from insert is narrowed to int to fit the id field.
            myForecastData.id = (int) dbAdapter.db.insert(ALERT_TABLE_NAME, null, cv);
            dbAdapter.db.setTransactionSuccessful();
        } finally {
            dbAdapter.db.endTransaction();
            dbAdapter.close();
        }
    }

    /**
     * Writes only the enabled flag of the row matching the object's id, leaving the criteria and
     * the last check untouched.
     */
    public static final void saveMyForecastEnabled(DbAdapter dbAdapter, MyForecastData myForecastData) {
        ContentValues cv = new ContentValues();
        cv.put(ALERT_ENABLED, myForecastData.isEnabled);
        dbAdapter.open();
        try {
            dbAdapter.db.update(ALERT_TABLE_NAME, cv, ALERT_ID + " = " + myForecastData.id, null);
        } finally {
            dbAdapter.close();
        }
    }

    /**
     * Writes lastCheckTimestamp as epoch milliseconds. The field must be set, since toMillis is
     * called on it before the database is opened.
     */
    public static final void saveMyForecastLastCheck(DbAdapter dbAdapter, MyForecastData myForecastData) {
        ContentValues cv = new ContentValues();
        cv.put(ALERT_LAST_CHECK, myForecastData.lastCheckTimestamp.toMillis(false));
        dbAdapter.open();
        try {
            dbAdapter.db.update(ALERT_TABLE_NAME, cv, ALERT_ID + " = " + myForecastData.id, null);
        } finally {
            dbAdapter.close();
        }
    }

    /**
     * Rewrites the title and every criterion of the row with the object's id. The spot, enabled
     * flag and last check are left as stored; those have their own save methods.
     */
    public static final void saveMyForecastUpdate(DbAdapter dbAdapter, MyForecastData myForecastData) {
        ContentValues cv = new ContentValues();
        cv.put(ALERT_TITLE, myForecastData.myForecastName);
        cv.put(ALERT_WAVE_ENABLED, myForecastData.isWaveEnabled);
        cv.put(ALERT_WAVE_DIRECTION, myForecastData.waveDirection);
        cv.put(ALERT_WAVE_DIRECTION_OFFSET, myForecastData.waveDirectionOffset);
        cv.put(ALERT_WAVE_HEIGHT_MIN, myForecastData.waveHeightMin);
        cv.put(ALERT_WAVE_HEIGHT_MAX, myForecastData.waveHeightMax);
        cv.put(ALERT_WIND_ENABLED, myForecastData.isWindEnabled);
        cv.put(ALERT_WIND_DIRECTION, myForecastData.windDirection);
        cv.put(ALERT_WIND_DIRECTION_OFFSET, myForecastData.windDirectionOffset);
        cv.put(ALERT_WIND_SPEED_MIN, myForecastData.windSpeedMin);
        cv.put(ALERT_WIND_SPEED_MAX, myForecastData.windSpeedMax);
        cv.put(ALERT_TEMPERATURE_ENABLED, myForecastData.isTemperatureEnabled);
        cv.put(ALERT_TEMPERATURE_MIN, myForecastData.temperatureMin);
        cv.put(ALERT_TEMPERATURE_MAX, myForecastData.temperatureMax);
        cv.put(ALERT_NO_RAIN_ENABLED, myForecastData.isNoRainEnabled);
        dbAdapter.open();
        try {
            dbAdapter.db.update(ALERT_TABLE_NAME, cv, ALERT_ID + " = " + myForecastData.id, null);
        } finally {
            dbAdapter.close();
        }
    }
}
