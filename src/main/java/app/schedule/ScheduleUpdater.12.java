/*
 * Event handlers for one entity id at a time: they write day and hour labels and numeric values
 * into sprite text slots, set or clear the per-entity slotN value, switch screens, and position
 * new objects relative to an existing one. Every handler saves GameState.scratchA, current and
 * handlerA, puts the id in scratchA, and restores all three on exit, so handlers can call one
 * another and still hand the caller its registers back. The batch handlers walk Registry groups,
 * setting GameState.current to each member and calling another handler for it. Most decisions
 * compare fixed-point values to exact multiples of 2880, such as 2880 for one unit or 25920 for
 * nine.
 */
package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Scale;
import platforms.engine.ResourceManager;

/**
 * Per-entity event handlers: each one saves the shared GameState registers,
 * does its work for the given id and restores the registers afterwards.
 * Numeric values are fixed-point, 2880 per unit.
 */
public final class ScheduleUpdater {

    /**
     * Picks a pair of label strings for text slots 5 and 1 of the entity's sprite model, based on
     * the whole-unit value of persistentVars[2].
     */
    public static final void setDayLabels(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        // Saved here and restored at the end, because the body overwrites scratchA and nested
        // handlers overwrite current and handlerA.
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        // Every lookup below reads the id through scratchA rather than the parameter, so this
        // assignment has to come before them.
        GameState.scratchA = id;
        // Matching is exact, from 9 units (25920) down to 0. A value such as 4320 (1.5 units) or
        // 28800 (10 units) matches no branch and leaves both slots as they were.
        if (GameState.persistentVars[2] == 25920L) {
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[62]);
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[63]);
        } else if (GameState.persistentVars[2] == 23040L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[64]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[65]);
        } else if (GameState.persistentVars[2] == 20160L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[66]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[67]);
        } else if (GameState.persistentVars[2] == 17280L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[68]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[69]);
        } else if (GameState.persistentVars[2] == 14400L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[70]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[71]);
        } else if (GameState.persistentVars[2] == 11520L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[72]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[73]);
        } else if (GameState.persistentVars[2] == 8640L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[74]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[75]);
        } else if (GameState.persistentVars[2] == 5760L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[76]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[77]);
        } else if (GameState.persistentVars[2] == 2880L) {
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[78]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[79]);
        } else if (GameState.persistentVars[2] == 0L) {
            // The zero case takes strings from indexes below the 63–79 run used by the other
            // branches, so the strings are not ordered by value.
            registry.getSpriteModel(GameState.scratchA).setText(5, ResourceManager.strings[59]);
            registry.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[55]);
        }
        // The restore runs on every path, because the method has no early return.
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Stores one unit (2880) as the entity's slotN value. toggleOpenState reads this value, and a
     * non-zero value makes it call requestExit.
     */
    public static final void setMaxSlot(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        GameState.slotN.append(GameState.scratchA, new Integer(2880));
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Clears the entity's slotN value to 0, which sends toggleOpenState to its screen-change
     * branch, then adds an entry for the entity.
     */
    public static final void resetSlotAndNotify(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        GameState.slotN.append(GameState.scratchA, new Integer(0));
        // The sprite must be fetched into persistenceHandler first, because the next call reads
        // its height.
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // Passes entry kind 16, the id, the sprite's height, 1000 and false to GameApi.addEntry.
        GameApi.addEntry(16, GameState.scratchA, GameState.persistenceHandler.height, 1000, false);
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Sets hour labels in the same way as setDayLabels, matching persistentVars[2] against 0 to 9
     * units. globalFlags[38] decides which text slots and which string run are used.
     */
    public static final void setHourLabels(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        // When the flag holds exactly one unit, the labels go to slots 0 and 4 with strings
        // 92–113. Any other value, zero included, falls through to slots 10 and 11.
        if (GameState.globalFlags[38] == 2880L) {
            if (GameState.persistentVars[2] == 25920L) {
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[96]);
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[97]);
            } else if (GameState.persistentVars[2] == 23040L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[98]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[99]);
            } else if (GameState.persistentVars[2] == 20160L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[100]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[101]);
            } else if (GameState.persistentVars[2] == 17280L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[102]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[103]);
            } else if (GameState.persistentVars[2] == 14400L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[104]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[105]);
            } else if (GameState.persistentVars[2] == 11520L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[106]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[107]);
            } else if (GameState.persistentVars[2] == 8640L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[108]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[109]);
            } else if (GameState.persistentVars[2] == 5760L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[110]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[111]);
            } else if (GameState.persistentVars[2] == 2880L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[112]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[113]);
            } else if (GameState.persistentVars[2] == 0L) {
                registry.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[93]);
                registry.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[92]);
            }
        } else if (GameState.persistentVars[2] == 25920L) {
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[114]);
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[115]);
        } else if (GameState.persistentVars[2] == 23040L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[116]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[117]);
        } else if (GameState.persistentVars[2] == 20160L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[118]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[119]);
        } else if (GameState.persistentVars[2] == 17280L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[120]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[121]);
        } else if (GameState.persistentVars[2] == 14400L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[122]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[123]);
        } else if (GameState.persistentVars[2] == 11520L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[124]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[125]);
        } else if (GameState.persistentVars[2] == 8640L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[126]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[127]);
        } else if (GameState.persistentVars[2] == 5760L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[128]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[129]);
        } else if (GameState.persistentVars[2] == 2880L) {
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[130]);
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[131]);
        } else if (GameState.persistentVars[2] == 0L) {
            registry.getSpriteModel(GameState.scratchA).setText(11, ResourceManager.strings[95]);
            registry.getSpriteModel(GameState.scratchA).setText(10, ResourceManager.strings[94]);
        }
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Writes the current values of persistentVars[2] and [3] into text slots as decimal text.
     * globalFlags[38] picks the same slot layout that setHourLabels uses.
     */
    public static final void fillNumericLabels(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        if (GameState.globalFlags[38] == 2880L) {
            // Each value goes from fixed-point to whole units through Scale.roundToUnits before
            // Integer.toString. With the flag set, slots 0 and 4 overlap setHourLabels, so
            // whichever of the two runs last decides what those slots show.
            registry.getSpriteModel(GameState.scratchA).setText(4, Integer.toString(Scale.roundToUnits((long) GameState.persistentVars[2])));
            registry.getSpriteModel(GameState.scratchA).setText(0, Integer.toString(Scale.roundToUnits((long) GameState.persistentVars[2])));
            registry.getSpriteModel(GameState.scratchA).setText(5, Integer.toString(Scale.roundToUnits((long) GameState.persistentVars[3])));
            registry.getSpriteModel(GameState.scratchA).setText(2, Integer.toString(Scale.roundToUnits((long) GameState.persistentVars[3])));
        }
        else {
            // Without the flag, [2] goes to slots 10 and 11 and [3] to slots 6 and 7, which again
            // overlaps the slots that setHourLabels writes in this mode.
            registry.getSpriteModel(GameState.scratchA).setText(11, Integer.toString(Scale.roundToUnits((long) GameState.persistentVars[2])));
            registry.getSpriteModel(GameState.scratchA).setText(10, Integer.toString(Scale.roundToUnits((long) GameState.persistentVars[2])));
            registry.getSpriteModel(GameState.scratchA).setText(7, Integer.toString(Scale.roundToUnits((long) GameState.persistentVars[3])));
            registry.getSpriteModel(GameState.scratchA).setText(6, Integer.toString(Scale.roundToUnits((long) GameState.persistentVars[3])));
        }
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Switches back to Game.instance.mainScreen with both flags false. The id is placed in
     * scratchA but nothing reads it.
     */
    public static final void refreshView2(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        GameCanvas.instance.setScreen(GameCanvas.instance.mainScreen, false, false);
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Runs a fixed sequence of group passes: hide overlays on group 19, decrement ticks on group
     * 21, select every item in group 100, then show notices on group 19. Daily events on group 24
     * run last, only when requested.
     */
    public static final void refreshAllLists(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        IntList g = SpriteManager.groups[19];
        // The group's lock count is raised for the whole loop and lowered afterwards, then clamped
        // so it never goes below zero.
        SpriteManager.groupLocks[19]++;
        int i;
        for (i = 0; i < g.size; i++) {
            // A -1 entry is a vacant place in the group and is skipped, without calling the
            // handler with an invalid id.
            if (g.data[i] == -1) continue;
            // The callee gets its id both as the argument and through GameState.current. Its own
            // save and restore keep current equal to this member after it returns.
            GameState.current = g.data[i];
            ScheduleUpdater.hideOverlays(GameState.current);
        }
        SpriteManager.groupLocks[19]--;
        if (SpriteManager.groupLocks[19] < 0) SpriteManager.groupLocks[19] = 0;
        IntList g2 = SpriteManager.groups[21];
        SpriteManager.groupLocks[21]++;
        for (i = 0; i < g2.size; i++) {
            if (g2.data[i] == -1) continue;
            GameState.current = g2.data[i];
            ScheduleUpdater.decrementTicks(GameState.current);
        }
        SpriteManager.groupLocks[21]--;
        if (SpriteManager.groupLocks[21] < 0) SpriteManager.groupLocks[21] = 0;
        // Group 100 members are passed to GameApi.selectItem with true, after the tick pass and
        // before the notices.
        IntList g3 = SpriteManager.groups[100];
        SpriteManager.groupLocks[100]++;
        for (i = 0; i < g3.size; i++) {
            if (g3.data[i] == -1) continue;
            GameState.current = g3.data[i];
            GameApi.selectItem(registry, GameState.current, true);
        }
        SpriteManager.groupLocks[100]--;
        if (SpriteManager.groupLocks[100] < 0) SpriteManager.groupLocks[100] = 0;
        // Group 19 is walked a second time, so every member has its overlays hidden earlier and
        // its notice shown here, once the other passes have run.
        IntList g4 = SpriteManager.groups[19];
        SpriteManager.groupLocks[19]++;
        for (i = 0; i < g4.size; i++) {
            if (g4.data[i] == -1) continue;
            GameState.current = g4.data[i];
            ScheduleUpdater.showNotice(GameState.current);
        }
        SpriteManager.groupLocks[19]--;
        if (SpriteManager.groupLocks[19] < 0) SpriteManager.groupLocks[19] = 0;
        // Daily events run only when persistentVars[13] holds exactly one unit.
        if (GameState.persistentVars[13] == 2880) {
            // Both values are set to zero before the group 24 pass. The handlers therefore see the
            // request as already taken, and a second call runs the pass again only if [13] is set
            // once more.
            GameState.persistentVars[5] = 0;
            GameState.persistentVars[13] = 0;
            IntList g5 = SpriteManager.groups[24];
            SpriteManager.groupLocks[24]++;
            for (i = 0; i < g5.size; i++) {
                if (g5.data[i] == -1) continue;
                GameState.current = g5.data[i];
                ScheduleUpdater.applyDailyEvents(GameState.current);
            }
            SpriteManager.groupLocks[24]--;
            if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
        }
        // Restoring current here undoes the per-member values that the loops left in it.
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Calls toggleMode on every non-vacant member of group 11, with the same lock and clamp around
     * the loop.
     */
    public static final void refreshListEleven(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        IntList g = SpriteManager.groups[11];
        SpriteManager.groupLocks[11]++;
        for (int i = 0; i < g.size; i++) {
            if (g.data[i] == -1) continue;
            GameState.current = g.data[i];
            ScheduleUpdater.toggleMode(GameState.current);
        }
        SpriteManager.groupLocks[11]--;
        if (SpriteManager.groupLocks[11] < 0) SpriteManager.groupLocks[11] = 0;
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Branches on the entity's slotN value: 0 opens a screen and anything else exits. setMaxSlot
     * and resetSlotAndNotify set the two cases.
     */
    public static final void toggleOpenState(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        // The int from slotN is widened and compared to 0L, so only an exact zero opens the
        // screen.
        if (((Integer) GameState.slotN.keyAt(GameState.scratchA)).intValue() == 0L) {
            // Sets globalFlags[37] and Settings.pendingKey to one unit before the screen change,
            // so they are already set when the new screen is entered.
            GameState.globalFlags[37] = 2880;
            GameLoop.pendingKey = 2880;
            // The screen index comes from Scale.roundToUnits applied to 5760, which is two units
            // in fixed-point.
            GameCanvas.instance.setScreen(Scale.roundToUnits(5760L), false, false);
        }
        else {
            // Every non-zero slotN value, including negative ones, leads here.
            GameCanvas.instance.requestExit();
        }
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Decrements ticks on group 21 first, then updates active sprites on group 19. Unlike
     * refreshAllLists, it does not hide overlays or run daily events.
     */
    public static final void refreshListsTwentyOne(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        IntList g = SpriteManager.groups[21];
        SpriteManager.groupLocks[21]++;
        int i;
        for (i = 0; i < g.size; i++) {
            if (g.data[i] == -1) continue;
            GameState.current = g.data[i];
            ScheduleUpdater.decrementTicks(GameState.current);
        }
        SpriteManager.groupLocks[21]--;
        if (SpriteManager.groupLocks[21] < 0) SpriteManager.groupLocks[21] = 0;
        IntList g2 = SpriteManager.groups[19];
        SpriteManager.groupLocks[19]++;
        for (i = 0; i < g2.size; i++) {
            if (g2.data[i] == -1) continue;
            GameState.current = g2.data[i];
            ScheduleUpdater.updateActiveSprites(GameState.current);
        }
        SpriteManager.groupLocks[19]--;
        if (SpriteManager.groupLocks[19] < 0) SpriteManager.groupLocks[19] = 0;
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Can lower persistentVars[0] by one unit, and in every case returns to the main screen.
     */
    public static final void decrementOffset(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        // The decrement happens only when the entity's slotL value is exactly one unit and its
        // slotM value is exactly 0. For example, with slotL 2880 and slotM 0, persistentVars[0]
        // goes from 8640 to 5760.
        if (((Integer) GameState.slotL.keyAt(GameState.scratchA)).intValue() == 2880L && ((Integer) GameState.slotM.keyAt(GameState.scratchA)).intValue() == 0L) {
            // No lower bound is checked, so repeated calls can take the value below zero.
            GameState.persistentVars[0] = GameState.persistentVars[0] - 2880;
        }
        // The screen change happens whether or not the decrement ran.
        GameCanvas.instance.setScreen(GameCanvas.instance.mainScreen, false, false);
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Runs the same steps as the zero branch of toggleOpenState, without first reading slotN.
     */
    public static final void resetToDefault(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        GameState.globalFlags[37] = 2880;
        GameLoop.pendingKey = 2880;
        GameCanvas.instance.setScreen(Scale.roundToUnits(5760L), false, false);
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Chooses between two handlers using the entity's slotJ value measured against 60 units
     * (172800).
     */
    public static final void updateByThreshold(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        // The comparison is strict, so exactly 172800 goes to advanceByDay. For example, 172799
        // shows the status and 172800 advances.
        if (((Integer) GameState.slotJ.keyAt(GameState.scratchA)).intValue() < 172800L) {
            ScheduleUpdater.showStatus(GameState.scratchA);
        }
        else {
            ScheduleUpdater.advanceByDay(GameState.scratchA);
        }
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * When the entity's slotB list has no live entries, creates a new object through Layout,
     * copies the entity's placement onto it and registers it in the entity's slotB list.
     * globalFlags decide whether it goes above or below.
     */
    public static final void updateObjectPosition(int id) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        // Multiplying by 2880 gives zero only when liveCount is zero, so an entity that already
        // has live entries is left unchanged.
        if (((PairList) GameState.slotB.keyAt(GameState.scratchA)).liveCount() * 2880 == 0L) {
            // The above placement needs flag 38 to equal one unit and flag 114 to differ from it.
            // Every other combination takes the below branch.
            if (GameState.globalFlags[38] == 2880L && GameState.globalFlags[114] != 2880L) {
                CommandDispatch layout = CommandDispatch.instance;
                // Creates object type 108, using the registry's period and cycle ticks, with no
                // upper limit (Integer.MAX_VALUE). The returned id is then handled as the new
                // entity.
                int who = CommandDispatch.dispatch(108, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 8, true);
                // A nested register swap: previous becomes the original entity and scratchA the
                // new one, so the position getters below can read both. The old values are
                // restored when the branch ends.
                int __saveAa2 = GameState.scratchA;
                int __savePv2 = GameState.previous;
                GameState.previous = GameState.scratchA;
                GameState.scratchA = who;
                CommandDispatch.dispatchEvent(who);
                // The new object's sprite is fetched through scratchA, which now holds the created
                // id, not the caller's id.
                GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
                // centre the new object horizontally over the previous one, placed above it
                GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.previous) + JitterTimer.getWidthAt(registry, GameState.previous) * 2880L / 5760L - JitterTimer.getWidthAt(registry, GameState.scratchA) * 2880L / 5760L), (int) (JitterTimer.getYAt(registry, GameState.previous) - 8640L));
                // Span and right edge are copied unchanged from the original entity. The +0 adds
                // nothing.
                GameApi.setSpan(GameState.persistenceHandler, JitterTimer.getCountAt(registry, GameState.previous) + 0, JitterTimer.getBottomAt(registry, GameState.previous) + 0);
                GameApi.setRight(GameState.persistenceHandler, JitterTimer.getRightAt(registry, GameState.previous) + 0);
                // Reads the original entity's list through previous, because scratchA now holds
                // the new object.
                PairList lv = (PairList) GameState.slotB.keyAt(GameState.previous);
                // copy the shared list before changing it
                if (lv.depth > 0) {
                    GameState.slotB.append(GameState.previous, lv.clone());
                    lv = (PairList) GameState.slotB.keyAt(GameState.previous);
                }
                // The lookup uses the new object's id against the original entity's list, after
                // any copy has replaced the stored list.
                lv.findIndex(GameState.scratchA);
                // Restores the inner pair before the outer restore, which puts the caller's
                // registers back.
                GameState.scratchA = __saveAa2;
                GameState.previous = __savePv2;
            }
            else {
                CommandDispatch layout = CommandDispatch.instance;
                // Matches the other branch step for step, except for the vertical offset.
                int n = CommandDispatch.dispatch(108, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 8, true);
                int __saveAa3 = GameState.scratchA;
                int __savePv3 = GameState.previous;
                GameState.previous = GameState.scratchA;
                GameState.scratchA = n;
                CommandDispatch.dispatchEvent(n);
                GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
                // centre the new object horizontally over the previous one, placed below it
                GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.previous) + JitterTimer.getWidthAt(registry, GameState.previous) * 2880L / 5760L - JitterTimer.getWidthAt(registry, GameState.scratchA) * 2880L / 5760L), (int) (JitterTimer.getYAt(registry, GameState.previous) + 11520L));
                GameApi.setSpan(GameState.persistenceHandler, JitterTimer.getCountAt(registry, GameState.previous) + 0, JitterTimer.getBottomAt(registry, GameState.previous) + 0);
                GameApi.setRight(GameState.persistenceHandler, JitterTimer.getRightAt(registry, GameState.previous) + 0);
                PairList lv2 = (PairList) GameState.slotB.keyAt(GameState.previous);
                // copy the shared list before changing it
                if (lv2.depth > 0) {
                    GameState.slotB.append(GameState.previous, lv2.clone());
                    lv2 = (PairList) GameState.slotB.keyAt(GameState.previous);
                }
                lv2.findIndex(GameState.scratchA);
                GameState.scratchA = __saveAa3;
                GameState.previous = __savePv3;
            }
        }
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

    /**
     * Sets the entity's sprite x to value, then walks the entity's slotG list and sets an x on the
     * sprite of each live member.
     */
    public static final void applyOffsetToChildren(int id, long value) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int __savedAa = GameState.scratchA;
        int __savedCur = GameState.current;
        IntList __savedHa = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
        // The cast drops the high bits of value, so a value beyond the int range wraps around.
        GameApi.setX(GameState.persistenceHandler, (int) value);
        int n = GameState.current;
        // The list is locked for the loop and unlocked once the loop ends.
        PairList lv = (PairList) GameState.slotG.keyAt(GameState.scratchA);
        lv.lock();
        for (int i = 0; i < lv.size(); i++) {
            // Entries that are not live are skipped, so only live members are moved.
            if (!lv.isLive(i)) continue;
            GameState.current = lv.keyAt(i);
            GameState.persistenceHandler = registry.getSprite(GameState.current);
            // The x is the entity's x, read back after setX, plus the entity's own slotF value.
            // Every member gets the same x: with x 5760 and slotF 2880, each one is set to 8640.
            GameApi.setX(GameState.persistenceHandler, (int) ((long) JitterTimer.getXAt(registry, GameState.scratchA) + ((Integer) GameState.slotF.keyAt(GameState.scratchA)).intValue()));
        }
        lv.unlock();
        // Restores current after the loop. The line after it then sets current to the value saved
        // on entry.
        GameState.current = n;
        GameState.scratchA = __savedAa;
        GameState.current = __savedCur;
        GameState.handlerA = __savedHa;
    }

}
