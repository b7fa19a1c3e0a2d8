/*
 * Formats nullable doubles as display strings and converts a ground distance at a map position
 * into a horizontal pixel width through the GoogleMap projection. The format helpers return an
 * empty string for null and round with Math.round, which rounds halves upward, so -2.5 gives -2.
 */
package com.cysanex.common.util;

import android.graphics.Point;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

public class MapUtils {
	
	/**
	 * Rounds to 1 d.p.; returns an empty String for null or for values that round to 0
	 */
	public static final String formatNonZeroTenth(Double value) {
		if (value == null || value == 0.0d)
			return "";

		// Math.round on the scaled value gives a long, so 2.36 becomes 24 and then 2.4, while 0.04
		// becomes 0 and is dropped by the check below.
		double one = Math.round(value * 10) / 10.0; // round to *.1

		if (one == 0.0d)
			return "";

		return String.valueOf(one);
	}
	
	/**
	 * Rounds to 1 d.p. and returns as a String
	 */
	public static final String formatTenth(Double value){
		if (value == null)
			return "";
		// Whole results keep a trailing .0, so 2.0 comes back as "2.0".
		return String.valueOf(Math.round(value * 10) / 10.0); // round to *.1
	}

	/**
	 * Rounds and returns the Double as a whole Number in String form
	 */
	public static final String formatWhole(Double value) {
		if (value == null)
			return "";
		return String.valueOf(Math.round(value));
	}
	
	/**
	 * Calculate the screen size for the given distance from a LatLng position.
	 * 
	 * @param map The Map the calculation is based on
	 * @param position The LatLng to start the calculation from
	 * @param metres The distance in metres
	 * @return The screen size in pixels of the given distance from the position
	 */
	public static int pixelWidthForDistance(GoogleMap map, LatLng position, double metres) {

		Location startLocation = new Location("");
		startLocation.setLatitude(position.latitude);
		startLocation.setLongitude(position.longitude);

		// Longitude offset in degrees used as a reference distance
		double pixels = 0.5;

		Location endLocation = new Location("");
		endLocation.setLatitude(position.latitude);
		endLocation.setLongitude((position.longitude + pixels));

		// Degrees of longitude per metre at this location
		double metresPerPixel = pixels / startLocation.distanceTo(endLocation);

		// metres is reassigned to a longitude span in degrees; near the equator 0.5 degrees is
		// about 55,660 m, so 1000 m becomes roughly 0.009 degrees.
		metres = metres * metresPerPixel;

		final Projection projection = map.getProjection();
		final Point p1 = projection.toScreenLocation(new LatLng(startLocation.getLatitude(), startLocation.getLongitude()));
		final Point p2 = projection.toScreenLocation(new LatLng(startLocation.getLatitude(), startLocation.getLongitude() + metres));
		// Both points share the start latitude, so only their x coordinates differ, and abs keeps
		// the width positive whichever way the projection runs.
		return Math.abs(p2.x - p1.x);
	}
	
}
