package com.cysanex.windguru.data;

import b.s.g_2;
import b.s.j;
import b.s.l;

import com.cysanex.windguru.data.wunderground.IWeatherStationsDao;
import com.cysanex.windguru.data.wunderground.IWeatherStationsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ARoomDatabase_Impl extends ARoomDatabase {
    public volatile IWeatherStationsDao _iWeatherStationsDao;

    public b.u.a.c_2 createOpenHelper(b.s.a_2 _dbCfg) {
        l _cb = new l(_dbCfg, new l.a_2(1) {
            public void createAllTables(b.u.a.b_2 _db) {
                _db.b("CREATE TABLE IF NOT EXISTS `WeatherStations` (`spot_id` INTEGER NOT NULL, `is_airport` INTEGER NOT NULL, `uid` TEXT NOT NULL, `title` TEXT, `distance_from_spot` REAL NOT NULL, `pws_neighborhood` TEXT, `pws_city` TEXT, `pws_state` TEXT, `pws_country` TEXT, `pws_lat` REAL, `pws_lon` REAL, `airport_city` TEXT, `airport_state` TEXT, `airport_country` TEXT, `airport_lat` REAL, `airport_lon` REAL, PRIMARY KEY(`spot_id`, `uid`))");
                _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bf3c57e901dca024927bc488acf3b8cd')");
            }

            public void dropAllTables(b.u.a.b_2 _db) {
                _db.b("DROP TABLE IF EXISTS `WeatherStations`");
                if (((j) ARoomDatabase_Impl.this).mCallbacks != null) {
                    int _size = ((j) ARoomDatabase_Impl.this).mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((j.b_2) ((j) ARoomDatabase_Impl.this).mCallbacks.get(_i)).b(_db);
                    }
                }
            }

            public void onCreate(b.u.a.b_2 _db) {
                if (((j) ARoomDatabase_Impl.this).mCallbacks != null) {
                    int _size = ((j) ARoomDatabase_Impl.this).mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((j.b_2) ((j) ARoomDatabase_Impl.this).mCallbacks.get(_i)).a(_db);
                    }
                }
            }

            public void onOpen(b.u.a.b_2 _db) {
                ((j) ARoomDatabase_Impl.this).mDatabase = _db;
                ARoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (((j) ARoomDatabase_Impl.this).mCallbacks != null) {
                    int _size = ((j) ARoomDatabase_Impl.this).mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((j.b_2) ((j) ARoomDatabase_Impl.this).mCallbacks.get(_i)).c(_db);
                    }
                }
            }

            public void onPreMigrate(b.u.a.b_2 _db) {
                b.s.s.c_2.a(_db);
            }

            public void onPostMigrate(b.u.a.b_2 _db) {
            }

            public l.b_2 onValidateSchema(b.u.a.b_2 _db) {
                HashMap<String, b.s.s.g_2.a_2> _columnsWeatherStations = new HashMap(16);
                HashMap<String, b.s.s.g_2.a_2> hashMap = _columnsWeatherStations;
                _columnsWeatherStations.put("spot_id", new b.s.s.g_2.a_2("spot_id", "INTEGER", true, 1, null, 1));
                hashMap.put("is_airport", new b.s.s.g_2.a_2("is_airport", "INTEGER", true, 0, null, 1));
                hashMap.put("uid", new b.s.s.g_2.a_2("uid", "TEXT", true, 2, null, 1));
                hashMap.put("title", new b.s.s.g_2.a_2("title", "TEXT", false, 0, null, 1));
                hashMap.put("distance_from_spot", new b.s.s.g_2.a_2("distance_from_spot", "REAL", true, 0, null, 1));
                hashMap.put("pws_neighborhood", new b.s.s.g_2.a_2("pws_neighborhood", "TEXT", false, 0, null, 1));
                hashMap.put("pws_city", new b.s.s.g_2.a_2("pws_city", "TEXT", false, 0, null, 1));
                hashMap.put("pws_state", new b.s.s.g_2.a_2("pws_state", "TEXT", false, 0, null, 1));
                hashMap.put("pws_country", new b.s.s.g_2.a_2("pws_country", "TEXT", false, 0, null, 1));
                hashMap.put("pws_lat", new b.s.s.g_2.a_2("pws_lat", "REAL", false, 0, null, 1));
                hashMap.put("pws_lon", new b.s.s.g_2.a_2("pws_lon", "REAL", false, 0, null, 1));
                hashMap.put("airport_city", new b.s.s.g_2.a_2("airport_city", "TEXT", false, 0, null, 1));
                hashMap.put("airport_state", new b.s.s.g_2.a_2("airport_state", "TEXT", false, 0, null, 1));
                hashMap.put("airport_country", new b.s.s.g_2.a_2("airport_country", "TEXT", false, 0, null, 1));
                hashMap.put("airport_lat", new b.s.s.g_2.a_2("airport_lat", "REAL", false, 0, null, 1));
                hashMap.put("airport_lon", new b.s.s.g_2.a_2("airport_lon", "REAL", false, 0, null, 1));
                HashSet<b.s.s.g_2.b_2> _foreignKeysWeatherStations = new HashSet(0);
                HashSet<b.s.s.g_2.d_2> _indicesWeatherStations = new HashSet(0);
                b.s.s.g_2 _infoWeatherStations = new b.s.s.g_2("WeatherStations", hashMap, _foreignKeysWeatherStations, _indicesWeatherStations);
                b.s.s.g_2 _existingWeatherStations = b.s.s.g_2.a(_db, "WeatherStations");
                if (_infoWeatherStations.equals(_existingWeatherStations)) {
                    return new l.b_2(true, null);
                }
                return new l.b_2(false, "WeatherStations(com.cysanex.windguru.data.wunderground.WeatherStationViewItem).\n Expected:\n" + _infoWeatherStations + "\n" + " Found:\n" + _existingWeatherStations);
            }
        }, "bf3c57e901dca024927bc488acf3b8cd", "5a1879e42d0778a01a628b5bd3afdf2c");
        b.s.a_2 config = _dbCfg;
        return _dbCfg.a.a(b.u.a.c_2.b_2.a(config.b).a(config.c).a(_cb).a());
    }

    public void clearAllTables() {
        super.assertNotMainThread();
        b.u.a.b_2 _db = super.getOpenHelper().a();
        try {
            super.beginTransaction();
            _db.b("DELETE FROM `WeatherStations`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.d("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.s()) {
                _db.b("VACUUM");
            }
        }
    }

    public g_2 createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);
        return new g_2(this, _shadowTablesMap, _viewTables, "WeatherStations");
    }

    public IWeatherStationsDao weatherStationsDao() {
        if (this._iWeatherStationsDao != null) {
            return this._iWeatherStationsDao;
        }
        synchronized (this) {
            if (this._iWeatherStationsDao == null) {
                this._iWeatherStationsDao = new IWeatherStationsDao_Impl(this);
            }
        }
        return this._iWeatherStationsDao;
    }
}
