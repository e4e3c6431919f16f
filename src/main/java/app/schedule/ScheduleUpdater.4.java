/*
 * Reacts to schedule events for one entity slot by walking sprite groups in SpriteManager.groups
 * and the per-slot PairList child lists in GameState. It calls a per-item handler on each member
 * and writes per-slot values back into GameState maps. Every public method points
 * GameState.scratchA at its entity so that nested calls and map lookups act on it, which is why
 * methods here can call one another (adjustCounter calls spawnEntity; resetState and
 * applyStateOffset call scheduleTransits and drawLocation) without losing the caller's cursor.
 * Positions come from JitterTimer reads on the renderer and go back out through GameApi setters on
 * the sprite fetched into GameState.persistenceHandler.
 */
package app.schedule;

import app.core.FixedMath;
import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Sprite;

import platforms.Android.SolonGame;

// Schedule update handlers for sprite groups, layouts and counters. Each handler works on
// the given entity slot and restores the shared GameState cursors before it returns.
public final class ScheduleUpdater {

    /**
     * Compares v with the entity's horizontal extent and moves the members of group 24 through
     * applyOffsetToChildren when v passes either edge. For example, with x = 10000 and width =
     * 20000, v above 27120 sends 30000 - 51840 = -21840, and v below 10000 sends 10000 - 51840 =
     * -41840. x and width are read again for each test rather than cached, so the second test sees
     * whatever the first pass left behind.
     */
    public static final void advanceWindow(int entity, long v) {
        SpriteManager eng = GameCanvas.instance.renderer;
        // These three cursors are written back at the end. Each member call below overwrites
        // currentItem, and the entity's own calls rely on scratchA.
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentItem;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        // The right-hand test uses the right edge less 2880, so it fires slightly before v reaches
        // x + width. Both tests can fire in one call only when width is under 2880.
        if (v > JitterTimer.getXAt(eng, GameState.scratchA) + JitterTimer.getWidthAt(eng, GameState.scratchA) - 2880L) {
            IntList grp641;
            int i641;
            grp641 = SpriteManager.groups[24];
            // The group's lock counter is raised for the whole walk and lowered afterwards. The
            // clamp stops it from ever going below zero, even if it was already zero.
            SpriteManager.groupLocks[24]++;
            for (i641 = 0; i641 < grp641.size; i641++) {
                // Entries of -1 in the group's data array are skipped, not passed to the handler.
                if (grp641.data[i641] != -1) {
                    GameState.currentItem = grp641.data[i641];
                    // The long result is narrowed to int, so any value outside int range wraps.
                    applyOffsetToChildren(GameState.currentItem, (int)(JitterTimer.getXAt(eng, GameState.scratchA) + JitterTimer.getWidthAt(eng, GameState.scratchA) - 51840L));
                }
            }
            SpriteManager.groupLocks[24]--;
            if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
        }
        if (v < JitterTimer.getXAt(eng, GameState.scratchA)) {
            IntList grp651;
            int i651;
            grp651 = SpriteManager.groups[24];
            SpriteManager.groupLocks[24]++;
            for (i651 = 0; i651 < grp651.size; i651++) {
                if (grp651.data[i651] != -1) {
                    GameState.currentItem = grp651.data[i651];
                    applyOffsetToChildren(GameState.currentItem, (int)(JitterTimer.getXAt(eng, GameState.scratchA) - 51840L));
                }
            }
            SpriteManager.groupLocks[24]--;
            if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
        }
        GameState.scratchA = savedEntity;
        GameState.currentItem = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Rebuilds the entity's board in a fixed order. It selects its slotB children, calls
     * resetBoard, runs initDailyTimers on group 59 and scheduleTimerOnce on group 21, then seeds
     * the per-slot values. It then hides the entity and its slotG children and clears color and
     * value on its slotB children. Next it places the entity on one side or the other depending on
     * off, and moves the slotG children with it. It ends by running triggerCheckSeven on group 84
     * and updating timeThresholds.
     */
    public static final void applyScheduleUpdate(int entity, long tileOrPlot, long off) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentItem;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        int iv464;
        PairList sl464;
        int i464;
        // currentItem is saved here because the child walk overwrites it. It is restored once the
        // list is released.
        iv464 = GameState.currentItem;
        // slotB must hold a PairList for this slot. A missing entry leaves sl464 null, and lock()
        // then throws.
        sl464 = (PairList) GameState.slotB.get(GameState.scratchA);
        sl464.lock();
        for (i464 = 0; i464 < sl464.size(); i464++) {
            // Only live entries are visited. keyAt gives the child's slot, which becomes
            // currentItem for selectItem.
            if (sl464.isLive(i464)) {
                GameState.currentItem = sl464.keyAt(i464);
                GameApi.selectItem(eng, GameState.currentItem, true);
            }
        }
        sl464.unlock();
        GameState.currentItem = iv464;
        // resetBoard runs after the slotB selection and before the group walks, so those walks see
        // the board already reset.
        resetBoard(GameState.scratchA);
        {
            IntList grp470;
            int i470;
            grp470 = SpriteManager.groups[59];
            SpriteManager.groupLocks[59]++;
            for (i470 = 0; i470 < grp470.size; i470++) {
                if (grp470.data[i470] != -1) {
                    GameState.currentItem = grp470.data[i470];
                    initDailyTimers(GameState.currentItem);
                }
            }
            SpriteManager.groupLocks[59]--;
            if (SpriteManager.groupLocks[59] < 0) SpriteManager.groupLocks[59] = 0;
        }
        {
            IntList grp473;
            int i473;
            grp473 = SpriteManager.groups[21];
            SpriteManager.groupLocks[21]++;
            for (i473 = 0; i473 < grp473.size; i473++) {
                if (grp473.data[i473] != -1) {
                    GameState.currentItem = grp473.data[i473];
                    scheduleTimerOnce(GameState.currentItem);
                }
            }
            SpriteManager.groupLocks[21]--;
            if (SpriteManager.groupLocks[21] < 0) SpriteManager.groupLocks[21] = 0;
        }
        // slotN, startOffsets and endOffsets all restart at 2880 on every rebuild, whatever they
        // held before.
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.startOffsets.put(GameState.scratchA, new Integer(2880));
        GameState.endOffsets.put(GameState.scratchA, new Integer(2880));
        // slotD stores the entity's x relative to the x of the first key in its slotJ list. For
        // example, x = 50000 with a first key at x = 20000 stores 30000. When firstKey returns -1,
        // the subtraction uses 0, so slotD becomes the absolute x, 50000.
        GameState.slotD.put(GameState.scratchA, new Integer((int)((long) JitterTimer.getXAt(eng, GameState.scratchA) - (((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getXAt(eng, ((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey())))));
        // persistentVars[114] picks the item attached to the entity: 11 when it is zero, 12
        // otherwise.
        if (GameState.persistentVars[114] == 0L) {
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.attachItem(eng, GameState.persistenceHandler, 11);
        } else {
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.attachItem(eng, GameState.persistenceHandler, 12);
        }
        // The entity and, in the loop below, each slotG child get alpha 0 and layer 0 before any
        // new position is set.
        GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
        GameApi.setAlpha(GameState.persistenceHandler, 0);
        GameApi.setLayer(GameState.persistenceHandler, 0);
        iv464 = GameState.currentItem;
        sl464 = (PairList) GameState.slotG.get(GameState.scratchA);
        sl464.lock();
        for (i464 = 0; i464 < sl464.size(); i464++) {
            if (sl464.isLive(i464)) {
                GameState.currentItem = sl464.keyAt(i464);
                GameState.persistenceHandler = (eng.getSprite(GameState.currentItem));
                GameApi.setAlpha(GameState.persistenceHandler, 0);
                GameApi.setLayer(GameState.persistenceHandler, 0);
            }
        }
        sl464.unlock();
        GameState.currentItem = iv464;
        iv464 = GameState.currentItem;
        sl464 = (PairList) GameState.slotB.get(GameState.scratchA);
        sl464.lock();
        for (i464 = 0; i464 < sl464.size(); i464++) {
            if (sl464.isLive(i464)) {
                GameState.currentItem = sl464.keyAt(i464);
                GameState.persistenceHandler = (eng.getSprite(GameState.currentItem));
                GameApi.setColor(GameState.persistenceHandler, 0);
                GameApi.setValue(GameState.persistenceHandler, 0);
            }
        }
        sl464.unlock();
        GameState.currentItem = iv464;
        // The test compares 43200 + off with the entity's horizontal midpoint, x + width/2
        // (2880/5760 halves the width). For example, with x = 10000, width = 4000 and off =
        // -30000, 13200 > 12000 takes the first branch. That branch places the entity at (off -
        // 34560, tileOrPlot - 66240) and sets key state 0 and phase 0.
        if (43200L + off > JitterTimer.getXAt(eng, GameState.scratchA) + 2880L * JitterTimer.getWidthAt(eng, GameState.scratchA) / 5760L) {
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.setCells(GameState.persistenceHandler, (int)(off - 34560), (int)(tileOrPlot - 66240));
            iv464 = GameState.currentItem;
            sl464 = (PairList) GameState.slotG.get(GameState.scratchA);
            sl464.lock();
            for (i464 = 0; i464 < sl464.size(); i464++) {
                if (sl464.isLive(i464)) {
                    GameState.currentItem = sl464.keyAt(i464);
                    GameState.persistenceHandler = (eng.getSprite(GameState.currentItem));
                    // Each slotG child is placed at the entity's x plus slotF and y plus slotE.
                    // These are read after the entity's own setCells, so they use whatever
                    // position the entity reports at that point.
                    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(eng, GameState.scratchA) + ((Integer) GameState.slotF.get(GameState.scratchA)).intValue()), (int)(JitterTimer.getYAt(eng, GameState.scratchA) + ((Integer) GameState.slotE.get(GameState.scratchA)).intValue()));
                }
            }
            sl464.unlock();
            GameState.currentItem = iv464;
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.setKeyState(GameState.persistenceHandler, 0, false);
            GameState.phases.put(GameState.scratchA, new Integer(0));
        } else {
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.setCells(GameState.persistenceHandler, (int)(off - 2880), (int)(tileOrPlot - 66240));
            iv464 = GameState.currentItem;
            sl464 = (PairList) GameState.slotG.get(GameState.scratchA);
            sl464.lock();
            for (i464 = 0; i464 < sl464.size(); i464++) {
                if (sl464.isLive(i464)) {
                    GameState.currentItem = sl464.keyAt(i464);
                    GameState.persistenceHandler = (eng.getSprite(GameState.currentItem));
                    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(eng, GameState.scratchA) + ((Integer) GameState.slotF.get(GameState.scratchA)).intValue()), (int)(JitterTimer.getYAt(eng, GameState.scratchA) + ((Integer) GameState.slotE.get(GameState.scratchA)).intValue()));
                }
            }
            sl464.unlock();
            GameState.currentItem = iv464;
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.setKeyState(GameState.persistenceHandler, 2, false);
            GameState.phases.put(GameState.scratchA, new Integer(2880));
        }
        {
            IntList grp562;
            int i562;
            grp562 = SpriteManager.groups[84];
            SpriteManager.groupLocks[84]++;
            for (i562 = 0; i562 < grp562.size; i562++) {
                if (grp562.data[i562] != -1) {
                    GameState.currentItem = grp562.data[i562];
                    triggerCheckSeven(GameState.currentItem);
                }
            }
            SpriteManager.groupLocks[84]--;
            if (SpriteManager.groupLocks[84] < 0) SpriteManager.groupLocks[84] = 0;
        }
        // timeThresholds[5] is set on every rebuild. timeThresholds[6] acts as a one-shot: when it
        // equals 2880, it is cleared before group 19 gets resetOverlays, so a later rebuild skips
        // that walk until something sets it to 2880 again.
        GameState.timeThresholds[5] = 2880;
        if (GameState.timeThresholds[6] == 2880L) {
            GameState.timeThresholds[6] = 0;
            {
                IntList grp567;
                int i567;
                grp567 = SpriteManager.groups[19];
                SpriteManager.groupLocks[19]++;
                for (i567 = 0; i567 < grp567.size; i567++) {
                    if (grp567.data[i567] != -1) {
                        GameState.currentItem = grp567.data[i567];
                        resetOverlays(GameState.currentItem);
                    }
                }
                SpriteManager.groupLocks[19]--;
                if (SpriteManager.groupLocks[19] < 0) SpriteManager.groupLocks[19] = 0;
            }
        }
        GameState.scratchA = savedEntity;
        GameState.currentItem = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Places the entity only when its slotI value equals x5. The sprite is centred on (y5, dim) by
     * subtracting half its width and half its height; for example, y5 = 20000 with width 6000
     * gives an x cell of 17000. It is then made visible and an entry is added through addEntry
     * with code 34, the slot, the sprite id and 1600. Any other slotI value leaves the entity
     * untouched.
     */
    public static final void setLayout(int entity, long x5, long y5, long dim) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentItem;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        if (((Integer) GameState.slotI.get(GameState.scratchA)).intValue() == x5) {
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.setCells(GameState.persistenceHandler, (int)(y5 - 2880L * JitterTimer.getWidthAt(eng, GameState.scratchA) / 5760L), (int)(dim - 2880L * JitterTimer.getHeightAt(eng, GameState.scratchA) / 5760L));
            GameApi.setVisible(GameState.persistenceHandler, true);
            GameApi.addEntry(34, GameState.scratchA, GameState.persistenceHandler.id, 1600, false);
        }
        GameState.scratchA = savedEntity;
        GameState.currentItem = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Derives a direction from the entity's bottom-centre point to (x0, y0), reduces it by the gcd
     * of its two components, and places the entity and its slotG children along it.
     */
    public static final void setScaledLayout(int entity, long x0, long y0, long x5, long y5) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentItem;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        // spanSizes is 11520 when x5 is zero and 2880 otherwise, so x5 = 0 gives four times the
        // placement distance below.
        if (x5 == 0) GameState.spanSizes.put(GameState.scratchA, new Integer(11520));
        else GameState.spanSizes.put(GameState.scratchA, new Integer(2880));
        // dx = x0 - (x + width/2) and dy = y0 - (y + height). gridStep must be stored before the
        // next two lines, because they read it back from the map.
        GameState.gridStep.put(GameState.scratchA, new Integer((int)FixedMath.gcd(x0 - (JitterTimer.getXAt(eng, GameState.scratchA) + 2880L * JitterTimer.getWidthAt(eng, GameState.scratchA) / 5760L), y0 - ((long) JitterTimer.getYAt(eng, GameState.scratchA) + JitterTimer.getHeightAt(eng, GameState.scratchA)))));
        // slotX2 and scaleY are dx and dy scaled by 2880/gridStep. For example, dx = 6000 and dy =
        // 3000 with a gridStep of 3000 give slotX2 = 5760 and scaleY = 2880.
        GameState.slotX2.put(GameState.scratchA, new Integer((int)(2880L * (x0 - (JitterTimer.getXAt(eng, GameState.scratchA) + 2880L * JitterTimer.getWidthAt(eng, GameState.scratchA) / 5760L)) / ((Integer) GameState.gridStep.get(GameState.scratchA)).intValue())));
        GameState.scaleY.put(GameState.scratchA, new Integer((int)(2880L * (y0 - ((long) JitterTimer.getYAt(eng, GameState.scratchA) + JitterTimer.getHeightAt(eng, GameState.scratchA))) / ((Integer) GameState.gridStep.get(GameState.scratchA)).intValue())));
        GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
        // Continuing that example with spanSizes 2880, the x cell is 34560 * 2880 / 2880 * 5760 /
        // 2880 + y5 = 69120 + y5, and the y cell is 34560. The x cell adds y5; the y cell has no
        // added offset. The multiplications run left to right in long before the cast to int.
        GameApi.setCell(GameState.persistenceHandler, (int)(34560L * ((Integer) GameState.spanSizes.get(GameState.scratchA)).intValue() / 2880L * ((Integer) GameState.slotX2.get(GameState.scratchA)).intValue() / 2880L + y5) + 0, (int)(34560L * ((Integer) GameState.spanSizes.get(GameState.scratchA)).intValue() / 2880L * ((Integer) GameState.scaleY.get(GameState.scratchA)).intValue() / 2880L) + 0);
        {
            int iv570;
            PairList sl570;
            int i570;
            iv570 = GameState.currentItem;
            sl570 = (PairList) GameState.slotG.get(GameState.scratchA);
            sl570.lock();
            for (i570 = 0; i570 < sl570.size(); i570++) {
                if (sl570.isLive(i570)) {
                    GameState.currentItem = sl570.keyAt(i570);
                    GameState.persistenceHandler = (eng.getSprite(GameState.currentItem));
                    // Every live slotG child gets the same cell as the entity, computed from the
                    // entity's scratchA values rather than its own.
                    GameApi.setCell(GameState.persistenceHandler, (int)(34560L * ((Integer) GameState.spanSizes.get(GameState.scratchA)).intValue() / 2880L * ((Integer) GameState.slotX2.get(GameState.scratchA)).intValue() / 2880L + y5) + 0, (int)(34560L * ((Integer) GameState.spanSizes.get(GameState.scratchA)).intValue() / 2880L * ((Integer) GameState.scaleY.get(GameState.scratchA)).intValue() / 2880L) + 0);
                }
            }
            sl570.unlock();
            GameState.currentItem = iv570;
        }
        // x5 is kept in slotN after placement, so the same value that chose spanSizes is stored
        // for later reads.
        GameState.slotN.put(GameState.scratchA, new Integer((int)x5));
        GameState.scratchA = savedEntity;
        GameState.currentItem = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Selects every member of groups 114, 197 and 151 with selectItem(..., true), in that order,
     * and then calls hideAds on the platform game instance. The entity argument only sets scratchA
     * for the duration of the call.
     */
    public static final void clearActiveLists(int entity) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentItem;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        {
            IntList grp645;
            int i645;
            grp645 = SpriteManager.groups[114];
            SpriteManager.groupLocks[114]++;
            for (i645 = 0; i645 < grp645.size; i645++) {
                if (grp645.data[i645] != -1) {
                    GameState.currentItem = grp645.data[i645];
                    GameApi.selectItem(eng, GameState.currentItem, true);
                }
            }
            SpriteManager.groupLocks[114]--;
            if (SpriteManager.groupLocks[114] < 0) SpriteManager.groupLocks[114] = 0;
        }
        {
            IntList grp648;
            int i648;
            grp648 = SpriteManager.groups[197];
            SpriteManager.groupLocks[197]++;
            for (i648 = 0; i648 < grp648.size; i648++) {
                if (grp648.data[i648] != -1) {
                    GameState.currentItem = grp648.data[i648];
                    GameApi.selectItem(eng, GameState.currentItem, true);
                }
            }
            SpriteManager.groupLocks[197]--;
            if (SpriteManager.groupLocks[197] < 0) SpriteManager.groupLocks[197] = 0;
        }
        {
            IntList grp651;
            int i651;
            grp651 = SpriteManager.groups[151];
            SpriteManager.groupLocks[151]++;
            for (i651 = 0; i651 < grp651.size; i651++) {
                if (grp651.data[i651] != -1) {
                    GameState.currentItem = grp651.data[i651];
                    GameApi.selectItem(eng, GameState.currentItem, true);
                }
            }
            SpriteManager.groupLocks[151]--;
            if (SpriteManager.groupLocks[151] < 0) SpriteManager.groupLocks[151] = 0;
        }
        SolonGame.instance.hideAds();
        GameState.scratchA = savedEntity;
        GameState.currentItem = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Steps slotM by 2880 in the direction chosen by slotJ. When slotJ is 2880, slotM goes down,
     * but only while it is above 2880. Otherwise it goes up, but only while it is below 8640.
     * Starting from a multiple of 2880, slotM therefore stays within 2880..8640.
     */
    public static final void adjustCounter(int entity) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentItem;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        if (((Integer) GameState.slotJ.get(GameState.scratchA)).intValue() == 2880) {
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() > 2880) {
                GameState.slotM.put(GameState.scratchA, new Integer(((Integer) GameState.slotM.get(GameState.scratchA)).intValue() - 2880));
                // spawnEntity is called only when the stepped value is still inside the range. For
                // example, 8640 stepping down to 5760 spawns, while 5760 stepping down to 2880
                // does not. Group 63 still gets applyScaledValue with the slotJ value and 1728000
                // whenever a step happens.
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() > 2880) {
                    spawnEntity(GameState.scratchA);
                }
                {
                    IntList grp657;
                    int i657;
                    grp657 = SpriteManager.groups[63];
                    SpriteManager.groupLocks[63]++;
                    for (i657 = 0; i657 < grp657.size; i657++) {
                        if (grp657.data[i657] != -1) {
                            GameState.currentItem = grp657.data[i657];
                            applyScaledValue(GameState.currentItem, (int) ((long) ((Integer) GameState.slotJ.get(GameState.scratchA)).intValue()), 1728000);
                        }
                    }
                    SpriteManager.groupLocks[63]--;
                    if (SpriteManager.groupLocks[63] < 0) SpriteManager.groupLocks[63] = 0;
                }
            }
        } else {
            // Mirror case: 2880 stepping up to 5760 spawns, and 5760 stepping up to 8640 reaches
            // the limit without spawning.
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < 8640) {
                GameState.slotM.put(GameState.scratchA, new Integer(((Integer) GameState.slotM.get(GameState.scratchA)).intValue() + 2880));
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < 8640) {
                    spawnEntity(GameState.scratchA);
                }
                {
                    IntList grp665;
                    int i665;
                    grp665 = SpriteManager.groups[63];
                    SpriteManager.groupLocks[63]++;
                    for (i665 = 0; i665 < grp665.size; i665++) {
                        if (grp665.data[i665] != -1) {
                            GameState.currentItem = grp665.data[i665];
                            applyScaledValue(GameState.currentItem, (int) ((long) ((Integer) GameState.slotJ.get(GameState.scratchA)).intValue()), 1728000);
                        }
                    }
                    SpriteManager.groupLocks[63]--;
                    if (SpriteManager.groupLocks[63] < 0) SpriteManager.groupLocks[63] = 0;
                }
            }
        }
        GameState.scratchA = savedEntity;
        GameState.currentItem = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Creates a child slot through CommandDispatch.dispatch, fires its event, and places it to the
     * left when slotJ is 2880 or to the right otherwise. The child's slotN is set from the
     * parent's slotM minus or plus 2880, and addSeasonTiles then runs on the child.
     */
    public static final void spawnEntity(int entity) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentItem;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        if (((Integer) GameState.slotJ.get(GameState.scratchA)).intValue() == 2880) {
            CommandDispatch disp676;
            int ch676;
            int savedEntity676;
            int savedParent676;
            disp676 = CommandDispatch.instance;
            // The returned slot becomes scratchA for the rest of the branch. parentSlot is pointed
            // at the calling entity first, so the parent's slotM can still be read through it.
            ch676 = CommandDispatch.dispatch(114, JitterTimer.getPeriodTicks(eng), JitterTimer.getCycleTicks(eng), Integer.MAX_VALUE, false, 35, true);
            savedEntity676 = GameState.scratchA;
            savedParent676 = GameState.parentSlot;
            GameState.parentSlot = (GameState.scratchA);
            GameState.scratchA = ch676;
            CommandDispatch.dispatchEvent(GameState.scratchA);
            // Left placement: x = -(shortSpan * 1.5) + childWidth/2; y = longSpan/2 -
            // childHeight/2 - 8640. For example, shortSpan 57600 gives x = -86400 + width/2. The
            // child's size is read after dispatchEvent, from the child's own slot.
            placeAt(GameState.scratchA, (int)(0L - JitterTimer.getShortSpan(GameCanvas.instance) * 4320L / 2880L + 2880L * JitterTimer.getWidthAt(eng, GameState.scratchA) / 5760L), (int)(2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getHeightAt(eng, GameState.scratchA) / 5760L - 8640L));
            // Because adjustCounter has already stepped slotM before calling here, slotM 5760
            // gives the child a slotN of 2880.
            GameState.slotN.put(GameState.scratchA, new Integer((int)(((Integer) GameState.slotM.get(GameState.parentSlot)).intValue() - 2880L)));
            addSeasonTiles(GameState.scratchA);
            GameState.scratchA = savedEntity676;
            GameState.parentSlot = savedParent676;
        } else {
            CommandDispatch disp680;
            int ch680;
            int savedEntity680;
            int savedParent680;
            disp680 = CommandDispatch.instance;
            ch680 = CommandDispatch.dispatch(114, JitterTimer.getPeriodTicks(eng), JitterTimer.getCycleTicks(eng), Integer.MAX_VALUE, false, 35, true);
            savedEntity680 = GameState.scratchA;
            savedParent680 = GameState.parentSlot;
            GameState.parentSlot = (GameState.scratchA);
            GameState.scratchA = ch680;
            CommandDispatch.dispatchEvent(GameState.scratchA);
            // Right placement: x = shortSpan * 1.5 + 86400 (172800 for a shortSpan of 57600). The
            // y is the same as on the left.
            placeAt(GameState.scratchA, (int)(JitterTimer.getShortSpan(GameCanvas.instance) * 4320L / 2880L + 86400L), (int)(2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * JitterTimer.getHeightAt(eng, GameState.scratchA) / 5760L - 8640L));
            // On the right, slotN is the parent's slotM plus 2880; with slotM 5760, the child gets
            // 8640.
            GameState.slotN.put(GameState.scratchA, new Integer((int)(((Integer) GameState.slotM.get(GameState.parentSlot)).intValue() + 2880L)));
            addSeasonTiles(GameState.scratchA);
            GameState.scratchA = savedEntity680;
            GameState.parentSlot = savedParent680;
        }
        GameState.scratchA = savedEntity;
        GameState.currentItem = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Flips slotF between 5760 and 2880 according to slotH. slotH 2880 with slotF 5760 sets slotF
     * to 2880, and slotH -2880 with slotF 2880 sets slotF to 5760. Any other combination changes
     * nothing and skips the group walk. After either flip, every member of group 64 gets
     * setOffset2 with the slotH value and 1440000.
     */
    public static final void updateToggle(int entity) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentItem;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        if (((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880 && ((Integer) GameState.slotF.get(GameState.scratchA)).intValue() == 5760) {
            GameState.slotF.put(GameState.scratchA, new Integer(2880));
            {
                IntList grp684;
                int i684;
                grp684 = SpriteManager.groups[64];
                SpriteManager.groupLocks[64]++;
                for (i684 = 0; i684 < grp684.size; i684++) {
                    if (grp684.data[i684] != -1) {
                        GameState.currentItem = grp684.data[i684];
                        setOffset2(GameState.currentItem, (int) ((long) ((Integer) GameState.slotH.get(GameState.scratchA)).intValue()), 1440000);
                    }
                }
                SpriteManager.groupLocks[64]--;
                if (SpriteManager.groupLocks[64] < 0) SpriteManager.groupLocks[64] = 0;
            }
        } else {
            if (((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == -2880 && ((Integer) GameState.slotF.get(GameState.scratchA)).intValue() == 2880) {
                GameState.slotF.put(GameState.scratchA, new Integer(5760));
                // slotD acts as a one-time guard. The first flip to 5760 while slotD is 0 sets it
                // to 2880 and calls scheduleTransits with shortSpan, and later flips skip that
                // call.
                if (((Integer) GameState.slotD.get(GameState.scratchA)).intValue() == 0) {
                    GameState.slotD.put(GameState.scratchA, new Integer(2880));
                    scheduleTransits(GameState.scratchA, JitterTimer.getShortSpan(GameCanvas.instance));
                }
                {
                    IntList grp694;
                    int i694;
                    grp694 = SpriteManager.groups[64];
                    SpriteManager.groupLocks[64]++;
                    for (i694 = 0; i694 < grp694.size; i694++) {
                        if (grp694.data[i694] != -1) {
                            GameState.currentItem = grp694.data[i694];
                            setOffset2(GameState.currentItem, (int) ((long) ((Integer) GameState.slotH.get(GameState.scratchA)).intValue()), 1440000);
                        }
                    }
                    SpriteManager.groupLocks[64]--;
                    if (SpriteManager.groupLocks[64] < 0) SpriteManager.groupLocks[64] = 0;
                }
            }
        }
        GameState.scratchA = savedEntity;
        GameState.currentItem = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Calls scheduleTransits with 0 and then drawLocation, so drawing runs after the transits are
     * set.
     */
    public static final void resetState(int entity) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentItem;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        scheduleTransits(GameState.scratchA, 0);
        drawLocation(GameState.scratchA);
        GameState.scratchA = savedEntity;
        GameState.currentItem = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Same sequence as resetState but passes 2880 to scheduleTransits, then draws.
     */
    public static final void applyStateOffset(int entity) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentItem;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        scheduleTransits(GameState.scratchA, 2880);
        drawLocation(GameState.scratchA);
        GameState.scratchA = savedEntity;
        GameState.currentItem = savedChild;
        GameState.handlerA = savedHandler;
    }

    /**
     * Adds a new sprite built from spriteTiles[77] and places it at x = 23040, with its bottom
     * 23040 above longSpan. For example, longSpan 200000 with sprite height 10000 puts it at y =
     * 166960.
     */
    public static final void createMarker(int entity) {
        SpriteManager eng = GameCanvas.instance.renderer;
        int savedEntity = GameState.scratchA;
        int savedChild = GameState.currentItem;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = entity;
        {
            int ch821;
            int savedEntity821;
            ch821 = eng.addSprite(Sprite.create(GameState.spriteTiles[77], 107, 6, 30, 30, JitterTimer.getPeriodTicks(eng), JitterTimer.getCycleTicks(eng), Integer.MAX_VALUE, null, false));
            savedEntity821 = GameState.scratchA;
            int savedParent821;
            int savedChild821;
            savedParent821 = GameState.parentSlot;
            savedChild821 = GameState.currentItem;
            // scratchA and currentItem are switched to the new sprite's slot so the height read
            // and setCells below act on it. They are restored right after, along with parentSlot.
            GameState.parentSlot = (GameState.scratchA);
            GameState.scratchA = ch821;
            GameState.currentItem = ch821;
            GameState.persistenceHandler = (eng.getSprite(GameState.scratchA));
            GameApi.setCells(GameState.persistenceHandler, 23040, (int)((long)JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(eng, GameState.scratchA) - 23040L));
            GameState.scratchA = savedEntity821;
            GameState.parentSlot = savedParent821;
            GameState.currentItem = savedChild821;
        }
        GameState.scratchA = savedEntity;
        GameState.currentItem = savedChild;
        GameState.handlerA = savedHandler;
    }
}
