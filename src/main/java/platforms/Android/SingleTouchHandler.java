/*
 * Turns single-pointer touch events into game pointer calls, always with pointer id 0.
 */
package platforms.Android;

import android.view.MotionEvent;

import app.core.Scale;

class SingleTouchHandler extends TouchHandler {
    final Canvas canvas;

    SingleTouchHandler(Canvas view) {
        super(view);
        this.canvas = view;
    }

    @Override
    public void handleTouch(MotionEvent event) {
        Scale.setBoundsFromPixels((int) event.getX(), (int) event.getY(), 0, 0);

        // The whole action value is compared, so only plain down, up and move match. Others, such
        // as cancel, are ignored once the coordinates have been converted.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            canvas.game.onPointerDown(Scale.coords[0], Scale.coords[1],0);
            break;
        case MotionEvent.ACTION_UP:
            canvas.game.onPointerUp(Scale.coords[0], Scale.coords[1],0);
            break;
        case MotionEvent.ACTION_MOVE:
            canvas.game.onPointerHold(Scale.coords[0], Scale.coords[1],0);
            break;
        }
    }
}
