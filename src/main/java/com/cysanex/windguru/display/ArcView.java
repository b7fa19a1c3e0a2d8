/*
 * Draws a pie-slice wedge filled with a radial gradient and outlined by a stroke, from startAngle
 * through sweepAngle degrees. init reads the radius, angles and colors from XML. A radius of 0
 * means onMeasure works one out from the measured size. The gradient shader is centred at (radius,
 * radius) and is rebuilt whenever the radius or colors change. onMeasure must run before onDraw,
 * because arcRectF is only built there.
 */
package com.cysanex.windguru.display;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cysanex.windguru.R;

public class ArcView extends View {
    public float radius;
    public RectF arcRectF;
    public int gradientInnerColor;
    public int gradientOuterColor;
    public int startAngle;
    public int sweepAngle;
    public Paint arcStrokePaint;
    public Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.FILL);
        arcStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcStrokePaint.setStyle(Paint.Style.STROKE);
        arcStrokePaint.setStrokeWidth(2.0f);
        init(attrs);
    }

    /**
     * AT_MOST reports the diameter instead of the offered size, so radius 30 gives 60. EXACTLY
     * keeps the given size, and UNSPECIFIED yields 0.
     */
    private int measureHeight(int heightMeasureSpec) {
        int measureMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int measureHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        int heightTmp;
        switch (measureMode) {
            case MeasureSpec.AT_MOST:
                heightTmp = (int) (radius * 2);
                break;
            case MeasureSpec.EXACTLY:
                heightTmp = measureHeight;
                break;
            default:
                heightTmp = 0;
                break;
        }

        return heightTmp;
    }

    /**
     * Width takes the offered size under both AT_MOST and EXACTLY, and UNSPECIFIED yields 0.
     */
    private int measureWidth(int widthMeasureSpec) {
        int measureMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int measureWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        int widthTmp;
        switch (measureMode) {
            case MeasureSpec.AT_MOST:
                widthTmp = measureWidth;
                break;
            case MeasureSpec.EXACTLY:
                widthTmp = measureWidth;
                break;
            default:
                widthTmp = 0;
                break;
        }

        return widthTmp;
    }

    /**
     * Initialize parameters from XML.
     *
     * @param attrs
     */
    public void init(AttributeSet attrs) {
        Resources res = getResources();

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ArcView);

        // The default of 0 marks the radius as not yet known, which sends onMeasure down its
        // branch that derives the radius.
        radius = typedArray.getDimension(R.styleable.ArcView_radius, 0.0f);
        startAngle = typedArray.getInt(R.styleable.ArcView_start_angle, 0);
        sweepAngle = typedArray.getInt(R.styleable.ArcView_sweep_angle, 360);
        arcStrokePaint.setColor(typedArray.getColor(R.styleable.ArcView_stroke_color, res.getColor(android.R.color.black)));
        arcStrokePaint.setStrokeWidth(typedArray.getDimension(R.styleable.ArcView_stroke_width, 2.0f));
        gradientInnerColor = typedArray.getColor(R.styleable.ArcView_gradient_inner_color, res.getColor(android.R.color.white));
        gradientOuterColor = typedArray.getColor(R.styleable.ArcView_gradient_outer_color, res.getColor(android.R.color.white));

        // RadialGradient rejects a radius that is not positive, so with no XML radius the shader
        // is created later in onMeasure.
        if (radius > 0.0f) {
            arcPaint.setShader(new RadialGradient(radius, radius, radius, gradientInnerColor, gradientOuterColor, Shader.TileMode.CLAMP));
        }

        // The TypedArray must be recycled after use so the framework can reuse it.
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Shifting by one pixel, together with the diameter shortened by 2 in onMeasure, leaves a
        // one-pixel margin. For radius 50 the arc spans 1..99 inside 100 pixels, so the stroke is
        // not clipped at the edge.
        canvas.translate(1.0f, 1.0f);
        // useCenter true closes the arc through the centre into a wedge. The fill is drawn first
        // so the outline lands on top of it.
        canvas.drawArc(arcRectF, startAngle, sweepAngle, true, arcPaint);
        canvas.drawArc(arcRectF, startAngle, sweepAngle, true, arcStrokePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);

        // The radius is derived only once, since after this it is non-zero. For EXACTLY 200x150:
        // 200/2 gives 100, then the half-height 75 is smaller, so the radius becomes 75.
        if (radius == 0.0f) {
            radius = width / 2;

            float h = measureHeight(heightMeasureSpec) / 2;
            if (h < radius) {
                radius = h;
            }

            if (radius > 0.0f) {
                arcPaint.setShader(new RadialGradient(radius, radius, radius, gradientInnerColor, gradientOuterColor, Shader.TileMode.CLAMP));
            }
        }

        // The cast applies before the doubling, so a radius of 37.6 becomes 37, giving a diameter
        // of 72.
        int diameter = ((int) radius * 2) - 2;
        arcRectF = new RectF(0.0f, 0.0f, diameter, diameter);

        setMeasuredDimension(width, measureHeight(heightMeasureSpec));
    }

    /**
     * Sets start and sweep angles.
     *
     * @param startAngle
     * @param sweepAngle
     */
    public void setAngles(int startAngle, int sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        // Triggers onDraw with the new angles.
        invalidate();
    }

    /**
     * Sets gradient colors.
     *
     * @param innerColor
     * @param outerColor
     */
    public void setGradientColors(int innerColor, int outerColor) {
        gradientInnerColor = innerColor;
        gradientOuterColor = outerColor;

        // When the radius is still 0, the shader is left for onMeasure to build with these stored
        // colors.
        if (radius > 0.0f) {
            arcPaint.setShader(new RadialGradient(radius, radius, radius, gradientInnerColor, gradientOuterColor, Shader.TileMode.CLAMP));
        }
        invalidate();
    }

    /**
     * Sets arc stroke color.
     *
     * @param color
     */
    public void setStrokeColor(int color) {
        arcStrokePaint.setColor(color);
        invalidate();
    }
}
