/*
 * Native ad placement that, on construction, points the shared BannerCapManager at this context
 * and loads its stored history. It reports fixed identifiers through getVID, getTID and getAUID.
 * Its load, show and eCPM methods have empty bodies, and isAdLoaded always returns false. Count
 * handling is passed straight to the base Ad.
 */
package com.appnext.appnextsdk.API;

import android.content.Context;

import com.appnext.core.Ad;
import com.appnext.core.callbacks.OnECPMLoaded;

public class Native extends Ad {

    /**
     * Returned by getVID; OfferWallLoader sends it as the vid query parameter.
     */
    protected static final String VID = "2.1.1.463";
    private static final String TID = "300";

    /**
     * Constructor for creating the Native Ad object
     *
     * @param context Place your referenced context
     * @param placementID Place your placement ID
     */
    @SuppressWarnings("WeakerAccess")
    public Native(Context context, String placementID) {
        super(context, placementID);
        // Every construction re-runs init on the singleton, which replaces its SharedPreferences
        // and reloads the entry list from storage. Without at least one init, the manager's
        // entries and prefs stay null.
        BannerCapManager.getInstance().init(context);
    }

    /**
     * Returns the number of AppnextAd
     */
    @SuppressWarnings({"SameReturnValue", "deprecation"})
    @Override
    protected int getCount() {
        return super.getCount();
    }

    /**
     * Sets the number of AppnextAd
     */
    @SuppressWarnings({"unused", "deprecation"})
    @Override
    protected void setCount(int count) {
        super.setCount(count);
    }

    /**
     * @return SDK Version
     */
    @Override
    public String getVID() {
        return VID;
    }


    /**
     * @return Placement Type
     */
    @SuppressWarnings({"deprecation", "SameReturnValue"})
    @Override
    public String getTID() {
        return TID;
    }

    /**
     * @return Ad Unit ID
     */
    @Override
    public String getAUID() {
        // A literal rather than a constant; OfferWallLoader sends it as the auid query parameter.
        return "500";
    }

    @SuppressWarnings({"deprecation", "RedundantThrows"})
    @Override
    public void getECPM(OnECPMLoaded listener) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void showAd() {

    }

    @SuppressWarnings({"deprecation", "SameReturnValue"})
    @Override
    public boolean isAdLoaded() {
        // Always false, whatever has been called before.
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void loadAd() {

    }
}
