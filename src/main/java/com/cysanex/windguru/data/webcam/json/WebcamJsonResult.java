/*
 * One page of webcams, with the paging offset, limit and total count.
 */
package com.cysanex.windguru.data.webcam.json;

import java.util.List;

public class WebcamJsonResult {
	public int offset;
	public int limit;
	public int total;
	public List<WebcamJson> webcams;
}
