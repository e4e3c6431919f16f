// Stand-in for the native library glutils behind BatchPainter (not in the repository): it takes
// the quads of a batch and, when the batch is flushed, counts them as drawn in the current frame.
package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "platforms.Android.tools.BatchPainter", isInAndroidSdk = false)
public class ShadowBatchPainter {
    private int pendingQuads;

    /** Quads one batch holds before BatchPainter flushes it. */
    @Implementation
    protected static int jniGetMaxQuads() {
        return 512;
    }

    @Implementation
    protected void jniDraw(float x, float y, float z, float width, float height,
                           short r, short g, short b, short a, float rotation, int frame) {
        pendingQuads++;
    }

    @Implementation
    protected void jniFlushGeometry() {
        GlStandIn.quads += pendingQuads;
        GlStandIn.batches++;
        pendingQuads = 0;
    }

    /** Texture coordinates are not turned into pixels here, so the size is not needed. */
    @Implementation
    protected void setTextureSize(int width, int height) {
    }

    @Implementation
    protected void glProjectionChanged() {
    }
}
