/*
 * Shared loader that requests up to 50 offer-wall ads and reorders them through BannerCapManager,
 * so recently shown banners come last. loadOfferWall stores the request that getUrl reads later,
 * so it must run before a load builds the URL. Cached ads younger than ten minutes are reordered
 * at once. Freshly fetched ads go through processAds into the same applyAds path, which writes the
 * reordered list back into this ad's cache entry. isAdValid filters ads by comparing their
 * campaign goal with the installed packages.
 */
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.appnext.core.Ad;
import com.appnext.core.AdConfig;
import com.appnext.core.AdContainer;
import com.appnext.core.AdData;
import com.appnext.core.AdLoader;
import com.appnext.core.DeviceUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds reference to offer wall ads.
 * Supports caching.
 */

public class OfferWallLoader extends AdLoader {

    private static OfferWallLoader instance;

    private OfferWallLoader() {
    }

    @SuppressWarnings({"unused", "SameReturnValue"})
    public static OfferWallLoader getInstance() {
        if (instance == null) {
            instance = new OfferWallLoader();
        }
        return instance;
    }

    private final int adCount = 50;
    AppnextAdRequest request;

    @Override
    protected String getUrl(Context context, Ad ad, String session_id, ArrayList<Pair<String, String>> usedBannerIds) {
        // Combines the ad's AUID, VID and TID, the stored request's category, postback and video
        // length limits, and device and locale data. The rnd parameter adds a random int, so each
        // URL differs.
        return "https://api.offers.example/offerWallApi.aspx?ext=t&type=json&igroup=sdk&m=1&osid=100&auid=" + ad.getAUID() + "&pimp=1&id=" + session_id + "&cnt=" + adCount + "&vid=" + ad.getVID() + "&tid=" + ad.getTID() + "&cat=" + request.getCategory() + "&pbk=" + request.getPostback() + "&vidmin=" + request.getMinVideoLength() + "&vidmax=" + request.getMaxVideoLength() + "&did=" + DeviceUtils.getDeviceId(context) + "&devn=" + DeviceUtils.getDeviceName() + "&dosv=" + Build.VERSION.SDK_INT + "&dct=" + DeviceUtils.mapNetworkType(DeviceUtils.getNetworkType(context)) + "&packageId=" + context.getPackageName() +
                "&lang=" + DeviceUtils.getLanguage() + "&dcc=" + DeviceUtils.getCountryCode(context) + "&rnd=" + new Random().nextInt();
    }

    protected boolean canLoad(Context context, Ad ad, ArrayList usedBannerIds) {
        // Throws AbstractMethodError whenever it is called.
        throw new AbstractMethodError();
    }

    protected AdConfig getAdConfig(Ad ad) {
        throw new AbstractMethodError();
    }

    @SuppressWarnings({"EmptyMethod", "unused"})
    @Override
    protected <T> void dispatch(String method, Ad ad, T callback) {

    }

    @SuppressWarnings({"unused", "EmptyMethod"})
    @Override
    protected void onBannerEvent(Ad ad, String session_id, String BannerID) {

    }

    public void loadOfferWall(Context context, Ad ad, String session_id, AdLoader.LoadListener listener, AppnextAdRequest request) {
        // Overwritten on every call, so the next URL uses the latest request.
        this.request = request;

        // Cached ads are reapplied only when a listener is given; load runs either way.
        if (hasCachedAds(ad) && listener != null) {
            applyAds(ad, (ArrayList<com.appnext.core.AppnextAd>) getCache().get(ad).getAds());
        }
        load(context, ad, session_id, listener);
    }

    @Override
    protected void processAds(Context context, Ad ad, AdContainer container) throws Exception {
       applyAds(ad, (ArrayList<com.appnext.core.AppnextAd>) container.getAds());
    }

    @Override
    protected boolean isAdValid(Context context, AdData ad) {
        AppnextAd offerAd = new AppnextAd((com.appnext.core.AppnextAd) ad);
        // Goal "new" rejects ads whose package is already installed, and goal "existing" accepts
        // only installed ones. Any other goal passes.
        if (offerAd.getCampaignGoal().equals("new") && DeviceUtils.isAppInstalled(context, offerAd.getAdPackage())) {
            return false;
        }
        return !offerAd.getCampaignGoal().equals("existing") || DeviceUtils.isAppInstalled(context, offerAd.getAdPackage());
    }

    @Override
    protected boolean hasCachedAds(Ad ad) {
        // Fresh means updated less than 600,000 ms (ten minutes) ago, with state 2 and a non-null
        // ad list.
        return (getCache() != null && getCache().containsKey(ad)) && getCache().get(ad).getLastUpdate() + 600000 > System.currentTimeMillis() && getCache().get(ad).getState() == 2 && (getCache().get(ad).getAds() != null);
    }

    private void applyAds(Ad ad, ArrayList<com.appnext.core.AppnextAd> allAds) {
        ArrayList<AppnextAd> list = new ArrayList<>();

        for (com.appnext.core.AppnextAd ad1 : allAds) {
            if (!isBannerCapped(ad1.getBannerID())) {
                list.add(new AppnextAd(ad1));
            }
        }

        // When every ad is capped, the cap history is wiped and this call leaves the cache entry's
        // list unchanged.
        if(list.size()==0){
            // all ads are capped, clear the cap list
            BannerCapManager.getInstance().clearAll();
            return;
        }

        // append the capped ads at the end, least recently shown first
        ArrayList<BannerCapManager.CapEntry> recent = BannerCapManager.getInstance().getRecentBanners(allAds);

        // Appends capped ads in oldest-shown order. For example, if A was shown at 10:00 and B at
        // 11:00, they follow the uncapped ads as A, then B.
        for(BannerCapManager.CapEntry entry : recent){
            for (com.appnext.core.AppnextAd ad1 : allAds) {
                if (entry.banner.equals(ad1.getBannerID())) {
                    list.add(new AppnextAd(ad1));
                }
            }
        }

        // Requires a cache entry for this ad; the cache then holds uncapped ads first and capped
        // ones after.
        getCache().get(ad).setAds(list,false);
    }

    protected boolean isBannerCapped(String banner){
        return BannerCapManager.getInstance().isBannerCapped(banner);
    }

    protected void recordBanner(String banner){
        // Marks the banner as shown now, which starts its cap window.
        BannerCapManager.getInstance().addBanner(banner);
    }

}
