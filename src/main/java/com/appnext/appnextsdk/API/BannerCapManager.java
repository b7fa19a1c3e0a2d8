/*
 * Keeps a time-limited record of which banner IDs were recently shown, stored as a JSON array
 * under "list" in SharedPreferences, so callers can skip or demote those banners. One shared
 * instance is used, and init(context) must run before any other method because it sets prefs and
 * loads entries. An entry counts as capped while it is younger than capHours, which defaults to 6.
 * Expired entries are pruned only inside addBanner, so isBannerCapped, countActive and
 * getRecentBanners each re-check the age themselves.
 */
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerCapManager {

    public class CapEntry implements Comparable {
        String banner;
        long shownAt = 0;

        @Override
        public int compareTo(Object other) {
            return compareByTime((CapEntry) other);
        }

        public int compareByTime(CapEntry other) {
            // Orders by shownAt ascending, so sorting puts the least recently shown first; for
            // example, 1000 against 4000 gives -3000, so the first sorts earlier.
            return (int) (shownAt - other.shownAt);
        }
    }

    private int capHours = 6;
    private ArrayList<CapEntry> entries;
    private SharedPreferences prefs;

    private BannerCapManager() {

    }

    public void init(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences("native_ads_cap", 0);
        entries = loadFromPrefs();
    }


    private static BannerCapManager instance;

    public static BannerCapManager getInstance() {
        // Created lazily on the first call; its fields stay null until init runs.
        if (instance == null)
            instance = new BannerCapManager();
        return instance;
    }

    public void addBanner(String bannerID) {
        // remove old or already existing in the list
        for (int i = 0; i < entries.size(); i++) {
            // Removes any existing entry with the same ID, so each banner is stored at most once,
            // and also every entry older than the window. With capHours 6 the cutoff is now minus
            // 21,600,000 ms. The i-- re-checks the index that the removal shifted down.
            if (entries.get(i).banner.equals(bannerID) || (System.currentTimeMillis() - capHours * 60L * 60 * 1000) > (entries.get(i).shownAt)) {
                entries.remove(i);
                i--;
            }
        }

        CapEntry entry = new CapEntry();
        entry.banner = bannerID;
        // The new entry starts its window now; the whole list is then persisted.
        entry.shownAt = System.currentTimeMillis();
        entries.add(entry);

        saveToPrefs(entries);
    }

    private void saveToPrefs(ArrayList<CapEntry> list) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            try {
                JSONObject obj = new JSONObject();
                // Each entry is stored as {"banner": id, "date": shownAt}, and loadFromPrefs reads
                // the same keys. An entry whose put throws is left out.
                obj.put("banner", list.get(i).banner);
                obj.put("date", list.get(i).shownAt);
                array.put(obj);
            } catch (Throwable ignored) {
            }
        }
        // Replaces the previous "list" string; apply writes asynchronously.
        prefs.edit().putString("list", array.toString()).apply();
    }

    public boolean isBannerCapped(String bannerID) {
        for (int i = 0; i < entries.size(); i++) {
            // Strictly younger than the window. An entry at or beyond the cutoff is not capped
            // even while it is still stored.
            if (entries.get(i).banner.equals(bannerID) && (System.currentTimeMillis() - capHours * 60L * 60 * 1000) < (entries.get(i).shownAt)) {
                return true;
            }
        }
        return false;
    }

    public void clearAll() {
        entries.clear();
        // Clears every key in the preferences file, not only "list".
        prefs.edit().clear().apply();
    }

    public int countActive() {
        int c = 0;
        for (int i = 0; i < entries.size(); i++) {
            if ((System.currentTimeMillis() - capHours * 60L * 60 * 1000) < (entries.get(i).shownAt)) {
                c++;
            }
        }
        return c;
    }

    public void setCapHours(int hours) {
        // Applies to all later checks and pruning, including entries that are already stored.
        capHours = hours;
    }


    /**
     * Builds one entry per capped ad in allAds, oldest shown first. A banner ID repeated in allAds
     * yields repeated entries.
     */
    public ArrayList<CapEntry> getRecentBanners(ArrayList<com.appnext.core.AppnextAd> allAds) {
        ArrayList<CapEntry> list = new ArrayList<>();
        for (com.appnext.core.AppnextAd ad : allAds) {
            if (isBannerCapped(ad.getBannerID())) {
                CapEntry entry = new CapEntry();
                entry.banner = ad.getBannerID();
                entry.shownAt = getTimestamp(ad.getBannerID());
                list.add(entry);
            }
        }
        Collections.sort(list);
        return list;

    }

    private long getTimestamp(String BannerID) {
        for (CapEntry entry : entries) {
            if (entry.banner.equals(BannerID)) {
                return entry.shownAt;
            }
        }
        // -1 when the ID is absent. getRecentBanners calls this only for IDs that isBannerCapped
        // found in entries.
        return -1;
    }

    private ArrayList<CapEntry>loadFromPrefs(){
        ArrayList<CapEntry> list = new ArrayList<>();
        // The "[]" default gives an empty list on first use.
        String json = prefs.getString("list", "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++){
                CapEntry entry = new CapEntry();
                entry.banner=array.getJSONObject(i).getString("banner");
                entry.shownAt=array.getJSONObject(i).getLong("date");
                list.add(entry);
            }
            return list;
        }catch (Throwable t){

        }
        // If parsing throws, the entries read before the error are kept and the rest are dropped.
        return list;
    }
}
