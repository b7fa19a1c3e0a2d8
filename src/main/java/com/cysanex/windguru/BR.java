/*
 * Integer ids naming bindable fields, with 0 standing for all of them; change notifications use
 * these ids to say which field changed.
 */
package com.cysanex.windguru;

/**
 * Constants that identify individual bindable fields
 */
public class BR {
	public static final int _all = 0;
	public static final int favorites = 1;
	public static final int userInfo = 2;
	public static final int customs = 3;
	public static final int logoImgSrc = 4;
	public static final int userName = 5;
	public static final int onlineStatusEnum = 6;
}
