/*
 * Holds raw tide samples as parallel lists of minutes and values, plus a start time.
 */
package com.cysanex.windguru.data.tide;

import android.text.format.Time;

import java.util.ArrayList;

public class TideRawData {
    public ArrayList<Integer> minuteList = new ArrayList<>();
    public ArrayList<Float> valueList = new ArrayList<>();
    public Time startTime;

}
