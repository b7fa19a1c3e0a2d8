/*
 * Draws a bitmap scaled and panned according to a ZoomState, and wires touch input so gestures can
 * change that state. The constructor builds a ZoomController that shares this view's
 * AspectQuotient and hands it to a TouchZoomListener, which is installed as the touch listener.
 * The view then observes the controller's ZoomState, so each state change calls invalidate, and
 * onDraw works out again which part of the bitmap to show. Layout refreshes the AspectQuotient
 * from the view and bitmap sizes.
 */
package com.cysanex.common.view.touchzoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cysanex.common.thread.TaskConsumer;

import java.util.Observable;
import java.util.Observer;

public class ImageZoomView extends View implements Observer {

	public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public final Rect srcRect = new Rect();

	public final Rect dstRect = new Rect();

	public final AspectQuotient aspectQuotient = new AspectQuotient();

	public Bitmap image;

	public ZoomState zoomState;

	public TouchZoomListener touchHandler;

	public ZoomController zoomController;

	public ImageZoomView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	/**
	 * Order matters here. The controller needs the aspect quotient before any touches arrive, and
	 * setZoomState must observe the controller's own state object, or gestures would not trigger
	 * redraws.
	 */
	public final void initialize(final Context context) {
		zoomController = new ZoomController();
		zoomController.setAspectQuotient(getAspectQuotient());
		touchHandler = new TouchZoomListener(context);
		touchHandler.setZoomController(zoomController);
		setZoomState(zoomController.getZoomState());
		setOnTouchListener(touchHandler);
	}

	public AspectQuotient getAspectQuotient() {
		return aspectQuotient;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		if (image == null || zoomState == null) {
			return;
		}

		final float aspectQuotient = this.aspectQuotient.getQuotient();
		final int viewWidth = getWidth();
		final int viewHeight = getHeight();
		final int bitmapWidth = image.getWidth();
		final int bitmapHeight = image.getHeight();
		final float panX = zoomState.getPanX();
		final float panY = zoomState.getPanY();
		// Converts the state's zoom into screen pixels per bitmap pixel. For example, a view 400
		// wide, a bitmap 800 wide and getZoomX returning 2 give zoomX = 2*400/800 = 1.
		final float zoomX = zoomState.getZoomX(aspectQuotient) * viewWidth / bitmapWidth;
		final float zoomY = zoomState.getZoomY(aspectQuotient) * viewHeight / bitmapHeight;

		// Setup source and destination rectangles
		srcRect.left = (int) (panX * bitmapWidth - viewWidth / (zoomX * 2));
		srcRect.top = (int) (panY * bitmapHeight - viewHeight / (zoomY * 2));
		srcRect.right = (int) (srcRect.left + viewWidth / zoomX);
		srcRect.bottom = (int) (srcRect.top + viewHeight / zoomY);
		dstRect.left = 0;
		dstRect.top = 0;
		dstRect.right = viewWidth;
		dstRect.bottom = viewHeight;

		// Adjust source rectangle so that it fits within the source image.
		if (srcRect.left < 0) {
			dstRect.left += -srcRect.left * zoomX;
			srcRect.left = 0;
		}
		if (srcRect.right > bitmapWidth) {
			dstRect.right -= (srcRect.right - bitmapWidth) * zoomX;
			srcRect.right = bitmapWidth;
		}
		if (srcRect.top < 0) {
			dstRect.top += -srcRect.top * zoomY;
			srcRect.top = 0;
		}
		if (srcRect.bottom > bitmapHeight) {
			dstRect.bottom -= (srcRect.bottom - bitmapHeight) * zoomY;
			srcRect.bottom = bitmapHeight;
		}

		canvas.drawBitmap(image, srcRect, dstRect, paint);
	}

	@Override
	public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Skipped until a bitmap is set, because the quotient depends on the bitmap's size.
		if (image != null) {
			aspectQuotient.updateAspectQuotient(right - left, bottom - top, image.getWidth(), image.getHeight());
			aspectQuotient.notifyObservers();
		}
	}

	public void setOnZoom(final TaskConsumer<Float> callback) {
		touchHandler.setOnZoomCallback(callback);
	}

	/**
	 * Detaches from the old state first so it no longer triggers redraws. The new state must not
	 * be null, because addObserver is called on it.
	 */
	public void setZoomState(final ZoomState zoomState) {
		if (this.zoomState != null) {
			this.zoomState.deleteObserver(this);
		}
		this.zoomState = zoomState;
		this.zoomState.addObserver(this);
		invalidate();
	}

	/**
	 * Any change in an observed object just schedules a redraw, and onDraw reads the latest state.
	 */
	@Override
	public void update(final Observable observable, final Object data) {
		invalidate();
	}

}
