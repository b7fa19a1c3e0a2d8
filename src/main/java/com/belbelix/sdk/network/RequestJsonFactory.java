/*
 * Builds the org.json objects that ad requests send: unit and placement descriptors, plus the
 * shared "inventory" body with user, device, location, sdk and app sections. Values come from
 * UserDataStorage, StaticDeviceData, DeviceUtils, the advertising ID retriever and the package
 * manager. Several builders return null when data is missing. Android's JSONObject.put with a null
 * value removes the key, so those sections are simply absent from the request.
 */
package com.belbelix.sdk.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;

import com.belbelix.sdk.Belbelix;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.device.AdvertisingIdInfoRetriever;
import com.belbelix.sdk.device.DeviceId;
import com.belbelix.sdk.device.DeviceUtils;
import com.belbelix.sdk.device.StaticDeviceData;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.user.UserData;
import com.belbelix.sdk.user.UserDataStorage;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RequestJsonFactory {

    @SuppressWarnings("SameParameterValue")
    static JSONObject buildUnitJson(String unitId, AdType adType) throws JSONException {
        return new JSONObject().put("id", unitId).put("type", adType);
    }

    static JSONObject buildAdPlaceJson(Context context,
                                       String unitId,
                                       BannerSize bannerSize,
                                       AdType adType)
            throws JSONException {
        return new JSONObject()
                .put("id", unitId)
                .put("size", buildSizeJson(context, bannerSize, adType));
    }

    /**
     * Produces {"key": unitId}.
     */
    static JSONObject buildKeyJson(String unitId) throws JSONException {
        return new JSONObject().put("key", unitId);
    }

    /**
     * Only user and location are conditional here: user needs non-empty user data, and location
     * needs both coordinates. Device, sdk and app are always put, though the app object can still
     * drop out as null.
     */
    static JSONObject buildRequestJson(Context context, Set<String> adapters)
            throws JSONException {
        JSONObject jSonRequest = new JSONObject();

        if (!UserDataStorage.getInstance().getUserData().isEmpty()) {
            jSonRequest.put("user", buildUserJson());
        }

        jSonRequest.put("device", buildDeviceJson(context));

        final VisitorDetectedLocation loc = DeviceUtils.getVisitorDetectedLocation(context);
        if (loc.lat != null && loc.lon != null) {
            jSonRequest.put("location", buildLocationJson(loc));
        }
        jSonRequest.put("sdk", buildSdkJson(adapters));
        jSonRequest.put("app", buildAppJson(context));

        return jSonRequest;
    }

    /**
     * bannerSize must be non-null, because a switch on a null enum throws NullPointerException.
     */
    private static JSONObject buildSizeJson(Context context, BannerSize bannerSize, AdType adType)
            throws JSONException {
        JSONObject jSonSize = new JSONObject();

        int w;
        int h;

        switch (bannerSize) {
            case BANNER_SIZE_INTERSTITIAL:
                final Point deviceDim = DeviceUtils.getDisplaySize(context);
                // The interstitial size is the display size converted from pixels to dp and
                // truncated; for example, 1080x1920 px at density 3.0 gives 360x640.
                w = (int) (deviceDim.x / context.getResources().getDisplayMetrics().density);
                h = (int) (deviceDim.y / context.getResources().getDisplayMetrics().density);
                break;
            default:
                w = bannerSize.width;
                h = bannerSize.height;
                break;
        }

        // Video sizes are sent in landscape order, with w taking the larger side and h the
        // smaller, so 360x640 becomes w 640, h 360; equal sides pass through unchanged.
        if (adType == AdType.VIDEO) {
            jSonSize.put("w", w < h ? h : w);
            jSonSize.put("h", w >= h ? h : w);
        } else {
            jSonSize.put("w", w);
            jSonSize.put("h", h);
        }

        return jSonSize;
    }

    private static JSONObject buildUserJson() throws JSONException {
        UserData userData = UserDataStorage.getInstance().getUserData();
        JSONObject jSonUser = new JSONObject();

        if (userData.hasBirthday()) {
            Date bDay = userData.getBirthday();
            // Formats the birthday as year-month-day in the JVM default time zone.
            SimpleDateFormat dateFormatUtc = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            jSonUser.put("birthday", dateFormatUtc.format(bDay));
        }

        if (userData.hasGender()) {
            jSonUser.put("gender", userData.getGender());
        }

        if (userData.hasInterests()) {
            Set<String> inSet = userData.getInterests();
            JSONArray jSonArrIn = new JSONArray();
            // Interests are copied in the set's iteration order.
            for (String interest : inSet) {
                jSonArrIn.put(interest);
            }
            jSonUser.put("interests", jSonArrIn);
        }

        return jSonUser;
    }

    private static JSONObject buildDeviceJson(Context context) throws JSONException {
        // Device id, user agent, display and locale come from the StaticDeviceData instance, while
        // carrier, orientation and connection type are queried from DeviceUtils on each build.
        StaticDeviceData staticData = StaticDeviceData.getInstance(context);
        AdvertisingIdInfoRetriever advertisingIdInfoRetriever
                = new AdvertisingIdInfoRetriever(context);

        JSONObject jSonDevice = new JSONObject();

        final DeviceId deviceId = staticData.getDeviceId();
        jSonDevice.put("id", deviceId.id);
        jSonDevice.put("idType", deviceId.type);

        jSonDevice.put("platform", "ANDROID");
        jSonDevice.put("vendor", StaticDeviceData.VENDOR);
        jSonDevice.put("model", StaticDeviceData.MODEL);
        jSonDevice.put("osVersion", StaticDeviceData.OS_VERSION);

        jSonDevice.put("userAgent", staticData.getUserAgent());

        jSonDevice.put("screenSize", buildScreenSizeJson(staticData));

        jSonDevice.put("locale", buildLocaleJson(staticData));

        final MobileNetworkOperatorParams mobileNetworkOperatorParams =
                DeviceUtils.getMobileNetworkOperatorParams(context);
        jSonDevice.put("carrier", buildCarrierJson(mobileNetworkOperatorParams));

        // advertisingIdInfoRetriever is used only for this limit-tracking flag.
        jSonDevice.put("limitTracking", advertisingIdInfoRetriever.isLimitAdTrackingEnabled());

        jSonDevice.put("screenOrientation", DeviceUtils.getScreenOrientation(context));

        jSonDevice.put("connectionType", DeviceUtils.getNetworkType(context));

        return jSonDevice;
    }

    /**
     * Always reports portrait order with w as the shorter side; a 1920x1080 display is sent as w
     * 1080, h 1920, the opposite of the video rule in buildSizeJson.
     */
    private static JSONObject buildScreenSizeJson(StaticDeviceData staticData)
            throws JSONException {
        int w = staticData.getDisplaySize().x;
        int h = staticData.getDisplaySize().y;

        JSONObject jSonScreenSize = new JSONObject();
        if (w < h) {
            jSonScreenSize.put("w", w);
            jSonScreenSize.put("h", h);
        } else {
            jSonScreenSize.put("w", h);
            jSonScreenSize.put("h", w);
        }

        return jSonScreenSize;
    }

    private static JSONObject buildLocaleJson(StaticDeviceData staticData)
            throws JSONException {
        JSONObject jSonLocale = new JSONObject();
        jSonLocale.put("country", staticData.getDeviceLocale().country);
        jSonLocale.put("language", staticData.getDeviceLocale().language);

        return jSonLocale;
    }

    /**
     * Returns null for null params, which leaves the "carrier" key out of the device object.
     */
    private static JSONObject buildCarrierJson(MobileNetworkOperatorParams params)
            throws JSONException {
        if (params == null) {
            return null;
        }

        JSONObject jSonCarrier = new JSONObject();
        jSonCarrier.put("mcc", String.valueOf(params.mcc));
        jSonCarrier.put("mnc", String.valueOf(params.mnc));

        return jSonCarrier;
    }

    private static JSONObject buildLocationJson(VisitorDetectedLocation loc)
            throws JSONException {
        JSONObject jSonLocation = new JSONObject();
        // Both coordinates are known to be non-null here because buildRequestJson checks them
        // first.
        jSonLocation.put("lat", loc.lat);
        jSonLocation.put("lon", loc.lon);

        return jSonLocation;
    }

    private static JSONObject buildSdkJson(Set<String> adapters) throws JSONException {

        JSONObject jSonSdk = new JSONObject();

        jSonSdk.put("clientAdapters", buildAdaptersArray(adapters));
        jSonSdk.put("version", Belbelix.sdkVersion());

        jSonSdk.put("features", buildFeaturesArray());
        return jSonSdk;
    }

    /**
     * Always a one-element array naming the CALLBACKS_TRACKING feature.
     */
    private static JSONArray buildFeaturesArray() {
        return new JSONArray(Collections.singletonList("CALLBACKS_TRACKING"));
    }

    /**
     * adapters must be non-null; an empty set returns null, so "clientAdapters" is omitted rather
     * than sent as an empty array.
     */
    private static JSONArray buildAdaptersArray(Set<String> adapters) {
        if (adapters.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (String adapter : adapters) {
            jsonArray.put(adapter);
        }
        return jsonArray;
    }

    /**
     * Passes flags 0, so only basic package info is fetched. If the package cannot be found, the
     * method returns null and the "app" key is omitted.
     */
    private static JSONObject buildAppJson(Context context) throws JSONException {
        PackageInfo pInfo;

        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException exception) {
            return null;
        }

        JSONObject jSonApp = new JSONObject();

        jSonApp.put("bundle", pInfo.packageName);
        jSonApp.put("version", pInfo.versionName);

        return jSonApp;
    }
}
