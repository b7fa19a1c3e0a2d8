/*
 * A Drawable that forwards alpha, colour filter and opacity to the public drawable field and draws
 * it; with no wrapped drawable, nothing is drawn and opacity is 0.
 */
package com.cysanex.common.feed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public class HighlightedDrawable extends Drawable {

    public Drawable drawable;

    @Override
    public void setAlpha(int alpha) {
        if (this.drawable != null)
            this.drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (this.drawable != null)
            this.drawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        if (this.drawable != null)
            return this.drawable.getOpacity();
        else
            return 0;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }
}
