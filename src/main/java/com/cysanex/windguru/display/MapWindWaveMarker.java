/*
 * Draws a draggable marker made of two pie sectors centred in the view: an outer one for wind and
 * an inner one for waves. Each sector points at a direction measured clockwise from straight up
 * and spreads by an offset on both sides. Setters or setAlertData store the angles and the min/max
 * values, and the min/max values become radial gradient shaders. onDraw paints the sectors and
 * records where each handle landed, and onTouchEvent hit-tests those recorded positions on
 * ACTION_DOWN, turns pointer positions into angles while dragging, and reports the final wind or
 * wave pair to the OnChangeListener on ACTION_UP. The centre and the bounding rectangles are
 * computed lazily on the first draw with a non-zero size and again after reset(), so gradients
 * built before layout are rebuilt then.
 */
package com.cysanex.windguru.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.cysanex.windguru.R;
import com.cysanex.windguru.data.myforecast.MyForecastData;

/**
 * Touch input only works while areHandlesShown is true. Once setAlertData clears it, the marker is
 * display-only and each handle bitmap is drawn on its sector rim instead.
 */
public class MapWindWaveMarker extends View {

    /**
     * Receives the result of a whole drag once the finger is lifted. A drag on either wind handle
     * calls only the wind method, and a drag on either wave handle calls only the wave method,
     * each time with both the direction and the current offset.
     */
    public interface OnChangeListener {

        /**
         *
         * @param windAngleToNorthInDegrees Measured in degrees, positive clockwise from North (0.0 deg).
         * @param windAngleOffsetInDegrees Measured in degrees.
         */
        void onWindDirectionChange(int windAngleToNorthInDegrees, int windAngleOffsetInDegrees);
        /**
         *
         * @param waveAngleToNorthInDegrees Measured in degrees, positive clockwise from North (0.0 deg).
         * @param waveAngleOffsetInDegrees Measured in degrees.
         */
        void onWaveDirectionChange(int waveAngleToNorthInDegrees, int waveAngleOffsetInDegrees);
    }

    /**
     * Touch radius in dp around a handle. init converts it to pixels, truncates it to int and
     * squares it, so it can be compared with getDistance results without a square root.
     */
    public static final int DISTANCE_THRESHOLD_DP = 25;
    /**
     * Radius in dp of the small circle drawn at the end of each offset line. init converts it to
     * handleRadius in pixels.
     */
    public static final int HANDLE_RADIUS = 8;
    /**
     * Values stored in handleSelected. They are chosen on ACTION_DOWN and read on ACTION_MOVE and
     * ACTION_UP; the field starts at 0, so wind direction counts as selected until a touch picks
     * otherwise.
     */
    public static final int HANDLE_WIND_DIRECTION = 0;
    public static final int HANDLE_WIND_DIRECTION_OFFSET = 1;
    public static final int HANDLE_WAVE_DIRECTION = 2;
    public static final int HANDLE_WAVE_DIRECTION_OFFSET = 3;
    /**
     * Radius in dp of the wind sector; every other radius in init is derived from it.
     */
    public static final int WIND_RADIUS_DP = 100;

    /**
     * Set in init and cleared by setAlertData. When false, onDraw puts the bitmaps on the sector
     * rims without lines, and onTouchEvent refuses every event.
     */
    public boolean areHandlesShown;
    /**
     * Centre of the view in pixels, set only in the lazy layout step of onDraw. Before the first
     * sized draw it is still 0, which is why the gradients are rebuilt there.
     */
    public int centerX;
    public int centerY;
    /**
     * Squared pixel distance: 25dp at density 2 gives 50px and so 2500.
     */
    public int distanceThresholdSquare;
    public float handleRadius;
    public int handleSelected;
    public boolean isWaveEnabled;
    public boolean isWindEnabled;
    public OnChangeListener onChangeListener;
    /**
     * Half the width of the wave sector in degrees. The sector spans direction minus offset to
     * direction plus offset, so an offset of 180 fills the whole circle.
     */
    public int waveAngleOffsetInDegrees;
    /**
     * Wave direction in degrees clockwise from straight up. Drags always set it within 0 to 359.
     */
    public int waveAngleToNorthInDegrees;
    public Bitmap waveHandleBitmap;
    public float waveHandleRadius;
    /**
     * Pixel positions of the wave direction and offset handles as computed by the latest onDraw;
     * onTouchEvent hit-tests against these.
     */
    public int waveHandleX;
    public int waveHandleY;
    /**
     * Kept so that onDraw can rebuild the wave gradient once the real centre is known.
     */
    public double waveHeightMaxInMeters;
    public double waveHeightMinInMeters;
    public Paint waveLinePaint;
    public int waveOffsetHandleX;
    public int waveOffsetHandleY;
    public Paint wavePaint;
    public float waveRadius;
    public RectF waveRectF;
    /**
     * Half the width of the wind sector in degrees, used the same way as the wave offset.
     */
    public int windAngleOffsetInDegrees;
    public int windAngleToNorthInDegrees;
    public Bitmap windHandleBitmap;
    public float windHandleRadius;
    /**
     * Pixel positions of the wind handles from the latest onDraw, read by the hit test in
     * onTouchEvent.
     */
    public int windHandleX;
    public int windHandleY;
    public Paint windLinePaint;
    public int windOffsetHandleX;
    public int windOffsetHandleY;
    public Paint windPaint;
    public float windRadius;
    public RectF windRectF;
    /**
     * Kept so that onDraw can rebuild the wind gradient once the real centre is known.
     */
    public double windSpeedMaxInKnots;
    public double windSpeedMinInKnots;

    public MapWindWaveMarker(Context context) {
        super(context);

        init();
    }

    public MapWindWaveMarker(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MapWindWaveMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Returns the squared distance: (0,0) to (3,4) gives 25. This is why the touch threshold is
     * stored squared.
     */
    private double getDistance(float x1, float y1, float x2, float y2) {

        // Squared distance between the two points.
        return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
    }

    /**
     * Returns the angle in radians within the range (-PI, PI] between a vector starting at the
     * center of this view towards a vector end within this view and rightwards direction.
     */
    private int getAngleBetweenTwoPoints(float x, float y) {

        if (x == 0 && y == 0) {
            return 0;
        } else {
            return (int) Math.atan2(y, x);
        }
    }

    /**
     * Returns an angle measured in degrees, positive clockwise from North (0.0 deg) and in degrees,
     * between a vector starting at the center of this view towards a vector end within this view
     * and upwards direction.
     * In other words, the angle between y-axis pointing down and a vector.
     *
     */
    private int getAngleToNorthInDegrees(float x, float y) {

        // A pointer exactly at the centre has no direction and maps to 0, straight up.
        if (x == 0 && y == 0) {
            return 0;
        } else {

            // measured in degrees, positive anticlockwise (0.0 deg)
            int angleAntiClockwiseInDegrees = (int) Math.toDegrees(Math.atan2(y, x));

            // straight upwards to bottom left
            if (angleAntiClockwiseInDegrees >= -90 && angleAntiClockwiseInDegrees <= 180) {

                // measured in degrees, positive clockwise (0.0 deg)
                return angleAntiClockwiseInDegrees + 90;
            }

            // straight bottom right to upwards
            else {
                // Because screen y grows downwards, straight up (x=0, y=-10) gives atan2 -90 and
                // then 0; right gives 90, down 180 and left 270. Values below -90, the upper-left
                // quarter, would turn negative, so 360 is added: x=-10, y=-10 gives -135 and then
                // 315. After int truncation every result lies in 0 to 359.
                return angleAntiClockwiseInDegrees + 360 + 90;
            }
        }
    }

    /**
     * Turns the pointer position into a clockwise offset from waveAngleToNorthInDegrees. It
     * accepts only pointers on the half-circle running clockwise from the direction; any other
     * pointer returns Integer.MAX_VALUE, and callers keep the old offset. For direction 45, a
     * pointer at 100 gives 55 and a pointer at 300 is rejected.
     */
    private int getWaveOffsetAngleInDegrees(float x, float y) {

        // measured in degrees, positive clockwise from North (0.0 deg)
        int waveAngleOffsetInDegrees = getAngleToNorthInDegrees(x, y);

        // Check if the angle of one side is smaller than the other. If this is the case, then the
        // angle values don't overflow.
        if (waveAngleToNorthInDegrees < (waveAngleToNorthInDegrees + 180) % 360) {

            // The offset angle must be between these two values.
            if (waveAngleOffsetInDegrees < waveAngleToNorthInDegrees ||
                    waveAngleOffsetInDegrees > (waveAngleToNorthInDegrees + 180) % 360) {

                return Integer.MAX_VALUE;
            }
        } else {

            // The values overflow.
            if (waveAngleOffsetInDegrees > (waveAngleToNorthInDegrees + 180) % 360 &&
                    waveAngleOffsetInDegrees < waveAngleToNorthInDegrees){

                // From 180 upwards, the half-circle end wraps past North, so the accepted angles
                // form two ranges. For direction 270, pointers between 90 and 270 are rejected.
                return Integer.MAX_VALUE;
            }

            // Check if offset angle should be increased because of an overflow.
            if (waveAngleOffsetInDegrees < (waveAngleToNorthInDegrees + 180) % 360) {

                // Angles just past North lie after the direction, so 360 keeps the result
                // positive. With direction 270, a pointer at 10 becomes 370 and gives 100 rather
                // than -260.
                waveAngleOffsetInDegrees = waveAngleOffsetInDegrees + 360;
            }
        }

        // The difference becomes the half-width passed to drawArc, so an offset of 90 draws a
        // half-disc.
        return waveAngleOffsetInDegrees - waveAngleToNorthInDegrees;
    }

    /**
     * Same rule as getWaveOffsetAngleInDegrees, but measured from windAngleToNorthInDegrees.
     * Pointers on the counter-clockwise side of the wind direction return Integer.MAX_VALUE, and
     * the wind offset keeps its old value.
     */
    private int getWindOffsetAngleInDegrees(float x, float y) {

        // measured in degrees, positive clockwise from North (0.0 deg)
        int windAngleOffsetInDegrees = getAngleToNorthInDegrees(x, y);

        // Check if the angle of one side is smaller than the other. If this is the case, then the
        // angle values don't overflow.
        if (windAngleToNorthInDegrees < (windAngleToNorthInDegrees + 180) % 360) {

            // The offset angle must be between these two values.
            if (windAngleOffsetInDegrees < windAngleToNorthInDegrees ||
                    windAngleOffsetInDegrees > (windAngleToNorthInDegrees + 180) % 360) {

                return Integer.MAX_VALUE;
            }
        } else {

            // The values overflow.
            if (windAngleOffsetInDegrees > (windAngleToNorthInDegrees + 180) % 360 &&
                    windAngleOffsetInDegrees < windAngleToNorthInDegrees){

                return Integer.MAX_VALUE;
            }

            // Check if offset angle should be increased because of an overflow.
            if (windAngleOffsetInDegrees < (windAngleToNorthInDegrees + 180) % 360) {

                windAngleOffsetInDegrees = windAngleOffsetInDegrees + 360;
            }
        }

        return windAngleOffsetInDegrees - windAngleToNorthInDegrees;
    }

    /**
     * Builds the paints, pixel radii and handle bitmaps used by all three constructors. Shapes and
     * gradients that depend on the centre wait for onDraw, because the view size is not known yet.
     */
    private void init() {

        final Resources RESOURCES = getResources();

        // Set the radius in pixels.
        windRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                WIND_RADIUS_DP,
                RESOURCES.getDisplayMetrics());
        handleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                HANDLE_RADIUS,
                RESOURCES.getDisplayMetrics());

        // Every radius follows windRadius. At density 2, 100dp gives 200px, so the wind handle
        // sits at 300px, the wave sector is 160px (0.8 of wind) and the wave handle sits at 240px.
        // This keeps the wave drawing inside the wind one and its handle nearer the centre.
        windHandleRadius = windRadius * 1.5f;
        waveRadius = windRadius - windRadius * 0.4f / 2;
        waveHandleRadius = windRadius * 1.2f;

        // The fill paints get their colours only from the radial gradients set in setWindSpeed and
        // setWaveHeight.
        windPaint = new Paint();
        windPaint.setAntiAlias(true);
        windPaint.setStyle(Paint.Style.FILL);

        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);

        // The line paints also fill the small offset-handle circles.
        windLinePaint = new Paint();
        windLinePaint.setAntiAlias(true);
        windLinePaint.setColor(getResources().getColor(R.color.appPrimary));
        windLinePaint.setStrokeWidth(4);

        waveLinePaint = new Paint();
        waveLinePaint.setAntiAlias(true);
        waveLinePaint.setColor(getResources().getColor(android.R.color.white));
        waveLinePaint.setStrokeWidth(4);

        // The distance that has to be within the wind handle when touched is given in dp but here
        // we need it expressed in pixels.
        distanceThresholdSquare = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DISTANCE_THRESHOLD_DP,
                RESOURCES.getDisplayMetrics());
        // Squared after truncation, so at density 1.5 the 37.5px radius becomes 37 and the
        // threshold 1369.
        distanceThresholdSquare = distanceThresholdSquare * distanceThresholdSquare;

        // Decoded once, drawn centred on the handle points and recycled in finalize.
        windHandleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wind_handle);
        waveHandleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wave_handle);

        areHandlesShown = true;
    }

    @Override
    public void destroyDrawingCache() {

        super.destroyDrawingCache();
    }

    /**
     * Frees the pixel memory of both handle bitmaps when the view is finalized; nothing may draw
     * them after this.
     */
    @Override
    public void finalize() throws Throwable {

        super.finalize();

        waveHandleBitmap.recycle();
        windHandleBitmap.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // Nothing is drawn while the width or height is 0, which also keeps the centre from being
        // fixed at 0,0.
        if (viewWidth > 0 && viewHeight > 0) {

            // Runs on the first sized draw, or on the first draw after reset(). It fixes the
            // centre and both bounding squares, then rebuilds the gradients of the enabled layers,
            // because shaders built earlier used the previous centre, which is 0,0 before any
            // sized draw.
            if (windRectF == null) {

                centerX = getWidth()/2;
                centerY = getHeight()/2;

                windRectF = new RectF(centerX - windRadius, centerY - windRadius,
                        centerX + windRadius, centerY + windRadius);
                waveRectF = new RectF(centerX - waveRadius, centerY - waveRadius,
                        centerX + waveRadius, centerY + waveRadius);

                if (isWindEnabled) {
                    setWindSpeed(windSpeedMinInKnots, windSpeedMaxInKnots);
                }

                if (isWaveEnabled) {
                    setWaveHeight(waveHeightMinInMeters, waveHeightMaxInMeters);
                }
            }

            if (isWindEnabled) {

                // Canvas angles start at 3 o'clock and turn clockwise, so subtracting 90 converts
                // from North. Direction 0 with offset 30 starts at -120 and sweeps 60, a wedge
                // centred straight up; useCenter true makes it a pie slice.
                canvas.drawArc(windRectF,
                        windAngleToNorthInDegrees - windAngleOffsetInDegrees - 90,
                        windAngleOffsetInDegrees * 2,
                        true,
                        windPaint);

                // With handles shown, the direction bitmap sits beyond the sector at
                // windHandleRadius, joined to the centre by a line. A small circle marks the
                // offset handle at direction plus offset on the rim, the sector's clockwise edge.
                if (areHandlesShown) {

                    // Draw wind angle line.
                    double x = windHandleRadius * Math.cos(Math.toRadians(windAngleToNorthInDegrees - 90));
                    double y = windHandleRadius * Math.sin(Math.toRadians(windAngleToNorthInDegrees - 90));
                    windHandleX = (int) (centerX + x);
                    windHandleY = (int) (centerY + y);
                    canvas.drawLine(centerX, centerY, windHandleX, windHandleY, windLinePaint);
                    canvas.drawBitmap(windHandleBitmap,
                            windHandleX - (windHandleBitmap.getWidth()/2),
                            windHandleY - (windHandleBitmap.getHeight()/2),
                            null);

                    // Draw wind angle offset line.
                    x = windRadius * Math.cos(Math.toRadians(windAngleToNorthInDegrees + windAngleOffsetInDegrees - 90));
                    y = windRadius * Math.sin(Math.toRadians(windAngleToNorthInDegrees + windAngleOffsetInDegrees - 90));
                    windOffsetHandleX = (int) (centerX + x);
                    windOffsetHandleY = (int) (centerY + y);
                    canvas.drawLine(centerX, centerY, windOffsetHandleX, windOffsetHandleY, windLinePaint);
                    canvas.drawCircle(windOffsetHandleX, windOffsetHandleY, handleRadius, windLinePaint);
                } else {

                    // Draw wind angle line.
                    double x = windRadius * Math.cos(Math.toRadians(windAngleToNorthInDegrees - 90));
                    double y = windRadius * Math.sin(Math.toRadians(windAngleToNorthInDegrees - 90));
                    windHandleX = (int) (centerX + x);
                    windHandleY = (int) (centerY + y);
                    canvas.drawBitmap(windHandleBitmap,
                            windHandleX - (windHandleBitmap.getWidth()/2),
                            windHandleY - (windHandleBitmap.getHeight()/2),
                            null);
                }
            }

            // The wave layer is drawn after the wind layer, so its smaller sector and its handles
            // lie on top.
            if (isWaveEnabled) {

                canvas.drawArc(waveRectF,
                        waveAngleToNorthInDegrees - waveAngleOffsetInDegrees - 90,
                        waveAngleOffsetInDegrees * 2,
                        true,
                        wavePaint);

                if (areHandlesShown) {

                    // Draw wave angle line.
                    double x = waveHandleRadius * Math.cos(Math.toRadians(waveAngleToNorthInDegrees - 90));
                    double y = waveHandleRadius * Math.sin(Math.toRadians(waveAngleToNorthInDegrees - 90));
                    waveHandleX = (int) (centerX + x);
                    waveHandleY = (int) (centerY + y);
                    canvas.drawLine(centerX, centerY, waveHandleX, waveHandleY, waveLinePaint);
                    canvas.drawBitmap(waveHandleBitmap,
                            waveHandleX - (waveHandleBitmap.getWidth()/2),
                            waveHandleY - (waveHandleBitmap.getHeight()/2),
                            null);

                    // Draw wave angle offset line.
                    x = waveRadius * Math.cos(Math.toRadians(waveAngleToNorthInDegrees + waveAngleOffsetInDegrees - 90));
                    y = waveRadius * Math.sin(Math.toRadians(waveAngleToNorthInDegrees + waveAngleOffsetInDegrees - 90));
                    waveOffsetHandleX = (int) (centerX + x);
                    waveOffsetHandleY = (int) (centerY + y);
                    canvas.drawLine(centerX, centerY, waveOffsetHandleX, waveOffsetHandleY, waveLinePaint);
                    canvas.drawCircle(waveOffsetHandleX, waveOffsetHandleY, handleRadius, waveLinePaint);
                } else {

                    // Draw wave angle line.
                    double x = waveRadius * Math.cos(Math.toRadians(waveAngleToNorthInDegrees - 90));
                    double y = waveRadius * Math.sin(Math.toRadians(waveAngleToNorthInDegrees - 90));
                    waveHandleX = (int) (centerX + x);
                    waveHandleY = (int) (centerY + y);
                    canvas.drawBitmap(waveHandleBitmap,
                            waveHandleX - (waveHandleBitmap.getWidth()/2),
                            waveHandleY - (waveHandleBitmap.getHeight()/2),
                            null);
                }
            }
        }
    }

    /**
     * Returning false hands the event on; only the handles are touchable, and only while they are
     * shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // If the handles aren't being shown then don't accept any touch input.
        if (!areHandlesShown) {
            return false;
        }

        // Holds the smallest squared distance seen so far. It stays at Double.MAX_VALUE while wind
        // is disabled, so any wave handle can win.
        double distanceToWindHandle = Double.MAX_VALUE;

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:

                // Find closest handle.
                if (isWindEnabled) {

                    double distanceHandleWindAngle = getDistance(event.getX(), event.getY(),
                            windHandleX, windHandleY);
                    double distanceHandleWindAngleOffset2 = getDistance(event.getX(), event.getY(),
                            windOffsetHandleX, windOffsetHandleY);

                    // On a tie between the two wind handles the offset handle is chosen, while a
                    // wave handle must be strictly closer to take over.
                    if (distanceHandleWindAngle < distanceHandleWindAngleOffset2) {
                        distanceToWindHandle = distanceHandleWindAngle;
                        handleSelected = HANDLE_WIND_DIRECTION;
                    } else {
                        distanceToWindHandle = distanceHandleWindAngleOffset2;
                        handleSelected = HANDLE_WIND_DIRECTION_OFFSET;
                    }
                }

                if (isWaveEnabled) {

                    double distanceHandleWaveAngle = getDistance(event.getX(), event.getY(),
                            waveHandleX, waveHandleY);

                    if (distanceHandleWaveAngle < distanceToWindHandle) {
                        distanceToWindHandle = distanceHandleWaveAngle;
                        handleSelected = HANDLE_WAVE_DIRECTION;
                    }

                    double distanceHandleWaveAngleOffset2 = getDistance(event.getX(), event.getY(),
                            waveOffsetHandleX, waveOffsetHandleY);

                    if (distanceHandleWaveAngleOffset2 < distanceToWindHandle) {
                        distanceToWindHandle = distanceHandleWaveAngleOffset2;
                        handleSelected = HANDLE_WAVE_DIRECTION_OFFSET;
                    }
                }

                // Not consuming ACTION_DOWN means Android sends no further events of this gesture,
                // so touches far from every handle never drag. With neither layer enabled, the
                // distance stays at Double.MAX_VALUE and the touch is always refused.
                // handleSelected may already have changed, but the next accepted ACTION_DOWN
                // always sets it again before it is read.
                if (distanceToWindHandle > distanceThresholdSquare) {
                    return false;
                }

                break;

            case MotionEvent.ACTION_MOVE:

                // Pointer coordinates are shifted to be relative to the centre before conversion.
                // A rejected offset leaves the sector as it was, so dragging into the forbidden
                // half freezes that edge.
                switch (handleSelected) {

                    case HANDLE_WIND_DIRECTION:

                        // Convert the screen coordinates to coordinates relative to center of view.
                        windAngleToNorthInDegrees = getAngleToNorthInDegrees(event.getX() - centerX, event.getY() - centerY);
                        break;

                    case HANDLE_WIND_DIRECTION_OFFSET:

                        int result = getWindOffsetAngleInDegrees(event.getX() - centerX, event.getY() - centerY);

                        if (result != Integer.MAX_VALUE) {
                            windAngleOffsetInDegrees = result;
                        }
                        break;

                    case HANDLE_WAVE_DIRECTION:

                        // Convert the screen coordinates to coordinates relative to center of view.
                        waveAngleToNorthInDegrees = getAngleToNorthInDegrees(event.getX() - centerX, event.getY() - centerY);
                        break;

                    case HANDLE_WAVE_DIRECTION_OFFSET:

                        int result2 = getWaveOffsetAngleInDegrees(event.getX() - centerX, event.getY() - centerY);

                        if (result2 != Integer.MAX_VALUE) {
                            waveAngleOffsetInDegrees = result2;
                        }
                        break;
                }
                // Redraws so the sector follows the finger; the listener is not told until the
                // finger is lifted.
                invalidate();
                break;

            case MotionEvent.ACTION_UP:

                // The lift position is applied once more, so the final values match where the
                // finger left the screen.
                switch (handleSelected) {

                    case HANDLE_WIND_DIRECTION:

                        // Convert the screen coordinates to coordinates relative to center of view.
                        windAngleToNorthInDegrees = getAngleToNorthInDegrees(event.getX() - centerX, event.getY() - centerY);
                        break;

                    case HANDLE_WIND_DIRECTION_OFFSET:

                        int result = getWindOffsetAngleInDegrees(event.getX() - centerX, event.getY() - centerY);

                        if (result != Integer.MAX_VALUE) {
                            windAngleOffsetInDegrees = result;
                        }
                        break;

                    case HANDLE_WAVE_DIRECTION:

                        // Convert the screen coordinates to coordinates relative to center of view.
                        waveAngleToNorthInDegrees = getAngleToNorthInDegrees(event.getX() - centerX, event.getY() - centerY);
                        break;

                    case HANDLE_WAVE_DIRECTION_OFFSET:

                        int result2 = getWaveOffsetAngleInDegrees(event.getX() - centerX, event.getY() - centerY);

                        if (result2 != Integer.MAX_VALUE) {
                            waveAngleOffsetInDegrees = result2;
                        }
                        break;
                }
                invalidate();

                // The listener is optional and gets exactly one call per accepted gesture, chosen
                // by the selected handle.
                if (onChangeListener != null) {

                    switch (handleSelected) {

                        case HANDLE_WIND_DIRECTION:
                        case HANDLE_WIND_DIRECTION_OFFSET:
                            onChangeListener.onWindDirectionChange(windAngleToNorthInDegrees, windAngleOffsetInDegrees);
                            break;

                        case HANDLE_WAVE_DIRECTION:
                        case HANDLE_WAVE_DIRECTION_OFFSET:
                            onChangeListener.onWaveDirectionChange(waveAngleToNorthInDegrees, waveAngleOffsetInDegrees);
                            break;
                    }
                }
                break;
        }
        // ACTION_CANCEL and other actions reach this point consumed, without changing any angle or
        // calling the listener.
        return true;
    }

    /**
     * Clears windRectF, which acts as the flag for the lazy layout step, so the next draw
     * recomputes the centre, rectangles and gradients, for example after the view changes size.
     */
    public void reset() {

        windRectF = null;
        invalidate();
    }

    /**
     * Shows the given data read-only. Handles are hidden first, which also disables touch; then
     * each layer's flag, angles and gradient are copied. If the view has not been drawn at a real
     * size yet, the gradients use centre 0,0 and are fixed on the first sized draw, but only for
     * the layers enabled here.
     */
    public void setAlertData(MyForecastData alertData) {

        areHandlesShown = false;

        // Wave.
        setIsWaveEnabled(alertData.isWaveEnabled);
        setWaveAngle(alertData.waveDirection, alertData.waveDirectionOffset);
        setWaveHeight(alertData.waveHeightMin, alertData.waveHeightMax);

        // Wind.
        setIsWindEnabled(alertData.isWindEnabled);
        setWindAngle(alertData.windDirection, alertData.windDirectionOffset);
        setWindSpeed(alertData.windSpeedMin, alertData.windSpeedMax);

        invalidate();
    }

    public void setIsWaveEnabled(boolean isWaveEnabled) {

        this.isWaveEnabled = isWaveEnabled;
        invalidate();
    }

    public void setIsWindEnabled(boolean isWindEnabled) {

        this.isWindEnabled = isWindEnabled;
        invalidate();
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {

        this.onChangeListener = onChangeListener;
    }

    /**
     * No range check is made. The values go straight into drawArc and the handle trigonometry,
     * unlike drags, which keep the direction in 0 to 359.
     */
    public void setWaveAngle(int waveAngleInDegrees, int waveAngleOffsetInDegrees) {

        this.waveAngleToNorthInDegrees = waveAngleInDegrees;
        this.waveAngleOffsetInDegrees = waveAngleOffsetInDegrees;
        invalidate();
    }

    /**
     * The gradient runs from the min-height colour at the centre to the max-height colour at
     * waveRadius, and CLAMP holds the max colour beyond that. It uses centerX and centerY as they
     * are at call time, so calls made before layout are redone by onDraw.
     */
    public void setWaveHeight(double waveHeightMinInMeters, double waveHeightMaxInMeters) {

        this.waveHeightMinInMeters = waveHeightMinInMeters;
        this.waveHeightMaxInMeters = waveHeightMaxInMeters;

        wavePaint.setShader(new RadialGradient(centerX,
                centerY,
                waveRadius,
                DisplayCommon.renderWaveHeightColor(120, waveHeightMinInMeters),
                DisplayCommon.renderWaveHeightColor(120, waveHeightMaxInMeters),
                Shader.TileMode.CLAMP));
        invalidate();
    }

    public void setWindAngle(int windAngleInDegrees, int windAngleOffsetInDegrees) {

        this.windAngleToNorthInDegrees = windAngleInDegrees;
        this.windAngleOffsetInDegrees = windAngleOffsetInDegrees;
        invalidate();
    }

    /**
     * Works like setWaveHeight, but for wind speed, with the gradient spread over windRadius.
     */
    public void setWindSpeed(double windSpeedMinInKnots, double windSpeedMaxInKnots) {

        this.windSpeedMinInKnots = windSpeedMinInKnots;
        this.windSpeedMaxInKnots = windSpeedMaxInKnots;

        windPaint.setShader(new RadialGradient(centerX,
                centerY,
                windRadius,
                DisplayCommon.renderWindSpeedColor(120, windSpeedMinInKnots),
                DisplayCommon.renderWindSpeedColor(120, windSpeedMaxInKnots),
                Shader.TileMode.CLAMP));
        invalidate();
    }

}
