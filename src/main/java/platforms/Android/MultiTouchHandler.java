/*
 * Turns multi-pointer MotionEvents into game pointer calls, converting each pixel position through
 * Scale before passing it on.
 */
package platforms.Android;

import android.view.MotionEvent;

import app.core.Scale;

class MultiTouchHandler extends TouchHandler {
    final Canvas canvas;

    MultiTouchHandler(Canvas view) {
        super(view);
        this.canvas = view;
    }

    @Override
    public void handleTouch(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        // Example: a raw action of 0x0105 masks to 5, which is ACTION_POINTER_DOWN, and its index
        // bits (0x0100 >> 8) give pointer index 1.
        int actionIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = event.getPointerId(actionIndex);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
                // Down and up events report only the pointer that changed. setBoundsFromPixels
                // leaves its result in the shared Scale.coords array, which is read straight
                // afterwards.
                Scale.setBoundsFromPixels((int) event.getX(actionIndex), (int) event.getY(actionIndex), 0, 0);
                canvas.game.onPointerDown(Scale.coords[0], Scale.coords[1], pointerId);

            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
                Scale.setBoundsFromPixels((int) event.getX(actionIndex), (int) event.getY(actionIndex), 0, 0);
                canvas.game.onPointerUp(Scale.coords[0], Scale.coords[1], pointerId);

            break;
        case MotionEvent.ACTION_MOVE:
            // Move events carry every active pointer, so each one is reported with its own id.
            for (int i = 0; i < pointerCount; i++) {
                Scale.setBoundsFromPixels((int) event.getX(i), (int) event.getY(i), 0, 0);
                canvas.game.onPointerHold(Scale.coords[0], Scale.coords[1], event.getPointerId(i));
            }
            break;
        }
    }
}
