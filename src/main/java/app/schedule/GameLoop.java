package app.schedule;

import app.core.FixedMath;
import app.core.GameApi;
import app.core.GameSettings;
import app.core.GameState;
import app.core.Scale;
import app.core.TickListener;
import app.scheduler.EventScheduler;
import app.ui.MenuItem;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

import platforms.Android.Canvas;
import platforms.Android.SolonGame;
import platforms.Android.SpritePainter;

/**
 * Core gameplay loop. Handles timing, updates, input, and rendering orchestration.
 * Owns the loop thread, manages scenes, and drives frame updates.
 */
public abstract class GameLoop implements Runnable
{
	/**
	 * Public and static, so every loop instance and any other class shares the same value.
	 */
	public static int pendingKey;

	/** Cached viewport anchors. */
	private static int[][] anchors = null;
	/** Current viewport point selected from anchors. */
	public static int[] currentPoint = null;
	/** View width taken from the chosen anchor. */
	public static int viewWidth = -1;
	/** View height taken from the chosen anchor. */
	public static int viewHeight = -1;
	/** Surface width passed to the last viewport update. */
	public static int touchX = -1;
	/** Surface height passed to the last viewport update. */
	public static int touchY = -1;

	/** Logical screen width before scaling. */
	public static int logicalWidth = -1;
	/** Logical screen height before scaling. */
	public static int logicalHeight = -1;

	/** Precomputed scale divisor. */
	public static int scaleDivisor = -1;

	/**
	 * FPS cap set through <code>setFpsCap</code>.
	 */
	public static int fpsCap;

	/**
	 * Counters for computing the average tick time.
	 */
	private int fpsFrames;
	/**
	 * Running sum of tick lengths since the last average was taken; runTicks resets it to zero
	 * every eleven counted frames.
	 */
	private int fpsAccum;

	/**
	 * Time of the last tick and of the last surface size change.
	 */
	protected long lastTickTime;
	private long lastInputTime;

	/**
	 * Lock for thread synchronization.
	 */
	protected Object lock = new Object();

	/**
	 * Key state flags, cleared by <code>resetInput()</code>.
	 */
	private int stateFlags = 0;

	/**
	 * Event flags, cleared by <code>resetInput()</code> and after each
	 * update step.
	 */
	private int eventFlags = 0;

	/**
	 * The graphics to draw the bitmap buffer.
	 */

	protected SpritePainter graphics = null;

	/**
	 * State flags
	 */
	private boolean running = true;
	private boolean started = false;
	protected boolean needsClear = true;

	private Thread loopThread = null;
	/**
	 * Game updates and ticks
	 */
	public int elapsedTicks = 0;

	private int maxTickTime = 0;
	/**
	 * Starts near the largest int divided by 1000, so the four-times spike clamp in runTicks
	 * cannot trigger until a real average has been computed.
	 */
	private int avgTickTime = Integer.MAX_VALUE / 1000;
	protected int updateCount = 0;
	/**
	 * Ticks carried over from the last runTicks call when they were below tickThreshold; they are
	 * added to the next measured interval.
	 */
	protected int leftoverTicks = 0;

	/**
	 * runTicks does nothing until at least this many ticks have built up, and smaller remainders
	 * are carried over in leftoverTicks.
	 */
	protected int tickThreshold = 20;
	/**
	 * Becomes false when the surface is smaller than the chosen anchor in either dimension; while
	 * paused, the loop redraws only in that case.
	 */
	private boolean fitsView = true;
	private long lastPressTime = -1;

	private int pointerX = -1;
	private int pointerY = -1;
	private int pointerState = -1;
	private int lastPointerId = -1;

	private int pendingAction = -1;
	/**
	 * Holds -1 when no event is waiting, 1 after pointer down or hold, 2 after pointer up;
	 * updateScene passes true only for 2.
	 */
	private int pendingEventType = -1;

	private final int idleState = 1;

	private final int fullState = 2;

	private int mode = fullState;

	private final int maxWaitMillis = 500;

	private final int keyCodeA = 13;
	private final int keyCodeB = 14;

	private boolean firstFrame = true;

	/**
	 * Canvas to display.
	 */

	protected Canvas canvas;

	/**
	 * Objects to update at each loop.
	 */

	protected Vector updatables;

	/**
	 * Scenes to render.
	 */

	private Stack sceneStack;

	private MenuItem currentScene;

	/**
	 * The game is paused.
	 */

	protected boolean paused;
	private boolean exitRequested;

	/**
	 * Creates a game loop drawing to the given canvas.
	 */

	protected GameLoop(Canvas c) {
		this.canvas = c;
		updatables = new Vector();
		sceneStack = new Stack();
		currentScene = null;
		paused = false;
		exitRequested = false;
	}

	/**
	 * Sets the FPS cap and raises the stored maximum if needed.
	 *
	 * @param f
	 * a FPS number.
	 */
	public final static void setFpsCap( int f ) {
		fpsCap = f;
		// The stored value only ever rises, so lowering the cap leaves the stored maximum
		// unchanged.
		if ( fpsCap > GameSettings.getLastPage() ) {
			GameSettings.setLastPage( fpsCap );
		}
	}

	/**
	 * Handle a pointer hit on the current scene.
	 */
	private boolean handleTouch( int x, int y, boolean action ) {
		// An active scene takes every touch; an inactive scene takes it only when its own hit test
		// succeeds.
		return (currentScene != null)
				&& (currentScene.isActive() || currentScene.isOverLabel( x, y, action ));
	}

	/**
	 * Update the current scene and returns whether it is active.
	 *
	 * @param ticks
	 * a tick time.
	 * @return whether the scene is active.
	 */
	private final boolean updateScene( long ticks ) {
		boolean bSceneActive = false;

		// Scene has been loaded.
		if ( currentScene != null ) {
			// Forward touch event.
			if ( pendingEventType != -1 ) {
				// Pointer events are sent once and then cleared, so a single press is never
				// delivered to the scene twice.
				currentScene.handlePointer( pointerX, pointerY,
						pendingEventType == 2 );
				pendingEventType = -1;
			}

			// Forward last keys raised.
			currentScene.dispatchKey( getStateFlags() );

			// Update scene animations.
			currentScene.animate( ticks );

			// Clear up local states.
			if ( currentScene.isActive() ) {
				clearEventFlags();
			}

			// If scene in focus, need to return true.
			bSceneActive = currentScene.isSelected();
		}

		// If game paused, return true always
		if ( paused ) {
			// While paused, the scene is always reported active, so runTicks resets its tick count
			// to zero and the game does not advance.
			bSceneActive = true;
		}

		return bSceneActive;
	}

	public static final int [] readIntArray( DataInputStream dis, int[][] prevArrays )
			throws IOException {
		int[] aRet;
		// A length of -1 means the next short is an index into prevArrays, and that array is
		// shared rather than read again; prevArrays must be non-null for that case.
		int nLen = dis.readShort();
		if ( nLen == -1 ) {
			// The shared array is returned as it is, so writing to it also changes every other
			// place that uses it.
			aRet = prevArrays[dis.readShort()];
		}
		else {
			aRet = new int[nLen];
			for ( int i = 0; i < nLen; i++ ) {
				aRet[i] = dis.readInt();
			}
		}
		return aRet;
	}

	public static final short[] readShortArray( DataInputStream dis,
			short[][] prevArrays ) throws IOException {
		short[] aRet;
		// Read as a short, so one array holds at most 32767 elements; any negative length other
		// than -1 makes the array constructor throw.
		short nLen = dis.readShort();

		if ( nLen == -1 ) {
			aRet = prevArrays[dis.readShort()];
		}
		else {
			aRet = new short[nLen];

			for ( int i = 0; i < nLen; i++ ) {
				aRet[i] = dis.readShort();
			}
		}

		return aRet;
	}

	public static final int[][] readIntArray2D(DataInputStream dis,
			int[][][] prevArrays) throws IOException {
		int[][] aRet;
		int nLen = dis.readShort();

		if (nLen == -1) {
			aRet = prevArrays[dis.readShort()];
		} else {
			aRet = new int[nLen][];

			for (int i = 0; i < nLen; i++) {
				// Inner arrays are read with null prevArrays, so an inner length of -1 throws a
				// NullPointerException.
				aRet[i] = readIntArray(dis, null);
			}
		}

		return aRet;
	}

	public static final short[][] readShortArray2D(DataInputStream dis,
			short[][][] prevArrays) throws IOException {
		short[][] aRet;
		short nLen = dis.readShort();

		if ( nLen == -1 ) {
			aRet = prevArrays[dis.readShort()];
		} else {
			aRet = new short[nLen][];

			for ( int i = 0; i < nLen; i++ ) {
				// Inner arrays get null prevArrays, so only the outer level may point back to an
				// earlier array.
				aRet[i] = readShortArray( dis, null );
			}
		}

		return aRet;
	}

	public static final int[][][] readIntArray3D(DataInputStream dis,
			int[][][][] prevArrays) throws IOException {
		int[][][] aRet;
		int nLen = dis.readShort();

		if (nLen == -1) {
			aRet = prevArrays[dis.readShort()];
		} else {
			aRet = new int[nLen][][];

			for (int i = 0; i < nLen; i++) {
				aRet[i] = readIntArray2D(dis, null);
			}
		}

		return aRet;
	}

	public static final short[][][] readShortArray3D(DataInputStream dis,
			short[][][][] prevArrays) throws IOException {
		short[][][] aRet;
		short nLen = dis.readShort();

		if ( nLen == -1 ) {
			aRet = prevArrays[dis.readShort()];
		}
		else {
			aRet = new short[nLen][][];

			for ( int i = 0; i < nLen; i++ ) {
				aRet[i] = readShortArray2D( dis, null );
			}
		}

		return aRet;
	}

	private long drawIfReady( long delta ) {
		// Update
		boolean bShouldDraw;
		synchronized ( lock ) {
			// Ticks are advanced under the lock, the same lock that the pause waits use; drawing
			// happens after it is released.
			bShouldDraw = runTicks();
		}

		if ( bShouldDraw ) {
			// The first draw after a surface change also calls stopGame first, then clears
			// needsClear so this runs only once.
			if ( needsClear ) {
				canvas.stopGame();
				canvas.pauseGame();
				needsClear = false;
			} else {
				canvas.pauseGame();
			}
		}

		// Yield to other threads after a long interval.
		if ( delta > 100 ) {
			// Once the accumulated time passes 100 ms, other threads get a turn and the
			// accumulator starts over at zero.
			Thread.yield();
			delta = 0;
		}

		return delta;
	}

	/**
	 * Clear all event flags.
	 */
	private void clearEventFlags() {
		// The check skips the write when the flags are already zero; the result is the same either
		// way.
		if ( eventFlags != 0 ) {
			eventFlags = 0;
		}
	}

	private void redrawScreen() {
		// The painter state is saved here and put back after the message is drawn, so the frame
		// that follows is not affected.
		int oldClipHeight = graphics.getClipHeight(), oldClipWidth = graphics.getClipWidth(), oldClipX = graphics.getClipX(), oldClipY = graphics.getClipY(), oldColor = graphics
				.getColor();

		graphics.setClip( 0, 0, canvas.getWidth(),
				canvas.getHeight() );

		graphics.setColor( 0 );
		graphics.fillRect( 0 , 0,
				canvas.getWidth(), canvas.getHeight() );

		// Draws text resource 402 over the whole canvas with font 0.
		platforms.engine.BitmapFont.fonts[0].drawWrapped( graphics,
				platforms.engine.ResourceManager.strings[402], 0, 0,
				canvas.getWidth(),
				canvas.getHeight(), 1, true );
		canvas.pauseGame();

		graphics.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
		graphics.setColor(oldColor);
	}

	/**
	 * Waits for canvas to attach to surface.
	 */
	private void waitForCanvas() {
		long lastTime = System.currentTimeMillis();

		// time out in 5 seconds.
		while ( !canvas.isRunning() ) {
			// While paused there is no timeout, and the five-second timer restarts after every
			// wait.
			if ( paused ) {
				synchronized ( lock ) {
					try {
						lock.wait( maxWaitMillis );
					} catch ( InterruptedException e ) {
						// Ignore.
					}
				}

				lastTime = System.currentTimeMillis();
			} else {
				canvas.attachSurface();

				try {
					Thread.sleep( 100 );
				} catch ( InterruptedException e ) {
					// Ignore.
				}

				long nTime = System.currentTimeMillis();
				// Throws once the canvas has not started running within five seconds of trying to
				// attach it.
				if ( nTime - lastTime >= 5000 ) {
					throw new RuntimeException();
				}
			}
		}

		// Surface size changes are handled only after this point; see onPointerPressed.
		started = true;
	}

	public final void resetTickTimer() {
		lastTickTime = System.currentTimeMillis();
	}

	/**
	 * Handles a new surface size once the loop has started.
	 */
	public void onPointerPressed( int x, int y ) {
		// The time is recorded even before the loop starts, but the viewport is recomputed only
		// after the start.
		lastInputTime = System.currentTimeMillis();
		if ( started ) {
			updateViewport( x, y );
			needsClear = true;
		}
	}

	/**
	 * Handle pointer down from player.
	 */
	public final void onPointerDown( int x, int y, int pointerId ) {
		pointerX = x;
		pointerY = y;
		pendingEventType = 1;

		// Forward to the HUD manager.
		HudManager.getInstance().spawn( x, y, 1, pointerId );
	}

	/**
	 * Change to a new scene.
	 */
	public final void setScene( MenuItem item ) {
		if ( item != null ) {
			// A null scene is not pushed onto the stack, but it still clears currentScene.
			sceneStack.push( item );
		}
		this.currentScene = item;
		// Clearing input stops keys held for the old scene from leaking into the new one.
		resetInput();
	}

	/**
	 * Set the rendering canvas (backbuffer).
	 */
	public final void setCanvas( Canvas c ) {
		canvas = c;
	}

	public abstract void paint( SpritePainter g );

	/**
	 * Picks the view anchor for the given surface size and recomputes the
	 * view scale and offsets.
	 */
	protected final void updateViewport( int x, int y ) {
		boolean fitsViewPrev = fitsView;

		touchX = x;
		touchY = y;

		if ( anchors == null ) {
			// Table 70 is loaded once, the first time it is needed, and reused after that.
			anchors = GameState.dataIntTables[70];
		}

		// Find the minimum difference between the x/y target and the point.
		int minIndex = -1;
		int minDifference = (int) Integer.MAX_VALUE;
		int closestIndex = -1;
		int smallestDiff = (int) Integer.MAX_VALUE;

		for ( int pointIndex = 0; pointIndex < anchors.length; pointIndex++ ) {
			int[] point = anchors[pointIndex];

			int xDiff = x - point[0];
			int yDiff = y - point[1];

			// Each anchor is scored by its smaller per-axis margin, so it fits only when both
			// margins are non-negative.
			int minDiff = (int) FixedMath.min( xDiff, yDiff );

			// Record the smallest difference overall.
			if ( minDiff < smallestDiff ) {
				smallestDiff = minDiff;
				closestIndex = pointIndex;
			}

			if ( minDiff < 0 ) {
				continue;
			}

			// Record the value with the smallest non-negative difference.
			if ( minDiff < minDifference ) {
				minDifference = minDiff;
				minIndex = pointIndex;
			}
		}

		// We don't fit in any of the anchors, use the closest.
		if ( minIndex == -1 ) {
			// With no anchor fitting, the surface does not fit the view.
			currentPoint = anchors[closestIndex];
			this.fitsView = false;
		} else {
			// Set the anchor point to the best result we could find.
			currentPoint = anchors[minIndex];

			// The chosen anchor's margins are non-negative, so in this branch the result is always
			// true.
			this.fitsView = ((x < currentPoint[0]) || (y < currentPoint[1])) ? false
					: true;
		}

		// The chosen anchor gives the view size.
		viewWidth = currentPoint[0];
		viewHeight = currentPoint[1];

		Scale.initScale();

		platforms.engine.ResourceManager.loadData();

		// Invoke any event hooks.
		onViewportChanged();

		// Reset the view offsets when the surface does not fit the anchor.
		if(!fitsView){
			GameCanvas.viewOffsetX = 0;
			GameCanvas.viewOffsetY = 0;
		}

		// Notify only when the fit state changed.
		if ( fitsViewPrev != fitsView ) {
			if ( fitsView ) {
				onEnterLandscape();
			} else {
				onEnterPortrait();
			}
		}

		// Scale factors from the surface size to the view size.
		GameCanvas.mapWidth = ( ( touchX * 2880 ) / viewWidth );
		GameCanvas.mapHeight = ( ( touchY * 2880 ) / viewHeight );

		// Keep both factors equal, using the smaller one.
		if ( Math.abs( 2880 - GameCanvas.mapWidth * 2880 / GameCanvas.mapHeight ) > 0 ) {
			if ( GameCanvas.mapWidth <= GameCanvas.mapHeight ) {
				GameCanvas.mapHeight = ( GameCanvas.mapWidth
						* 2880 / 2880 );
			} else {
				GameCanvas.mapWidth = ( GameCanvas.mapHeight
						* 2880 / 2880 );
			}
		}

		GameCanvas.viewPixelWidth = Scale.roundToUnits( (long) ( viewWidth
				* GameCanvas.mapWidth ) );
		GameCanvas.viewPixelHeight = Scale.roundToUnits( (long) ( viewHeight
				* GameCanvas.mapHeight ) );

		// Logical size is the surface size divided back by the shared factor; the extra room on
		// one axis becomes the centring offset.
		logicalWidth = ( ( touchX * 2880 ) / GameCanvas.mapWidth );
		logicalHeight = ( ( touchY * 2880 ) / GameCanvas.mapHeight );

		GameCanvas.viewOffsetX = ( logicalWidth - viewWidth ) / 2;
		// The +1 rounds the vertical offset up when the leftover room is odd.
		GameCanvas.viewOffsetY = ( ( logicalHeight - viewHeight ) + 1 ) / 2;

		// The view port is set between startGame and stopGame.
		canvas.startGame();

		canvas.setViewPort( 0, 0, viewWidth, viewHeight);

		canvas.stopGame();
	}

	/**
	 * Handle pointer up from player.
	 */
	public final void onPointerUp( int x, int y, int pointerId ) {
		pointerX = x;
		pointerY = y;
		pendingEventType = 2;

		// Forward to the HUD manager.
		HudManager.getInstance().spawn( x, y, 4, pointerId );
	}

	/**
	 * Update tick and cycles.
	 *
	 * @return whether a game scene is ready.
	 */
	protected boolean runTicks() {
		long nCurrentTime = System.currentTimeMillis();

		// Elapsed milliseconds times the delay setting, divided by 5, plus the leftover ticks.
		// Example: 40 ms with delay 5 gives 40 ticks.
		long nTickTime = ((nCurrentTime - lastTickTime)
				* GameSettings.getDelay() / 5)
				+ leftoverTicks;

		leftoverTicks = 0;
		boolean bSceneActive = false;

		if ( nTickTime >= tickThreshold ) {
			bSceneActive = updateScene( nTickTime );

			if ( bSceneActive ) {
				// An active scene takes this tick, so no game time passes and the frame is not
				// counted.
				nTickTime = 0;
			}

			if ( nTickTime != 0 ) {
				fpsFrames++;
			}

			fpsAccum += nTickTime;
			if ( nTickTime > maxTickTime ) {
				maxTickTime = (int) nTickTime;
			}

			// Clamp spikes to the average tick time.
			if ( nTickTime > avgTickTime * 4 ) {
				// Ticks longer than four times the average are cut down to the average, so a stall
				// cannot move the game forward in one large jump.
				nTickTime = avgTickTime;
			}

			// Recompute the average tick time every ten frames, leaving out
			// the longest one.
			if ( fpsFrames > 10 ) {
				// The longest tick is left out, so the divisor is one less than the frame count;
				// this needs more than one frame, which the check ensures.
				avgTickTime = (int) ((fpsAccum - maxTickTime) / (fpsFrames - 1));
				fpsAccum = fpsFrames = maxTickTime = 0;
			}

			// One update step takes at most 70 ticks.
			long nGameUpdates;

			if ( nTickTime < 70 ) {
				nGameUpdates = nTickTime;
			}else{
				nGameUpdates = 70;
			}

			// Check if we have any scheduled events.
			long delta = EventScheduler.getInstance().nextVisibleDeadline();
			// An update step never crosses the next scheduled deadline; reaching one forces at
			// least one more loop pass.
			if ( nGameUpdates >= delta ) {
				nGameUpdates = delta;

				bSceneActive = true;
			}

			// Holds the leftovers.
			nTickTime -= nGameUpdates;

			long loopStartTime = System.currentTimeMillis();

			// Set before the catch-up loop, so time spent inside the loop is counted in the next
			// call.
			lastTickTime = nCurrentTime;

			// Force at least 2 update steps.
			while ( nGameUpdates > 0 || updateCount < 2 || bSceneActive ) {
				if ( updateCount < 2 ) {
					nGameUpdates = 0;
				} else {
					// Keep a small remainder for the next call.
					if ( ( nGameUpdates < tickThreshold && !bSceneActive ) ) {
						// Remainders smaller than the threshold are carried into the next call
						// rather than run as a small step.
						leftoverTicks = (int) nGameUpdates;
						break;
					}
				}

				updateCount++;

				elapsedTicks += (int) nGameUpdates;

				for ( int nUpdater = 0, max = updatables.size(); nUpdater < max; nUpdater++ ) {
					( (TickListener) updatables.elementAt( nUpdater ) )
							.onTick( nGameUpdates );
				}

				onUpdate();

				// The scene gets the remaining tick budget, and if it is active that budget is
				// dropped.
				if ( updateScene( nTickTime ) ) {
					nTickTime = 0;
				}

				if ( nTickTime < 70 ) {
					nGameUpdates = nTickTime;
				}else{
					nGameUpdates = 70;
				}

				delta = EventScheduler.getInstance().nextDeadline();
				bSceneActive = false;
				if ( nGameUpdates >= delta ) {
					bSceneActive = true;
					nGameUpdates = delta;
				}

				// Holds the leftovers.
				nTickTime -= nGameUpdates;

				// Clear all event flags.
				clearEventFlags();
				if ( currentScene == null ) {
					pendingEventType = -1;
				}

				long breakTime = System.currentTimeMillis();
				// After 150 ms of catch-up, the loop sleeps for 1 ms so other threads are not
				// starved.
				if ( breakTime - loopStartTime > 150 ) {
					// Pause briefly after 150ms spent in this loop.
					try {
						Thread.sleep( 1 );
					} catch ( InterruptedException e ) {
						e.printStackTrace();
					}
					loopStartTime = System.currentTimeMillis();
				}
			}

			boolean clear = needsClear;

			if ( clear ) {
				canvas.stopGame();
			}

			// The game does not paint before its two first steps have run; scene overlays are
			// always painted on top.
			if ( updateCount >= 2 ) {
				paint( graphics );
			}

			// render overlays
			if ( currentScene != null ) {
				currentScene.paint( graphics );
			}

			return true;
		}

		return false;
	}

	/**
	 * Called once per update step.
	 */
	protected abstract void onUpdate();

	/**
	 * Handle pointer hold from player.
	 */
	public final void onPointerHold( int x, int y, int pointerId ) {
		pointerX = x;
		pointerY = y;
		pendingEventType = 1;

		if ( handleTouch(x,y,false) ) {
			// A touch taken by the scene never reaches the HUD slots.
			lastPressTime = System.currentTimeMillis();
		} else {
			HudManager.getInstance().spawn( x, y, 2, pointerId );
		}
	}

	/**
	 * Start the loop thread.
	 */
	public final void start() {
		if ( loopThread == null ) {
			// A second call does nothing while a thread exists; run() sets the field back to null
			// when it ends.
			loopThread = new Thread( this );
			loopThread.start();
		}
	}

	/**
	 * Viewport handler called after resizing viewport.
	 */
	protected abstract void onViewportChanged();

	/**
	 * Called when the surface starts to fit the chosen anchor.
	 */
	public abstract void onEnterLandscape();

	/**
	 * Called when the surface stops fitting the chosen anchor.
	 */
	public abstract void onEnterPortrait();

	/**
	 * Event handler called when main loop is starting up.
	 */
	protected abstract void onStart();

	/**
	 * Returns a scaled fps cap.
	 */
	public final int getScaledFps() {
		// The cap is converted to screen units with the same rounding used for sizes.
		return Scale.roundToUnits( (long) fpsCap );
	}

	/**
	 * Request the active loop to terminate at the next cycle.
	 */
	public final void requestExit() {
		exitRequested = true;
	}

	/**
	 * Returns the current scene.
	 */
	public final MenuItem getCurrentScene() {
		return currentScene;
	}

	/**
	 * Resets the key buffers.
	 */
	public final void resetInput() {
		// Pending pointer and action events are cleared along with the flags.
		stateFlags = eventFlags = 0;
		pendingAction = -1;
		pendingEventType = -1;
	}

	/**
	 * Returns the key state flags combined with the event flags.
	 */
	public final int getStateFlags() {
		return stateFlags | eventFlags;
	}

	/**
	 * Restore the last scene on the stack.
	 */
	public final void popScene() {
		if ( !sceneStack.empty() ) {
			sceneStack.pop();

			if ( sceneStack.size() > 0 ) {
				// The previous scene is shown again; if the stack is now empty, no scene is
				// current.
				currentScene = (MenuItem) sceneStack.peek();
			} else {
				currentScene = null;
			}

			// Shared key state is reset only when a scene was actually popped.
			if ( InputState.getInstance() != null ) {
				InputState.getInstance().reset();
			}
		}
	}

	/**
	 * Clears the scene for the next usage.
	 */
	public final void clearScenes() {
		sceneStack.removeAllElements();
		currentScene = null;
		resetInput();
	}

	/**
	 * Runs the main loop.
	 */
	@Override
	public final void run() {
		exitRequested = false;

		lastTickTime = System.currentTimeMillis();
		long lastPaintTime = System.currentTimeMillis();

		long delta = 1000;

		waitForCanvas();

		// The viewport is worked out from the real canvas size before onStart, so subclasses see
		// final dimensions.
		updateViewport( canvas.getWidth(), canvas.getHeight() );
		canvas.stopGame();
		canvas.pauseGame();

		onStart();
		GameApi.setOrientation( 1 );

		// Loop until exit.
		while ( !exitRequested ) {
			// Time is added up across iterations and is reset only by drawIfReady once it passes
			// 100.
			delta += System.currentTimeMillis() - lastPaintTime;
			lastPaintTime = System.currentTimeMillis();

			// Attaching is tried on every pass, even while paused.
			canvas.attachSurface();

			// While paused, only redraw and wait.
			if ( paused ) {
				if ( !fitsView && canvas.isRunning() ) {
					redrawScreen();
				}
				synchronized (lock) {
					try {
						// Waiting wakes at least every 500 ms, so exit and resume are noticed
						// without a notify.
						lock.wait( maxWaitMillis );
					} catch ( InterruptedException e ) {
						// Ignore.
					}
				}
				continue;
			}

			if ( canvas.isRunning() ) {
				delta = drawIfReady( delta );
			}
		}

		// State is saved only after the loop exits, before the platform is told.
		GameState.saveAll();
		SolonGame.instance.notifyReady();
		loopThread = null;
	}
}
