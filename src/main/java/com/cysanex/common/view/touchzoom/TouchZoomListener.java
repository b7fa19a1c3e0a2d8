/*
 * Touch handling for a zoomable view: two fingers zoom about their focus point, one finger pans.
 * The changes go to the ZoomController; the optional callback gets the new zoom after each step.
 */
package com.cysanex.common.view.touchzoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.cysanex.common.thread.TaskConsumer;

public class TouchZoomListener implements View.OnTouchListener {

	private final ScaleGestureDetector scaleDetector;
	private ZoomController zoomController;
	private TaskConsumer<Float> onZoomCallback;
	private View view;
	private float lastX;
	private float lastY;

	public TouchZoomListener(Context context) {
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if (zoomController == null || view.getWidth() == 0 || view.getHeight() == 0)
					return false;
				zoomController.zoom(detector.getScaleFactor(), detector.getFocusX() / view.getWidth(),
						detector.getFocusY() / view.getHeight());
				if (onZoomCallback != null)
					onZoomCallback.process(zoomController.getZoomState().getZoom());
				return true;
			}
		});
	}

	public void setZoomController(ZoomController zoomController) {
		this.zoomController = zoomController;
	}

	public void setOnZoomCallback(TaskConsumer<Float> onZoomCallback) {
		this.onZoomCallback = onZoomCallback;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view = v;
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (zoomController != null && !scaleDetector.isInProgress() && event.getPointerCount() == 1
					&& v.getWidth() > 0 && v.getHeight() > 0) {
				// Dragging right shows more of the content's left side.
				zoomController.pan((lastX - event.getX()) / v.getWidth(), (lastY - event.getY()) / v.getHeight());
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Go on panning from the finger that stays down.
			final int index = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(index);
			lastY = event.getY(index);
			break;
		}
		return true;
	}
}
