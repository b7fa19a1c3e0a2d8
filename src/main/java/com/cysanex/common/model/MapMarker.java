/*
 * A FlaggedItem made usable by map clustering: it exposes an optional LatLng position, reports its
 * label as the title and never supplies a snippet.
 */
package com.cysanex.common.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MapMarker extends FlaggedItem implements ClusterItem {
    private LatLng position;

    public MapMarker(int id, String label, boolean enabled) {
        // The position is never set after construction, so markers built this way always report a
        // null position.
        this(id, label, enabled, null);
    }

    public MapMarker(int id, String label, boolean enabled, LatLng position) {
        super(id, label, enabled);
        this.position = position;
    }

    @Override
    public LatLng getPosition() {
        return this.position;
    }

    @Override
    public String getTitle() {
        return this.getLabel();
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
