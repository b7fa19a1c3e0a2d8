/*
 * Holds a spot's id, name, time zone, position and row type for a list row; VIEW_TYPE_TITLE marks
 * a title row and VIEW_TYPE_PROGRESS a progress row.
 */
package com.cysanex.windguru.data;

public class TitleViewItem {

    public static final int VIEW_TYPE_TITLE = -1;
    public static final int VIEW_TYPE_PROGRESS = 0;

    public int spotId;
    public String spotName;
    public String timeZone;
    public int viewIndex;
    public int viewType;

    /**
     * Leaves timeZone null and viewType at 0, which equals VIEW_TYPE_PROGRESS.
     */
    public TitleViewItem() {

    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }

    /**
     * The time zone starts as "GMT" until setTimeZone replaces it, and viewIndex stays 0 until
     * set.
     */
    public TitleViewItem(int spotId, String spotName, int viewType) {
        this.spotId = spotId;
        this.spotName = spotName;
        this.viewType = viewType;
        this.timeZone = "GMT";
    }
}
