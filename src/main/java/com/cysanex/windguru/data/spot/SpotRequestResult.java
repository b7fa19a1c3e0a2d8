package com.cysanex.windguru.data.spot;

import com.cysanex.common.model.MapMarker;

import java.util.Collection;

public class SpotRequestResult {

    public static final SpotRequestResult RX_NULL = new SpotRequestResult();

    public SpotRequestResult() {
    }

    public SpotRequestResult(MapMarker[] spots) {
        this.spots = spots;
    }

    public SpotRequestResult(Collection<MapMarker> spots) {
        this.spots = new MapMarker[spots.size()];
        spots.toArray(this.spots);
    }

    public MapMarker[] spots;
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
