package platforms.Android.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import platforms.Android.GlCanvas;
import platforms.Android.SolonGame;
import platforms.engine.ResourceManager;

/**
 * Represents a Texture backed by an OpenGL texture name.
 *
 */
public class Texture
{
  private static Texture boundTexture;
  private static BitmapFactory.Options decodeOptions;
  private static BitmapFactory.Options boundsOptions;
  private static int[] glNames = new int[1];
  private static int[] cropRect = new int[4];
  /**
   * A 16 KB scratch buffer shared by both decode option sets, so decoding must stay on one thread.
   */
  private static final byte[] decodeBuffer = new byte[1 << 14];
  
  /**
   * A texture stored as an asset file. If the file specified can be loaded,
   * this object will be returned. If not, an IOException will be thrown.
   * 
   * @param filename The name of the asset to be loaded
   * @return The texture loaded from the specified asset
   * @throws IOException
   */
  public static Texture fromAsset(String filename) throws IOException
  {
    return new Texture(filename);
  }
  
  static Bitmap loadedBitmap = null;
  
  private int glName = -1;
  private Bitmap bitmap = null;
  public final int width;
  public final int height;
  private final String asset;
  
  private Texture(String filename) throws IOException
  {
    // Only the bounds are read here, so width and height are known without allocating pixels.
    if(boundsOptions == null)
    {
      boundsOptions = new BitmapFactory.Options();
      boundsOptions.inJustDecodeBounds = true;
      boundsOptions.inTempStorage = decodeBuffer;
    }
    
    InputStream is = SolonGame.openAsset(filename);
    try
    {
      BitmapFactory.decodeStream(is,null,boundsOptions);
    }
    finally
    {
      is.close();
    }
    width = boundsOptions.outWidth;
    height = boundsOptions.outHeight;
    asset = filename;
    disposed = false;
  }
  
  /**
   * Loads the texture from its associated asset into a new OpenGL texture
   * object.
   */
  private void load()
  {
    if(disposed)
      throw new RuntimeException("load() was called on a disposed "
        + "texture! (" + asset + ")");
    
    // Generate and bind the texture
    GL10 gl = GlCanvas.gl10;
    // glNames is a shared one-slot array, used only to receive the generated name.
    gl.glGenTextures(1,glNames,0);
    glName = glNames[0];
    gl.glBindTexture(GL10.GL_TEXTURE_2D,glName);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,
       GL10.GL_LINEAR);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,
       GL10.GL_LINEAR);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,
       GL10.GL_REPEAT);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,
       GL10.GL_REPEAT);
    gl.glTexEnvf(GL10.GL_TEXTURE_ENV,GL10.GL_TEXTURE_ENV_MODE,
       GL10.GL_REPLACE);

    loadedBitmap = null;
    
    // Read our bitmap if it was not provided during construction
    if(bitmap == null)
    {
      // The ReaderTask is expected to set loadedBitmap, which was cleared just above; if it stays
      // null, the next line throws NullPointerException.
      ResourceManager.runWithMemory("Texture.getBitmap()",width * height,
         new ReaderTask(this),false);
    }
    else
    {
      loadedBitmap = bitmap;
    }

    // Counts pixels, not bytes.
    ResourceManager.memoryUsed += loadedBitmap.getWidth()
      * loadedBitmap.getHeight();
    GLUtils.texImage2D(GL10.GL_TEXTURE_2D,0,loadedBitmap,0);
    int error = gl.glGetError();
    if(error != gl.GL_NO_ERROR)
    {
      throw new RuntimeException("Unable to load texture " + asset + " ("
        + GLU.gluErrorString(error) + ")");
    }
    
    // Clear the bitmap if it does not live here
    if(bitmap == null)
    {
      // Only a bitmap decoded for this upload is recycled; a bitmap held by the texture is kept.
      loadedBitmap.recycle();
      loadedBitmap = null;
    }
    
    // Set texture crop rect if possible
    if(GlCanvas.isSupported())
    {
      cropRect[0] = 0;
      // Negative height with origin at the bottom flips the crop vertically for draw-texture
      // calls.
      cropRect[1] = height;
      cropRect[2] = width;
      cropRect[3] = -height;
      ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D,
         GL11Ext.GL_TEXTURE_CROP_RECT_OES,cropRect,0);
    }
  }
  
  /**
   * Binds the OpenGL ES texture associated with this texture's filename.
   */
  public void bind()
  {
    if(glName == -1)
    {
      load();
      // Forces a rebind, since load already bound the new name outside the boundTexture tracking.
      boundTexture = null;
    }
    
    if(boundTexture != this && glName != -1)
    {
      GlCanvas.gl10.glBindTexture(GL10.GL_TEXTURE_2D,glName);
      boundTexture = this;
    }
  }

  /**
   * Unloads the texture from memory.
   */
  public void unload()
  {
    // Deletes the GL name and subtracts width times height only if the texture was loaded.
    if(glName != -1)
    {
      glNames[0] = glName;
      GlCanvas.gl10.glDeleteTextures(1,glNames,0);
      glName = -1;
      ResourceManager.memoryUsed -= width * height;
    }
    boundTexture = null;
  }
  
  /**
   * Decodes the bitmap stored in this texture's associated asset.
   * 
   * @return A decoded bitmap of the texture
   * @throws IOException
   */
  public Bitmap decodeBitmap() throws IOException
  {
    if(decodeOptions == null)
    {
      decodeOptions = new BitmapFactory.Options();
      decodeOptions.inTempStorage = decodeBuffer;
    }
    
    Bitmap bmp;
    InputStream is = SolonGame.openAsset(asset);
    try
    {
      bmp = BitmapFactory.decodeStream(is,null,decodeOptions);
    }
    finally
    {
      is.close();
    }
    return bmp;
  }
  
  public int getHeight()
  {
    return height;
  }
  
  public int getWidth()
  {
    return width;
  }
  
  private boolean disposed;
  
  /**
   * Deletes the GL texture only if it is loaded; after this, load throws.
   */
  public void dispose()
  {
    GL10 gl = GlCanvas.gl10;
    if(asset != null)
    {
    }
    
    ResourceManager.unregister(this);
    
    // Dispose of the texture if necessary
    if(glName != -1)
    {
      glNames[0] = glName;
      gl.glDeleteTextures(1,glNames,0);
      glName = -1;
      boundTexture = null;
      ResourceManager.memoryUsed -= width * height;
    }
    disposed = true;
  }
}
