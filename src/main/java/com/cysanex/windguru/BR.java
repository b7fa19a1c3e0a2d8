package com.cysanex.windguru;

public class BR {
	public static final int _all = 0;
	public static final int favorites = 1;
	public static final int userInfo = 2;
	public static final int customs = 3;
	public static final int logoImgSrc = 4;
	public static final int userName = 5;
	public static final int onlineStatusEnum = 6;
}
