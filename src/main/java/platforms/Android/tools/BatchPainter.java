/*
 * Collects textured quads in native code and sends them to GL in batches. draw queues one quad
 * through the native library, and flush binds the batch texture, passes its size to the native
 * side, unbinds any tracked vertex buffers and loads the identity matrix before the native side
 * emits the queued geometry. A batch ends when the texture changes or when MAX_QUADS quads are
 * queued, so every quad in a batch shares one texture.
 */
package platforms.Android.tools;

import platforms.Android.GlCanvas;

public class BatchPainter {
  static {
    System.loadLibrary("glutils");
  }
  /**
   * Set by the static block at the end of the class. Static initializers run in textual order, so
   * the library is already loaded when jniGetMaxQuads is called.
   */
  public final static int MAX_QUADS;

  private native void jniDraw(float x, float y, float z, float width, float height,
                              short r, short g, short b, short a,
                              float rotation, int frame);

  private native void jniFlushGeometry();

  private static native int jniGetMaxQuads();

  public native void setTextureSize(int width, int height);

  Texture texture;
  private int quadCount = 0;

  public BatchPainter() {
  }

  public void flush() {
    // An empty batch skips all GL work. texture is only non-null once draw has run.
    if (quadCount != 0) {
      texture.bind();
      setTextureSize(texture.width, texture.height);
      // Vertex buffers tracked by VertexBuffer are unbound before the native geometry is sent.
      VertexBuffer.unbindAll();
      GlCanvas.gl10.glLoadIdentity();
      jniFlushGeometry();
      quadCount = 0;
    }
  }

  public void draw(Texture texture, 
      float x, float y, float z, float width, float height, 
      short r, short g, short b, short a, 
      float rotation, int frame) {
    // A texture change ends the current batch
    if (this.texture != texture) {
      flush();
    }
    this.texture = texture;
    jniDraw(x, y, z, width, height, r, g, b, a, rotation, frame);
    quadCount++;
    // Example: with MAX_QUADS of 64, the 64th draw flushes at once and the next quad starts a new
    // batch.
    if (quadCount == MAX_QUADS) {
      flush();
    }
  }
  
  public native void glProjectionChanged();

  static {
    MAX_QUADS = jniGetMaxQuads();
  }
}
