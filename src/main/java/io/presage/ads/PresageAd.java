/*
 * Abstract base for public ad types. It stores the application context and an optional ad unit id
 * for subclasses, which supply the load, show and destroy lifecycle.
 */
package io.presage.ads;

import android.content.Context;

public abstract class PresageAd {
    private Context context;
    private String adUnitId;

    public PresageAd() {
    }

    public PresageAd(Context context) {
        // Only the application context is kept. With this constructor adUnitId stays null.
        this.context = context.getApplicationContext();
    }

    public PresageAd(Context context, String adUnitId) {
        // Rejects null, the empty string and the literal text "null" in any case, so a stringified
        // null cannot pass as an id.
        if (adUnitId == null || adUnitId.isEmpty() || adUnitId.equalsIgnoreCase("null")) {
            throw new IllegalArgumentException("invalid ad unit id");
        }
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
    }

    public Context getContext() {
        return context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public abstract void adToServe();

    public abstract void load();

    public abstract void load(int maxLoadDelay);

    public abstract boolean canShow();

    public abstract void show();

    public abstract void destroy();
}
