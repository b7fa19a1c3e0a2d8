/*
 * Loads the signed-in user's account from the server and merges its favorite and custom spot lists
 * with the lists the app already holds. fetchUserInfo sends the user request and maps server error
 * codes to sentinel UserInfo values. Otherwise it copies units, the pro flag and viewing hours
 * into the passed UserInfo, caches those settings, then zips the two list fetches and caches the
 * merged lists. The favorite and custom fetchers share one pattern: a network call with a timeout
 * when offline, a fallback to the current list on error, a merge that keeps the existing order,
 * and a background spot-info fetch for each newly seen spot. Failures of the user request and of
 * the two list requests end in a value rather than an error.
 */
package com.cysanex.windguru.data.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cysanex.common.model.IdentifiedItem;
import com.cysanex.common.model.MapMarker;

import com.cysanex.common.network.Fetcher;
import com.cysanex.common.util.LengthConverter.LengthUnit;
import com.cysanex.common.util.SpeedConverter.SpeedUnit;
import com.cysanex.common.util.TemperatureConverter.TemperatureUnit;

import com.fasterxml.jackson.core.JsonFactory;
import com.cysanex.windguru.R;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.DbAdapter;
import com.cysanex.windguru.data.spot.SpotDataSource;
import com.cysanex.windguru.data.spot.SpotInfo;
import com.cysanex.windguru.data.spot.SpotRequestResult;
import com.cysanex.windguru.data.user.json.UserJsonRoot;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Has only static methods; state moves through the UserInfo argument, which fetchUserInfo fills in
 * place and hands on to the two list fetchers.
 */
public class UserInfoDataSource {
    /**
     * Fetches custom spots and returns them; it also initiates requests for their corresponding
     * spot info objects.
     *
     * @param currentCustomList  the current list of custom spots
     */
    public static final Single<ArrayList<IdentifiedItem>> fetchCustomSpotsFromNetworkOrCache(
            final Context context,
            final Fetcher connectionManager,
            final JsonFactory jsonFactory,
            final UserInfo userInfo,
            final DbAdapter dbAdapter,
            final ArrayList<IdentifiedItem> currentCustomList) {

        // Wraps the blocking network fetch so it runs only on subscription; a null result becomes
        // the RX_NULL sentinel because a Single cannot emit null.
        Single<SpotRequestResult> rxFetchCustomSpots =
                Single.fromCallable(new Callable<SpotRequestResult>() {
                    @Override
                    public SpotRequestResult call() throws Exception {
                        SpotRequestResult spotRequestResult = SpotDataSource.fetchCustomsFromNetwork(context, connectionManager, jsonFactory);

                        return spotRequestResult == null ? SpotRequestResult.RX_NULL : spotRequestResult;
                    }
                });

        // Only the OFFLINE status gets a six-second limit; a timeout signals an error, which the
        // handler below turns into RX_NULL.
        if (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE) {
            rxFetchCustomSpots = rxFetchCustomSpots.timeout(6L, TimeUnit.SECONDS);
        }

        // subscribeOn moves the callable to the io pool. The error handler sits before map, so any
        // failure, including the timeout, reaches map as RX_NULL and yields the current list.
        return rxFetchCustomSpots
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new Function<Throwable, Single<SpotRequestResult>>() {
                    @Override
                    public Single<SpotRequestResult> apply(Throwable throwable) throws Exception {
                        Log.e("UserInfoDataSource", "Error fetching customs with exception!\n"
                                + (throwable == null ? "" : throwable.toString()));
                        return Single.just(SpotRequestResult.RX_NULL);
                    }
                })
                .map(new Function<SpotRequestResult, ArrayList<IdentifiedItem>>() {
                    @Override
                    public ArrayList<IdentifiedItem> apply(SpotRequestResult spotRequestResult) throws Exception {
                        // if error then return current customs
                        if (spotRequestResult.isNotRxNull() &&
                                spotRequestResult.spots != null &&
                                spotRequestResult.spots.length > 0) {
                            // A new list is built rather than editing currentCustomList, so the
                            // caller's list is returned untouched whenever the network gives
                            // nothing usable, including an empty array.
                            final ArrayList<IdentifiedItem> sortedCustomList = new ArrayList<IdentifiedItem>();
                            // maintain the order
                            final MapMarker[] networkSpots = spotRequestResult.spots;

                            // This first pass keeps the spots the caller already had, in the
                            // caller's order, but takes the network instance of each and drops any
                            // the server no longer returns; e.g. current [A, D] with network [C,
                            // A] gives [A].
                            for (final IdentifiedItem current : currentCustomList) {
                                for (MapMarker fromNetwork : networkSpots) {
                                    if (current.equals(fromNetwork)) {
                                        sortedCustomList.add(fromNetwork);
                                    }
                                }
                            }
                            // now add the new customs
                            for (final IdentifiedItem spotKeyValue : networkSpots) {
                                // This second pass appends network spots not yet in the list, in
                                // network order; continuing the example, C is appended to give [A,
                                // C].
                                boolean isAlreadyAdded = false;
                                for (final IdentifiedItem baseItem : sortedCustomList) {
                                    if (spotKeyValue.equals(baseItem)) {
                                        isAlreadyAdded = true;
                                        break;
                                    }
                                }
                                if (!isAlreadyAdded) {
                                    // Only newly appended spots trigger a spot-info fetch. It is
                                    // fire-and-forget, so this method returns the list before
                                    // those fetches finish.
                                    sortedCustomList.add(spotKeyValue);
                                    // fetch the info of the new spot
                                    DataSource.fetchSpotInfoFromNetworkAndCacheIt(
                                            context,
                                            connectionManager,
                                            jsonFactory,
                                            userInfo,
                                            dbAdapter,
                                            spotKeyValue.getId())
                                            .observeOn(Schedulers.computation())
                                            .subscribe(new SingleObserver<SpotInfo>() {

                                                @Override
                                                public void onError(Throwable throwable) {
                                                    Log.e("UserInfoDataSource", "Error fetching spot info for new custom "
                                                            + spotKeyValue.getId()
                                                            + " with  exception!\n"
                                                            + (throwable == null ? "" : throwable.toString()));
                                                    // A failed info fetch removes the spot, found by
                                                    // equals, from the list that was already returned.
                                                    sortedCustomList.remove(spotKeyValue);
                                                }

                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                }

                                                @Override
                                                public void onSuccess(SpotInfo spotInfo) {
                                                }
                                            });
                                }
                            }
                            return sortedCustomList;
                        }

                        // Reached for RX_NULL, a null spots array or an empty one, so a server
                        // answer with no customs keeps the old list.
                        return currentCustomList;
                    }
                });
    }
    /**
     * Fetches favorites and returns them; it also initiates requests for their corresponding
     * spot info objects.
     */
    public static final Single<ArrayList<IdentifiedItem>> fetchFavoriteSpotsFromNetworkOrCache(
            final Context context,
            final Fetcher connectionManager,
            final JsonFactory jsonFactory,
            final UserInfo userInfo,
            final DbAdapter dbAdapter,
            final ArrayList<IdentifiedItem> currentFavoriteList) {

        // Same flow as the custom-spot fetch, applied to favorites: null becomes RX_NULL, offline
        // gets a six-second timeout, and errors or empty results yield currentFavoriteList.
        Single<SpotRequestResult> rxFetchFavorites =
                Single.fromCallable(new Callable<SpotRequestResult>() {
                    @Override
                    public SpotRequestResult call() throws Exception {
                        SpotRequestResult spotRequestResult = SpotDataSource.fetchFavoritesFromNetwork(context, connectionManager, jsonFactory);

                        return spotRequestResult == null ? SpotRequestResult.RX_NULL : spotRequestResult;
                    }
                });

        if (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE) {
            rxFetchFavorites = rxFetchFavorites.timeout(6L, TimeUnit.SECONDS);
        }

        return rxFetchFavorites
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new Function<Throwable, Single<SpotRequestResult>>() {
                    @Override
                    public Single<SpotRequestResult> apply(Throwable throwable) throws Exception {
                        Log.e("UserInfoDataSource", "Error fetching favorites with exception!\n"
                                + (throwable == null ? "" : throwable.toString()));
                        return Single.just(SpotRequestResult.RX_NULL);
                    }
                })
                .map(new Function<SpotRequestResult, ArrayList<IdentifiedItem>>() {
                    @Override
                    public ArrayList<IdentifiedItem> apply(SpotRequestResult spotRequestResult) throws Exception {
                        // if error then return current favorites
                        if (spotRequestResult.isNotRxNull() &&
                                spotRequestResult.spots != null &&
                                spotRequestResult.spots.length > 0) {
                            final ArrayList<IdentifiedItem> sortedFavoriteList = new ArrayList<IdentifiedItem>();
                            // maintain the order
                            final MapMarker[] networkSpots = spotRequestResult.spots;

                            // Keeps existing favorites in their prior order, using the network
                            // instances; e.g. current [A, B] and network [B, C, A] give [A, B]
                            // here and [A, B, C] after the next pass.
                            for (final IdentifiedItem current : currentFavoriteList) {
                                for (MapMarker fromNetwork : networkSpots) {
                                    if (current.equals(fromNetwork)) {
                                        sortedFavoriteList.add(fromNetwork);
                                    }
                                }
                            }
                            // now add the new favorites
                            for (final IdentifiedItem spotKeyValue : networkSpots) {
                                boolean isAlreadyAdded = false;
                                for (final IdentifiedItem baseItem : sortedFavoriteList) {
                                    if (spotKeyValue.equals(baseItem)) {
                                        isAlreadyAdded = true;
                                        break;
                                    }
                                }
                                // Each new favorite starts its own spot-info fetch, and on error
                                // it is removed from sortedFavoriteList.
                                if (!isAlreadyAdded) {
                                    sortedFavoriteList.add(spotKeyValue);
                                    // fetch the info of the new spot
                                    DataSource.fetchSpotInfoFromNetworkAndCacheIt(
                                            context,
                                            connectionManager,
                                            jsonFactory,
                                            userInfo,
                                            dbAdapter,
                                            spotKeyValue.getId())
                                            .observeOn(Schedulers.computation())
                                            .subscribe(new SingleObserver<SpotInfo>() {
                                                @Override
                                                public void onSuccess(SpotInfo spotInfo) {
                                                }

                                                @Override
                                                public void onError(Throwable throwable) {
                                                    Log.e("UserInfoDataSource", "Error fetching spot info for new favorite "
                                                            + spotKeyValue.getId()
                                                            + " with  exception!\n"
                                                            + (throwable == null ? "" : throwable.toString()));
                                                    sortedFavoriteList.remove(spotKeyValue);
                                                }

                                                @Override
                                                public void onSubscribe(Disposable d) {}
                                            });
                                }
                            }
                            return sortedFavoriteList;
                        }

                        return currentFavoriteList;
                    }
                });
    }
    /**
     * Fetches the user from the server and returns the corresponding UserInfo object.
     */
    public static final Single<UserInfo> fetchUserInfo(
            final Context context,
            final Fetcher connectionManager,
            final JsonFactory jsonFactory,
            final DbAdapter dbAdapter,
            final UserInfo userInfo) {
        // The stored credentials are read when this method runs, while the request itself is made
        // on subscription.
        Single<UserJsonRoot> rxUser = WindGuruDataSource.fetchUser(context);

        // As with the list fetches, only the OFFLINE status gets a six-second limit.
        if (userInfo.getOnlineStatusEnum() == OnlineStatusEnum.OFFLINE) {
            rxUser = rxUser.timeout(
                    6L,
                    TimeUnit.SECONDS);
        }

        // The request runs on io and response handling on computation. The final onErrorResumeNext
        // covers the request, the flatMap and the nested zip, turning any failure into
        // UserInfo.RX_NULL.
        return rxUser
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(new Function<UserJsonRoot, Single<UserInfo>>() {
                    @Override
                    public Single<UserInfo> apply(UserJsonRoot userJsonRoot) throws Exception {
                        // Server error codes become sentinel UserInfo constants instead of errors.
                        // Codes 19 and 1 both give ERROR_UNKNOWN_USERNAME, and any other code is
                        // handled as success.
                        if (userJsonRoot.error_id == 2) {
                            // return error for invalid password
                            return Single.just(UserInfo.ERROR_INVALID_PASSWORD);
                        } else if (userJsonRoot.error_id == 19) {
                            return Single.just(UserInfo.ERROR_UNKNOWN_USERNAME);
                        } else if (userJsonRoot.error_id == 1) {
                            // return error for unknown user
                            return Single.just(UserInfo.ERROR_UNKNOWN_USERNAME);
                        } else { // there was no error
                            // These string arrays supply the short unit labels, indexed below by
                            // enum ordinal, so each array's order must match the declaration order
                            // of its enum.
                            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                            final String[] speedUnitValues = context.getResources().getStringArray(R.array.preferences_speed_unit_short_entries);
                            final String[] distanceUnitValues = context.getResources().getStringArray(R.array.preferences_distance_unit_short_entries);
                            final String[] temperatureUnitValues = context.getResources().getStringArray(R.array.preferences_temperature_unit_short_entries);

                            // set Windguru settings
                            userInfo.userId = userJsonRoot.id_user;
                            // Fills the passed-in userInfo in place; the same object is what the
                            // zip below returns.
                            userInfo.setUserName(userJsonRoot.username);
                            // An empty or missing server username falls back to the stored
                            // key_username preference, then to the anonymous label.
                            if (userInfo.getUserName() == null ||
                                    userInfo.getUserName().length() == 0) {
                                userInfo.setUserName(
                                        settings.getString("key_username",
                                                context.getString(R.string.user_anonymous)));
                            }
                            // Both ms and msd map to meters per second. Any other value leaves
                            // windguruSpeedUnitEnum as it was, and its legend is then taken from
                            // that earlier unit.
                            if ("ms".equals(userJsonRoot.wind_units)) {
                                userInfo.windguruSpeedUnitEnum = SpeedUnit.METERS_PER_SECOND;
                            } else if ("msd".equals(userJsonRoot.wind_units)) {
                                userInfo.windguruSpeedUnitEnum = SpeedUnit.METERS_PER_SECOND;
                            } else if ("knots".equals(userJsonRoot.wind_units)) {
                                userInfo.windguruSpeedUnitEnum = SpeedUnit.KNOTS;
                            } else if ("kmh".equals(userJsonRoot.wind_units)) {
                                userInfo.windguruSpeedUnitEnum = SpeedUnit.KILOMETERS_PER_HOUR;
                            } else if ("bft".equals(userJsonRoot.wind_units)) {
                                userInfo.windguruSpeedUnitEnum = SpeedUnit.BEAUFORT;
                            } else if ("mph".equals(userJsonRoot.wind_units)) {
                                userInfo.windguruSpeedUnitEnum = SpeedUnit.MILES_PER_HOUR;
                            }
                            userInfo.windguruSpeedUnitLegend = speedUnitValues[userInfo.windguruSpeedUnitEnum.ordinal()];

                            // Same rule for temperature: only c and f change the unit, and
                            // anything else keeps the previous one.
                            if ("c".equals(userJsonRoot.temp_units)) {
                                userInfo.windguruTemperatureUnitEnum = TemperatureUnit.CELCIUS;
                            } else if ("f".equals(userJsonRoot.temp_units)) {
                                userInfo.windguruTemperatureUnitEnum = TemperatureUnit.FARHENHEIT;
                            }
                            userInfo.windguruTemperatureUnitLegend =
                                    temperatureUnitValues[userInfo.windguruTemperatureUnitEnum.ordinal()];

                            // Wave height follows the same rule with m and ft.
                            if ("m".equals(userJsonRoot.wave_units)) {
                                userInfo.windguruDistanceMUnitEnum = LengthUnit.METERS;
                            } else if ("ft".equals(userJsonRoot.wave_units)) {
                                userInfo.windguruDistanceMUnitEnum = LengthUnit.FEET;
                            }
                            userInfo.windguruDistanceMUnitLegend = distanceUnitValues[userInfo.windguruDistanceMUnitEnum.ordinal()];

                            // set isPro explicitly
                            userInfo.setPro(userJsonRoot.pro == 1);
                            userInfo.windguruFromHour = userJsonRoot.view_hours_from;
                            userInfo.windguruToHour = userJsonRoot.view_hours_to;
                            // The end hour is capped at 23, e.g. 24 becomes 23. The start hour is
                            // stored as received.
                            if (userInfo.windguruToHour > 23) {
                                userInfo.windguruToHour = 23;
                            }

                            // cache Windguru settings
                            UserInfoDataCache.saveWindguruSettings(context, userInfo);

                            // fetch favorites and customs, then set both lists in user info
                            return Single.zip(
                                    fetchFavoriteSpotsFromNetworkOrCache(
                                            context, connectionManager, jsonFactory, userInfo,
                                            dbAdapter, userInfo.getFavorites()),
                                    fetchCustomSpotsFromNetworkOrCache(
                                            context, connectionManager, jsonFactory, userInfo,
                                            dbAdapter,  userInfo.getCustoms()),
                                    new BiFunction<ArrayList<IdentifiedItem>, ArrayList<IdentifiedItem>, UserInfo>() {
                                        // zip waits for both list fetches, which each recover from
                                        // their own errors. The first list holds the favorites and
                                        // the second the customs, and each fetch merged against
                                        // the lists userInfo held before this call.
                                        @Override
                                        public UserInfo apply(ArrayList<IdentifiedItem> baseItems, ArrayList<IdentifiedItem> baseItems2) throws Exception {
                                            userInfo.setFavoriteList(baseItems);
                                            userInfo.setCustomList(baseItems2);

                                            return userInfo;
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.computation())
                                    .map(new Function<UserInfo, UserInfo>() {
                                        // The lists are cached only after both are set on
                                        // userInfo; a failure while caching falls through to the
                                        // outer error handler.
                                        @Override
                                        public UserInfo apply(UserInfo userInfo) throws Exception {
                                            // cache favorites and customs
                                            UserInfoDataCache.saveFavoritesAndCustoms(context, userInfo);

                                            return userInfo;
                                        }
                                    });
                        }
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Single<UserInfo>>() {
                    @Override
                    public Single<UserInfo> apply(Throwable throwable) throws Exception {
                        Log.e("UserInfoDataSource", "Error fetching user with exception!\n"
                                + (throwable == null ? "" : throwable.toString()));

                        // Emitting RX_NULL here means the error is not passed to subscribers, who
                        // must check for the sentinel instead.
                        return Single.just(UserInfo.RX_NULL);
                    }
                });
    }
}
