package platforms.Android.tools;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

public class EglHelper
{
  private EGLDisplay display;
  private EGLContext context;
  private EGL10 gl;
  private EGLConfig config;
  private EGLSurface surface;
  
  /**
   * Chooses an EGL config with the specified attributes.
   * 
   * @param attribs The attributes of the desired EGL config
   * @return The first matching config
   */
  private EGLConfig chooseConfig(int[] attribs)
  {
    // First call only counts matching configs; the second fills an array of that size.
    int[] potential = new int[1];
    gl.eglChooseConfig(display,attribs,null,0,potential);
    EGLConfig[] configs = new EGLConfig[potential[0]];
    gl.eglChooseConfig(display,attribs,configs,configs.length,potential);
    // Throws if no config matches, because the array is then empty.
    return configs[0];
  }
  
  /**
   * Creates a new EGL surface and returns the GL wrapper tied to the surface.
   * 
   * @param holder The surface holder from which to produce an EGL surface
   * @return The OpenGL ES wrapper tied to the created surface
   */
  public GL createSurface(SurfaceHolder holder)
  {
    // The old surface is made non-current before being destroyed, so it is never destroyed while
    // bound.
    if(surface != null)
    {
      gl.eglMakeCurrent(display,gl.EGL_NO_SURFACE,gl.EGL_NO_SURFACE,
         gl.EGL_NO_CONTEXT);
      gl.eglDestroySurface(display,surface);
    }
    
    surface = gl.eglCreateWindowSurface(display,config,holder,null);
    gl.eglMakeCurrent(display,surface,surface,context);
    // The returned GL is bound to the context, which is reused across surfaces.
    return context.getGL();
  }
  
  /**
   * Initializes EGL. Must be called before Surface creation.
   * 
   * @param attribList The list of attributes to search for a desired config
   */
  public void init(int[] attribList)
  {
    gl = (EGL10)EGLContext.getEGL();
    display = gl.eglGetDisplay(gl.EGL_DEFAULT_DISPLAY);
    int[] versions = new int[2];
    gl.eglInitialize(display,versions);
    config = chooseConfig(attribList);
    context = gl.eglCreateContext(display,config,EGL10.EGL_NO_CONTEXT,null);
    surface = null;
  }
  
  /**
   * Renders the next frame to the device and returns true if the EGL context
   * was preserved.
   * 
   * @return True if the EGL context was preserved, otherwise false
   */
  public boolean swapBuffers()
  {
    gl.eglSwapBuffers(display,surface);
    // Only a lost context counts as failure; any other EGL error is reported as true.
    return gl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
  }
  
  /**
   * Destroys the EGL surface and context and terminates the EGL display.
   */
  public void destroy()
  {
    if(surface != null)
    {
      gl.eglMakeCurrent(display,gl.EGL_NO_SURFACE,gl.EGL_NO_SURFACE,
         gl.EGL_NO_CONTEXT);
      gl.eglDestroySurface(display,surface);
      surface = null;
    }

    if(context != null)
    {
      gl.eglDestroyContext(display,context);
      context = null;
    }
    
    if(display != null)
    {
      gl.eglTerminate(display);
      display = null;
    }
  }
}
