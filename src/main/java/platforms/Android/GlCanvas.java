/*
 * Draws primitives with OpenGL ES 1.x onto an Android surface through a single shared instance.
 * updateSurface runs an EGL state machine driven by the paused, ready, drawing and destroyed
 * flags, and it creates the context, the surface, the unit-sized shape painters and the GL state.
 * Draw calls do nothing unless isReady holds. Each shape is drawn by resetting the modelview,
 * translating to the target plus drawOffset, and scaling a unit shape. The clip is kept in bounds
 * and mirrored into the GL scissor, and flush presents the frame and clears for the next one.
 */
package platforms.Android;

import app.schedule.GameCanvas;
import app.schedule.GameLoop;
import app.core.Scale;
import platforms.Android.tools.BatchPainter;
import platforms.Android.tools.EglHelper;
import platforms.Android.tools.GlUtil;
import platforms.Android.tools.Shape;
import platforms.engine.ResourceManager;

import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.view.SurfaceHolder;

import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GlCanvas extends SpritePainter
{
	/**
	 * Shared GL handles, assigned by updateSurface when a surface is created; while gl10 is null,
	 * isReady stays false.
	 */
	public static GL10 gl10;
	public static GL11 gl11;
	/**
	 * Shared batcher; it is flushed before every scissor change and buffer swap, so queued draws
	 * keep the state they were issued under.
	 */
	public static BatchPainter batchPainter = new BatchPainter();
	/**
	 * Guards only the creation of instance in getInstance.
	 */
	private static Object lock = new Object();
	private static GlCanvas instance = null;
	
	private int color;
	private Shape fillRectPainter;
	private Shape strokeRectPainter;
	private Shape fillArcPainter;
	private Shape strokeArcPainter;
	/**
	 * Current clip in logical coordinates, mirrored to the GL scissor by applyScissor; it starts
	 * as an empty rect.
	 */
	private Rect bounds = new Rect();
	private Rect viewport;
	
	/**
	 * Attribute list passed to eglHelper.init when the context is created.
	 */
	private int eglConfigAttribs[] = new int[]{0x3025, 0, 0x3038};
	public boolean batchingEnabled = true;
	/**
	 * Shift added to every shape's origin and subtracted from its size; updateSurface sets it to 0
	 * when a software renderer is detected.
	 */
	public float drawOffset = 0.5f;
	
	private boolean ready = false;
	private boolean paused = true;
	private boolean drawing = false;
	private boolean destroyed = false;
	/**
	 * needsInit or sizeChanged makes the next qualifying updateSurface call rebuild the surface
	 * and the GL state.
	 */
	private boolean needsInit = true;
	private boolean sizeChanged = false;
	private EglHelper eglHelper = new EglHelper();
	
	private Rect tempRect = new Rect();
	
	private GlCanvas(int width, int height)
	{
		this.width = width;
		this.height = height;
		Scale.target = this;
		viewport = new Rect(0, 0, width, height);
		// Batching is turned off on devices whose lowercased Build.DEVICE contains the matched
		// name.
		if(Pattern.matches("(.*sapphire.*)", Build.DEVICE.toLowerCase()))
		{
			batchingEnabled = false;
		}
	}
	
	private void applyScissor(Rect pRect)
	{
		if(isReady())
		{
			// Queued batch draws are flushed first, so they are clipped by the old scissor and not
			// the new one.
			batchPainter.flush();
			gl10.glEnable(GL10.GL_SCISSOR_TEST);
			if(pRect.width() > 0 && pRect.height() > 0)
			{
				int x = GameCanvas.viewOffsetX + pRect.left;
				// The GL scissor origin is at the bottom left, so y is flipped: with logicalHeight
				// 480, viewOffsetY 0 and a rect bottom of 200, y is 280.
				int y = GameLoop.logicalHeight - (GameCanvas.viewOffsetY + pRect.bottom);
				int w = pRect.width();
				int h = pRect.height();
				gl10.glScissor(Scale.roundToUnits((long)(x * GameCanvas.mapWidth)), Scale.roundToUnits((long)(y * GameCanvas.mapHeight)), 
						Scale.roundToUnits((long)(w * GameCanvas.mapWidth)), Scale.roundToUnits((long)(h * GameCanvas.mapHeight)));
			}
			else
			{
				// An empty or inverted clip becomes a zero-size scissor, which discards all
				// drawing.
				gl10.glScissor(0, 0, 0, 0);
			}
		}
	}
	
	public static GlCanvas getInstance()
	{
		if(instance == null)
		{
			synchronized(lock)
			{
				if(instance == null)
				{
					// Created with zero size; updateSurface builds no surface until setSize
					// supplies positive dimensions.
					instance = new GlCanvas(0, 0);
				}
			}
		}
		return instance;
	}
	
	public static boolean isSupported()
	{
		return true;
	}
	
	private void createPainters()
	{
		// Each painter is a unit shape from (0,0) to (1,1) that the draw methods translate and
		// scale. Old buffers are disposed first because this runs on every surface rebuild.
		if(strokeRectPainter != null)
		{
			strokeRectPainter.dispose();
		}
		strokeRectPainter = Shape.createRect(0, 0, 1, 1, false);
		strokeRectPainter.loadBuffers();
		if(fillRectPainter != null)
		{
			fillRectPainter.dispose();
		}
		fillRectPainter = Shape.createRect(0, 0, 1, 1, true);
		fillRectPainter.loadBuffers();
		if(fillArcPainter != null)
		{
			fillArcPainter.dispose();
		}
		fillArcPainter = Shape.createOval(0, 0, 1, 1);
		fillArcPainter.loadBuffers();
		if(strokeArcPainter != null)
		{
			strokeArcPainter.dispose();
		}
		strokeArcPainter = Shape.createStar(0, 0, 1, 1);
		strokeArcPainter.loadBuffers();
	}
	
	private void initGl()
	{
		gl10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl10.glClearColor(0, 0, 0, 1);
		gl10.glShadeModel(GL10.GL_FLAT);    
		gl10.glDisable(GL10.GL_DEPTH_TEST);
		gl10.glEnable(GL10.GL_TEXTURE_2D);
		gl10.glEnable(GL10.GL_DITHER);
		gl10.glDisable(GL10.GL_LIGHTING);

		// Texture coordinates are given in units of 1/16384
		gl10.glMatrixMode(GL10.GL_TEXTURE);
		gl10.glLoadIdentity();
		gl10.glScalef(1f / 16384f, 1f / 16384f, 1f);
		gl10.glMatrixMode(GL10.GL_MODELVIEW);
		applyProjection();
		// Unless setClip or clipRect has run, bounds is still empty here, so the scissor clips
		// everything.
		applyScissor(bounds);
		gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	}
	
	@Override
	public int getClipX()
	{
		return bounds.left;
	}

	@Override
	public void setColor(int pColor)
	{
		// Forces the top byte to 0xFF, so 0x336699 becomes 0xFF336699.
		color = 0xFF << 24 | pColor;
	}

	public synchronized void setSize(int pWidth, int pHeight)
	{
		width = pWidth;
		height = pHeight;
		// Only flags the change; updateSurface rebuilds the surface on its next qualifying call.
		sizeChanged = true;
	}


	@Override
	public void setColor(int pRed, int pGreen, int pBlue)
	{
		// Packs components as 0xRRGGBB with the top byte zero, so (255, 128, 0) gives 0xFF8000.
		color = pRed << 16 | pGreen << 8 | pBlue;
	}


	@Override
	public void fillRect(int pX, int pY, int pW, int pH)
	{
		if(isReady())
		{
			fillRectPainter.setColor(color);
			fillRectPainter.beginDraw();
			// The identity is reloaded first because glTranslatef and glScalef compound onto the
			// current matrix.
			gl10.glLoadIdentity();
			gl10.glTranslatef(GameCanvas.viewOffsetX + pX + drawOffset, GameCanvas.viewOffsetY + pY + drawOffset, 0);
			// The unit rect maps to origin plus 0.5 and size minus 0.5: with pX 10, pW 20 and
			// viewOffsetX 0 it covers x from 10.5 to 30.
			gl10.glScalef(pW - drawOffset, pH - drawOffset, 0);
			fillRectPainter.draw();
			fillRectPainter.endDraw();
		}
	}


	@Override
	public void fillRoundRect(int pX, int pY, int pW, int pH, int pA1, int pA2)
	{
		if(!isReady())
		{
			return;
		}
		// setBoundsAndExtra fills Scale.coords. The shape is built in absolute coordinates with
		// half of each arc size, so the modelview stays at identity.
		Scale.setBoundsAndExtra(pX, pY, pW, pH, pA1, pA2);
		Shape painter = Shape.createRoundRect(Scale.coords[0] + drawOffset, 
				Scale.coords[1] + drawOffset, Scale.coords[2] - drawOffset, 
				Scale.coords[3] - drawOffset, Scale.coords[4] / 2, Scale.coords[5] / 2);
		painter.loadBuffers();
		painter.setColor(color);
		painter.beginDraw();
		gl10.glLoadIdentity();
		painter.draw();
		painter.endDraw();
		// A new shape is created, uploaded and disposed on every call.
		painter.dispose();
	}


	@Override
	public void drawRect(int pX, int pY, int pW, int pH)
	{
		if(isReady())
		{
			strokeRectPainter.setColor(color);
			strokeRectPainter.beginDraw();
			gl10.glLoadIdentity();
			gl10.glTranslatef(GameCanvas.viewOffsetX + pX + drawOffset, GameCanvas.viewOffsetY + pY + drawOffset, 0);
			gl10.glScalef(pW - drawOffset, pH - drawOffset, 0);
			strokeRectPainter.draw();
			strokeRectPainter.endDraw();
		}
	}


	@Override
	public void drawRoundRect(int pX, int pY, int pW, int pH, int pA1, int pA2)
	{
		if(!isReady())
		{
			return;
		}
		Scale.setBoundsAndExtra(pX, pY, pW, pH, pA1, pA2);
		// Builds and disposes a shape per call, as fillRoundRect does, but through
		// Shape.createSmallRoundRect.
		Shape painter = Shape.createSmallRoundRect(Scale.coords[0] + drawOffset, 
				Scale.coords[1] + drawOffset, Scale.coords[2] - drawOffset, 
				Scale.coords[3] - drawOffset, Scale.coords[4] / 2, Scale.coords[5] / 2);
		painter.loadBuffers();
		painter.setColor(color);
		painter.beginDraw();
		gl10.glLoadIdentity();
		painter.draw();
		painter.endDraw();
		painter.dispose();
	}


	@Override
	public int getClipHeight()
	{
		return bounds.bottom - bounds.top;
	}


	@Override
	public void clipRect(int pX, int pY, int pW, int pH)
	{
		// Intersects with the current clip: bounds (0,0,100,100) and clipRect(50,50,100,100) give
		// (50,50,100,100). Rects that don't overlap yield an empty clip.
		bounds.set(Math.max(pX,  bounds.left), Math.max(pY, bounds.top), Math.min(pX + pW, bounds.right),
				Math.min(pY + pH, bounds.bottom));
		applyScissor(bounds);
	}


	@Override
	public void fillTriangle(int pX1, int pY1, int pX2, int pY2, int pX3, int pY3)
	{
		if(isReady())
		{
			// The path is built but never drawn
			Path path = new Path();
			path.moveTo(pX1, pY1);
			path.lineTo(pX2, pY2);
			path.lineTo(pX3, pY3);
			path.lineTo(pX1, pY1);
		}		
	}


	@Override
	public int getClipWidth()
	{
		return bounds.right - bounds.left;
	}


	@Override
	public void setClip(int pX, int pY, int pW, int pH)
	{
		// The scissor is reapplied only when the clip changes, because applyScissor flushes the
		// batch.
		if(pX != bounds.left || pX + pW != bounds.right || pY != bounds.top || pY + pH != bounds.bottom)
		{
			bounds.left = pX;
			bounds.top = pY;
			bounds.right = pX + pW;
			bounds.bottom = pY + pH;
			applyScissor(bounds);
		}
	}


	@Override
	public void fillArc(int pX, int pY, int pW, int pH, int pA1, int pA2)
	{
		// Only a full ellipse (start 0, extent 360) is drawn; any other arc is ignored.
		if(isReady() && pA1 == 0 && pA2 == 360)
		{
			fillArcPainter.setColor(color);
			fillArcPainter.beginDraw();
			gl10.glLoadIdentity();
			gl10.glTranslatef(GameCanvas.viewOffsetX + pX + drawOffset, GameCanvas.viewOffsetY + pY + drawOffset, 0);
			gl10.glScalef(pW - drawOffset, pH - drawOffset, 0);
			fillArcPainter.draw();
			fillArcPainter.endDraw();
		}
	}

	
	@Override
	public int getColor()
	{
		return color;
	}


	@Override
	public void drawLine(int pX1, int pY1, int pX2, int pY2)
	{
		// The extents are computed but nothing is drawn
		int maxX = pX1 > pX2 ? pX1 + 1 : pX2 + 1;
		int maxY = pY1 > pY2 ? pY1 + 1 : pY2 + 1; 
	}


	@Override
	public void drawArc(int pX, int pY, int pW, int pH, int pA1, int pA2)
	{
		// As in fillArc, only the full 0 to 360 case draws anything.
		if(isReady() && pA1 == 0 && pA2 == 360)
		{
			strokeArcPainter.setColor(color);
			strokeArcPainter.beginDraw();
			gl10.glLoadIdentity();
			gl10.glTranslatef(GameCanvas.viewOffsetX + pX + drawOffset, GameCanvas.viewOffsetY + pY + drawOffset, 0);
			gl10.glScalef(pW - drawOffset, pH - drawOffset, 0);
			strokeArcPainter.draw();
			strokeArcPainter.endDraw();
		}		
	}
	
	public void setViewport(int pX, int pY, int pWidth, int pHeight)
	{
		viewport.set(pX, pY, pWidth, pHeight);
	}

	public void flush()
	{
		if(isReady())
		{
			batchPainter.flush();
			eglHelper.swapBuffers();
			// The scissor is disabled so the clear covers the whole buffer, and it is then
			// restored from bounds.
			gl10.glDisable(GL10.GL_SCISSOR_TEST);
			gl10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			applyScissor(bounds);
		}
	}
	
	public synchronized boolean isReady()
	{
		// destroyed must be true here: release sets it and onSurfaceDestroyed clears it.
		return !paused && destroyed && ready && drawing && gl10 != null;
	}
	
	public void applyProjection()
	{
		if(GameLoop.currentPoint != null)
		{
			gl10.glViewport(0, 0, GameLoop.touchX,
					GameLoop.touchY);
			gl10.glMatrixMode(GL10.GL_PROJECTION);
			gl10.glLoadIdentity();
			// Bottom and top are swapped so that y grows downward in logical units.
			gl10.glOrthof(0, GameLoop.logicalWidth, GameLoop.logicalHeight, 0, 0, 1);
			batchPainter.glProjectionChanged();
			gl10.glShadeModel(GL10.GL_FLAT);
			gl10.glEnable(GL10.GL_BLEND);
			gl10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);	
			// Fixed-point 16.16, where 65536 is 1.0, giving an opaque white vertex color.
			gl10.glColor4x(65536, 65536, 65536, 65536);
			gl10.glEnable(GL10.GL_TEXTURE_2D);
			gl10.glMatrixMode(GL10.GL_MODELVIEW);
			gl10.glLoadIdentity();
		}
	}
	
	public synchronized void pause()
	{
		paused = true;
	}
	
	public synchronized void resume()
	{
		paused = false;
	}
	
	public synchronized void onSurfaceDestroyed()
	{
		// Clearing destroyed makes isReady false, so no new draw starts.
		destroyed = false;
		if(drawing)
		{
			try
			{
				// wait releases the monitor until updateSurface reaches its notifyAll branch,
				// which runs while destroyed is false.
				wait();
			}
			catch(InterruptedException e)
			{
				
			}
		}
		drawing = false;
	}	
	
	public synchronized void release()
	{
		// Zeroing the size lets updateSurface run its EGL steps but blocks surface creation until
		// setSize gives positive dimensions.
		destroyed = true;
		drawing = false;
		height = 0;
		width = 0;
	}
	
	public synchronized void updateSurface(SurfaceHolder holder)
	{
		if(destroyed)
		{
			// Paused with a live context: EGL is torn down, so that resuming initialises it again.
			if(paused && ready)
			{
				eglHelper.destroy();
				ready = false;
			}
			// Resumed without a context: EGL is initialised and a full surface rebuild is forced.
			if(!paused && !ready)
			{
				eglHelper.init(eglConfigAttribs);
				ready = true;
				needsInit = true;
				drawing = false;
			}
			if(holder.getSurface() != null && holder.getSurface().isValid() && 
					(needsInit || sizeChanged) && ready && height > 0 && width > 0)
			{
				gl10 = (GL10)eglHelper.createSurface(holder);
				gl11 = (GL11)gl10;
				if(GlUtil.isSoftwareRenderer())
				{
					drawOffset = 0f;
				}
				ResourceManager.flushAll();
				createPainters();
				initGl();
				needsInit = false;
				sizeChanged = false;
				// drawing must be true before flush, or isReady fails and flush does nothing.
				drawing = true;
				// Each flush swaps and then clears, so the repeated calls clear successive
				// buffers.
				flush();
				flush();
				flush();
			}
		}
		else
		{
			// Wakes a thread blocked in onSurfaceDestroyed.
			notifyAll();
		}
	}

	@Override
	public int getClipY()
	{
		return bounds.top;
	}

}
