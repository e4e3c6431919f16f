/*
 * Builds and positions groups of sprites for two panels, toggles a pair of settings levels, and
 * handles the yes/no answers of a bonus-level prompt, all by reading and writing shared static
 * state in GameState, Registry and Scale. Every public method saves GameState.scratchA, curIndex
 * and handlerA, sets scratchA to its slot argument, and restores all three before returning, so
 * the methods can call each other and run per group member without losing the caller's context.
 * Inside, each new sprite is handled in a nested block: the parent moves to tempIndex and the new
 * sprite becomes scratchA, so JitterTimer lookups on tempIndex read the parent's geometry and
 * lookups on scratchA read the child's. Group loops bump Registry.groupIterations around a walk of
 * Registry.groupMembers and skip -1 entries. Per-slot values in slotM, slotN and slotH choose
 * which branch runs.
 */
package app.schedule;

import app.core.GameApi;
import app.core.GameSettings;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Scale;
import app.core.Sprite;
import app.core.FixedMath;

/**
 * All methods are static and return nothing; results reach the rest of the game only through
 * writes to GameState, Registry, GameSettings and the sprites they create.
 */
public final class ScheduleUpdater {
    /**
     * Creates two sprites of kind 176 beside the slot's entity, one offset left and one offset
     * right. Each is added to the slot's PairList in slotM.
     */
    public static final void arrangeTiles(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.curIndex;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        CommandDispatch layout = CommandDispatch.instance;
        // Layout.dispatch returns the new sprite's registry index, which the block below uses as
        // scratchA while the slot moves into tempIndex.
        int spriteTileA = CommandDispatch.dispatch(176, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 6, true);
        // Saves scratchA (still the slot) and tempIndex so this block can reuse both as
        // parent/child cursors and then put them back before the second sprite is made.
        int slotGuard = GameState.scratchA;
        int slotTemp = GameState.tempIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTileA;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // x is slot x minus a third of the new sprite's width (2880*w/8640 = w/3); y is slot y
        // minus half its height (2880*h/5760 = h/2). Example: slot at (300,200), sprite 90 by 60
        // gives (270,170). The products are taken in long so 2880*w cannot overflow int before the
        // division.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.tempIndex) - 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 8640L), (int) (JitterTimer.getYAt(registry, GameState.tempIndex) - 2880L * JitterTimer.getHeightAt(registry, GameState.scratchA) / 5760L));
        GameApi.setKeyState(GameState.persistenceHandler, 2, false);
        PairList groupList = (PairList) GameState.slotM.get(GameState.tempIndex);
        // When depth is positive the list is first replaced in slotM by a clone and re-read, so
        // the findIndex call below works on that fresh clone and the old instance is left as it
        // was.
        if (groupList.depth > 0) {
            GameState.slotM.put(GameState.tempIndex, groupList.clone());
            groupList = (PairList) GameState.slotM.get(GameState.tempIndex);
        }
        groupList.findIndex(GameState.scratchA);
        // Undoes the first block's cursor swap so the second sprite again sees the slot in
        // scratchA as its parent.
        GameState.scratchA = slotGuard;
        GameState.tempIndex = slotTemp;
        CommandDispatch layoutB = CommandDispatch.instance;
        int spriteTileB = CommandDispatch.dispatch(176, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 6, true);
        int slotGuard2 = GameState.scratchA;
        int slotTemp2 = GameState.tempIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTileB;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // x is slot x plus slot width, minus two thirds of the new sprite's width (w*1920/2880),
        // plus 2880; y is slot y minus half the new sprite's height. Example: slot x 300, width
        // 600, sprite width 90 gives 300+600-60+2880 = 3720.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.tempIndex) + JitterTimer.getWidthAt(registry, GameState.tempIndex) - JitterTimer.getWidthAt(registry, GameState.scratchA) * 1920L / 2880L + 2880L), (int) (JitterTimer.getYAt(registry, GameState.tempIndex) - JitterTimer.getHeightAt(registry, GameState.scratchA) * 2880L / 5760L));
        PairList groupListB = (PairList) GameState.slotM.get(GameState.tempIndex);
        if (groupListB.depth > 0) {
            GameState.slotM.put(GameState.tempIndex, groupListB.clone());
            groupListB = (PairList) GameState.slotM.get(GameState.tempIndex);
        }
        groupListB.findIndex(GameState.scratchA);
        GameState.scratchA = slotGuard2;
        GameState.tempIndex = slotTemp2;
        // Restores the caller's context. handlerA is not changed in this method but is restored
        // like everywhere else.
        GameState.scratchA = slotSaved;
        GameState.curIndex = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Flips persistentVars[112] between 2880 and 0. At 2880 it drops both GameSettings levels to 0
     * and attaches item 62 to the slot's sprite. Any other value, not only 0, takes the else path:
     * both levels go to 100, the flag becomes 2880, and item 6 is attached.
     */
    public static final void toggleState(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.curIndex;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        if (GameState.persistentVars[112] == 2880) {
            GameSettings.setSecondLevel(0);
            GameSettings.setFirstLevel(0);
            GameState.persistentVars[112] = 0;
            GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
            GameApi.attachItem(registry, GameState.persistenceHandler, 62);
        } else {
            GameSettings.setSecondLevel(100);
            GameSettings.setFirstLevel(100);
            GameState.persistentVars[112] = 2880;
            GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
            GameApi.attachItem(registry, GameState.persistenceHandler, 6);
        }
        GameState.scratchA = slotSaved;
        GameState.curIndex = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Sets timeThresholds[14] from GameApi.queryDuration() when the slot's slotN value is 0, and
     * otherwise copies persistentVars[101].
     */
    public static final void updateTimer(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.curIndex;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        // The slot must already hold an Integer in slotN; a null entry throws NullPointerException
        // on intValue(). Comparing the int with 0L widens it to long and gives the same result as
        // == 0.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 0L) {
            GameState.timeThresholds[14] = GameApi.queryDuration();
        } else {
            GameState.timeThresholds[14] = GameState.persistentVars[101];
        }
        GameState.scratchA = slotSaved;
        GameState.curIndex = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Writes 0 into the slot's slotN when Scale.zoom and Scale.originY both equal 2880, and 2880
     * otherwise. Example: zoom 2880 and originY 2880 store 0, so updateTimer then takes the
     * queryDuration() branch.
     */
    public static final void setCounterState(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.curIndex;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        if (Scale.zoom == 2880L && Scale.originY == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
        } else {
            GameState.slotN.put(GameState.scratchA, new Integer(2880));
        }
        // Must follow the put above, because updateTimer reads that slotN entry to choose its
        // source.
        ScheduleUpdater.updateTimer(GameState.scratchA);
        GameState.scratchA = slotSaved;
        GameState.curIndex = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Shows the "Yes" message, then branches on the same Scale test as setCounterState. When both
     * Scale values are 2880 it applies updateBudget to group 14 and then either finishes the bonus
     * (clear flags, then change screen or restart group 12) or adds a new sprite and selects group
     * 209. Otherwise it lays out a level panel for every group 13 member and zeroes slotH for the
     * slot and group 211.
     */
    public static final void onBonusLevelYes(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.curIndex;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        GameApi.showMessage("/custom/BonusLevel/Yes");
        if (Scale.originY == 2880L && Scale.zoom == 2880L) {
            // The loop assigns each member to curIndex and passes it on as that call's slot.
            // Because every callee restores curIndex on exit, only this method's final restore
            // returns curIndex to its entry value.
            IntList liveList = SpriteManager.groupMembers[14];
            // Count nested iterations over the group's member list
            SpriteManager.groupIterations[14]++;
            for (int i = 0; i < liveList.size; i++) {
                if (liveList.data[i] != -1) {
                    GameState.curIndex = liveList.data[i];
                    ScheduleUpdater.updateBudget(GameState.curIndex, 8640L);
                }
            }
            SpriteManager.groupIterations[14]--;
            // The decrement is clamped so groupIterations[14] never goes below zero, even if the
            // counter was lowered while the loop ran.
            if (SpriteManager.groupIterations[14] < 0) {
                SpriteManager.groupIterations[14] = 0;
            }
            // clearBonusFlags runs before the slotN check, so both outcomes below start with the
            // flag for this slot's slotM value already cleared.
            if (GameState.timeThresholds[15] == 2880L) {
                ScheduleUpdater.clearBonusFlags(GameState.scratchA);
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    if (GameState.persistentVars[38] == 2880L) {
                        // With persistentVars[38] at 2880 the target is
                        // roundToUnits(timeThresholds[0]+5760), and otherwise 69120 more. Example:
                        // timeThresholds[0] = 17280 gives 23040 or 92160 before rounding.
                        GameCanvas.instance.setScreen(Scale.roundToUnits(GameState.timeThresholds[0] + 5760L), false, false);
                    } else {
                        GameCanvas.instance.setScreen(Scale.roundToUnits(GameState.timeThresholds[0] + 69120L + 5760L), false, false);
                    }
                } else {
                    // Copies the slot's slotM value into timeThresholds[0]; the (int)(long) round
                    // trip leaves the value unchanged. Each group 12 member then gets
                    // setDelayedStart with that same value.
                    GameState.timeThresholds[0] = (int) (long) ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    IntList liveListB = SpriteManager.groupMembers[12];
                    SpriteManager.groupIterations[12]++;
                    for (int i = 0; i < liveListB.size; i++) {
                        if (liveListB.data[i] != -1) {
                            GameState.curIndex = liveListB.data[i];
                            ScheduleUpdater.setDelayedStart(GameState.curIndex, GameState.timeThresholds[0]);
                        }
                    }
                    SpriteManager.groupIterations[12]--;
                    if (SpriteManager.groupIterations[12] < 0) {
                        SpriteManager.groupIterations[12] = 0;
                    }
                }
            } else {
                // Creates a sprite from entityRefs[48] with the sizeTable[1] size and registers
                // it. The index it returns drives the nested block below.
                int spriteTile = registry.addSprite(Sprite.create(GameState.entityRefs[48], 232, 2, 178, 46, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, GameState.sizeTable[1], false));
                int slotGuard = GameState.scratchA;
                int slotTemp = GameState.tempIndex;
                // curIndex is saved too, because this block points it at the new sprite so
                // getSpriteModel can apply data table 15.
                int entitySaved2 = GameState.curIndex;
                GameState.tempIndex = GameState.scratchA;
                GameState.scratchA = spriteTile;
                GameState.curIndex = spriteTile;
                registry.getSpriteModel(GameState.curIndex).applyTable(GameState.dataIntTables[15]);
                CommandDispatch.dispatchEvent(spriteTile);
                // Stores the new sprite's own slotN value back unchanged, as a new Integer object.
                // An entry must already exist for that sprite, or unboxing throws.
                GameState.slotN.put(GameState.scratchA, new Integer((int) (long) ((Integer) GameState.slotN.get(GameState.scratchA)).intValue()));
                GameState.scratchA = slotGuard;
                GameState.tempIndex = slotTemp;
                GameState.curIndex = entitySaved2;
                // Calls selectItem with true on every live member of group 209, the same step the
                // "No" handler uses.
                IntList liveListC = SpriteManager.groupMembers[209];
                SpriteManager.groupIterations[209]++;
                for (int i = 0; i < liveListC.size; i++) {
                    if (liveListC.data[i] != -1) {
                        GameState.curIndex = liveListC.data[i];
                        GameApi.selectItem(registry, GameState.curIndex, true);
                    }
                }
                SpriteManager.groupIterations[209]--;
                if (SpriteManager.groupIterations[209] < 0) {
                    SpriteManager.groupIterations[209] = 0;
                }
            }
        } else {
            // Each group 13 member becomes the slot for layoutLevelPanel, so one panel is built
            // per member.
            IntList liveListD = SpriteManager.groupMembers[13];
            SpriteManager.groupIterations[13]++;
            for (int i = 0; i < liveListD.size; i++) {
                if (liveListD.data[i] != -1) {
                    GameState.curIndex = liveListD.data[i];
                    ScheduleUpdater.layoutLevelPanel(GameState.curIndex);
                }
            }
            SpriteManager.groupIterations[13]--;
            if (SpriteManager.groupIterations[13] < 0) {
                SpriteManager.groupIterations[13] = 0;
            }
            // Zeroes slotH for this slot and then for every live member of group 211.
            GameState.slotH.put(GameState.scratchA, new Integer(0));
            IntList liveListE = SpriteManager.groupMembers[211];
            SpriteManager.groupIterations[211]++;
            for (int i = 0; i < liveListE.size; i++) {
                if (liveListE.data[i] != -1) {
                    GameState.curIndex = liveListE.data[i];
                    GameState.slotH.put(GameState.curIndex, new Integer(0));
                }
            }
            SpriteManager.groupIterations[211]--;
            if (SpriteManager.groupIterations[211] < 0) {
                SpriteManager.groupIterations[211] = 0;
            }
        }
        GameState.scratchA = slotSaved;
        GameState.curIndex = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Clears one persistent flag chosen by the slot's slotM value. With persistentVars[38] at
     * 2880, the values 17280, 34560, 51840 and 69120 map to flags 106 to 109. Otherwise only 17280
     * and 34560 match, mapping to 116 and 117. Any other value clears nothing, and at most one
     * test can match. Example: slotM 51840 clears persistentVars[108] in the first case and
     * nothing in the second.
     */
    public static final void clearBonusFlags(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.curIndex;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        // Each test re-reads slotM, so the slot must hold an Integer there or the cast or the
        // unboxing throws.
        if (GameState.persistentVars[38] == 2880L) {
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 17280L) {
                GameState.persistentVars[106] = 0;
            }
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 34560L) {
                GameState.persistentVars[107] = 0;
            }
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 51840L) {
                GameState.persistentVars[108] = 0;
            }
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 69120L) {
                GameState.persistentVars[109] = 0;
            }
        } else {
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 17280L) {
                GameState.persistentVars[116] = 0;
            }
            if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 34560L) {
                GameState.persistentVars[117] = 0;
            }
        }
        GameState.scratchA = slotSaved;
        GameState.curIndex = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Shows the "No" message. When the slot's slotN value is 2880 it records progress and changes
     * screen; otherwise it only selects every group 209 member.
     */
    public static final void onBonusLevelNo(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.curIndex;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        GameApi.showMessage("/custom/BonusLevel/No");
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.persistentVars[37] = 2880;
            // persistentVars[0] becomes FixedMath.max of its current value and the slot's slotM
            // value plus 2880. The arguments are widened to long and the result is narrowed back
            // to int.
            GameState.persistentVars[0] = (int) FixedMath.max(GameState.persistentVars[0], ((Integer) GameState.slotM.get(GameState.scratchA)).intValue() + 2880L);
            GameLoop.pendingKey = 2880;
            // Settings.pendingKey is set before the screen change, so it already holds 2880 when
            // setScreen runs.
            GameCanvas.instance.setScreen(Scale.roundToUnits(5760L), false, false);
        } else {
            IntList liveList = SpriteManager.groupMembers[209];
            SpriteManager.groupIterations[209]++;
            for (int i = 0; i < liveList.size; i++) {
                if (liveList.data[i] != -1) {
                    GameState.curIndex = liveList.data[i];
                    GameApi.selectItem(registry, GameState.curIndex, true);
                }
            }
            SpriteManager.groupIterations[209]--;
            if (SpriteManager.groupIterations[209] < 0) {
                SpriteManager.groupIterations[209] = 0;
            }
        }
        GameState.scratchA = slotSaved;
        GameState.curIndex = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Builds a panel: a kind-213 sprite centred in the JitterTimer spans, an overlay loaded with
     * id 225 at the same spot, two buttons from entityRefs 46 and 47 side by side, and kind 215
     * and 224 sprites at fixed offsets. The first block does not restore scratchA until the end,
     * so every later child uses the panel sprite, not the slot, as its parent.
     */
    public static final void layoutBonusPanel(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.curIndex;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        CommandDispatch layout = CommandDispatch.instance;
        int spriteTile = CommandDispatch.dispatch(213, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 3, true);
        // slotGuard and slotTemp stay saved across all the following blocks and are restored only
        // at the end, unlike the inner guards.
        int slotGuard = GameState.scratchA;
        int slotTemp = GameState.tempIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTile;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Centres the panel: x = getPeriodTicks + half of (getShortSpan - panel width), and y =
        // getCycleTicks + half of (getLongSpan - panel height). Example: period 0, span 240, width
        // 200 gives x = 20.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + 2880L * ((long) JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getCycleTicks(registry) + 2880L * ((long) JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(registry, GameState.scratchA)) / 5760L));
        CommandDispatch layoutB = CommandDispatch.instance;
        int spriteTile2 = CommandDispatch.loadSprite(225, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
        int slotGuard2 = GameState.scratchA;
        int slotTemp2 = GameState.tempIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTile2;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // The overlay takes the panel's x and y as they are, so it sits at the panel's top-left
        // corner.
        GameApi.setCells(GameState.persistenceHandler, JitterTimer.getXAt(registry, GameState.tempIndex), JitterTimer.getYAt(registry, GameState.tempIndex));
        GameState.scratchA = slotGuard2;
        GameState.tempIndex = slotTemp2;
        // Button sprites carry their own data table (13 here, 14 below), applied through
        // getSpriteModel, which is why curIndex is saved and swapped as well.
        int spriteTile3 = registry.addSprite(Sprite.create(GameState.entityRefs[46], 216, 3, 88, 24, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, GameState.sizeTable[2], false));
        int slotGuard3 = GameState.scratchA;
        int slotTemp3 = GameState.tempIndex;
        int entitySaved2 = GameState.curIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTile3;
        GameState.curIndex = spriteTile3;
        registry.getSpriteModel(GameState.curIndex).applyTable(GameState.dataIntTables[13]);
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Centres this button in the panel's right half: panel x + half panel width + half of
        // (half panel width - button width). Example: panel x 0, width 200, button 60 gives 100 +
        // 20 = 120. y is panel y + 426240 for both buttons.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.tempIndex) + 2880L * JitterTimer.getWidthAt(registry, GameState.tempIndex) / 5760L + 2880L * (2880L * JitterTimer.getWidthAt(registry, GameState.tempIndex) / 5760L - JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getYAt(registry, GameState.tempIndex) + 426240L));
        GameState.scratchA = slotGuard3;
        GameState.tempIndex = slotTemp3;
        GameState.curIndex = entitySaved2;
        int spriteTile4 = registry.addSprite(Sprite.create(GameState.entityRefs[47], 223, 3, 88, 24, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, GameState.sizeTable[2], false));
        int slotGuard4 = GameState.scratchA;
        int slotTemp4 = GameState.tempIndex;
        int entitySaved3 = GameState.curIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTile4;
        GameState.curIndex = spriteTile4;
        registry.getSpriteModel(GameState.curIndex).applyTable(GameState.dataIntTables[14]);
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Same centring in the left half: panel x + half of (half panel width - button width).
        // With the numbers above that gives 20, so the two buttons mirror each other.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.tempIndex) + 2880L * (2880L * JitterTimer.getWidthAt(registry, GameState.tempIndex) / 5760L - JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getYAt(registry, GameState.tempIndex) + 426240L));
        GameState.scratchA = slotGuard4;
        GameState.tempIndex = slotTemp4;
        GameState.curIndex = entitySaved3;
        CommandDispatch layoutC = CommandDispatch.instance;
        int spriteTile5 = CommandDispatch.dispatch(215, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 3, true);
        int slotGuard5 = GameState.scratchA;
        int slotTemp5 = GameState.tempIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTile5;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Kinds 215 and 224 use fixed offsets from the panel's top-left, not its size: (+132480,
        // +25920) here and (+51840, +126720) below.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.tempIndex) + 132480L), (int) (JitterTimer.getYAt(registry, GameState.tempIndex) + 25920L));
        GameState.scratchA = slotGuard5;
        GameState.tempIndex = slotTemp5;
        CommandDispatch layoutD = CommandDispatch.instance;
        int spriteTile6 = CommandDispatch.dispatch(224, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 3, true);
        int slotGuard6 = GameState.scratchA;
        int slotTemp6 = GameState.tempIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTile6;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.tempIndex) + 51840L), (int) (JitterTimer.getYAt(registry, GameState.tempIndex) + 126720L));
        GameState.scratchA = slotGuard6;
        GameState.tempIndex = slotTemp6;
        // Only now does scratchA return to the slot and tempIndex to its entry value, closing the
        // panel block opened at the first dispatch.
        GameState.scratchA = slotGuard;
        GameState.tempIndex = slotTemp;
        GameState.scratchA = slotSaved;
        GameState.curIndex = entitySaved;
        GameState.handlerA = propsSaved;
    }

    /**
     * Same panel as layoutBonusPanel, but it uses overlay 229 and three buttons from entityRefs 40
     * to 42 with tables 9 to 11, each centred in one third of the panel width. Here too the panel
     * stays the parent of every child until the final restores.
     */
    public static final void layoutLevelPanel(int slot) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int slotSaved = GameState.scratchA;
        int entitySaved = GameState.curIndex;
        IntList propsSaved = GameState.handlerA;
        GameState.scratchA = slot;
        CommandDispatch layout = CommandDispatch.instance;
        int spriteTile = CommandDispatch.dispatch(213, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 3, true);
        int slotGuard = GameState.scratchA;
        int slotTemp = GameState.tempIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTile;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Same centring formula as the bonus panel.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + 2880L * ((long) JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getCycleTicks(registry) + 2880L * ((long) JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(registry, GameState.scratchA)) / 5760L));
        CommandDispatch layoutB = CommandDispatch.instance;
        int spriteTile2 = CommandDispatch.loadSprite(229, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
        int slotGuard2 = GameState.scratchA;
        int slotTemp2 = GameState.tempIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTile2;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, JitterTimer.getXAt(registry, GameState.tempIndex), JitterTimer.getYAt(registry, GameState.tempIndex));
        GameState.scratchA = slotGuard2;
        GameState.tempIndex = slotTemp2;
        // The three buttons share sizeTable[2] and the same y offset of 426240 and differ only in
        // the third of the panel they occupy.
        int spriteTile3 = registry.addSprite(Sprite.create(GameState.entityRefs[40], 228, 3, 58, 20, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, GameState.sizeTable[2], false));
        int slotGuard3 = GameState.scratchA;
        int slotTemp3 = GameState.tempIndex;
        int entitySaved2 = GameState.curIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTile3;
        GameState.curIndex = spriteTile3;
        registry.getSpriteModel(GameState.curIndex).applyTable(GameState.dataIntTables[9]);
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Right third: panel x + two thirds of panel width + half of (a third of panel width -
        // button width). Example: width 300, button 60 gives 200 + 20 = 220.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.tempIndex) + JitterTimer.getWidthAt(registry, GameState.tempIndex) * 1920L / 2880L + 2880L * (2880L * JitterTimer.getWidthAt(registry, GameState.tempIndex) / 8640L - JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getYAt(registry, GameState.tempIndex) + 426240L));
        GameState.scratchA = slotGuard3;
        GameState.tempIndex = slotTemp3;
        GameState.curIndex = entitySaved2;
        int spriteTile4 = registry.addSprite(Sprite.create(GameState.entityRefs[41], 230, 3, 58, 20, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, GameState.sizeTable[2], false));
        int slotGuard4 = GameState.scratchA;
        int slotTemp4 = GameState.tempIndex;
        int entitySaved3 = GameState.curIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTile4;
        GameState.curIndex = spriteTile4;
        registry.getSpriteModel(GameState.curIndex).applyTable(GameState.dataIntTables[10]);
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Left third: panel x + half of (a third of panel width - button width). With the same
        // numbers that gives 20.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.tempIndex) + 2880L * (2880L * JitterTimer.getWidthAt(registry, GameState.tempIndex) / 8640L - JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getYAt(registry, GameState.tempIndex) + 426240L));
        GameState.scratchA = slotGuard4;
        GameState.tempIndex = slotTemp4;
        GameState.curIndex = entitySaved3;
        int spriteTile5 = registry.addSprite(Sprite.create(GameState.entityRefs[42], 231, 3, 58, 20, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, GameState.sizeTable[2], false));
        int slotGuard5 = GameState.scratchA;
        int slotTemp5 = GameState.tempIndex;
        int entitySaved4 = GameState.curIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTile5;
        GameState.curIndex = spriteTile5;
        registry.getSpriteModel(GameState.curIndex).applyTable(GameState.dataIntTables[11]);
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Middle third: panel x + a third of panel width + the same half gap. With the same
        // numbers that gives 100 + 20 = 120.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.tempIndex) + 2880L * JitterTimer.getWidthAt(registry, GameState.tempIndex) / 8640L + 2880L * (2880L * JitterTimer.getWidthAt(registry, GameState.tempIndex) / 8640L - JitterTimer.getWidthAt(registry, GameState.scratchA)) / 5760L), (int) (JitterTimer.getYAt(registry, GameState.tempIndex) + 426240L));
        GameState.scratchA = slotGuard5;
        GameState.tempIndex = slotTemp5;
        GameState.curIndex = entitySaved4;
        CommandDispatch layoutC = CommandDispatch.instance;
        int spriteTile6 = CommandDispatch.dispatch(215, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 3, true);
        int slotGuard6 = GameState.scratchA;
        int slotTemp6 = GameState.tempIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTile6;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.tempIndex) + 132480L), (int) (JitterTimer.getYAt(registry, GameState.tempIndex) + 25920L));
        GameState.scratchA = slotGuard6;
        GameState.tempIndex = slotTemp6;
        CommandDispatch layoutD = CommandDispatch.instance;
        int spriteTile7 = CommandDispatch.dispatch(224, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 3, true);
        int slotGuard7 = GameState.scratchA;
        int slotTemp7 = GameState.tempIndex;
        GameState.tempIndex = GameState.scratchA;
        GameState.scratchA = spriteTile7;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.tempIndex) + 51840L), (int) (JitterTimer.getYAt(registry, GameState.tempIndex) + 126720L));
        GameState.scratchA = slotGuard7;
        GameState.tempIndex = slotTemp7;
        // Restores the panel block's saved cursors and then the method's entry context, in that
        // order, so scratchA ends as it was on entry.
        GameState.scratchA = slotGuard;
        GameState.tempIndex = slotTemp;
        GameState.scratchA = slotSaved;
        GameState.curIndex = entitySaved;
        GameState.handlerA = propsSaved;
    }

}
