package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.PairList;
import app.core.TiledPattern;

// Level setup routines for levels 18 to 22.
public final class CommandDispatch {

	// Pair list of the entry being configured; copied before changing it when it is in use.
	private static PairList pairs;

	// Sets up level 22: loads its backdrop, places the view, then configures and registers
	// every entry of the level data.
	public static final void buildLevel22() {
		// Every later step reads and writes shared GameState fields, so this method assumes it is
		// the only setup running at the time.
		SpriteManager registry = GameCanvas.instance.renderer;
		registry.setBackdrop(TiledPattern.loadSegment(22));
		GameApi.setOrigin(545, 644);
		GameApi.setZoom(-1);
		GameApi.removeItem(registry, 20160);
		GameApi.deleteItem(registry, 0);
		// Each entry is the id of one item, in level-data order. Every switch below keys on that
		// position, so reordering the level data changes which item gets which setting.
		int[] spriteSlots = decodeSprites(GameState.levelData[22]);
		// First pass: per-entry settings, keyed by the entry's position in the level data.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			// Both fields hold the same id for the whole iteration, so reads of either one within
			// it agree.
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.selectedId = GameState.currentId;
			switch (sectionIndex) {
				case 4: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.selectItem(GameState.persistenceHandler, 2, false);
					break;
				}
				case 8: {
					// Here 2880 is the same base step as elsewhere: 144000 is 50 × 2880, 576000 is
					// 200 × 2880 and 518400 is 180 × 2880.
					GameState.speedTable.put(GameState.currentId, new Integer(2880));
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[60]);
					break;
				}
				case 10: {
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[54]);
					break;
				}
				case 11: {
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[53]);
					break;
				}
				case 12: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setViewport(registry, GameState.persistenceHandler, false, 149760, 155520,
							95040, 161280);
					break;
				}
				case 14: {
					GameState.angleTable.put(GameState.currentId, new Integer(1382400));
					break;
				}
				case 15: {
					// The table must already hold a PairList for this id, or the depth check fails
					// on null. A list with depth above zero is replaced by its clone before the
					// lookup, so the shared original stays untouched.
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					// This refers to entry 14's id, which was already decoded up front, so an
					// entry can point at earlier or later positions alike. The level data needs at
					// least 15 entries for this index.
					pairs.findIndex(spriteSlots[14]);
					break;
				}
				case 18: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					// This points forward, at entry 19. That works because the ids are decoded
					// before either pass, not because entry 19 has been configured yet.
					pairs.findIndex(spriteSlots[19]);
					break;
				}
				case 19: {
					GameState.angleTable.put(GameState.currentId, new Integer(-1339200));
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.selectItem(GameState.persistenceHandler, 2, false);
					break;
				}
				case 20: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					// Entry 36 must exist, so level 22's data needs at least 37 entries once it
					// reaches this case.
					pairs.findIndex(spriteSlots[36]);
					break;
				}
				case 24: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					pairs.findIndex(spriteSlots[35]);
					break;
				}
				case 27: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					pairs.findIndex(spriteSlots[37]);
					break;
				}
				case 31: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					// The highest fixed index used here is 39, so the level data must hold at
					// least 40 entries, or this throws ArrayIndexOutOfBoundsException.
					pairs.findIndex(spriteSlots[38]);
					break;
				}
				case 33: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					pairs.findIndex(spriteSlots[39]);
					break;
				}
				case 34: {
					GameState.angleTable.put(GameState.currentId, new Integer(2880));
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.selectItem(GameState.persistenceHandler, 1, false);
					break;
				}
				case 35: {
					GameState.angleTable.put(GameState.currentId, new Integer(1497600));
					break;
				}
				case 36: {
					GameState.rangeTable.put(GameState.currentId, new Integer(518400));
					GameState.offsetTable.put(GameState.currentId, new Integer(-115200));
					break;
				}
				case 37: {
					GameState.angleTable.put(GameState.currentId, new Integer(792000));
					break;
				}
				case 38: {
					GameState.angleTable.put(GameState.currentId, new Integer(-792000));
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.selectItem(GameState.persistenceHandler, 2, false);
					break;
				}
				case 39: {
					GameState.angleTable.put(GameState.currentId, new Integer(-633600));
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.selectItem(GameState.persistenceHandler, 2, false);
					break;
				}
			}
		}
		// Second pass: dispatches the entries; entries 9 to 11 also get their sprite updated.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			// The two ranges and the case group are disjoint, so each entry from 0 to 40 is
			// dispatched exactly once. Any entry past 40 is configured but never dispatched.
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.selectedId = GameState.currentId;
			if ((sectionIndex >= 0) && (sectionIndex <= 8)) {
				dispatchEvent(GameState.currentId);
			}
			if ((sectionIndex >= 12) && (sectionIndex <= 40)) {
				dispatchEvent(GameState.currentId);
			}
			switch (sectionIndex) {
				case 9:
				case 10:
				case 11: {
					dispatchEvent(GameState.currentId);
					// selectedId was set equal to currentId just above, so this fetches the sprite
					// of the entry that was just dispatched.
					GameState.persistenceHandler = registry.getSprite(GameState.selectedId);
					// The update follows the dispatch, so it acts on an item already handled by
					// dispatchEvent.
					GameApi.updateItem(registry, GameState.persistenceHandler, 144000, false);
					break;
				}
			}
		}
		// The refresh comes last so the canvas is redrawn only after both passes have finished.
		GameCanvas.instance.refresh();
	}

	// Sets up level 21: loads its backdrop, places the view, then configures and registers
	// every entry of the level data.
	public static final void buildLevel21() {
		SpriteManager registry = GameCanvas.instance.renderer;
		registry.setBackdrop(TiledPattern.loadSegment(21));
		GameApi.setOrigin(240, 1043);
		GameApi.setZoom(-1);
		GameApi.removeItem(registry, -5760);
		GameApi.deleteItem(registry, -2880);
		// Each build method reads its own slot of levelData, matching the segment passed to
		// loadSegment above.
		int[] spriteSlots = decodeSprites(GameState.levelData[21]);
		// First pass: per-entry settings, keyed by the entry's position in the level data.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.selectedId = GameState.currentId;
			switch (sectionIndex) {
				case 5: {
					GameState.speedTable.put(GameState.currentId, new Integer(2880));
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[60]);
					break;
				}
				case 7: {
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[54]);
					break;
				}
				case 8: {
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[53]);
					break;
				}
				case 10: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setViewport(registry, GameState.persistenceHandler, false, 109440, 97920,
							95040, 161280);
					break;
				}
				// Cases are grouped where two entries share the same range and offset values.
				// Entry 15 and entry 36 get identical settings.
				case 15:
				case 36: {
					GameState.rangeTable.put(GameState.currentId, new Integer(518400));
					GameState.offsetTable.put(GameState.currentId, new Integer(-172800));
					break;
				}
				case 22:
				case 37: {
					GameState.rangeTable.put(GameState.currentId, new Integer(518400));
					GameState.offsetTable.put(GameState.currentId, new Integer(-216000));
					break;
				}
				case 31: {
					GameState.rangeTable.put(GameState.currentId, new Integer(518400));
					GameState.offsetTable.put(GameState.currentId, new Integer(-259200));
					break;
				}
				// This case sits after the grouped ones, but a switch matches on value, so its
				// position in the source has no effect.
				case 11: {
					GameState.rangeTable.put(GameState.currentId, new Integer(489600));
					GameState.offsetTable.put(GameState.currentId, new Integer(144000));
					break;
				}
			}
		}
		// Second pass: dispatches the entries; entries 6 to 8 also get their sprite updated.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.selectedId = GameState.currentId;
			if ((sectionIndex >= 0) && (sectionIndex <= 5)) {
				dispatchEvent(GameState.currentId);
			}
			// The upper bound of 41 only caps dispatch. A level with fewer entries simply stops
			// the loop earlier.
			if ((sectionIndex >= 9) && (sectionIndex <= 41)) {
				dispatchEvent(GameState.currentId);
			}
			switch (sectionIndex) {
				case 6:
				case 7:
				case 8: {
					dispatchEvent(GameState.currentId);
					GameState.persistenceHandler = registry.getSprite(GameState.selectedId);
					GameApi.updateItem(registry, GameState.persistenceHandler, 144000, false);
					break;
				}
			}
		}
		GameCanvas.instance.refresh();
	}

	// Sets up level 20: loads its backdrop, places the view, then configures and registers
	// every entry of the level data.
	public static final void buildLevel20() {
		SpriteManager registry = GameCanvas.instance.renderer;
		registry.setBackdrop(TiledPattern.loadSegment(20));
		GameApi.setOrigin(541, 525);
		GameApi.setZoom(-1);
		GameApi.removeItem(registry, 596160);
		GameApi.deleteItem(registry, 360000);
		int[] spriteSlots = decodeSprites(GameState.levelData[20]);
		// First pass: per-entry settings, keyed by the entry's position in the level data.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.selectedId = GameState.currentId;
			switch (sectionIndex) {
				case 5: {
					GameState.speedTable.put(GameState.currentId, new Integer(2880));
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[60]);
					break;
				}
				case 7: {
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[54]);
					break;
				}
				case 8: {
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[53]);
					break;
				}
				case 10: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setViewport(registry, GameState.persistenceHandler, false, 331200, 797760,
							95040, 161280);
					break;
				}
				case 12: {
					GameState.angleTable.put(GameState.currentId, new Integer(576000));
					break;
				}
				case 13: {
					// Same copy-before-change rule as elsewhere: a PairList with depth above zero
					// is cloned and stored back, then re-read from the table so `pairs` refers to
					// the copy.
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					// Entry 12 was given its angle value by the previous case in this same pass.
					pairs.findIndex(spriteSlots[12]);
					break;
				}
				case 14:
				case 21: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.selectItem(GameState.persistenceHandler, 2, false);
					break;
				}
				case 15: {
					GameState.rangeTable.put(GameState.currentId, new Integer(720000));
					GameState.offsetTable.put(GameState.currentId, new Integer(-172800));
					break;
				}
				case 16: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					pairs.findIndex(spriteSlots[14]);
					// The preset is applied after the pair lookup, but the two calls touch
					// different objects, the pair list and the sprite model.
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[61]);
					break;
				}
				case 22: {
					GameState.rangeTable.put(GameState.currentId, new Integer(806400));
					break;
				}
				case 23: {
					GameState.angleTable.put(GameState.currentId, new Integer(2880));
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.selectItem(GameState.persistenceHandler, 2, false);
					break;
				}
				case 24: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					pairs.findIndex(spriteSlots[25]);
					break;
				}
				case 25: {
					GameState.angleTable.put(GameState.currentId, new Integer(-576000));
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.selectItem(GameState.persistenceHandler, 2, false);
					break;
				}
				// Four entries share this lookup, each on its own PairList, so each one is cloned
				// independently when its depth is above zero.
				case 29:
				case 30:
				case 31:
				case 32: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					// Entries 29 to 32 all look up entry 22's id, which gets its range value in
					// this pass.
					pairs.findIndex(spriteSlots[22]);
					break;
				}
			}
		}
		// Second pass: dispatches the entries; entries 6 to 8 also get their sprite updated.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.selectedId = GameState.currentId;
			if ((sectionIndex >= 0) && (sectionIndex <= 5)) {
				dispatchEvent(GameState.currentId);
			}
			// The ranges cover 0 to 71, so only entries 6 to 8 take the extra sprite update. The
			// bound far exceeds the highest configured case, 32, so that case alone fixes no
			// minimum length.
			if ((sectionIndex >= 9) && (sectionIndex <= 71)) {
				dispatchEvent(GameState.currentId);
			}
			switch (sectionIndex) {
				case 6:
				case 7:
				case 8: {
					dispatchEvent(GameState.currentId);
					GameState.persistenceHandler = registry.getSprite(GameState.selectedId);
					GameApi.updateItem(registry, GameState.persistenceHandler, 144000, false);
					break;
				}
			}
		}
		GameCanvas.instance.refresh();
	}

	// Sets up level 19: loads its backdrop, places the view, then configures and registers
	// every entry of the level data.
	public static final void buildLevel19() {
		SpriteManager registry = GameCanvas.instance.renderer;
		registry.setBackdrop(TiledPattern.loadSegment(19));
		// Levels 18, 19 and 20 use the same origin. Levels 21 and 22 use their own.
		GameApi.setOrigin(541, 525);
		GameApi.setZoom(-1);
		GameApi.removeItem(registry, 0);
		GameApi.deleteItem(registry, 2880);
		int[] spriteSlots = decodeSprites(GameState.levelData[19]);
		// First pass: per-entry settings, keyed by the entry's position in the level data.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.selectedId = GameState.currentId;
			switch (sectionIndex) {
				case 4: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.selectItem(GameState.persistenceHandler, 2, false);
					break;
				}
				case 8: {
					GameState.speedTable.put(GameState.currentId, new Integer(2880));
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[60]);
					break;
				}
				case 10: {
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[54]);
					break;
				}
				case 11: {
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[53]);
					break;
				}
				case 12: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setViewport(registry, GameState.persistenceHandler, false, 146880, 146880,
							95040, 161280);
					break;
				}
				case 14: {
					GameState.angleTable.put(GameState.currentId, new Integer(576000));
					break;
				}
				case 15:
				case 20: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					// Entries 15 and 20 both look up entry 14's id.
					pairs.findIndex(spriteSlots[14]);
					break;
				}
				case 18:
				case 27: {
					GameState.rangeTable.put(GameState.currentId, new Integer(576000));
					break;
				}
				case 19:
				case 28: {
					GameState.angleTable.put(GameState.currentId, new Integer(2880));
					break;
				}
				case 22: {
					GameState.rangeTable.put(GameState.currentId, new Integer(432000));
					GameState.offsetTable.put(GameState.currentId, new Integer(187200));
					break;
				}
				case 23: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					// Entry 23 points forward at entry 19's id, and entry 29 points back at entry
					// 28.
					pairs.findIndex(spriteSlots[19]);
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[61]);
					break;
				}
				case 29: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					pairs.findIndex(spriteSlots[28]);
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[61]);
					break;
				}
				case 30: {
					GameState.rangeTable.put(GameState.currentId, new Integer(806400));
					GameState.offsetTable.put(GameState.currentId, new Integer(-345600));
					break;
				}
			}
		}
		// Second pass: dispatches the entries; entries 9 to 11 also get their sprite updated.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.selectedId = GameState.currentId;
			if ((sectionIndex >= 0) && (sectionIndex <= 8)) {
				dispatchEvent(GameState.currentId);
			}
			// The ranges here cover 0 to 31: 0 to 8, 9 to 11 and 12 to 31. The level data must
			// still reach index 30 for case 30 to run, though nothing here indexes it directly.
			if ((sectionIndex >= 12) && (sectionIndex <= 31)) {
				dispatchEvent(GameState.currentId);
			}
			switch (sectionIndex) {
				case 9:
				case 10:
				case 11: {
					dispatchEvent(GameState.currentId);
					GameState.persistenceHandler = registry.getSprite(GameState.selectedId);
					GameApi.updateItem(registry, GameState.persistenceHandler, 144000, false);
					break;
				}
			}
		}
		GameCanvas.instance.refresh();
	}

	// Sets up level 18: loads its backdrop, places the view, then configures and registers
	// every entry of the level data.
	public static final void buildLevel18() {
		SpriteManager registry = GameCanvas.instance.renderer;
		registry.setBackdrop(TiledPattern.loadSegment(18));
		GameApi.setOrigin(541, 525);
		GameApi.setZoom(-1);
		GameApi.removeItem(registry, 0);
		GameApi.deleteItem(registry, 2880);
		int[] spriteSlots = decodeSprites(GameState.levelData[18]);
		// First pass: per-entry settings, keyed by the entry's position in the level data.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.selectedId = GameState.currentId;
			switch (sectionIndex) {
				case 3:
				// Entries 3 and 19 both get selection mode 2 with the flag false.
				case 19: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.selectItem(GameState.persistenceHandler, 2, false);
					break;
				}
				case 7: {
					GameState.speedTable.put(GameState.currentId, new Integer(2880));
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[60]);
					break;
				}
				case 9: {
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[54]);
					break;
				}
				case 10: {
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[53]);
					break;
				}
				case 12: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setViewport(registry, GameState.persistenceHandler, false, 146880, 146880,
							95040, 161280);
					break;
				}
				case 14: {
					GameState.angleTable.put(GameState.currentId, new Integer(576000));
					break;
				}
				case 15: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					pairs.findIndex(spriteSlots[14]);
					break;
				}
				case 18:
				case 28: {
					GameState.rangeTable.put(GameState.currentId, new Integer(576000));
					break;
				}
				case 22: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					// This is a forward reference to entry 30, which is selected further on in
					// this same pass. The level data must hold at least 31 entries.
					pairs.findIndex(spriteSlots[30]);
					break;
				}
				case 23: {
					GameState.rangeTable.put(GameState.currentId, new Integer(518400));
					GameState.offsetTable.put(GameState.currentId, new Integer(-144000));
					break;
				}
				case 24: {
					pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.pairTable.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.pairTable.get(GameState.currentId);
					}
					// Entry 19's id is read here after its own case has already run earlier in
					// this pass.
					pairs.findIndex(spriteSlots[19]);
					registry.getSpriteModel(GameState.currentId).applyPreset(GameState.presets[61]);
					break;
				}
				case 30: {
					GameState.angleTable.put(GameState.currentId, new Integer(-576000));
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.selectItem(GameState.persistenceHandler, 2, false);
					break;
				}
				case 31: {
					GameState.rangeTable.put(GameState.currentId, new Integer(576000));
					GameState.offsetTable.put(GameState.currentId, new Integer(-201600));
					break;
				}
			}
		}
		// Second pass: dispatches the entries; entries 8 to 10 also get their sprite updated.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.selectedId = GameState.currentId;
			// Level 18 shifts the updated group one entry earlier, to 8 to 10. The ranges still
			// cover 0 to 33 with no overlap, so each entry is dispatched once.
			if ((sectionIndex >= 0) && (sectionIndex <= 7)) {
				dispatchEvent(GameState.currentId);
			}
			if ((sectionIndex >= 11) && (sectionIndex <= 33)) {
				dispatchEvent(GameState.currentId);
			}
			switch (sectionIndex) {
				case 8:
				case 9:
				case 10: {
					dispatchEvent(GameState.currentId);
					GameState.persistenceHandler = registry.getSprite(GameState.selectedId);
					GameApi.updateItem(registry, GameState.persistenceHandler, 144000, false);
					break;
				}
			}
		}
		GameCanvas.instance.refresh();
	}
}
