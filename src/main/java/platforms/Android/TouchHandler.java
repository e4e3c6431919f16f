/*
 * Abstract base that gives each touch handler the canvas it serves.
 */
package platforms.Android;

import android.view.MotionEvent;

abstract class TouchHandler {
	final Canvas canvas;

	TouchHandler(Canvas canvas) {
		this.canvas = canvas;
	}

	public abstract void handleTouch(MotionEvent event);
}
