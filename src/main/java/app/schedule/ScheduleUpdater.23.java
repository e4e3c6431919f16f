/*
 * Runs per-entity script handlers on shared global state: each handler points GameState.scratchA
 * at the entity it was given and reads or writes that entity's per-entity slot maps (slotN, slotL
 * and the rest, keyed by entity id). Many handlers spawn entities through the renderer registry
 * and place them with GameApi.setCells. While a new entity is being set up, it temporarily becomes
 * scratchA and targetId and parentId points back to the spawner, so nested handlers act on the
 * child and still reach the owner's slots. Group walks raise Registry.iterationDepth around the
 * loop and skip entries equal to -1.
 */
package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Scale;
import app.core.Sprite;

/**
 * Script handlers that act on the entity passed in as {@link GameState#scratchA}.
 *
 * Each handler saves the shared scratch state on entry and restores it before returning.
 */
public final class ScheduleUpdater {

    /** Spawns a grid of entities from the current one, each followed by a companion entity placed beside it. */
    public static final void scheduleTransits(int entityId, long stateA) {
        // The renderer also serves as the entity registry here: add returns a new entity id, and
        // lookup and view resolve an id back to an object.
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        // slotN and slotM get fixed base values first, because the next two lines read them back
        // to work out the grid origin.
        GameState.slotN.put(GameState.scratchA, new Integer(541440));
        GameState.slotM.put(GameState.scratchA, new Integer(711360));
        // slotL becomes the grid's x origin: half the short span, minus half of slotN, plus
        // stateA. For example, a short span of 600000 gives 300000 - 270720 + stateA = 29280 +
        // stateA. The products are computed in long so that 2880 times a large span can't overflow
        // int before the division.
        GameState.slotL.put(GameState.scratchA, new Integer((int) (2880L * JitterTimer.getShortSpan(GameCanvas.instance) / 5760L - 2880L * ((Integer) GameState.slotN.get(GameState.scratchA)).intValue() / 5760L + stateA)));
        // slotK becomes the y origin in the same way, using the long span and slotM, plus a fixed
        // 43200 (2880 * 15).
        GameState.slotK.put(GameState.scratchA, new Integer((int) (2880L * JitterTimer.getLongSpan(GameCanvas.instance) / 5760L - 2880L * ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() / 5760L + 2880L * 15)));
        // slotJ is the owner's row offset. It starts at 0 and grows by 2880 after each row.
        GameState.slotJ.put(GameState.scratchA, new Integer(0));
        // The row count is computed once per call. The column count is recomputed at the start of
        // every row.
        int rows = Scale.roundToUnits(0x00002d00L);
        for (int row = 0; row < rows; row++) {
            // The column offset restarts at 0 for each row, so every row begins at the x origin.
            GameState.slotI.put(GameState.scratchA, new Integer(0));
            int cols = Scale.roundToUnits(8640L);
            for (int col = 0; col < cols; col++) {
                int spawned = reg.add(Sprite.create(GameState.templates[78], 83, 8, 54, 52, JitterTimer.getPeriodTicks(reg), JitterTimer.getCycleTicks(reg), Integer.MAX_VALUE, GameState.extras[1], false));
                int savedScratch = GameState.scratchA;
                int savedParent = GameState.parentId;
                int savedTarget = GameState.targetId;
                // From here until the restore, the child is scratchA and targetId, and parentId is
                // the grid owner. Slot reads through parentId therefore get the owner's origin and
                // offsets, while slot writes and nested handlers act on the child.
                GameState.parentId = GameState.scratchA;
                GameState.scratchA = spawned;
                GameState.targetId = spawned;
                reg.view(GameState.targetId).setTag(GameState.tags[29]);
                CommandDispatch.dispatchEvent(spawned);
                GameState.persistenceHandler = reg.lookup(GameState.scratchA);
                // The cell is the origin plus 67 times the offsets (192960 / 2880 = 67). For the
                // third column, slotI is 5760, so x = slotL + 385920. Each 2880 step of slotI or
                // slotJ moves the entity by 192960.
                GameApi.setCells(GameState.persistenceHandler, (int) (((Integer) GameState.slotL.get(GameState.parentId)).intValue() + 192960L * ((Integer) GameState.slotI.get(GameState.parentId)).intValue() / 2880L), (int) (((Integer) GameState.slotK.get(GameState.parentId)).intValue() + 192960L * ((Integer) GameState.slotJ.get(GameState.parentId)).intValue() / 2880L));
                // counters[0] is global and is not reset here, so every grid child across all
                // calls gets a distinct, increasing slotN value, in steps of 2880.
                GameState.counters[0] = GameState.counters[0] + 2880;
                GameState.slotN.put(GameState.scratchA, new Integer(GameState.counters[0]));
                // These three handlers run while the child is scratchA, so they read and write the
                // child's slots.
                updateHourMarker(GameState.scratchA);
                updateTransitState(GameState.scratchA);
                linkConjunctions(GameState.scratchA);
                GameState.scratchA = savedScratch;
                GameState.parentId = savedParent;
                GameState.targetId = savedTarget;
                // options[38] picks the companion. When it equals 2880, template 79 goes 8640
                // right and 14400 up from the grid cell. Any other value gives template 80 at
                // 28800 left and 28800 up. Companions get no tag and no per-entity handlers.
                if ((GameState.options[38]) == 2880L) {
                    int companion = reg.add(Sprite.create(GameState.templates[79], 145, 3, 46, 16, JitterTimer.getPeriodTicks(reg), JitterTimer.getCycleTicks(reg), Integer.MAX_VALUE, null, false));
                    int savedScratch1 = GameState.scratchA;
                    int savedParent1 = GameState.parentId;
                    int savedTarget1 = GameState.targetId;
                    GameState.parentId = GameState.scratchA;
                    GameState.scratchA = companion;
                    GameState.targetId = companion;
                    CommandDispatch.dispatchEvent(companion);
                    GameState.persistenceHandler = reg.lookup(GameState.scratchA);
                    // This is the same cell formula as the grid entity, plus 3 * 2880 on x and
                    // minus 5 * 2880 on y.
                    GameApi.setCells(GameState.persistenceHandler, (int) (((Integer) GameState.slotL.get(GameState.parentId)).intValue() + 192960L * ((Integer) GameState.slotI.get(GameState.parentId)).intValue() / 2880L + 3L * 2880), (int) (((Integer) GameState.slotK.get(GameState.parentId)).intValue() + 192960L * ((Integer) GameState.slotJ.get(GameState.parentId)).intValue() / 2880L - 5L * 2880));
                    GameState.scratchA = savedScratch1;
                    GameState.parentId = savedParent1;
                    GameState.targetId = savedTarget1;
                } else {
                    int companion2 = reg.add(Sprite.create(GameState.templates[80], 244, 3, 45, 30, JitterTimer.getPeriodTicks(reg), JitterTimer.getCycleTicks(reg), Integer.MAX_VALUE, null, false));
                    int savedScratch2 = GameState.scratchA;
                    int savedParent2 = GameState.parentId;
                    int savedTarget2 = GameState.targetId;
                    GameState.parentId = GameState.scratchA;
                    GameState.scratchA = companion2;
                    GameState.targetId = companion2;
                    CommandDispatch.dispatchEvent(companion2);
                    GameState.persistenceHandler = reg.lookup(GameState.scratchA);
                    // This is the same cell formula, minus 10 * 2880 on both axes.
                    GameApi.setCells(GameState.persistenceHandler, (int) (((Integer) GameState.slotL.get(GameState.parentId)).intValue() + 192960L * ((Integer) GameState.slotI.get(GameState.parentId)).intValue() / 2880L - 10L * 2880), (int) (((Integer) GameState.slotK.get(GameState.parentId)).intValue() + 192960L * ((Integer) GameState.slotJ.get(GameState.parentId)).intValue() / 2880L - 10L * 2880));
                    GameState.scratchA = savedScratch2;
                    GameState.parentId = savedParent2;
                    GameState.targetId = savedTarget2;
                }
                // scratchA is the owner again, so this advances the owner's column offset. The
                // next column sits 192960 further along x.
                GameState.slotI.put(GameState.scratchA, new Integer(((Integer) GameState.slotI.get(GameState.scratchA)).intValue() + 2880));
            }
            // This advances the owner's row offset, so the next row sits 192960 further along y.
            GameState.slotJ.put(GameState.scratchA, new Integer(((Integer) GameState.slotJ.get(GameState.scratchA)).intValue() + 2880));
        }
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Runs refreshIfDue on every member of group 251, then either switches the screen or queues a
     * follow-up entry for this entity, depending on stateA and on the time elapsed since slotM.
     */
    public static final void scheduleNextAlarm(int entityId, long stateA, long touchX) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        // The depth counter marks the group as being iterated while its members are visited.
        IntList list = SpriteManager.groups[251];
        SpriteManager.iterationDepth[251]++;
        for (int index = 0; index < list.size; index++) {
            // -1 marks an empty slot in the group list. Such slots are skipped rather than
            // removed, so the indices stay stable during the walk.
            if (list.data[index] != -1) {
                // targetId is set to the member so that refreshIfDue and anything it calls see it.
                // The caller's targetId comes back at the end of the method. stateA is truncated
                // to int for the call.
                GameState.targetId = list.data[index];
                refreshIfDue(GameState.targetId, (int) stateA);
            }
        }
        SpriteManager.iterationDepth[251]--;
        // The clamp keeps the depth counter from going below zero if something else decremented it
        // during the walk.
        if (SpriteManager.iterationDepth[251] < 0) SpriteManager.iterationDepth[251] = 0;
        // The screen changes only when stateA is exactly 288000 and either the elapsed time (span
        // ticks minus slotM) has reached 2880000 or Settings.pendingKey is 0. The parentheses make
        // the OR bind before the AND.
        if (stateA == 2880L * 100
                && ((long) JitterTimer.getSpanTicks(GameCanvas.instance) - ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() >= 2880L * 1000 || GameLoop.pendingKey == 0)) {
            GameCanvas.instance.setScreen(Scale.roundToUnits(0x00001680L), false, false);
        } else {
            GameState.persistenceHandler = reg.lookup(GameState.scratchA);
            // Otherwise, an entry of kind 32 is queued for this entity with the remaining time:
            // 2880000 minus the elapsed time, passed through roundToUnits. An elapsed time of
            // 880000 gives 2000000 before rounding. When stateA is not 288000, this branch runs
            // whatever the elapsed time, so the amount can be zero or negative.
            GameApi.addEntry(32, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits(2880L * 1000 - ((long) JitterTimer.getSpanTicks(GameCanvas.instance) - ((Integer) GameState.slotM.get(GameState.scratchA)).intValue())), false);
        }
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Leaves its result in counters[19]. The value is 0 when this entity's slotJ list has no first
     * key (firstKey returns -1); otherwise it is valueTable's entry for that first key.
     */
    public static final void refreshSlotValue(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        GameState.counters[19] = 0;
        // The outer ternary maps "has a first key" to 2880 and "empty" to 0, so the lookup runs
        // only when the key is not -1. Inside the if, the inner ternary therefore always takes its
        // lookup branch.
        if ((((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey() == -1 ? 0L : 2880L) == 2880L) GameState.counters[19] = (int) (((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey() == -1 ? 0L : ((Integer) GameState.valueTable.get(((PairList) GameState.slotJ.get(GameState.scratchA)).firstKey())).intValue());
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Does nothing unless the entity's slotE is 0. In that case it sets Settings.pendingKey to
     * 2880 and switches the screen, with an offset that depends on options[38].
     */
    public static final void setDelayedStart(int entityId, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        if ((GameState.options[38]) == 2880L) {
            if (((Integer) GameState.slotE.get(GameState.scratchA)).intValue() == 0L) {
                GameLoop.pendingKey = 2880;
                // When options[38] is 2880, the screen argument is roundToUnits(5760 + stateA).
                GameCanvas.instance.setScreen(Scale.roundToUnits(+2880L * 2 + stateA), false, false);
            }
        } else {
            if (((Integer) GameState.slotE.get(GameState.scratchA)).intValue() == 0L) {
                GameLoop.pendingKey = 2880;
                // Otherwise the argument is roundToUnits(74880 + stateA), that is 2880 * 24 plus
                // 2880 * 2. This is the same call restartCountdown makes.
                GameCanvas.instance.setScreen(Scale.roundToUnits(+2880L * 24 + stateA + 2880L * 2), false, false);
            }
        }
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Sets the entity's color from JitterTimer. A random value is drawn with bounds 43200 and
     * 72000 (15 and 25 times 2880), and getJitterTicks(0) is added. Both calls take 0 as their
     * first argument.
     */
    public static final void randomizeOffset(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        GameState.persistenceHandler = reg.lookup(GameState.scratchA);
        GameApi.setColor(GameState.persistenceHandler, (int) ((long) JitterTimer.setJitterRandomRange(0, 15L * 2880, 25L * 2880) + JitterTimer.getJitterTicks(0)) + 0);
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Behaves like the non-2880 branch of setDelayedStart, but without checking options[38]: when
     * slotE is 0, it sets pendingKey and switches the screen to roundToUnits(74880 + stateA).
     */
    public static final void restartCountdown(int entityId, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        if (((Integer) GameState.slotE.get(GameState.scratchA)).intValue() == 0L) {
            GameLoop.pendingKey = 2880;
            GameCanvas.instance.setScreen(Scale.roundToUnits(+2880L * 24 + stateA + 2880L * 2), false, false);
        }
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Here slotM holds a PairList of holder ids. Every live holder gets its color set to the count
     * that JitterTimer.getCountAt reports for this entity.
     */
    public static final void notifyHolders(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        // The loop body runs only when at least one holder is live. An empty list skips the
        // lock/unlock pair entirely.
        if ((((PairList) GameState.slotM.get(GameState.scratchA)).liveCount() * 2880) > 0L) {
            int savedTarget = GameState.targetId;
            PairList holders = ((PairList) GameState.slotM.get(GameState.scratchA));
            // The list is locked for the whole walk, and unlock must follow the loop. The walk
            // covers every index up to size() and uses isLive to filter dead slots.
            holders.lock();
            for (int iKey = 0; iKey < holders.size(); iKey++) {
                if (holders.isLive(iKey)) {
                    GameState.targetId = holders.keyAt(iKey);
                    GameState.persistenceHandler = reg.lookup(GameState.targetId);
                    // getCountAt is re-read for each holder instead of being cached, so a change
                    // during the walk would show up for later holders.
                    GameApi.setColor(GameState.persistenceHandler, JitterTimer.getCountAt(reg, GameState.scratchA) + 0);
                }
            }
            holders.unlock();
            GameState.targetId = savedTarget;
        }
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /** Spawns one entity beside the current one when the value is positive, storing the value on it. */
    public static final void scheduleCountdown(int slot, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = slot;
        // When stateA is zero or negative, nothing is spawned and the handler only saves and
        // restores state.
        if (stateA > 0L) {
            int spawned = reg.add(Sprite.create(GameState.templates[74], 87, 6, 52, 23, JitterTimer.getPeriodTicks(reg), JitterTimer.getCycleTicks(reg), Integer.MAX_VALUE, GameState.extras[4], false));
            int savedScratch = GameState.scratchA;
            int savedParent = GameState.parentId;
            int savedTarget = GameState.targetId;
            GameState.parentId = GameState.scratchA;
            GameState.scratchA = spawned;
            GameState.targetId = spawned;
            reg.view(GameState.targetId).setTag(GameState.tags[26]);
            CommandDispatch.dispatchEvent(spawned);
            GameState.persistenceHandler = reg.lookup(GameState.scratchA);
            // The child is placed at the parent's current position, read from JitterTimer, plus
            // 2880 on x and 106560 (37 * 2880) on y.
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(reg, GameState.parentId) + 2880L), (int) (JitterTimer.getYAt(reg, GameState.parentId) + 106560L));
            // stateA is truncated to int and stored in the child's slotN before routeBySchedule
            // runs, so that handler sees it through scratchA.
            GameState.slotN.put(GameState.scratchA, new Integer((int) stateA));
            routeBySchedule(GameState.scratchA);
            GameState.scratchA = savedScratch;
            GameState.parentId = savedParent;
            GameState.targetId = savedTarget;
        }
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Does the same walk as notifyHolders but sets every live holder's color to 0 instead of a
     * count. clearAndRequery relies on this to clear the holders.
     */
    public static final void notifyHoldersNoValue(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        if ((((PairList) GameState.slotM.get(GameState.scratchA)).liveCount() * 2880) > 0L) {
            int savedTarget = GameState.targetId;
            PairList holders = ((PairList) GameState.slotM.get(GameState.scratchA));
            holders.lock();
            for (int iKey = 0; iKey < holders.size(); iKey++) {
                if (holders.isLive(iKey)) {
                    GameState.targetId = holders.keyAt(iKey);
                    GameState.persistenceHandler = reg.lookup(GameState.targetId);
                    GameApi.setColor(GameState.persistenceHandler, 0);
                }
            }
            holders.unlock();
            GameState.targetId = savedTarget;
        }
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /** Spawns the given number of entities, cycling through three offsets from the current one. */
    public static final void placeEntries(int entityId, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        if (stateA > 0L) {
            // The owner's slotL counts the entities placed so far. It is reset on each call, so
            // the position choice starts over every time.
            GameState.slotL.put(GameState.scratchA, new Integer(0));
            // The number of entities is roundToUnits(stateA), which is computed only when stateA
            // is positive.
            int count = Scale.roundToUnits(stateA);
            for (int index = 0; index < count; index++) {
                int spawned = reg.add(Sprite.create(GameState.templates[73], 131, 6, 16, 14, JitterTimer.getPeriodTicks(reg), JitterTimer.getCycleTicks(reg), Integer.MAX_VALUE, null, false));
                int savedScratch = GameState.scratchA;
                int savedParent = GameState.parentId;
                int savedTarget = GameState.targetId;
                GameState.parentId = GameState.scratchA;
                GameState.scratchA = spawned;
                GameState.targetId = spawned;
                CommandDispatch.dispatchEvent(spawned);
                // The first entity goes to (+8640, -8640) from the parent and the second to
                // (-20160, +23040). slotL keeps growing by 2880 and is never wrapped, so the third
                // and every later entity take the last offset.
                if (((Integer) GameState.slotL.get(GameState.parentId)).intValue() == 0L) {
                    GameState.persistenceHandler = reg.lookup(GameState.scratchA);
                    GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(reg, GameState.parentId) + 3 * 2880L), (int) (JitterTimer.getYAt(reg, GameState.parentId) - 3 * 2880L));
                } else if (((Integer) GameState.slotL.get(GameState.parentId)).intValue() == 2880L) {
                    GameState.persistenceHandler = reg.lookup(GameState.scratchA);
                    GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(reg, GameState.parentId) - 7 * 2880L), (int) (JitterTimer.getYAt(reg, GameState.parentId) + 8 * 2880L));
                } else {
                    GameState.persistenceHandler = reg.lookup(GameState.scratchA);
                    // This is the offset for every entity after the second: 48960 right and 23040
                    // up from the parent's position at the time of the call.
                    GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(reg, GameState.parentId) + 17 * 2880L), (int) (JitterTimer.getYAt(reg, GameState.parentId) - 8 * 2880L));
                }
                GameState.scratchA = savedScratch;
                GameState.parentId = savedParent;
                GameState.targetId = savedTarget;
                // scratchA is the owner again, so this advances the owner's counter, which picks
                // the next branch.
                GameState.slotL.put(GameState.scratchA, new Integer(((Integer) GameState.slotL.get(GameState.scratchA)).intValue() + 2880));
            }
        }
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Clears this entity's own color first and then its holders' colors. scratchA is still
     * entityId when notifyHoldersNoValue is called, so both steps act on the same entity.
     */
    public static final void clearAndRequery(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        GameState.persistenceHandler = reg.lookup(GameState.scratchA);
        GameApi.setColor(GameState.persistenceHandler, 0);
        notifyHoldersNoValue(GameState.scratchA);
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Inserts item kind 6 only when the entity's slotN equals stateA. The int slot is widened to
     * long for the comparison, so a stateA outside int range never matches.
     */
    public static final void updateIfEqual(int entityId, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == stateA) {
            GameState.persistenceHandler = reg.lookup(GameState.scratchA);
            GameApi.insertItem(reg, GameState.persistenceHandler, 6, true);
        }
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Sets only this entity's color to 0. Unlike clearAndRequery, it leaves the holders in slotM
     * untouched.
     */
    public static final void clearSlotValue(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        GameState.persistenceHandler = reg.lookup(GameState.scratchA);
        GameApi.setColor(GameState.persistenceHandler, 0);
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Writes the same roundToUnits(stateA) text into fields 1 and 2 of the entity's view.
     */
    public static final void writeTextFields(int entityId, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        reg.view(GameState.scratchA).setText(1, Integer.toString(Scale.roundToUnits(stateA)));
        reg.view(GameState.scratchA).setText(2, Integer.toString(Scale.roundToUnits(stateA)));
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Sends the message "/custom/Rating/Displayed" and then spawns a template 139 entity. The new
     * id goes straight to dispatchEvent without becoming scratchA, and no position is set for it.
     */
    public static final void showRatingDisplay(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        GameApi.showMessage(new StringBuilder().append("/custom").append("/Rating/Displayed").toString());
        CommandDispatch.dispatchEvent(reg.add(Sprite.create(GameState.templates[139], 123, 6, 236, 291, JitterTimer.getPeriodTicks(reg), JitterTimer.getCycleTicks(reg), Integer.MAX_VALUE, null, false)));
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * oU and oN capture the entity id and its old slotN before the write. The new value is stored
     * first, so processCommand(5, oU) sees it. Writing the value the slot already holds issues no
     * command.
     */
    public static final void setIfChanged(int entityId, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        int oU = GameState.scratchA;
        int oN = ((Integer) GameState.slotN.get(GameState.scratchA)).intValue();
        GameState.slotN.put(GameState.scratchA, new Integer((int) stateA));
        if (oN != (int) stateA) GameCanvas.instance.processCommand(5, oU);
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * Calls selectItem on every member of groups 100, 95, 135, 96, 117, 92, 34 and 111, in that
     * order. Each group gets its own depth bracket. targetId stays at the last member visited
     * until the final restore.
     */
    public static final void refreshAllGroups(int entityId) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        IntList list100 = SpriteManager.groups[100];
        SpriteManager.iterationDepth[100]++;
        for (int iZ1 = 0; iZ1 < list100.size; iZ1++) {
            if (list100.data[iZ1] != -1) {
                GameState.targetId = list100.data[iZ1];
                GameApi.selectItem(reg, GameState.targetId, true);
            }
        }
        SpriteManager.iterationDepth[100]--;
        if (SpriteManager.iterationDepth[100] < 0) SpriteManager.iterationDepth[100] = 0;
        IntList list95 = SpriteManager.groups[95];
        SpriteManager.iterationDepth[95]++;
        for (int iZ1A = 0; iZ1A < list95.size; iZ1A++) {
            if (list95.data[iZ1A] != -1) {
                GameState.targetId = list95.data[iZ1A];
                GameApi.selectItem(reg, GameState.targetId, true);
            }
        }
        SpriteManager.iterationDepth[95]--;
        if (SpriteManager.iterationDepth[95] < 0) SpriteManager.iterationDepth[95] = 0;
        IntList list135 = SpriteManager.groups[135];
        SpriteManager.iterationDepth[135]++;
        for (int index135 = 0; index135 < list135.size; index135++) {
            if (list135.data[index135] != -1) {
                GameState.targetId = list135.data[index135];
                GameApi.selectItem(reg, GameState.targetId, true);
            }
        }
        SpriteManager.iterationDepth[135]--;
        if (SpriteManager.iterationDepth[135] < 0) SpriteManager.iterationDepth[135] = 0;
        IntList list96 = SpriteManager.groups[96];
        SpriteManager.iterationDepth[96]++;
        for (int iZA = 0; iZA < list96.size; iZA++) {
            if (list96.data[iZA] != -1) {
                GameState.targetId = list96.data[iZA];
                GameApi.selectItem(reg, GameState.targetId, true);
            }
        }
        SpriteManager.iterationDepth[96]--;
        if (SpriteManager.iterationDepth[96] < 0) SpriteManager.iterationDepth[96] = 0;
        IntList list117 = SpriteManager.groups[117];
        SpriteManager.iterationDepth[117]++;
        for (int iZA1 = 0; iZA1 < list117.size; iZA1++) {
            if (list117.data[iZA1] != -1) {
                GameState.targetId = list117.data[iZA1];
                GameApi.selectItem(reg, GameState.targetId, true);
            }
        }
        SpriteManager.iterationDepth[117]--;
        if (SpriteManager.iterationDepth[117] < 0) SpriteManager.iterationDepth[117] = 0;
        IntList list92 = SpriteManager.groups[92];
        SpriteManager.iterationDepth[92]++;
        for (int iZB = 0; iZB < list92.size; iZB++) {
            if (list92.data[iZB] != -1) {
                GameState.targetId = list92.data[iZB];
                GameApi.selectItem(reg, GameState.targetId, true);
            }
        }
        SpriteManager.iterationDepth[92]--;
        if (SpriteManager.iterationDepth[92] < 0) SpriteManager.iterationDepth[92] = 0;
        IntList list34 = SpriteManager.groups[34];
        SpriteManager.iterationDepth[34]++;
        for (int iZB1 = 0; iZB1 < list34.size; iZB1++) {
            if (list34.data[iZB1] != -1) {
                GameState.targetId = list34.data[iZB1];
                GameApi.selectItem(reg, GameState.targetId, true);
            }
        }
        SpriteManager.iterationDepth[34]--;
        if (SpriteManager.iterationDepth[34] < 0) SpriteManager.iterationDepth[34] = 0;
        IntList list111 = SpriteManager.groups[111];
        SpriteManager.iterationDepth[111]++;
        for (int iZB2 = 0; iZB2 < list111.size; iZB2++) {
            if (list111.data[iZB2] != -1) {
                GameState.targetId = list111.data[iZB2];
                GameApi.selectItem(reg, GameState.targetId, true);
            }
        }
        SpriteManager.iterationDepth[111]--;
        if (SpriteManager.iterationDepth[111] < 0) SpriteManager.iterationDepth[111] = 0;
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

    /**
     * When slotN is exactly 2880, stateA is added to the global options[101]; any other slotN
     * sends stateA through GameApi.sendTime. Both paths then call updateTimer on this entity.
     */
    public static final void applyCountdown(int entityId, long stateA) {
        SpriteManager reg = GameCanvas.instance.renderer;
        int prevScratch = GameState.scratchA;
        int prevTarget = GameState.targetId;
        IntList prevHandler = GameState.handlerA;
        GameState.scratchA = entityId;
        if ((long) ((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.options[101] = (int) stateA + GameState.options[101];
        } else {
            GameApi.sendTime((int) stateA);
        }
        updateTimer(GameState.scratchA);
        GameState.scratchA = prevScratch;
        GameState.targetId = prevTarget;
        GameState.handlerA = prevHandler;
    }

}
