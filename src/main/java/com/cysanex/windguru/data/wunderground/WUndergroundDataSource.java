package com.cysanex.windguru.data.wunderground;

import android.content.Context;

import c.g.a.h.b_2;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cysanex.windguru.data.wunderground.json.conditions.CurrentConditionsRoot;
import com.cysanex.windguru.data.wunderground.json.search.LocationJsonRoot;

import e.a.s;

import f.y;

import i.x.a.h_2;
import i.y.a.a_2;

public class WUndergroundDataSource {

  public static final boolean DEBUG = false;

  public final static String KEY = "YOUR_WUNDERGROUND_KEY";

  public static final String BASE_URL = "http://api.wunderground.com/api/" + KEY + "/";

  public static IWUndergroundEndPoints wUndergroundEndPoints;

  public static final s<LocationJsonRoot> fetchNearbyWeatherStations(
      final Context context, final double latitude, double longitude) {
    return getWUndergroundEndPoints(context).fetchSearchNearby(latitude,
        longitude);
  }

  public static final s<CurrentConditionsRoot> fetchWeatherStationCurrentConditions(
      final Context context, final boolean isAirportWeatherStation,
      final String weatherStationCode) {
    s<CurrentConditionsRoot> observable;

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
    if (wUndergroundEndPoints == null) {
      // Jackson
      ObjectMapper mapper = new ObjectMapper();
      mapper.configure(
          DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
          false);

      // Create the HTTP client
      y.b_2 builder = new y.b_2();
      builder.a(b_2.a(context));
      y client = builder.a();

      i.s.b_2 retrofitBuilder = new i.s.b_2();
      retrofitBuilder.a(BASE_URL);
      retrofitBuilder.a(client);
      retrofitBuilder.a(h_2.a());
      retrofitBuilder.a(a_2.a(mapper));

      wUndergroundEndPoints = retrofitBuilder.a()
          .a(IWUndergroundEndPoints.class);
    }

    return wUndergroundEndPoints;
  }
}
