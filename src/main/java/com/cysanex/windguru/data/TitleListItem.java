/*
 * Holds a spot's id and name as a list row; the constructor always marks the row as a title.
 */
package com.cysanex.windguru.data;

public class TitleListItem {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_DATA = 1;

    public int spotId;
    public String spotName;
    public int viewType;

    public TitleListItem(int spotId, String spotName) {
        this.spotId = spotId;
        this.spotName = spotName;
        this.viewType = TYPE_TITLE;
    }
}
