// Stand-in for the device's window surface under Robolectric, whose own SurfaceView holder has no
// Surface and never calls back: the holder hands out a valid Surface, reports it created when the
// view is attached, changed when the view is laid out at a new size, and destroyed on detach.
package standin;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowGameSurfaceView extends ShadowSurfaceView {
    @RealObject private SurfaceView realView;
    private final Holder holder = new Holder();
    private final View.OnLayoutChangeListener sizeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                holder.emitSurfaceChanged(PixelFormat.RGB_565, right - left, bottom - top);
            }
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        realView.addOnLayoutChangeListener(sizeListener);
    }

    @Implementation
    protected void onDetachedFromWindow() {
        realView.removeOnLayoutChangeListener(sizeListener);
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
    }

    static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
        private final Surface surface = new Surface(new SurfaceTexture(0));

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
