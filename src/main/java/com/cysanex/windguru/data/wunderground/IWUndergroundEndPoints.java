package com.cysanex.windguru.data.wunderground;

import com.cysanex.windguru.data.wunderground.json.conditions.CurrentConditionsRoot;
import com.cysanex.windguru.data.wunderground.json.search.LocationJsonRoot;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IWUndergroundEndPoints {

  // Current conditions of a personal weather station, by its station ID
  @GET("conditions/q/pws:{weather_station_code}.json")
  Single<CurrentConditionsRoot> fetchWeatherStationCurrentConditions(
      @Path("weather_station_code") final String weatherStationCode);

  // Current conditions of an airport weather station, by its airport code
  @GET("conditions/q/{airport_code}.json")
  Single<CurrentConditionsRoot> fetchAirportCurrentConditions(
      @Path("airport_code") final String weatherStationCode);

  // Search for weather stations nearby
  @GET("geolookup/q/{latitude},{longitude}.json")
  Single<LocationJsonRoot> fetchSearchNearby(
      @Path("latitude") final double latitude,
      @Path("longitude") final double longitude);
}
