/*
 * Width and height of a single image size, in plain ints.
 */
package com.cysanex.windguru.data.webcam.json;

/**
 * Width and height of a single image size as ints.
 */
public class WebcamJsonSize {
	public int width;
	public int height;
}
