/*
 * Paints the gradient only across the left part of the bounds. The paint is set up once in the
 * constructor, and its shader is built anew on each draw from the current bounds. Alpha and colour
 * filter changes go to that same paint and ask for a redraw.
 */
package com.cysanex.windguru.display;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Gradient drawable that fills only a part of its bounds: the gradient runs from the start
 * color to the end color along the orientation and covers the scale (0..1) fraction of the
 * bounds. Used by DisplayCommon.getScalableGradient.
 */
public class ScalableGradientDrawable extends Drawable {

    public enum Orientation {
        LEFT_RIGHT
    }

    public final Orientation orientation;
    public final int startColor;
    public final int endColor;
    public final float scale;

    public final Paint paint;

    public ScalableGradientDrawable(Orientation orientation, int startColor, int endColor, float scale) {
        this.orientation = orientation;
        this.startColor = startColor;
        this.endColor = endColor;
        // Out-of-range scales are clamped, for example 1.5 becomes 1 and -0.2 becomes 0.
        this.scale = Math.max(0.0f, Math.min(1.0f, scale));

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // For example, left 10, width 200 and scale 0.25 give right = 10 + 50 = 60.
        float right = bounds.left + bounds.width() * scale;
        // A zero scale or empty bounds draws nothing and builds no zero-length gradient.
        if (right <= bounds.left) {
            return;
        }

        // The gradient ends where the fill ends, so the end color sits at right, not at the edge
        // of the bounds.
        paint.setShader(new LinearGradient(bounds.left, 0, right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(bounds.left, bounds.top, right, bounds.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The area beyond right stays unpainted, and the colors and alpha may be partly
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
