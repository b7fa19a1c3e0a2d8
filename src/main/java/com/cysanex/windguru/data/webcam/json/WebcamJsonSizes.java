/*
 * Groups the four named image sizes, each of which may be null.
 */
package com.cysanex.windguru.data.webcam.json;

public class WebcamJsonSizes {
	public WebcamJsonSize icon;
	public WebcamJsonSize thumbnail;
	public WebcamJsonSize toenail;
	public WebcamJsonSize preview;
}
