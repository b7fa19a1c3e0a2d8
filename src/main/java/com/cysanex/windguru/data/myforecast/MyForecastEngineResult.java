/*
 * Holds an isOn flag that starts false, a model, and a list of forecast items that starts empty
 * and non-null.
 */
package com.cysanex.windguru.data.myforecast;

import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.spot.ModelEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for myForecast engine result
 */
public class MyForecastEngineResult {
    public boolean isOn = false;
    public ModelEnum modelEnum;
    public List<ForecastDataViewItem> forecastDataViewItemList = new ArrayList<ForecastDataViewItem>();
}
