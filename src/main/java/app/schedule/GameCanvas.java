package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.Sprite;
import app.core.TickListener;
import app.scheduler.Command;
import app.scheduler.EventScheduler;

import java.util.Vector;

import platforms.Android.Canvas;
import platforms.Android.SolonGame;
import platforms.Android.SpritePainter;
import platforms.engine.ResourceManager;

/**
 * The game's main class: the one GameLoop, holding the world (renderer), the screen state and
 * the timer requests that the scripts queue. Screen N is built by the level builder that reads
 * levelBlocks[N]; screen 0 is the home (loading) screen that GameApi.setOrientation passes
 * through, 1 the title (it goes on to 2 by itself), 2 the main menu and level select, 3 and up
 * the levels.
 */
public final class GameCanvas extends GameLoop {
	public static GameCanvas instance;

	/** Centring offset of the view inside the surface, in view pixels. */
	public static int viewOffsetX, viewOffsetY;
	/** Surface-to-view scale factors, in 2880ths. */
	public static int mapWidth, mapHeight;
	/** View size in surface pixels. */
	public static int viewPixelWidth, viewPixelHeight;
	/** Size that Canvas.startGame gives the renderer: the surface size of the last update. */
	public static int defaultWidth, defaultHeight;
	/** Screen that setOrientation parks a request on; calling it again there goes on. */
	public static int homeScreenId = 0;
	/** Layout that drawMoonPhases picks; nothing sets another. */
	public static int layoutMode;

	public SpriteManager renderer = SpriteManager.getInstance();
	public int currentScreen = homeScreenId;
	public int requestedScreen = 1;
	public int previousScreen;
	/** Screen that the "back to the main screen" handlers go to. */
	public int mainScreen = 2;
	/** Screen asked for by setScreen, entered at the end of the step; -1 for none. */
	private int nextScreen = -1;
	/** World size in 2880ths, set by GameApi.setOrigin. */
	public int boundsX, boundsY;
	/** ARGB colour the frame is cleared with. */
	public int zoom;
	public boolean scoreFlag;
	/** Loading progress reported by startLevel, 0 to 288000. */
	public int loadingProgress;
	/** Timer requests queued by GameApi.addEntry, handed to the EventScheduler each step. */
	public Vector pendingEvents = new Vector();

	public static void init(Canvas c) {
		if (instance == null) {
			instance = new GameCanvas(c);
		} else {
			instance.setCanvas(c);
		}
	}

	private GameCanvas(Canvas c) {
		super(c);
		instance = this;
		graphics = c.getGameLoop();
		// The touch slots must exist before the first touch and the first viewport update.
		HudManager hud = new HudManager(this, renderer);
		InputState input = new InputState(this, renderer);
		TickUpdater rules = new TickUpdater(this, renderer);
		TaskScheduler tasks = new TaskScheduler(this, renderer);
		EventScheduler events = EventScheduler.getInstance(renderer, this);
		RegionLoader regions = new RegionLoader(this, renderer);
		new ScheduleUpdater(this, renderer);
		new CommandDispatch(this, renderer);
		// Input first, rules last.
		TickListener[] listeners = { input, hud, renderer, events, rules, tasks, regions };
		for (int i = 0; i < listeners.length; i++) {
			updatables.addElement(listeners[i]);
		}
	}

	public void paint(SpritePainter g) {
		renderer.paintFrame(g, zoom);
	}

	protected void onUpdate() {
		for (int i = 0; i < pendingEvents.size(); i++) {
			EventScheduler.getInstance().schedule((Command) pendingEvents.elementAt(i));
		}
		pendingEvents.removeAllElements();
		renderer.redrawDirty();
		renderer.flushRemovals();
		renderer.updateFocus();
		if (nextScreen != -1) {
			int id = nextScreen;
			nextScreen = -1;
			GameApi.setOrientation(id);
		}
	}

	protected void onViewportChanged() {
		defaultWidth = touchX;
		defaultHeight = touchY;
		HudManager.getInstance().reloadLayout();
	}

	public void onEnterLandscape() {
		paused = false;
		resetTickTimer();
		ResourceManager.resumeAll();
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public void onEnterPortrait() {
		paused = true;
		ResourceManager.pauseAll();
	}

	protected void onStart() {
	}

	/**
	 * Goes to screen id once the current step is over: the callers run inside the tick loops
	 * over the sprite groups that the screen change clears.
	 */
	public void setScreen(int id, boolean unusedA, boolean unusedB) {
		nextScreen = id;
	}

	public void enterScreen(int cur, int prev) {
		renderer.clear();
		EventScheduler.getInstance().clear();
		pendingEvents.removeAllElements();
		if (cur == mainScreen) {
			// The menu screen is laid afresh: no board or level select yet, as at the start.
			GameState.timeThresholds[7] = 0;
		}
		switch (cur) {
		case 0: CommandDispatch.initStage0(); break;
		case 1: CommandDispatch.initStage1(); break;
		case 2: CommandDispatch.initStage2(); break;
		case 3: CommandDispatch.initStage3(); break;
		case 4: CommandDispatch.initStage4(); break;
		case 5: CommandDispatch.initStage5(); break;
		case 6: CommandDispatch.initStage6(); break;
		case 7: CommandDispatch.initStage7(); break;
		case 8: CommandDispatch.fillMonth8(); break;
		case 9: CommandDispatch.fillMonth9(); break;
		case 10: CommandDispatch.fillMonth10(); break;
		case 11: CommandDispatch.fillMonth11(); break;
		case 12: CommandDispatch.fillMonth12(); break;
		case 13: CommandDispatch.buildLayout13(); break;
		case 14: CommandDispatch.buildLayout14(); break;
		case 15: CommandDispatch.buildLayout15(); break;
		case 16: CommandDispatch.buildLayout16(); break;
		case 17: CommandDispatch.buildLayout17(); break;
		case 18: CommandDispatch.buildLevel18(); break;
		case 19: CommandDispatch.buildLevel19(); break;
		case 20: CommandDispatch.buildLevel20(); break;
		case 21: CommandDispatch.buildLevel21(); break;
		case 22: CommandDispatch.buildLevel22(); break;
		case 23: CommandDispatch.initBandSeven(); break;
		case 24: CommandDispatch.initBandSix(); break;
		case 25: CommandDispatch.initBandFive(); break;
		case 26: CommandDispatch.initBandFour(); break;
		case 27: CommandDispatch.initBandThree(); break;
		case 28: CommandDispatch.initBandTwo(); break;
		case 29: CommandDispatch.initBandOne(); break;
		case 30: CommandDispatch.configureSlot30(); break;
		case 31: CommandDispatch.configureSlot31(); break;
		case 32: CommandDispatch.configureSlot32(); break;
		case 33: CommandDispatch.configureSlot33(); break;
		case 34: CommandDispatch.configureSlot34(); break;
		case 35: CommandDispatch.configureSlot35(); break;
		case 36: CommandDispatch.initSecondSchedule(); break;
		case 37: CommandDispatch.initFirstSchedule(); break;
		case 38: CommandDispatch.setupLevel(); break;
		default: break;
		}
	}

	/** The last step of every screen builder: loads what the screen queued, then starts it. */
	public void refresh() {
		ResourceManager.preloadAnimations();
		resetTickTimer();
	}

	/** A stored value of entity id changed; no script listens for it. */
	public void processCommand(int kind, int id) {
	}

	/** A one-shot animation of the sprite finished; no script listens for it. */
	public static void handleAction(int animId, Sprite listener) {
	}

	public void startLevel(int progress) {
		loadingProgress = progress;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isInGameScreen() {
		return currentScreen > 2;
	}

	/**
	 * The main menu: its screen with neither the mode board (timeThresholds[7] 5760) nor a level
	 * select (8640) laid on it.
	 */
	public boolean isMainMenuShown() {
		return currentScreen == mainScreen && GameState.timeThresholds[7] != 5760 && GameState.timeThresholds[7] != 8640;
	}

	/** Back while paused. */
	public void resumeFromPause() {
		onEnterLandscape();
	}

	/** Back in a level: to the main menu screen, where level select is. */
	public void leaveLevel() {
		setScreen(mainScreen, false, false);
	}

	/** Back or Menu on the main menu. */
	public void quitGame() {
		requestExit();
	}

	/** Back or Menu on any other screen. */
	public void showMainMenu() {
		setScreen(mainScreen, false, false);
	}
}
