package com.cysanex.windguru.data.spot;

import app.model.MarkerItem;

import java.util.Collection;

public class SpotRequestResult {

    public static final SpotRequestResult RX_NULL = new SpotRequestResult();

    public SpotRequestResult() {
    }

    public SpotRequestResult(MarkerItem[] spots) {
        this.spots = spots;
    }

    public SpotRequestResult(Collection<MarkerItem> spots) {
        this.spots = new MarkerItem[spots.size()];
        spots.toArray(this.spots);
    }

    public MarkerItem[] spots;
    public int spotCount;
    public int pageIndex;

    /**
     * Method for determining, whether this object is not null result object.
     *
     * @return true if and only if this object is not RX_NULL object, false otherwise.
     */
    public boolean isNotRxNull() {
        return this != SpotRequestResult.RX_NULL;
    }
}
