/*
 * Describes one row of the myForecast list: a view type code, passed with the spot id and name to
 * TitleViewItem, plus whatever payload that kind of row needs. Each static factory fixes the view
 * type and fills only its own fields, such as the forecast item and alert for a data row or the
 * date text for a day row. Every other field stays null or zero.
 */
package com.cysanex.windguru.data.myforecast;

import android.view.View;

import com.cysanex.windguru.data.TitleViewItem;
import com.cysanex.windguru.data.forecast.ForecastDataViewItem;
import com.cysanex.windguru.data.spot.SpotData;

/**
 * Model for myForecast list view items
 */
public class MyForecastDataViewItem extends TitleViewItem {
    /**
     * These codes must stay distinct, since each one identifies a kind of row.
     */
    public static final int VIEW_TYPE_DATA = 1;
    public static final int VIEW_TYPE_ADD = 2;
    public static final int VIEW_TYPE_DATA_FOOTER_WITH_ADD_EXPAND_COLLAPSE = 3;
    public static final int VIEW_TYPE_NO_DATA = 4;
    public static final int VIEW_TYPE_NO_DATA_WITH_ADD_EXPAND_COLLAPSE = 5;
    public static final int VIEW_TYPE_DATA_DATE = 6;
    public static final int VIEW_TYPE_DATA_MYFORECAST_HEADER = 7;
    public static final int VIEW_TYPE_DISABLED = 8;
    public static final int VIEW_TYPE_DATA_FOOTER = 9;
    public static final int VIEW_TYPE_DISABLED_WITH_ADD_EXPAND_COLLAPSE = 10;

    /**
     * Values for addExpandCollapseState; EXPANDED is 0, which is also the field's default.
     */
    public static final int ADD_EXPAND_COLLAPSE_STATE_EXPANDED = 0;
    public static final int ADD_EXPAND_COLLAPSE_STATE_COLLAPSED = 1;
    public static final int ADD_EXPAND_COLLAPSE_STATE_ADD_ONLY = 2;

    public SpotData spotData;
    /**
     * Holds one of the ADD_EXPAND_COLLAPSE_STATE values. No factory here sets it, so new items
     * start at 0, the expanded state.
     */
    public int addExpandCollapseState;
    public MyForecastData myForecastData;
    public ForecastDataViewItem forecastDataViewItem;
    public String date;
    public View dropDownAnchorView;
    public int forecastIndex;

    public MyForecastDataViewItem(int spotId, String spotName, int viewType) {
        super(spotId, spotName, viewType);
    }

    public static final MyForecastDataViewItem newTitle(int spotId, String spotName) {
        // Title rows use view type -1, which lies outside the VIEW_TYPE constants, so they never
        // match any of those row kinds.
        return new MyForecastDataViewItem(spotId, spotName, -1);
    }

    public static final MyForecastDataViewItem newAdd(int spotId, String spotName) {
        MyForecastDataViewItem add = new MyForecastDataViewItem(spotId, spotName, VIEW_TYPE_ADD);
        return add;
    }

    public static final MyForecastDataViewItem newForecast(int spotId, String spotName, ForecastDataViewItem forecastDataViewItem,
                                                           MyForecastData myForecastData) {
        MyForecastDataViewItem forecast = new MyForecastDataViewItem(spotId, spotName, VIEW_TYPE_DATA);
        forecast.forecastDataViewItem = forecastDataViewItem;
        forecast.myForecastData = myForecastData;
        return forecast;
    }

    public static final MyForecastDataViewItem newNoForecast(int spotId, String spotName) {
        MyForecastDataViewItem noForecast = new MyForecastDataViewItem(spotId, spotName, VIEW_TYPE_NO_DATA);
        return noForecast;
    }

    /**
     * Day rows carry the alert along with the date text.
     */
    public static final MyForecastDataViewItem newDay(int spotId, String spotName, String date, MyForecastData myForecastData) {
        MyForecastDataViewItem day = new MyForecastDataViewItem(spotId, spotName, VIEW_TYPE_DATA_DATE);
        day.date = date;
        day.myForecastData = myForecastData;
        return day;
    }

    public static final MyForecastDataViewItem newHeader(MyForecastData myForecastData) {
        // Header and disabled rows take the spot id and name from the alert itself, so the alert
        // must not be null. Its spotName is null when the alert was loaded by MyForecastDataCache.
        MyForecastDataViewItem header = new MyForecastDataViewItem(myForecastData.spotId, myForecastData.spotName, VIEW_TYPE_DATA_MYFORECAST_HEADER);
        header.myForecastData = myForecastData;
        return header;
    }

    public static final MyForecastDataViewItem newDisabled(MyForecastData myForecastData) {
        MyForecastDataViewItem disabled = new MyForecastDataViewItem(myForecastData.spotId, myForecastData.spotName, VIEW_TYPE_DISABLED);
        disabled.myForecastData = myForecastData;
        return disabled;
    }
}
