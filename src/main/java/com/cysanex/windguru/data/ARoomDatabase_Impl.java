/*
 * Builds and opens the SQLite database behind ARoomDatabase, holding a single WeatherStations
 * table keyed by spot and station uid. createOpenHelper gives Room a delegate that creates, drops
 * and validates that table and forwards create, open and destructive-migration events to
 * registered callbacks. onOpen records the open database and starts the invalidation tracker,
 * which createInvalidationTracker limits to WeatherStations. weatherStationsDao lazily builds one
 * DAO per database instance, and clearAllTables empties the table and then compacts the file.
 */
package com.cysanex.windguru.data;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.cysanex.windguru.data.wunderground.IWeatherStationsDao;
import com.cysanex.windguru.data.wunderground.IWeatherStationsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ARoomDatabase_Impl extends ARoomDatabase {
    /**
     * Volatile so the unlocked first read in weatherStationsDao sees a DAO published by another
     * thread only once it is fully assigned.
     */
    public volatile IWeatherStationsDao _iWeatherStationsDao;

    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration _dbCfg) {
        // The 1 passed to Delegate is the schema version; changing the table layout without
        // raising it makes onValidateSchema report a mismatch when the database is opened.
        RoomOpenHelper _cb = new RoomOpenHelper(_dbCfg, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WeatherStations` (`spot_id` INTEGER NOT NULL, `is_airport` INTEGER NOT NULL, `uid` TEXT NOT NULL, `title` TEXT, `distance_from_spot` REAL NOT NULL, `pws_neighborhood` TEXT, `pws_city` TEXT, `pws_state` TEXT, `pws_country` TEXT, `pws_lat` REAL, `pws_lon` REAL, `airport_city` TEXT, `airport_state` TEXT, `airport_country` TEXT, `airport_lat` REAL, `airport_lon` REAL, PRIMARY KEY(`spot_id`, `uid`))");
                // Room keeps the identity hash in row 42 of this table and compares it on open;
                // the string written here must stay equal to the first hash argument passed to
                // RoomOpenHelper below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bf3c57e901dca024927bc488acf3b8cd')");
            }

            // Runs on a destructive migration: the table is dropped first, then every registered
            // callback is told, so listeners see the database already emptied.
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `WeatherStations`");
                if (ARoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = ARoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) ARoomDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                if (ARoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = ARoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) ARoomDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            // The open database must be stored and the invalidation tracker set up before user
            // callbacks run, so that queries made from those callbacks are tracked.
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                ARoomDatabase_Impl.this.mDatabase = _db;
                ARoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (ARoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = ARoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) ARoomDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            // Clears FTS sync triggers before any migration step runs; WeatherStations declares no
            // FTS table, so this has nothing table-specific to do here.
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            // Describes the expected table column by column and compares it with the layout read
            // from the open database; any difference in name, type, nullability or key position
            // fails validation.
            public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                HashMap<String, androidx.room.util.TableInfo.Column> _columnsWeatherStations = new HashMap(16);
                HashMap<String, androidx.room.util.TableInfo.Column> hashMap = _columnsWeatherStations;
                // The fourth argument is the column's position in the primary key: spot_id is 1
                // and uid is 2, matching PRIMARY KEY(spot_id, uid), while 0 marks a column outside
                // the key.
                _columnsWeatherStations.put("spot_id", new androidx.room.util.TableInfo.Column("spot_id", "INTEGER", true, 1, null, 1));
                hashMap.put("is_airport", new androidx.room.util.TableInfo.Column("is_airport", "INTEGER", true, 0, null, 1));
                hashMap.put("uid", new androidx.room.util.TableInfo.Column("uid", "TEXT", true, 2, null, 1));
                hashMap.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap.put("distance_from_spot", new androidx.room.util.TableInfo.Column("distance_from_spot", "REAL", true, 0, null, 1));
                hashMap.put("pws_neighborhood", new androidx.room.util.TableInfo.Column("pws_neighborhood", "TEXT", false, 0, null, 1));
                hashMap.put("pws_city", new androidx.room.util.TableInfo.Column("pws_city", "TEXT", false, 0, null, 1));
                hashMap.put("pws_state", new androidx.room.util.TableInfo.Column("pws_state", "TEXT", false, 0, null, 1));
                hashMap.put("pws_country", new androidx.room.util.TableInfo.Column("pws_country", "TEXT", false, 0, null, 1));
                hashMap.put("pws_lat", new androidx.room.util.TableInfo.Column("pws_lat", "REAL", false, 0, null, 1));
                hashMap.put("pws_lon", new androidx.room.util.TableInfo.Column("pws_lon", "REAL", false, 0, null, 1));
                hashMap.put("airport_city", new androidx.room.util.TableInfo.Column("airport_city", "TEXT", false, 0, null, 1));
                hashMap.put("airport_state", new androidx.room.util.TableInfo.Column("airport_state", "TEXT", false, 0, null, 1));
                hashMap.put("airport_country", new androidx.room.util.TableInfo.Column("airport_country", "TEXT", false, 0, null, 1));
                hashMap.put("airport_lat", new androidx.room.util.TableInfo.Column("airport_lat", "REAL", false, 0, null, 1));
                hashMap.put("airport_lon", new androidx.room.util.TableInfo.Column("airport_lon", "REAL", false, 0, null, 1));
                HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysWeatherStations = new HashSet(0);
                HashSet<androidx.room.util.TableInfo.Index> _indicesWeatherStations = new HashSet(0);
                androidx.room.util.TableInfo _infoWeatherStations = new androidx.room.util.TableInfo("WeatherStations", hashMap, _foreignKeysWeatherStations, _indicesWeatherStations);
                androidx.room.util.TableInfo _existingWeatherStations = androidx.room.util.TableInfo.read(_db, "WeatherStations");
                if (_infoWeatherStations.equals(_existingWeatherStations)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // The failure message prints both the expected and the found layout so the
                // differing column can be read straight from it.
                return new RoomOpenHelper.ValidationResult(false, "WeatherStations(com.cysanex.windguru.data.wunderground.WeatherStationViewItem).\n Expected:\n" + _infoWeatherStations + "\n" + " Found:\n" + _existingWeatherStations);
            }
        }, "bf3c57e901dca024927bc488acf3b8cd", "5a1879e42d0778a01a628b5bd3afdf2c");
        androidx.room.DatabaseConfiguration config = _dbCfg;
        // The open helper takes its context and file name from the given configuration and routes
        // every lifecycle event to the delegate above.
        return _dbCfg.sqliteOpenHelperFactory.create(androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_cb).build());
    }

    public void clearAllTables() {
        // Deleting every row and vacuuming block on disk I/O, so calling this on the main thread
        // throws instead of stalling the UI.
        super.assertNotMainThread();
        androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The DELETE is committed only when setTransactionSuccessful is reached; if it throws,
            // endTransaction in the finally block rolls it back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `WeatherStations`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes pending changes into the main file first, so the VACUUM
            // that follows can shrink it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still
            // holds an outer transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);
        // No shadow tables or views exist, so both maps stay empty and only WeatherStations is
        // watched for changes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WeatherStations");
    }

    public IWeatherStationsDao weatherStationsDao() {
        if (this._iWeatherStationsDao != null) {
            return this._iWeatherStationsDao;
        }
        // Double-checked locking: the lock is taken only while the DAO is still unset, and the
        // second null check stops two threads from each creating one.
        synchronized (this) {
            if (this._iWeatherStationsDao == null) {
                this._iWeatherStationsDao = new IWeatherStationsDao_Impl(this);
            }
        }
        return this._iWeatherStationsDao;
    }
}
