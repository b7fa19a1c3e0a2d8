/*
 * Serves as the app's entry point for spot lists, spot info, forecasts, tides, webcams, weather
 * stations, news and account favourites, and hands them out as RxJava Singles, Maybes, Observables
 * and Completables. Most network calls are wrapped in fromCallable sources that run on the io
 * scheduler, are delayed by DELAY_OFFLINE_S when the user's status is OFFLINE, and turn errors
 * into a logged sentinel or an empty result. Geo lists are read cache-first: the DbAdapter query
 * is tried, the network is used only when it comes back empty, and network results are written
 * back in background Completables that nobody waits for. Forecast loading emits the cached spot
 * first and then the network update, and merges wave forecasts into wind forecasts. Static helpers
 * work out the next model update time that wake-ups are scheduled on.
 */
package com.cysanex.windguru.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.cysanex.windguru.R;
import com.cysanex.windguru.data.forecast.ForecastData;
import com.cysanex.windguru.data.forecast.ForecastDataCache;
import com.cysanex.windguru.data.forecast.ForecastDataSource;
import com.cysanex.windguru.data.forecast.ModelStatusData;
import com.cysanex.windguru.data.myforecast.MyForecastDataCache;
import com.cysanex.windguru.data.news.NewsDataSource;
import com.cysanex.windguru.data.spot.ModelEnum;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.spot.SpotDataCache;
import com.cysanex.windguru.data.spot.SpotDataSource;
import com.cysanex.windguru.data.spot.SpotInfo;
import com.cysanex.windguru.data.spot.SpotRequestResult;
import com.cysanex.windguru.data.tide.TideDataCache;
import com.cysanex.windguru.data.tide.TideDataSource;
import com.cysanex.windguru.data.tide.TideDataViewItem;
import com.cysanex.windguru.data.user.OnlineStatusEnum;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.user.UserInfoDataCache;
import com.cysanex.windguru.data.user.UserInfoDataSource;
import com.cysanex.windguru.data.webcam.WebcamDataCache;
import com.cysanex.windguru.data.webcam.WebcamDataSource;
import com.cysanex.windguru.data.webcam.WebcamDataViewItem;
import com.cysanex.windguru.data.webcam.json.WebcamJson;
import com.cysanex.windguru.data.webcam.json.WebcamJsonLocation;
import com.cysanex.windguru.data.webcam.json.WebcamJsonRoot;
import com.cysanex.windguru.data.wunderground.WUndergroundDataSource;
import com.cysanex.windguru.data.wunderground.WeatherStationViewItem;
import com.cysanex.windguru.data.wunderground.json.conditions.CurrentConditionsRoot;
import com.cysanex.windguru.data.wunderground.json.search.AirportWeatherStationJson;
import com.cysanex.windguru.data.wunderground.json.search.AirportWeatherStationsJson;
import com.cysanex.windguru.data.wunderground.json.search.LocationJson;
import com.cysanex.windguru.data.wunderground.json.search.LocationJsonRoot;
import com.cysanex.windguru.data.wunderground.json.search.NearByWeatherStationsJson;
import com.cysanex.windguru.data.wunderground.json.search.PublicWeatherStationJson;
import com.cysanex.windguru.data.wunderground.json.search.PublicWeatherStationsJson;

import com.cysanex.common.network.Fetcher;
import com.cysanex.common.network.HttpFetcher;
import com.cysanex.common.model.AppException;
import com.cysanex.common.model.IdentifiedItem;
import com.cysanex.common.model.ErrorType;
import com.cysanex.common.model.MapMarker;
import com.cysanex.common.feed.Feed;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class DataSource {
    /**
     * Feed URLs grouped by publication; row i belongs to NEWS_GROUPS[i] and lines up position by
     * position with NEWS_FEEDS[i]. The third row has eight URLs, matched one to one with the eight
     * section names in the third row of NEWS_FEEDS.
     */
    public static final String[][]  NEWS_FEEDS_URLS = {{"http://boards.co.uk/feed"},
            {"http://www.kiteboarder-mag.com/feed/all"}, {"http://www.surfertoday.com/windsurfing?format=feed&type=rss", "http://www.surfertoday.com/surfing?format=feed&type=rss", "http://www.surfertoday.com/kiteboarding?format=feed&type=rss", "http://www.surfertoday.com/bodyboarding?format=feed&type=rss", "http://www.surfertoday.com/skimboarding?format=feed&type=rss", "http://www.surfertoday.com/wakeboarding?format=feed&type=rss", "http://www.surfertoday.com/travel?format=feed&type=rss", "http://www.surfertoday.com/environment?format=feed&type=rss"},
            {"http://www.supmag.fr/feed/all"}, {"http://www.windmag.com/feed/all"}, {"http://www.windsurfjournal.com/feed/"}};
    /**
     * Display name of each news group, indexed the same way as the rows of NEWS_FEEDS_URLS and
     * NEWS_FEEDS, six entries each.
     */
    public static final String[] NEWS_GROUPS = {"Boards UK (en)", "Kiteboarder Magazine (fr)", "Surfer Today (en)", "SUP Magazine (fr)", "Wind Magazine (fr)", "WindsurfJournal.com (fr)"};
    /**
     * Feed names inside each group; a group with a single feed repeats its group name, so each row
     * has exactly as many entries as the matching URL row.
     */
    public static final String[][] NEWS_FEEDS = {{"Boards UK (en)"}, {"Kiteboarder Magazine (fr)"}, {"Windsurfing", "Surfing", "Kiteboarding", "Bodyboarding", "Skimboarding", "Wakeboarding", "Travel", "Environment"}, {"SUP Magazine (fr)"}, {"Wind Magazine (fr)"}, {"WindsurfJournal.com (fr)"}};

    public static final String URL_WINDGURU = "www.breezely.example";
    public static final String URL_PREFIX = "https://" + URL_WINDGURU + "/int/jsonapi.php?client=android&q=";
    /**
     * Base of an authenticated request; createUrl puts the encoded username right after it, then
     * "&password=", the encoded password and URL_ACCOUNT_SUFFIX before the query.
     */
    public static final String URL_ACCOUNT_PREFIX = "https://" + URL_WINDGURU + "/int/jsonapi.php?username=";
    public static final String URL_ACCOUNT_SUFFIX = "&client=android&q=";

    /**
     * Sentinel returned by the forecast fetch when it fails; it is compared by identity, so the
     * persistence step skips it, and because it is empty the size check in fetchForecastsForModels
     * drops it too.
     */
    public static final Map<ModelEnum, ForecastData> MAP_RX_NULL = new HashMap<>();
    /**
     * Fallback list that fetchNearbyTides emits when the tide request fails, so subscribers get an
     * empty list instead of an error.
     */
    public static final List<TideDataViewItem> EMPTY_TIDE_LIST = new ArrayList<>();
    /**
     * Seconds by which each network source's result is delayed when the user's online status is
     * OFFLINE.
     */
    public static final int DELAY_OFFLINE_S = 6;

    /**
     * A helper class for computing the next wake up time
     */
    public static class CalculatedUpdateTimes {
        /**
         * Marks model ids that have already been evaluated; the model-level computeNextWakeUpTime
         * depends only on the model and the current time, so each model is looked at once even if
         * several spots use it.
         */
        public final SparseArray<Boolean> alreadyProcessed = new SparseArray<>();
        public String spotName;
        /**
         * Long.MAX_VALUE means no candidate yet, so the first real update time found always
         * compares smaller and replaces it.
         */
        public long nextForecastInitTimesMs = Long.MAX_VALUE;
        public long nextForecastUpdateTimeMs = Long.MAX_VALUE;
        /**
         * Stays null until a computation records a model, which is what isUnknown reports.
         */
        public ModelEnum modelEnum = null;

        public boolean isUnknown() {
            return modelEnum == null;
        }

        /**
         * Clears the chosen model and times so the object can be reused for the next model, but
         * keeps alreadyProcessed and spotName as they are.
         */
        public void reset() {
            nextForecastInitTimesMs = Long.MAX_VALUE;
            nextForecastUpdateTimeMs = Long.MAX_VALUE;
            modelEnum = null;
        }
    }

    /**
     * Obtained from DbAdapter.getInstance, so every DataSource built with the same context shares
     * one cache adapter.
     */
    public final DbAdapter dbAdapter;
    public final Fetcher httpConnectionManager;

    public final UserInfo userInfo;

    /**
     * Last model status fetched; it is passed back into fetchModelStatus on each forecast fetch
     * and is kept when a new fetch returns null or throws, so it carries state between calls.
     */
    public Map<ModelEnum, ModelStatusData> modelStatusMap = null;

    public com.fasterxml.jackson.core.JsonFactory jsonFactory;
    public Context context;
    /**
     * Builds the HTTP fetcher and a single JsonFactory that is reused by every parse this instance
     * starts.
     */
    public DataSource(Context context, UserInfo userInfo) {
        this.context = context;
        dbAdapter = DbAdapter.getInstance(context);
        httpConnectionManager = new HttpFetcher(context);
        this.userInfo = userInfo;
        jsonFactory = new com.fasterxml.jackson.core.JsonFactory();
    }

    /**
     * Builds a full API request URL from the request string, the stored credentials and an
     * optional base override.
     */
    public static final String createUrl(Context context, String request, boolean anonymous) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String username = sharedPreferences.getString("key_username", null);
        String password = sharedPreferences.getString("key_password", null);

        StringBuilder stringBuilder = new StringBuilder();
        // Setting app.api.url replaces the scheme and host of the API
        String base = System.getProperty("app.api.url", "https://" + URL_WINDGURU);
        // Credentials are used only when the call is not anonymous and both the stored username
        // and password are non-empty; for example, a missing password gives the anonymous form
        // even if a username is stored.
        if (anonymous || username == null || username.length() == 0
                || password == null || password.length() == 0) {
            // The replace keeps the path and query of URL_PREFIX and puts the override base in
            // front, so with the property unset the prefix stays unchanged.
            stringBuilder.append(URL_PREFIX.replace("https://" + URL_WINDGURU, base));
        } else {
            stringBuilder.append(URL_ACCOUNT_PREFIX.replace("https://" + URL_WINDGURU, base));
            // Uri.encode percent-escapes reserved characters, so an '&' or '=' in a username or
            // password cannot end the parameter early.
            stringBuilder.append(Uri.encode(username));
            stringBuilder.append("&password=");
            stringBuilder.append(Uri.encode(password));
            stringBuilder.append(URL_ACCOUNT_SUFFIX);
        }
        stringBuilder.append(request);
        return stringBuilder.toString();
    }

    /**
     * Applies pending favourite changes online one after another, removals first, then additions,
     * and finally saves the favourites and customs locally; with both lists null or empty it only
     * does the save.
     */
    public Completable fetchAddRemoveFavorites(final UserInfo userInfo, final List<Integer> idsToInsertOnline,
                                               final List<Integer> idsToDeleteOnline) {
        Completable completable = null;
        // The first removal seeds the chain and each further one is attached with andThen, so each
        // request starts only after the previous one completes.
        if (idsToDeleteOnline != null && !idsToDeleteOnline.isEmpty()) {
            completable = removeFavorite(userInfo, idsToDeleteOnline.get(0));
            final int nrOfFavorites = idsToDeleteOnline.size();
            for (int i = 1; i < nrOfFavorites; i++) {
                completable = completable.andThen(removeFavorite(userInfo, idsToDeleteOnline.get(i)));
            }
        }
        if (idsToInsertOnline != null && !idsToInsertOnline.isEmpty()) {
            final int nrOfFavorites = idsToInsertOnline.size();
            int i = 0;
            // When there were no removals, the first addition seeds the chain and i moves past it
            // so it is not added twice; otherwise additions continue from index 0 after the
            // removals.
            if (completable == null) {
                completable = addFavorite(userInfo, idsToInsertOnline.get(0)).ignoreElement();
                i++;
            }
            for (; i < nrOfFavorites; i++) {
                completable = completable.andThen(addFavorite(userInfo, idsToInsertOnline.get(i)).ignoreElement());
            }
        }
        // The save is attached with andThen, so it runs only after the whole chain completes and
        // sees every change made to userInfo.
        return (completable == null ? Completable.complete() : completable).andThen(Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                UserInfoDataCache.saveFavoritesAndCustoms(context, userInfo);
            }
        }));
    }

    /**
     * Maybe.concat subscribes to the network source only if the cache Maybe completes empty, and
     * first takes the first item, so a cache hit sends no request; if both are empty the result is
     * SpotRequestResult.RX_NULL.
     */
    public Single<SpotRequestResult> fetchCountries(int idRegion) {
        final Maybe<SpotRequestResult> cacheSource = dbAdapter.getCountries(idRegion);
        final Maybe<SpotRequestResult> serviceSource = fetchCountriesAndCacheThem(idRegion);
        return Maybe.concat(cacheSource, serviceSource).first(SpotRequestResult.RX_NULL);
    }

    /**
     * Same cache-then-network pattern as fetchCountries, for the list of geo regions.
     */
    public Single<SpotRequestResult> fetchGeographicalAreas() {
        final Maybe<SpotRequestResult> cacheSource = dbAdapter.getGeoLocations();
        final Maybe<SpotRequestResult> serviceSource = fetchGeographicalAreasAndCacheThem();
        return Maybe.concat(cacheSource, serviceSource).first(SpotRequestResult.RX_NULL);
    }

    /**
     * Loads the spot with its forecasts from the cache, then updates the forecasts from the network.
     */
    public final Observable<SpotData> fetchSpotWithAllForecastsFromCacheThenNetwork(final UserInfo userInfo, final SpotData spotData, final long utcTimeMs) {
        // Passing a null model loads every model allowed by the user's preferences, and false
        // leaves out the user's own forecasts.
        return fetchForecastsForModels(spotData, null, false, utcTimeMs);
    }

    /**
     * Loads the spot with the forecast of one model from the cache, then updates it from the network.
     */
    public final Observable<SpotData> fetchSpotWithForecastForModelFromCacheThenNetwork(final SpotData spotData, final ModelEnum modelEnum,
                                                                                  final long utcTimeMs) {
        // Passing a single model limits both the cache read and the network update to that model.
        return fetchForecastsForModels(spotData, modelEnum, false, utcTimeMs);
    }

    /**
     * Fetches the timestamps of the geo lists and removes the cached lists that are outdated.
     */
    public Maybe<Boolean> fetchListsTimestampAndCleanUp() {
        // fromCallable defers the request until subscription, so building this Maybe does no
        // network work.
        final Maybe<long []> otherTimestamps = Maybe.fromCallable(new Callable<long []>() {
            @Override
            public long[] call() throws Exception {
                return SpotDataSource.fetchGeoListsTimestamps(context, httpConnectionManager, jsonFactory);
            }
        });

        // While offline the result is delivered DELAY_OFFLINE_S seconds late; subscribeOn moves
        // the request itself onto the io scheduler.
        return (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE ? otherTimestamps
                .delay(DELAY_OFFLINE_S, TimeUnit.SECONDS) : otherTimestamps)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new Function<Throwable, Maybe<long[]>>() {
                    @Override
                    public Maybe<long[]> apply(Throwable throwable) throws Exception {
                        Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                .append("Error fetching geo timestamps list with exception!\n")
                                .append((throwable == null) ? "" : throwable.toString())
                                .toString());
                        // A failed request becomes an empty Maybe, so no cleanup happens and
                        // subscribers see completion rather than an error.
                        return Maybe.empty();
                    }
                })
                .filter(new Predicate<long[]>() {
                    @Override
                    public boolean test(long[] estimates) throws Exception {
                        // Three zero timestamps are taken as a failed fetch and filtered out, so
                        // the local status is not overwritten with zeros.
                        if (estimates[0] == 0 && estimates[1] == 0 && estimates[2] == 0) {
                            Log.e(DataSource.this.getClass().getName(), "Error fetching geo timestamps list!");
                            return false;
                        }
                        return true;
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Function<long[], Boolean>() {
                    @Override
                    public Boolean apply(long[] other) throws Exception {
                        // The locally stored status holds the same three timestamps: index 0 for
                        // countries, 1 for regions and 2 for geo locations.
                        final long []otherLocal = dbAdapter.getStatus();
                        if (otherLocal == null) {
                            // On the first run there is nothing to compare, so the remote stamps
                            // are stored without clearing any list.
                            dbAdapter.insertListStatus(other);
                        } else {
                            boolean update = true;
                            // The else-if chain clears at most one list per run, checked in the
                            // order geo locations, countries, regions. For example, remote {5,3,9}
                            // against local {4,3,7} clears geo locations only and then stores
                            // {5,3,9}.
                            if (other[2] > otherLocal[2]) {
                                /** Cleanup geo locations */
                                dbAdapter.removeGeoLocations();
                            } else if (other[0] > otherLocal[0]) {
                                /** Cleanup countries */
                                dbAdapter.removeCountries();
                            } else if (other[1] > otherLocal[1]) {
                                /** Cleanup regions */
                                dbAdapter.removeRegions();
                            } else {
                                update = false;
                            }
                            // The status is rewritten only when a list was cleared; if no remote
                            // stamp is newer the stored status stays as it was.
                            if (update) {
                                dbAdapter.insertListStatus(other);
                            }
                        }
                        // Emits true whenever the timestamps were fetched and checked, whether or
                        // not a list was cleared.
                        return true;
                    }
                });
    }

    /**
     * Fetches the tide stations near a spot, by spot id and name, always from the network.
     */
    public Single<List<TideDataViewItem>> fetchNearbyTides(final SpotData spotData) {
        final Single<List<TideDataViewItem>> serviceSource = Single.fromCallable(new Callable<List<TideDataViewItem>>() {
            @Override
            public List<TideDataViewItem> call() throws Exception {
                return TideDataSource.fetchNearbyTides(context, httpConnectionManager, jsonFactory,
                        spotData.spotId, spotData.getName());
            }
        });

        return (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE ? serviceSource
                .delay(DELAY_OFFLINE_S, TimeUnit.SECONDS) : serviceSource)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends List<TideDataViewItem>>>() {
                    @Override
                    public Single<List<TideDataViewItem>> apply(Throwable throwable) throws Exception {
                        Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                .append("Error fetching nearby tides with exception!\n")
                                .append((throwable == null) ? "" : throwable.toString())
                                .toString());
                        // Errors become EMPTY_TIDE_LIST, so subscribers never see a failure from
                        // this Single.
                        return Single.just(EMPTY_TIDE_LIST);
                    }
                });
    }

    /**
     * Cache-then-network read of a country's regions; countryName is needed only when the network
     * result has no regions and a placeholder has to be built.
     */
    public Single<SpotRequestResult> fetchRegions(final int idCountry, final String countryName) {
        final Maybe<SpotRequestResult> cacheSource = dbAdapter.getRegions(idCountry);
        final Maybe<SpotRequestResult> serviceSource = fetchRegionsAndCacheThem(idCountry, countryName);
        return Maybe.concat(cacheSource, serviceSource).first(SpotRequestResult.RX_NULL);
    }

    /**
     * Always gets searchResults from the network
     */
    public Single<SpotRequestResult> fetchSearchMap(final double latitude, final double longitude, final int radiusInKm) {
        // A null parse result becomes SpotRequestResult.RX_NULL, so the Single always emits a
        // non-null value.
        final Single<SpotRequestResult> serviceSource = Single.fromCallable(new Callable<SpotRequestResult>() {
            @Override
            public SpotRequestResult call() throws Exception {
                SpotRequestResult spotRequestResult = SpotDataSource.fetchSearchMap(context,
                        httpConnectionManager, jsonFactory, latitude, longitude, radiusInKm);
                return (spotRequestResult == null) ? SpotRequestResult.RX_NULL : spotRequestResult;
            }
        });

        return (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE ? serviceSource
                .delay(DELAY_OFFLINE_S, TimeUnit.SECONDS) : serviceSource)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new Function<Throwable, Single<SpotRequestResult>>() {
                    @Override
                    public Single<SpotRequestResult> apply(Throwable throwable) throws Exception {
                        Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                .append("Error fetching map search with exception!\n")
                                .append((throwable == null) ? "" : throwable.toString())
                                .toString());
                        // Errors also map to RX_NULL, so callers check isNotRxNull rather than
                        // handling onError.
                        return Single.just(SpotRequestResult.RX_NULL);
                    }
                });
    }

    /**
     * Always gets searchResults from the network
     */
    public Single<SpotRequestResult> fetchSearchText(final String searchString, final int pageIndex) {
        // Same pattern as fetchSearchMap, with the text and a page index passed to the search
        // request.
        final Single<SpotRequestResult> serviceSource = Single.fromCallable(new Callable<SpotRequestResult>() {
            @Override
            public SpotRequestResult call() throws Exception {
                SpotRequestResult spotRequestResult = SpotDataSource.fetchSearchText(context,
                        httpConnectionManager, jsonFactory, searchString, pageIndex);
                return (spotRequestResult == null) ? SpotRequestResult.RX_NULL : spotRequestResult;
            }
        });

        return (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE ? serviceSource
                .delay(DELAY_OFFLINE_S, TimeUnit.SECONDS) : serviceSource)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new Function<Throwable, Single<SpotRequestResult>>() {
                    @Override
                    public Single<SpotRequestResult> apply(Throwable throwable) throws Exception {
                        Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                .append("Error fetching text search with exception!\n")
                                .append((throwable == null) ? "" : throwable.toString())
                                .toString());
                        return Single.just(SpotRequestResult.RX_NULL);
                    }
                });
    }

    /**
     * Always gets news from the network
     */
    public Maybe<Feed> fetchNews(final String feedUrl) {
        // A null feed becomes Feed.EMPTY, so the filter below can turn it into an empty Maybe.
        final Single<Feed> serviceSource = Single.fromCallable(new Callable<Feed>() {
            @Override
            public Feed call() throws Exception {
                Feed newsFeed = NewsDataSource.fetchRss(httpConnectionManager, feedUrl);
                return (newsFeed == null) ? Feed.EMPTY : newsFeed;
            }
        });


        return (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE ? serviceSource
                .delay(DELAY_OFFLINE_S, TimeUnit.SECONDS) : serviceSource)
                .filter(new Predicate<Feed>() {
                    @Override
                    public boolean test(Feed newsFeed) throws Exception {
                        // Feed.EMPTY is compared by identity, so only the sentinel is dropped and
                        // a feed that merely has no items is still emitted.
                        return newsFeed != Feed.EMPTY;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Maybe<Feed>>() {
                    @Override
                    public Maybe<Feed> apply(Throwable throwable) throws Exception {
                        Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                .append("Error fetching news with exception!\n")
                                .append((throwable == null) ? "" : throwable.toString())
                                .toString());
                        // Errors from the fetch or the filter complete the Maybe empty instead of
                        // failing.
                        return Maybe.empty();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fetches the airport and public weather stations near the given location.
     */
    public final Single<List<WeatherStationViewItem>> fetchNearbyWeatherStations(final int spotId, final double latitude,
                                                                        final double longitude) {
        // This chain has no error fallback, so a failed request reaches the subscriber as onError.
        final Single<LocationJsonRoot> serviceSource = WUndergroundDataSource.fetchNearbyWeatherStations(context, latitude, longitude);
        return (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE ? serviceSource
                .delay(DELAY_OFFLINE_S, TimeUnit.SECONDS) : serviceSource)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<LocationJsonRoot, List<WeatherStationViewItem>>() {
                    @Override
                    public List<WeatherStationViewItem> apply(LocationJsonRoot locationJsonRoot) throws Exception {
                        // Builds airport stations first, then public ones, and returns an empty
                        // list when the response has no location or no nearby block.
                        List<WeatherStationViewItem> list = new ArrayList<>();
                        LocationJson locationJson = locationJsonRoot.location;
                        if (locationJson != null) {
                            NearByWeatherStationsJson nearByWeatherStationsJson = locationJson.nearby_weather_stations;
                            if (nearByWeatherStationsJson != null) {
                                // Reference point built from the requested coordinates and handed
                                // to each airport item.
                                Location spot = new Location("spot");
                                spot.setLatitude(latitude);
                                spot.setLongitude(longitude);

                                final AirportWeatherStationsJson airportWeatherStationsJson = nearByWeatherStationsJson.airport;
                                if (airportWeatherStationsJson != null && airportWeatherStationsJson.station != null) {
                                    String airportLabel = context.getString(R.string.station_info_airport);
                                    for (AirportWeatherStationJson airportWeatherStationJson : nearByWeatherStationsJson.airport.station) {
                                        // Airport entries without an ICAO code are skipped, so a
                                        // null or empty code never becomes an item.
                                        if (airportWeatherStationJson.icao != null && airportWeatherStationJson.icao.length() > 0) {
                                            WeatherStationViewItem item = WeatherStationViewItem.newFromJson(airportLabel,
                                                    spotId, airportWeatherStationJson, spot);
                                            list.add(item);
                                        }
                                    }
                                }

                                PublicWeatherStationsJson publicWeatherStationsJson = nearByWeatherStationsJson.pws;
                                if (publicWeatherStationsJson != null) {
                                    List<PublicWeatherStationJson> stations = publicWeatherStationsJson.station;
                                    if (stations != null) {
                                        for (PublicWeatherStationJson station : stations) {
                                            // Public stations need a non-empty id to be listed,
                                            // and unlike airport items they are built without the
                                            // spot location.
                                            if (station.id != null && station.id.length() > 0) {
                                                WeatherStationViewItem item = WeatherStationViewItem.newFromJson(spotId, station);
                                                list.add(item);
                                            }
                                        }
                                    }
                                }
                                // Sorts by the items' own natural order, which mixes the two kinds
                                // of station together.
                                Collections.sort(list);
                            }
                        }
                        return list;
                    }
                });
    }

    /**
     * Fetches the webcams near the given location.
     */
    public final Single<List<WebcamDataViewItem>> fetchNearbyWebcams(final double latitude, final double longitude) {
        // Each returned webcam becomes a view item built from its JSON alone; errors are not
        // caught here and reach the subscriber.
        final Single<WebcamJsonRoot> serviceSource = WebcamDataSource.fetchNearbyWebcams(context, latitude, longitude);
        return (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE ? serviceSource
                .delay(DELAY_OFFLINE_S, TimeUnit.SECONDS) : serviceSource)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<WebcamJsonRoot, List<WebcamDataViewItem>>() {
                    @Override
                    public List<WebcamDataViewItem> apply(WebcamJsonRoot webcamJsonRoot) throws Exception {
                        List<WebcamDataViewItem> list = new ArrayList<>();
                        for (WebcamJson webcamJson : webcamJsonRoot.result.webcams) {
                            list.add(WebcamDataViewItem.newJsonOnly(webcamJson));
                        }
                        return list;
                    }
                });
    }

    /**
     * Fetches the user info.
     */
    public final Single<UserInfo> fetchUserInfo(final UserInfo userInfo) {
        return UserInfoDataSource.fetchUserInfo(context, httpConnectionManager, jsonFactory, dbAdapter, userInfo);
    }

    /**
     * Fetches the current conditions of a weather station from the network.
     */
    public final Single<WeatherStationViewItem> fetchWeatherStationCurrentConditions(final WeatherStationViewItem weatherStationViewItem) {
        // The station kind and uid choose which current-conditions request is made.
        final Single<CurrentConditionsRoot> serviceSource = WUndergroundDataSource.fetchWeatherStationCurrentConditions(context,
                weatherStationViewItem.isAirportWeatherStation, weatherStationViewItem.uid);
        return (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE ? serviceSource
                .delay(DELAY_OFFLINE_S, TimeUnit.SECONDS) : serviceSource)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<CurrentConditionsRoot, WeatherStationViewItem>() {
                    @Override
                    public WeatherStationViewItem apply(CurrentConditionsRoot currentConditionsRoot) throws Exception {
                        // Updates the passed item in place and returns that same instance, so
                        // anyone else holding it sees the new observation too.
                        weatherStationViewItem.currentObservation = currentConditionsRoot.current_observation;
                        return weatherStationViewItem;
                    }
                });
    }

    /**
     * Always get the local spot data from cache and asynchronously update with data from the network.
     */
    public final Observable<SpotData> fetchSpotWithMyForecastAndAllForecastsFromCacheThenNetwork(final UserInfo userInfo, final SpotData spotData,
                                                                                                 final long utcTimeMs) {
        // Same as the all-forecasts variant, but the spot is read together with the user's own
        // forecasts.
        return fetchForecastsForModels(spotData, null, true, utcTimeMs);
    }

    /**
     * Loads the spot with its webcams from the cache, then updates the webcam details from the network.
     */
    public final Observable<SpotData> fetchSpotWithWebcamsFromCacheThenNetwork(final SpotData spotData) {
        // The cached spot with its webcams is emitted first; the same SpotData is emitted again
        // only if fetchWebcamsDetails returns a result.
        return dbAdapter.getSpotWithWebcams(spotData).flatMapObservable(new Function<SpotData, Observable<SpotData>>() {
            @Override
            public Observable<SpotData> apply(final SpotData spotData) throws Exception {
                // The second emission is the same object, because fetchWebcamsDetails updates the
                // items in spotData.webcamDataList in place; when no webcam is stale or the
                // request fails, only the cached emission is made.
                return Maybe.concat(Maybe.just(spotData), fetchWebcamsDetails(spotData).map(new Function<List<WebcamDataViewItem>, SpotData>() {
                    @Override
                    public SpotData apply(List<WebcamDataViewItem> list) throws Exception {
                        return spotData;
                    }
                })).toObservable();
            }
        });
    }

    /**
     * Gets the spots of a country or region from the cache, else from the network.
     */
    public Single<SpotRequestResult> fetchSpotsFromCountryOrRegion(final int idCountryOrRegion) {
        // The id sign chooses the source: positive ids are regions and negative ids are countries,
        // following fetchSpotsFromCountryOrRegionAndCacheThem.
        final Maybe<SpotRequestResult> cacheSource = dbAdapter.getSpotsFromCountryOrRegion(idCountryOrRegion);
        final Maybe<SpotRequestResult> serviceSource = fetchSpotsFromCountryOrRegionAndCacheThem(idCountryOrRegion);
        return Maybe.concat(cacheSource, serviceSource).first(SpotRequestResult.RX_NULL);
    }

    /**
     * Fetches the tide data from the network and caches it, removing cached tide data older than about ten days.
     */
    public final Maybe<TideDataViewItem> fetchTideDataAndCacheIt(final Context context, final TideDataViewItem tideDataViewItem,
                                                                 final Time day, final boolean startWithSunrise, final boolean endWithSunset, final int settingsStartHour,
                                                                 final int settingsEndHour) {
        // Fetches one day of tide data, cropped by the sunrise, sunset and hour settings, and
        // caches it under the item's title.
        final Single<TideDataViewItem> serviceSource = Single.fromCallable(new Callable<TideDataViewItem>() {
            @Override
            public TideDataViewItem call() throws Exception {
                return TideDataSource.fetchTideData(context, httpConnectionManager, jsonFactory,
                        tideDataViewItem, day, startWithSunrise, endWithSunset, settingsStartHour,
                        settingsEndHour);
            }
        });

        return (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE ? serviceSource
                .delay(DELAY_OFFLINE_S, TimeUnit.SECONDS) : serviceSource)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .filter(new Predicate<TideDataViewItem>() {
                    @Override
                    public boolean test(TideDataViewItem tideDataViewItem) throws Exception {
                        // An item counts as valid only if it has tide info with a day and a
                        // non-empty minute list; anything else completes the Maybe empty and is
                        // not cached.
                        return tideDataViewItem.tideInfo != null && tideDataViewItem.tideRawData != null
                                && tideDataViewItem.tideInfo.day != null && !tideDataViewItem.tideRawData.minuteList.isEmpty();
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Maybe<TideDataViewItem>>() {
                    @Override
                    public Maybe<TideDataViewItem> apply(Throwable throwable) throws Exception {
                        Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                .append("Error fetching tide with exception!\n")
                                .append((throwable == null) ? "" : throwable.toString())
                                .toString());
                        // Errors from the fetch or the filter become an empty Maybe; the map below
                        // runs only for valid items.
                        return Maybe.empty();
                    }
                })
                .map(new Function<TideDataViewItem, TideDataViewItem>() {
                    @Override
                    public TideDataViewItem apply(final TideDataViewItem tideDataViewItem) throws Exception {
                        // The cache write is started and not waited for, so the item is returned
                        // to the subscriber before the database has it.
                        Completable.create(new CompletableOnSubscribe() {
                            @Override
                            public void subscribe(CompletableEmitter e) throws Exception {
                                // The copy gets day's settings, then setToNow moves it to the
                                // current moment. The cutoff is ten days back on the 11th or
                                // later; otherwise it is the 20th of the previous month. For
                                // example, the 25th gives the 15th, and 5 January gives 20
                                // December of the year before.
                                Time cutoffDate = new Time(day);
                                cutoffDate.setToNow();
                                int monthDay = cutoffDate.monthDay;
                                if (monthDay > 10) {
                                    cutoffDate.monthDay = monthDay -  10;
                                } else {
                                    cutoffDate.monthDay = 20;
                                    int month = cutoffDate.month;
                                    if (month == 0) {
                                        cutoffDate.year = cutoffDate.year - 1;
                                        cutoffDate.month = 11;
                                    } else {
                                        cutoffDate.month = month - 1;
                                    }

                                }
                                // normalize recomputes the derived fields after the direct edits
                                // to monthDay, month and year.
                                cutoffDate.normalize(false);
                                // Data older than the cutoff is removed before the new info and
                                // raw data are inserted under the same title.
                                TideDataCache.removeTideDataAndRawDataBefore(dbAdapter, tideDataViewItem.title, cutoffDate);
                                TideDataCache.insertTideInfo(dbAdapter, tideDataViewItem.title, tideDataViewItem.tideInfo);
                                TideDataCache.insertTideRawData(dbAdapter, tideDataViewItem.title, tideDataViewItem.tideRawData);
                                e.onComplete();
                            }
                        }).subscribeOn(Schedulers.computation()).subscribe();
                        return tideDataViewItem;
                    }
                });
    }

    /**
     * Fetches the details of the webcams whose cached data is older than 5 minutes and caches them.
     */
    public final Maybe<List<WebcamDataViewItem>> fetchWebcamsDetails(final SpotData spotData) {

        // The current time in GMT, in milliseconds, compared with each webcam's cached timestamp,
        // which is in seconds.
        Time tmpTime = new Time("GMT");
        tmpTime.setToNow();
        final long utcTimestampMs = tmpTime.toMillis(false);

        // Keyed by webcam id, so duplicate ids in the list collapse into one request entry.
        final Map<Integer, WebcamDataViewItem> webcamDataToUpdateMap = new HashMap<>(spotData.webcamDataList.size());
        for (WebcamDataViewItem webcamData : spotData.webcamDataList) {
            //Check cache at least 5 mins old
            if ((utcTimestampMs - (webcamData.getUtcTimestampS() * 1000L)) > (5 * 60 * 1000)) {
                // The seconds timestamp is turned into milliseconds first; a webcam stamped at
                // 1000 s is stale at now = 1,400,000 ms because the 400,000 ms gap is over
                // 300,000.
                webcamDataToUpdateMap.put(webcamData.getId(), webcamData);
            }
        }
        // When nothing is stale no request is made and the Maybe completes empty.
        if (webcamDataToUpdateMap.size() == 0) {
            return Maybe.empty();
        }
        final StringBuilder sb = new StringBuilder();
        for (WebcamDataViewItem item : webcamDataToUpdateMap.values()) {
            sb.append(item.getId()).append(',');
        }
        // Drops the trailing comma; the map is not empty here, so the builder holds at least one
        // id and a comma.
        sb.setLength(sb.length() - 1);

        // One request covers all stale webcams, with their ids joined by commas.
        Single<WebcamJsonRoot> webcamJsonRootSingle = WebcamDataSource.fetchWebcamsDetails(context, sb.toString());
        return (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE ? webcamJsonRootSingle
                .delay(DELAY_OFFLINE_S, TimeUnit.SECONDS) : webcamJsonRootSingle)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new Function<Throwable, Single<WebcamJsonRoot>>() {
                    @Override
                    public Single<WebcamJsonRoot> apply(Throwable throwable) throws Exception {
                        Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                .append("Error fetching webcams details with exception!\n")
                                .append((throwable == null) ? "" : throwable.toString())
                                .toString());
                        // Errors become the RX_NULL sentinel, which the filter below turns into an
                        // empty Maybe.
                        return Single.just(WebcamJsonRoot.RX_NULL);
                    }

                })
                .filter(new Predicate<WebcamJsonRoot>() {
                    @Override
                    public boolean test(WebcamJsonRoot webcamJsonRoot) throws Exception {
                        // Identity comparison, so only the sentinel is dropped.
                        return webcamJsonRoot != WebcamJsonRoot.RX_NULL;
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Function<WebcamJsonRoot, List<WebcamDataViewItem>>() {
                    @Override
                    public List<WebcamDataViewItem> apply(WebcamJsonRoot webcamJsonRoot) throws Exception {
                        final List<WebcamDataViewItem> webcamDataList = new ArrayList<>();
                        for (WebcamJson webcamJson : webcamJsonRoot.result.webcams) {
                            // Returned webcams that were not requested are ignored.
                            WebcamDataViewItem existingWebcamData = webcamDataToUpdateMap.get(webcamJson.id);
                            if (existingWebcamData != null) {
                                // Only webcams whose image update stamp differs from the cached
                                // one are refreshed and returned; unchanged ones are left as they
                                // are.
                                if (existingWebcamData.getUtcTimestampS() != webcamJson.image.update) {

                                    /* Keep the location of the cached webcam */
                                    webcamJson.location = new WebcamJsonLocation();
                                    // Cached coordinates are stored as integer micro-degrees, so
                                    // 45123456 becomes 45.123456; this puts the cached position
                                    // onto the new JSON.
                                    webcamJson.location.latitude = (double) existingWebcamData.getLatitudeE6() / 1e6;
                                    webcamJson.location.longitude = (double) existingWebcamData.getLongitudeE6() / 1e6;
                                    // Updates the cached item in place, so spotData.webcamDataList
                                    // sees the new details without being rebuilt.
                                    existingWebcamData.setWebcamJson(webcamJson);
                                    webcamDataList.add(existingWebcamData);
                                }
                            }
                        }
                        // Re-sorts the spot's own list in place, since the items' data just
                        // changed.
                        Collections.sort(spotData.webcamDataList);
                        // Saves only the changed webcams, in a background write that nobody waits
                        // for; failures are only logged.
                        Completable.create(new CompletableOnSubscribe() {
                            @Override
                            public void subscribe(CompletableEmitter e) throws Exception {
                                WebcamDataCache.saveWebcams(dbAdapter, spotData.spotId, webcamDataList);
                                e.onComplete();
                            }
                        })
                                .subscribeOn(Schedulers.computation())
                                .subscribe(new CompletableObserver() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                                .append("Error fetching webcam details with  exception!\n")
                                                .append((e == null) ? "" : e.toString())
                                                .toString());
                                    }
                                });
                        // May be an empty list when every stale webcam came back unchanged; it is
                        // still emitted.
                        return webcamDataList;
                    }
                });
    }

    /**
     * Fetches the spot info from the network, sorts its models and caches it.
     */
    public static final Single<SpotInfo> fetchSpotInfoFromNetworkAndCacheIt(final Context context, final Fetcher httpConnectionManager,
                                                                            final JsonFactory jsonFactory, final UserInfo userInfo,
                                                                            final DbAdapter dbAdapter, final int idSpot) {
        // Static so it can run without a DataSource instance; a null parse result becomes
        // SpotInfo.RX_NULL.
        final Single<SpotInfo> serviceSource = Single.fromCallable(new Callable<SpotInfo>() {
            @Override
            public SpotInfo call() throws Exception {
                SpotInfo spotInfo = SpotDataSource.fetchSpotInfo(context, httpConnectionManager, jsonFactory, idSpot);
                if (spotInfo != null) {
                    // Both model lists are sorted most precise first before anything else reads
                    // them.
                    Collections.sort(spotInfo.modelEnums, ModelEnum.COMPARATOR_MOST_PRECISE_DSC);
                    Collections.sort(spotInfo.waveModelEnums, ModelEnum.COMPARATOR_MOST_PRECISE_DSC);
                    return spotInfo;
                }
                return SpotInfo.RX_NULL;
            }
        });

        // Every failure path ends in SpotInfo.RX_NULL, so the Single never signals an error.
        return (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE ? serviceSource
                .delay(DELAY_OFFLINE_S, TimeUnit.SECONDS) : serviceSource)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new Function<Throwable, Single<SpotInfo>>() {
                    @Override
                    public Single<SpotInfo> apply(Throwable throwable) throws Exception {
                        Log.e("DataSource", new StringBuilder()
                                .append("Error fetching spot info for spot ")
                                .append(idSpot)
                                .append(" with exception!\n")
                                .append((throwable == null) ? "" : throwable.toString())
                                .toString());
                        return Single.just(SpotInfo.RX_NULL);
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Function<SpotInfo, SpotInfo>() {
                    @Override
                    public SpotInfo apply(SpotInfo spotInfo) throws Exception {
                        // Unlike the geo lists, this insert runs inside the map, so subscribers
                        // get the SpotInfo only after it has been cached.
                        if (spotInfo.isNotRxNull()) {
                            SpotDataCache.insertSpotInfo(dbAdapter, idSpot, spotInfo);
                        }
                        return spotInfo;
                    }
                });
    }

    /**
     * Fetches and caches the spot's info, then records the favourite locally; an RX_NULL result
     * leaves the favourites unchanged.
     */
    private Single<SpotInfo> addFavorite(final UserInfo userInfo, final int idSpot) {
        Single<SpotInfo> serviceSource;
        /** This is an anonymous user */
        if (userInfo.isAnonymous()) {
            // Anonymous users keep favourites only locally, so no account request is made.
            serviceSource = fetchSpotInfoFromNetworkAndCacheIt(context, httpConnectionManager, jsonFactory, userInfo, dbAdapter, idSpot)
                    .observeOn(Schedulers.computation())
                    .map(new Function<SpotInfo, SpotInfo>() {
                        @Override
                        public SpotInfo apply(final SpotInfo spotInfo) throws Exception {
                            if (spotInfo.isNotRxNull()) {
                                userInfo.addFavorite(idSpot, spotInfo.spotName);
                            }
                            return spotInfo;
                        }
                    });
        } else {
            serviceSource = fetchSpotInfoFromNetworkAndCacheIt(context, httpConnectionManager, jsonFactory, userInfo, dbAdapter, idSpot)
                    .observeOn(Schedulers.computation())
                    .map(new Function<SpotInfo, SpotInfo>() {
                        @Override
                        public SpotInfo apply(final SpotInfo spotInfo) throws Exception {
                            if (spotInfo.isNotRxNull()) {
                                try {
                                    // The account request comes first, so the local favourite is
                                    // added only when it does not throw.
                                    SpotDataSource.addSpotToWindguruAccount(context, httpConnectionManager, idSpot);
                                    userInfo.addFavorite(idSpot, spotInfo.spotName);
                                } catch (Exception e) {
                                    // A failed account request is logged and the spot info is
                                    // still emitted, so the addition chain carries on.
                                    Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                            .append("Error adding spot ")
                                            .append(idSpot)
                                            .append(" to Breezely with  exception!\n")
                                            .append(e.toString())
                                            .toString());
                                }
                            }
                            return spotInfo;
                        }
                    });
        }
        // The Single always emits a SpotInfo, either real or RX_NULL.
        return serviceSource;
    }

    /**
     * Fetches the countries of a geo region from the network and caches them.
     */
    private Maybe<SpotRequestResult> fetchCountriesAndCacheThem(final int idRegion) {
        // Fetches the countries of a geo region that have spots, and caches them under the region
        // id.
        Single<SpotRequestResult> serviceSource = Single.fromCallable(new Callable<SpotRequestResult>() {
            @Override
            public SpotRequestResult call() throws Exception {
                // The request asks only for countries with spots in the given geo region.
                SpotRequestResult spotRequestResult = SpotDataSource.fetchGeoCountryRegion(context,
                        httpConnectionManager, jsonFactory, "countries&with_spots=1&id_georegion=" + idRegion);
                return (spotRequestResult == null) ? SpotRequestResult.RX_NULL : spotRequestResult;
            }
        });

        if (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE) {
            serviceSource = serviceSource.delay(DELAY_OFFLINE_S, TimeUnit.SECONDS);
        }

        // The filter comes before onErrorResumeNext, so both RX_NULL and errors end as an empty
        // Maybe, which lets fetchCountries fall back to SpotRequestResult.RX_NULL.
        return serviceSource.subscribeOn(Schedulers.io())
                .filter(new Predicate<SpotRequestResult>() {
                    @Override
                    public boolean test(SpotRequestResult spotRequestResult) throws Exception {
                        return spotRequestResult.isNotRxNull();
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Maybe<SpotRequestResult>>() {
                    @Override
                    public Maybe<SpotRequestResult> apply(Throwable throwable) throws Exception {
                        Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                .append("Error fetching countries with exception!\n")
                                .append((throwable == null) ? "" : throwable.toString())
                                .toString());
                        return Maybe.empty();
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Function<SpotRequestResult, SpotRequestResult>() {
                    @Override
                    public SpotRequestResult apply(final SpotRequestResult spotRequestResult) throws Exception {
                        /** Cache them */
                        Completable.create(new CompletableOnSubscribe() {
                            @Override
                            public void subscribe(CompletableEmitter e) throws Exception {
                                // Cached under idRegion, the same key that dbAdapter.getCountries
                                // reads in fetchCountries.
                                SpotDataCache.insertCountries(dbAdapter, spotRequestResult, idRegion);
                                e.onComplete();
                            }
                        }).subscribeOn(Schedulers.computation())
                                .subscribe(new CompletableObserver() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e(DataSource.this.getClass().getName(),
                                                "Error saving countries!");
                                    }
                                });
                        // Returned straight away, while the cache write may still be running.
                        return spotRequestResult;
                    }
                });
    }

    /**
     * Fetches the geo regions from the network and caches them.
     */
    private Maybe<SpotRequestResult> fetchGeographicalAreasAndCacheThem() {
        // Fetches the list of geo regions without parameters and caches it.
        Single<SpotRequestResult> serviceSource = Single.fromCallable(new Callable<SpotRequestResult>() {
            @Override
            public SpotRequestResult call() throws Exception {
                SpotRequestResult spotRequestResult = SpotDataSource.fetchGeoCountryRegion(context,
                            httpConnectionManager, jsonFactory, "geo_regions");
                return (spotRequestResult == null) ? SpotRequestResult.RX_NULL : spotRequestResult;
            }
        });

        if (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE) {
            serviceSource = serviceSource.delay(DELAY_OFFLINE_S, TimeUnit.SECONDS);
        }

        return serviceSource.subscribeOn(Schedulers.io())
                .filter(new Predicate<SpotRequestResult>() {
                    @Override
                    public boolean test(SpotRequestResult spotRequestResult) throws Exception {
                        return spotRequestResult.isNotRxNull();
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Maybe<SpotRequestResult>>() {
                    @Override
                    public Maybe<SpotRequestResult> apply(Throwable throwable) throws Exception {
                        Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                .append("Error fetching geo areas with exception!\n")
                                .append((throwable == null) ? "" : throwable.toString())
                                .toString());
                        return Maybe.empty();
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Function<SpotRequestResult, SpotRequestResult>() {
                    @Override
                    public SpotRequestResult apply(final SpotRequestResult spotRequestResult) throws Exception {
                        /** Cache them */
                        if (spotRequestResult.isNotRxNull()) {
                            // The result is written to the cache in the background; failures are
                            // only logged.
                            Completable.create(new CompletableOnSubscribe() {
                                @Override
                                public void subscribe(CompletableEmitter e) throws Exception {
                                    SpotDataCache.insertGeoLocations(dbAdapter, spotRequestResult);
                                    e.onComplete();
                                }
                            }).subscribeOn(Schedulers.computation())
                                    .subscribe(new CompletableObserver() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e(DataSource.this.getClass().getName(),
                                                    "Error saving geo areas!");
                                        }
                                    });
                        }
                        // Returned before the background write finishes.
                        return spotRequestResult;
                    }
                });
    }

    /**
     * Fetches the regions of a country from the network and caches them.
     */
    private Maybe<SpotRequestResult> fetchRegionsAndCacheThem(final int idCountry, final String countryName) {
        // Fetches a country's regions that have spots; an empty result is replaced by a
        // placeholder region for the whole country.
        Single<SpotRequestResult> serviceSource = Single.fromCallable(new Callable<SpotRequestResult>() {
            @Override
            public SpotRequestResult call() throws Exception {
                // The query asks only for regions with spots in the given country.
                SpotRequestResult spotRequestResult = SpotDataSource.fetchGeoCountryRegion(context, httpConnectionManager, jsonFactory, "regions&with_spots=1&id_country=" + idCountry);
                return (spotRequestResult == null) ? SpotRequestResult.RX_NULL : spotRequestResult;
            }
        });

        if (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE) {
            serviceSource = serviceSource.delay(DELAY_OFFLINE_S, TimeUnit.SECONDS);
        }

        return serviceSource.subscribeOn(Schedulers.io())
                .filter(new Predicate<SpotRequestResult>() {
                    @Override
                    public boolean test(SpotRequestResult spotRequestResult) throws Exception {
                        return spotRequestResult.isNotRxNull();
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Maybe<SpotRequestResult>>() {
                    @Override
                    public Maybe<SpotRequestResult> apply(Throwable throwable) throws Exception {
                        Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                .append("Error fetching regions with exception!\n")
                                .append((throwable == null) ? "" : throwable.toString())
                                .toString());
                        return Maybe.empty();
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Function<SpotRequestResult, SpotRequestResult>() {
                    @Override
                    public SpotRequestResult apply(final SpotRequestResult spotRequestResult) throws Exception {

                        /** See if we have any prefectures for this country.
                         * If we don't we fake one region for the whole country.
                         */
                        if (spotRequestResult.spots.length == 0) {
                            // The placeholder's id is the negated country id, so choosing it sends
                            // a negative id to fetchSpotsFromCountryOrRegion, which asks for the
                            // country's spots; for example, country 12 gives marker -12, which
                            // later asks for id_country=12. The placeholder is cached under
                            // -idCountry.
                            spotRequestResult.spots = new MapMarker[] {new MapMarker(-idCountry, countryName, false)};
                            Completable.create(new CompletableOnSubscribe() {
                                @Override
                                public void subscribe(CompletableEmitter e) throws Exception {
                                    /** Cache them */
                                    SpotDataCache.insertRegions(dbAdapter, spotRequestResult, -idCountry);
                                    e.onComplete();
                                }
                            }).subscribeOn(Schedulers.computation())
                                    .subscribe(new CompletableObserver() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e(DataSource.this.getClass().getName(),
                                                    "Error saving regions!");
                                        }
                                    });
                        } else {
                            // Real regions are cached under the positive country id.
                            Completable.create(new CompletableOnSubscribe() {
                                @Override
                                public void subscribe(CompletableEmitter e) throws Exception {
                                /** Cache them */
                                    SpotDataCache.insertRegions(dbAdapter, spotRequestResult, idCountry);
                                    e.onComplete();
                                }
                            }).subscribeOn(Schedulers.computation())
                                    .subscribe(new CompletableObserver() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e(DataSource.this.getClass().getName(),
                                                    "Error saving regions!");
                                        }
                                    });
                        }
                        // The same result object is returned, with its spots array replaced in the
                        // placeholder case.
                        return spotRequestResult;
                    }
                });
    }

    /**
     * Computes the next init and update times of a model from the init time of its last cached forecast.
     */
    public static void computeNextForecastUpdateTime(final String spotName, final ModelEnum modelEnum, final long utcTimestampMs, final Time tmpTime, final CalculatedUpdateTimes calculatedUpdateTimes) {
        // tmpTime is supplied by the caller and overwritten; the timestamp passed in is a model
        // cycle's init time, and the next slot after it is computed.
        tmpTime.set(utcTimestampMs);
        tmpTime.normalize(false);
        /** Find closest and greater update slot index */
        int index = ((tmpTime.hour + modelEnum.getUtcHourIncrement()) % 24) / modelEnum.getUtcHourIncrement();
        // index is the slot after the given hour; with an increment of 6, hour 14 gives (20 % 24)
        // / 6 = 3, so 18:00. Hour 20 gives (26 % 24) / 6 = 0, which means midnight of the next
        // day, so a day is added.
        if (index == 0) {
            // Adding 24 hours before the hour is set moves the date to the next day.
            long tmpMs = tmpTime.toMillis(false) + (1000 * 60 * 60 * 24);
            tmpTime.set(tmpMs);
        }
        // The slot's init time is the increment times the index, on the date chosen above.
        tmpTime.hour = modelEnum.getUtcHourIncrement() * index;
        tmpTime.minute = 0;
        tmpTime.second = 0;
        tmpTime.normalize(false);
        long nextForecastInitTimesMs = tmpTime.toMillis(false);
        /** now compute the update time for this slot index */
        tmpTime.hour = 0;
        tmpTime.minute = 0;
        tmpTime.second = 0;
        tmpTime.normalize(false);
        // The update time is that day's midnight plus the slot's offset from
        // getUpdateTimestampsMs, so the offset array is indexed by slot.
        tmpTime.set(tmpTime.toMillis(false) + modelEnum.getUpdateTimestampsMs()[index]);
        tmpTime.normalize(false);
        long nextForecastUpdateTimeMs = tmpTime.toMillis(false);
        /** Populate what we have */
        calculatedUpdateTimes.spotName = spotName;
        // Writes the result unconditionally, unlike computeNextWakeUpTime, which keeps only the
        // earliest candidate.
        calculatedUpdateTimes.modelEnum = modelEnum;
        calculatedUpdateTimes.nextForecastInitTimesMs = nextForecastInitTimesMs;
        calculatedUpdateTimes.nextForecastUpdateTimeMs = nextForecastUpdateTimeMs;
    }

    /**
     * Same thing like computeNextForecastUpdateTime but slightly different as we may have only the previous forecast updates for
     * some cached models.
     */
    public static void computeNextWakeUpTime(final String spotName, final ModelEnum modelEnum,
                                                    final long utcTimestampMs,
                                                    final Time tmpTime,
                                                    final CalculatedUpdateTimes calculatedUpdateTimes) {
        // Given the current time, looks at both the current and the previous update slot of a
        // model and keeps whichever update is still ahead and sooner than what
        // calculatedUpdateTimes already holds.
        tmpTime.set(utcTimestampMs);
        tmpTime.normalize(false);
        /** Find the current update slot index */
        int index = tmpTime.hour / modelEnum.getUtcHourIncrement();
        // index is the slot containing the current hour; with an increment of 6, hour 14 gives 14
        // / 6 = 2, init 12:00 today.
        tmpTime.hour = modelEnum.getUtcHourIncrement() * index;
        tmpTime.minute = 0;
        tmpTime.second = 0;
        tmpTime.normalize(false);
        long nextForecastInitTimesMs = tmpTime.toMillis(false);
        /** now compute the update time for this slot index */
        tmpTime.hour = 0;
        tmpTime.minute = 0;
        tmpTime.second = 0;
        tmpTime.normalize(false);
        // The current slot's update time is today's midnight plus its offset.
        tmpTime.set(tmpTime.toMillis(false) + modelEnum.getUpdateTimestampsMs()[index]);
        tmpTime.normalize(false);
        long nextForecastUpdateTimeMs = tmpTime.toMillis(false);
        // If that update has already happened, both times move forward by one increment, so an
        // update at 13:00 seen at 14:00 becomes a candidate at 19:00.
        if (nextForecastUpdateTimeMs <= utcTimestampMs) {
            /** This slot is already out: the next slot comes one increment later */
            nextForecastInitTimesMs += modelEnum.getUtcHourIncrement() * 3600000L;
            nextForecastUpdateTimeMs += modelEnum.getUtcHourIncrement() * 3600000L;
        }
        // A candidate is kept only if it is strictly in the future and sooner than the best found
        // so far, so across calls the object holds the earliest upcoming update.
        if (nextForecastUpdateTimeMs < calculatedUpdateTimes.nextForecastUpdateTimeMs && nextForecastUpdateTimeMs > utcTimestampMs) {
            /** Populate what we have as it is sooner than the one already calculated */
            calculatedUpdateTimes.spotName = spotName;
            calculatedUpdateTimes.modelEnum = modelEnum;
            calculatedUpdateTimes.nextForecastInitTimesMs = nextForecastInitTimesMs;
            calculatedUpdateTimes.nextForecastUpdateTimeMs = nextForecastUpdateTimeMs;
        }

        /** Now try the previous slot, which belongs to the previous day when it wraps around */
        tmpTime.set(utcTimestampMs);
        tmpTime.normalize(false);
        /** Find closest and smaller update slot index */
        int previousIndex = ((tmpTime.hour - modelEnum.getUtcHourIncrement() + 24) % 24) / modelEnum.getUtcHourIncrement();
        // With an increment of 6, hour 3 gives ((3 - 6 + 24) % 24) / 6 = 3, that is 18:00.
        tmpTime.hour = modelEnum.getUtcHourIncrement() * previousIndex;
        // When the previous index equals the last index of the update-offset array, the slot
        // belongs to yesterday, so a day is taken off; for hour 3 that makes yesterday 18:00.
        if (previousIndex == modelEnum.getUpdateTimestampsMs().length-1) {
            long tmpMs = tmpTime.toMillis(false) - (1000 * 60 * 60 * 24);
            tmpTime.set(tmpMs);
        }
        tmpTime.minute = 0;
        tmpTime.second = 0;
        tmpTime.normalize(false);
        long previousForecastInitTimesMs = tmpTime.toMillis(false);
        /** now compute the update time for this slot index */
        tmpTime.hour = 0;
        tmpTime.minute = 0;
        tmpTime.second = 0;
        tmpTime.normalize(false);
        tmpTime.set(tmpTime.toMillis(false) + modelEnum.getUpdateTimestampsMs()[previousIndex]);
        tmpTime.normalize(false);
        long previousForecastUpdateTimeMs = tmpTime.toMillis(false);
        // The previous slot's update can still be ahead when its offset carries it past midnight;
        // it wins only under the same rule as above.
        if (previousForecastUpdateTimeMs < calculatedUpdateTimes.nextForecastUpdateTimeMs && previousForecastUpdateTimeMs > utcTimestampMs) {
            /** Populate what we have if it is sooner than the one already calculated */
            calculatedUpdateTimes.spotName = spotName;
            calculatedUpdateTimes.modelEnum = modelEnum;
            calculatedUpdateTimes.nextForecastInitTimesMs = previousForecastInitTimesMs;
            calculatedUpdateTimes.nextForecastUpdateTimeMs = previousForecastUpdateTimeMs;
        }
    }

    /**
     * The id's sign decides the request: a positive id is a region; zero or a negative id is a
     * country, whose real id is the negated value.
     */
    private Maybe<SpotRequestResult> fetchSpotsFromCountryOrRegionAndCacheThem(final int idCountryOrRegion) {
        Single<SpotRequestResult> serviceSource;
        /** Countries are passed as negative ids, regions as positive ones */
        if (idCountryOrRegion > 0) {
            // Region branch: requests spots by region id and caches them under the same id.
            serviceSource = Single.fromCallable(new Callable<SpotRequestResult>() {
                @Override
                public SpotRequestResult call() throws Exception {
                    SpotRequestResult spotRequestResult = SpotDataSource.fetchSpots(context, httpConnectionManager,
                            jsonFactory, "spots&id_region=" + idCountryOrRegion);
                    return (spotRequestResult == null) ? SpotRequestResult.RX_NULL : spotRequestResult;
                }
            });

            if (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE) {
                serviceSource = serviceSource.delay(DELAY_OFFLINE_S, TimeUnit.SECONDS);
            }

            return serviceSource.subscribeOn(Schedulers.io())
                    .filter(new Predicate<SpotRequestResult>() {
                        @Override
                        public boolean test(SpotRequestResult spotRequestResult) throws Exception {
                            return spotRequestResult.isNotRxNull();
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, Maybe<SpotRequestResult>>() {
                        @Override
                        public Maybe<SpotRequestResult> apply(Throwable throwable) throws Exception {
                            Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                    .append("Error fetching spots from region with exception!\n")
                                    .append((throwable == null) ? "" : throwable.toString())
                                    .toString());
                            return Maybe.empty();
                        }
                    })
                    .observeOn(Schedulers.computation())
                    .map(new Function<SpotRequestResult, SpotRequestResult>() {
                        @Override
                        public SpotRequestResult apply(final SpotRequestResult spotRequestResult) throws Exception {
                            /** Cache them */
                            if (spotRequestResult.isNotRxNull()) {
                                Completable.create(new CompletableOnSubscribe() {
                                    @Override
                                    public void subscribe(CompletableEmitter e) throws Exception {
                                        SpotDataCache.insertSpotsFromRegion(dbAdapter, spotRequestResult, idCountryOrRegion);
                                        e.onComplete();
                                    }
                                }).subscribeOn(Schedulers.computation())
                                        .subscribe(new CompletableObserver() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                            }

                                            @Override
                                            public void onComplete() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Log.e(DataSource.this.getClass().getName(),
                                                        "Error saving spots!");
                                            }
                                        });
                            }
                            return spotRequestResult;
                        }
                    });
        } else {
            // Country branch: -12 becomes id_country=12, and the spots are cached under the
            // positive country id.
            serviceSource = Single.fromCallable(new Callable<SpotRequestResult>() {
                @Override
                public SpotRequestResult call() throws Exception {
                    SpotRequestResult spotRequestResult = SpotDataSource.fetchSpots(context, httpConnectionManager,
                            jsonFactory, "spots&id_country=" + -idCountryOrRegion);
                    return (spotRequestResult == null) ? SpotRequestResult.RX_NULL : spotRequestResult;
                }
            });

            if (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE) {
                serviceSource = serviceSource.delay(DELAY_OFFLINE_S, TimeUnit.SECONDS);
            }

            return serviceSource.subscribeOn(Schedulers.io())
                    .filter(new Predicate<SpotRequestResult>() {
                        @Override
                        public boolean test(SpotRequestResult spotRequestResult) throws Exception {
                            return spotRequestResult.isNotRxNull();
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, Maybe<SpotRequestResult>>() {
                        @Override
                        public Maybe<SpotRequestResult> apply(Throwable throwable) throws Exception {
                            Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                    .append("Error fetching spots from country with exception!\n")
                                    .append((throwable == null) ? "" : throwable.toString())
                                    .toString());
                            return Maybe.empty();
                        }
                    })
                    .observeOn(Schedulers.computation())
                    .map(new Function<SpotRequestResult, SpotRequestResult>() {
                        @Override
                        public SpotRequestResult apply(final SpotRequestResult spotRequestResult) throws Exception {
                            /** Cache them */
                            Completable.create(new CompletableOnSubscribe() {
                                @Override
                                public void subscribe(CompletableEmitter e) throws Exception {
                                    // Cached with the positive country id, the same value sent in
                                    // the request.
                                    SpotDataCache.insertSpotsFromCountry(dbAdapter, spotRequestResult, -idCountryOrRegion);
                                    e.onComplete();
                                }
                            }).subscribeOn(Schedulers.computation())
                                    .subscribe(new CompletableObserver() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e(DataSource.this.getClass().getName(),
                                                    "Error saving spots!");
                                        }
                                    });
                            return spotRequestResult;
                        }
                    });
        }
    }

    /**
     * Updates the calculated times with the soonest forecast update among the models of a spot.
     */
    public static void computeNextWakeUpTime(final UserInfo userInfo, final SpotInfo spotInfo,
                                                   final long utcTimeS,
                                                   final Time time, final CalculatedUpdateTimes calculatedUpdateTimes) {
        // Spots without a cycle-init map are skipped. Non-wave models are filtered by user
        // preferences, wave models only when the spot has wave forecasts and a wave cycle map. The
        // timestamp passed in is the current time in milliseconds, as the dbAdapter overload
        // supplies.
        if (spotInfo.modelCycleInitUtcTimestampMap != null) {
            List<ModelEnum> modelEnums = spotInfo.getAllModelsFilteredByUserPreferences(userInfo);
            /** Skip the models already processed for another spot */
            for (ModelEnum modelEnum : modelEnums) {
                // A model seen for an earlier spot is skipped, so the spotName recorded is that of
                // the first spot that brought the model up.
                if (calculatedUpdateTimes.alreadyProcessed.get(modelEnum.getId()) == null) {
                    computeNextWakeUpTime(spotInfo.spotName, modelEnum, utcTimeS, time, calculatedUpdateTimes);
                    calculatedUpdateTimes.alreadyProcessed.put(modelEnum.getId(), true);
                }
            }

            if (spotInfo.hasWaveForecast() && spotInfo.waveModelCycleInitUtcTimestampMap != null) {
                for (ModelEnum modelEnum : spotInfo.waveModelEnums) {
                    if (calculatedUpdateTimes.alreadyProcessed.get(modelEnum.getId()) == null) {
                        computeNextWakeUpTime(spotInfo.spotName, modelEnum, utcTimeS, time, calculatedUpdateTimes);
                        calculatedUpdateTimes.alreadyProcessed.put(modelEnum.getId(), true);
                    }
                }
            }
        }
    }

    /**
     * Computes the soonest forecast update among the favorites and customs that have my forecasts.
     */
    public static final CalculatedUpdateTimes computeNextWakeUpTime(final DbAdapter dbAdapter, final UserInfo userInfo) {
        // A fresh result object, so alreadyProcessed starts empty on every call.
        final CalculatedUpdateTimes calculatedUpdateTimes = new CalculatedUpdateTimes();

        final Time time = new Time("GMT");
        time.setToNow();
        // Current GMT time in milliseconds; every model is measured against this one value.
        final long utcTimestampMs = time.toMillis(false);

        // One scratch Time is reused for all computations to avoid allocating per model.
        Time tmpTime = new Time("GMT");
        /** Process favorites */
        for (IdentifiedItem baseItem : userInfo.getFavorites()) {
            try {
                /** Update only if we have forecasts */
                SpotInfo spotInfo = SpotDataCache.getSpotInfo(dbAdapter, baseItem.getId());
                // Only spots with cached spot info and at least one of the user's own forecasts
                // affect the wake-up time.
                if (spotInfo != null && MyForecastDataCache.getMyForecasts(dbAdapter, baseItem.getId()).size() > 0) {
                    computeNextWakeUpTime(userInfo, spotInfo, utcTimestampMs, tmpTime, calculatedUpdateTimes);
                }
            } catch (Exception e) {
                // A failure for one spot is printed and the loop moves on to the next spot.
                e.printStackTrace();
            }
        }

        /** Process customs */
        for (IdentifiedItem baseItem : userInfo.getCustoms()) {
            try {
                /** Update only if we have forecasts */
                SpotInfo spotInfo = SpotDataCache.getSpotInfo(dbAdapter, baseItem.getId());
                // Custom spots follow the same rule as favourites and share the same result
                // object, so the overall earliest update wins.
                if (spotInfo != null && MyForecastDataCache.getMyForecasts(dbAdapter, baseItem.getId()).size() > 0) {
                    computeNextWakeUpTime(userInfo, spotInfo, utcTimestampMs, tmpTime, calculatedUpdateTimes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return calculatedUpdateTimes;
    }

    /**
     * Always ends by throwing: a SERVER AppException carrying the text four tokens further on, or
     * a JSON_PARSING one if reading fails.
     */
    public static final void processError(JsonParser jp) throws AppException {
        try {
            // The parser has to be positioned so that the fourth token ahead holds the error
            // message.
            jp.nextToken();
            jp.nextToken();
            jp.nextToken();
            jp.nextToken();
            String error = jp.getText();
            throw new AppException(ErrorType.SERVER, "Error reading data from API!\n" + error, null);
        } catch (JsonParseException e) {
            throw new AppException(ErrorType.JSON_PARSING, null, e);
        } catch (IOException e) {
            throw new AppException(ErrorType.JSON_PARSING, null, e);
        } finally {
            // The parser is closed on every path, and a failure while closing is ignored so that
            // it cannot hide the AppException.
            try {
                if (jp != null) {
                    jp.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Removes the spot from the cache and from the user's favourites; for account users the remote
     * removal runs first.
     */
    private Completable removeFavorite(final UserInfo userInfo, final int idSpot) {
        final Completable updateUserInfo = Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                SpotDataCache.removeSpot(dbAdapter, idSpot);
                userInfo.removeFavorite(idSpot);
            }
        }).subscribeOn(Schedulers.computation());

        // Anonymous users have no account, so only the local removal runs.
        if (userInfo.isAnonymous()) {
            return updateUserInfo;
        }

        // removeSpotFromWindguruAccount already turns its own errors into completion, so the local
        // removal still runs after a failed remote call; a failure in the local step is logged and
        // completes.
        return Completable.concatArray(removeSpotFromWindguruAccount(idSpot), updateUserInfo).onErrorResumeNext(new Function<Throwable, Completable>() {
            @Override
            public Completable apply(Throwable throwable) throws Exception {
                Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                        .append("Error removing spot ")
                        .append(idSpot)
                        .append(" from Breezely with exception!\n")
                        .append((throwable == null) ? "" : throwable.toString())
                        .toString());
                return Completable.complete();
            }
        });
    }

    /**
     * Removes the spot from the user's online account; errors are logged and the Completable still
     * completes.
     */
    public Completable removeSpotFromWindguruAccount(final int idSpot) {
        Completable completable = Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                SpotDataSource.removeSpotFromWindguruAccount(context, httpConnectionManager, idSpot);
            }
        });

        return (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE ? completable
                .delay(DELAY_OFFLINE_S, TimeUnit.SECONDS) : completable)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new Function<Throwable, CompletableSource>() {
                    @Override
                    public CompletableSource apply(Throwable throwable) throws Exception {
                        Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                .append("Error removing spot ")
                                .append(idSpot)
                                .append(" from Breezely account with exception!\n")
                                .append((throwable == null) ? "" : throwable.toString())
                                .toString());
                        // Completing on error lets the caller's chain go on to its next step.
                        return Completable.complete();
                    }
                });
    }

    /**
     * Fetches forecasts only for the models whose cache is missing or outdated, then persists
     * them; emits nothing when no model needs updating.
     */
    public Maybe<Map<ModelEnum, ForecastData>> fetchForecastsForModelsAndCacheThem(final SpotData spotData,
                                                                                   final List<ModelEnum> modelEnums) {
        /**
         * Select the models whose cached forecasts are missing or outdated
         */
        final Single<List<ModelEnum>> filteredModelEnums = Single.fromCallable(new Callable<List<ModelEnum>>() {
            @Override
            public List<ModelEnum> call() throws Exception {
                final List<ModelEnum> result = new ArrayList<>();
                final Time localTime = new Time("GMT");
                localTime.setToNow();
                final long utcTimeMs = localTime.toMillis(false);
                long modelUpdateTimeMs;
                // One scratch result object is reused for every model and reset after each use.
                final CalculatedUpdateTimes calculatedUpdateTimes = new CalculatedUpdateTimes();

                for (ModelEnum modelEnum : modelEnums) {
                    // Each model must have an entry in the matching cycle-init map, wave or
                    // non-wave, since the value is unboxed directly.
                    modelUpdateTimeMs = (ModelEnum.isWaveModel(modelEnum) ? spotData.spotInfo.waveModelCycleInitUtcTimestampMap.get(modelEnum)
                            : spotData.spotInfo.modelCycleInitUtcTimestampMap.get(modelEnum)).longValue();
                    /** Need to update when there is nothing cached before */
                    if (modelUpdateTimeMs == 0) {
                        // A zero init time means nothing is cached for this model, so it is
                        // fetched without any time check.
                        result.add(modelEnum);
                        continue;
                    } else {
                        // Computes the update time of the cycle after the cached one; for a 6-hour
                        // model last initialised at 06:00 that is the 12:00 cycle, due at that
                        // day's midnight plus its offset.
                        DataSource.computeNextForecastUpdateTime(spotData.spotInfo.spotName, modelEnum, modelUpdateTimeMs, localTime, calculatedUpdateTimes);
                    }
                    /** Need to update when the next forecast update time is less than now */
                    if (calculatedUpdateTimes.nextForecastUpdateTimeMs < utcTimeMs) {
                        // If that next cycle's update time is already past, a newer forecast
                        // should exist, so the model is refetched.
                        result.add(modelEnum);
                    }
                    // Reset clears the times before the next model, so one model's result cannot
                    // leak into another's comparison.
                    calculatedUpdateTimes.reset();
                }
                return result;
            }
        });

        // The offline delay is put on the model selection, which postpones the whole fetch.
        final Single<List<ModelEnum>> modelEnumSingle = userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE
                ? filteredModelEnums.delay(DELAY_OFFLINE_S, TimeUnit.SECONDS) : filteredModelEnums;

        return modelEnumSingle
                .subscribeOn(Schedulers.computation())
                .filter(new Predicate<List<ModelEnum>>() {
                    @Override
                    public boolean test(List<ModelEnum> modelEnums) throws Exception {
                        // An empty selection completes the Maybe without any network request.
                        return modelEnums.size() > 0;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<List<ModelEnum>, Map<ModelEnum, ForecastData>>() {
                    @Override
                    public Map<ModelEnum, ForecastData> apply(List<ModelEnum> allModels) throws Exception {
                        try {
                            // Model status is fetched on a best-effort basis: null or an exception
                            // leaves the previous modelStatusMap in place for the forecast
                            // request.
                            final Map<ModelEnum, ModelStatusData> modelStatusDataMap = ForecastDataSource.fetchModelStatus(context,
                                    httpConnectionManager, jsonFactory, modelStatusMap);
                            modelStatusMap = (modelStatusDataMap != null) ? modelStatusDataMap : modelStatusMap;
                        } catch (Exception e) {
                            Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                    .append("Error fetching model status with exception!\n")
                                    .append(e.toString())
                                    .toString());
                        }

                        try {
                            // The forecast request receives the whole spot, the selected models
                            // and the current model status.
                            final Map<ModelEnum, ForecastData> modelForecastDataMap = ForecastDataSource.fetchForecasts(context,
                                    httpConnectionManager, jsonFactory, spotData, allModels, modelStatusMap);
                            /** Keep the models sorted by precision */
                            Collections.sort(spotData.spotInfo.modelEnums, ModelEnum.COMPARATOR_MOST_PRECISE_DSC);
                            Collections.sort(spotData.spotInfo.waveModelEnums, ModelEnum.COMPARATOR_MOST_PRECISE_DSC);
                            return modelForecastDataMap;
                        } catch (Exception e) {
                            Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                    .append("Error fetching forecasts for ")
                                    .append(spotData.spotName)
                                    .append(" with exception!\n")
                                    .append(e.toString())
                                    .toString());
                            // Any forecast failure becomes the MAP_RX_NULL sentinel, which is
                            // still emitted but is empty.
                            return MAP_RX_NULL;
                        }
                    }
                })
                /** Persist forecasts and update spot info */
                .observeOn(Schedulers.computation())
                .map(new Function<Map<ModelEnum, ForecastData>, Map<ModelEnum, ForecastData>>() {
                    @Override
                    public Map<ModelEnum, ForecastData> apply(final Map<ModelEnum, ForecastData> modelForecastDataMap) throws Exception {
                        // The sentinel is not persisted; real maps are written in the background
                        // and returned without waiting.
                        if (modelForecastDataMap != MAP_RX_NULL) {
                            Completable.create(new CompletableOnSubscribe() {
                                @Override
                                public void subscribe(CompletableEmitter e) throws Exception {
                                    for (ModelEnum modelEnum : modelForecastDataMap.keySet()) {
                                        ForecastDataCache.insertForecast(dbAdapter, spotData.spotId, modelEnum, modelForecastDataMap.get(modelEnum));
                                    }
                                    // Spot info is saved after the forecasts, in the same
                                    // background task.
                                    SpotDataCache.updateSpotInfo(dbAdapter, spotData.spotId, spotData.spotInfo);
                                    e.onComplete();
                                }
                            })
                                    .subscribeOn(Schedulers.computation())
                                    .subscribe(new CompletableObserver() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e(DataSource.this.getClass().getName(), new StringBuilder()
                                                    .append("Error saving forecasts or updating spot info for ")
                                                    .append(spotData.spotName)
                                                    .append(" with exception!\n")
                                                    .append((e == null) ? "" : e.toString())
                                                    .toString());
                                        }
                                    });
                        }
                        // The map is emitted even when it is empty; fetchForecastsForModels drops
                        // empty maps.
                        return modelForecastDataMap;
                    }
                });
    }

    /**
     * Emits the spot with cached forecasts first and then, if the network brought anything, again
     * with the fresh forecasts merged in; both emissions are the same SpotData object.
     */
    private final Observable<SpotData> fetchForecastsForModels(final SpotData localSpotDataFromDb, final ModelEnum modelEnum,
                                                               final boolean includeMyForecasts, final long startUtcTimeMs) {
        // includeMyForecasts chooses whether the spot is read together with the user's own
        // forecasts or only with its spot info.
        return (includeMyForecasts ? dbAdapter.getSpotWithMyForecasts(localSpotDataFromDb) : dbAdapter.getSpotWithSpotInfo(localSpotDataFromDb))
                .flatMapObservable(new Function<SpotData, Observable<SpotData>>() {
                    @Override
                    public Observable<SpotData> apply(final SpotData spotData) throws Exception {

                        // The model list is either all preference-allowed models or just the one
                        // requested. Maybe.concat subscribes to the network fetch only after the
                        // cache read has finished, so the cached forecasts always arrive first.
                        final List<ModelEnum> allModels = (modelEnum == null) ? spotData.spotInfo.getAllModelsFilteredByUserPreferences(userInfo)
                                : Arrays.asList(modelEnum);

                        /** We show both what we have in db and update it from the network asynchronously */
                        return Maybe.concat(dbAdapter.getForecastForModels(spotData, allModels, startUtcTimeMs).toMaybe(),
                                fetchForecastsForModelsAndCacheThem(spotData, allModels).filter(new Predicate<Map<ModelEnum, ForecastData>>() {
                                    @Override
                                    public boolean test(Map<ModelEnum, ForecastData> map) throws Exception {
                                        // Empty maps, including the MAP_RX_NULL sentinel, are
                                        // dropped so they do not trigger a pointless second
                                        // emission.
                                        return map.size() > 0;
                                    }
                                }))
                                .observeOn(Schedulers.computation())
                                .map(new Function<Map<ModelEnum, ForecastData>, SpotData>() {
                                    @Override
                                    public SpotData apply(final Map<ModelEnum, ForecastData> modelForecastDataMap) throws Exception {
                                        // The first map is adopted as the spot's map by reference;
                                        // later maps are merged into it key by key, replacing
                                        // older entries for the same model.
                                        if (spotData.modelForecastDataMap == null) {
                                            spotData.modelForecastDataMap = modelForecastDataMap;
                                        } else {
                                            for (ModelEnum modelEnum : modelForecastDataMap.keySet()) {
                                                spotData.modelForecastDataMap.put(modelEnum, modelForecastDataMap.get(modelEnum));
                                            }
                                        }

                                        // Merging happens after the put above, so wave forecasts
                                        // arriving in the same map are already available for the
                                        // lookups.
                                        if (spotData.spotInfo.hasWaveForecast()) {
                                            /** Merge the first available wave forecast into every non wave forecast */
                                            for (ModelEnum nonWaveModelEnum : modelForecastDataMap.keySet()) {
                                                if (!ModelEnum.isWaveModel(nonWaveModelEnum)) {
                                                    final ForecastData forecastData = modelForecastDataMap.get(nonWaveModelEnum);
                                                    if (forecastData != null) {
                                                        // Only non-wave models that arrived in this map are
                                                        // merged; each one's cycle init time must be present
                                                        // in the non-wave map.
                                                        final long initTimeMs = spotData.spotInfo.modelCycleInitUtcTimestampMap.get(nonWaveModelEnum).longValue();
                                                        // Offset of the requested start time within this
                                                        // model's forecast, used to line up the wave data.
                                                        final int modelForecastIndex = SpotData.getForecastHourOffset(startUtcTimeMs, nonWaveModelEnum, initTimeMs);

                                                        // Wave models are tried in list order, sorted most
                                                        // precise first, and the first one with data is
                                                        // merged.
                                                        for (ModelEnum waveModelEnum : spotData.spotInfo.waveModelEnums) {
                                                            ForecastData waveForecastData = spotData.modelForecastDataMap.get(waveModelEnum);
                                                            final long waveInitTimeMs = spotData.spotInfo.waveModelCycleInitUtcTimestampMap.get(waveModelEnum).longValue();
                                                            // A wave forecast missing from the map is loaded
                                                            // from the database at the offset matching the wind
                                                            // model's position; if the database has none either,
                                                            // the next wave model is tried.
                                                            if (waveForecastData == null) {
                                                                final int waveModelForecastIndex = SpotData.getWaveForecastHourOffset(initTimeMs, modelForecastIndex,
                                                                        waveModelEnum, waveInitTimeMs);
                                                                /** Load the wave forecast from the db when it is not in the map */
                                                                waveForecastData = ForecastDataCache.getForecast(dbAdapter, spotData.spotId, waveModelEnum, waveModelForecastIndex, -1);

                                                                if (waveForecastData == null) {
                                                                    continue;
                                                                }
                                                            }
                                                            // The wave data is merged into the wind forecast in
                                                            // place, and the break stops after the first wave
                                                            // model used.
                                                            ForecastDataCache.mergeWithWaveForecast(forecastData, initTimeMs, waveModelEnum,
                                                                    waveForecastData, waveInitTimeMs);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Returns the same SpotData each time, now holding the
                                        // merged forecasts.
                                        return spotData;
                                    }
                                })
                                .toObservable();
                    }
                });
    }
}
