/*
 * Current and daylight image URLs, plus the update timestamp in seconds.
 */
package com.cysanex.windguru.data.webcam.json;

public class WebcamJsonImages {
	public WebcamJsonImageUrls current;
	public long update;
	public WebcamJsonImageUrls daylight;
}
