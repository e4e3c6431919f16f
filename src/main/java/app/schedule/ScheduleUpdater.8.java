/*
 * Keeps groups of entities and their linked child sprites in step with the renderer: it refreshes
 * fixed sets of registry groups, lays out a board with overlays, links overlays to their parent
 * and positions, hides or labels entities. Every public method saves the shared GameState fields
 * scratchA, currentId and handlerA, sets scratchA to its handle, and restores all three before
 * returning, so callers and nested calls see their own values again. Group loops share one
 * pattern: raise the group's lock counter, visit each non-empty slot with currentId set to it,
 * then lower and clamp the counter. Offsets that updateCells stores in slotF and slotE are read
 * back by placeMarker when it moves the children listed in slotG.
 */
package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Scale;

import platforms.Android.SolonGame;

public final class ScheduleUpdater {
	private SpriteManager renderer;

	/**
	 * Refreshes every live entity in a fixed list of nine registry groups, in the listed order,
	 * passing true to refreshEntity for each one.
	 */
	public static final void refreshForeground(int handle) {
		SpriteManager renderer = GameCanvas.instance.renderer;
		int temp0;
		int temp1;
		IntList temp2;
		// These three globals are overwritten here or by the callees, so they are copied to locals
		// and put back at the end.
		temp0 = GameState.scratchA;
		temp1 = GameState.currentId;
		temp2 = GameState.handlerA;
		// The handle is published as scratchA for anything reading it during the refreshes; the
		// loops themselves pass currentId.
		GameState.scratchA = handle;
		// Each group is guarded by its lock counter while its members are visited
		IntList list0 = SpriteManager.groups[83];
		SpriteManager.groupLocks[83]++;
		// size is re-read on each pass, so entries appended to the group during the loop are also
		// visited; slots holding -1 are empty and skipped.
		for (int i=0; i<list0.size; i++) {
			if (list0.data[i] == -1) {
				continue;
			}
			GameState.currentId = list0.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[83]--;
		// The counter is clamped at zero so it never goes negative, even if it was reset while the
		// loop ran.
		if (SpriteManager.groupLocks[83] < 0) {
			SpriteManager.groupLocks[83] = 0;
		}
		IntList list1 = SpriteManager.groups[88];
		SpriteManager.groupLocks[88]++;
		for (int i=0; i<list1.size; i++) {
			if (list1.data[i] == -1) {
				continue;
			}
			GameState.currentId = list1.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[88]--;
		if (SpriteManager.groupLocks[88] < 0) {
			SpriteManager.groupLocks[88] = 0;
		}
		IntList list2 = SpriteManager.groups[81];
		SpriteManager.groupLocks[81]++;
		for (int i=0; i<list2.size; i++) {
			if (list2.data[i] == -1) {
				continue;
			}
			GameState.currentId = list2.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[81]--;
		if (SpriteManager.groupLocks[81] < 0) {
			SpriteManager.groupLocks[81] = 0;
		}
		IntList list3 = SpriteManager.groups[87];
		SpriteManager.groupLocks[87]++;
		for (int i=0; i<list3.size; i++) {
			if (list3.data[i] == -1) {
				continue;
			}
			GameState.currentId = list3.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[87]--;
		if (SpriteManager.groupLocks[87] < 0) {
			SpriteManager.groupLocks[87] = 0;
		}
		IntList list4 = SpriteManager.groups[112];
		SpriteManager.groupLocks[112]++;
		for (int i=0; i<list4.size; i++) {
			if (list4.data[i] == -1) {
				continue;
			}
			GameState.currentId = list4.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[112]--;
		if (SpriteManager.groupLocks[112] < 0) {
			SpriteManager.groupLocks[112] = 0;
		}
		IntList list5 = SpriteManager.groups[131];
		SpriteManager.groupLocks[131]++;
		for (int i=0; i<list5.size; i++) {
			if (list5.data[i] == -1) {
				continue;
			}
			GameState.currentId = list5.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[131]--;
		if (SpriteManager.groupLocks[131] < 0) {
			SpriteManager.groupLocks[131] = 0;
		}
		IntList list6 = SpriteManager.groups[145];
		SpriteManager.groupLocks[145]++;
		for (int i=0; i<list6.size; i++) {
			if (list6.data[i] == -1) {
				continue;
			}
			GameState.currentId = list6.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[145]--;
		if (SpriteManager.groupLocks[145] < 0) {
			SpriteManager.groupLocks[145] = 0;
		}
		IntList list7 = SpriteManager.groups[244];
		SpriteManager.groupLocks[244]++;
		for (int i=0; i<list7.size; i++) {
			if (list7.data[i] == -1) {
				continue;
			}
			GameState.currentId = list7.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[244]--;
		if (SpriteManager.groupLocks[244] < 0) {
			SpriteManager.groupLocks[244] = 0;
		}
		// Group 151 is also the last group refreshed by refreshBackground, so entities in it are
		// refreshed by both methods.
		IntList list8 = SpriteManager.groups[151];
		SpriteManager.groupLocks[151]++;
		for (int i=0; i<list8.size; i++) {
			if (list8.data[i] == -1) {
				continue;
			}
			GameState.currentId = list8.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[151]--;
		if (SpriteManager.groupLocks[151] < 0) {
			SpriteManager.groupLocks[151] = 0;
		}
		// Restores the caller's globals in the same order they were saved.
		GameState.scratchA = temp0;
		GameState.currentId = temp1;
		GameState.handlerA = temp2;
	}


	/**
	 * Same save, refresh and restore pattern as refreshForeground, over a different set of ten
	 * groups ending with group 151.
	 */
	public static final void refreshBackground(int handle) {
		SpriteManager renderer = GameCanvas.instance.renderer;
		int temp3;
		int temp4;
		IntList temp5;
		temp3 = GameState.scratchA;
		temp4 = GameState.currentId;
		temp5 = GameState.handlerA;
		GameState.scratchA = handle;
		IntList list0 = SpriteManager.groups[80];
		SpriteManager.groupLocks[80]++;
		for (int i=0; i<list0.size; i++) {
			if (list0.data[i] == -1) {
				continue;
			}
			GameState.currentId = list0.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[80]--;
		if (SpriteManager.groupLocks[80] < 0) {
			SpriteManager.groupLocks[80] = 0;
		}
		IntList list1 = SpriteManager.groups[161];
		SpriteManager.groupLocks[161]++;
		for (int i=0; i<list1.size; i++) {
			if (list1.data[i] == -1) {
				continue;
			}
			GameState.currentId = list1.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[161]--;
		if (SpriteManager.groupLocks[161] < 0) {
			SpriteManager.groupLocks[161] = 0;
		}
		IntList list2 = SpriteManager.groups[233];
		SpriteManager.groupLocks[233]++;
		for (int i=0; i<list2.size; i++) {
			if (list2.data[i] == -1) {
				continue;
			}
			GameState.currentId = list2.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[233]--;
		if (SpriteManager.groupLocks[233] < 0) {
			SpriteManager.groupLocks[233] = 0;
		}
		IntList list3 = SpriteManager.groups[193];
		SpriteManager.groupLocks[193]++;
		for (int i=0; i<list3.size; i++) {
			if (list3.data[i] == -1) {
				continue;
			}
			GameState.currentId = list3.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[193]--;
		if (SpriteManager.groupLocks[193] < 0) {
			SpriteManager.groupLocks[193] = 0;
		}
		IntList list4 = SpriteManager.groups[197];
		SpriteManager.groupLocks[197]++;
		for (int i=0; i<list4.size; i++) {
			if (list4.data[i] == -1) {
				continue;
			}
			GameState.currentId = list4.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[197]--;
		if (SpriteManager.groupLocks[197] < 0) {
			SpriteManager.groupLocks[197] = 0;
		}
		IntList list5 = SpriteManager.groups[195];
		SpriteManager.groupLocks[195]++;
		for (int i=0; i<list5.size; i++) {
			if (list5.data[i] == -1) {
				continue;
			}
			GameState.currentId = list5.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[195]--;
		if (SpriteManager.groupLocks[195] < 0) {
			SpriteManager.groupLocks[195] = 0;
		}
		IntList list6 = SpriteManager.groups[198];
		SpriteManager.groupLocks[198]++;
		for (int i=0; i<list6.size; i++) {
			if (list6.data[i] == -1) {
				continue;
			}
			GameState.currentId = list6.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[198]--;
		if (SpriteManager.groupLocks[198] < 0) {
			SpriteManager.groupLocks[198] = 0;
		}
		IntList list7 = SpriteManager.groups[199];
		SpriteManager.groupLocks[199]++;
		for (int i=0; i<list7.size; i++) {
			if (list7.data[i] == -1) {
				continue;
			}
			GameState.currentId = list7.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[199]--;
		if (SpriteManager.groupLocks[199] < 0) {
			SpriteManager.groupLocks[199] = 0;
		}
		IntList list8 = SpriteManager.groups[234];
		SpriteManager.groupLocks[234]++;
		for (int i=0; i<list8.size; i++) {
			if (list8.data[i] == -1) {
				continue;
			}
			GameState.currentId = list8.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[234]--;
		if (SpriteManager.groupLocks[234] < 0) {
			SpriteManager.groupLocks[234] = 0;
		}
		IntList list9 = SpriteManager.groups[151];
		SpriteManager.groupLocks[151]++;
		for (int i=0; i<list9.size; i++) {
			if (list9.data[i] == -1) {
				continue;
			}
			GameState.currentId = list9.data[i];
			GameApi.refreshEntity(renderer, GameState.currentId, true);
		}
		SpriteManager.groupLocks[151]--;
		if (SpriteManager.groupLocks[151] < 0) {
			SpriteManager.groupLocks[151] = 0;
		}
		GameState.scratchA = temp3;
		GameState.currentId = temp4;
		GameState.handlerA = temp5;
	}


	/**
	 * Sets up the board for the given handle: stores its initial slot values, runs createMarker on
	 * every member of group 12, then creates three overlays and positions each against the screen
	 * spans.
	 */
	public static final void layoutBoard(int handle) {
		SpriteManager renderer = GameCanvas.instance.renderer;
		int temp18;
		int temp19;
		IntList temp20;
		temp18 = GameState.scratchA;
		temp19 = GameState.currentId;
		temp20 = GameState.handlerA;
		GameState.scratchA = handle;
		GameState.slotH.put(GameState.scratchA, new Integer(0));
		GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
		// The entry is built from the board sprite's current y, so the sprite must already exist
		// in the renderer.
		GameApi.addEntry(11, GameState.scratchA, GameState.persistenceHandler.y, 500, false);
		GameState.timeThresholds[7] = 5760;
		GameState.slotM.put(GameState.scratchA, new Integer(2880));
		GameState.slotL.put(GameState.scratchA, new Integer(0));
		IntList list10 = SpriteManager.groups[12];
		SpriteManager.groupLocks[12]++;
		for (int i=0; i<list10.size; i++) {
			if (list10.data[i] == -1) {
				continue;
			}
			GameState.currentId = list10.data[i];
			// createMarker gets the member id, while scratchA still holds the board handle.
			ScheduleUpdater.createMarker(GameState.currentId);
		}
		SpriteManager.groupLocks[12]--;
		if (SpriteManager.groupLocks[12] < 0) {
			SpriteManager.groupLocks[12] = 0;
		}
		CommandDispatch layout54 = CommandDispatch.instance;
		// dispatch returns the new overlay's id; the board handle moves into savedId and the
		// overlay becomes scratchA, so the calls below act on the overlay while still able to
		// reach the board.
		int overlay54 = CommandDispatch.dispatch(114, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 35, true);
		int savedTarget54 = GameState.scratchA;
		int savedSlot54 = GameState.savedId;
		GameState.savedId = GameState.scratchA;
		GameState.scratchA = overlay54;
		CommandDispatch.dispatchEvent(overlay54);
		GameState.slotN.put(GameState.scratchA, new Integer(2880));
		// Products are done in long so a large span or size times 2880 cannot overflow int. x is
		// half the short span minus half the overlay width, which centres it: span 1000 and width
		// 200 give 500 - 100 = 400. y uses the same centring on the long span, then subtracts
		// 8640.
		ScheduleUpdater.placeAt(GameState.scratchA, (int) (2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L), (int) (2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getHeightAt(renderer, GameState.scratchA) / 5760L - 8640L));
		// Keyed by the board handle held in savedId, not by the overlay, so the board keeps the
		// first overlay's width.
		GameState.slotK.put(GameState.savedId, new Integer(JitterTimer.getWidthAt(renderer, GameState.scratchA)));
		ScheduleUpdater.addSeasonTiles(GameState.scratchA);
		// Swaps the board handle back into scratchA before the next overlay is created.
		GameState.scratchA = savedTarget54;
		GameState.savedId = savedSlot54;
		CommandDispatch layout55 = CommandDispatch.instance;
		int overlay55 = CommandDispatch.dispatch(114, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 35, true);
		int savedTarget55 = GameState.scratchA;
		int savedSlot55 = GameState.savedId;
		GameState.savedId = GameState.scratchA;
		GameState.scratchA = overlay55;
		CommandDispatch.dispatchEvent(overlay55);
		GameState.slotN.put(GameState.scratchA, new Integer(5760));
		// x is the full short span minus a seventh of the overlay width (2880/20160): span 1000
		// and width 140 give 1000 - 20 = 980. y is computed as for the first overlay.
		ScheduleUpdater.placeAt(GameState.scratchA, (int) (JitterTimer.getShortSpan(GameCanvas.instance) - 2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 20160L), (int) (2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getHeightAt(renderer, GameState.scratchA) / 5760L - 8640L));
		ScheduleUpdater.addSeasonTiles(GameState.scratchA);
		GameState.scratchA = savedTarget55;
		GameState.savedId = savedSlot55;
		SolonGame.instance.showAdsAtGravity(49);
		CommandDispatch layout56 = CommandDispatch.instance;
		int overlay56 = CommandDispatch.dispatch(151, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, 6, true);
		int savedTarget56 = GameState.scratchA;
		int savedSlot56 = GameState.savedId;
		GameState.savedId = GameState.scratchA;
		GameState.scratchA = overlay56;
		GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
		// Right-aligns the third overlay: x is the short span minus its width minus 14400, and the
		// second value is fixed.
		GameApi.setCells(GameState.persistenceHandler, (int) ((long) JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(renderer, GameState.scratchA) - 14400L), 129600);
		GameState.scratchA = savedTarget56;
		GameState.savedId = savedSlot56;
		// Restores the caller's globals after all three overlay swaps have been undone.
		GameState.scratchA = temp18;
		GameState.currentId = temp19;
		GameState.handlerA = temp20;
	}


	/**
	 * Creates a child sprite for the handle, centres it on the handle's bottom edge, links the two
	 * through their slotG and slotM lists, then stores the child's offsets in slotF and slotE for
	 * placeMarker.
	 */
	public static final void updateCells(int handle) {
		SpriteManager renderer = GameCanvas.instance.renderer;
		int temp31;
		int temp32;
		IntList temp33;
		temp31 = GameState.scratchA;
		temp32 = GameState.currentId;
		temp33 = GameState.handlerA;
		GameState.scratchA = handle;
		CommandDispatch layout63 = CommandDispatch.instance;
		int overlay63 = CommandDispatch.loadSprite(98, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, true);
		int savedTarget63 = GameState.scratchA;
		int savedSlot63 = GameState.savedId;
		GameState.savedId = GameState.scratchA;
		GameState.scratchA = overlay63;
		CommandDispatch.dispatchEvent(overlay63);
		GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
		// x is the parent's x plus half the parent width minus half the child width; y puts the
		// child's bottom 2880 above the parent's bottom. Parent at (100, 50), size 400 x 300,
		// child 100 x 80 gives x = 100 + 200 - 50 = 250 and y = 50 + 300 - 80 - 2880.
		GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.savedId) + 2880L * JitterTimer.getWidthAt(renderer, GameState.savedId) / 5760L - (2880L * JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L)), (int) ((long) JitterTimer.getYAt(renderer, GameState.savedId) + JitterTimer.getHeightAt(renderer, GameState.savedId) - JitterTimer.getHeightAt(renderer, GameState.scratchA) - 2880L));
		// Copy the shared list before changing it
		PairList pairList64 = (PairList)GameState.slotG.get(GameState.savedId);
		// A clone is made only when depth is above zero; it replaces the stored list under the
		// same key and is read back, so the call below works on the stored copy.
		if (pairList64.depth > 0) {
			GameState.slotG.put(GameState.savedId, pairList64.clone());
			pairList64 = (PairList)GameState.slotG.get(GameState.savedId);
		}
		// The parent's slotG list gets the child id here, and below the child's slotM list gets
		// the parent id, in the same copy-then-call way.
		pairList64.findIndex(GameState.scratchA);
		PairList pairList65 = (PairList)GameState.slotM.get(GameState.scratchA);
		if (pairList65.depth > 0) {
			GameState.slotM.put(GameState.scratchA, pairList65.clone());
			pairList65 = (PairList)GameState.slotM.get(GameState.scratchA);
		}
		pairList65.findIndex(GameState.savedId);
		// The handle is back in scratchA, so the two offsets below belong to the parent.
		GameState.scratchA = savedTarget63;
		GameState.savedId = savedSlot63;
		// Half of the parent width minus the first slotG child's width, or half the parent width
		// when the list is empty (firstKey -1): widths 300 and 100 give 100. A missing slotG list
		// for the handle throws here.
		GameState.slotF.put(GameState.scratchA, new Integer((int)(2880L * ((long) JitterTimer.getWidthAt(renderer, GameState.scratchA) - ((((PairList)GameState.slotG.get(GameState.scratchA)).firstKey() == -1) ? 0 : JitterTimer.getWidthAt(renderer, ((PairList)GameState.slotG.get(GameState.scratchA)).firstKey()))) / 5760L)));
		// Parent height minus the first child's height minus 2880, or minus zero height when there
		// is no child; this is the y offset placeMarker adds.
		GameState.slotE.put(GameState.scratchA, new Integer((int)((long) JitterTimer.getHeightAt(renderer, GameState.scratchA) - ((((PairList)GameState.slotG.get(GameState.scratchA)).firstKey() == -1) ? 0 : JitterTimer.getHeightAt(renderer, ((PairList)GameState.slotG.get(GameState.scratchA)).firstKey())) - 2880L)));
		GameState.scratchA = temp31;
		GameState.currentId = temp32;
		GameState.handlerA = temp33;
	}


	/**
	 * Resets the handle's sprite and its linked sprites, moves it to a slot derived from value,
	 * repositions its slotG children, then notifies group 84 and, once per reset of
	 * timeThresholds[6], group 19.
	 */
	public static final void placeMarker(int handle, long value) {
		SpriteManager renderer = GameCanvas.instance.renderer;
		int temp64;
		int temp65;
		IntList temp66;
		temp64 = GameState.scratchA;
		temp65 = GameState.currentId;
		temp66 = GameState.handlerA;
		GameState.scratchA = handle;
		GameState.slotN.put(GameState.scratchA, new Integer(2880));
		// The handle's x minus the x of the first slotJ entry, or the handle's own x when slotJ is
		// empty.
		GameState.slotD.put(GameState.scratchA, new Integer((int)((long) JitterTimer.getXAt(renderer, GameState.scratchA) - ((((PairList)GameState.slotJ.get(GameState.scratchA)).firstKey() == -1) ? 0 : JitterTimer.getXAt(renderer, ((PairList)GameState.slotJ.get(GameState.scratchA)).firstKey())))));
		// The item kind inserted depends only on whether persistent variable 114 is zero: 4 when
		// it is, 7 otherwise.
		if (GameState.persistentVars[114] == 0) {
			GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
			GameApi.insertItem(renderer, GameState.persistenceHandler, 4, true);
		} else {
			GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
			GameApi.insertItem(renderer, GameState.persistenceHandler, 7, true);
		}
		GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
		GameApi.setAlpha(GameState.persistenceHandler, 0);
		GameApi.setLayer(GameState.persistenceHandler, 0);
		int saved65_1 = GameState.currentId;
		PairList pairList65 = (PairList)GameState.slotG.get(GameState.scratchA);
		// The list is locked while it is walked and unlocked afterwards; entries that are not live
		// are skipped. currentId is saved around each such loop because the loop overwrites it.
		pairList65.lock();
		for (int i=0; i<pairList65.size(); i++) {
			if (pairList65.isLive(i) == false) {
				continue;
			}
			GameState.currentId = pairList65.keyAt(i);
			GameState.persistenceHandler = renderer.getSprite(GameState.currentId);
			GameApi.setAlpha(GameState.persistenceHandler, 0);
			GameApi.setLayer(GameState.persistenceHandler, 0);
		}
		pairList65.unlock();
		GameState.currentId = saved65_1;
		int saved68_1 = GameState.currentId;
		PairList pairList68 = (PairList)GameState.slotB.get(GameState.scratchA);
		pairList68.lock();
		for (int i=0; i<pairList68.size(); i++) {
			if (pairList68.isLive(i) == false) {
				continue;
			}
			GameState.currentId = pairList68.keyAt(i);
			GameState.persistenceHandler = renderer.getSprite(GameState.currentId);
			// slotB members get their color and value set to zero, where slotG members above get
			// alpha and layer set to zero.
			GameApi.setColor(GameState.persistenceHandler, 0);
			GameApi.setValue(GameState.persistenceHandler, 0);
		}
		pairList68.unlock();
		GameState.currentId = saved68_1;
		GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
		// The slot is value minus the sprite's height plus 5760: value 10000 and height 3000 give
		// 12760.
		GameApi.setSlot(GameState.persistenceHandler, (int) (value - JitterTimer.getHeightAt(renderer, GameState.scratchA) + 5760L));
		int saved71_1 = GameState.currentId;
		PairList pairList71 = (PairList)GameState.slotG.get(GameState.scratchA);
		pairList71.lock();
		for (int i=0; i<pairList71.size(); i++) {
			if (pairList71.isLive(i) == false) {
				continue;
			}
			GameState.currentId = pairList71.keyAt(i);
			GameState.persistenceHandler = renderer.getSprite(GameState.currentId);
			// Uses the slotF and slotE offsets stored by updateCells for this handle; if either is
			// missing and a live child exists, unboxing the null throws, so updateCells must have
			// run for the handle first.
			GameApi.setCells(GameState.persistenceHandler, (int)((long) JitterTimer.getXAt(renderer, GameState.scratchA) + ((Integer)GameState.slotF.get(GameState.scratchA)).intValue()), (int)((long) JitterTimer.getYAt(renderer, GameState.scratchA) + ((Integer)GameState.slotE.get(GameState.scratchA)).intValue()));
		}
		pairList71.unlock();
		GameState.currentId = saved71_1;
		IntList list87 = SpriteManager.groups[84];
		SpriteManager.groupLocks[84]++;
		for (int i=0; i<list87.size; i++) {
			if (list87.data[i] == -1) {
				continue;
			}
			GameState.currentId = list87.data[i];
			// triggerCheckSeven runs for each member with scratchA still holding this handle.
			ScheduleUpdater.triggerCheckSeven(GameState.currentId);
		}
		SpriteManager.groupLocks[84]--;
		if (SpriteManager.groupLocks[84] < 0) {
			SpriteManager.groupLocks[84] = 0;
		}
		GameState.timeThresholds[5] = 2880;
		// Only when timeThresholds[6] equals 2880 is it cleared and group 19 reset, so a second
		// call does nothing there until something sets it to 2880 again.
		if (GameState.timeThresholds[6] == 2880L) {
			GameState.timeThresholds[6] = 0;
			IntList list88 = SpriteManager.groups[19];
			SpriteManager.groupLocks[19]++;
			for (int i=0; i<list88.size; i++) {
				if (list88.data[i] == -1) {
					continue;
				}
				GameState.currentId = list88.data[i];
				ScheduleUpdater.resetOverlays(GameState.currentId);
			}
			SpriteManager.groupLocks[19]--;
			if (SpriteManager.groupLocks[19] < 0) {
				SpriteManager.groupLocks[19] = 0;
			}
		}
		GameState.scratchA = temp64;
		GameState.currentId = temp65;
		GameState.handlerA = temp66;
	}


	/**
	 * Moves the handle's sprite to (x, y) and then moves every live slotG child to the handle's
	 * end point.
	 */
	public static final void setOffset(int handle, long x, long y) {
		SpriteManager renderer = GameCanvas.instance.renderer;
		int temp75;
		int temp76;
		IntList temp77;
		temp75 = GameState.scratchA;
		temp76 = GameState.currentId;
		temp77 = GameState.handlerA;
		GameState.scratchA = handle;
		GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
		// The casts keep only the low 32 bits of each long, so coordinates outside the int range
		// wrap.
		GameApi.setPosition(GameState.persistenceHandler, (int)x + 0, (int)y + 0);
		int saved76_1 = GameState.currentId;
		PairList pairList76 = (PairList)GameState.slotG.get(GameState.scratchA);
		pairList76.lock();
		for (int i=0; i<pairList76.size(); i++) {
			if (pairList76.isLive(i) == false) {
				continue;
			}
			GameState.currentId = pairList76.keyAt(i);
			GameState.persistenceHandler = renderer.getSprite(GameState.currentId);
			// All children receive the same position, the end x and y of the handle, not the
			// offsets kept in slotF and slotE.
			GameApi.setPosition(GameState.persistenceHandler, JitterTimer.getEndX(renderer, GameState.scratchA) + 0, JitterTimer.getEndY(renderer, GameState.scratchA) + 0);
		}
		pairList76.unlock();
		GameState.currentId = saved76_1;
		GameState.scratchA = temp75;
		GameState.currentId = temp76;
		GameState.handlerA = temp77;
	}


	/**
	 * Shows the handle's slotJ value: below 28800 hour icons are added instead; otherwise text
	 * fields 6 and 3 both get the value rounded by Scale.roundToUnits.
	 */
	public static final void showStatus(int handle) {
		SpriteManager renderer = GameCanvas.instance.renderer;
		int temp81;
		int temp82;
		IntList temp83;
		temp81 = GameState.scratchA;
		temp82 = GameState.currentId;
		temp83 = GameState.handlerA;
		GameState.scratchA = handle;
		// Requires a slotJ entry holding an Integer for the handle; a missing entry throws when
		// unboxed.
		if (((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() < 28800L) {
			ScheduleUpdater.addHourIcons(GameState.scratchA);
		} else {
			renderer.getSpriteModel(GameState.scratchA).setText(6, Integer.toString(Scale.roundToUnits((long) ((Integer)GameState.slotJ.get(GameState.scratchA)).intValue())));
			renderer.getSpriteModel(GameState.scratchA).setText(3, Integer.toString(Scale.roundToUnits((long) ((Integer)GameState.slotJ.get(GameState.scratchA)).intValue())));
		}
		GameState.scratchA = temp81;
		GameState.currentId = temp82;
		GameState.handlerA = temp83;
	}

}
