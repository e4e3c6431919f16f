/*
 * Runs scripted game steps, each a static entry point that takes a sprite index `sp`. Every method
 * saves `GameState.scratchA`, `currentItem` and `handlerA`, points `scratchA` at `sp`, does its
 * work and writes the three values back, so one step can call another, as `checkFirstTick` does
 * with `scheduleTimerByTick`. Small handlers set or test numbered keys and play effects. The rest
 * spawn sprites through `CommandDispatch`, nesting `parentScratch` and `scratchA` around each new
 * sprite while it is set up. Guard values kept in `slotN`, `slotK` and `persistentVars` decide
 * when that happens, and other steps walk the sprite groups with `selectItem`.
 */
package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.JitterTimer;

// Schedule updater class, responsible for scheduling, updating, and triggering sprites, events, and timers within the game.
public final class ScheduleUpdater {

	// Trigger effect 7, manage key 7 and 11
	public static final void triggerEffectSeven(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		// These saved copies are written back at the end, so the caller gets back its own
		// `scratchA`, `currentItem` and `handlerA`. There is no try/finally, so the restore runs
		// only on a normal return, and an exception thrown in the body leaves `scratchA` holding
		// `sp`.
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Set key 7 and 11.
		GameApi.setKey(7, 0);
		GameApi.setKey(11, 0);
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		// `handlerA` is never written in this class's bodies, but it is restored with the others,
		// so nothing a called `GameApi` method leaves in it reaches the caller.
		GameState.handlerA = handlerA0;
	}

	// Trigger effect 9, set key 9
	public static final void triggerEffectNine(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Set key 9.
		GameApi.setKey(9, 0);
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Trigger effect 8, set key 8
	public static final void triggerEffectEight(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Set key 8.
		GameApi.setKey(8, 0);
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Trigger effect 10, set key 10
	public static final void triggerEffectTen(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Set key 10.
		GameApi.setKey(10, 0);
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Trigger counter 5, check key 5 and store the counter back
	public static final void triggerCounterFive(final int sp) {
		final SpriteManager manager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int playerGroup0 = GameState.currentItem;
		final app.core.IntList eventGroup0 = GameState.handlerA;
		// `scratchA` must hold `sp` before the branch because both `slotN` calls index by it. When
		// key 5 checks true, the `slotN` reading for `sp` is cast to `Integer` and unboxed, then
		// passed through `long` and back to `int`; those casts leave the number unchanged, so
		// `slotN.a` receives the same value that was read. A null reading would throw
		// `NullPointerException` on unboxing. When key 5 checks false, only `setKey(5, 0)` runs.
		GameState.scratchA = sp;
		// Trigger counter 5.
		if (GameApi.checkKey(5, 0, false)) {
			// Write the current value back.
			GameState.slotN.a(GameState.scratchA, Integer.valueOf((int) (long) ((Integer) GameState
					.slotN.b(GameState.scratchA)).intValue()));
		} else {
			// Key 5 not set.
			GameApi.setKey(5, 0);
		}
		GameState.scratchA = scratchsp0;
		GameState.currentItem = playerGroup0;
		GameState.handlerA = eventGroup0;
	}

	// Check effect 11, triggers if key 11 is already set
	public static final void triggerCheckEleven(final int sp) {
		final SpriteManager manager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int playerGroup0 = GameState.currentItem;
		final app.core.IntList eventGroup0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Trigger check 11.
		if (GameApi.checkKey(11, 0, false)) {
			// Every check method calls `playEffect` with the same arguments 84, 0 and `false`, and
			// with an effect number equal to the key it tested. A false check does nothing beyond
			// the save and restore.
			GameApi.playEffect(11, 84, 0, false);
		}
		GameState.scratchA = scratchsp0;
		GameState.currentItem = playerGroup0;
		GameState.handlerA = eventGroup0;
	}

	// Check effect 10, triggers if key 10 is already set
	public static final void triggerCheckTen(final int sp) {
		final SpriteManager manager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int playerGroup0 = GameState.currentItem;
		final app.core.IntList eventGroup0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Trigger check 10.
		if (GameApi.checkKey(10, 0, false)) {
			// Key 10 comes from `triggerEffectTen`. The effect plays on every call for which
			// `checkKey(10, 0, false)` returns true.
			GameApi.playEffect(10, 84, 0, false);
		}
		GameState.scratchA = scratchsp0;
		GameState.currentItem = playerGroup0;
		GameState.handlerA = eventGroup0;
	}

	// Check effect 9, triggers if key 9 is already set
	public static final void triggerCheckNine(final int sp) {
		final SpriteManager manager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int playerGroup0 = GameState.currentItem;
		final app.core.IntList eventGroup0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Trigger check 9.
		if (GameApi.checkKey(9, 0, false)) {
			// Key 9 comes from `triggerEffectNine`. Apart from the numbers, this matches the other
			// check methods.
			GameApi.playEffect(9, 84, 0, false);
		}
		GameState.scratchA = scratchsp0;
		GameState.currentItem = playerGroup0;
		GameState.handlerA = eventGroup0;
	}

	// Check effect 8, triggers if key 8 is already set
	public static final void triggerCheckEight(final int sp) {
		final SpriteManager manager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int playerGroup0 = GameState.currentItem;
		final app.core.IntList eventGroup0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Trigger check 8.
		if (GameApi.checkKey(8, 0, false)) {
			// Key 8 comes from `triggerEffectEight`. Apart from the numbers, this matches the
			// other check methods.
			GameApi.playEffect(8, 84, 0, false);
		}
		GameState.scratchA = scratchsp0;
		GameState.currentItem = playerGroup0;
		GameState.handlerA = eventGroup0;
	}

	// Check effect 7, triggers if key 7 is already set
	public static final void triggerCheckSeven(final int sp) {
		final SpriteManager manager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int playerGroup0 = GameState.currentItem;
		final app.core.IntList eventGroup0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Trigger check 7.
		if (GameApi.checkKey(7, 0, false)) {
			// Key 7 comes from `triggerEffectSeven`, which also sets key 11, the key
			// `triggerCheckEleven` tests.
			GameApi.playEffect(7, 84, 0, false);
		}
		GameState.scratchA = scratchsp0;
		GameState.currentItem = playerGroup0;
		GameState.handlerA = eventGroup0;
	}

	// Always triggers effect 6
	public static final void triggerEffectSix(final int sp) {
		final SpriteManager manager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int playerGroup0 = GameState.currentItem;
		final app.core.IntList eventGroup0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Trigger effect 6.
		GameApi.playEffect(6, 84, 0, false);
		GameState.scratchA = scratchsp0;
		GameState.currentItem = playerGroup0;
		GameState.handlerA = eventGroup0;
	}

	// Initialize Betty state, check if item "betty" exists, create if necessary.
	public static final void initBettyState(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// The `checkName` test stops a second spawn, so a repeated call while the name exists only
		// does the save and restore. `sendText` runs before the sprite is created, and the leap
		// items follow the same order.
		GameState.scratchA = sp;
		// Check if item "betty" exists.
		if (!GameApi.checkName("betty")) {
			// Create a new item named "betty".
			GameApi.sendText("betty");
			// `dispatch` returns the new sprite's index. Both timing values come from
			// `JitterTimer` for the current renderer, and the trailing arguments are the same for
			// all three named items in this class.
			final int spawnedSp = app.schedule.CommandDispatch.instance.dispatch(285,
					JitterTimer.getPeriodTicks(spriteManager),
					JitterTimer.getCycleTicks(spriteManager),
					Integer.MAX_VALUE, false, 20, true);
			// Set up event dispatch parameters.
			final int scratchsp1 = GameState.scratchA;
			// While the new sprite is set up, `parentScratch` is pointed at the calling sprite
			// (`sp`) and `scratchA` at the spawned one, and both are put back afterwards. Every
			// spawn in this class uses this nesting, and the `slotN`, `slotM` and `slotL` calls
			// below therefore index the new sprite, not `sp`.
			final int parentSp0 = GameState.parentScratch;
			GameState.parentScratch = GameState.scratchA;
			GameState.scratchA = spawnedSp;
			app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
			// Retrieve the item.
			GameState.persistenceHandler = spriteManager
					.getSprite(GameState.scratchA);
			// Assign the item to group 0x1b.
			GameApi.attachItem(spriteManager, GameState.persistenceHandler,
					0x1b);
			// Update item's state variables.
			final int currentSp = GameState.scratchA;
			// The old reading is taken before 0x2d00 is handed to `slotN.a`, so `processCommand(1,
			// currentSp)` runs only when the value differs. If the new sprite already reads
			// 0x2d00, the command is skipped. 0x2d00 is 11520, four steps of 0xb40 (2880); the
			// leap items use 0x3840 (five steps) and 0x4380 (six).
			final int oldValue = (Integer) GameState.slotN.b(GameState.scratchA);
			GameState.slotN.a(GameState.scratchA, Integer.valueOf(0x2d00));
			// If value got changed, process command to update item.
			if (oldValue != 0x2d00) {
				GameCanvas.instance.processCommand(1, currentSp);
			}
			// These two calls run whatever the old `slotN` reading was, and all three named items
			// get the same `slotM` and `slotL` values.
			GameState.slotM.a(GameState.scratchA, Integer.valueOf(0xb40));
			GameState.slotL.a(GameState.scratchA, Integer.valueOf(0));
			// The inner pair is restored first, so the outer restore below puts back the caller's
			// `scratchA`.
			GameState.scratchA = scratchsp1;
			GameState.parentScratch = parentSp0;
		}
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Update leap progress for "leap_of__faith" and "Leap_of_love", add and initialize items as needed.
	public static final void updateLeapProgress(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// `persistentVars[0x7a]` grows by 0xb40 (2880) on every call and is never lowered here.
		// Starting from 0, readings run 2880, 5760 and so on, and the fifth call reaches 14400 =
		// 0x3840, the first threshold.
		GameState.scratchA = sp;
		// Increment leap progress.
		GameState.persistentVars[0x7a] += 0xb40;
		// Check if progress reaches 0x3840.
		if (GameState.persistentVars[0x7a] >= 0x3840L) {
			// Check if "leap_of__faith" exists; create if necessary.
			if (!GameApi.checkName("leap_of__faith")) {
				// Once past 0x3840, every call checks the name again, so the item is created on
				// the first call after the threshold where the name is missing, and never twice
				// while it exists.
				GameApi.sendText("leap_of__faith");
				final int spawnedSp = app.schedule.CommandDispatch.instance.dispatch(
						285, JitterTimer.getPeriodTicks(spriteManager),
						JitterTimer.getCycleTicks(spriteManager),
						Integer.MAX_VALUE, false, 20, true);
				// Handle event dispatch and item retrieval.
				final int scratchsp1 = GameState.scratchA;
				final int parentSp1 = GameState.parentScratch;
				GameState.parentScratch = GameState.scratchA;
				GameState.scratchA = spawnedSp;
				app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
				GameState.persistenceHandler = spriteManager
						.getSprite(GameState.scratchA);
				// Each named item goes to its own group: 0x1b for betty, 0x1c here and 0x1d for
				// the second leap item.
				GameApi.attachItem(spriteManager, GameState.persistenceHandler,
						0x1c);
				// Update item's state variables.
				final int currentSp = GameState.scratchA;
				// The same change test as for betty, here with 0x3840. `processCommand` runs only
				// when the new sprite's old reading was something else.
				final int oldValue = (Integer) GameState.slotN.b(GameState.scratchA);
				GameState.slotN.a(GameState.scratchA, Integer.valueOf(0x3840));
				if (oldValue != 0x3840) {
					GameCanvas.instance.processCommand(1, currentSp);
				}
				GameState.slotM.a(GameState.scratchA, Integer.valueOf(0xb40));
				GameState.slotL.a(GameState.scratchA, Integer.valueOf(0));
				GameState.scratchA = scratchsp1;
				GameState.parentScratch = parentSp1;
			}
			// Check if progress reaches 0x23040 and "Leap_of_love" doesn't
			// exist.
			if (GameState.persistentVars[0x7a] >= 0x23040L
					&& !GameApi.checkName("Leap_of_love")) {
				// This test sits inside the first threshold's block. 0x23040 is 143424, first
				// reached on the 50th call from zero (49 × 2880 = 141120, 50 × 2880 = 144000). If
				// both names are missing on such a call, both items are spawned in the same call,
				// `leap_of__faith` first.
				GameApi.sendText("Leap_of_love");
				final int spawnedSp = app.schedule.CommandDispatch.instance.dispatch(
						285, JitterTimer.getPeriodTicks(spriteManager),
						JitterTimer.getCycleTicks(spriteManager),
						Integer.MAX_VALUE, false, 20, true);
				// Handle similar processing as above for "Leap_of_love".
				final int scratchsp1 = GameState.scratchA;
				final int parentSp0 = GameState.parentScratch;
				GameState.parentScratch = GameState.scratchA;
				GameState.scratchA = spawnedSp;
				app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
				GameState.persistenceHandler = spriteManager
						.getSprite(GameState.scratchA);
				GameApi.attachItem(spriteManager, GameState.persistenceHandler,
						0x1d);
				// Update item's state variables.
				final int currentSp = GameState.scratchA;
				// 0x4380 is 17280, six 0xb40 steps. The `processCommand` call is again skipped
				// when the reading already matches.
				final int oldValue = (Integer) GameState.slotN.b(GameState.scratchA);
				GameState.slotN.a(GameState.scratchA, Integer.valueOf(0x4380));
				if (oldValue != 0x4380) {
					GameCanvas.instance.processCommand(1, currentSp);
				}
				GameState.slotM.a(GameState.scratchA, Integer.valueOf(0xb40));
				GameState.slotL.a(GameState.scratchA, Integer.valueOf(0));
				GameState.scratchA = scratchsp1;
				GameState.parentScratch = parentSp0;
			}
		}
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Initialize daily timers, clear group 249 and spawn items for groups 248
	// and 105.
	public static final void initDailyTimers(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// The setup runs only when `slotN` reads zero for `sp`, and its first step hands 0xb40 to
		// `slotN.a`. `decrementTicks` subtracts that same 0xb40 step from `slotN`'s reading for
		// its `sp` (2880 − 2880 = 0).
		GameState.scratchA = sp;
		// Initialize daily timers if current value is 0.
		if (((Integer) GameState.slotN.b(GameState.scratchA)).intValue() == 0L) {
			// Set initial timer value of 0xb40.
			GameState.slotN.a(GameState.scratchA, Integer.valueOf(0xb40));
			// Retrieve group 249.
			final app.core.IntList groups249 = SpriteManager.groups[0xf9];
			// The group's lock count is raised for the whole walk and lowered after it. The clamp
			// keeps the count from going below zero when it was already lowered during the walk.
			// Entries equal to -1 are skipped, and `size` is read again on each pass, so the loop
			// sees changes to the list's size made during the walk.
			SpriteManager.groupLocks[0xf9]++;
			int index = 0;
			while (index < groups249.size) {
				// Process items in the group.
				if (groups249.data[index] != -1) {
					// `currentItem` is overwritten for each live member and only restored at the
					// method's end, so `selectItem` sees the member here.
					GameState.currentItem = groups249.data[index];
					GameApi.selectItem(spriteManager, GameState.currentItem,
							true);
				}
				index++;
			}
			SpriteManager.groupLocks[0xf9]--;
			if (SpriteManager.groupLocks[0xf9] < 0) {
				SpriteManager.groupLocks[0xf9] = 0;
			}
			// Dispatch an item.
			final int spawnedSp = app.schedule.CommandDispatch.instance
					.loadSprite(248, JitterTimer.getPeriodTicks(spriteManager),
							JitterTimer.getCycleTicks(spriteManager),
							Integer.MAX_VALUE, false, true);
			// Update item state.
			final int scratchsp1 = GameState.scratchA;
			// `loadSprite` takes one fewer `int` than `dispatch`. The two sprites created here use
			// 248 and 105, the same numbers `refreshTimers248And105` walks as group indexes.
			final int parentSp0 = GameState.parentScratch;
			GameState.parentScratch = GameState.scratchA;
			GameState.scratchA = spawnedSp;
			app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
			GameState.persistenceHandler = spriteManager
					.getSprite(GameState.scratchA);
			// `persistenceHandler` is fetched from `scratchA` after `dispatchEvent`, so `setCells`
			// acts on the spawned sprite, not on `sp`.
			GameApi.setCells(GameState.persistenceHandler, 0x189c0, 0xbdd80);
			GameState.scratchA = scratchsp1;
			GameState.parentScratch = parentSp0;
			// Dispatch another item.
			final int spawnedSp2 = app.schedule.CommandDispatch.instance.dispatch(105,
					JitterTimer.getPeriodTicks(spriteManager),
					JitterTimer.getCycleTicks(spriteManager),
					Integer.MAX_VALUE, false, 6, true);
			// Update its state.
			final int scratchsp2 = GameState.scratchA;
			final int parentSp1 = GameState.parentScratch;
			GameState.parentScratch = GameState.scratchA;
			GameState.scratchA = spawnedSp2;
			app.schedule.CommandDispatch.dispatchEvent(spawnedSp2);
			GameState.persistenceHandler = spriteManager
					.getSprite(GameState.scratchA);
			GameApi.setCells(GameState.persistenceHandler, 0x82140, 0xbdd80);
			// Row 11 with 0x15180 is the same path setting used for the first 105 sprite in
			// `setupTimersAndBars` and the one in `setupRegionTimers`.
			GameApi.setPath(GameState.persistenceHandler,
					GameState.dataIntRows[11], 0x15180, 0, 3, true);
			GameState.scratchA = scratchsp2;
			GameState.parentScratch = parentSp1;
		}
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Refresh timers for groups 248 and 105, process group items.
	public static final void refreshTimers248And105(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Refresh timers for group 0xf8.
		final app.core.IntList groups248 = SpriteManager.groups[0xf8];
		// Walks group 0xf8 and then 0x69, the two numbers `initDailyTimers` and
		// `setupRegionTimers` spawn with. There is no guard, so every call walks both.
		SpriteManager.groupLocks[0xf8]++;
		int index = 0;
		while (index < groups248.size) {
			// Process items in the group.
			if (groups248.data[index] != -1) {
				GameState.currentItem = groups248.data[index];
				GameApi.selectItem(spriteManager, GameState.currentItem, true);
			}
			index++;
		}
		SpriteManager.groupLocks[0xf8]--;
		if (SpriteManager.groupLocks[0xf8] < 0) {
			SpriteManager.groupLocks[0xf8] = 0;
		}
		// Refresh timers for group 0x69.
		final app.core.IntList groups105 = SpriteManager.groups[0x69];
		// The second walk uses its own index, and the lock bookkeeping for 0x69 is the same as for
		// 0xf8 above.
		SpriteManager.groupLocks[0x69]++;
		int index2 = 0;
		while (index2 < groups105.size) {
			// Process items in the group.
			if (groups105.data[index2] != -1) {
				GameState.currentItem = groups105.data[index2];
				GameApi.selectItem(spriteManager, GameState.currentItem, true);
			}
			index2++;
		}
		SpriteManager.groupLocks[0x69]--;
		if (SpriteManager.groupLocks[0x69] < 0) {
			SpriteManager.groupLocks[0x69] = 0;
		}
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Schedule the timer when the first threshold equals 0xb40.
	public static final void checkFirstTick(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// Set up stack pointer for processing.
		GameState.scratchA = sp;
		// Check initial timer value for starting an action.
		if (GameState.timeThresholds[0] == 0xb40L) {
			// `scratchA` equals `sp` here, so the callee works on the same sprite, and its own
			// save and restore leave every shared field as it found it. Only an exact match with
			// 0xb40 calls it; any other value, larger ones included, skips the call.
			scheduleTimerByTick(GameState.scratchA);
		}
		// Restore stack pointer values before returning.
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Schedule a timer based on the current tick and persistent variable values.
	public static final void scheduleTimerByTick(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// The branch picks the sprite number to load: 0x67 (103) when `persistentVars[0x26]` is
		// exactly 0xb40, otherwise 0xfa (250). These are the two groups `scheduleTimerOnce` walks.
		GameState.scratchA = sp;
		// Schedule different events based on persistent variable value.
		if (GameState.persistentVars[0x26] == 0xb40L) {
			// Dispatch 103 and set event cell.
			final int spawnedSp = app.schedule.CommandDispatch.instance.loadSprite(
					0x67, JitterTimer.getPeriodTicks(spriteManager),
					JitterTimer.getCycleTicks(spriteManager),
					Integer.MAX_VALUE, false, true);
			final int scratchsp1 = GameState.scratchA;
			final int parentSp0 = GameState.parentScratch;
			GameState.parentScratch = GameState.scratchA;
			GameState.scratchA = spawnedSp;
			app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
			GameState.persistenceHandler = spriteManager
					.getSprite(GameState.scratchA);
			// The first cell value centres the new sprite. The `L` literals force long arithmetic,
			// so multiplying by 0xb40 before dividing by 0x1680 cannot overflow `int`, and the
			// pair halves each term. For example, a short span of 1001 and a width of 201 give 500
			// − 100 = 400. Each half truncates separately, and the result is cast back to `int`.
			GameApi.setCells(GameState.persistenceHandler,
					(int) (JitterTimer.getShortSpan(GameCanvas.instance)
							* 0xb40L / 0x1680L
							- JitterTimer.getWidthAt(spriteManager,
									GameState.scratchA)
									* 0xb40L / 0x1680L),
					0x23040);
			GameState.scratchA = scratchsp1;
			GameState.parentScratch = parentSp0;
		} else {
			// Dispatch 250 and set event cell.
			final int spawnedSp = app.schedule.CommandDispatch.instance.loadSprite(
					0xfa, JitterTimer.getPeriodTicks(spriteManager),
					JitterTimer.getCycleTicks(spriteManager),
					Integer.MAX_VALUE, false, true);
			final int scratchsp2 = GameState.scratchA;
			final int parentSp1 = GameState.parentScratch;
			GameState.parentScratch = GameState.scratchA;
			GameState.scratchA = spawnedSp;
			app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
			GameState.persistenceHandler = spriteManager
					.getSprite(GameState.scratchA);
			// The same formula as the other branch. `getWidthAt` is passed `scratchA`, which holds
			// the spawned sprite at this point, so the width is that of the 250 sprite, not `sp`.
			GameApi.setCells(GameState.persistenceHandler,
					(int) (JitterTimer.getShortSpan(GameCanvas.instance)
							* 0xb40L / 0x1680L
							- JitterTimer.getWidthAt(spriteManager,
									GameState.scratchA)
									* 0xb40L / 0x1680L),
					0x23040);
			GameState.scratchA = scratchsp2;
			GameState.parentScratch = parentSp1;
		}
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Schedule a timer once, processing necessary items based on a persistent
	// variable.
	public static final void scheduleTimerOnce(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Schedule a one-time action if the persistent variable equals 0.
		if (((Integer) GameState.slotK.b(GameState.scratchA)).intValue() == 0L) {
			GameState.slotK.a(GameState.scratchA, Integer.valueOf(0xb40));
			// Process items in group 0x67.
			final app.core.IntList groups103 = SpriteManager.groups[0x67];
			// Walks groups 0x67 and 0xfa, the numbers `scheduleTimerByTick` loads, before it
			// spawns a 0xf7 sprite, which is the group `refreshTimer247` walks.
			SpriteManager.groupLocks[0x67]++;
			int index = 0;
			while (index < groups103.size) {
				if (groups103.data[index] != -1) {
					GameState.currentItem = groups103.data[index];
					GameApi.selectItem(spriteManager, GameState.currentItem,
							true);
				}
				index++;
			}
			SpriteManager.groupLocks[0x67]--;
			if (SpriteManager.groupLocks[0x67] < 0) {
				SpriteManager.groupLocks[0x67] = 0;
			}
			// Process items in group 0xfa.
			final app.core.IntList groups250 = SpriteManager.groups[0xfa];
			SpriteManager.groupLocks[0xfa]++;
			int index2 = 0;
			while (index2 < groups250.size) {
				if (groups250.data[index2] != -1) {
					GameState.currentItem = groups250.data[index2];
					GameApi.selectItem(spriteManager, GameState.currentItem,
							true);
				}
				index2++;
			}
			SpriteManager.groupLocks[0xfa]--;
			if (SpriteManager.groupLocks[0xfa] < 0) {
				SpriteManager.groupLocks[0xfa] = 0;
			}
			// Dispatch 247 and set event cell.
			final int spawnedSp = app.schedule.CommandDispatch.instance.loadSprite(
					0xf7, JitterTimer.getPeriodTicks(spriteManager),
					JitterTimer.getCycleTicks(spriteManager),
					Integer.MAX_VALUE, false, true);
			final int scratchsp1 = GameState.scratchA;
			final int parentSp0 = GameState.parentScratch;
			GameState.parentScratch = GameState.scratchA;
			GameState.scratchA = spawnedSp;
			app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
			GameState.persistenceHandler = spriteManager
					.getSprite(GameState.scratchA);
			// The factors are written in a different order than in `scheduleTimerByTick`, but both
			// products are formed in long before the division, so the results are equal.
			GameApi.setCells(GameState.persistenceHandler,
					(int) (0xb40L * JitterTimer.getShortSpan(GameCanvas.instance)
							/ 0x1680L
							- JitterTimer.getWidthAt(spriteManager,
									GameState.scratchA)
									* 0xb40L / 0x1680L),
					0x23040);
			GameState.scratchA = scratchsp1;
			GameState.parentScratch = parentSp0;
		}
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Refresh timers for groups 0x68, 0x69, and 0xf8.
	public static final void refreshTimers104To248(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Refresh timers in group 0x68.
		final app.core.IntList groups104 = SpriteManager.groups[0x68];
		// Walks groups 0x68, 0x69 and 0xf8 in turn, which together are the groups
		// `setupTimersAndBars` and `setupRegionTimers` spawn into. Each walk has its own index and
		// its own lock bookkeeping.
		SpriteManager.groupLocks[0x68]++;
		int index = 0;
		while (index < groups104.size) {
			if (groups104.data[index] != -1) {
				GameState.currentItem = groups104.data[index];
				GameApi.selectItem(spriteManager, GameState.currentItem, true);
			}
			index++;
		}
		SpriteManager.groupLocks[0x68]--;
		if (SpriteManager.groupLocks[0x68] < 0) {
			SpriteManager.groupLocks[0x68] = 0;
		}
		// Refresh timers in group 0x69.
		final app.core.IntList groups105 = SpriteManager.groups[0x69];
		SpriteManager.groupLocks[0x69]++;
		int index2 = 0;
		while (index2 < groups105.size) {
			if (groups105.data[index2] != -1) {
				GameState.currentItem = groups105.data[index2];
				GameApi.selectItem(spriteManager, GameState.currentItem, true);
			}
			index2++;
		}
		SpriteManager.groupLocks[0x69]--;
		if (SpriteManager.groupLocks[0x69] < 0) {
			SpriteManager.groupLocks[0x69] = 0;
		}
		// Refresh timers in group 0xf8.
		final app.core.IntList groups248 = SpriteManager.groups[0xf8];
		SpriteManager.groupLocks[0xf8]++;
		int index3 = 0;
		while (index3 < groups248.size) {
			if (groups248.data[index3] != -1) {
				GameState.currentItem = groups248.data[index3];
				GameApi.selectItem(spriteManager, GameState.currentItem, true);
			}
			index3++;
		}
		SpriteManager.groupLocks[0xf8]--;
		if (SpriteManager.groupLocks[0xf8] < 0) {
			SpriteManager.groupLocks[0xf8] = 0;
		}
		// Update timer frame based on sprite ID.
		GameState.persistenceHandler = spriteManager
				.getSprite(GameState.scratchA);
		// After the walks, `sp`'s own sprite is fetched, and `addEntry` gets 0x8, `sp`, that
		// sprite's `spriteId`, 0xb4aa0 and `false`. `refreshTimer247` makes the same call with
		// 0x7d0. `persistenceHandler` is not among the restored fields, so it still holds `sp`'s
		// sprite after the return.
		GameApi.addEntry(0x8, GameState.scratchA,
				GameState.persistenceHandler.spriteId, 0xb4aa0, false);
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Refresh the timer for group 0xf7 and update sprite frame.
	public static final void refreshTimer247(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		GameState.scratchA = sp;
		// Refresh timers in group 0xf7.
		final app.core.IntList groups247 = SpriteManager.groups[0xf7];
		// Same walk and lock clamp as the other group walks, here for group 0xf7 only.
		SpriteManager.groupLocks[0xf7]++;
		int index = 0;
		while (index < groups247.size) {
			if (groups247.data[index] != -1) {
				GameState.currentItem = groups247.data[index];
				GameApi.selectItem(spriteManager, GameState.currentItem, true);
			}
			index++;
		}
		SpriteManager.groupLocks[0xf7]--;
		if (SpriteManager.groupLocks[0xf7] < 0) {
			SpriteManager.groupLocks[0xf7] = 0;
		}
		// Retrieve the sprite and update the timer frame.
		GameState.persistenceHandler = spriteManager
				.getSprite(GameState.scratchA);
		// Only the fourth argument differs from the `addEntry` call in `refreshTimers104To248`.
		GameApi.addEntry(0x8, GameState.scratchA,
				GameState.persistenceHandler.spriteId, 0x7d0, false);
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Spawn items for groups 0x68 and 0x69 and set their cells and paths.
	public static final void setupTimersAndBars(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// There is no guard here, so every call spawns three more sprites: one with `loadSprite`
		// 0x68 and two with `dispatch` 105.
		GameState.scratchA = sp;
		// Setup timer group 0x68.
		final int spawnedSp = app.schedule.CommandDispatch.instance.loadSprite(0x68,
				JitterTimer.getPeriodTicks(spriteManager),
				JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE,
				false, true);
		final int scratchsp1 = GameState.scratchA;
		final int parentSp0 = GameState.parentScratch;
		GameState.parentScratch = GameState.scratchA;
		GameState.scratchA = spawnedSp;
		app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
		GameState.persistenceHandler = spriteManager
				.getSprite(GameState.scratchA);
		// Sets timer dimensions and event cell.
		GameApi.setCells(GameState.persistenceHandler, 0x378c0, 0xa6a40);
		GameState.scratchA = scratchsp1;
		GameState.parentScratch = parentSp0;
		// Setup timer group 0x69 and set its event cell.
		final int spawnedSp2 = app.schedule.CommandDispatch.instance.dispatch(105,
				JitterTimer.getPeriodTicks(spriteManager),
				JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE,
				false, 6, true);
		final int scratchsp2 = GameState.scratchA;
		final int parentSp1 = GameState.parentScratch;
		GameState.parentScratch = GameState.scratchA;
		GameState.scratchA = spawnedSp2;
		app.schedule.CommandDispatch.dispatchEvent(spawnedSp2);
		GameState.persistenceHandler = spriteManager
				.getSprite(GameState.scratchA);
		// Sets event cell.
		GameApi.setCells(GameState.persistenceHandler, 0x82140, 0x87b40);
		GameApi.setPath(GameState.persistenceHandler,
				GameState.dataIntRows[11], 0x15180, 0, 3, true);
		// Both 105 sprites spawned here get `setKeyState(…, 3, false)` after their path is set.
		// The 105 sprites from `initDailyTimers` and `setupRegionTimers` do not.
		GameApi.setKeyState(GameState.persistenceHandler, 3, false);
		GameState.scratchA = scratchsp2;
		GameState.parentScratch = parentSp1;
		// Setup a second item in group 0x69 and set its event cell.
		final int spawnedSp3 = app.schedule.CommandDispatch.instance.dispatch(105,
				JitterTimer.getPeriodTicks(spriteManager),
				JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE,
				false, 6, true);
		final int scratchsp3 = GameState.scratchA;
		final int parentSp2 = GameState.parentScratch;
		GameState.parentScratch = GameState.scratchA;
		GameState.scratchA = spawnedSp3;
		app.schedule.CommandDispatch.dispatchEvent(spawnedSp3);
		GameState.persistenceHandler = spriteManager
				.getSprite(GameState.scratchA);
		// Sets event cell for the second item.
		GameApi.setCells(GameState.persistenceHandler, 0x90240, 0x1c200);
		// The second 105 sprite uses row 12 with 0x11940, where the first used row 11 with
		// 0x15180.
		GameApi.setPath(GameState.persistenceHandler,
				GameState.dataIntRows[12], 0x11940, 0, 3, true);
		GameApi.setKeyState(GameState.persistenceHandler, 3, false);
		// `scratchsp3` already equals `sp`, because each earlier spawn put `scratchA` back. The
		// write just below then restores the caller's value.
		GameState.scratchA = scratchsp3;
		GameState.parentScratch = parentSp2;
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Spawn items for groups 0xf8 and 0x69 and set their cells.
	public static final void setupRegionTimers(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// There is no guard, so each call spawns a 0xf8 sprite and a 105 sprite. It matches the
		// spawns in `initDailyTimers`, but with other cell values and without the group 0xf9 walk.
		GameState.scratchA = sp;
		// Setup region group 0xf8 and set event cell.
		final int spawnedSp = app.schedule.CommandDispatch.instance.loadSprite(0xf8,
				JitterTimer.getPeriodTicks(spriteManager),
				JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE,
				false, true);
		final int scratchsp1 = GameState.scratchA;
		final int parentSp0 = GameState.parentScratch;
		GameState.parentScratch = GameState.scratchA;
		GameState.scratchA = spawnedSp;
		app.schedule.CommandDispatch.dispatchEvent(spawnedSp);
		GameState.persistenceHandler = spriteManager
				.getSprite(GameState.scratchA);
		// Sets event cell.
		GameApi.setCells(GameState.persistenceHandler, 0xe100, 0x7b0c0);
		GameState.scratchA = scratchsp1;
		GameState.parentScratch = parentSp0;
		// Setup region group 0x69 and set event cell.
		final int spawnedSp2 = app.schedule.CommandDispatch.instance.dispatch(105,
				JitterTimer.getPeriodTicks(spriteManager),
				JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE,
				false, 6, true);
		final int scratchsp2 = GameState.scratchA;
		final int parentSp1 = GameState.parentScratch;
		GameState.parentScratch = GameState.scratchA;
		GameState.scratchA = spawnedSp2;
		app.schedule.CommandDispatch.dispatchEvent(spawnedSp2);
		GameState.persistenceHandler = spriteManager
				.getSprite(GameState.scratchA);
		// Sets event cell.
		GameApi.setCells(GameState.persistenceHandler, 0x49d40, 0x3bc40);
		// Same path row and value as the first 105 sprite in `setupTimersAndBars`, but without the
		// `setKeyState` call.
		GameApi.setPath(GameState.persistenceHandler,
				GameState.dataIntRows[11], 0x15180, 0, 3, true);
		GameState.scratchA = scratchsp2;
		GameState.parentScratch = parentSp1;
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

	// Decrement tick value for a timer by 0xb40.
	public static final void decrementTicks(final int sp) {
		final SpriteManager spriteManager = GameCanvas.instance.renderer;
		final int scratchsp0 = GameState.scratchA;
		final int currentItem0 = GameState.currentItem;
		final app.core.IntList handlerA0 = GameState.handlerA;
		// `slotN.a` is given the current reading for `sp` minus 0xb40, with no floor. A reading of
		// 0 becomes −2880, and the zero guard in `initDailyTimers` fails for any value other than
		// exactly 0. An unboxed null reading throws `NullPointerException`.
		GameState.scratchA = sp;
		// Reduce tick by 0xb40.
		GameState.slotN.a(GameState.scratchA,
				Integer.valueOf(((Integer) GameState.slotN
						.b(GameState.scratchA)).intValue() - 0xb40));
		GameState.scratchA = scratchsp0;
		GameState.currentItem = currentItem0;
		GameState.handlerA = handlerA0;
	}

}
