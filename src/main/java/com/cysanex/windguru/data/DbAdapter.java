/*
 * Wraps the app's SQLite database behind one shared DbAdapter and exposes it through RxJava types.
 * Synchronous helpers such as getStatus and the remove methods call open and close around their
 * work. open and close share a counter, so the connection in db stays open while any caller still
 * holds it. The reactive methods wrap calls into the per-topic cache classes in Single, Maybe or
 * Completable sources that run on the computation scheduler, passing this adapter to them. The
 * getSpotWith methods first load the spot's SpotInfo and then attach further lists to the same
 * SpotData object, while DatabaseHelper builds the schema and migrates older versions step by
 * step.
 */
package com.cysanex.windguru.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;

import androidx.room.Room;

import com.cysanex.common.model.AppException;
import com.cysanex.common.model.ErrorType;
import com.cysanex.windguru.data.forecast.ForecastData;
import com.cysanex.windguru.data.forecast.ForecastDataCache;
import com.cysanex.windguru.data.myforecast.MyForecastData;
import com.cysanex.windguru.data.myforecast.MyForecastDataCache;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.spot.SpotDataCache;
import com.cysanex.windguru.data.spot.SpotInfo;
import com.cysanex.windguru.data.spot.SpotRequestResult;
import com.cysanex.windguru.data.tide.TideDataCache;
import com.cysanex.windguru.data.tide.TideDataViewItem;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.user.UserInfoDataCache;
import com.cysanex.windguru.data.waveforecast.WaveForecastDataCache;
import com.cysanex.windguru.data.webcam.WebcamDataCache;
import com.cysanex.windguru.data.webcam.WebcamDataViewItem;
import com.cysanex.windguru.data.wunderground.WeatherStationDataCache;
import com.cysanex.windguru.data.wunderground.WeatherStationViewItem;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Holds one SQLite connection shared through a reference count, plus a Room database built under a
 * separate file name. All fields are public, so code outside this class can reach db directly.
 */
public class DbAdapter {
    public static final boolean DEBUG = false;

    public static final String DATABASE_NAME = "Windguru";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old number on the next
     * getWritableDatabase call. Each bump needs a matching step in DatabaseHelper.onUpgrade, which
     * currently handles steps up to 17.
     */
    public static final int DATABASE_VERSION = 17;

    // Table names
    public static final String DATA_STATUS_TABLE_NAME = "DataStatus";

    // Data status constants
    public static final String DATA_STATUS_GEO_UPDATE_KEY = "key_geo_update";
    /**
     * These three keys double as the column names used in DATA_STATUS_CREATE and in the query and
     * insert of getStatus and insertListStatus.
     */
    public static final String DATA_STATUS_COUNTRY_UPDATE_KEY = "key_country_update";
    public static final String DATA_STATUS_REGION_UPDATE_KEY = "key_region_update";

    // Table statements
    public static final String DATA_STATUS_CREATE =
            "CREATE TABLE " + DATA_STATUS_TABLE_NAME + "(" +
            DATA_STATUS_GEO_UPDATE_KEY + " TIMESTAMP, " +
            DATA_STATUS_COUNTRY_UPDATE_KEY + " TIMESTAMP, " +
            DATA_STATUS_REGION_UPDATE_KEY + " TIMESTAMP);";

    /**
     * Singelton instance
     */
    public static DbAdapter dbAdapter;

    /**
     * Helper for the DATABASE_NAME file; its getWritableDatabase creates or upgrades the schema as
     * needed.
     */
    public final DatabaseHelper dbHelper;
    /**
     * Live connection while openCount is above zero, and set back to null when the last close
     * runs, so any code that touches it must sit between open and close.
     */
    public SQLiteDatabase db;
    /**
     * Number of open calls not yet matched by close. Only the change from 0 to 1 opens the
     * database, and only the change back to 0 closes it.
     */
    public int openCount;

    public ARoomDatabase roomDatabase;

    /**
     * Indexes into the long array exchanged by getStatus and insertListStatus. They do not follow
     * the column order of the DataStatus query, which is geo, country, region.
     */
    public static final int STATUS_COUNTRY = 0;
    public static final int STATUS_REGION = 1;
    public static final int STATUS_GEO_LOCATION = 2;

    /**
     * Lazily creates the one shared adapter, synchronized on the class so two threads calling at
     * once cannot each build their own. The Context passed in is replaced by its application
     * context, so the adapter does not hold the caller's own context.
     */
    public static synchronized DbAdapter getInstance(Context context) {
        if (dbAdapter == null) {
            dbAdapter = new DbAdapter(context.getApplicationContext());
        }
        return dbAdapter;
    }

    /**
     * Creates the helper without touching the database file; the file is first opened by the first
     * open call.
     */
    public DbAdapter(Context context) {
        dbHelper = new DatabaseHelper(context);
        openCount = 0;
        // The Room database lives in its own file, separate from the SQLite file reached through
        // dbHelper.
        roomDatabase = Room.databaseBuilder(context, ARoomDatabase.class, "windguru11_room").build();
    }

    /**
     * Reference-counted open: two nested callers raise the count to 1 and then 2, and the file is
     * opened only on the first. Every open must be paired with exactly one close.
     */
    public synchronized void open() {
        if (openCount == 0) {
            // On the first open after install or after a version bump, getWritableDatabase also
            // runs onCreate or onUpgrade before returning.
            db = dbHelper.getWritableDatabase();
        }
        openCount++;
    }

    /**
     * Because getWritableDatabase runs onCreate or onUpgrade when needed, opening and immediately
     * closing applies any pending schema migration without doing other work. If another caller
     * already holds the connection, the count just goes up and back down.
     */
    public void forceUpgrade() {
        open();
        close();
    }

    /**
     * Closes the connection only when the count reaches zero; with two nested callers, the first
     * close leaves db open for the second.
     */
    public synchronized void close() {
        openCount--;
        if (openCount == 0) {
            if (db != null && db.isOpen()) {
                db.close();
            }
            db = null;
        }
    }

    /**
     * Reads the last-update timestamps into an array indexed by the STATUS constants. Only the
     * first row is read, and null is returned when the table has no rows, so callers must check
     * for null before indexing.
     */
    public synchronized long[] getStatus() {
        long[] listLastUpdate = null;
        String[] countryColumn = {DATA_STATUS_GEO_UPDATE_KEY, DATA_STATUS_COUNTRY_UPDATE_KEY,
                DATA_STATUS_REGION_UPDATE_KEY};

        open();

        // No selection or ordering, so every row comes back in storage order and only the first is
        // used below.
        Cursor statusCursor = db.query(DATA_STATUS_TABLE_NAME, countryColumn, null, null, null, null, null);

        // Cursor columns follow countryColumn: 0 is geo, 1 is country, 2 is region. For example, a
        // row (100, 200, 300) gives the array [200, 300, 100], because STATUS_COUNTRY is 0,
        // STATUS_REGION is 1 and STATUS_GEO_LOCATION is 2.
        if (statusCursor.moveToFirst()) {
            listLastUpdate = new long[3];

            listLastUpdate[STATUS_GEO_LOCATION] = statusCursor.getLong(0);
            listLastUpdate[STATUS_COUNTRY] = statusCursor.getLong(1);
            listLastUpdate[STATUS_REGION] = statusCursor.getLong(2);
        }
        // The cursor is closed before close(), so it is not left pointing into a connection that
        // may shut when the count drops to zero.
        statusCursor.close();

        close();

        return listLastUpdate;
    }

    /**
     * Replaces the status table with one row built from the given array, read at the STATUS
     * indexes, so the array needs at least three elements. Any failure is logged and swallowed;
     * the transaction then ends without being marked successful, and the old row stays.
     */
    public synchronized void insertListStatus(long[] listLastUpdate) {
        //---Insert new data---
        open();
        try {
            db.beginTransaction();

            // Deleting every row first keeps the table at a single row, which is the row getStatus
            // reads.
            db.delete(DATA_STATUS_TABLE_NAME, null, null);

            final ContentValues statusRow = new ContentValues();

            statusRow.put(DATA_STATUS_GEO_UPDATE_KEY, listLastUpdate[STATUS_GEO_LOCATION]);
            statusRow.put(DATA_STATUS_COUNTRY_UPDATE_KEY, listLastUpdate[STATUS_COUNTRY]);
            statusRow.put(DATA_STATUS_REGION_UPDATE_KEY, listLastUpdate[STATUS_REGION]);

            db.insert(DATA_STATUS_TABLE_NAME, null, statusRow);

            // Reached only if the delete and the insert both succeeded; without it, endTransaction
            // would roll both back.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Error inserting data status!" + ex.toString());
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran. close follows it so the
            // connection is not shut while a transaction is open.
            db.endTransaction();
            close();
        }
    }

    /**
     * The cache read is deferred until subscription and then runs on the computation scheduler;
     * nothing is read when this method is called.
     */
    public Single<List<MyForecastData>> getMyForecasts(final int spotId) {
        return Single.fromCallable(new Callable<List<MyForecastData>>() {
            @Override
            public List<MyForecastData> call() throws Exception {
                return MyForecastDataCache.getMyForecasts(DbAdapter.this, spotId);
            }
        }).subscribeOn(Schedulers.computation());
    }

    public Single<MyForecastData> getMyForecast(final int myForecastId) {
        return Single.fromCallable(new Callable<MyForecastData>() {
            @Override
            public MyForecastData call() throws Exception {
                return MyForecastDataCache.getMyForecast(DbAdapter.this, myForecastId);
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Each of these Completable wrappers defers its cache call until subscription and runs it on
     * the computation scheduler. An exception thrown by the cache reaches the subscriber as
     * onError.
     */
    public Completable saveMyForecast(final MyForecastData myForecastData) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                MyForecastDataCache.saveMyForecast(DbAdapter.this, myForecastData);
            }
        }).subscribeOn(Schedulers.computation());
    }

    public Completable saveMyForecastEnabled(final MyForecastData myForecastData) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                MyForecastDataCache.saveMyForecastEnabled(DbAdapter.this, myForecastData);
            }
        }).subscribeOn(Schedulers.computation());
    }

    public Completable saveMyForecastUpdate(final MyForecastData myForecastData) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                MyForecastDataCache.saveMyForecastUpdate(DbAdapter.this, myForecastData);
            }
        }).subscribeOn(Schedulers.computation());
    }

    public Completable removeMyForecast(final int myForecastId) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                MyForecastDataCache.removeMyForecast(DbAdapter.this, myForecastId);
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Single.fromCallable may not emit null in RxJava 2, so a null result from the cache is
     * swapped for the RX_NULL marker. The filter then drops the marker, which gives an empty Maybe
     * instead of an error.
     */
    public Maybe<SpotRequestResult> getCountries(final int geoKey) {
        return Single.fromCallable(new Callable<SpotRequestResult>() {
            @Override
            public SpotRequestResult call() throws Exception {
                final SpotRequestResult requestResult =
                        SpotDataCache.getCountries(DbAdapter.this, geoKey);
                return requestResult == null ? SpotRequestResult.RX_NULL : requestResult;
            }
        }).subscribeOn(Schedulers.computation()).filter(new Predicate<SpotRequestResult>() {
            @Override
            public boolean test(SpotRequestResult spotRequestResult) throws Exception {
                return spotRequestResult.isNotRxNull();
            }
        });
    }

    /**
     * Same null-to-empty pattern as getCountries, keyed by country.
     */
    public Maybe<SpotRequestResult> getRegions(final int countryKey) {
        return Single.fromCallable(new Callable<SpotRequestResult>() {
            @Override
            public SpotRequestResult call() throws Exception {
                final SpotRequestResult requestResult =
                        SpotDataCache.getRegions(DbAdapter.this, countryKey);
                return requestResult == null ? SpotRequestResult.RX_NULL : requestResult;
            }
        }).subscribeOn(Schedulers.computation()).filter(new Predicate<SpotRequestResult>() {
            @Override
            public boolean test(SpotRequestResult spotRequestResult) throws Exception {
                return spotRequestResult.isNotRxNull();
            }
        });
    }

    /**
     * Same pattern with no key; completes empty when the cache returns null.
     */
    public Maybe<SpotRequestResult> getGeoLocations() {
        return Single.fromCallable(new Callable<SpotRequestResult>() {
            @Override
            public SpotRequestResult call() throws Exception {
                final SpotRequestResult requestResult =
                        SpotDataCache.getGeoLocations(DbAdapter.this);
                return requestResult == null ? SpotRequestResult.RX_NULL : requestResult;
            }
        }).subscribeOn(Schedulers.computation()).filter(new Predicate<SpotRequestResult>() {
            @Override
            public boolean test(SpotRequestResult spotRequestResult) throws Exception {
                return spotRequestResult.isNotRxNull();
            }
        });
    }

    /**
     * Loads SpotInfo by spotId and stores it on the passed SpotData, which is mutated and emitted
     * rather than copied. A missing record becomes the RX_NULL marker in the callable and is then
     * turned into an AppException error, so every method built on this one fails the same way for
     * an unknown spot.
     */
    public Single<SpotData> getSpotWithSpotInfo(final SpotData spotData) {
        return Single.fromCallable(new Callable<SpotInfo>() {
            @Override
            public SpotInfo call() throws Exception {
                final SpotInfo spotInfo = SpotDataCache.getSpotInfo(DbAdapter.this, spotData.spotId);
                return spotInfo == null ? SpotInfo.RX_NULL : spotInfo;
            }
        }).subscribeOn(Schedulers.computation()).map(new Function<SpotInfo, SpotData>() {
            @Override
            public SpotData apply(SpotInfo spotInfo) throws Exception {
                if (spotInfo.isNotRxNull()) {
                    spotData.spotInfo = spotInfo;
                    return spotData;
                }
                throw new AppException(ErrorType.APPLICATION,
                        "Spot info requested from db for spot id=" + spotData.spotId + " not found!");
            }
        });
    }

    public Single<SpotData> getSpotWithMyForecastsAndAllForecasts(
            final UserInfo userInfo,
            final SpotData spotData,
            final long fromUtcTimeMillis) {
        // Once spot info is attached, the model list is taken from it and filtered by the user's
        // settings.
        return getSpotWithSpotInfo(spotData)
                .flatMap(new Function<SpotData, Single<SpotData>>() {
                    @Override
                    public Single<SpotData> apply(final SpotData spotData) throws Exception {
                        // zip subscribes to both sources, each on the computation scheduler, and
                        // waits for both. If either fails, the whole result fails and neither list
                        // is stored.
                        return Single.zip(
                                // Zip two responses together and return spot data as final result
                                getForecastForModels(
                                        spotData,
                                        spotData.spotInfo.getAllModelsFilteredByUserPreferences(userInfo),
                                        fromUtcTimeMillis),
                                getMyForecasts(spotData.spotId),
                                new BiFunction<Map<ModelEnum, ForecastData>, List<MyForecastData>, SpotData>() {
                                    @Override
                                    public SpotData apply(Map<ModelEnum, ForecastData> modelEnumForecastMap,
                                                          List<MyForecastData> myForecastDataList) throws Exception {
                                        // Both results are written onto the same SpotData that
                                        // getSpotWithSpotInfo emitted, so the outer and inner
                                        // spotData names refer to one object.
                                        spotData.modelForecastDataMap = modelEnumForecastMap;
                                        spotData.myForecastDataList = myForecastDataList;
                                        return spotData;
                                    }
                                });
                    }
                });
    }

    /**
     * Unlike getSpotWithMyForecastsAndAllForecasts, this calls the cache directly inside map. The
     * read therefore happens on the thread that emitted the spot info, which is the computation
     * scheduler.
     */
    public Single<SpotData> getSpotWithMyForecasts(final SpotData spotData) {
        return getSpotWithSpotInfo(spotData)
                .map(new Function<SpotData, SpotData>() {
                    @Override
                    public SpotData apply(SpotData spotData) throws Exception {
                        spotData.myForecastDataList = MyForecastDataCache.getMyForecasts(DbAdapter.this, spotData.spotId);
                        return spotData;
                    }
                });
    }

    /**
     * Tides are looked up by spot id and name, and only after spot info loads, so an unknown spot
     * fails before any tide lookup.
     */
    public Single<SpotData> getSpotWithTides(final SpotData spotData) {
        return getSpotWithSpotInfo(spotData)
                .map(new Function<SpotData, SpotData>() {
                    @Override
                    public SpotData apply(SpotData spotData) throws Exception {
                        spotData.tideDataList = TideDataCache.getTides(DbAdapter.this, spotData.spotId, spotData.getName());
                        return spotData;
                    }
                });
    }

    /**
     * Loads the tide list, then passes each item, together with the chosen day, sunrise and sunset
     * flags and hour window, to populateTideData.
     */
    public Single<SpotData> getSpotWithTidesAndTideData(
            final SpotData spotData,
            final Time selectedDay,
            final boolean start4Sunrise,
            final boolean end2Sunset,
            final int startHour,
            final int endHour) {
        return getSpotWithSpotInfo(spotData)
                .map(new Function<SpotData, SpotData>() {
                    @Override
                    public SpotData apply(SpotData spotData) throws Exception {
                        spotData.tideDataList = TideDataCache.getTides(DbAdapter.this, spotData.spotId, spotData.getName());
                        // A null or empty list skips the fill loop and leaves tideDataList exactly
                        // as the cache returned it.
                        if ((spotData.tideDataList != null) && (spotData.tideDataList.size() > 0)) {
                            for (TideDataViewItem tideDataViewItem : spotData.tideDataList) {
                                TideDataCache.populateTideData(DbAdapter.this, tideDataViewItem,
                                        selectedDay, start4Sunrise, end2Sunset, startHour, endHour);
                            }
                        }
                        return spotData;
                    }
                });
    }

    /**
     * Attaches weather stations by spot id and name; a spot without stored info still fails
     * earlier with AppException.
     */
    public Single<SpotData> getSpotWithWeatherStations(final SpotData spotData) {
        return getSpotWithSpotInfo(spotData)
                .map(new Function<SpotData, SpotData>() {
                    @Override
                    public SpotData apply(SpotData spotData) throws Exception {
                        spotData.weatherStationList = WeatherStationDataCache.getWeatherStations(DbAdapter.this,
                                spotData.spotId, spotData.getName());
                        return spotData;
                    }
                });
    }

    /**
     * Webcams need the coordinates from SpotInfo, which is why spot info is loaded first. spotInfo
     * cannot be null here, because getSpotWithSpotInfo errors out when it is missing.
     */
    public Single<SpotData> getSpotWithWebcams(final SpotData spotData) {
        return getSpotWithSpotInfo(spotData)
                .map(new Function<SpotData, SpotData>() {
                    @Override
                    public SpotData apply(SpotData spotData) throws Exception {
                        spotData.webcamDataList = WebcamDataCache.getWebcams(DbAdapter.this,
                                spotData.spotId, spotData.getName(),
                                spotData.spotInfo.latitude, spotData.spotInfo.longitude);
                        return spotData;
                    }
                });
    }

    /**
     * Wraps a synchronous forecast read for several models into a Single;
     * getSpotWithMyForecastsAndAllForecasts zips it with the user's own forecasts.
     */
    public Single<Map<ModelEnum, ForecastData>> getForecastForModels(final SpotData spotData,
                                                                     final List<ModelEnum> modelEnumList,
                                                                     final long fromUtcTimeInMillis) {
        return Single.fromCallable(new Callable<Map<ModelEnum, ForecastData>>() {
            @Override
            public Map<ModelEnum, ForecastData> call() throws Exception {
                return ForecastDataCache.getForecastForModels(DbAdapter.this,
                        spotData, modelEnumList, fromUtcTimeInMillis);
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * The sign of the key selects the source: a positive key is a region, while zero or a negative
     * key is a country whose key is the negated value. For example, 12 reads region 12, -12 reads
     * country 12, and 0 reads country 0.
     */
    public Maybe<SpotRequestResult> getSpotsFromCountryOrRegion(final int countryRegionKey) {
        return countryRegionKey > 0 ? getSpotsFromRegions(countryRegionKey) :
                getSpotsFromCountries(-countryRegionKey);
    }

    /**
     * Order matters: the stored user is reset to anonymous, all spot-related rows are deleted, and
     * only then is user info read, so the emitted value reflects the reset. All three steps run on
     * the computation scheduler.
     */
    public Single<UserInfo> getAnonymousUserInfo(final Context context) {
        return Single.fromCallable(new Callable<UserInfo>() {
            @Override
            public UserInfo call() throws Exception {
                UserInfoDataCache.resetToAnonymous(context);
                removeAllSpots();
                return UserInfoDataCache.getUserInfo(context);
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Same null-to-empty pattern as the public lookups, started from a Maybe; it is reached only
     * through getSpotsFromCountryOrRegion.
     */
    private Maybe<SpotRequestResult> getSpotsFromCountries(final int countryKey) {
        return Maybe.fromCallable(new Callable<SpotRequestResult>() {
            @Override
            public SpotRequestResult call() throws Exception {
                final SpotRequestResult requestResult =
                        SpotDataCache.getSpotsFromCountries(DbAdapter.this, countryKey);
                return requestResult == null ? SpotRequestResult.RX_NULL : requestResult;
            }
        }).subscribeOn(Schedulers.computation()).filter(new Predicate<SpotRequestResult>() {
            @Override
            public boolean test(SpotRequestResult spotRequestResult) throws Exception {
                return spotRequestResult.isNotRxNull();
            }
        });
    }

    /**
     * Region counterpart of getSpotsFromCountries, reached for positive keys.
     */
    private Maybe<SpotRequestResult> getSpotsFromRegions(final int regionKey) {
        return Maybe.fromCallable(new Callable<SpotRequestResult>() {
            @Override
            public SpotRequestResult call() throws Exception {
                final SpotRequestResult requestResult =
                        SpotDataCache.getSpotsFromRegions(DbAdapter.this, regionKey);
                return requestResult == null ? SpotRequestResult.RX_NULL : requestResult;
            }
        }).subscribeOn(Schedulers.computation()).filter(new Predicate<SpotRequestResult>() {
            @Override
            public boolean test(SpotRequestResult spotRequestResult) throws Exception {
                return spotRequestResult.isNotRxNull();
            }
        });
    }

    /**
     * The private insert and remove Completables are building blocks for the public addRemove
     * methods. Each runs its cache call on the computation scheduler when subscribed.
     */
    private Completable insertTides(final int spotId, final List<TideDataViewItem> tideDataViewItemList) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                TideDataCache.insertTides(DbAdapter.this, spotId, tideDataViewItemList);
            }
        }).subscribeOn(Schedulers.computation());
    }

    private Completable insertWeatherStations(final int spotId,
                                              final List<WeatherStationViewItem> weatherStationViewItemListList) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                WeatherStationDataCache.saveWeatherStations(DbAdapter.this, spotId, weatherStationViewItemListList);
            }
        }).subscribeOn(Schedulers.computation());
    }

    private Completable insertWebcams(final int spotId, final List<WebcamDataViewItem> webcamDataViewItemList) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                WebcamDataCache.saveWebcams(DbAdapter.this, spotId, webcamDataViewItemList);
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Tides are removed by text ids, webcams by integer ids, and weather stations by whole view
     * items.
     */
    private Completable removeTides(final int spotId, final List<String> idList) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                TideDataCache.removeTides(DbAdapter.this, spotId, idList);
            }
        }).subscribeOn(Schedulers.computation());
    }

    private Completable removeWeatherStations(final int spotId,
                                              final List<WeatherStationViewItem> weatherStationViewItemListList) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                WeatherStationDataCache.removeWeatherStations(DbAdapter.this, spotId, weatherStationViewItemListList);
            }
        }).subscribeOn(Schedulers.computation());
    }

    private Completable removeWebcams(final int spotId, final List<Integer> idList) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                WebcamDataCache.removeWebcams(DbAdapter.this, spotId, idList);
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Chooses among four outcomes, treating a null list like an empty one. Nothing to do gives an
     * already completed Completable, removals only or inserts only give a single operation, and
     * both give removal followed by insertion. For example, ids [a] plus one new item run
     * removeTides and then insertTides.
     */
    public Completable addRemoveTides(int spotId,
                                      List<TideDataViewItem> tideDataViewItemList,
                                      List<String> idList) {
        if ((tideDataViewItemList == null) || tideDataViewItemList.isEmpty()) {
            if ((idList != null) && !idList.isEmpty()) {
                return removeTides(spotId, idList);
            }
            // Both lists are null or empty, so nothing is written and the database is not touched.
            return Completable.complete();
        } else {
            if ((idList == null) || idList.isEmpty()) {
                return insertTides(spotId, tideDataViewItemList);
            }
            // concatArray subscribes to the insert only after the removal completes. The two never
            // overlap, and an error in the removal stops the insert from running.
            return Completable.concatArray(
                    removeTides(spotId, idList),
                    insertTides(spotId, tideDataViewItemList));
        }
    }

    /**
     * Same four-way choice as addRemoveTides, except that removals here are given as view items
     * instead of ids.
     */
    public Completable addRemoveWeatherStations(int spotId,
                                                List<WeatherStationViewItem> weatherStationViewItemList,
                                                List<WeatherStationViewItem> weatherStationIdList) {
        if ((weatherStationViewItemList == null) || weatherStationViewItemList.isEmpty()) {
            if ((weatherStationIdList != null) && !weatherStationIdList.isEmpty()) {
                return removeWeatherStations(spotId, weatherStationIdList);
            }
            return Completable.complete();
        } else {
            if ((weatherStationIdList == null) || weatherStationIdList.isEmpty()) {
                return insertWeatherStations(spotId, weatherStationViewItemList);
            }
            // Removal runs to completion before insertion starts, as it does for tides.
            return Completable.concatArray(
                    removeWeatherStations(spotId, weatherStationIdList),
                    insertWeatherStations(spotId, weatherStationViewItemList));
        }
    }

    /**
     * Same four-way choice for webcams, with integer ids for removal.
     */
    public Completable addRemoveWebcams(int spotId,
                                        List<WebcamDataViewItem> webcamDataViewItemList,
                                        List<Integer> idList) {
        if ((webcamDataViewItemList == null) || webcamDataViewItemList.isEmpty()) {
            if ((idList != null) && !idList.isEmpty()) {
                return removeWebcams(spotId, idList);
            }
            return Completable.complete();
        } else {
            if ((idList == null) || idList.isEmpty()) {
                return insertWebcams(spotId, webcamDataViewItemList);
            }
            return Completable.concatArray(
                    removeWebcams(spotId, idList),
                    insertWebcams(spotId, webcamDataViewItemList));
        }
    }

    /**
     * Deletes the rows of every spot-level table in one transaction: forecast tables, spots,
     * webcams, tide tables and alerts. It returns false when any delete throws; the rollback then
     * leaves all of these tables as they were.
     */
    public boolean removeAllSpots() {
        open();
        try {
            db.beginTransaction();

            // The table names here must match those created in onCreate, or the delete fails and
            // the whole transaction is rolled back.
            db.delete("GFS", null, null);
            db.delete("NWW3", null, null);
            db.delete("WRF", null, null);
            db.delete("HRW", null, null);

            db.delete("Spot", null, null);
            db.delete("Cam", null, null);

            db.delete("Tides", null, null);
            db.delete("TideData", null, null);
            db.delete("TideRawData", null, null);

            db.delete("Alerts", null, null);

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Error removing all spots!" + ex.toString());
            return false;
        } finally {
            // Runs before the return false in the catch, so the transaction is always ended and
            // the counter decremented, even on failure.
            db.endTransaction();
            close();
        }
        return true;
    }

    /**
     * Clears the country and region lists together with their spot links, but keeps Geo and
     * GeoCountry. Failures are logged, and the transaction is rolled back.
     */
    public void removeCountries() {
        open();
        try {
            db.beginTransaction();

            db.delete("CountrySpot", null, null);
            db.delete("RegionSpot", null, null);
            db.delete("CountryRegion", null, null);
            db.delete("Country", null, null);
            db.delete("Region", null, null);

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Error removing countries!" + ex.toString());
        } finally {
            db.endTransaction();
            close();
        }
    }

    /**
     * Clears only region rows and region-to-spot links; country rows and CountryRegion links stay.
     */
    public void removeRegions() {
        open();
        try {
            db.beginTransaction();

            db.delete("RegionSpot", null, null);
            db.delete("Region", null, null);

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Error removing regions!" + ex.toString());
        } finally {
            db.endTransaction();
            close();
        }
    }

    /**
     * Widest of the three list resets: it clears everything removeCountries clears plus GeoCountry
     * and Geo, emptying the whole geo, country, region and spot-link hierarchy.
     */
    public void removeGeoLocations() {
        open();
        try {
            db.beginTransaction();

            db.delete("CountrySpot", null, null);
            db.delete("RegionSpot", null, null);
            db.delete("CountryRegion", null, null);
            db.delete("GeoCountry", null, null);

            db.delete("Geo", null, null);
            db.delete("Country", null, null);
            db.delete("Region", null, null);

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Error removing geo locations!" + ex.toString());
        } finally {
            db.endTransaction();
            close();
        }
    }

    /**
     * SQLiteOpenHelper for the DATABASE_NAME file. It keeps the context because onUpgrade needs
     * the default shared preferences.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public Context context;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        /**
         * Creates the full current schema in one transaction. There is no catch, so a failing
         * statement rolls everything back and the exception reaches getWritableDatabase.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.beginTransaction();

                // Geo, Country and Region hold the lists, and GeoCountry, CountryRegion,
                // RegionSpot and CountrySpot link them by composite keys.
                db.execSQL("CREATE TABLE Geo(key INTEGER PRIMARY KEY, display_name TEXT NOT NULL);");
                db.execSQL("CREATE TABLE Country(key INTEGER PRIMARY KEY, display_name TEXT NOT NULL, region_count INTEGER);");
                db.execSQL("CREATE TABLE Region(key INTEGER PRIMARY KEY, display_name TEXT NOT NULL);");
                db.execSQL("CREATE TABLE Spot(key INTEGER PRIMARY KEY, display_name TEXT NOT NULL, country_name TEXT, latitude REAL, longitude REAL, altitude REAL, sunrise TEXT, sunset TEXT, sea_surface_temp INTEGER, timezone TEXT, gmt_offset REAL, model_timestamps TEXT, update_model_timestamps TEXT, models TEXT, wave_models TEXT, wave_model_timestamps TEXT, wave_update_model_timestamps TEXT, model_names TEXT,xtide_locations INTEGER);");
                db.execSQL("CREATE TABLE GeoCountry(key_geo INTEGER, key_country INTEGER, PRIMARY KEY (key_geo, key_country));");
                db.execSQL("CREATE TABLE CountryRegion(key_country INTEGER, key_region INTEGER, PRIMARY KEY (key_country, key_region));");
                db.execSQL("CREATE TABLE RegionSpot(key_region INTEGER, key_spot INTEGER, spot_name TEXT, is_windguru INTEGER, PRIMARY KEY (key_region, key_spot));");
                db.execSQL("CREATE TABLE CountrySpot(key_country INTEGER, key_spot INTEGER, spot_name TEXT, is_windguru INTEGER, PRIMARY KEY (key_country, key_spot));");
                db.execSQL(DATA_STATUS_CREATE);
                // Per-model forecast tables, each keyed by spot key and forecast hour.
                db.execSQL("CREATE TABLE GFS(key INTEGER, forecast_hour INTEGER, apcp REAL, tcdc INTEGER, tmp INTEGER, windspd REAL, gust REAL, winddir INTEGER, tpme INTEGER, flhgt INTEGER, slp INTEGER, hcdc INTEGER, mcdc INTEGER, lcdc INTEGER, rh INTEGER, PRIMARY KEY (key, forecast_hour));");
                db.execSQL("CREATE TABLE NWW3(key INTEGER, forecast_hour INTEGER, htsgw REAL, dirpw INTEGER, perpw INTEGER, wvhgt REAL, wvdir INTEGER, wvper INTEGER, swell1 REAL, swdir1 INTEGER, swper1 INTEGER, swell2 REAL, swdir2 INTEGER, swper2 INTEGER, PRIMARY KEY (key, forecast_hour));");
                db.execSQL("CREATE TABLE WRF(key INTEGER, forecast_hour INTEGER, apcp1 REAL, tcdc INTEGER, tmp INTEGER, windspd REAL, gust REAL, winddir INTEGER, flhgt INTEGER, slp INTEGER, rh INTEGER, hcdc INTEGER, mcdc INTEGER, lcdc INTEGER, PRIMARY KEY (key, forecast_hour));");
                db.execSQL("CREATE TABLE HRW(key INTEGER, forecast_hour INTEGER, apcp1 REAL, tcdc INTEGER, tmp INTEGER, windspd REAL, winddir INTEGER, tpme INTEGER, slp INTEGER, rh INTEGER, PRIMARY KEY (key, forecast_hour));");
                db.execSQL("CREATE TABLE Cam(spot_id INTEGER, id INTEGER, cam_index INTEGER, user_name TEXT, url TEXT, external_url TEXT, title TEXT, latitude INTEGER, longitude INTEGER, last_update TIMESTAMP, PRIMARY KEY (spot_id, id));");

                // Tide stations per spot; TideData and TideRawData are keyed by station id and
                // day.
                db.execSQL("CREATE TABLE Tides(spot_id INTEGER NOT NULL, id TEXT NOT NULL, distance INTEGER, latitude INTEGER, longitude INTEGER, PRIMARY KEY (spot_id, id));");
                db.execSQL("CREATE TABLE TideData(id TEXT NOT NULL, day TIMESTAMP NOT NULL, low1TideDate TIMESTAMP, low1TideValue REAL,low2TideDate TIMESTAMP, low2TideValue REAL,high1TideDate TIMESTAMP, high1TideValue REAL,high2TideDate TIMESTAMP, high2TideValue REAL,moonrise TIMESTAMP, moonset TIMESTAMP, sunrise TIMESTAMP, sunset TIMESTAMP, PRIMARY KEY (id,day));");
                db.execSQL("CREATE TABLE TideRawData(id TEXT NOT NULL, dayRaw TIMESTAMP NOT NULL, minutes TEXT, tides TEXT, PRIMARY KEY (id, dayRaw));");

                // Each alert gets an autoincrement id, and spot_id ties it to a spot.
                db.execSQL("CREATE TABLE Alerts(spot_id INTEGER, id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,enabled INTEGER,waveEnabled INTEGER,waveDirection INTEGER,waveDirectionOffset INTEGER,waveHeightMin REAL,waveHeightMax REAL,windEnabled INTEGER,windDirection INTEGER, windDirectionOffset INTEGER,windMin REAL,windMax REAL,temperatureEnabled INTEGER, temperatureMin REAL, temperatureMax REAL,noRainEnabled INTEGER, last_check TIMESTAMP);");

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Applies version steps in order, each guarded by oldVersion, so a single call carries an
         * old database through all later steps. From 13 the path is the oldVersion == 13 tide
         * branch, then the version 15 block, then the version 17 block. From 16 only the version
         * 17 block runs.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Databases older than 8 are not migrated. The listed tables are dropped and onCreate
            // rebuilds the current schema, and the early return skips every later step because the
            // rebuilt tables already have their final columns.
            if (oldVersion < 8) {
                // Three stored preference keys are removed with commit, which writes synchronously
                // before the tables are touched.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor prefEditor = prefs.edit();
                prefEditor.remove("key_from");
                prefEditor.remove("key_to");
                prefEditor.remove("key_from_windguru");
                prefEditor.commit();
                try {
                    db.beginTransaction();

                    db.execSQL("DROP TABLE IF EXISTS GFS");
                    db.execSQL("DROP TABLE IF EXISTS NWW3");
                    db.execSQL("DROP TABLE IF EXISTS NAM");
                    db.execSQL("DROP TABLE IF EXISTS WRF");
                    db.execSQL("DROP TABLE IF EXISTS HRW");
                    db.execSQL("DROP TABLE IF EXISTS MM5");

                    db.execSQL("DROP TABLE IF EXISTS CountrySpot");
                    db.execSQL("DROP TABLE IF EXISTS RegionSpot");
                    db.execSQL("DROP TABLE IF EXISTS CountryRegion");
                    db.execSQL("DROP TABLE IF EXISTS GeoCountry");
                    db.execSQL("DROP TABLE IF EXISTS Geo");
                    db.execSQL("DROP TABLE IF EXISTS Country");
                    db.execSQL("DROP TABLE IF EXISTS Region");
                    db.execSQL("DROP TABLE IF EXISTS Spot");
                    db.execSQL("DROP TABLE IF EXISTS " + DATA_STATUS_TABLE_NAME);

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // onCreate opens its own transaction after this one has ended, so the drops and
                // the rebuild are committed separately.
                onCreate(db);
                return;
            } else if (oldVersion == 8) {
                db.execSQL("CREATE TABLE Cam(spot_id INTEGER, id INTEGER, cam_index INTEGER, user_name TEXT, url TEXT, external_url TEXT, title TEXT, latitude INTEGER, longitude INTEGER, last_update TIMESTAMP, PRIMARY KEY (spot_id, id));");
            }

            // Version 10
            if (oldVersion < 10) {
                try {
                    db.beginTransaction();

                    db.execSQL("DROP TABLE IF EXISTS NAM");
                    db.execSQL("ALTER TABLE CountrySpot ADD spot_name TEXT;");
                    db.execSQL("ALTER TABLE CountrySpot ADD is_windguru INTEGER;");
                    db.execSQL("ALTER TABLE RegionSpot ADD spot_name TEXT;");
                    db.execSQL("ALTER TABLE RegionSpot ADD is_windguru INTEGER;");

                    // Cam gets external_url only when coming from 9. Coming from 8, the table was
                    // just created above with that column, and adding it again would make SQLite
                    // reject the statement.
                    if (oldVersion > 8) {
                        db.execSQL("ALTER TABLE Cam ADD external_url TEXT;");
                    }

                    // The rows in both spot-link tables are deleted, so no row remains whose new
                    // spot_name and is_windguru columns were never filled.
                    db.delete("CountrySpot", null, null);
                    db.delete("RegionSpot", null, null);

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            // Version 11
            if (oldVersion < 11) {
                try {
                    db.beginTransaction();

                    // WRF gains three columns, and the forecast rows in GFS, WRF and HRW are then
                    // cleared.
                    db.execSQL("ALTER TABLE WRF ADD flhgt INTEGER;");
                    db.execSQL("ALTER TABLE WRF ADD slp INTEGER;");
                    db.execSQL("ALTER TABLE WRF ADD rh INTEGER;");

                    db.delete("GFS", null, null);
                    db.delete("WRF", null, null);
                    db.delete("HRW", null, null);

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            // Version 12
            if (oldVersion < 12) {
                try {
                    db.beginTransaction();

                    // Version 12 adds update_model_timestamps to Spot and drops MM5 if it still
                    // exists.
                    db.execSQL("ALTER TABLE Spot ADD update_model_timestamps TEXT;");

                    db.execSQL("DROP TABLE IF EXISTS MM5");

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            // Version 13
            if (oldVersion < 13) {
                try {
                    db.beginTransaction();

                    // Databases below 13 get all three tide tables in their full current form.
                    db.execSQL("CREATE TABLE Tides(spot_id INTEGER NOT NULL, id TEXT NOT NULL, distance INTEGER, latitude INTEGER, longitude INTEGER, PRIMARY KEY (spot_id, id));");
                    db.execSQL("CREATE TABLE TideData(id TEXT NOT NULL, day TIMESTAMP NOT NULL, low1TideDate TIMESTAMP, low1TideValue REAL,low2TideDate TIMESTAMP, low2TideValue REAL,high1TideDate TIMESTAMP, high1TideValue REAL,high2TideDate TIMESTAMP, high2TideValue REAL,moonrise TIMESTAMP, moonset TIMESTAMP, sunrise TIMESTAMP, sunset TIMESTAMP, PRIMARY KEY (id,day));");
                    db.execSQL("CREATE TABLE TideRawData(id TEXT NOT NULL, dayRaw TIMESTAMP NOT NULL, minutes TEXT, tides TEXT, PRIMARY KEY (id, dayRaw));");

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } else if (oldVersion == 13) {
                try {
                    db.beginTransaction();

                    // A version 13 database gets the two coordinate columns on Tides plus the two
                    // tide data tables, which it lacks.
                    db.execSQL("ALTER TABLE Tides ADD latitude INTEGER;");
                    db.execSQL("ALTER TABLE Tides ADD longitude INTEGER;");

                    db.execSQL("CREATE TABLE TideData(id TEXT NOT NULL, day TIMESTAMP NOT NULL, low1TideDate TIMESTAMP, low1TideValue REAL,low2TideDate TIMESTAMP, low2TideValue REAL,high1TideDate TIMESTAMP, high1TideValue REAL,high2TideDate TIMESTAMP, high2TideValue REAL,moonrise TIMESTAMP, moonset TIMESTAMP, sunrise TIMESTAMP, sunset TIMESTAMP, PRIMARY KEY (id,day));");
                    db.execSQL("CREATE TABLE TideRawData(id TEXT NOT NULL, dayRaw TIMESTAMP NOT NULL, minutes TEXT, tides TEXT, PRIMARY KEY (id, dayRaw));");

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            // At version 14 TideData exists without the moon and sun columns, which are added
            // here. Databases below 14 already got the full TideData table in an earlier step.
            if (oldVersion == 14) {
                try {
                    db.beginTransaction();

                    db.execSQL("ALTER TABLE TideData ADD moonrise TIMESTAMP;");
                    db.execSQL("ALTER TABLE TideData ADD moonset TIMESTAMP;");
                    db.execSQL("ALTER TABLE TideData ADD sunrise TIMESTAMP;");
                    db.execSQL("ALTER TABLE TideData ADD sunset TIMESTAMP;");

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            // Version 15
            if (oldVersion < 15) {
                try {
                    db.beginTransaction();

                    // Add xtide_locations field
                    db.execSQL("ALTER TABLE Spot ADD xtide_locations INTEGER;");

                    // Add default value for xtide_locations field
                    String cmdUpdate = "UPDATE Spot SET xtide_locations=-1;";
                    // Existing spots get -1 in the new column instead of NULL.
                    db.execSQL(cmdUpdate);

                    // Add new table
                    db.execSQL("CREATE TABLE Alerts(spot_id INTEGER, id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,enabled INTEGER,waveEnabled INTEGER,waveDirection INTEGER,waveDirectionOffset INTEGER,waveHeightMin REAL,waveHeightMax REAL,windEnabled INTEGER,windDirection INTEGER, windDirectionOffset INTEGER,windMin REAL,windMax REAL,temperatureEnabled INTEGER, temperatureMin REAL, temperatureMax REAL,noRainEnabled INTEGER, last_check TIMESTAMP);");

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Version 16
            } else if (oldVersion == 15) {
                try {
                    db.beginTransaction();
                    // A version 15 database already has Alerts. The table is dropped and recreated
                    // with the current columns, which discards every stored alert.
                    db.execSQL("DROP TABLE IF EXISTS Alerts;");
                    db.execSQL("CREATE TABLE Alerts(spot_id INTEGER, id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,enabled INTEGER,waveEnabled INTEGER,waveDirection INTEGER,waveDirectionOffset INTEGER,waveHeightMin REAL,waveHeightMax REAL,windEnabled INTEGER,windDirection INTEGER, windDirectionOffset INTEGER,windMin REAL,windMax REAL,temperatureEnabled INTEGER, temperatureMin REAL, temperatureMax REAL,noRainEnabled INTEGER, last_check TIMESTAMP);");

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            // Version 17
            if (oldVersion < 17) {
                try {
                    db.beginTransaction();

                    // The nine statements come from WaveForecastDataCache and run in order inside
                    // the same transaction as the three Spot column additions. A failure anywhere
                    // rolls back the whole version 17 step.
                    db.execSQL(WaveForecastDataCache.UPDATE_WIND_WAVE_HEIGHT_FORECAST_1);
                    db.execSQL(WaveForecastDataCache.UPDATE_WIND_WAVE_DIRECTION_FORECAST_2);
                    db.execSQL(WaveForecastDataCache.UPDATE_WIND_WAVE_PERIOD_FORECAST_3);

                    db.execSQL(WaveForecastDataCache.UPDATE_SWELL1_FORECAST_4);
                    db.execSQL(WaveForecastDataCache.UPDATE_SWDIR1_FORECAST_5);
                    db.execSQL(WaveForecastDataCache.UPDATE_SWPER1_FORECAST_6);

                    db.execSQL(WaveForecastDataCache.UPDATE_SWELL2_FORECAST_7);
                    db.execSQL(WaveForecastDataCache.UPDATE_SWDIR2_FORECAST_8);
                    db.execSQL(WaveForecastDataCache.UPDATE_SWPER2_FORECAST_9);

                    // Add wave_models field
                    db.execSQL("ALTER TABLE Spot ADD wave_models TEXT;");

                    // Add wave_model_timestamps field
                    db.execSQL("ALTER TABLE Spot ADD wave_model_timestamps TEXT;");

                    // Add wave_update_model_timestamps field
                    db.execSQL("ALTER TABLE Spot ADD wave_update_model_timestamps TEXT;");

                    // Marks the version 17 step successful only after all twelve statements ran.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }
}
