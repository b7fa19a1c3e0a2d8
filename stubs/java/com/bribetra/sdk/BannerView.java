/*
 * Stand-in for the banner view of the com.bribetra.sdk ad SDK, whose core is not in the tree and
 * is not rebuilt. It can be declared in layout XML; loading (a_2.a_3.a) only puts a plain grey
 * placeholder in it and fetches nothing from anywhere, and b() (destroy) empties it again.
 */
package com.bribetra.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerView extends FrameLayout {

    private static final int PLACEHOLDER_HEIGHT_DP = 50;

    private TextView placeholder;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Load: shows the placeholder where a banner would be; a second load keeps the one shown.
     */
    void showPlaceholder() {
        if (placeholder != null) {
            return;
        }
        placeholder = new TextView(getContext());
        placeholder.setText("Ad placeholder");
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        int height = Math.round(PLACEHOLDER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Destroy: removes the placeholder.
     */
    public void b() {
        removeAllViews();
        placeholder = null;
    }
}
