/*
 * FlaggedItem exposed to map clustering. The position is null when the three-argument constructor
 * is used. The title is the label, and the snippet is always null.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

public class MarkerItem extends FlaggedItem implements com.google.maps.android.clustering.ClusterItem {
	
	public LatLng position;
	
	public MarkerItem(int index, String label, boolean flag) {
		this(index, label, flag, null);
	}
	
	public MarkerItem(int index, String label, boolean flag, LatLng position) {
		super(index, label, flag);
		this.position = position;
	}

	@Override
	public LatLng getPosition() {
		return position;
	}

	@Override
	public String getTitle() {
		return getLabel();
	}

	@Override
	public String getSnippet() {
		return null;
	}

}
