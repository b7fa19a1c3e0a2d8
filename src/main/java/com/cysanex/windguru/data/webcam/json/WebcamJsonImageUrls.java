/*
 * Holds a single thumbnail URL string for one image variant.
 */
package com.cysanex.windguru.data.webcam.json;

public class WebcamJsonImageUrls {
	public String thumbnail;
}
