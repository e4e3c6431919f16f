/*
 * Holds static OpenGL helpers that use the GL handles stored on GlCanvas. isSoftwareRenderer reads
 * the GL_RENDERER string once, caches in static flags whether it contains PixelFlinger, and
 * returns that cached answer afterwards. It throws if gl10 has not been set. logGlError drains one
 * pending GL error.
 */
package platforms.Android.tools;

import javax.microedition.khronos.opengles.GL10;

import platforms.Android.GlCanvas;

public class GlUtil
{
  private static boolean checked;
  private static boolean softwareRenderer;
  private static Boolean rendererCache;
  
  static
  {
    GlUtil.checked = false;
    GlUtil.softwareRenderer = false;
    GlUtil.rendererCache = null;
  }

  public static void logGlError(String message)
  {
    // Only clears the pending OpenGL error; the message is not used.
    GlCanvas.gl11.glGetError();
  }
  
  public static boolean isSoftwareRenderer()
  {
    if(GlCanvas.gl10 == null)
      throw new RuntimeException("Fatal Error: Attempted to use"
        + " isSoftwareRenderer() before initializing GLGraphicsEx.GL!");
    if(!GlUtil.checked)
    {
      String renderer = GlCanvas.gl10.glGetString(GL10.GL_RENDERER);
      GlUtil.softwareRenderer = renderer.contains("PixelFlinger");
      GlUtil.checked = true;
    }
    return GlUtil.softwareRenderer;
  }
}
