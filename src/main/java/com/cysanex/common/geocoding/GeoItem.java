/*
 * A map cluster item that holds a nullable LatLng and a selected flag, and that can write itself
 * to an Android Parcel and be rebuilt from one. writeToParcel and the Parcel constructor must keep
 * the same field order: latitude, longitude, then selected as an int. CREATOR routes unparcelling
 * to that constructor.
 */
package com.cysanex.common.geocoding;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class GeoItem implements Parcelable, ClusterItem {

	public LatLng position;
	public boolean selected;

	public GeoItem(){
		this.selected = false;
	}
	
	@Override
	public LatLng getPosition() {
		return position;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getSnippet() {
		return null;
	}
	
    @Override
    public int describeContents() {
	return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
		
    	if (position == null){
			// Double.MIN_VALUE in both slots marks a missing position, so the reading side can
			// restore null.
			dest.writeDouble(Double.MIN_VALUE);
			dest.writeDouble(Double.MIN_VALUE);
    	}
    	else{
    		dest.writeDouble(position.latitude);
			dest.writeDouble(position.longitude);
    	}

		dest.writeInt(selected ? 1 : 0);
    }

    public static final Parcelable.Creator<GeoItem> CREATOR = new Parcelable.Creator<GeoItem>() {

        @Override
        public GeoItem createFromParcel(Parcel in) {
            return parseParcel(in);
        }

        @Override
        public GeoItem[] newArray(int size) {
            return newGeoItemArray(size);
        }

        public GeoItem parseParcel(Parcel in) {
            return new GeoItem(in);
        }

        public GeoItem[] newGeoItemArray(int size) {
            return new GeoItem[size];
        }
    };

    public GeoItem(Parcel in) {
    	
    	double lat = in.readDouble();
		double lon = in.readDouble();
		
		// Only latitude is compared against the marker; longitude is still read so that the
		// selected flag is read from the right place.
		if (lat == Double.MIN_VALUE)
			this.position = null;
		else
			this.position = new LatLng(lat, lon);
		
		this.selected = in.readInt() != 0;

    }
}
