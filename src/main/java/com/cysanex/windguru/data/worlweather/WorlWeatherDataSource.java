/*
 * Holds the World Weather service key as a public string constant.
 */
package com.cysanex.windguru.data.worlweather;

public class WorlWeatherDataSource {

  public final static String WORLD_WEATHER_KEY = "YOUR_WORLD_WEATHER_KEY";
}
