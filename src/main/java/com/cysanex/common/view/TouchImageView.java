/*
 * An ImageView that fits its image into the view and lets the user zoom it with two fingers (from
 * 1x up to MAX_ZOOM) and drag the zoomed image with one; the image never leaves the view's edges.
 * setZoom sets the zoom about the view's centre; setZoom(1f) shows the whole image again.
 */
package com.cysanex.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private Matrix zoomMatrix;
	private final PointF lastTouch = new PointF();
	private ScaleGestureDetector scaleDetector;
	private float zoom = 1f;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		zoomMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
				float factor = newZoom / zoom;
				zoom = newZoom;
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		setZoom(1f);
	}

	public void setZoom(float scale) {
		zoom = Math.max(1f, Math.min(MAX_ZOOM, scale));
		if (zoomMatrix == null)
			return;
		zoomMatrix.reset();
		Drawable drawable = getDrawable();
		if (drawable != null && getWidth() > 0 && getHeight() > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			float fit = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
					(float) getHeight() / drawable.getIntrinsicHeight());
			zoomMatrix.setScale(fit * zoom, fit * zoom);
			zoomMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit * zoom) / 2f,
					(getHeight() - drawable.getIntrinsicHeight() * fit * zoom) / 2f);
		}
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Called by the ImageView constructor too, before init has run.
		setZoom(zoom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setZoom(zoom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastTouch.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				zoomMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
				applyMatrix();
			}
			lastTouch.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Go on dragging from the finger that stays down.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			lastTouch.set(event.getX(index), event.getY(index));
			break;
		}
		return true;
	}

	/*
	 * Centres the image along an axis where it is smaller than the view, and keeps its edges on
	 * or beyond the view's edges where it is bigger, then shows the matrix.
	 */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			zoomMatrix.mapRect(bounds);
			zoomMatrix.postTranslate(offset(bounds.left, bounds.right, getWidth()),
					offset(bounds.top, bounds.bottom, getHeight()));
		}
		setImageMatrix(zoomMatrix);
	}

	private static float offset(float start, float end, int size) {
		if (end - start <= size)
			return (size - (end - start)) / 2f - start;
		if (start > 0)
			return -start;
		if (end < size)
			return size - end;
		return 0;
	}
}
