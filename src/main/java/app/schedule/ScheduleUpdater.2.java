/*
 * Rebuilds and clears per-level UI. It places groups of icon sprites around the centre of the area
 * reported by JitterTimer, removes them again, and runs the end-of-level sequence. Each public
 * method saves GameState.scratchA, currentId and handlerA, sets scratchA to the level, and
 * restores all three before returning; persistenceHandler is not restored and keeps the last
 * sprite entry used. Each sprite is created through Layout.loadSprite or Layout.dispatch and
 * becomes current by swapping its id into scratchA, with the old value moved to previousId. It is
 * then positioned with registry.getEntry and GameApi.setCells, and the swap is undone.
 * Registry.lists are walked with the matching Registry.lockCounts entry raised, and -1 entries are
 * skipped.
 */
package app.schedule;

import app.core.FixedMath;
import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import platforms.Android.SolonGame;
import platforms.engine.ResourceManager;

/**
 * Holds only static methods and declares no fields; all state it reads and writes lives in
 * GameState, Registry and Layout.
 */
public final class ScheduleUpdater {

	/**
	 * Clears overlays and calls setMaxSlot on every live id in list 31. It then sets
	 * timeThresholds[1] to 0 and [4] to 2880, and creates sprites of types 122, 120, 110 and 109
	 * at offsets from the centre of the span reported by getShortSpan and getLongSpan.
	 */
	public static final void renderLevelIcons(int level) {
		SpriteManager registry = GameCanvas.instance.renderer;
		int prevLevel = GameState.scratchA;
		int prevModId = GameState.currentId;
		IntList prevList = GameState.handlerA;
		GameState.scratchA = level;
		// Runs before the list walk and sprite creation, so it sees scratchA already set to the
		// level.
		hideOverlays(GameState.scratchA);
		IntList list = SpriteManager.lists[31];
		// The count is raised for the walk and lowered after it; the clamp below keeps it at zero
		// or above even if it was lowered elsewhere while setMaxSlot ran.
		SpriteManager.lockCounts[31]++;
		int entryIdx;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			// currentId is set before each call and stays at the last live id until it is restored
			// at the end of the method.
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				setMaxSlot(GameState.currentId);
			}
		}
		SpriteManager.lockCounts[31]--;
		if (SpriteManager.lockCounts[31] < 0) {
			SpriteManager.lockCounts[31] = 0;
		}
		GameState.timeThresholds[1] = 0;
		GameState.timeThresholds[4] = 2880;
		CommandDispatch layout = CommandDispatch.instance;
		// The sprite is created at the period/cycle origin and moved afterwards; scratchA is
		// swapped first so that getWidthAt and getHeightAt measure the new sprite rather than the
		// level.
		int spriteId = CommandDispatch.loadSprite(122, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
		int savedScratch = GameState.scratchA;
		int savedPrevious = GameState.previousId;
		GameState.previousId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getEntry(GameState.scratchA);
		// x = period + shortSpan/2 - width/2 centres the sprite horizontally; for example, period
		// 0, shortSpan 5760 and width 1000 give 0 + 2880 - 500 = 2380. y subtracts the full height
		// instead of half and adds -115200 + 51840 = -63360. The products are computed in long so
		// that 2880 times a span cannot overflow int before the divide; the sum is then truncated
		// back to int.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
								- JitterTimer.getHeightAt(registry, GameState.scratchA)
								- 115200L + 51840L));
		GameState.scratchA = savedScratch;
		GameState.previousId = savedPrevious;
		CommandDispatch layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.loadSprite(120, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.previousId;
		GameState.previousId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getEntry(GameState.scratchA);
		// Same horizontal centring as above; y subtracts half the height and adds 28800 + 51840 =
		// 80640.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L + 28800L
								+ 51840L));
		GameState.scratchA = savedScratch;
		GameState.previousId = savedPrevious;
		layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.dispatch(110, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
				Integer.MAX_VALUE, false, 6, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.previousId;
		GameState.previousId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getEntry(GameState.scratchA);
		// x is the centred position plus one full width. y subtracts half the height and adds
		// 7200*h/2880, which is 2.5 times the height, then adds 43200; with h = 400 that is -200 +
		// 1000 + 43200 = 44000 past the vertical centre.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L
						+ JitterTimer.getWidthAt(registry, GameState.scratchA)),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L
								+ 7200L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 2880L + 43200L));
		GameState.scratchA = savedScratch;
		GameState.previousId = savedPrevious;
		layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.dispatch(109, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
				Integer.MAX_VALUE, false, 6, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.previousId;
		GameState.previousId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getEntry(GameState.scratchA);
		// Mirrors sprite 110: same y, but x is one full width left of the centred position, so the
		// two sit symmetrically around the middle.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L
						- JitterTimer.getWidthAt(registry, GameState.scratchA)),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L
								+ 7200L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 2880L + 43200L));
		GameState.scratchA = savedScratch;
		GameState.previousId = savedPrevious;
		// The level values are restored last, after every sprite swap has been undone, so the
		// saved values are the ones from method entry.
		GameState.scratchA = prevLevel;
		GameState.currentId = prevModId;
		GameState.handlerA = prevList;
	}

	/**
	 * Reverses the render methods. It calls selectItem with true on every live id in lists 122,
	 * 120, 110, 109 and 100, sets timeThresholds[1] to 2880 and [4] to 0, and runs
	 * resetSlotAndNotify on list 31. It then calls showNotice for the level; each list is locked
	 * and released one at a time, never two at once.
	 */
	public static final void drawLevelStars(int level) {
		SpriteManager registry = GameCanvas.instance.renderer;
		int prevLevel = GameState.scratchA;
		int prevModId = GameState.currentId;
		IntList prevList = GameState.handlerA;
		GameState.scratchA = level;
		IntList list = SpriteManager.lists[122];
		SpriteManager.lockCounts[122]++;
		int entryIdx;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				GameApi.selectItem(registry, GameState.currentId, true);
			}
		}
		SpriteManager.lockCounts[122]--;
		if (SpriteManager.lockCounts[122] < 0) {
			SpriteManager.lockCounts[122] = 0;
		}
		list = SpriteManager.lists[120];
		SpriteManager.lockCounts[120]++;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				GameApi.selectItem(registry, GameState.currentId, true);
			}
		}
		SpriteManager.lockCounts[120]--;
		if (SpriteManager.lockCounts[120] < 0) {
			SpriteManager.lockCounts[120] = 0;
		}
		list = SpriteManager.lists[110];
		SpriteManager.lockCounts[110]++;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				GameApi.selectItem(registry, GameState.currentId, true);
			}
		}
		SpriteManager.lockCounts[110]--;
		if (SpriteManager.lockCounts[110] < 0) {
			SpriteManager.lockCounts[110] = 0;
		}
		list = SpriteManager.lists[109];
		SpriteManager.lockCounts[109]++;
		for (int idx = 0; idx < list.size; idx++) {
			if (list.data[idx] != -1) {
				GameState.currentId = list.data[idx];
				GameApi.selectItem(registry, GameState.currentId, true);
			}
		}
		SpriteManager.lockCounts[109]--;
		if (SpriteManager.lockCounts[109] < 0) {
			SpriteManager.lockCounts[109] = 0;
		}
		list = SpriteManager.lists[100];
		SpriteManager.lockCounts[100]++;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				GameApi.selectItem(registry, GameState.currentId, true);
			}
		}
		SpriteManager.lockCounts[100]--;
		if (SpriteManager.lockCounts[100] < 0) {
			SpriteManager.lockCounts[100] = 0;
		}
		// These are the opposite of the values the render methods and completeLevel write, so
		// after any method here [1] and [4] hold one 0 and one 2880.
		GameState.timeThresholds[1] = 2880;
		GameState.timeThresholds[4] = 0;
		list = SpriteManager.lists[31];
		SpriteManager.lockCounts[31]++;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				resetSlotAndNotify(GameState.currentId);
			}
		}
		SpriteManager.lockCounts[31]--;
		if (SpriteManager.lockCounts[31] < 0) {
			SpriteManager.lockCounts[31] = 0;
		}

		// Runs after every list is released but before the globals are restored, so scratchA still
		// holds the level.
		showNotice(GameState.scratchA);
		GameState.scratchA = prevLevel;
		GameState.currentId = prevModId;
		GameState.handlerA = prevList;
	}

	/**
	 * Same sequence as renderLevelIcons with three differences. The 51840 and 43200 extra y
	 * offsets are left out, the first sprite's view gets layers 2 and 3 from
	 * ResourceManager.layers, and slotN is set to 2880 for the last sprite created.
	 */
	public static final void renderLevelIconsWithLayers(int level) {
		SpriteManager registry = GameCanvas.instance.renderer;
		int prevLevel = GameState.scratchA;
		int prevModId = GameState.currentId;
		IntList prevList = GameState.handlerA;
		GameState.scratchA = level;
		hideOverlays(GameState.scratchA);
		IntList list = SpriteManager.lists[31];
		SpriteManager.lockCounts[31]++;
		int entryIdx;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				setMaxSlot(GameState.currentId);
			}
		}
		SpriteManager.lockCounts[31]--;
		if (SpriteManager.lockCounts[31] < 0) {
			SpriteManager.lockCounts[31] = 0;
		}
		GameState.timeThresholds[1] = 0;
		GameState.timeThresholds[4] = 2880;
		CommandDispatch layout = CommandDispatch.instance;
		int spriteId = CommandDispatch.loadSprite(122, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
		int savedScratch = GameState.scratchA;
		int savedPrevious = GameState.previousId;
		GameState.previousId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getEntry(GameState.scratchA);
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
								- JitterTimer.getHeightAt(registry, GameState.scratchA)
								- 115200L));
		// Must run while scratchA still holds the type-122 sprite id; after the restore below,
		// getView would receive the level instead.
		registry.getView(GameState.scratchA).setLayer(0, ResourceManager.layers[2]);
		registry.getView(GameState.scratchA).setLayer(1, ResourceManager.layers[3]);
		GameState.scratchA = savedScratch;
		GameState.previousId = savedPrevious;
		CommandDispatch layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.loadSprite(120, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.previousId;
		GameState.previousId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getEntry(GameState.scratchA);
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L + 28800L));
		GameState.scratchA = savedScratch;
		GameState.previousId = savedPrevious;
		layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.dispatch(110, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
				Integer.MAX_VALUE, false, 6, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.previousId;
		GameState.previousId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getEntry(GameState.scratchA);
		// Identical x to sprite 110 in renderLevelIcons; y keeps the half-height and 2.5-height
		// terms but omits the 43200.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L
						+ JitterTimer.getWidthAt(registry, GameState.scratchA)),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L
								+ 7200L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 2880L));
		GameState.scratchA = savedScratch;
		GameState.previousId = savedPrevious;
		layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.dispatch(109, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
				Integer.MAX_VALUE, false, 6, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.previousId;
		GameState.previousId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getEntry(GameState.scratchA);
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L
						- JitterTimer.getWidthAt(registry, GameState.scratchA)),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L
								+ 7200L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 2880L));
		// Keyed by the type-109 sprite id, because scratchA has not yet been restored here.
		GameState.slotN.put(GameState.scratchA, new Integer(2880));
		GameState.scratchA = savedScratch;
		GameState.previousId = savedPrevious;
		GameState.scratchA = prevLevel;
		GameState.currentId = prevModId;
		GameState.handlerA = prevList;
	}

	/**
	 * Ends a level. It clears overlays, selects every id in list 69, calls setMaxSlot on list 31,
	 * and updates interval maxima. It may run the first_step branch, shows the completion message
	 * and advances timeThresholds[0] by 2880. It then updates a stored record, snapshots and draws
	 * markers, places three type-135 sprites, bumps the level's slotJ and pushes it to every
	 * type-135 id.
	 */
	public static final void completeLevel(int level) {
		SpriteManager registry = GameCanvas.instance.renderer;
		int prevLevel = GameState.scratchA;
		int prevModId = GameState.currentId;
		IntList prevList = GameState.handlerA;
		GameState.scratchA = level;
		// Starts at 0 and becomes 2880 only inside the first_step branch; the ad call at the end
		// checks it, so a completion that ran that branch skips the ad.
		GameState.timeThresholds[22] = 0;
		hideOverlays(GameState.scratchA);
		IntList list = SpriteManager.lists[69];
		SpriteManager.lockCounts[69]++;
		int entryIdx;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				GameApi.selectItem(registry, GameState.currentId, true);
			}
		}
		SpriteManager.lockCounts[69]--;
		if (SpriteManager.lockCounts[69] < 0) {
			SpriteManager.lockCounts[69] = 0;
		}
		list = SpriteManager.lists[31];
		SpriteManager.lockCounts[31]++;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				setMaxSlot(GameState.currentId);
			}
		}
		SpriteManager.lockCounts[31]--;
		if (SpriteManager.lockCounts[31] < 0) {
			SpriteManager.lockCounts[31] = 0;
		}
		GameState.timeThresholds[1] = 0;
		GameState.timeThresholds[4] = 2880;
		// Runs after the thresholds are written and before timeThresholds[0] is advanced, so it
		// sees the pre-increment counter.
		updateIntervalMaxima(GameState.scratchA);
		int spriteId;
		int savedScratch;
		int savedPrevious;
		// Requires timeThresholds[0] to equal 2880 before the increment below, and
		// GameApi.checkName to return false for "first_step". The branch sends that name, creates
		// a type-285 sprite, dispatches its event and attaches item 20.
		if (GameState.timeThresholds[0] == 2880L && !GameApi.checkName("first_step")) {
			GameApi.sendText("first_step");
			CommandDispatch layout = CommandDispatch.instance;
			spriteId = CommandDispatch.dispatch(285, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
					Integer.MAX_VALUE, false, 20, true);
			savedScratch = GameState.scratchA;
			savedPrevious = GameState.previousId;
			GameState.previousId = GameState.scratchA;
			GameState.scratchA = spriteId;
			CommandDispatch.dispatchEvent(spriteId);
			GameState.persistenceHandler = registry.getEntry(GameState.scratchA);
			GameApi.attachItem(registry, GameState.persistenceHandler, 20);
			int createdId = GameState.scratchA;
			// The old slotN value is read before it is overwritten with 0; sendEvent(1, id) fires
			// only when that old value was nonzero, so 2880 fires it and 0 does not.
			int oldSlotValue = (Integer) GameState.slotN.get(GameState.scratchA);
			GameState.slotN.put(GameState.scratchA, new Integer(0));
			if (oldSlotValue != 0) {
				GameCanvas.instance.processCommand(1, createdId);
			}
			GameState.slotM.put(GameState.scratchA, new Integer(2880));
			GameState.slotL.put(GameState.scratchA, new Integer(0));
			GameState.scratchA = savedScratch;
			GameState.previousId = savedPrevious;
			GameState.timeThresholds[22] = 2880;
		}
        // Built from timeThresholds[0] before the increment on the next line, so it reflects the
        // value the level was completed with.
        GameApi.showMessage("/custom/Level  " + FixedMath.sin(GameState.timeThresholds[0]) + "/Completed");
        GameState.timeThresholds[0] += 2880;
        // persistentVars[38] equal to 2880 selects which record is kept, persistentVars[0] or
        // [115], and each is only ever raised. In the second branch, reaching exactly 17280 stores
        // an extra 2880; for example, a counter going from 14400 to 17280 against a record of
        // 14400 leaves the record at 20160.
        if (GameState.persistentVars[38] == 2880L) {
            if (GameState.timeThresholds[0] > GameState.persistentVars[0]) {
                GameState.persistentVars[0] = GameState.timeThresholds[0];
            }
        } else if (GameState.timeThresholds[0] > GameState.persistentVars[115]) {
            GameState.persistentVars[115] = GameState.timeThresholds[0];
            if (GameState.timeThresholds[0] == 17280L) {
                GameState.persistentVars[115] += 2880;
            }
        }
		// Called after the counter and the records change, so the snapshot and markers see the new
		// values.
		createSnapshot(GameState.scratchA, 2880L);
		drawMoonMarkers(GameState.scratchA);
		drawPlanetMarkers(GameState.scratchA);
		// The three type-135 sprites share y = longSpan/2 - h/2 + h/4 - 5760 + 28800, which is
		// longSpan/2 - h/4 + 23040 before truncation. They differ only in x: half a width left of
		// centred here, centred next, half a width right last. With shortSpan 5760, width 1000 and
		// period 0 the three x values are 1880, 2380 and 2880.
		CommandDispatch layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.dispatch(135, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
				Integer.MAX_VALUE, false, 6, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.previousId;
		GameState.previousId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getEntry(GameState.scratchA);
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance)
						/ 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L
						+ 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 11520L + -5760L
						+ 28800L));
		GameApi.attachItem(registry, GameState.persistenceHandler, 21);
		// slotN tags the three sprites 2880, 5760 and 8640 in creation order.
		GameState.slotN.put(GameState.scratchA, new Integer(2880));
		GameState.scratchA = savedScratch;
		GameState.previousId = savedPrevious;
		layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.dispatch(135, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
				Integer.MAX_VALUE, false, 6, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.previousId;
		GameState.previousId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getEntry(GameState.scratchA);
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance)
						/ 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L
						+ 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 11520L + -5760L
						+ 28800L));
		GameApi.attachItem(registry, GameState.persistenceHandler, 21);
		GameState.slotN.put(GameState.scratchA, new Integer(5760));
		GameState.scratchA = savedScratch;
		GameState.previousId = savedPrevious;
		layoutRef = CommandDispatch.instance;
		spriteId = CommandDispatch.dispatch(135, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry),
				Integer.MAX_VALUE, false, 6, true);
		savedScratch = GameState.scratchA;
		savedPrevious = GameState.previousId;
		GameState.previousId = GameState.scratchA;
		GameState.scratchA = spriteId;
		GameState.persistenceHandler = registry.getEntry(GameState.scratchA);
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(registry) + 2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L
						- 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L
						+ 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L),
				(int) (JitterTimer.getCycleTicks(registry) + 2880L * JitterTimer.getLongSpan(GameCanvas.instance)
						/ 5760L
						- 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L
						+ 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 11520L + -5760L
						+ 28800L));
		GameApi.attachItem(registry, GameState.persistenceHandler, 21);
		GameState.slotN.put(GameState.scratchA, new Integer(8640));
		GameState.scratchA = savedScratch;
		GameState.previousId = savedPrevious;
		// Runs after the sprite swaps are undone, so scratchA is the level again and the level's
		// slotJ grows by 2880 per completion.
		GameState.slotJ.put(GameState.scratchA, new Integer(((Integer) GameState.slotJ.get(GameState.scratchA)).intValue()
				+ 2880));
		list = SpriteManager.lists[135];
		SpriteManager.lockCounts[135]++;
		for (entryIdx = 0; entryIdx < list.size; entryIdx++) {
			if (list.data[entryIdx] != -1) {
				GameState.currentId = list.data[entryIdx];
				// Each type-135 id receives the new slotJ value just written for the level; the
				// loop reads it again on every iteration.
				updateIfEqual(GameState.currentId,
						(int) (long) ((Integer) GameState.slotJ.get(GameState.scratchA)).intValue());
			}
		}
		SpriteManager.lockCounts[135]--;
		if (SpriteManager.lockCounts[135] < 0) {
			SpriteManager.lockCounts[135] = 0;
		}
		// Still 0 only when the first_step branch above did not run.
		if (GameState.timeThresholds[22] == 0L) {
			SolonGame.instance.showAdsAtGravity(49);
		}
		// The restore comes after the ad call, so every step of the method ran with scratchA
		// holding the level.
		GameState.scratchA = prevLevel;
		GameState.currentId = prevModId;
		GameState.handlerA = prevList;
	}

}
