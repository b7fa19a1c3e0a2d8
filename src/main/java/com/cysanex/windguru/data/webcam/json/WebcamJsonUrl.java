/*
 * Holds one mobile page URL for a webcam.
 */
package com.cysanex.windguru.data.webcam.json;

public class WebcamJsonUrl {
	public String mobile;
}
