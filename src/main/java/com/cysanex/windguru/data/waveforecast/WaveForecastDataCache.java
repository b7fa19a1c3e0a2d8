/*
 * Stores and reads wave forecasts in the NWW3 SQLite table, one row per spot key and encoded hour.
 * The forecast_hour column packs model and hour together as model id times 1000 plus hour, so one
 * table holds every model's rows and a model's rows are picked out by an hour range.
 * insertWaveForecast replaces every row of one spot and model inside a transaction, and
 * getWaveForecast rebuilds a ForecastData from a range of those rows. The ALTER TABLE statements
 * add the wind-wave and swell columns, with defaults, to an existing table that lacks them.
 */
package com.cysanex.windguru.data.waveforecast;

import android.content.ContentValues;
import android.database.Cursor;

import com.cysanex.windguru.data.DbAdapter;
import com.cysanex.windguru.data.forecast.ForecastData;
import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.spot.ModelEnum;

/**
 * Has only static helpers. Each one opens the DbAdapter itself and closes it in a finally block,
 * so callers must not expect the adapter to stay open afterwards.
 */
public class WaveForecastDataCache {

    // ---------- NWW3 table
    public static final String FORECAST_NWW3_TABLE_NAME = "NWW3";
    /**
     * Spot key. Together with forecast_hour it forms the primary key, so a spot has at most one
     * row per encoded hour.
     */
    public static final String FORECAST_NWW3_KEY        = "key";
    /**
     * Holds modelId * 1000 + hour, not the plain hour. For example, model id 3 and hour 12 is
     * stored as 3012.
     */
    public static final String FORECAST_NWW3_HOUR       = "forecast_hour";
    /**
     * htsgw, dirpw and perpw hold the total wave's height, direction and period, which map to
     * waveHeight, waveDirection and wavePeriod.
     */
    public static final String FORECAST_NWW3_HTSGW      = "htsgw";
    public static final String FORECAST_NWW3_DIRPW      = "dirpw";
    public static final String FORECAST_NWW3_PERPW      = "perpw";

    /**
     * wvhgt, wvdir and wvper map to windWaveHeight, windWaveDirection and windWavePeriod.
     */
    public static final String FORECAST_WAVE_WVHGT      = "wvhgt";
    public static final String FORECAST_WAVE_WVDIR      = "wvdir";
    public static final String FORECAST_WAVE_WVPERP     = "wvper";
    /**
     * The swell1 and swell2 column groups hold height, direction and period for swellN.
     */
    public static final String FORECAST_WAVE_SWELL1     = "swell1";
    public static final String FORECAST_WAVE_SWDIR1     = "swdir1";
    public static final String FORECAST_WAVE_SWPER1     = "swper1";
    public static final String FORECAST_WAVE_SWELL2     = "swell2";
    public static final String FORECAST_WAVE_SWDIR2     = "swdir2";
    public static final String FORECAST_WAVE_SWPER2     = "swper2";

    /**
     * Because of the composite primary key (key, forecast_hour), a second insert for the same spot
     * and encoded hour is rejected. This is why insertWaveForecast deletes the block before
     * inserting.
     */
    public static final String  FORECAST_NWW3_CREATE     = "CREATE TABLE " + FORECAST_NWW3_TABLE_NAME + "(" //
                                                                 + FORECAST_NWW3_KEY + " INTEGER, "
                                                                 + FORECAST_NWW3_HOUR + " INTEGER, " //
                                                                 + FORECAST_NWW3_HTSGW + " REAL, " //
                                                                 + FORECAST_NWW3_DIRPW + " INTEGER, " //
                                                                 + FORECAST_NWW3_PERPW + " INTEGER, " //
                                                                 + FORECAST_WAVE_WVHGT + " REAL, " //
                                                                 + FORECAST_WAVE_WVDIR + " INTEGER, " //
                                                                 + FORECAST_WAVE_WVPERP + " INTEGER, " //
                                                                 + FORECAST_WAVE_SWELL1 + " REAL, " //
                                                                 + FORECAST_WAVE_SWDIR1 + " INTEGER, " //
                                                                 + FORECAST_WAVE_SWPER1 + " INTEGER, " //
                                                                 + FORECAST_WAVE_SWELL2 + " REAL, " //
                                                                 + FORECAST_WAVE_SWDIR2 + " INTEGER, " //
                                                                 + FORECAST_WAVE_SWPER2 + " INTEGER, " //
                                                                 + "PRIMARY KEY (" + FORECAST_NWW3_KEY + ", "
                                                                 + FORECAST_NWW3_HOUR + "));";

    /**
     * Each ALTER adds a single column whose default comes from ForecastDataViewItem, so rows
     * already in the table read that default instead of NULL.
     */
    public static final String   UPDATE_WIND_WAVE_HEIGHT_FORECAST_1    = "ALTER TABLE " + FORECAST_NWW3_TABLE_NAME
                                                                               + " ADD "
                                                                               + FORECAST_WAVE_WVHGT
                                                                               + " REAL DEFAULT "
                                                                               + ForecastDataViewItem.DEFAULT_WAVE_HEIGHT;
    public static final String   UPDATE_WIND_WAVE_DIRECTION_FORECAST_2 = "ALTER TABLE " + FORECAST_NWW3_TABLE_NAME
                                                                               + " ADD "
                                                                               + FORECAST_WAVE_WVDIR
                                                                               + " INTEGER DEFAULT "
                                                                               + ForecastDataViewItem.DEFAULT_WAVE_DIRECTION;
    public static final String   UPDATE_WIND_WAVE_PERIOD_FORECAST_3    = "ALTER TABLE " + FORECAST_NWW3_TABLE_NAME
                                                                               + " ADD "
                                                                               + FORECAST_WAVE_WVPERP
                                                                               + " INTEGER DEFAULT "
                                                                               + ForecastDataViewItem.DEFAULT_WAVE_PERIOD;
    /**
     * The swell columns use the same defaults as the matching wave height, direction and period
     * columns.
     */
    public static final String   UPDATE_SWELL1_FORECAST_4              = "ALTER TABLE " + FORECAST_NWW3_TABLE_NAME
                                                                               + " ADD " + FORECAST_WAVE_SWELL1
                                                                               + " REAL DEFAULT "
                                                                               + ForecastDataViewItem.DEFAULT_WAVE_HEIGHT;
    public static final String   UPDATE_SWDIR1_FORECAST_5              = "ALTER TABLE " + FORECAST_NWW3_TABLE_NAME
                                                                               + " ADD " + FORECAST_WAVE_SWDIR1
                                                                               + " INTEGER DEFAULT "
                                                                               + ForecastDataViewItem.DEFAULT_WAVE_DIRECTION;
    public static final String   UPDATE_SWPER1_FORECAST_6              = "ALTER TABLE " + FORECAST_NWW3_TABLE_NAME
                                                                               + " ADD " + FORECAST_WAVE_SWPER1
                                                                               + " INTEGER DEFAULT "
                                                                               + ForecastDataViewItem.DEFAULT_WAVE_PERIOD;
    public static final String   UPDATE_SWELL2_FORECAST_7              = "ALTER TABLE " + FORECAST_NWW3_TABLE_NAME
                                                                               + " ADD " + FORECAST_WAVE_SWELL2
                                                                               + " REAL DEFAULT "
                                                                               + ForecastDataViewItem.DEFAULT_WAVE_HEIGHT;
    public static final String   UPDATE_SWDIR2_FORECAST_8              = "ALTER TABLE " + FORECAST_NWW3_TABLE_NAME
                                                                               + " ADD " + FORECAST_WAVE_SWDIR2
                                                                               + " INTEGER DEFAULT "
                                                                               + ForecastDataViewItem.DEFAULT_WAVE_DIRECTION;
    public static final String   UPDATE_SWPER2_FORECAST_9              = "ALTER TABLE " + FORECAST_NWW3_TABLE_NAME
                                                                               + " ADD " + FORECAST_WAVE_SWPER2
                                                                               + " INTEGER DEFAULT "
                                                                               + ForecastDataViewItem.DEFAULT_WAVE_PERIOD;

    /**
     * Returns null rather than an empty ForecastData when no row matches. If hours is 0 or less,
     * the range runs to the end of the model's block. Example: model id 2, hour 6 and hours 24
     * give the range [2006, 2030), so items come back for hours 6 to 29. With hours 0 the upper
     * bound becomes 3000.
     */
    public static final ForecastData getWaveForecast(DbAdapter dbAdapter, int spotKey,
                                                     ModelEnum modelEnum, int hour, int hours) {
        ForecastData forecastData = null;
        // open() is called before the try, so if it throws, close() in the finally block is never
        // reached.
        dbAdapter.open();
        try {

            String where = null;
            // The order of this array fixes the cursor indexes used below. perpw comes before
            // dirpw here, so index 2 is the period and index 3 is the direction, which is the
            // reverse of the table's column order.
            String[] columns = new String[] { FORECAST_NWW3_HOUR, FORECAST_NWW3_HTSGW,
                    FORECAST_NWW3_PERPW, FORECAST_NWW3_DIRPW, FORECAST_WAVE_WVHGT,
                    FORECAST_WAVE_WVDIR, FORECAST_WAVE_WVPERP, FORECAST_WAVE_SWELL1,
                    FORECAST_WAVE_SWDIR1, FORECAST_WAVE_SWPER1, FORECAST_WAVE_SWELL2,
                    FORECAST_WAVE_SWDIR2, FORECAST_WAVE_SWPER2 };
            // each model owns a block of 1000 hours in the forecast_hour column
            int minTime = modelEnum.getId() * 1000 + hour;
            // This is an exclusive upper bound, and the lower bound is inclusive, so the range
            // never reaches the next model's block.
            int maxTime = modelEnum.getId() * 1000
                    + (hours > 0 ? hour + hours : 1000);
            where = FORECAST_NWW3_KEY + " = " + spotKey + " AND " + FORECAST_NWW3_HOUR + " >= "
                    + minTime + " AND " + FORECAST_NWW3_HOUR + "<" + maxTime;
            // The where clause is built only from ints, so no bind arguments are passed.
            Cursor c = dbAdapter.db.query(WaveForecastDataCache.FORECAST_NWW3_TABLE_NAME, columns,
                    where, null, null, null, null);
            if (c.moveToFirst()) {
                forecastData = new ForecastData();
                do {
                    // Removes the model offset to get back the plain hour. For example, a stored
                    // 2030 with model id 2 becomes hour 30.
                    int hourAtt = c.getInt(0) - modelEnum.getId() * 1000;
                    ForecastDataViewItemWave forecastDataViewItem = ForecastDataViewItemWave
                            .newForecastDataViewItemWave(spotKey, modelEnum);
                    // The item is keyed by the plain hour, and its fields are filled on the same
                    // object after it has been added.
                    forecastData.addForecastByHour(hourAtt, forecastDataViewItem);
                    forecastDataViewItem.waveHeight = c.getDouble(1);
                    forecastDataViewItem.wavePeriod = c.getDouble(2);
                    // Reads index 3 (dirpw) as the direction, following the columns array above.
                    forecastDataViewItem.waveDirection = c.getInt(3);
                    forecastDataViewItem.windWaveHeight = c.getDouble(4);
                    forecastDataViewItem.windWaveDirection = c.getInt(5);
                    forecastDataViewItem.windWavePeriod = c.getDouble(6);
                    forecastDataViewItem.swell1Height = c.getDouble(7);
                    forecastDataViewItem.swell1Direction = c.getInt(8);
                    forecastDataViewItem.swell1Period = c.getDouble(9);
                    forecastDataViewItem.swell2Height = c.getDouble(10);
                    forecastDataViewItem.swell2Direction = c.getInt(11);
                    forecastDataViewItem.swell2Period = c.getDouble(12);

                } while (c.moveToNext());
            }
            c.close();
        } finally {
            dbAdapter.close();
        }
        // A null result means the cursor had no rows for this spot, model and range.
        return forecastData;
    }

    /**
     * Replaces the whole block for this spot and model. It deletes every row with forecast_hour in
     * [modelId*1000, modelId*1000+1000) and then inserts one row per hour in forecastData. An
     * exception before setTransactionSuccessful rolls back both the delete and the inserts. An
     * empty forecastData simply clears the block.
     */
    public static final void insertWaveForecast(DbAdapter dbAdapter, int spotKey,
                                                ModelEnum modelEnum, ForecastData forecastData) {
        dbAdapter.open();
        try {
            // beginTransaction is inside the try so that the finally block's endTransaction always
            // pairs with it.
            dbAdapter.db.beginTransaction();

            String where = null;

            // Start of this model's block. For example, model id 2 gives 2000, and the delete
            // covers 2000 through 2999.
            int timeKey = modelEnum.getId() * 1000;
            where = WaveForecastDataCache.FORECAST_NWW3_KEY + " = " + spotKey + " AND "
                    + WaveForecastDataCache.FORECAST_NWW3_HOUR + ">=" + timeKey
                    + " AND "
                    + WaveForecastDataCache.FORECAST_NWW3_HOUR
                    + "<"
                    + (timeKey + 1000);
            // Deleting first means hours missing from the new data do not survive, and it keeps
            // the re-inserted hours from clashing with the primary key.
            dbAdapter.db.delete(WaveForecastDataCache.FORECAST_NWW3_TABLE_NAME, where, null);

            // A single ContentValues is reused for every row and cleared at the start of each
            // iteration, so no values carry over from the previous row.
            ContentValues contentValues = new ContentValues();
            int noForecasts = forecastData.data.size();
            for (int i = 0; i < noForecasts; i++) {
                // Hours must stay in the range 0 to 999. An hour of 1000 or more would be encoded
                // into the next model's block.
                int hour = forecastData.data.keyAt(i);
                // Every item must be a ForecastDataViewItemWave. Any other type throws
                // ClassCastException, and the transaction rolls back.
                ForecastDataViewItemWave forecastDataViewItem = (ForecastDataViewItemWave) forecastData
                        .getForecastByHour(hour);
                contentValues.clear();
                contentValues.put(WaveForecastDataCache.FORECAST_NWW3_KEY, spotKey);
                // Encodes the model into the stored hour. For example, hour 30 with timeKey 2000
                // is stored as 2030.
                contentValues.put(WaveForecastDataCache.FORECAST_NWW3_HOUR, hour + timeKey);
                contentValues.put(WaveForecastDataCache.FORECAST_NWW3_HTSGW,
                        forecastDataViewItem.waveHeight);
                contentValues.put(WaveForecastDataCache.FORECAST_NWW3_DIRPW,
                        forecastDataViewItem.waveDirection);
                contentValues.put(WaveForecastDataCache.FORECAST_NWW3_PERPW,
                        forecastDataViewItem.wavePeriod);
                contentValues.put(WaveForecastDataCache.FORECAST_WAVE_WVHGT,
                        forecastDataViewItem.windWaveHeight);
                contentValues.put(WaveForecastDataCache.FORECAST_WAVE_WVDIR,
                        forecastDataViewItem.windWaveDirection);
                contentValues.put(WaveForecastDataCache.FORECAST_WAVE_WVPERP,
                        forecastDataViewItem.windWavePeriod);
                contentValues.put(WaveForecastDataCache.FORECAST_WAVE_SWELL1,
                        forecastDataViewItem.swell1Height);
                contentValues.put(WaveForecastDataCache.FORECAST_WAVE_SWDIR1,
                        forecastDataViewItem.swell1Direction);
                contentValues.put(WaveForecastDataCache.FORECAST_WAVE_SWPER1,
                        forecastDataViewItem.swell1Period);
                contentValues.put(WaveForecastDataCache.FORECAST_WAVE_SWELL2,
                        forecastDataViewItem.swell2Height);
                contentValues.put(WaveForecastDataCache.FORECAST_WAVE_SWDIR2,
                        forecastDataViewItem.swell2Direction);
                contentValues.put(WaveForecastDataCache.FORECAST_WAVE_SWPER2,
                        forecastDataViewItem.swell2Period);
                dbAdapter.db.insert(WaveForecastDataCache.FORECAST_NWW3_TABLE_NAME, null,
                        contentValues);
            }
            // Marks the transaction for commit; endTransaction in the finally block then actually
            // commits it.
            dbAdapter.db.setTransactionSuccessful();
        } finally {
            // The transaction is ended before the adapter is closed, so the connection is still
            // open when the commit or rollback happens.
            dbAdapter.db.endTransaction();
            dbAdapter.close();
        }
    }
}
