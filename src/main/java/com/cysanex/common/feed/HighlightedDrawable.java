/*
 * A Drawable that forwards alpha, colour filter and opacity to the public drawable field and draws
 * it over a green rectangle; with no wrapped drawable, nothing is drawn and opacity is 0.
 */
package com.cysanex.common.feed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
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
            Paint paint = new Paint();
            paint.setColor(Color.GREEN);
            // The rectangle uses the wrapped drawable's bounds, not this wrapper's, so bounds must
            // be set on the inner drawable for the highlight to line up.
            canvas.drawRect(drawable.getBounds(), paint);
            drawable.draw(canvas);
        }
    }
}
