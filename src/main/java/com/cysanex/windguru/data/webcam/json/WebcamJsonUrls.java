/*
 * Wraps the current URL object, which may be null.
 */
package com.cysanex.windguru.data.webcam.json;

public class WebcamJsonUrls {
	public WebcamJsonUrl current;
}
