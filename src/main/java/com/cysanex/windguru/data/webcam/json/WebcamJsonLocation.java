/*
 * Webcam position as latitude and longitude in decimal degrees.
 */
package com.cysanex.windguru.data.webcam.json;

public class WebcamJsonLocation {
	public double latitude;
	public double longitude;
}
