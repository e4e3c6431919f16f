// Stand-in for the device's EGL (display, config, window surface, context and buffer swap), taken
// at the project's EglHelper. Under Robolectric the javax.microedition.khronos.egl classes stay
// outside the sandbox, so the native-backed EGLImpl behind them can be neither loaded nor shadowed.
package standin;

import android.view.Surface;
import android.view.SurfaceHolder;

import javax.microedition.khronos.opengles.GL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "platforms.Android.tools.EglHelper", isInAndroidSdk = false)
public class ShadowEglHelper {
    private GL context;
    private Surface surface;

    @Implementation
    protected void init(int[] attribList) {
        context = GlStandIn.newGl();
        surface = null;
    }

    @Implementation
    protected GL createSurface(SurfaceHolder holder) {
        surface = holder.getSurface();
        return context;
    }

    @Implementation
    protected boolean swapBuffers() {
        GlStandIn.endFrame();
        return true;
    }

    @Implementation
    protected void destroy() {
        surface = null;
        context = null;
    }
}
