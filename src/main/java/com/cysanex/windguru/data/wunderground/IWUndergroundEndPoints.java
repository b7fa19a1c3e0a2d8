package com.cysanex.windguru.data.wunderground;

import com.cysanex.windguru.data.wunderground.json.conditions.CurrentConditionsRoot;
import com.cysanex.windguru.data.wunderground.json.search.LocationJsonRoot;

import e.a.s;

import i.z.d_2;
import i.z.o;

public interface IWUndergroundEndPoints {

  // Current conditions of a personal weather station, by its station ID
  @d_2("conditions/q/pws:{weather_station_code}.json")
  s<CurrentConditionsRoot> fetchWeatherStationCurrentConditions(
      @o("weather_station_code") final String weatherStationCode);

  // Current conditions of an airport weather station, by its airport code
  @d_2("conditions/q/{airport_code}.json")
  s<CurrentConditionsRoot> fetchAirportCurrentConditions(
      @o("airport_code") final String weatherStationCode);

  // Search for weather stations nearby
  @d_2("geolookup/q/{latitude},{longitude}.json")
  s<LocationJsonRoot> fetchSearchNearby(
      @o("latitude") final double latitude,
      @o("longitude") final double longitude);
}
