/*
 * Stand-in for the static entry point of the com.bribetra.sdk ad SDK (kept under the name the
 * code uses), whose core is not in the tree and is not rebuilt. Its banner section a_3 has the one
 * call the app makes: a(BannerView) = load a banner into the view, which here shows the view's
 * placeholder and loads nothing.
 */
package com.bribetra.sdk;

public final class a_2 {

    private a_2() {
    }

    public static final class a_3 {

        private a_3() {
        }

        public static void a(BannerView bannerView) {
            bannerView.showPlaceholder();
        }
    }
}
