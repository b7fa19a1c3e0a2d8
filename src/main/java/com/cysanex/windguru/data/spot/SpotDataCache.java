/*
 * Caches a browse tree of geographic areas, countries, regions and spots in SQLite, plus one
 * detail row per spot, and turns rows back into MapMarker lists or SpotInfo objects. Each public
 * read or write opens the DbAdapter, works on its db field and closes it again, except insertItems
 * and insertAssociation, which expect a caller to have opened the adapter already. Country rows
 * start with region_count -1, insertRegions later overwrites it with the real count, and
 * getCountries reads that count to mark countries without regions. Model lists and their
 * timestamps are stored as comma-joined strings by insertSpotInfo and updateSpotInfo, and split
 * back into position-matched lists and maps by getSpotInfo.
 */
package com.cysanex.windguru.data.spot;

import android.content.ContentValues;
import android.database.Cursor;

import com.cysanex.common.model.IdentifiedItem;
import com.cysanex.common.model.ErrorType;
import com.cysanex.common.model.AppException;
import com.cysanex.common.model.MapMarker;

import com.cysanex.windguru.data.DbAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static schema strings and static helpers, so callers never create an instance and all
 * state lives in the database behind the given DbAdapter.
 */
public class SpotDataCache {

    public static final String GEO_TABLE_NAME = "Geo";
    public static final String GEO_KEY = "key";
    public static final String GEO_DISPLAY_NAME = "display_name";
    /**
     * Geo rows are keyed by the id supplied in the inserted result rather than an autoincrement,
     * so inserting a key that already exists fails for that row only.
     */
    public static final String GEO_CREATE = "CREATE TABLE "+GEO_TABLE_NAME+"("+GEO_KEY+" INTEGER PRIMARY KEY, "
            +GEO_DISPLAY_NAME+" TEXT NOT NULL);";

    public static final String GEO_COUNTRY_TABLE_NAME = "GeoCountry";
    public static final String GEO_COUNTRY_GEO_KEY = "key_geo";
    public static final String GEO_COUNTRY_COUNTRY_KEY = "key_country";
    /**
     * The composite primary key lets one country be linked to several geo areas while blocking a
     * duplicate pair.
     */
    public static final String GEO_COUNTRY_CREATE = "CREATE TABLE "+GEO_COUNTRY_TABLE_NAME+"("+
            GEO_COUNTRY_GEO_KEY+" INTEGER, "+
            GEO_COUNTRY_COUNTRY_KEY+" INTEGER, PRIMARY KEY ("+
            GEO_COUNTRY_GEO_KEY+", "+GEO_COUNTRY_COUNTRY_KEY+"));";

    public static final String COUNTRY_TABLE_NAME = "Country";
    public static final String COUNTRY_KEY = "key";
    public static final String COUNTRY_DISPLAY_NAME = "display_name";
    public static final String COUNTRY_REGION_COUNT = "region_count";
    /**
     * region_count is -1 while regions are unknown and the fetched count afterwards; getCountries
     * treats exactly 0 as no regions.
     */
    public static final String COUNTRY_CREATE = "CREATE TABLE "+COUNTRY_TABLE_NAME+"("+COUNTRY_KEY+" INTEGER PRIMARY KEY, "
            +COUNTRY_DISPLAY_NAME+" TEXT NOT NULL, "+COUNTRY_REGION_COUNT+" INTEGER);";

    public static final String COUNTRY_SPOT_TABLE_NAME = "CountrySpot";
    public static final String COUNTRY_SPOT_COUNTRY_KEY = "key_country";
    public static final String COUNTRY_SPOT_SPOT_KEY = "key_spot";
    public static final String COUNTRY_SPOT_SPOT_NAME = "spot_name";
    public static final String COUNTRY_SPOT_IS_WINDGURU_OFFICIAL = "is_windguru";
    /**
     * Spot name and official flag are copied into the link row so a spot list can be shown without
     * reading the Spot table.
     */
    public static final String COUNTRY_SPOT_CREATE = "CREATE TABLE "+COUNTRY_SPOT_TABLE_NAME+"("+
            COUNTRY_SPOT_COUNTRY_KEY+" INTEGER, "+
            COUNTRY_SPOT_SPOT_KEY+" INTEGER, "+
            COUNTRY_SPOT_SPOT_NAME+" TEXT, "+
            COUNTRY_SPOT_IS_WINDGURU_OFFICIAL+" INTEGER, PRIMARY KEY ("+
            COUNTRY_SPOT_COUNTRY_KEY+", "+COUNTRY_SPOT_SPOT_KEY+"));";

    public static final String REGION_TABLE_NAME = "Region";
    public static final String REGION_KEY = "key";
    public static final String REGION_DISPLAY_NAME = "display_name";
    public static final String REGION_CREATE = "CREATE TABLE "+REGION_TABLE_NAME+"("+
            REGION_KEY+" INTEGER PRIMARY KEY, "+REGION_DISPLAY_NAME+" TEXT NOT NULL);";

    public static final String COUNTRY_REGION_TABLE_NAME = "CountryRegion";
    public static final String COUNTRY_REGION_COUNTRY_KEY = "key_country";
    public static final String COUNTRY_REGION_REGION_KEY = "key_region";
    public static final String COUNTRY_REGION_CREATE = "CREATE TABLE "+COUNTRY_REGION_TABLE_NAME+"("+
            COUNTRY_REGION_COUNTRY_KEY+" INTEGER, "+
            COUNTRY_REGION_REGION_KEY+" INTEGER, PRIMARY KEY ("+
            COUNTRY_REGION_COUNTRY_KEY+", "+COUNTRY_REGION_REGION_KEY+"));";

    public static final String REGION_SPOT_TABLE_NAME = "RegionSpot";
    public static final String REGION_SPOT_SPOT_KEY = "key_spot";
    public static final String REGION_SPOT_SPOT_NAME = "spot_name";
    public static final String REGION_SPOT_REGION_KEY = "key_region";
    public static final String REGION_SPOT_IS_WINDGURU_OFFICIAL = "is_windguru";
    public static final String REGION_SPOT_CREATE = "CREATE TABLE "+REGION_SPOT_TABLE_NAME+"("+
            REGION_SPOT_REGION_KEY+" INTEGER, "+
            REGION_SPOT_SPOT_KEY+" INTEGER, "+
            REGION_SPOT_SPOT_NAME+" TEXT, "+
            REGION_SPOT_IS_WINDGURU_OFFICIAL+" INTEGER, PRIMARY KEY ("+REGION_SPOT_REGION_KEY+", "+REGION_SPOT_SPOT_KEY+"));";

    public static final String SPOT_TABLE_NAME = "Spot";
    public static final String SPOT_KEY = "key";
    public static final String SPOT_DISPLAY_NAME = "display_name";
    public static final String SPOT_COUNTRY_NAME = "country_name";
    public static final String SPOT_LATITUDE = "latitude";
    public static final String SPOT_LONGITUDE = "longitude";
    public static final String SPOT_ALTITUDE = "altitude";
    public static final String SPOT_SUNRISE = "sunrise";
    public static final String SPOT_SUNSET = "sunset";
    public static final String SPOT_SEA_SURFACE_TEMPERATURE = "sea_surface_temp";
    public static final String SPOT_TIMEZONE = "timezone";
    public static final String SPOT_GMT_HOUR_OFFSET = "gmt_offset";
    public static final String SPOT_MODELS = "models";
    public static final String SPOT_MODEL_INIT_TIMESTAMPS = "model_timestamps";
    public static final String SPOT_MODEL_UPDATE_TIMESTAMPS = "update_model_timestamps";
    public static final String WAVE_MODELS = "wave_models";
    public static final String WAVE_MODEL_INIT_TIMESTAMPS = "wave_model_timestamps";
    public static final String WAVE_MODEL_UPDATE_TIMESTAMPS = "wave_update_model_timestamps";
    public static final String SPOT_MODEL_NAMES = "model_names";
    public static final String SPOT_XTIDE_LOCATIONS = "xtide_locations";
    /**
     * Model ids and their init and update timestamps are kept as parallel comma-separated strings
     * whose nth entries belong together; getSpotInfo relies on that alignment when it splits them.
     */
    public static final String SPOT_CREATE = "CREATE TABLE "+SPOT_TABLE_NAME+"("+
            SPOT_KEY+" INTEGER PRIMARY KEY, "+
            SPOT_DISPLAY_NAME+" TEXT NOT NULL, "+
            SPOT_COUNTRY_NAME+" TEXT, "+
            SPOT_LATITUDE+" REAL, "+
            SPOT_LONGITUDE+" REAL, "+
            SPOT_ALTITUDE+" REAL, "+
            SPOT_SUNRISE+" TEXT, "+
            SPOT_SUNSET+" TEXT, "+
            SPOT_SEA_SURFACE_TEMPERATURE+" INTEGER, "+
            SPOT_TIMEZONE+" TEXT, "+
            SPOT_GMT_HOUR_OFFSET+" REAL, "+
            SPOT_MODEL_INIT_TIMESTAMPS+" TEXT, "+
            SPOT_MODEL_UPDATE_TIMESTAMPS+" TEXT, "+
            SPOT_MODELS+" TEXT, "+
            WAVE_MODELS+" TEXT, "+
            WAVE_MODEL_INIT_TIMESTAMPS+" TEXT, "+
            WAVE_MODEL_UPDATE_TIMESTAMPS+" TEXT, "+
            SPOT_MODEL_NAMES+" TEXT,"+
            SPOT_XTIDE_LOCATIONS+" INTEGER);";

    /**
     * These ALTER and UPDATE statements add the newer columns to tables created from older CREATE
     * strings, so CREATE and ALTER forms must stay in step when a column is added.
     */
    public static final String UPDATE_COUNTRY_SPOT_V10_1 = "ALTER TABLE "+COUNTRY_SPOT_TABLE_NAME+" ADD "+COUNTRY_SPOT_SPOT_NAME+" TEXT;";
    public static final String UPDATE_COUNTRY_SPOT_V10_2 = "ALTER TABLE "+COUNTRY_SPOT_TABLE_NAME+" ADD "+COUNTRY_SPOT_IS_WINDGURU_OFFICIAL+" INTEGER;";
    public static final String UPDATE_REGION_SPOT_V10_1 = "ALTER TABLE "+REGION_SPOT_TABLE_NAME+" ADD "+REGION_SPOT_SPOT_NAME+" TEXT;";
    public static final String UPDATE_REGION_SPOT_V10_2 = "ALTER TABLE "+REGION_SPOT_TABLE_NAME+" ADD "+REGION_SPOT_IS_WINDGURU_OFFICIAL+" INTEGER;";
    public static final String UPDATE_SPOT_V12 = "ALTER TABLE "+SPOT_TABLE_NAME+" ADD "+SPOT_MODEL_UPDATE_TIMESTAMPS+" TEXT;";
    public static final String UPDATE_SPOT_V15_1 = "ALTER TABLE "+SPOT_TABLE_NAME+" ADD "+SPOT_XTIDE_LOCATIONS+" INTEGER;";
    /**
     * Rows that existed before the xtide column was added get -1 here instead of staying NULL.
     */
    public static final String UPDATE_SPOT_V15_2 = "UPDATE "+SPOT_TABLE_NAME+" SET "+SPOT_XTIDE_LOCATIONS+"=-1;";
    public static final String UPDATE_SPOT_V17_1 = "ALTER TABLE "+SPOT_TABLE_NAME+" ADD "+WAVE_MODELS+" TEXT;";
    public static final String UPDATE_SPOT_V17_2 = "ALTER TABLE "+SPOT_TABLE_NAME+" ADD "+WAVE_MODEL_INIT_TIMESTAMPS+" TEXT;";
    public static final String UPDATE_SPOT_V17_3 = "ALTER TABLE "+SPOT_TABLE_NAME+" ADD "+WAVE_MODEL_UPDATE_TIMESTAMPS+" TEXT;";

    /**
     * Returns null rather than an empty result when the Geo table has no rows, so callers must
     * check for null before using the spots.
     */
    public static final SpotRequestResult getGeoLocations(DbAdapter dbAdapter) {
        SpotRequestResult result = null;

        String[] columns = new String[] {GEO_KEY, GEO_DISPLAY_NAME};

        dbAdapter.open();

        // Sorting in SQL by display name gives the marker array its display order; no sorting
        // happens in Java.
        Cursor cursor = dbAdapter.db.query(GEO_TABLE_NAME, columns, null, null, null, null, GEO_DISPLAY_NAME+" ASC");
        if(cursor.moveToFirst()) {
            MapMarker[] items = new MapMarker[cursor.getCount()];
            result = new SpotRequestResult(items);
            int pos = 0;
            // moveToFirst has already proved one row exists, so the loop reads first and advances
            // afterwards, filling exactly getCount() slots.
            while(true) {
                items[pos++] = new MapMarker(cursor.getInt(0), cursor.getString(1), false);
                if(!cursor.moveToNext()) break;
            }
        }
        cursor.close();

        dbAdapter.close();

        return result;
    }

    /**
     * Joins GeoCountry with Country through the where clause; geoKey is concatenated into the SQL
     * as an int, so it cannot change the clause's shape.
     */
    public static final SpotRequestResult getCountries(DbAdapter dbAdapter, int geoKey) {
        SpotRequestResult result = null;

        String[] columns = new String[] {COUNTRY_KEY, COUNTRY_DISPLAY_NAME, COUNTRY_REGION_COUNT};
        // COUNTRY_KEY is the bare column "key", which only Country has, so the unqualified name in
        // the join condition resolves without ambiguity.
        String whereClause = GEO_COUNTRY_GEO_KEY+"="+geoKey+" AND "+GEO_COUNTRY_COUNTRY_KEY+"="+COUNTRY_KEY;

        dbAdapter.open();

        Cursor cursor = dbAdapter.db.query(GEO_COUNTRY_TABLE_NAME+","+COUNTRY_TABLE_NAME, columns, whereClause,
                null, null, null, COUNTRY_DISPLAY_NAME+" ASC");
        if(cursor.moveToFirst()) {
            MapMarker[] items = new MapMarker[cursor.getCount()];
            result = new SpotRequestResult(items);
            int pos = 0;
            while(true) {
                // A country whose region_count is exactly 0 comes back with a negated id: key 42
                // with count 0 gives -42, while count -1 (not fetched yet) or 3 keeps 42. Code
                // using the markers can therefore tell region-less countries apart by sign alone.
                items[pos++] = new MapMarker(cursor.getInt(2) == 0 ? -cursor.getInt(0) : cursor.getInt(0), cursor.getString(1), false);
                if(!cursor.moveToNext()) break;
            }
        }
        cursor.close();

        dbAdapter.close();

        return result;
    }

    /**
     * Returns null when the country has no linked regions.
     */
    public static final SpotRequestResult getRegions(DbAdapter dbAdapter, int countryKey) {
        SpotRequestResult result = null;

        String[] columns = new String[] {REGION_KEY, REGION_DISPLAY_NAME};
        // Matches both signs of the key so a negated id from getCountries still finds its regions:
        // countryKey 42 builds "=42 OR =-42", and -42 builds "=-42 OR =42", the same set.
        String whereClause = "("+COUNTRY_REGION_COUNTRY_KEY+"="+countryKey+" OR "+COUNTRY_REGION_COUNTRY_KEY+"="+-countryKey+") AND "+COUNTRY_REGION_REGION_KEY+"="+REGION_KEY;

        dbAdapter.open();

        Cursor cursor = dbAdapter.db.query(COUNTRY_REGION_TABLE_NAME+","+REGION_TABLE_NAME, columns, whereClause,
                null, null, null, REGION_DISPLAY_NAME+" ASC");
        if(cursor.moveToFirst()) {
            MapMarker[] items = new MapMarker[cursor.getCount()];
            result = new SpotRequestResult(items);
            int pos = 0;
            while(true) {
                items[pos++] = new MapMarker(cursor.getInt(0), cursor.getString(1), false);
                if(!cursor.moveToNext()) break;
            }
        }
        cursor.close();

        dbAdapter.close();

        return result;
    }

    /**
     * Lists the spots linked directly to a country, ordered by the stored spot name, or null when
     * none are linked.
     */
    public static final SpotRequestResult getSpotsFromCountries(DbAdapter dbAdapter, int countryKey) {
        SpotRequestResult result = null;

        String[] columns = new String[] {COUNTRY_SPOT_SPOT_KEY, COUNTRY_SPOT_SPOT_NAME, COUNTRY_SPOT_IS_WINDGURU_OFFICIAL};
        String whereClause = COUNTRY_SPOT_COUNTRY_KEY+"="+countryKey;

        dbAdapter.open();

        Cursor cursor = dbAdapter.db.query(COUNTRY_SPOT_TABLE_NAME, columns, whereClause,
                null, null, null, COUNTRY_SPOT_SPOT_NAME+" ASC");
        if(cursor.moveToFirst()) {
            MapMarker[] items = new MapMarker[cursor.getCount()];
            result = new SpotRequestResult(items);
            int pos = 0;
            while(true) {
                // The third column is stored as 1 or 0 by insertSpotsFromCountry; only 1 gives
                // true, so NULL left in rows from before the column existed reads as false.
                items[pos++] = new MapMarker(cursor.getInt(0), cursor.getString(1), cursor.getInt(2) == 1);
                if(!cursor.moveToNext()) break;
            }
        }
        cursor.close();

        dbAdapter.close();

        return result;
    }

    /**
     * Same as getSpotsFromCountries but reads the RegionSpot links for one region.
     */
    public static final SpotRequestResult getSpotsFromRegions(DbAdapter dbAdapter, int regionKey) {
        SpotRequestResult result = null;

        String[] columns = new String[] {REGION_SPOT_SPOT_KEY, REGION_SPOT_SPOT_NAME, REGION_SPOT_IS_WINDGURU_OFFICIAL};
        String whereClause = REGION_SPOT_REGION_KEY+"="+regionKey;

        dbAdapter.open();

        Cursor cursor = dbAdapter.db.query(REGION_SPOT_TABLE_NAME, columns, whereClause,
                null, null, null, REGION_SPOT_SPOT_NAME+" ASC");
        if(cursor.moveToFirst()) {
            MapMarker[] items = new MapMarker[cursor.getCount()];
            result = new SpotRequestResult(items);
            int pos = 0;
            while(true) {
                items[pos++] = new MapMarker(cursor.getInt(0), cursor.getString(1), cursor.getInt(2) == 1);
                if(!cursor.moveToNext()) break;
            }
        }
        cursor.close();

        dbAdapter.close();

        return result;
    }

    /**
     * Chooses its layout from the number of column names: two write id and label, three also write
     * -1 into the third column, and any other count inserts nothing. The adapter must already be
     * open, since it uses db directly.
     */
    public static final void insertItems(DbAdapter adapter, SpotRequestResult result, String table, String... columns) {
        // One ContentValues is reused for every row; each put overwrites the previous row's value
        // under the same key, so no stale data carries over.
        ContentValues cv = new ContentValues();

        if(columns.length == 2) {
            for(IdentifiedItem item : result.spots) {
                cv.put(columns[0], item.getId());
                cv.put(columns[1], item.getLabel());

                // SQLiteDatabase.insert reports a constraint failure by returning -1 instead of
                // throwing, so a duplicate key skips that row and the loop and any enclosing
                // transaction carry on.
                adapter.db.insert(table, null, cv);
            }
        } else if(columns.length == 3) {
            for(IdentifiedItem item : result.spots) {
                cv.put(columns[0], item.getId());
                cv.put(columns[1], item.getLabel());
                // For the Country table this marks the region count as not fetched yet, which
                // getCountries keeps as a positive id.
                cv.put(columns[2], -1);

                adapter.db.insert(table, null, cv);
            }
        }
    }

    /**
     * Writes one link row per item, pairing the fixed keyInValue with each item's id; for example
     * geoKey 7 and countries 10 and 11 give rows (7,10) and (7,11).
     */
    public static final void insertAssociation(DbAdapter adapter, SpotRequestResult result, String table, String keyInColumn, int keyInValue, String keyOutColumns) {
        ContentValues cv = new ContentValues();

        cv.put(keyInColumn, keyInValue);
        for(MapMarker item : result.spots) {
            cv.put(keyOutColumns, item.getId());
            adapter.db.insert(table, null, cv);
        }
    }

    /**
     * Runs without a transaction, so a failure partway leaves the rows already inserted in place;
     * it returns true on every path that does not throw.
     */
    public static final Boolean insertGeoLocations(DbAdapter dbAdapter, SpotRequestResult result) {
        dbAdapter.open();
        insertItems(dbAdapter, result, GEO_TABLE_NAME, GEO_KEY, GEO_DISPLAY_NAME);
        dbAdapter.close();

        return true;
    }

    /**
     * Countries and their geo links go in inside one transaction: if either step throws,
     * setTransactionSuccessful is skipped and endTransaction rolls both back before the
     * AppException leaves.
     */
    public static final Boolean insertCountries(DbAdapter dbAdapter, SpotRequestResult result, int geoKey) throws AppException {
        dbAdapter.open();
        try {
            dbAdapter.db.beginTransaction();

            insertItems(dbAdapter, result, COUNTRY_TABLE_NAME, COUNTRY_KEY, COUNTRY_DISPLAY_NAME, COUNTRY_REGION_COUNT);
            insertAssociation(dbAdapter, result, GEO_COUNTRY_TABLE_NAME, GEO_COUNTRY_GEO_KEY, geoKey, GEO_COUNTRY_COUNTRY_KEY);

            dbAdapter.db.setTransactionSuccessful();
        } catch(Exception e) {
            throw new AppException(ErrorType.APPLICATION, "Error inserting country!", e);
        } finally {
            // endTransaction must run before close so the transaction is committed or rolled back
            // on the connection that started it.
            dbAdapter.db.endTransaction();
            dbAdapter.close();
        }

        return true;
    }

    /**
     * Stores regions and then overwrites the country's region_count with the list length, all in
     * one transaction.
     */
    public static final Boolean insertRegions(DbAdapter dbAdapter, SpotRequestResult result, int countryKey) throws AppException {
        dbAdapter.open();
        try {
            dbAdapter.db.beginTransaction();

            // The count update below still runs for an empty list, writing 0, which is what makes
            // getCountries hand out a negated id for that country from then on.
            if(result.spots.length > 0) {
                insertItems(dbAdapter, result, REGION_TABLE_NAME, REGION_KEY, REGION_DISPLAY_NAME);
                insertAssociation(dbAdapter, result, COUNTRY_REGION_TABLE_NAME, COUNTRY_REGION_COUNTRY_KEY, countryKey, COUNTRY_REGION_REGION_KEY);
            }

            ContentValues cv = new ContentValues();
            cv.put(COUNTRY_REGION_COUNT, result.spots.length);
            // countryKey must be the positive stored key here; a negated id would match no Country
            // row and leave the count at -1.
            dbAdapter.db.update(COUNTRY_TABLE_NAME, cv, COUNTRY_KEY+"="+countryKey, null);

            dbAdapter.db.setTransactionSuccessful();
        } catch(Exception e) {
            throw new AppException(ErrorType.APPLICATION, "Error inserting region!", e);
        } finally {
            dbAdapter.db.endTransaction();
            dbAdapter.close();
        }

        return true;
    }

    /**
     * Writes the spot name and official flag into each link row and hands back the same result
     * object, so a caller can chain the fetch, the store and the display.
     */
    public static final SpotRequestResult insertSpotsFromCountry(DbAdapter dbAdapter, SpotRequestResult result, int countryKey) throws AppException {
        dbAdapter.open();
        try {
            dbAdapter.db.beginTransaction();

            ContentValues cv = new ContentValues();

            cv.put(COUNTRY_SPOT_COUNTRY_KEY, countryKey);
            for(MapMarker markerItem : result.spots) {
                cv.put(COUNTRY_SPOT_SPOT_KEY, markerItem.getId());
                cv.put(COUNTRY_SPOT_SPOT_NAME, markerItem.getLabel());
                // isEnabled on the marker is stored as the official flag, 1 or 0, matching the ==
                // 1 test on read.
                cv.put(COUNTRY_SPOT_IS_WINDGURU_OFFICIAL, markerItem.isEnabled() ? 1 : 0);

                dbAdapter.db.insert(COUNTRY_SPOT_TABLE_NAME, null, cv);
            }

            dbAdapter.db.setTransactionSuccessful();
        } catch(Exception e) {
            throw new AppException(ErrorType.APPLICATION, "Error inserting spots from country!", e);
        } finally {
            dbAdapter.db.endTransaction();
            dbAdapter.close();
        }

        return result;
    }

    /**
     * Region counterpart of insertSpotsFromCountry with the same transaction and rollback
     * handling.
     */
    public static final SpotRequestResult insertSpotsFromRegion(DbAdapter dbAdapter, SpotRequestResult result, int regionKey) throws AppException {
        dbAdapter.open();
        try {
            dbAdapter.db.beginTransaction();

            ContentValues cv = new ContentValues();

            cv.put(REGION_SPOT_REGION_KEY, regionKey);
            for(MapMarker markerItem : result.spots) {
                cv.put(REGION_SPOT_SPOT_KEY, markerItem.getId());
                cv.put(REGION_SPOT_SPOT_NAME, markerItem.getLabel());
                cv.put(REGION_SPOT_IS_WINDGURU_OFFICIAL, markerItem.isEnabled() ? 1 : 0);

                dbAdapter.db.insert(REGION_SPOT_TABLE_NAME, null, cv);
            }

            dbAdapter.db.setTransactionSuccessful();
        } catch(Exception e) {
            throw new AppException(ErrorType.APPLICATION, "Error inserting spots from region!", e);
        } finally {
            dbAdapter.db.endTransaction();
            dbAdapter.close();
        }

        return result;
    }

    /**
     * Builds the whole Spot row before opening the adapter, so the database is held only for the
     * single insert. A null country is stored as an empty string, since the column takes text.
     */
    public static final SpotInfo insertSpotInfo(DbAdapter dbAdapter, int key, SpotInfo si) {
        ContentValues cv = new ContentValues();

        cv.put(SPOT_KEY, key);
        cv.put(SPOT_DISPLAY_NAME, si.spotName);
        cv.put(SPOT_COUNTRY_NAME, si.spotCountry == null ? "" : si.spotCountry);
        cv.put(SPOT_LATITUDE, si.latitude);
        cv.put(SPOT_LONGITUDE, si.longitude);
        cv.put(SPOT_ALTITUDE, si.altitude);
        cv.put(SPOT_SUNRISE, si.sunrise);
        cv.put(SPOT_SUNSET, si.sunset);
        cv.put(SPOT_SEA_SURFACE_TEMPERATURE, si.seaSurfaceTemperature);
        cv.put(SPOT_TIMEZONE, si.timezone);

        StringBuilder modelsStringBuilder = new StringBuilder();
        StringBuilder initTimestampsStringBuilder = new StringBuilder();
        StringBuilder updateTimestampsStringBuilder = new StringBuilder();
        Long timestamp;
        // Produces aligned strings: ids 3 and 45 with init times 1000 and 2000 and an update time
        // only for 3 (say 1500) give "3,45", "1000,2000" and "1500,0". A missing update time
        // becomes 0, while a missing init time would be written as the text "null" and later fail
        // to parse in getSpotInfo.
        for (ModelEnum me : si.modelEnums) {
            modelsStringBuilder.append(me.getId()).append(',');
            initTimestampsStringBuilder.append(si.modelCycleInitUtcTimestampMap.get(me)).append(',');
            if ((timestamp = si.modelCycleUpdateUtcTimestampMap.get(me)) == null) {
                updateTimestampsStringBuilder.append(0);
            } else {
                updateTimestampsStringBuilder.append(timestamp);
            }
            updateTimestampsStringBuilder.append(',');
        }
        // Removes the trailing comma; modelEnums must be non-empty, because on an empty builder
        // the length would become -1 and StringBuilder throws.
        modelsStringBuilder.setLength(modelsStringBuilder.length() - 1);
        initTimestampsStringBuilder.setLength(initTimestampsStringBuilder.length() - 1);
        updateTimestampsStringBuilder.setLength(updateTimestampsStringBuilder.length() - 1);
        cv.put(SPOT_MODELS, modelsStringBuilder.toString());
        cv.put(SPOT_MODEL_INIT_TIMESTAMPS, initTimestampsStringBuilder.toString());
        cv.put(SPOT_MODEL_UPDATE_TIMESTAMPS, updateTimestampsStringBuilder.toString());

        // Wave columns get empty strings rather than NULL when there are no wave models, and
        // getSpotInfo treats both the same way.
        if (si.waveModelEnums.size() > 0) {
            StringBuilder waveModelsStringBuilder = new StringBuilder();
            StringBuilder waveInitTimestampsStringBuilder = new StringBuilder();
            StringBuilder waveUpdateTimestampsStringBuilder = new StringBuilder();
            for (ModelEnum me : si.waveModelEnums) {
                waveModelsStringBuilder.append(me.getId()).append(',');
                waveInitTimestampsStringBuilder.append(si.waveModelCycleInitUtcTimestampMap.get(me)).append(',');
                if ((timestamp = si.waveModelCycleUpdateUtcTimestampMap.get(me)) == null) {
                    waveUpdateTimestampsStringBuilder.append(0);
                } else {
                    waveUpdateTimestampsStringBuilder.append(timestamp);
                }
                waveUpdateTimestampsStringBuilder.append(',');
            }
            waveModelsStringBuilder.setLength(waveModelsStringBuilder.length() - 1);
            waveInitTimestampsStringBuilder.setLength(waveInitTimestampsStringBuilder.length() - 1);
            waveUpdateTimestampsStringBuilder.setLength(waveUpdateTimestampsStringBuilder.length() - 1);
            cv.put(WAVE_MODELS, waveModelsStringBuilder.toString());
            cv.put(WAVE_MODEL_INIT_TIMESTAMPS, waveInitTimestampsStringBuilder.toString());
            cv.put(WAVE_MODEL_UPDATE_TIMESTAMPS, waveUpdateTimestampsStringBuilder.toString());
        } else {
            cv.put(WAVE_MODELS, "");
            cv.put(WAVE_MODEL_INIT_TIMESTAMPS, "");
            cv.put(WAVE_MODEL_UPDATE_TIMESTAMPS, "");
        }

        cv.put(SPOT_XTIDE_LOCATIONS, si.xtideLocationsCount);

        dbAdapter.open();

        // Inserting a key that already exists fails without throwing, so refreshing an existing
        // spot must go through updateSpotInfo instead.
        dbAdapter.db.insert(SPOT_TABLE_NAME, null, cv);

        dbAdapter.close();

        return si;
    }

    /**
     * Rewrites only the model and wave-model strings and the sunrise, sunset and sea temperature
     * columns of an existing row; name, position, timezone and xtide count stay as inserted. With
     * no row for the key the update changes nothing and reports no error.
     */
    public static final void updateSpotInfo(DbAdapter dbAdapter, int key, SpotInfo si) {
        ContentValues cv = new ContentValues();

        StringBuilder modelsStringBuilder = new StringBuilder();
        StringBuilder initTimestampsStringBuilder = new StringBuilder();
        StringBuilder updateTimestampsStringBuilder = new StringBuilder();
        Long timestamp;
        for (ModelEnum me : si.modelEnums) {
            modelsStringBuilder.append(me.getId()).append(',');
            initTimestampsStringBuilder.append(si.modelCycleInitUtcTimestampMap.get(me)).append(',');
            if ((timestamp = si.modelCycleUpdateUtcTimestampMap.get(me)) == null) {
                updateTimestampsStringBuilder.append(0);
            } else {
                updateTimestampsStringBuilder.append(timestamp);
            }
            updateTimestampsStringBuilder.append(',');
        }
        modelsStringBuilder.setLength(modelsStringBuilder.length() - 1);
        initTimestampsStringBuilder.setLength(initTimestampsStringBuilder.length() - 1);
        updateTimestampsStringBuilder.setLength(updateTimestampsStringBuilder.length() - 1);
        cv.put(SPOT_MODELS, modelsStringBuilder.toString());
        cv.put(SPOT_MODEL_INIT_TIMESTAMPS, initTimestampsStringBuilder.toString());
        cv.put(SPOT_MODEL_UPDATE_TIMESTAMPS, updateTimestampsStringBuilder.toString());

        if (si.waveModelEnums.size() > 0) {
            // The three builders are cleared and reused for the wave strings; this is safe only
            // because their wind contents were already copied into cv as Strings above.
            modelsStringBuilder.setLength(0);
            initTimestampsStringBuilder.setLength(0);
            updateTimestampsStringBuilder.setLength(0);
            for (ModelEnum me : si.waveModelEnums) {
                modelsStringBuilder.append(me.getId()).append(',');
                initTimestampsStringBuilder.append(si.waveModelCycleInitUtcTimestampMap.get(me)).append(',');
                if ((timestamp = si.waveModelCycleUpdateUtcTimestampMap.get(me)) == null) {
                    updateTimestampsStringBuilder.append(0);
                } else {
                    updateTimestampsStringBuilder.append(timestamp);
                }
                updateTimestampsStringBuilder.append(',');
            }
            modelsStringBuilder.setLength(modelsStringBuilder.length() - 1);
            initTimestampsStringBuilder.setLength(initTimestampsStringBuilder.length() - 1);
            updateTimestampsStringBuilder.setLength(updateTimestampsStringBuilder.length() - 1);
            cv.put(WAVE_MODELS, modelsStringBuilder.toString());
            cv.put(WAVE_MODEL_INIT_TIMESTAMPS, initTimestampsStringBuilder.toString());
            cv.put(WAVE_MODEL_UPDATE_TIMESTAMPS, updateTimestampsStringBuilder.toString());
        } else {
            cv.put(WAVE_MODELS, "");
            cv.put(WAVE_MODEL_INIT_TIMESTAMPS, "");
            cv.put(WAVE_MODEL_UPDATE_TIMESTAMPS, "");
        }

        cv.put(SPOT_SUNRISE, si.sunrise);
        cv.put(SPOT_SUNSET, si.sunset);
        cv.put(SPOT_SEA_SURFACE_TEMPERATURE, si.seaSurfaceTemperature);

        dbAdapter.open();

        dbAdapter.db.update(SPOT_TABLE_NAME, cv, SPOT_KEY+"="+key, null);

        dbAdapter.close();
    }

    /**
     * Rebuilds a SpotInfo from one Spot row. Both a missing row and any parse failure end as an
     * AppException with the same message, and the finally block closes the cursor and adapter on
     * every path.
     */
    public static final SpotInfo getSpotInfo(DbAdapter dbAdapter, int key) throws AppException {
        Cursor c = null;
        try {
            String[] columns = new String[] {SPOT_DISPLAY_NAME, SPOT_COUNTRY_NAME, SPOT_LATITUDE, SPOT_LONGITUDE, SPOT_ALTITUDE,
                    SPOT_SUNRISE, SPOT_SUNSET, SPOT_SEA_SURFACE_TEMPERATURE, SPOT_TIMEZONE, SPOT_MODELS, SPOT_MODEL_INIT_TIMESTAMPS,
                    SPOT_MODEL_UPDATE_TIMESTAMPS, WAVE_MODELS, WAVE_MODEL_INIT_TIMESTAMPS, WAVE_MODEL_UPDATE_TIMESTAMPS,
                    SPOT_XTIDE_LOCATIONS};

            dbAdapter.open();

            c = dbAdapter.db.query(SPOT_TABLE_NAME, columns, SPOT_KEY+" = "+key, null, null, null, null);
            if(!c.moveToFirst()) {
                // This exception is raised inside the try, so the catch below wraps it in a second
                // AppException with the same message.
                throw new AppException(ErrorType.APPLICATION, "Could not find spot id "+key+" in the DB!");
            }

            SpotInfo si = new SpotInfo();
            si.spotName = c.getString(0);
            si.spotCountry = c.getString(1);
            si.latitude = c.getDouble(2);
            si.longitude = c.getDouble(3);
            si.altitude = c.getDouble(4);
            si.sunrise = c.getString(5);
            si.sunset = c.getString(6);
            si.seaSurfaceTemperature = c.getInt(7);
            si.timezone = c.getString(8);

            // A row whose models column is NULL yields the shared SpotInfo.RX_NULL instead of a
            // partly filled object, so callers must check for it rather than for null.
            String modelsString = c.getString(9);
            if (modelsString == null) {
                c.close();
                return SpotInfo.RX_NULL;
            }
            String[] modelIds = modelsString.split(",");
            String[] modelsInitTimestamps = c.getString(10).split(",");
            String modelsUpdateTimestampsString = c.getString(11);
            String[] modelsUpdateTimestamps = null;
            // An empty or NULL update-timestamp string leaves the array null, and the update map
            // then stays empty rather than holding zeros.
            if (modelsUpdateTimestampsString != null && modelsUpdateTimestampsString.length() > 0) {
                modelsUpdateTimestamps = modelsUpdateTimestampsString.split(",");
            }
            ArrayList<ModelEnum> models = new ArrayList<>();
            HashMap<ModelEnum, Long> modelInitTimestampsMap = new HashMap<>();
            HashMap<ModelEnum, Long> modelUpdateTimestampsMap = new HashMap<>();
            for (int i=0; i<modelIds.length; i++) {
                // Integer.valueOf and Long.valueOf throw NumberFormatException on a malformed
                // entry, which the catch turns into an AppException.
                ModelEnum me = ModelEnum.getEnumFromModelId(Integer.valueOf(modelIds[i]));
                // NWW3_100 is dropped from the wind list together with its timestamps, so the
                // index i still walks all three arrays in step while the resulting list can be
                // shorter than the stored one.
                if (me != ModelEnum.NWW3_100) {
                    models.add(me);
                    modelInitTimestampsMap.put(me, Long.valueOf(modelsInitTimestamps[i]));
                    if (modelsUpdateTimestamps != null) {
                        modelUpdateTimestampsMap.put(me, Long.valueOf(modelsUpdateTimestamps[i]));
                    }
                }
            }
            si.modelEnums = models;
            si.modelCycleInitUtcTimestampMap = modelInitTimestampsMap;
            si.modelCycleUpdateUtcTimestampMap = modelUpdateTimestampsMap;

            // wind models has been successfully loaded,
            // now we are going to process wave data
            ArrayList<ModelEnum> waveModels = new ArrayList<>();
            HashMap<ModelEnum, Long> waveModelInitTimestampsMap = new HashMap<>();
            HashMap<ModelEnum, Long> waveModelUpdateTimestampsMap = new HashMap<>();

            // Wave parsing runs only for a non-empty string, so NULL and "" both give empty wave
            // lists and maps.
            String waveModelsString = c.getString(12);
            if (waveModelsString != null && waveModelsString.length() > 0) {
                String[] waveModelIds = waveModelsString.split(",");
                String[] waveModelsInitTimestamps = c.getString(13).split(",");
                String waveModelsUpdateTimestampsString = c.getString(14);
                // without wave update timestamps the wind ones are kept in use
                if (waveModelsUpdateTimestampsString != null && waveModelsUpdateTimestampsString.length() > 0) {
                    modelsUpdateTimestamps = waveModelsUpdateTimestampsString.split(",");
                }
                for (int i=0; i<waveModelIds.length; i++) {
                    ModelEnum me = ModelEnum.getEnumFromModelId(Integer.valueOf(waveModelIds[i]));
                    waveModels.add(me);
                    waveModelInitTimestampsMap.put(me, Long.valueOf(waveModelsInitTimestamps[i]));
                    if (modelsUpdateTimestamps != null) {
                        waveModelUpdateTimestampsMap.put(me, Long.valueOf(modelsUpdateTimestamps[i]));
                    }
                }
            }
            si.waveModelEnums = waveModels;
            si.waveModelCycleInitUtcTimestampMap = waveModelInitTimestampsMap;
            si.waveModelCycleUpdateUtcTimestampMap = waveModelUpdateTimestampsMap;
            // end wave models processing

            si.xtideLocationsCount = c.getInt(15);

            c.close();

            return si;
        } catch(Exception e) {
            throw new AppException(ErrorType.APPLICATION, "Could not find spot id "+key+" in the DB!", e);
        } finally {
            if (c != null) {
                c.close();
            }
            dbAdapter.close();
        }
    }

    /**
     * Deletes every row tied to the spot across the forecast, cam, tide and alert tables and the
     * Spot table inside one transaction, then clears the Room weather-station rows for it.
     */
    public static Boolean removeSpot(DbAdapter dbAdapter, int spotId) throws AppException {
        dbAdapter.open();
        try {

            dbAdapter.db.beginTransaction();

            dbAdapter.db.delete("GFS", "key="+spotId, null);
            dbAdapter.db.delete("NWW3", "key="+spotId, null);
            dbAdapter.db.delete("WRF", "key="+spotId, null);
            dbAdapter.db.delete("HRW", "key="+spotId, null);
            dbAdapter.db.delete(SPOT_TABLE_NAME, SPOT_KEY+"="+spotId, null);
            dbAdapter.db.delete("Cam", "spot_id="+spotId, null);
            // TideData rows are found through their parent Tides ids, so this delete must run
            // before the Tides rows are removed, or the subquery would match nothing and leave
            // them behind.
            String whereClausule = "id IN (" +
                    "SELECT id FROM Tides" +
                    " WHERE spot_id=" + spotId + ")";
            dbAdapter.db.delete("TideData", whereClausule, null);
            dbAdapter.db.delete("Tides", "spot_id="+spotId, null);
            dbAdapter.db.delete("Alerts", "spot_id="+spotId, null);

            dbAdapter.db.setTransactionSuccessful();
        } catch(Exception e) {
            throw new AppException(ErrorType.APPLICATION, "Error removing spots!", e);
        } finally {
            dbAdapter.db.endTransaction();
            dbAdapter.close();
        }

        // Runs only after the SQLite transaction has committed and the adapter is closed, so it is
        // outside that transaction and is skipped when the removal above throws.
        dbAdapter.roomDatabase.weatherStationsDao().deleteAllFromSpot(spotId);

        return true;
    }

}
