/*
 * Provides the Weather Underground client. Retrofit endpoints are built lazily once and kept in a
 * static field. The fetch methods delegate to that shared instance and return Singles that emit
 * the parsed response. Responses are parsed with Jackson, which is set to skip unknown fields, and
 * every request passes through a connectivity interceptor.
 */
package com.cysanex.windguru.data.wunderground;

import android.content.Context;

import com.cysanex.common.network.ConnectivityInterceptor;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cysanex.windguru.data.wunderground.json.conditions.CurrentConditionsRoot;
import com.cysanex.windguru.data.wunderground.json.search.LocationJsonRoot;

import io.reactivex.Single;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class WUndergroundDataSource {

  public static final boolean DEBUG = false;

  public final static String KEY = "YOUR_WUNDERGROUND_KEY";

  /**
   * The key is a path segment of the base URL. The trailing slash is needed because Retrofit
   * requires a base URL that ends in "/" so relative endpoint paths resolve under it.
   */
  public static final String BASE_URL = "http://api.wunderground.com/api/" + KEY + "/";

  /**
   * Null until the first getWUndergroundEndPoints call, then reused by every fetch.
   */
  public static IWUndergroundEndPoints wUndergroundEndPoints;

  public static final Single<LocationJsonRoot> fetchNearbyWeatherStations(
      final Context context, final double latitude, double longitude) {
    return getWUndergroundEndPoints(context).fetchSearchNearby(latitude,
        longitude);
  }

  public static final Single<CurrentConditionsRoot> fetchWeatherStationCurrentConditions(
      final Context context, final boolean isAirportWeatherStation,
      final String weatherStationCode) {
    Single<CurrentConditionsRoot> observable;

    // true selects "conditions/q/{code}.json"; false selects the personal-station form
    // "conditions/q/pws:{code}.json".
    if (isAirportWeatherStation) {
      observable = getWUndergroundEndPoints(context)
          .fetchAirportCurrentConditions(weatherStationCode);
    } else {
      observable = getWUndergroundEndPoints(context)
          .fetchWeatherStationCurrentConditions(weatherStationCode);
    }

    return observable;
  }

  public static IWUndergroundEndPoints getWUndergroundEndPoints(
      final Context context) {
    // Built only on the first call; a context passed on later calls is not used.
    if (wUndergroundEndPoints == null) {
      // Jackson
      ObjectMapper mapper = new ObjectMapper();
      // Unknown response fields are skipped, so the JSON classes only need to declare the fields
      // they read.
      mapper.configure(
          DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
          false);

      // Create the HTTP client
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.addInterceptor(ConnectivityInterceptor.create(context));
      OkHttpClient client = builder.build();

      Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
      // The system property "app.stations.url" replaces the default base URL when it is set.
      retrofitBuilder.baseUrl(System.getProperty("app.stations.url", BASE_URL));
      retrofitBuilder.client(client);
      retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
      retrofitBuilder.addConverterFactory(JacksonConverterFactory.create(mapper));

      wUndergroundEndPoints = retrofitBuilder.build()
          .create(IWUndergroundEndPoints.class);
    }

    return wUndergroundEndPoints;
  }
}
