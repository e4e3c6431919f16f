/*
 * Script handlers that act on one sprite index at a time and keep several sprites in step. They
 * create child sprites placed relative to a parent and record them in the parent's PairList
 * entries. They push per-sprite values down to linked lists and sprite groups, and they reset
 * per-sprite counters. All of them share the static GameState registers: scratchA holds the sprite
 * being worked on, targetId holds the parent inside a nested block, currentId holds the element of
 * the current loop, and persistenceHandler holds the Sprite that the next GameApi call acts on.
 * Because GameApi calls act on persistenceHandler, it is reloaded with sm.getSprite before each
 * call that targets a different sprite.
 */
package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Sprite;

/**
 * Script handlers. Each one saves the shared GameState context registers,
 * works on the given sprite and restores the registers before returning.
 */
public final class ScheduleUpdater {
	/**
	 * Fetches the sprite for idx and calls setKeyState on it with key 2 and false. The registers
	 * are swapped around the call so that nested handlers see idx in scratchA.
	 */
	public static final void refreshPosition(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		// The sprite must be looked up after scratchA is set, because getSprite reads the index
		// from that register.
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.setKeyState(
				GameState.persistenceHandler, 2, false);
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Loads two sprites, with codes 288 and 286, at the renderer's period and cycle ticks. Both
	 * are linked to idx: the first through slotF and the second through slotB. The first one's
	 * position is stored in slotE and slotD and is then reused to place the second, so the two
	 * blocks must run in this order.
	 */
	public static final void recalcAspects(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		// Integer.MAX_VALUE and the two booleans are passed through unchanged to loadSprite. The
		// returned id is the new sprite, which the nested block then treats as scratchA.
		int new_spr_ref_p = CommandDispatch.instance
				.loadSprite(288, JitterTimer.getPeriodTicks(sm),
						JitterTimer.getCycleTicks(sm),
						Integer.MAX_VALUE, false, true);
		// Opens a nested context. targetId takes the handler's idx as the parent, and scratchA
		// takes the new sprite, so the lines below read the child through scratchA and the parent
		// through targetId.
		int captured_idx_a = GameState.scratchA;
		int captured_spr_ref_a = GameState.targetId;
		GameState.targetId = GameState.scratchA;
		GameState.scratchA = new_spr_ref_p;
		CommandDispatch.dispatchEvent(new_spr_ref_p);
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.updateItem(sm, GameState.persistenceHandler,
				5760, true);
		// The PairList kept in slotF for the parent receives the child id. The cast needs the
		// entry to be a PairList.
		PairList lst_a = (PairList) GameState.slotF.get(GameState.targetId);
		// copy the shared list before changing it
		if (lst_a.depth > 0) {
			GameState.slotF.put(GameState.targetId,
					lst_a.clone());
			lst_a = (PairList) GameState.slotF.get(GameState.targetId);
		}
		lst_a.findIndex(GameState.scratchA);
		// Centres the child horizontally, since 2880*(shortSpan - width)/5760 is half the free
		// span. For example, a shortSpan of 11520 and a width of 2880 give an x of periodTicks +
		// 4320. The y is cycleTicks + 40320. The products are computed in long so that they cannot
		// overflow int before the division.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(sm)
						+ 2880L * ((long) JitterTimer.getShortSpan(GameCanvas.instance)
								- JitterTimer.getWidthAt(sm,
										GameState.scratchA))
						/ 5760L),
				(int) (JitterTimer.getCycleTicks(sm) + 40320L));
		// Records the child's x and y under the parent's key. The second block reads these two
		// entries to place the 286 sprite at the same point.
		GameState.slotE.put(GameState.targetId, new Integer(
				JitterTimer.getXAt(sm, GameState.scratchA)));
		GameState.slotD.put(GameState.targetId, new Integer(
				JitterTimer.getYAt(sm, GameState.scratchA)));
		GameState.persistenceHandler = sm.getSprite(
				GameState.targetId);
		// Moves the parent 34560 to the right of the child and centres it vertically on the child.
		// For example, a child height of 5760 and a parent height of 2880 give y = childY + 2880 -
		// 1440 = childY + 1440.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getXAt(sm, GameState.scratchA)
						+ 34560L),
				(int) (JitterTimer.getYAt(sm, GameState.scratchA)
						+ 2880L
								* JitterTimer.getHeightAt(
										sm, GameState.scratchA)
								/ 5760L
						- 2880L
								* JitterTimer.getHeightAt(sm,
										GameState.targetId)
								/ 5760L));
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.setVisible(GameState.persistenceHandler,
				false);
		// The child inherits the parent's slotI value as its slotZ. notifyChildren later passes
		// slotZ on to the members of group 286. The cast and intValue need slotI to hold a
		// non-null Integer for the parent.
		GameState.slotZ.put(GameState.scratchA,
				new Integer((int) (long) ((Integer) GameState.slotI
						.get(GameState.targetId)).intValue()));
		// Restoring scratchA to idx here means that the second loadSprite and its block treat idx
		// as the parent again.
		GameState.scratchA = captured_idx_a;
		GameState.targetId = captured_spr_ref_a;
		new_spr_ref_p = CommandDispatch.instance
				.loadSprite(286, JitterTimer.getPeriodTicks(sm),
						JitterTimer.getCycleTicks(sm),
						Integer.MAX_VALUE, false, true);
		int captured_idx_b = GameState.scratchA;
		int captured_spr_ref_b = GameState.targetId;
		GameState.targetId = GameState.scratchA;
		GameState.scratchA = new_spr_ref_p;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		// Places the second child at the coordinates saved from the first child, so the two
		// overlap.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (long) ((Integer) GameState.slotE
						.get(GameState.targetId)).intValue(),
				(int) (long) ((Integer) GameState.slotD
						.get(GameState.targetId)).intValue());
		// Uses the same copy-before-change rule as slotF, here for the parent's slotB list.
		lst_a = (PairList) GameState.slotB.get(GameState.targetId);
		if (lst_a.depth > 0) {
			GameState.slotB.put(GameState.targetId,
					lst_a.clone());
			lst_a = (PairList) GameState.slotB.get(GameState.targetId);
		}
		lst_a.findIndex(GameState.scratchA);
		GameApi.updateItem(sm, GameState.persistenceHandler,
				17280, true);
		GameApi.setVisible(GameState.persistenceHandler,
				false);
		GameState.slotZ.put(GameState.scratchA,
				new Integer((int) (long) ((Integer) GameState.slotI
						.get(GameState.targetId)).intValue()));
		// The inner registers are restored first and the outer ones last, so every register ends
		// as it was when the handler was entered.
		GameState.scratchA = captured_idx_b;
		GameState.targetId = captured_spr_ref_b;
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * For each live key in the PairList held in slotJ for idx, calls raiseLimit with that key and
	 * idx's slotI value. Keys whose slots are not live are skipped.
	 */
	public static final void refreshAllEntries(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		int captured_spr_ref_b = GameState.currentId;
		PairList cp_refc = (PairList) GameState.slotJ
				.get(GameState.scratchA);
		// The list is locked for the whole loop and unlocked after it. Code that changes the list
		// while depth is positive stores a clone first, so this loop keeps walking the same
		// object.
		cp_refc.lock();
		for (int pi = 0; pi < cp_refc.size(); pi++) {
			if (cp_refc.isLive(pi)) {
				GameState.currentId = cp_refc.keyAt(pi);
				// slotI is read again on every pass rather than once, so the loop sees any change
				// raiseLimit makes to idx's entry.
				raiseLimit(GameState.currentId,
						(int) (long) ((Integer) GameState.slotI
								.get(GameState.scratchA)).intValue());
			}
		}
		cp_refc.unlock();
		// Restores currentId from the inner capture. The outer restore below sets the same
		// register again.
		GameState.currentId = captured_spr_ref_b;
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Shows the sprite and inserts item 55. Then, for every member of group 286, calls
	 * notifyIfMatched with that member and this sprite's slotZ value.
	 */
	public static final void notifyChildren(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.setVisible(GameState.persistenceHandler,
				true);
		GameApi.insertItem(sm, GameState.persistenceHandler,
				55, true);
		// groupLocks[286] is raised while the group is iterated. A data entry of -1 marks an empty
		// slot, and these are skipped.
		IntList iterList = SpriteManager.groups[286];
		SpriteManager.groupLocks[286]++;
		for (int gi = 0; gi < iterList.size; gi++) {
			if (iterList.data[gi] != -1) {
				GameState.currentId = iterList.data[gi];
				notifyIfMatched(GameState.currentId,
						(int) (long) ((Integer) GameState.slotZ.get(
								GameState.scratchA)).intValue());
			}
		}
		// Lowers the counter and clamps it at zero, so the lock count never goes negative.
		SpriteManager.groupLocks[286]--;
		if (SpriteManager.groupLocks[286] < 0) {
			SpriteManager.groupLocks[286] = 0;
		}
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Makes the sprite visible and then calls addEntry with code 35, the index, the Sprite's own
	 * id and 50.
	 */
	public static final void updateAngles(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.setVisible(GameState.persistenceHandler,
				true);
		GameApi.addEntry(35, GameState.scratchA,
				(GameState.persistenceHandler).id, 50, false);
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Makes the sprite visible and inserts item 55, which is the same opening as notifyChildren
	 * without the group walk.
	 */
	public static final void markDirty(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.setVisible(GameState.persistenceHandler,
				true);
		GameApi.insertItem(sm, GameState.persistenceHandler,
				55, true);
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Moves the sprite and every live sprite in its slotG list to layer 432000. It then clears
	 * slotN, sets a cursor offset on the children and on the sprite, and finally calls resetBoard.
	 */
	public static final void resetSchedule(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.setLayer(GameState.persistenceHandler, 432000);
		int captured_spr_ref_b = GameState.currentId;
		PairList cp_refc = (PairList) GameState.slotG
				.get(GameState.scratchA);
		cp_refc.lock();
		for (int pi = 0; pi < cp_refc.size(); pi++) {
			if (cp_refc.isLive(pi)) {
				GameState.currentId = cp_refc.keyAt(pi);
				GameState.persistenceHandler = sm.getSprite(
						GameState.currentId);
				GameApi.setLayer(GameState.persistenceHandler, 432000);
			}
		}
		cp_refc.unlock();
		GameState.currentId = captured_spr_ref_b;
		// slotN is set to zero before resetBoard runs, so resetBoard sees the cleared counter.
		GameState.slotN.put(GameState.scratchA, new Integer(0));
		captured_spr_ref_b = GameState.currentId;
		PairList cp_refc2 = (PairList) GameState.slotG.get(GameState.scratchA);
		cp_refc2.lock();
		for (int pi = 0; pi < cp_refc2.size(); pi++) {
			if (cp_refc2.isLive(pi)) {
				GameState.currentId = cp_refc2.keyAt(pi);
				GameState.persistenceHandler = sm.getSprite(GameState.currentId);
				// The offset is the negated magnitude of count*1920/2880, and the count is read
				// from the parent (scratchA), not from the child. For example, a count of 2880
				// gives 1920 and therefore a cursor of -1920. A count of 100 gives 66, because
				// integer division truncates.
				GameApi.setCursor(GameState.persistenceHandler, (int) (0L
						- 2880L * Math.abs(JitterTimer.getCountAt(sm, GameState.scratchA) * 1920L
								/ 2880L)
						/ 2880L));
			}
		}
		cp_refc2.unlock();
		GameState.currentId = captured_spr_ref_b;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		// The grouping differs from the child loop, but the result is the same:
		// |count*1920/2880|*2880/2880 returns the magnitude unchanged, which is then negated.
		GameApi.setCursor(GameState.persistenceHandler, (int) (0L
				- Math.abs(JitterTimer.getCountAt(sm, GameState.scratchA)
						* 1920L / 2880L)
						* 2880L
				/ 2880L));
		resetBoard(GameState.scratchA);
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Acts only when the sprite's slotN equals val and is no greater than persistentVars[11].
	 * Group 11 members then get clearActiveLists, and group 12 members get layoutAt with 8640 -
	 * slotN.
	 */
	public static final void onCounterReached(int idx, long val) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		// Both checks read the same slotN entry. If slotN is 3000 and persistentVars[11] is 2880,
		// nothing runs even when val is 3000.
		if ((long) ((Integer) GameState.slotN.get(
				GameState.scratchA)).intValue() == val
				&& (long) ((Integer) GameState.slotN.get(
						GameState.scratchA)).intValue() <= GameState.persistentVars[11]) {
			IntList iterList = SpriteManager.groups[11];
			SpriteManager.groupLocks[11]++;
			for (int gi = 0; gi < iterList.size; gi++) {
				if (iterList.data[gi] != -1) {
					GameState.currentId = iterList.data[gi];
					clearActiveLists(GameState.currentId);
				}
			}
			SpriteManager.groupLocks[11]--;
			if (SpriteManager.groupLocks[11] < 0) {
				SpriteManager.groupLocks[11] = 0;
			}
			// The remaining count is 8640 - slotN. For example, a slotN of 2880 stores 5760, and
			// that same value is passed to each group 12 member.
			GameState.persistentVars[38] = (int) (8640L
					- ((Integer) GameState.slotN.get(
							GameState.scratchA)).intValue());
			iterList = SpriteManager.groups[12];
			SpriteManager.groupLocks[12]++;
			for (int gi = 0; gi < iterList.size; gi++) {
				if (iterList.data[gi] != -1) {
					GameState.currentId = iterList.data[gi];
					layoutAt(GameState.currentId,
							(int) (8640L
									- ((Integer) GameState.slotN.get(
											GameState.scratchA)).intValue()));
				}
			}
			SpriteManager.groupLocks[12]--;
			if (SpriteManager.groupLocks[12] < 0) {
				SpriteManager.groupLocks[12] = 0;
			}
		}
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Sets the sprite's colour to val*limit/2880. For example, a val of 2880 and a limit of 1440
	 * give 1440. The product is taken in long, and the cast back to int keeps only the low 32 bits
	 * if the result is too large.
	 */
	public static final void setOffset2(int idx, long val, long limit) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		GameApi.setColor(GameState.persistenceHandler,
				(int) (val * limit / 2880L) + 0);
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Always lowers the sprite's slotA by 144000. The remaining work runs only when slotN is 2880
	 * and slotY is zero.
	 */
	public static final void advanceDay(int idx) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		GameState.slotA.put(GameState.scratchA,
				new Integer(((Integer) GameState.slotA.get(
						GameState.scratchA)).intValue() - 144000));
		// Both conditions must hold. If slotN is 2880 but slotY is not zero, only the slotA change
		// above takes effect.
		if ((long) ((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L
				&& (long) ((Integer) GameState.slotY.get(GameState.scratchA))
						.intValue() == 0L) {
			GameState.slotN.put(GameState.scratchA,
					new Integer(0));
			GameState.slotP.put(GameState.scratchA,
					new Integer(0));
			GameState.timeThresholds[5] = 0;
			GameState.persistenceHandler = sm.getSprite(
					GameState.scratchA);
			GameApi.setColor(GameState.persistenceHandler, 0);
			int captured_spr_ref_b = GameState.currentId;
			PairList cp_refc = (PairList) GameState.slotG
					.get(GameState.scratchA);
			cp_refc.lock();
			for (int pi = 0; pi < cp_refc.size(); pi++) {
				if (cp_refc.isLive(pi)) {
					GameState.currentId = cp_refc.keyAt(pi);
					GameState.persistenceHandler = sm.getSprite(
							GameState.currentId);
					GameApi.setColor(
							GameState.persistenceHandler, 0);
				}
			}
			cp_refc.unlock();
			GameState.currentId = captured_spr_ref_b;
			IntList iterList = SpriteManager.groups[61];
			SpriteManager.groupLocks[61]++;
			for (int gi = 0; gi < iterList.size; gi++) {
				if (iterList.data[gi] != -1) {
					GameState.currentId = iterList.data[gi];
					GameState.slotV.put(GameState.currentId,
							new Integer(0));
				}
			}
			SpriteManager.groupLocks[61]--;
			if (SpriteManager.groupLocks[61] < 0) {
				SpriteManager.groupLocks[61] = 0;
			}
			// Item 9 is inserted unless persistentVars[114] is exactly 2880, in which case item 10
			// is inserted.
			if (GameState.persistentVars[114] != 2880L) {
				GameState.persistenceHandler = sm.getSprite(
						GameState.scratchA);
				GameApi.insertItem(sm, GameState.persistenceHandler,
						9, true);
			} else {
				GameState.persistenceHandler = sm.getSprite(
						GameState.scratchA);
				GameApi.insertItem(sm, GameState.persistenceHandler,
						10, true);
			}
			// When slotQ is zero, only alpha and layer are set, on the sprite and its slotG
			// children. Otherwise, the linked lists are emptied and the board is rebuilt.
			if ((long) ((Integer) GameState.slotQ.get(
					GameState.scratchA)).intValue() == 0L) {
				GameState.persistenceHandler = sm.getSprite(
						GameState.scratchA);
				// The alpha is -(489600*slotT/2880), which is -170 per unit of slotT. For example,
				// a slotT of 2880 gives -489600. The children get the same value, taken from the
				// parent's slotT.
				GameApi.setAlpha(GameState.persistenceHandler,
						(int) (0L
								- 489600L * ((Integer) GameState.slotT.get(GameState.scratchA))
										.intValue()
								/ 2880L));
				GameApi.setLayer(GameState.persistenceHandler,
						432000);
				captured_spr_ref_b = GameState.currentId;
				PairList cp_refc2 = (PairList) GameState.slotG.get(GameState.scratchA);
				cp_refc2.lock();
				for (int pi = 0; pi < cp_refc2.size(); pi++) {
					if (cp_refc2.isLive(pi)) {
						GameState.currentId = cp_refc2.keyAt(pi);
						GameState.persistenceHandler = sm.getSprite(GameState.currentId);
						GameApi.setAlpha(GameState.persistenceHandler,
								(int) (0L
										- 489600L * ((Integer) GameState.slotT.get(GameState.scratchA))
												.intValue()
										/ 2880L));
						GameApi.setLayer(
								GameState.persistenceHandler, 432000);
					}
				}
				cp_refc2.unlock();
				GameState.currentId = captured_spr_ref_b;
			} else {
				// Every live key in slotH gets updateSignalStates before the list is cleared
				// below, so those calls still see their entries.
				int captured_spr_ref_b2 = GameState.currentId;
				PairList cp_ng = (PairList) GameState.slotH.get(GameState.scratchA);
				cp_ng.lock();
				for (int pi = 0; pi < cp_ng.size(); pi++) {
					if (cp_ng.isLive(pi)) {
						GameState.currentId = cp_ng.keyAt(pi);
						updateSignalStates(GameState.currentId);
					}
				}
				cp_ng.unlock();
				GameState.currentId = captured_spr_ref_b2;
				// Clearing goes through copy-before-change. If depth is positive, the clone stored
				// in slotH is the one that is cleared, and the original object is left as it was.
				PairList cp_rem = (PairList) GameState.slotH.get(GameState.scratchA);
				if (cp_rem.depth > 0) {
					GameState.slotH.put(GameState.scratchA,
							cp_rem.clone());
					cp_rem = (PairList) GameState.slotH.get(GameState.scratchA);
				}
				cp_rem.clear();
				PairList cp_refc3 = (PairList) GameState.slotJ
						.get(GameState.scratchA);
				if (cp_refc3.depth > 0) {
					GameState.slotJ.put(GameState.scratchA,
							cp_refc3.clone());
					cp_refc3 = (PairList) GameState.slotJ.get(GameState.scratchA);
				}
				cp_refc3.clear();
				GameState.persistenceHandler = sm.getSprite(
						GameState.scratchA);
				GameApi.setAlpha(GameState.persistenceHandler, 0);
				GameApi.setLayer(GameState.persistenceHandler,
						432000);
				captured_spr_ref_b2 = GameState.currentId;
				PairList cp_refc4 = (PairList) GameState.slotG
						.get(GameState.scratchA);
				cp_refc4.lock();
				for (int pi = 0; pi < cp_refc4.size(); pi++) {
					if (cp_refc4.isLive(pi)) {
						GameState.currentId = cp_refc4.keyAt(pi);
						GameState.persistenceHandler = sm.getSprite(
								GameState.currentId);
						GameApi.setAlpha(
								GameState.persistenceHandler, 0);
						GameApi.setLayer(
								GameState.persistenceHandler, 432000);
					}
				}
				cp_refc4.unlock();
				GameState.currentId = captured_spr_ref_b2;
				GameState.slotQ.put(GameState.scratchA,
						new Integer(0));
				GameState.slotZ.put(GameState.scratchA,
						new Integer(0));
				// slotQ and slotZ are already zero when resetBoard runs. Group 21 members are
				// refreshed afterwards.
				resetBoard(GameState.scratchA);
				iterList = SpriteManager.groups[21];
				SpriteManager.groupLocks[21]++;
				for (int gi = 0; gi < iterList.size; gi++) {
					if (iterList.data[gi] != -1) {
						GameState.currentId = iterList.data[gi];
						refreshTimer247(GameState.currentId);
					}
				}
				SpriteManager.groupLocks[21]--;
				if (SpriteManager.groupLocks[21] < 0) {
					SpriteManager.groupLocks[21] = 0;
				}
				// The test here is persistentVars[114] == 0, not the != 2880 test used above. With
				// a value of 2880, both branches insert item 10. With a value such as 5760, this
				// branch inserts item 10, while the earlier check inserted item 9.
				if (GameState.persistentVars[114] == 0L) {
					GameState.persistenceHandler = sm.getSprite(
							GameState.scratchA);
					GameApi.insertItem(sm,
							GameState.persistenceHandler, 9, true);
				} else {
					GameState.persistenceHandler = sm.getSprite(
							GameState.scratchA);
					GameApi.insertItem(sm,
							GameState.persistenceHandler, 10, true);
				}
			}
			// This runs on both slotQ paths, as long as the slotN and slotY condition held.
			iterList = SpriteManager.groups[84];
			SpriteManager.groupLocks[84]++;
			for (int gi = 0; gi < iterList.size; gi++) {
				if (iterList.data[gi] != -1) {
					GameState.currentId = iterList.data[gi];
					triggerCheckEleven(GameState.currentId);
				}
			}
			SpriteManager.groupLocks[84]--;
			if (SpriteManager.groupLocks[84] < 0) {
				SpriteManager.groupLocks[84] = 0;
			}
			// Only an exact timeThresholds[0] of 138240 resets slotM to zero for every member of
			// group 30.
			if (GameState.timeThresholds[0] == 138240L) {
				iterList = SpriteManager.groups[30];
				SpriteManager.groupLocks[30]++;
				for (int gi = 0; gi < iterList.size; gi++) {
					if (iterList.data[gi] != -1) {
						GameState.currentId = iterList.data[gi];
						GameState.slotM.put(GameState.currentId,
								new Integer(0));
					}
				}
				SpriteManager.groupLocks[30]--;
				if (SpriteManager.groupLocks[30] < 0) {
					SpriteManager.groupLocks[30] = 0;
				}
			}
		}
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * Builds a sprite from shapeTable[132] and centres it in the span. It then adds a code 206
	 * sprite linked through the new sprite's slotM. When val is 2880, it also adds a code 177
	 * sprite below it, linked through slotK.
	 */
	public static final void createSnapshot(int idx, long val) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		int spr_ref = sm.addSprite(
				Sprite.create(GameState.shapeTable[132],
						100, 6, 194, 228,
						JitterTimer.getPeriodTicks(sm),
						JitterTimer.getCycleTicks(sm),
						Integer.MAX_VALUE, null, false));
		int captured_idx_a = GameState.scratchA;
		int captured_spr_ref_b = GameState.targetId;
		int captured_spr_ref_c = GameState.currentId;
		// The new sprite becomes scratchA and currentId, and idx is kept in targetId, before
		// dispatchEvent runs. Handlers that run inside that call therefore see the new sprite as
		// the current one.
		GameState.targetId = GameState.scratchA;
		GameState.scratchA = spr_ref;
		GameState.currentId = spr_ref;
		CommandDispatch.dispatchEvent(spr_ref);
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		// Each half is divided separately, so the two truncations can differ from halving the
		// difference. For example, a shortSpan of 11520 and a width of 2881 give 5760 - 1440 =
		// 4320 past periodTicks.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getPeriodTicks(sm)
						+ 2880L * JitterTimer.getShortSpan(GameCanvas.instance)
								/ 5760L
						- 2880L * JitterTimer.getWidthAt(sm,
								GameState.scratchA)
								/ 5760L),
				(int) (JitterTimer.getCycleTicks(sm)
						+ 2880L
								* JitterTimer.getLongSpan(
										GameCanvas.instance)
								/ 5760L
						- 2880L * JitterTimer.getHeightAt(sm,
								GameState.scratchA)
								/ 5760L));
		// The viewport uses the sprite's own position relative to the renderer origin and its own
		// width and height.
		GameApi.setViewport(sm, GameState.persistenceHandler,
				false, JitterTimer.getXAt(sm, GameState.scratchA)
						- JitterTimer.getPeriodTicks(sm),
				JitterTimer.getYAt(sm, GameState.scratchA)
						- JitterTimer.getCycleTicks(sm),
				JitterTimer.getWidthAt(sm, GameState.scratchA),
				JitterTimer.getHeightAt(sm, GameState.scratchA));
		// spr_ref is reused for the 206 sprite. The snapshot sprite is still held in scratchA, and
		// the next lines move it into targetId.
		spr_ref = CommandDispatch.instance.dispatch(206,
				JitterTimer.getPeriodTicks(sm),
				JitterTimer.getCycleTicks(sm),
				Integer.MAX_VALUE, false, 6, true);
		int captured_idx_b = GameState.scratchA;
		int captured_spr_ref_d = GameState.targetId;
		// The parent of this nested block is the snapshot sprite, not idx, because scratchA was
		// switched to it above.
		GameState.targetId = GameState.scratchA;
		GameState.scratchA = spr_ref;
		GameState.persistenceHandler = sm.getSprite(
				GameState.scratchA);
		// Places the 206 sprite 43200 up and to the left of the snapshot sprite's origin.
		GameApi.setCells(GameState.persistenceHandler,
				(int) (JitterTimer.getXAt(sm, GameState.targetId)
						- 43200L),
				(int) (JitterTimer.getYAt(sm, GameState.targetId)
						- 43200L));
		PairList cp_a = (PairList) GameState.slotM
				.get(GameState.targetId);
		if (cp_a.depth > 0) {
			GameState.slotM.put(GameState.targetId,
					cp_a.clone());
			cp_a = (PairList) GameState.slotM.get(GameState.targetId);
		}
		cp_a.findIndex(GameState.scratchA);
		GameState.scratchA = captured_idx_b;
		GameState.targetId = captured_spr_ref_d;
		// Restoring the nested registers made scratchA the snapshot sprite again, so the 177
		// sprite is also positioned against the snapshot sprite.
		if (val == 2880L) {
			spr_ref = CommandDispatch.instance.dispatch(177,
					JitterTimer.getPeriodTicks(sm),
					JitterTimer.getCycleTicks(sm),
					Integer.MAX_VALUE, false, 2, true);
			captured_idx_b = GameState.scratchA;
			captured_spr_ref_d = GameState.targetId;
			GameState.targetId = GameState.scratchA;
			GameState.scratchA = spr_ref;
			GameState.persistenceHandler = sm.getSprite(
					GameState.scratchA);
			// Centres the 177 sprite horizontally under the parent and places it 14400 below the
			// parent's bottom edge. For example, a parent at x 0 with width 5760 and a child of
			// width 2880 give an x of 1440.
			GameApi.setCells(GameState.persistenceHandler,
					(int) (JitterTimer.getXAt(sm, GameState.targetId)
							+ 2880L * JitterTimer.getWidthAt(sm, GameState.targetId) / 5760L
							- 2880L * JitterTimer.getWidthAt(sm, GameState.scratchA)
									/ 5760L),
					(int) ((long) JitterTimer.getYAt(sm, GameState.targetId)
							+ JitterTimer.getHeightAt(sm, GameState.targetId)
							+ 14400L));
			// clearTimerSlot is called for the 177 sprite before it is linked into the parent's
			// slotK list.
			clearTimerSlot(GameState.scratchA);
			PairList cp_b = (PairList) GameState.slotK
					.get(GameState.targetId);
			if (cp_b.depth > 0) {
				GameState.slotK.put(GameState.targetId,
						cp_b.clone());
				cp_b = (PairList) GameState.slotK.get(GameState.targetId);
			}
			cp_b.findIndex(GameState.scratchA);
			GameState.scratchA = captured_idx_b;
			GameState.targetId = captured_spr_ref_d;
		}
		GameState.scratchA = captured_idx_a;
		GameState.targetId = captured_spr_ref_b;
		GameState.currentId = captured_spr_ref_c;
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}

	/**
	 * When the value rises, slotG is raised by a bonus for each threshold crossed. slotG is then
	 * always added to timeThresholds[16], even when the value did not rise.
	 */
	public static final void accumulateDelta(int idx, long newVal,
			long prevVal) {
		SpriteManager sm = GameCanvas.instance.renderer;
		int captured_idx = GameState.scratchA;
		int captured_spr_ref = GameState.currentId;
		IntList captured_comp_keys = GameState.handlerA;
		GameState.scratchA = idx;
		if (newVal > prevVal) {
			// Reaching exactly 8640 replaces slotG with 34560 before the crossing bonuses are
			// added. For example, a rise from 0 to 8640 gives 34560 + 23040 + 11520 = 69120.
			if (newVal == 8640L) {
				GameState.slotG.put(GameState.scratchA,
						new Integer(34560));
			}
			// A bonus counts only when prevVal is below the threshold and newVal is at or above
			// it. For example, a rise from 3000 to 6000 adds only 23040.
			if (newVal >= 5760L && prevVal < 5760L) {
				GameState.slotG.put(GameState.scratchA,
						new Integer((int) (((Integer) GameState.slotG
								.get(GameState.scratchA)).intValue()) + 23040));
			}
			if (newVal >= 2880L && prevVal < 2880L) {
				GameState.slotG.put(GameState.scratchA,
						new Integer((int) (((Integer) GameState.slotG
								.get(GameState.scratchA)).intValue()) + 11520));
			}
		}
		// The addition is done in int after unboxing. Calling this with newVal equal to prevVal
		// still adds the current slotG.
		GameState.timeThresholds[16] = (int) (long) ((Integer) GameState.slotG
				.get(GameState.scratchA)).intValue()
				+ GameState.timeThresholds[16];
		GameState.scratchA = captured_idx;
		GameState.currentId = captured_spr_ref;
		GameState.handlerA = captured_comp_keys;
	}
}
