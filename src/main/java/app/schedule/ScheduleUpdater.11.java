/*
 * Schedule and level handlers that each take an object index, run a fixed set of steps against the
 * shared GameState and the renderer's sprites, then restore GameState.scratchA, currentObject and
 * handlerA before returning. Several handlers create new objects through CommandDispatch.dispatch,
 * place them relative to the object at index, and register them in that object's PairList held in
 * slotL or slotM. Others walk SpriteManager.groupLists entries and call a per-object handler on
 * each, bracketing the walk with SpriteManager.iterationDepth. A few form a chain:
 * routeBySchedule, advanceSchedule, updateLabelsLow and setLabelsForValue turn the value in slotN
 * into label text.
 */
package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Scale;

// This file is one part of a larger class. It holds scheduling and level-state handlers.
// Members used here but declared in other parts:
//   public static final void resetOverlays(int index)
//   public static final void mapScale(int index, long value)
//   public static final void renderLevelIcons(int index)
//   public static final void resetLevelState(int index)
//   public static final void decrementTicks(int index)
//   public static final void setDayLabels(int index)
//   public static final void arrangeLines(int index)
//   public static final void layoutAt(int index, long value)
//   public static final void buildRoute(int index, long value, long value2)
//   public static final void clearSlotValue(int index)
//   public static final void writeTextFields(int index, long value)
//   public static final void showRatingDisplay(int index)
//   public static final void setIfChanged(int index, long value)
//   public static final void refreshAllGroups(int index)
//   public static final void applyCountdown(int index, long value)
public final class ScheduleUpdater {

    /**
     * Raises persistentVars[111] by 2880, then creates three objects below the object at index
     * (two from dispatch code 165, one from code 189) and adds each to that object's slotL list.
     * The two 165 objects also get a slotM value of 8640 and 11520, with command 6 sent for each
     * one whose slot value changed.
     */
    public static final void adjustTwilightPairs(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        // Callers rely on these three fields being unchanged after the call, so every handler here
        // saves them on entry and writes them back as its last steps, even when it never touches
        // handlerA.
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        GameState.persistentVars[111] = GameState.persistentVars[111] + 2880;
        // First object: centred horizontally on the current one, placed below it
        CommandDispatch dispatcher1 = CommandDispatch.instance;
        // The id returned here is used as the new object's sprite id for the placement and
        // registration that follow.
        int eventId0 = CommandDispatch.dispatch(165, JitterTimer.getPeriodTicks(spriteManager), JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE, false, 2, true);
        int savedScratch0 = GameState.scratchA;
        int savedPending0 = GameState.secondaryObject;
        // For the rest of this block secondaryObject is the object at index (the anchor) and
        // scratchA is the new object, so the position reads below take the anchor's geometry from
        // secondaryObject.
        GameState.secondaryObject = GameState.scratchA;
        GameState.scratchA = eventId0;
        GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
        // X is anchorX + anchorWidth/2 - newWidth/2, since 2880/5760 halves each width. For
        // example, anchor x 100000 and width 57600 with a new width of 11520 gives 100000 + 28800
        // - 5760 = 123040. The 2880L literal makes each product long, so it cannot overflow int
        // before the cast.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(spriteManager, GameState.secondaryObject) + 2880L * JitterTimer.getWidthAt(spriteManager, GameState.secondaryObject) / 5760L
                - 2880L * JitterTimer.getWidthAt(spriteManager, GameState.scratchA) / 5760L), (int) (JitterTimer.getYAt(spriteManager, GameState.secondaryObject) + 187200L));
        PairList pairList0 = (PairList) GameState.slotL.get(GameState.secondaryObject);
        // A list with depth above zero is not modified in place: a clone is stored in the anchor's
        // slot and re-read, and findIndex then runs on that clone.
        if (pairList0.depth > 0) {
            GameState.slotL.put(GameState.secondaryObject, pairList0.clone());
            pairList0 = (PairList) GameState.slotL.get(GameState.secondaryObject);
        }
        // Called with the new object's id on the anchor's list; the returned value is not used.
        pairList0.findIndex(GameState.scratchA);
        int addedId0 = GameState.scratchA;
        // The unboxing requires slotM to already hold an Integer for the new object; a missing
        // entry ends the call with a NullPointerException.
        int oldSlot0 = (Integer) GameState.slotM.get(GameState.scratchA);
        GameState.slotM.put(GameState.scratchA, new Integer(8640));
        // Command 6 is sent only when the stored value actually changed, so a second run against
        // an object already at 8640 sends nothing.
        if (oldSlot0 != 8640) {
            GameCanvas.instance.processCommand(6, addedId0);
        }
        // Restoring here puts the anchor back in scratchA, so the next dispatch and placement are
        // again relative to the object at index.
        GameState.scratchA = savedScratch0;
        GameState.secondaryObject = savedPending0;
        // Second object: same horizontal centring, placed further below
        CommandDispatch dispatcher2 = CommandDispatch.instance;
        int eventId = CommandDispatch.dispatch(165, JitterTimer.getPeriodTicks(spriteManager), JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE, false, 2, true);
        int savedScratch1 = GameState.scratchA;
        int savedPending1 = GameState.secondaryObject;
        GameState.secondaryObject = GameState.scratchA;
        GameState.scratchA = eventId;
        GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(spriteManager, GameState.secondaryObject) + 2880L * JitterTimer.getWidthAt(spriteManager, GameState.secondaryObject) / 5760L
                - 2880L * JitterTimer.getWidthAt(spriteManager, GameState.scratchA) / 5760L), (int) (JitterTimer.getYAt(spriteManager, GameState.secondaryObject) + 446400L));
        PairList pairList1 = (PairList) GameState.slotL.get(GameState.secondaryObject);
        if (pairList1.depth > 0) {
            GameState.slotL.put(GameState.secondaryObject, pairList1.clone());
            pairList1 = (PairList) GameState.slotL.get(GameState.secondaryObject);
        }
        pairList1.findIndex(GameState.scratchA);
        int addedId1 = GameState.scratchA;
        int oldSlot1 = (Integer) GameState.slotM.get(GameState.scratchA);
        GameState.slotM.put(GameState.scratchA, new Integer(11520));
        if (oldSlot1 != 11520) {
            GameCanvas.instance.processCommand(6, addedId1);
        }
        GameState.scratchA = savedScratch1;
        GameState.secondaryObject = savedPending1;
        // Third object: centred horizontally and aligned to the bottom edge
        CommandDispatch dispatcher3 = CommandDispatch.instance;
        // The third object comes from dispatch code 189 rather than 165. It gets no slotM value
        // and no command 6, only placement and registration.
        int groupOffset = CommandDispatch.dispatch(189, JitterTimer.getPeriodTicks(spriteManager), JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE, false, 6, true);
        int tempA = GameState.scratchA;
        int tempB = GameState.secondaryObject;
        GameState.secondaryObject = GameState.scratchA;
        GameState.scratchA = groupOffset;
        GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
        // Y is anchorY + anchorHeight - newHeight - 11520, which puts the new object's bottom edge
        // 11520 above the anchor's bottom edge. For example, y 0, anchor height 200000 and new
        // height 40000 give 148480.
        GameApi.setCells(GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(spriteManager, GameState.secondaryObject) + 2880L * JitterTimer.getWidthAt(spriteManager, GameState.secondaryObject) / 5760L
                - 2880L * JitterTimer.getWidthAt(spriteManager, GameState.scratchA) / 5760L),
                (int) ((long) JitterTimer.getYAt(spriteManager, GameState.secondaryObject) + JitterTimer.getHeightAt(spriteManager, GameState.secondaryObject) - JitterTimer.getHeightAt(spriteManager, GameState.scratchA) - 11520L));
        PairList pairList2 = (PairList) GameState.slotL.get(GameState.secondaryObject);
        if (pairList2.depth > 0) {
            GameState.slotL.put(GameState.secondaryObject, pairList2.clone());
            pairList2 = (PairList) GameState.slotL.get(GameState.secondaryObject);
        }
        pairList2.findIndex(GameState.scratchA);
        GameState.scratchA = tempA;
        GameState.secondaryObject = tempB;
        // The inner saved pair was already restored above; these final writes bring back the
        // values from before the call.
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Calls GameApi.insertItem with argument 60 on the sprite of every live key in the PairList
     * stored in slotM for index. While each call runs, currentObject holds that key.
     */
    public static final void refreshFlaggedItems(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        int previousCurrent = GameState.currentObject;
        // The slot must hold a PairList here; in adjustTwilightPairs slotM values are read as
        // Integer, so the two uses apply to different indices.
        PairList flagged = (PairList) GameState.slotM.get(GameState.scratchA);
        // The list stays locked for the whole walk and is unlocked only after it, so lock and
        // unlock always come in a pair on normal return.
        flagged.lock();
        for (int i = 0; i < flagged.size(); i++) {
            // Entries that are not live are skipped; size() counts them, so the loop index is a
            // position, not a count of live keys.
            if (flagged.isLive(i)) {
                GameState.currentObject = flagged.keyAt(i);
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentObject);
                GameApi.insertItem(spriteManager, GameState.persistenceHandler, 60, true);
            }
        }
        flagged.unlock();
        // previousCurrent is the same value as savedCurrent, so currentObject is written back
        // twice with the same value.
        GameState.currentObject = previousCurrent;
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Creates a dispatch code 178 object at a fixed offset from the object at index and adds it to
     * that object's slotM list. It then passes timeThresholds[16] to writeTextFields for index and
     * to applyCountdown for every group 14 member, and finally clears timeThresholds[16].
     */
    public static final void clearTimerSlot(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        CommandDispatch dispatcher = CommandDispatch.instance;
        int eventId = CommandDispatch.dispatch(178, JitterTimer.getPeriodTicks(spriteManager), JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE, false, 2, true);
        int savedScratch1 = GameState.scratchA;
        int savedPending1 = GameState.secondaryObject;
        GameState.secondaryObject = GameState.scratchA;
        GameState.scratchA = eventId;
        GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
        // Unlike the centring in adjustTwilightPairs, this placement ignores both widths: the new
        // object goes at anchor x + 264960 and y + 95040.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(spriteManager, GameState.secondaryObject) + 264960L), (int) (JitterTimer.getYAt(spriteManager, GameState.secondaryObject) + 95040L));
        // Registration here goes to the anchor's slotM list, not slotL, using the same
        // clone-when-depth-above-zero rule.
        PairList pairList2 = (PairList) GameState.slotM.get(GameState.secondaryObject);
        if (pairList2.depth > 0) {
            GameState.slotM.put(GameState.secondaryObject, pairList2.clone());
            pairList2 = (PairList) GameState.slotM.get(GameState.secondaryObject);
        }
        pairList2.findIndex(GameState.scratchA);
        GameState.scratchA = savedScratch1;
        GameState.secondaryObject = savedPending1;
        // scratchA has been restored to index by this point, so the text fields written belong to
        // the anchor, not the new object.
        writeTextFields(GameState.scratchA, GameState.timeThresholds[16]);
        IntList group = SpriteManager.groupLists[14];
        // Depth counter marks the group as being iterated; it never drops below zero
        SpriteManager.iterationDepth[14]++;
        for (int i = 0; i < group.size; i++) {
            // Entries holding -1 are empty positions and are skipped; size still counts them.
            if (group.items[i] != -1) {
                GameState.currentObject = group.items[i];
                applyCountdown(GameState.currentObject, GameState.timeThresholds[16]);
            }
        }
        SpriteManager.iterationDepth[14]--;
        if (SpriteManager.iterationDepth[14] < 0) {
            SpriteManager.iterationDepth[14] = 0;
        }
        // The reset must come after the loop, because every applyCountdown call above reads the
        // same threshold value. Clearing it earlier would pass 0 to each of them.
        GameState.timeThresholds[16] = 0;
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Checks key 5 through GameApi.checkKey and updates slotN for index only when the check
     * succeeds.
     */
    public static final void incrementCounter(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        if (GameApi.checkKey(5, 0, true)) {
            GameState.slotN.put(GameState.scratchA, new Integer((int) (long) ((Integer) GameState.slotN.get(GameState.scratchA)).intValue()));
        } else {
            // When the check fails, effect 5 plays with argument 84 instead, and slotN is left
            // alone.
            GameApi.playEffect(5, 84, 0, false);
        }
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Plays effect 4 with argument 84. The index is stored in scratchA for the duration but is not
     * passed to the call.
     */
    public static final void showMessage(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        GameApi.playEffect(4, 84, 0, false);
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Runs only while timeThresholds[4] is 0; any other value makes the call a no-op apart from
     * the save and restore.
     */
    public static final void processPendingTriggers(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        if (GameState.timeThresholds[4] == 0L) {
            IntList group = SpriteManager.groupLists[21];
            SpriteManager.iterationDepth[21]++;
            // decrementTicks runs on every group 21 member before the timeThresholds[5] test
            // below, so that test sees the state after all of them.
            for (int i = 0; i < group.size; i++) {
                if (group.items[i] != -1) {
                    GameState.currentObject = group.items[i];
                    decrementTicks(GameState.currentObject);
                }
            }
            SpriteManager.iterationDepth[21]--;
            if (SpriteManager.iterationDepth[21] < 0) {
                SpriteManager.iterationDepth[21] = 0;
            }
            // With timeThresholds[5] exactly 2880, resetOverlays runs over group 19. Any other
            // value, including 0, instead sets timeThresholds[6] to 2880, so exactly one of the
            // two effects happens per call.
            if (GameState.timeThresholds[5] == 2880L) {
                IntList overlays = SpriteManager.groupLists[19];
                SpriteManager.iterationDepth[19]++;
                for (int i = 0; i < overlays.size; i++) {
                    if (overlays.items[i] != -1) {
                        GameState.currentObject = overlays.items[i];
                        resetOverlays(GameState.currentObject);
                    }
                }
                SpriteManager.iterationDepth[19]--;
                if (SpriteManager.iterationDepth[19] < 0) {
                    SpriteManager.iterationDepth[19] = 0;
                }
            } else {
                GameState.timeThresholds[6] = 2880;
            }
        }
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Moves the object at index along the path in dataIntRows[8] and adds an entry of kind 15 for
     * it.
     */
    public static final void scheduleAlarm(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
        // The sprite fetched for index is kept in persistenceHandler so that addEntry below reads
        // the same sprite's height.
        GameApi.setPath(GameState.persistenceHandler, GameState.dataIntRows[8], 144000, 0, 0, true);
        // The delay argument is Scale.roundToUnits(461000) rather than the raw value, so it
        // follows whatever conversion Scale applies.
        GameApi.addEntry(15, GameState.scratchA, GameState.persistenceHandler.height, Scale.roundToUnits(461000L), false);
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Dispatches on the slotN value for index. Below 172800 only the labels change; at 172800 or
     * more advanceSchedule carries the excess into slotM first.
     */
    public static final void routeBySchedule(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        // The int is promoted to long for the comparison, so 172800 itself goes to
        // advanceSchedule.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() < 172800L) {
            updateLabelsLow(GameState.scratchA);
        } else {
            advanceSchedule(GameState.scratchA);
        }
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * At 28800 or more, label fields 5 and 2 of the object at index show the slotN value through
     * Scale.roundToUnits. Below that, setLabelsForValue picks fixed strings.
     */
    public static final void updateLabelsLow(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() >= 28800L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, Integer.toString(Scale.roundToUnits((long) ((Integer) GameState.slotN.get(GameState.scratchA)).intValue())));
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, Integer.toString(Scale.roundToUnits((long) ((Integer) GameState.slotN.get(GameState.scratchA)).intValue())));
        } else {
            // Values below 28800 include negatives, which setLabelsForValue matches against none
            // of its cases.
            setLabelsForValue(GameState.scratchA);
        }
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Maps exact slotN values to pairs of entries in ResourceManager.strings for label fields 5
     * and 2. The cases are the multiples of 2880 from 0 to 25920. Any other value, such as 3000 or
     * a negative number, matches no case and leaves both labels as they were.
     */
    public static final void setLabelsForValue(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        // Each case compares the value freshly read from slotN, so an unboxing failure would
        // surface at the first comparison.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 25920L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[31]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[32]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 23040L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[33]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[34]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 20160L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[35]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[36]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 17280L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[37]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[38]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 14400L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[39]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[40]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 11520L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[41]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[42]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 8640L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[43]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[44]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 5760L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[45]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[46]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[47]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[48]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 0L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, platforms.engine.ResourceManager.strings[49]);
            spriteManager.getSpriteModel(GameState.scratchA).setText(2, platforms.engine.ResourceManager.strings[27]);
        }
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * While slotN is at least 172800, each pass adds 2880 to slotM, subtracts 172800 from slotN
     * and shows the new slotM value in label fields 0 and 3. For example, slotN 400000 takes two
     * passes (227200, then 54400), raising slotM by 5760 in total. It then reaches
     * routeBySchedule, which sends 54400 on to updateLabelsLow.
     */
    public static final void advanceSchedule(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() >= 172800L) {
            // Carry one full unit from slot N into slot M and repeat until below the threshold
            GameState.slotM.put(GameState.scratchA, new Integer(((Integer) GameState.slotM.get(GameState.scratchA)).intValue() + 2880));
            GameState.slotN.put(GameState.scratchA, new Integer(((Integer) GameState.slotN.get(GameState.scratchA)).intValue() - 172800));
            // Labels 0 and 3 are rewritten on every pass, so after the last pass they show the
            // final slotM value.
            spriteManager.getSpriteModel(GameState.scratchA).setText(0, Integer.toString(Scale.roundToUnits((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue())));
            spriteManager.getSpriteModel(GameState.scratchA).setText(3, Integer.toString(Scale.roundToUnits((long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue())));
            // One recursive call per carried unit, so stack depth grows with slotN / 172800.
            advanceSchedule(GameState.scratchA);
        } else {
            // At this point slotN is below 172800, so routeBySchedule always takes its
            // updateLabelsLow branch and this mutual recursion ends.
            routeBySchedule(GameState.scratchA);
        }
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Runs decrementTicks over group 21 without the timeThresholds[4] guard used in
     * processPendingTriggers, then branches on the slotN value for index.
     */
    public static final void resetLinkedSlots(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        IntList group = SpriteManager.groupLists[21];
        SpriteManager.iterationDepth[21]++;
        for (int i = 0; i < group.size; i++) {
            if (group.items[i] != -1) {
                GameState.currentObject = group.items[i];
                decrementTicks(GameState.currentObject);
            }
        }
        SpriteManager.iterationDepth[21]--;
        if (SpriteManager.iterationDepth[21] < 0) {
            SpriteManager.iterationDepth[21] = 0;
        }
        // Only an exact slotN of 2880 runs renderLevelIcons over group 19; every other value takes
        // the screen-change branch.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            IntList icons = SpriteManager.groupLists[19];
            SpriteManager.iterationDepth[19]++;
            for (int i = 0; i < icons.size; i++) {
                if (icons.items[i] != -1) {
                    GameState.currentObject = icons.items[i];
                    renderLevelIcons(GameState.currentObject);
                }
            }
            SpriteManager.iterationDepth[19]--;
            if (SpriteManager.iterationDepth[19] < 0) {
                SpriteManager.iterationDepth[19] = 0;
            }
        } else {
            // persistentVars[37] and GameLoop.pendingKey are both set before setScreen, so they
            // already hold 2880 when the screen switch runs.
            GameState.persistentVars[37] = 2880;
            GameLoop.pendingKey = 2880;
            GameCanvas.instance.setScreen(Scale.roundToUnits(5760L), false, false);
        }
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Chooses among per-level group refreshes, delayed events, a screen advance or a reset of
     * level state, based on timeThresholds[0] and the mode value in persistentVars[38].
     */
    public static final void handleStateTransition(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        // && binds tighter than ||, so this accepts mode 2880 with timeThresholds[0] up to 69120,
        // or mode 5760 with timeThresholds[0] up to 34560. For example, mode 5760 at 40000 fails
        // both and goes to the resetLevelState walk.
        if (GameState.timeThresholds[0] <= 69120 && GameState.persistentVars[38] == 2880L || GameState.timeThresholds[0] <= 34560 && GameState.persistentVars[38] == 5760L) {
            // Inside the accepted range, only listed exact values reach this branch: 11520 or
            // 28800 in mode 2880, and 8640 or 25920 in mode 5760. For example, mode 2880 at 17280
            // falls to the delayed-event branch instead.
            if (GameState.persistentVars[38] == 2880L
                    && (GameState.timeThresholds[0] == 11520L || GameState.timeThresholds[0] == 28800L || GameState.timeThresholds[0] == 80640L || GameState.timeThresholds[0] == 109440L)
                    || GameState.persistentVars[38] == 5760L && (GameState.timeThresholds[0] == 8640L || GameState.timeThresholds[0] == 25920L)) {
                // When persistentVars[53] is 0 the two group 19 walks run; any other value
                // advances to the next screen instead.
                if (GameState.persistentVars[53] == 0L) {
                    IntList groups = SpriteManager.groupLists[19];
                    SpriteManager.iterationDepth[19]++;
                    for (int i = 0; i < groups.size; i++) {
                        if (groups.items[i] != -1) {
                            GameState.currentObject = groups.items[i];
                            refreshAllGroups(GameState.currentObject);
                        }
                    }
                    SpriteManager.iterationDepth[19]--;
                    if (SpriteManager.iterationDepth[19] < 0) {
                        SpriteManager.iterationDepth[19] = 0;
                    }
                    // This is a second full walk of the same group 19, so refreshAllGroups has run
                    // on every member before showRatingDisplay runs on any of them.
                    IntList ratings = SpriteManager.groupLists[19];
                    SpriteManager.iterationDepth[19]++;
                    for (int i = 0; i < ratings.size; i++) {
                        if (ratings.items[i] != -1) {
                            GameState.currentObject = ratings.items[i];
                            showRatingDisplay(GameState.currentObject);
                        }
                    }
                    SpriteManager.iterationDepth[19]--;
                    if (SpriteManager.iterationDepth[19] < 0) {
                        SpriteManager.iterationDepth[19] = 0;
                    }
                } else {
                    // screenIndex + 1 is read at call time, so this always moves exactly one
                    // screen forward from the current one.
                    GameCanvas.instance.setScreen(GameCanvas.instance.currentScreen + 1, false, false);
                }
            } else {
                // The two mode tests are separate ifs rather than else-if, but a single
                // persistentVars[38] value matches at most one of them.
                if (GameState.persistentVars[38] == 2880L) {
                    addDelayedEvent(GameState.scratchA);
                }
                if (GameState.persistentVars[38] == 5760L) {
                    addDelayedEventShort(GameState.scratchA);
                }
                // This runs after the delayed-event call. Because addDelayedEvent sets this slot
                // to 2880 when it fires, the screen advances only when no event was added and the
                // slot already held 0.
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 0L) {
                    GameCanvas.instance.setScreen(GameCanvas.instance.currentScreen + 1, false, false);
                }
            }
        } else {
            // Reached whenever the range test fails, including any mode value other than 2880 or
            // 5760.
            IntList levels = SpriteManager.groupLists[19];
            SpriteManager.iterationDepth[19]++;
            for (int i = 0; i < levels.size; i++) {
                if (levels.items[i] != -1) {
                    GameState.currentObject = levels.items[i];
                    resetLevelState(GameState.currentObject);
                }
            }
            SpriteManager.iterationDepth[19]--;
            if (SpriteManager.iterationDepth[19] < 0) {
                SpriteManager.iterationDepth[19] = 0;
            }
        }
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Fires when timeThresholds[0] is 17280, 34560, 51840 or 69120 and the matching flag in
     * persistentVars[106] to [109] equals 2880. It then marks the object at index in slotM and
     * creates a dispatch code 209 event routed from it.
     */
    public static final void addDelayedEvent(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        // Each threshold is paired with its own flag: 17280 with 106, 34560 with 107, 51840 with
        // 108 and 69120 with 109. A matching threshold with its flag unset does nothing.
        if (GameState.timeThresholds[0] == 17280L && GameState.persistentVars[106] == 2880L || GameState.timeThresholds[0] == 34560L && GameState.persistentVars[107] == 2880L
                || GameState.timeThresholds[0] == 51840L && GameState.persistentVars[108] == 2880L || GameState.timeThresholds[0] == 69120L && GameState.persistentVars[109] == 2880L) {
            // Written before the dispatch, so handleStateTransition sees a nonzero slot once this
            // branch has run and does not advance the screen.
            GameState.slotM.put(GameState.scratchA, new Integer(2880));
            CommandDispatch dispatcher = CommandDispatch.instance;
            int eventId = CommandDispatch.dispatch(209, JitterTimer.getPeriodTicks(spriteManager), JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE, false, 6, true);
            int savedScratch2 = GameState.scratchA;
            int savedPending2 = GameState.secondaryObject;
            GameState.secondaryObject = GameState.scratchA;
            GameState.scratchA = eventId;
            // While dispatchEvent and buildRoute run, secondaryObject holds the object at index
            // and scratchA holds the new event id.
            CommandDispatch.dispatchEvent(eventId);
            // The route takes the new event id, the constant 2880 and the current
            // timeThresholds[0], so each threshold value gives a different route.
            buildRoute(GameState.scratchA, 2880L, GameState.timeThresholds[0]);
            GameState.scratchA = savedScratch2;
            GameState.secondaryObject = savedPending2;
        }
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Mode 5760 version of addDelayedEvent with only two thresholds: 17280 paired with
     * persistentVars[116] and 34560 with persistentVars[117]. Both flags must equal 2880 to fire,
     * and the marking, dispatch and routing steps are the same.
     */
    public static final void addDelayedEventShort(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        // Other thresholds, including 51840 and 69120, never fire here, which matches
        // handleStateTransition capping this mode at 34560.
        if (GameState.timeThresholds[0] == 17280L && GameState.persistentVars[116] == 2880L || GameState.timeThresholds[0] == 34560L && GameState.persistentVars[117] == 2880L) {
            GameState.slotM.put(GameState.scratchA, new Integer(2880));
            CommandDispatch dispatcher = CommandDispatch.instance;
            int eventId = CommandDispatch.dispatch(209, JitterTimer.getPeriodTicks(spriteManager), JitterTimer.getCycleTicks(spriteManager), Integer.MAX_VALUE, false, 6, true);
            int savedScratch2 = GameState.scratchA;
            int savedPending2 = GameState.secondaryObject;
            GameState.secondaryObject = GameState.scratchA;
            GameState.scratchA = eventId;
            CommandDispatch.dispatchEvent(eventId);
            buildRoute(GameState.scratchA, 2880L, GameState.timeThresholds[0]);
            GameState.scratchA = savedScratch2;
            GameState.secondaryObject = savedPending2;
        }
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

    /**
     * Same split as updateLabelsLow, but driven by timeThresholds[2] instead of slotN and writing
     * label fields 5 and 1.
     */
    public static final void updateSecondaryLabels(int index) {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedCurrent = GameState.currentObject;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = index;
        // At 28800 or more both fields show the rounded threshold as a number; for example, 30000
        // shows Scale.roundToUnits(30000) in both fields.
        if (GameState.timeThresholds[2] >= 28800L) {
            spriteManager.getSpriteModel(GameState.scratchA).setText(5, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[2])));
            spriteManager.getSpriteModel(GameState.scratchA).setText(1, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[2])));
        } else {
            // Values below 28800, negatives included, are left to setDayLabels, which receives
            // only the object index and not the threshold value.
            setDayLabels(GameState.scratchA);
        }
        GameState.scratchA = savedScratch;
        GameState.currentObject = savedCurrent;
        GameState.handlerA = savedHandler;
    }

}
