package com.appnext.banners;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.appnext.banners";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int UNSET_VALUE = -1;
  public static final String EMPTY_TAG = "";
  public static final String BASE_URL = "https://api.offers.example";
}
