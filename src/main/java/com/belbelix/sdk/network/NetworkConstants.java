/*
 * Shared endpoint path fragments, timeout values and a preferences key for the network layer. The
 * class holds only constants and cannot be instantiated.
 */
package com.belbelix.sdk.network;

public class NetworkConstants {

    public static final String GET_HANDSHAKE = "/v4/handshake?";
    public static final String GET_MEDIATION = "mediation";
    public static final String GET_BANNER = "getAd";
    public static final String REPORT_EXTERNAL = "reportClientAd";
    public static final String REPORT_VIDEO = "videoCompleted";
    public static final String IMPRESSION = "impression";
    public static final String CLICK = "click";

    public static final int CONNECTION_TIMEOUT = 15000; //ms
    public static final int READ_TIMEOUT = 15000; //ms
    public static final int FILE_LOADING_TIMEOUT = 30000;

    public static final String PREFS_DEVICE_ID = "com.belbelix.sdk.android";

    /**
     * Both evaluate to 30000 milliseconds, the same number as FILE_LOADING_TIMEOUT.
     */
    public static final int HTTP_FAILURE_TIMEOUT_MILLIS = 30 * 1000;
    public static final int AD_UNIT_TIME_TO_LIVE_MILLIS = 30 * 1000;

    private NetworkConstants() {
    }
}
