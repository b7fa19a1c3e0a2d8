/*
 * GeoItem subtype that adds no state and inherits its fields, parcel layout and CREATOR.
 */
package com.cysanex.common.geocoding;

public class IntKeyBooleanValueGeoItem extends GeoItem{ 

	public IntKeyBooleanValueGeoItem(){
		super();
	}
	
}
