/*
 * Starts EvriRiaSettings initialization on a new background thread when it is not already done, so
 * init returns immediately.
 */
package com.evriria.sdk;

import android.app.Activity;

public class EvriRiaSdk {
    public static void init(final Activity activity, final String siteId) {
        if (!EvriRiaSettings.isInitDone()) {
            new Thread(new Runnable() {
                @Override
				public void run() {
                    EvriRiaSettings.init(activity, siteId, null);
                }
            }).start();
        }
    }
}
