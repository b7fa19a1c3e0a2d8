/*
 * Holds one day's sunrise, sunset, moonrise, moonset and up to two low and two high tide times
 * with heights, filled by TideDataSource.fetchTideData.
 */
package com.cysanex.windguru.data.tide;

import android.text.format.Time;

public class TideInfo {

    public Time day;

    // Sun
    public Time sunrise;
    public Time sunset;

    // Moon
    public Time moonrise;
    public Time moonset;

    // Tide 1
    public Time lowTide1;
    public Time highTide1;
    public float lowTideValue1;
    public float highTideValue1;

    // Tide 2
    public Time lowTide2;
    public Time highTide2;
    public float lowTideValue2;
    public float highTideValue2;
}
