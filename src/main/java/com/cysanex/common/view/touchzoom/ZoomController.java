/*
 * Changes a ZoomState: zoom keeps the content point under the given view point in place, pan moves
 * the content, and both keep the content's edges from coming inside the view (a content smaller
 * than the view stays centred). Points and distances are fractions of the view's width and height.
 */
package com.cysanex.common.view.touchzoom;

public class ZoomController {

	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 8f;

	private final ZoomState zoomState = new ZoomState();
	private AspectQuotient aspectQuotient;

	public ZoomState getZoomState() {
		return zoomState;
	}

	public void setAspectQuotient(AspectQuotient aspectQuotient) {
		this.aspectQuotient = aspectQuotient;
	}

	public void zoom(float factor, float x, float y) {
		final float quotient = aspectQuotient.getQuotient();
		final float prevZoomX = zoomState.getZoomX(quotient);
		final float prevZoomY = zoomState.getZoomY(quotient);
		zoomState.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomState.getZoom() * factor)));
		final float newZoomX = zoomState.getZoomX(quotient);
		final float newZoomY = zoomState.getZoomY(quotient);
		zoomState.setPanX(zoomState.getPanX() + (x - 0.5f) * (1f / prevZoomX - 1f / newZoomX));
		zoomState.setPanY(zoomState.getPanY() + (y - 0.5f) * (1f / prevZoomY - 1f / newZoomY));
		limitPan();
		zoomState.notifyObservers();
	}

	public void pan(float dx, float dy) {
		final float quotient = aspectQuotient.getQuotient();
		zoomState.setPanX(zoomState.getPanX() + dx / zoomState.getZoomX(quotient));
		zoomState.setPanY(zoomState.getPanY() + dy / zoomState.getZoomY(quotient));
		limitPan();
		zoomState.notifyObservers();
	}

	private void limitPan() {
		final float quotient = aspectQuotient.getQuotient();
		zoomState.setPanX(limit(zoomState.getPanX(), zoomState.getZoomX(quotient)));
		zoomState.setPanY(limit(zoomState.getPanY(), zoomState.getZoomY(quotient)));
	}

	private static float limit(float pan, float zoom) {
		final float half = 0.5f / zoom;
		if (half >= 0.5f)
			return 0.5f;
		return Math.max(half, Math.min(1f - half, pan));
	}
}
