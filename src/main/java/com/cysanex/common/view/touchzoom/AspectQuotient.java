/*
 * The aspect ratio of the content divided by the aspect ratio of the view that shows it: above 1
 * the content is relatively wider than the view, below 1 relatively taller. Observers hear of a
 * change when notifyObservers is called after updateAspectQuotient.
 */
package com.cysanex.common.view.touchzoom;

import java.util.Observable;

public class AspectQuotient extends Observable {

	private float quotient = 1f;

	public float getQuotient() {
		return quotient;
	}

	public void updateAspectQuotient(float viewWidth, float viewHeight, float contentWidth, float contentHeight) {
		if (viewWidth <= 0 || viewHeight <= 0 || contentWidth <= 0 || contentHeight <= 0)
			return;
		final float newQuotient = (contentWidth / contentHeight) / (viewWidth / viewHeight);
		if (newQuotient != quotient) {
			quotient = newQuotient;
			setChanged();
		}
	}
}
