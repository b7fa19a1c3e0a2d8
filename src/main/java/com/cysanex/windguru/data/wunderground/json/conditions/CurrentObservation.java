/*
 * Carries one station's current readings, reached through
 * CurrentConditionsRoot.current_observation; a WeatherStationViewItem counts as fetched once one
 * is stored in it.
 */
package com.cysanex.windguru.data.wunderground.json.conditions;

/**
 * JSON object for the current observation of a conditions response.
 */

public class CurrentObservation {

    public String observation_epoch;
    public String local_tz_short;
    public String local_tz_long;
    public String station_id;
    /**
     * Only temperature, dew point, wind speed and wind degrees are numeric; the other readings
     * stay as text.
     */
    public double temp_c;
    public String wind_dir;
    public String heat_index_c;
    public double wind_kph;
    public String visibility_km;
    public double dewpoint_c;
    public String windchill_c;
    public String precip_1hr_metric;
    public String precip_today_metric;
    public String feelslike_c;
    public String history_url;
    public String heat_index_string;
    public String solarradiation;
    public String relative_humidity;
    public String UV;
    public String pressure_mb;
    public String wind_gust_kph;
    public int wind_degrees;

}
