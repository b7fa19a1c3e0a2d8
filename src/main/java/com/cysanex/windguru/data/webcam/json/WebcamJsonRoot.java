/*
 * Top-level response; RX_NULL is one shared instance whose fields are all null.
 */
package com.cysanex.windguru.data.webcam.json;

public class WebcamJsonRoot {

  public static final WebcamJsonRoot RX_NULL = new WebcamJsonRoot();

  public WebcamJsonResult result;
	public String status;
}
