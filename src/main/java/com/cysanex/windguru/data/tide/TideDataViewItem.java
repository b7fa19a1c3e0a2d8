/*
 * Represents one row of the tide list, extending TitleViewItem with a spot id, spot name and view
 * type that the static factories choose. Data rows carry a tide location's title, distance from
 * the spot and coordinates, and later the TideInfo and TideRawData set by
 * TideDataSource.fetchTideData. Rows are equal when their titles match and sort by distance.
 */
package com.cysanex.windguru.data.tide;

import android.view.View;

import com.cysanex.windguru.data.TitleViewItem;

public class TideDataViewItem extends TitleViewItem implements Comparable<TideDataViewItem> {

    /**
     * Values for addExpandCollapseState; a new item holds 0, which equals
     * ADD_EXPAND_COLLAPSE_STATE_EXPANDED.
     */
    public static final int ADD_EXPAND_COLLAPSE_STATE_EXPANDED = 0;
    public static final int ADD_EXPAND_COLLAPSE_STATE_COLLAPSED = 1;
    public static final int ADD_EXPAND_COLLAPSE_STATE_ADD_ONLY = 2;

    /**
     * View types passed to TitleViewItem; the progress and title factories use 0 and -1 instead.
     */
    public static final int VIEW_TYPE_DATA = 1;
    public static final int VIEW_TYPE_ADD = 2;
    public static final int VIEW_TYPE_DATA_WITH_ADD_EXPAND_COLLAPSE = 3;
    public static final int VIEW_TYPE_NO_DATA = 4;

    public String title;
    public TideInfo tideInfo;
    public TideRawData tideRawData;
    public View dropDownAnchorView;
    public double distanceFromSpotInKm;
    public int addExpandCollapseState;
    /**
     * Latitude and longitude in microdegrees, as fetchNearbyTides produces them.
     */
    public int latitudeE6;
    public int longitudeE6;

    public TideDataViewItem(final int spotId, final String spotName, final int viewType) {
        super(spotId, spotName, viewType);
    }

    public static final TideDataViewItem newProgress() {
        // A progress row has no spot, using -1 as its id and 0 as its view type.
        return new TideDataViewItem(-1, null, 0);
    }

    public static final TideDataViewItem newTitle(final int idSpot, final String spotName) {
        return new TideDataViewItem(idSpot, spotName, -1);
    }

    public static final TideDataViewItem newAdd(final int idSpot, final String spotName) {
        return new TideDataViewItem(idSpot, spotName, VIEW_TYPE_ADD);
    }

    public static final TideDataViewItem newNoData(final String spotName) {
        return new TideDataViewItem(-1, spotName, TideDataViewItem.VIEW_TYPE_NO_DATA);
    }

    public static final TideDataViewItem newData(final int idSpot, final String spotName,
                                                 final String title, final double distanceFromSpotInKm,
                                                 final int latitudeE6, final int longitudeE6) {
        final TideDataViewItem dataItem =
                new TideDataViewItem(idSpot, spotName, TideDataViewItem.VIEW_TYPE_DATA);
        dataItem.title = title;
        dataItem.distanceFromSpotInKm = distanceFromSpotInKm;
        dataItem.latitudeE6 = latitudeE6;
        dataItem.longitudeE6 = longitudeE6;
        return dataItem;
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof TideDataViewItem) {
            final String otherTitle = ((TideDataViewItem) o).title;
            // Only titles are compared, and two null titles count as equal.
            return title == null ? otherTitle == null : title.equals(otherTitle);
        }
        return false;
    }

    public boolean isFetched() {
        // fetchTideData sets both fields together, so this is true once a fetch has completed
        // without an early return.
        return tideInfo != null && tideRawData != null;
    }

    @Override
    public int compareTo(final TideDataViewItem another) {
        // Orders by ascending distance, so a location with the default distance of -1 sorts before
        // any measured one.
        return distanceFromSpotInKm == another.distanceFromSpotInKm ? 0 :
                distanceFromSpotInKm < another.distanceFromSpotInKm ? -1 : 1;
    }
}
