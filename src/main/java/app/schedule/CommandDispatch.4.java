package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.PairList;
import app.core.TiledPattern;

/**
 * Sets up the sprites of each band from a roster of sprite indices. Every init method reads that
 * roster by position, so a case label is a slot in the decoded block, not a sprite index.
 */
public final class CommandDispatch {
	/**
	 * Shared by every init method. It holds the last slotM entry taken, and it is only read right
	 * after being assigned.
	 */
	private static PairList currentTrack;
	private static SpriteManager canvas;
	public static CommandDispatch instance = null;

	/**
	 * Loads band one from level block 29. The first pass writes per-sprite slot values and tables.
	 * The second pass dispatches every sprite, so no event can run before all the values it may
	 * read are in place.
	 */
	public static final void initBandOne() {
		SpriteManager world = GameCanvas.instance.renderer;
		world.setBackdrop(TiledPattern.loadSegment(29));
		GameApi.setOrigin(241, 461);
		GameApi.setZoom(-1);
		// The values passed to removeItem and deleteItem differ per band, so copy them from this
		// method, not from a sibling.
		GameApi.removeItem(world, 0);
		GameApi.deleteItem(world, 5760);
		// The roster must hold at least 21 entries, because slot 20 sets the viewport. With a
		// shorter roster that case is simply never reached and no viewport is set.
		int[] roster = decodeSprites(GameState.levelBlocks[29]);

		for (int i = 0; i < roster.length; i++) {
			// currentIndex and scratchA are set to the same sprite before any work. Later steps
			// read scratchA, so both must change together.
			GameState.currentIndex = roster[i];
			GameState.scratchA = GameState.currentIndex;

			switch (i) {
			case 10:
				// Several slot values are whole multiples of 2880; for example 115200 = 40 × 2880
				// and 504000 = 175 × 2880.
				GameState.slotN.put(GameState.currentIndex, new Integer(115200));
				GameState.slotL.put(GameState.currentIndex, new Integer(504000));
				GameState.slotS.put(GameState.currentIndex, new Integer(2880));
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[62]);
				break;
			case 6:
				GameState.slotP.put(GameState.currentIndex, new Integer(2880));
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[60]);
				break;
			case 8:
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[54]);
				break;
			case 9:
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[53]);
				break;
			case 18:
				GameState.slotH.put(GameState.currentIndex, new Integer(288000));
				GameState.slotG.put(GameState.currentIndex, new Integer(100800));
				break;
			case 16:
				GameState.slotH.put(GameState.currentIndex, new Integer(374400));
				GameState.slotG.put(GameState.currentIndex, new Integer(144000));
				break;
			case 20:
				GameState.persistenceHandler = world.getSprite(GameState.currentIndex);
				// The last two viewport arguments, 95040 and 161280, are the same in every band
				// that sets a viewport. Only the first two change.
				GameApi.setViewport(world, GameState.persistenceHandler, false, 544320, 100800, 95040, 161280);
				break;
			}
		}

		// Slots 0–6, 7–9 and 10–20 each receive exactly one dispatch. Slots above 20 are loaded
		// but never dispatched here.
		for (int i = 0; i < roster.length; i++) {
			GameState.currentIndex = roster[i];
			GameState.scratchA = GameState.currentIndex;

			// Slot 6 is dispatched by this range and by nothing else. The switch below starts at
			// 7, so the ranges do not overlap.
			if (i >= 0 && i <= 6)
				dispatchEvent(GameState.currentIndex);

			if (i >= 10 && i <= 20)
				dispatchEvent(GameState.currentIndex);

			switch (i) {
			case 7:
			case 8:
			case 9:
				dispatchEvent(GameState.currentIndex);
				// The sprite comes from scratchA, set at the top of the loop to the same value as
				// currentIndex. If dispatchEvent changes either field, the two reads here could
				// name different sprites.
				GameState.persistenceHandler = world.getSprite(GameState.scratchA);
				// Runs after dispatchEvent, so the update applies to the state that dispatch left
				// behind.
				GameApi.updateItem(world, GameState.persistenceHandler, 144000, false);
				break;
			}
		}

		// A single flush at the end publishes all changes made in both passes.
		GameCanvas.instance.refresh();
	}

	/**
	 * Loads band two from block 28. The same two-pass layout applies, but the gap slots here are
	 * 8–10.
	 */
	public static final void initBandTwo() {
		SpriteManager world = GameCanvas.instance.renderer;
		world.setBackdrop(TiledPattern.loadSegment(28));
		GameApi.setOrigin(242, 400);
		GameApi.setZoom(-1);
		GameApi.removeItem(world, 0);
		// Unlike band one, deleteItem is given 0 here.
		GameApi.deleteItem(world, 0);
		int[] roster = decodeSprites(GameState.levelBlocks[28]);

		for (int i = 0; i < roster.length; i++) {
			GameState.currentIndex = roster[i];
			GameState.scratchA = GameState.currentIndex;

			switch (i) {
			case 9:
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[54]);
				break;
			case 10:
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[53]);
				break;
			case 7:
				GameState.slotP.put(GameState.currentIndex, new Integer(2880));
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[60]);
				break;
			// Slot 15 gets the same table as slot 11 but has no slotM entry.
			case 15:
				GameState.slotN.put(GameState.currentIndex, new Integer(72000));
				GameState.slotL.put(GameState.currentIndex, new Integer(460800));
				GameState.slotS.put(GameState.currentIndex, new Integer(2880));
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[62]);
				break;
			case 11:
				GameState.slotN.put(GameState.currentIndex, new Integer(72000));
				// The slotM value here is an Integer. Bands four to seven read slotM as a
				// PairList, so this entry must not be a sprite those bands pass through the track
				// step.
				GameState.slotM.put(GameState.currentIndex, new Integer(-518400));
				GameState.slotL.put(GameState.currentIndex, new Integer(489600));
				GameState.slotS.put(GameState.currentIndex, new Integer(2880));
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[62]);
				break;
			}
		}

		for (int i = 0; i < roster.length; i++) {
			GameState.currentIndex = roster[i];
			GameState.scratchA = GameState.currentIndex;

			// Slots 0–7, 8–10 and 11–18 are each dispatched once. Slots above 18 are never
			// dispatched.
			if (i >= 0 && i <= 7)
				dispatchEvent(GameState.currentIndex);

			if (i >= 11 && i <= 18)
				dispatchEvent(GameState.currentIndex);

			switch (i) {
			case 8:
			case 9:
			case 10:

				dispatchEvent(GameState.currentIndex);

				GameState.persistenceHandler = world.getSprite(GameState.scratchA);
				GameApi.updateItem(world, GameState.persistenceHandler, 144000, false);
				break;
			}
		}

		GameCanvas.instance.refresh();
	}

	/**
	 * Loads band three from block 27. Its layout matches band two, except the last dispatched slot
	 * is 17.
	 */
	public static final void initBandThree() {
		SpriteManager world = GameCanvas.instance.renderer;
		world.setBackdrop(TiledPattern.loadSegment(27));
		GameApi.setOrigin(242, 400);
		GameApi.setZoom(-1);
		GameApi.removeItem(world, 0);
		GameApi.deleteItem(world, 0);
		int[] roster = decodeSprites(GameState.levelBlocks[27]);

		for (int i = 0; i < roster.length; i++) {
			GameState.currentIndex = roster[i];
			GameState.scratchA = GameState.currentIndex;

			switch (i) {
			case 10:
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[53]);
				break;
			case 9:
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[54]);
				break;
			case 11:
				GameState.slotN.put(GameState.currentIndex, new Integer(72000));
				GameState.slotM.put(GameState.currentIndex, new Integer(259200));
				GameState.slotL.put(GameState.currentIndex, new Integer(691200));
				GameState.slotS.put(GameState.currentIndex, new Integer(2880));
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[62]);
				break;
			case 7:
				GameState.slotP.put(GameState.currentIndex, new Integer(2880));
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[60]);
				break;
			}
		}

		for (int i = 0; i < roster.length; i++) {
			GameState.currentIndex = roster[i];
			GameState.scratchA = GameState.currentIndex;

			if (i >= 0 && i <= 7)
				dispatchEvent(GameState.currentIndex);

			if (i >= 11 && i <= 17)
				dispatchEvent(GameState.currentIndex);

			switch (i) {
			case 8:
			case 9:
			case 10:

				dispatchEvent(GameState.currentIndex);

				GameState.persistenceHandler = world.getSprite(GameState.scratchA);
				GameApi.updateItem(world, GameState.persistenceHandler, 144000, false);
				break;
			}
		}

		GameCanvas.instance.refresh();
	}

	/**
	 * Loads band four from block 26. The roster must hold at least 46 entries, since slots up to
	 * 45 are read here. Slots 9–110 are dispatched, so sprites past the switch cases are
	 * dispatched too.
	 */
	public static final void initBandFour() {
		SpriteManager world = GameCanvas.instance.renderer;
		world.setBackdrop(TiledPattern.loadSegment(26));
		GameApi.setOrigin(542, 602);
		GameApi.setZoom(-1);
		GameApi.removeItem(world, 0);
		GameApi.deleteItem(world, 2880);
		int[] roster = decodeSprites(GameState.levelBlocks[26]);

		for (int i = 0; i < roster.length; i++) {
			GameState.currentIndex = roster[i];
			GameState.scratchA = GameState.currentIndex;

			switch (i) {
			case 5:
				GameState.slotP.put(GameState.currentIndex, new Integer(2880));
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[60]);
				break;
			case 7:
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[54]);
				break;
			case 8:
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[53]);
				break;
			case 19:
				// The cast requires this sprite's slotM entry to be a PairList. A missing entry
				// returns null and then fails on depth.
				currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				// A track with depth > 0 may be shared, so it is cloned and stored back before
				// being changed. Without the clone, findIndex would alter another sprite's track.
				// With depth 0, the stored list is used as it is.
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentIndex, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				}

				// Reads roster[42] before slot 42 has been visited in this pass. That is harmless
				// only because the value read is a sprite index, not state written by this loop.
				currentTrack.findIndex(roster[42]);
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[61]);
				break;
			case 44:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentIndex, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				}

				currentTrack.findIndex(roster[43]);
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[61]);
				break;
			case 10:
				GameState.persistenceHandler = world.getSprite(GameState.currentIndex);
				GameApi.setViewport(world, GameState.persistenceHandler, false, 169920, 66240, 95040, 161280);
				break;
			case 13:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentIndex, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				}

				currentTrack.findIndex(roster[12]);
				break;
			case 17:
				GameState.persistenceHandler = world.getSprite(GameState.currentIndex);
				// Slots 17, 28, 38 and 43 all call setKeyState with key 2 and false.
				GameApi.setKeyState(GameState.persistenceHandler, 2, false);
				break;
			case 39:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentIndex, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				}

				currentTrack.findIndex(roster[12]);
				break;
			// Slots 16, 23 and 45 share the value 576000 = 200 × 2880.
			case 23:
			case 45:
			case 16:
				GameState.slotO.put(GameState.currentIndex, new Integer(576000));
				break;
			case 12:
				GameState.slotN.put(GameState.currentIndex, new Integer(720000));
				break;
			case 24:
				GameState.slotO.put(GameState.currentIndex, new Integer(576000));
				GameState.slotK.put(GameState.currentIndex, new Integer(-201600));
				break;
			case 28:
				GameState.persistenceHandler = world.getSprite(GameState.currentIndex);
				GameApi.setKeyState(GameState.persistenceHandler, 2, false);
				break;
			case 18:
				GameState.slotO.put(GameState.currentIndex, new Integer(576000));
				GameState.slotK.put(GameState.currentIndex, new Integer(158400));
				break;
			case 38:
				// The only negative slotN value, -777600 = -270 × 2880.
				GameState.slotN.put(GameState.currentIndex, new Integer(-777600));
				GameState.persistenceHandler = world.getSprite(GameState.currentIndex);
				GameApi.setKeyState(GameState.persistenceHandler, 2, false);
				break;
			case 41:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentIndex, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				}

				currentTrack.findIndex(roster[38]);
				break;
			case 42:
			case 36:
				GameState.slotN.put(GameState.currentIndex, new Integer(2880));
				break;
			case 43:
				GameState.persistenceHandler = world.getSprite(GameState.currentIndex);
				GameApi.setKeyState(GameState.persistenceHandler, 2, false);
				break;
			}
		}

		for (int i = 0; i < roster.length; i++) {
			GameState.currentIndex = roster[i];
			GameState.scratchA = GameState.currentIndex;

			if (i >= 0 && i <= 5)
				dispatchEvent(GameState.currentIndex);

			// The upper bound 110 only limits dispatch if the roster is longer. A shorter roster
			// simply ends the loop.
			if (i >= 9 && i <= 110)
				dispatchEvent(GameState.currentIndex);

			switch (i) {
			case 6:
			case 7:
			case 8:

				dispatchEvent(GameState.currentIndex);

				GameState.persistenceHandler = world.getSprite(GameState.scratchA);
				GameApi.updateItem(world, GameState.persistenceHandler, 144000, false);
				break;
			}
		}

		GameCanvas.instance.refresh();
	}

	/**
	 * Loads band five from block 25. The roster needs at least 33 entries for slot 31 and the
	 * dispatch range 9–32.
	 */
	public static final void initBandFive() {
		SpriteManager world = GameCanvas.instance.renderer;
		world.setBackdrop(TiledPattern.loadSegment(25));
		GameApi.setOrigin(495, 757);
		GameApi.setZoom(-1);
		GameApi.removeItem(world, 0);
		GameApi.deleteItem(world, 1025280);
		int[] roster = decodeSprites(GameState.levelBlocks[25]);

		for (int i = 0; i < roster.length; i++) {
			GameState.currentIndex = roster[i];
			GameState.scratchA = GameState.currentIndex;

			switch (i) {
			case 7:
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[54]);
				break;
			case 31:
				GameState.slotN.put(GameState.currentIndex, new Integer(2880));
				GameState.persistenceHandler = world.getSprite(GameState.currentIndex);
				GameApi.setKeyState(GameState.persistenceHandler, 2, false);
				break;
			case 16:
			case 19:
				GameState.persistenceHandler = world.getSprite(GameState.currentIndex);
				GameApi.setKeyState(GameState.persistenceHandler, 2, false);
				break;
			case 8:
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[53]);
				break;
			case 21:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentIndex, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				}

				// Slot 21's track points at roster[23], a slot with no case of its own in this
				// band.
				currentTrack.findIndex(roster[23]);
				break;
			case 13:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentIndex, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				}

				currentTrack.findIndex(roster[12]);
				break;
			case 12:
				GameState.slotN.put(GameState.currentIndex, new Integer(1872000));
				break;
			case 10:
				GameState.persistenceHandler = world.getSprite(GameState.currentIndex);
				GameApi.setViewport(world, GameState.persistenceHandler, false, 112320, 728640, 95040, 161280);
				break;
			case 5:
				GameState.slotP.put(GameState.currentIndex, new Integer(2880));
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[60]);
				break;
			case 20:
				GameState.slotN.put(GameState.currentIndex, new Integer(2880));
				break;
			}
		}

		for (int i = 0; i < roster.length; i++) {
			GameState.currentIndex = roster[i];
			GameState.scratchA = GameState.currentIndex;

			if (i >= 0 && i <= 5)
				dispatchEvent(GameState.currentIndex);

			if (i >= 9 && i <= 32)
				dispatchEvent(GameState.currentIndex);

			switch (i) {
			case 6:
			case 7:
			case 8:

				dispatchEvent(GameState.currentIndex);

				GameState.persistenceHandler = world.getSprite(GameState.scratchA);
				GameApi.updateItem(world, GameState.persistenceHandler, 144000, false);
				break;
			}
		}

		GameCanvas.instance.refresh();
	}

	/**
	 * Loads band six from block 24. Here removeItem gets a negative value, -2880.
	 */
	public static final void initBandSix() {
		SpriteManager world = GameCanvas.instance.renderer;
		world.setBackdrop(TiledPattern.loadSegment(24));
		GameApi.setOrigin(245, 519);
		GameApi.setZoom(-1);
		GameApi.removeItem(world, -2880);
		GameApi.deleteItem(world, 339840);
		int[] roster = decodeSprites(GameState.levelBlocks[24]);

		for (int i = 0; i < roster.length; i++) {
			GameState.currentIndex = roster[i];
			GameState.scratchA = GameState.currentIndex;

			switch (i) {
			case 17:
				GameState.slotO.put(GameState.currentIndex, new Integer(432000));
				GameState.slotK.put(GameState.currentIndex, new Integer(-172800));
				break;
			case 5:
				GameState.slotP.put(GameState.currentIndex, new Integer(2880));
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[60]);
				break;
			case 8:
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[53]);
				break;
			case 7:
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[54]);
				break;
			case 12:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentIndex, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				}

				// Slot 12's track looks up roster[19], so the roster needs at least 20 entries.
				// Slots 9–20 are dispatched afterwards.
				currentTrack.findIndex(roster[19]);
				break;
			}
		}

		for (int i = 0; i < roster.length; i++) {
			GameState.currentIndex = roster[i];
			GameState.scratchA = GameState.currentIndex;

			if (i >= 0 && i <= 5)
				dispatchEvent(GameState.currentIndex);

			if (i >= 9 && i <= 20)
				dispatchEvent(GameState.currentIndex);

			switch (i) {
			case 6:
			case 7:
			case 8:

				dispatchEvent(GameState.currentIndex);

				GameState.persistenceHandler = world.getSprite(GameState.scratchA);
				GameApi.updateItem(world, GameState.persistenceHandler, 144000, false);
				break;
			}
		}

		GameCanvas.instance.refresh();
	}

	/**
	 * Loads band seven from block 23. Slots 20, 24 and 27 link their tracks to each other's
	 * sprites. The order of these cases does not matter, since each one only clones and searches
	 * its own track.
	 */
	public static final void initBandSeven() {
		SpriteManager world = GameCanvas.instance.renderer;
		world.setBackdrop(TiledPattern.loadSegment(23));
		GameApi.setOrigin(305, 435);
		GameApi.setZoom(-1);
		GameApi.removeItem(world, -2880);
		// deleteItem gets a negative value here, -8640 = -3 × 2880.
		GameApi.deleteItem(world, -8640);
		int[] roster = decodeSprites(GameState.levelBlocks[23]);

		for (int i = 0; i < roster.length; i++) {
			GameState.currentIndex = roster[i];
			GameState.scratchA = GameState.currentIndex;

			switch (i) {
			case 20:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentIndex, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				}

				currentTrack.findIndex(roster[24]);
				break;
			case 24:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentIndex, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				}

				currentTrack.findIndex(roster[23]);
				break;
			case 13:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentIndex, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				}

				currentTrack.findIndex(roster[12]);
				break;
			case 27:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentIndex, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentIndex);
				}

				currentTrack.findIndex(roster[20]);
				break;
			case 5:
				GameState.slotP.put(GameState.currentIndex, new Integer(2880));
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[60]);
				break;
			case 8:
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[53]);
				break;
			case 7:
				world.getSpriteModel(GameState.currentIndex).applyTable(GameState.dataIntTables[54]);
				break;
			case 12:
				GameState.slotN.put(GameState.currentIndex, new Integer(432000));
				break;
			case 19:
				// slotW is set only in this band.
				GameState.slotW.put(GameState.currentIndex, new Integer(2880));
				break;
			case 10:
				GameState.persistenceHandler = world.getSprite(GameState.currentIndex);
				GameApi.setViewport(world, GameState.persistenceHandler, false, 118080, 420480, 95040, 161280);
				break;
			case 23:
				GameState.slotN.put(GameState.currentIndex, new Integer(720000));
				break;
			}
		}

		for (int i = 0; i < roster.length; i++) {
			GameState.currentIndex = roster[i];
			GameState.scratchA = GameState.currentIndex;

			if (i >= 0 && i <= 5)
				dispatchEvent(GameState.currentIndex);

			// The dispatch range ends at 27, the highest slot this band sets up.
			if (i >= 9 && i <= 27)
				dispatchEvent(GameState.currentIndex);

			switch (i) {
			case 6:
			case 7:
			case 8:

				dispatchEvent(GameState.currentIndex);

				GameState.persistenceHandler = world.getSprite(GameState.scratchA);
				GameApi.updateItem(world, GameState.persistenceHandler, 144000, false);
				break;
			}
		}

		GameCanvas.instance.refresh();
	}
}
