package app.model;

import com.google.android.gms.maps.model.LatLng;

public class MarkerItem extends FlaggedItem implements c.f.f.a.f.b_2 {
	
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
