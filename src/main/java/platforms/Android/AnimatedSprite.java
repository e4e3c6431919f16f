package platforms.Android;

import android.graphics.Bitmap;

import java.io.IOException;

import app.schedule.GameCanvas;
import app.core.FrameAnimator;
import app.core.Sprite;
import app.core.SpriteMask;
import platforms.Android.tools.BatchPainter;
import platforms.Android.tools.Texture;
import platforms.engine.Callback;
import platforms.engine.FrameSet;
import platforms.engine.PartDef;
import platforms.engine.ResourceManager;
import platforms.engine.TileKey;

/**
 * Android implementation of the animation controller.
 * 
 * 
 */
public class AnimatedSprite implements Callback {
	/**
	 * Callback used to reset this sprite: run() clears all state so the object can be reused.
	 */
	private FrameSet currentFrame;

	private PartDef[] frames;
	private Texture[] parts;

	private int[] frameOffsetX;
	private int[] frameOffsetY;
	private int transform;

	private long elapsed;
	private int frameIndex;

	// The frame to return to after playing the alternate frame
	private FrameSet pendingFrame;

	private TileKey sequence;
	private int offsetX;
	private int offsetY;
	private boolean ready = true;
	private Sprite listener;
	public boolean playingAlternate;
	private int drawWidth;

	private int drawHeight;

	private void loadFrame(int frame) {

		// The new frame set is fetched before the old images are released. Swapping these steps
		// could free an image that both sets share.
		FrameSet newFrame = ResourceManager.getAnimation(sequence.index, frame);
		if (frames != null) {
			for (int i = 0; i < frames.length; i++) {
				ResourceManager.releaseImage(frames[i].imageKey);
			}
		}
		currentFrame = newFrame;
		frames = currentFrame.frames;
		parts = new Texture[frames.length];
		frameOffsetY = new int[frames.length];
		frameOffsetX = new int[frames.length];

		for (int i = 0; i < frames.length; i++) {
			parts[i] = ResourceManager.getImage(frames[i].imageKey, "images", true);
			// The X and Y arrays are filled crosswise, X into frameOffsetY and Y into
			// frameOffsetX. collidesWith and draw read them the same way, so the mapping must stay
			// consistent.
			frameOffsetY[i] = frames[i].offsetX;
			frameOffsetX[i] = frames[i].offsetY;
		}
		drawWidth = sequence.tileX;
		drawHeight = sequence.tileY;
		// Recomputes the offsets for the current transform and restarts at frame 0.
		setOrientation(transform);
		setFrameIndex(0);
	}

	/**
	 * Converts the offset of a frame part to the current orientation.
	 * 
	 * @param i
	 *            Index of the frame part to convert.
	 */
	private void scaleFrame(int i) {
		PartDef part = frames[i];

		// Parts at offset 0 that span the full tile keep their unrotated offsets.
		if (frames[i].offsetX != 0 || frames[i].offsetY != 0 || part.width != sequence.tileX
				|| part.height != sequence.tileY) {
			// Values are doubled before rotation and halved after, presumably to keep half-pixel
			// centres exact. For example, offset 3 becomes 6, then 3 again.
			int[] r = new int[] { 0, frames[i].offsetX * 2, frames[i].offsetY * 2,
					part.width * 2, part.height * 2 };
			FrameAnimator.applyRotation(r, transform, sequence.tileX, sequence.tileY, null);
			frameOffsetY[i] = r[1] / 2;
			frameOffsetX[i] = r[2] / 2;
		}
	}

	private final SpriteMask getFrameImage(int i) {
		PartDef part = frames[i];
		int frame = 0;
		if (part.frameMap.length > 1) {
			// Parts with one map entry use it for every frame index.
			frame = part.frameMap[frameIndex];
		} else {
			frame = part.frameMap[0];
		}
		// Masks are cached per part, frame and transform. A miss decodes the bitmap once and
		// stores the result.
		SpriteMask f = ResourceManager.getFrame(part, frame, transform);
		if (f == null) {
			Texture image = ResourceManager.getImage(part.imageKey, "images", false);
			int[] buffer = new int[part.width * part.height];

			// Region coordinates are stored in units of 1/16384 of the image size
			int srcX = image.getWidth() * part.regions[frame][0] / 16384;
			int srcY = image.getHeight() * part.regions[frame][1] / 16384;
			int srcW = part.width;
			int srcH = part.height;

			Bitmap bm;
			try {
				bm = image.decodeBitmap();
				bm.getPixels(buffer, 0, srcW, srcX, srcY, srcW, srcH);
				bm.recycle();
			} catch (IOException e) {
				// The cause is dropped here.
				throw new RuntimeException();
			}
			ResourceManager.releaseImage(part.imageKey);
			f = new SpriteMask(buffer, part.width, part.height, transform);
			ResourceManager.setFrame(part, frame, transform, f);
		}
		return f;
	}

	@Override
	public void run() {

		playingAlternate = false;
		listener = null;
		transform = 0;
		sequence = null;
		parts = null;
		frames = null;
		currentFrame = null;
		elapsed = 0;
		frameIndex = 0;
		ready = true;
		pendingFrame = null;
		drawHeight = drawWidth = 0;

		frameOffsetX = null;
		frameOffsetY = null;
	}

	/**
	 * Configure the transform for the animation; rotation and/or mirroring of the
	 * animation can be set.
	 * 
	 * @param value
	 *            Transformation to set
	 */
	public void setOrientation(int value) {
		transform = value;
		for (int i = 0; i < frames.length; i++) {
			scaleFrame(i);
		}
		if (FrameAnimator.isRotatingMode(transform)) {
			drawWidth = sequence.tileY;
			drawHeight = sequence.tileX;
		} else {
			drawWidth = sequence.tileX;
			drawHeight = sequence.tileY;
		}
	}

	/**
	 * Set the offset of this animation
	 * 
	 * @param x
	 *            offset origin x
	 * @param y
	 *            offset origin y
	 */
	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	/**
	 * Start the AnimatedSprite
	 */
	public void start(int index, int frame, Sprite listener) {
		sequence = ResourceManager.getDataObject(index);
		this.listener = listener;
		transform = 0;
		setOffset(0, 0);
		loadFrame(frame);
	}

	/**
	 * Play a one-off alternate animation, followed by the previous sequence.
	 * 
	 * @param frame
	 *            Animation frame id to play
	 * @param rdy
	 *            Flag that can be used by the ready() function.
	 */
	public void play(int frame, boolean rdy) {
		// While not ready, new play requests are ignored until the current alternate animation
		// finishes.
		if (ready) {
			FrameSet pending = currentFrame;
			// Only the first alternate saves the frame set to return to. A nested alternate keeps
			// the original one.
			if (!playingAlternate) {
				pendingFrame = pending;
			}
			playFrame(frame);
			playingAlternate = true;
			ready = rdy;
		}
	}

	/**
	 * Animate the sprite by a single frame.
	 * 
	 * @param time
	 *            Length of time [ms] to advance in the AnimatedSprite.
	 * @return false if a finished alternate animation returned to a sequence with a
	 *         single frame, otherwise true.
	 */
	public boolean update(long time) {

		boolean changed = true;

		elapsed += time;
		// rows is used as the frame duration in ms and columns as the frame count. Example: rows
		// 100 with 250 ms elapsed advances 2 frames. The remainder is dropped when elapsed is
		// reset.
		short ft = currentFrame.rows;
		if (ft > elapsed) {
			return changed;
		}
		frameIndex += (int) elapsed / ft;
		elapsed = 0;
		if (frameIndex >= currentFrame.columns) {
			if (playingAlternate) {
				// ready is set before playFrame, which does nothing while not ready.
				if (pendingFrame != null) {
					int id = currentFrame.id;

					ready = true;
					playFrame(pendingFrame.id);
					pendingFrame = null;
					playingAlternate = false;

					changed = getFrameCount() > 1;
					// The action for the finished alternate runs after the return to the pending
					// sequence.
					GameCanvas.handleAction(id, listener);
				} else {
					throw new RuntimeException(
							"Finished running once with no animation to resume to!");
				}
			} else {
				// A looping sequence wraps. For example, index 7 with 5 frames gives 2.
				frameIndex %= currentFrame.columns;
			}
		}

		setFrameIndex(frameIndex);
		return changed;
	}

	/**
	 * Checks whether any frame part of this sprite overlaps one of the given sprite.
	 * 
	 * @param sprite
	 *            the other sprite
	 * @return true on overlap
	 */
	public boolean collidesWith(final AnimatedSprite sprite) {
		for (int i = 0; i < frames.length; i++) {
			SpriteMask fr = getFrameImage(i);

			int x1 = offsetX + frameOffsetY[i];
			int y1 = offsetY + frameOffsetX[i];
			for (int j = 0; j < sprite.frames.length; j++) {
				int x2 = sprite.offsetX + sprite.frameOffsetY[j];
				int y2 = sprite.offsetY + sprite.frameOffsetX[j];
				SpriteMask other = sprite.getFrameImage(j);
				// The mask with the larger x is always passed as the argument, so overlaps always
				// receives a non-negative x offset.
				if (x1 > x2) {
					if (other.overlaps(fr, x1 - x2, y1 - y2)) {
						return true;
					}
				} else {
					if (fr.overlaps(other, x2 - x1, y2 - y1)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void draw(SpritePainter painter) {
		// Draws through the shared batch painter. The painter argument is not used.
		GlCanvas.gl10.glLoadIdentity();
		BatchPainter bp = GlCanvas.batchPainter;
		int frame;
		for (int i = 0; i < frames.length; i++) {
			PartDef part = frames[i];
			Texture image = parts[i];
			if (part.frameMap.length > 1) {
				frame = part.frameMap[frameIndex];
			} else {
				frame = part.frameMap[0];
			}

			int posx = offsetX + GameCanvas.viewOffsetX + frameOffsetY[i];
			int posy = offsetY + GameCanvas.viewOffsetY + frameOffsetX[i];
			short[] uv = part.regions[frame];
			// Transforms 1 to 7 map to a rotation and a flip mode for the batch painter. Any other
			// value draws with no transform.
			switch (transform) {
			case 1:
				bp.draw(image, posx, posy, 0, part.width, part.height, uv[0], uv[1], uv[2],
						uv[3], 180, 2);
				break;
			case 2:
				bp.draw(image, posx, posy, 0, part.width, part.height, uv[0], uv[1], uv[2],
						uv[3], 0, 2);
				break;
			case 3:
				bp.draw(image, posx, posy, 0, part.width, part.height, uv[0], uv[1], uv[2],
						uv[3], 180, 0);
				break;
			case 4:
				bp.draw(image, posx, posy, 0, part.width, part.height, uv[0], uv[1], uv[2],
						uv[3], 270, 2);
				break;
			case 5:
				bp.draw(image, posx, posy, 0, part.width, part.height, uv[0], uv[1], uv[2],
						uv[3], 90, 0);
				break;
			case 6:
				bp.draw(image, posx, posy, 0, part.width, part.height, uv[0], uv[1], uv[2],
						uv[3], 270, 0);
				break;
			case 7:
				bp.draw(image, posx, posy, 0, part.width, part.height, uv[0], uv[1], uv[2],
						uv[3], 90, 2);
				break;
			default: // no transform
				bp.draw(image, posx, posy, 0, part.width, part.height, uv[0], uv[1], uv[2],
						uv[3], 0, 0);
				break;
			}
		}
	}

	/**
	 * Retrieve the state of the Sprite.
	 * 
	 * @return true if the animation is in a ready state.
	 */
	public boolean isReady() {
		return ready;
	}

	/** Play the specified animation sequence. */
	public void playFrame(int fid) {
		// Does nothing while an alternate animation is not ready.
		if (ready) {
			loadFrame(fid);
			elapsed = 0;
			playingAlternate = false;
		}
	}

	/** get the number of frames in the animation. */
	public int getFrameCount() {
		return currentFrame.columns;
	}

	/** Set the AnimatedSprite's current frame. */
	public void setFrameIndex(int index) {
		this.frameIndex = index;
	}

	public void release() {
		// Pending batched draws are flushed before the textures are released.
		GlCanvas.batchPainter.flush();
		for (int i = 0; i < frames.length; i++) {
			ResourceManager.releaseImage(frames[i].imageKey);
		}
		currentFrame = null;

		frameOffsetY = null;
		frameOffsetX = null;
		frames = null;
		frames = null;
		parts = null;
		listener = null;
	}

	public int getCurrentFrameId() {
		return currentFrame.id;
	}
}
