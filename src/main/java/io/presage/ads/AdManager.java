/*
 * Process-wide registry that builds DefaultAd objects from app info gathered once and indexes them
 * by id for later lookup. getInstance must be called before anything else. createAd registers each
 * ad it builds. Entries leave the map only through removeAd.
 */
package io.presage.ads;

import android.content.Context;

import io.presage.callback.AdCallback;
import io.presage.data.AdSpace;
import io.presage.helper.AppHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the created ads by their id.
 */
public class AdManager {

    private static AdManager instance;
    private Map<String, Ad> ads = new HashMap<>();
    private AppHelper helper = new AppHelper();

    private AdManager(Context context) {
        helper.init(context, context.getPackageName());
    }

    public static AdManager getInstance(Context context) {
        // Only the first call's context initialises the helper; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    public Ad createAd(Context context, AdSpace adSpace, JSONObject h_afo, AdCallback callback) {
        Ad ad = new DefaultAd(context, helper.getAppInfo(), adSpace, h_afo, callback);
        // An ad whose id is already in the map replaces the earlier entry.
        ads.put(ad.getId(), ad);
        return ad;
    }

    public Ad getAd(String id) {
        return ads.get(id);
    }

    public void removeAd(String id) {
        ads.remove(id);
    }
}
