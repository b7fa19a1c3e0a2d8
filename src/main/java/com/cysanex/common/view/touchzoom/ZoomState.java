/*
 * Zoom and pan of a content shown in a view. zoom 1 fits the whole content into the view; panX and
 * panY are the content point (as fractions of its width and height) shown at the view's centre.
 * The setters mark a change; observers hear of it when notifyObservers is called.
 */
package com.cysanex.common.view.touchzoom;

import java.util.Observable;

public class ZoomState extends Observable {

	private float zoom = 1f;
	private float panX = 0.5f;
	private float panY = 0.5f;

	public float getZoom() {
		return zoom;
	}

	public float getPanX() {
		return panX;
	}

	public float getPanY() {
		return panY;
	}

	/*
	 * The zoom along x and y relative to the content's own size, so that at zoom 1 the content's
	 * longer side (relative to the view) just fits.
	 */
	public float getZoomX(float aspectQuotient) {
		return Math.min(zoom, zoom * aspectQuotient);
	}

	public float getZoomY(float aspectQuotient) {
		return Math.min(zoom, zoom / aspectQuotient);
	}

	public void setZoom(float zoom) {
		if (zoom != this.zoom) {
			this.zoom = zoom;
			setChanged();
		}
	}

	public void setPanX(float panX) {
		if (panX != this.panX) {
			this.panX = panX;
			setChanged();
		}
	}

	public void setPanY(float panY) {
		if (panY != this.panY) {
			this.panY = panY;
			setChanged();
		}
	}
}
