/*
 * Mutable holder for one webcam record; any nested object may be null.
 */
package com.cysanex.windguru.data.webcam.json;

public class WebcamJson {
	public int id;
	public String status;
	public String title;
	public WebcamJsonImages image;
	public WebcamJsonLocation location;
	public WebcamJsonUrls url;
}
