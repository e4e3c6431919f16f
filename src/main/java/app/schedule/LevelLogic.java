/*
 * Updates per-index scheduling state and places marker sprites for a script slot, with every
 * routine reading and writing the shared GameState statics instead of taking and returning values.
 * updateIntervalMaxima records a slot's value in one persistentVars cell picked by
 * timeThresholds[0], and flags the slot in slotFlags when that value is a new low. drawMoonMarkers
 * reads that flag to decide whether to call drawSunMarker, so the flag must already be set for the
 * same index. The drawing routines load sprites, make each sprite the current index while
 * positioning it, and then restore the caller's index. refreshDependentEntries advances a slot
 * counter one step and passes the new value to every live member of group 135.
 */
package app.schedule;

import app.core.Sprite;
import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.Scale;

// Each method saves the global script context, runs with the given index and restores the context on exit.
public final class LevelLogic {

    /**
     * Acts only while persistentVars[38] is 2880 and timeThresholds[0] is below 72000. In that
     * case it keeps the smallest value seen for the slot, in the persistentVars cell matched to
     * the current threshold. When persistentVars[38] is anything else, it calls handleLateTier
     * only when timeThresholds[0] is below 37440, and otherwise does nothing.
     */
    public static final void updateIntervalMaxima(int index) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int previousIndex = GameState.currentIndex;
        int previousSelected = GameState.selectedIndex;
        IntList previousList = GameState.activeList;
        // The slot lookups below key on GameState.currentIndex rather than the parameter, so it
        // must be set before any of them.
        GameState.currentIndex = index;
        if (GameState.persistentVars[38] == 2880L) {
            // Thresholds of 72000 or more skip every comparison and go to handleTierOverflow.
            if (GameState.timeThresholds[0] < 72000L) {
                // Each exact threshold has its own cell. 2880 maps to cell 135, the multiples 5760
                // through 28800 map to cells 2 through 10 in step order, 31680 maps to 39 and
                // 34560 maps to 40. Any other value below 72000 goes to handleUnknownTier.
                if (GameState.timeThresholds[0] == 2880L) {
                    // A stored value of zero or less counts as empty, so the first value is stored
                    // without any comparison and without setting the flag.
                    if (GameState.persistentVars[135] > 0L) {
                        // Unboxing assumes slotValues holds an Integer for this index. Only a
                        // strictly smaller value replaces the stored one, so an equal value
                        // neither updates the cell nor flags the slot. For example, with 500
                        // stored, 420 replaces it and 500 does not.
                        if ((long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue() < GameState.persistentVars[135]) {
                            // This 2880 flag is what drawMoonMarkers checks before it draws the
                            // sun marker for this index.
                            GameState.slotFlags.put(GameState.currentIndex, new Integer(2880));
                            // The narrowing cast leaves the value unchanged, because it came from
                            // an int before being widened into the long cell.
                            GameState.persistentVars[135] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                        }
                    } else GameState.persistentVars[135] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                } else if (GameState.timeThresholds[0] == 5760L) {
                    if (GameState.persistentVars[2] > 0L) {
                        if ((long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue() < GameState.persistentVars[2]) {
                            GameState.slotFlags.put(GameState.currentIndex, new Integer(2880));
                            GameState.persistentVars[2] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                        }
                    } else GameState.persistentVars[2] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                } else if (GameState.timeThresholds[0] == 8640L) {
                    if (GameState.persistentVars[3] > 0L) {
                        if ((long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue() < GameState.persistentVars[3]) {
                            GameState.slotFlags.put(GameState.currentIndex, new Integer(2880));
                            GameState.persistentVars[3] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                        }
                    } else GameState.persistentVars[3] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                } else if (GameState.timeThresholds[0] == 11520L) {
                    if (GameState.persistentVars[4] > 0L) {
                        if ((long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue() < GameState.persistentVars[4]) {
                            GameState.slotFlags.put(GameState.currentIndex, new Integer(2880));
                            GameState.persistentVars[4] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                        }
                    } else GameState.persistentVars[4] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                } else if (GameState.timeThresholds[0] == 14400L) {
                    if (GameState.persistentVars[5] > 0L) {
                        if ((long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue() < GameState.persistentVars[5]) {
                            GameState.slotFlags.put(GameState.currentIndex, new Integer(2880));
                            GameState.persistentVars[5] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                        }
                    } else GameState.persistentVars[5] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                } else if (GameState.timeThresholds[0] == 17280L) {
                    if (GameState.persistentVars[6] > 0L) {
                        if ((long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue() < GameState.persistentVars[6]) {
                            GameState.slotFlags.put(GameState.currentIndex, new Integer(2880));
                            GameState.persistentVars[6] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                        }
                    } else GameState.persistentVars[6] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                } else if (GameState.timeThresholds[0] == 20160L) {
                    if (GameState.persistentVars[7] > 0L) {
                        if ((long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue() < GameState.persistentVars[7]) {
                            GameState.slotFlags.put(GameState.currentIndex, new Integer(2880));
                            GameState.persistentVars[7] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                        }
                    } else GameState.persistentVars[7] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                } else if (GameState.timeThresholds[0] == 23040L) {
                    if (GameState.persistentVars[8] > 0L) {
                        if ((long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue() < GameState.persistentVars[8]) {
                            GameState.slotFlags.put(GameState.currentIndex, new Integer(2880));
                            GameState.persistentVars[8] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                        }
                    } else GameState.persistentVars[8] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                } else if (GameState.timeThresholds[0] == 25920L) {
                    if (GameState.persistentVars[9] > 0L) {
                        if ((long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue() < GameState.persistentVars[9]) {
                            GameState.slotFlags.put(GameState.currentIndex, new Integer(2880));
                            GameState.persistentVars[9] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                        }
                    } else GameState.persistentVars[9] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                } else if (GameState.timeThresholds[0] == 28800L) {
                    if (GameState.persistentVars[10] > 0L) {
                        if ((long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue() < GameState.persistentVars[10]) {
                            GameState.slotFlags.put(GameState.currentIndex, new Integer(2880));
                            GameState.persistentVars[10] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                        }
                    } else GameState.persistentVars[10] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                } else if (GameState.timeThresholds[0] == 31680L) {
                    if (GameState.persistentVars[39] > 0L) {
                        if ((long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue() < GameState.persistentVars[39]) {
                            GameState.slotFlags.put(GameState.currentIndex, new Integer(2880));
                            GameState.persistentVars[39] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                        }
                    } else GameState.persistentVars[39] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                } else if (GameState.timeThresholds[0] == 34560L) {
                    if (GameState.persistentVars[40] > 0L) {
                        if ((long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue() < GameState.persistentVars[40]) {
                            GameState.slotFlags.put(GameState.currentIndex, new Integer(2880));
                            GameState.persistentVars[40] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                        }
                    } else GameState.persistentVars[40] = (int) (long) ((Integer) GameState.slotValues.get(GameState.currentIndex)).intValue();
                } else Fallback.handleUnknownTier();
            } else Fallback.handleTierOverflow();
        } else if (GameState.timeThresholds[0] < 37440L) Fallback.handleLateTier();
        // The three globals are restored only on this path, after every branch has finished, so
        // the caller sees its own index, selection and list again.
        GameState.currentIndex = previousIndex;
        GameState.selectedIndex = previousSelected;
        GameState.activeList = previousList;
    }

    /**
     * Loads sprite 117 and centres it horizontally on the short span, then places it vertically at
     * the long-span midpoint with a fixed offset. It can safely be called from another marker
     * routine because it restores every global it changes.
     */
    public static final void drawSunMarker(int index) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int previousIndex = GameState.currentIndex;
        int previousSelected = GameState.selectedIndex;
        IntList previousList = GameState.activeList;
        GameState.currentIndex = index;
        // loadSprite returns the new sprite's index, and the positioning below looks up the sprite
        // by that index.
        int sprite = CommandDispatch.loadSprite(117, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
        // A second, inner save. It lets the sprite act as the current index during positioning,
        // while savedSlot keeps the slot it was created for.
        int callerIndex = GameState.currentIndex;
        int callerSlot = GameState.savedSlot;
        GameState.savedSlot = GameState.currentIndex;
        GameState.currentIndex = sprite;
        GameState.persistenceHandler = registry.getSprite(GameState.currentIndex);
        // Each (2880L * n) / 5760L is n halved with truncation. With period ticks 1000, short span
        // 200 and width 41, x = 1000 + 100 - 20 = 1080. The y constants add up to 178560, placed
        // after the height has been halved.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + (2880L * JitterTimer.getShortSpan(GameCanvas.instance)) / 5760L - (2880L * JitterTimer.getWidthAt(registry, GameState.currentIndex)) / 5760L), (int) (JitterTimer.getCycleTicks(registry) + (2880L * JitterTimer.getLongSpan(GameCanvas.instance)) / 5760L - (2880L * JitterTimer.getHeightAt(registry, GameState.currentIndex)) / 5760L + 172800L - 23040L + 28800L));
        // The inner restore must come first: it returns currentIndex to the method's index before
        // the outer restore returns it to the caller's value.
        GameState.currentIndex = callerIndex;
        GameState.savedSlot = callerSlot;
        GameState.currentIndex = previousIndex;
        GameState.selectedIndex = previousSelected;
        GameState.activeList = previousList;
    }

    /**
     * Places sprites 95 and 96, labels the second one and refreshes its secondary labels, then
     * draws the sun marker when updateIntervalMaxima has flagged this index.
     */
    public static final void drawMoonMarkers(int index) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int previousIndex = GameState.currentIndex;
        int previousSelected = GameState.selectedIndex;
        IntList previousList = GameState.activeList;
        GameState.currentIndex = index;
        int firstSprite = CommandDispatch.loadSprite(95, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
        int firstCallerIndex = GameState.currentIndex;
        int firstCallerSlot = GameState.savedSlot;
        GameState.savedSlot = GameState.currentIndex;
        GameState.currentIndex = firstSprite;
        GameState.persistenceHandler = registry.getSprite(GameState.currentIndex);
        // Unlike the sun marker, this y subtracts the full sprite height rather than half of it.
        // The constants add up to -23040, so with cycle 5000, long span 400 and height 60, y =
        // 5000 + 200 - 60 - 23040 = -17900.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + (2880L * JitterTimer.getShortSpan(GameCanvas.instance)) / 5760L - (2880L * JitterTimer.getWidthAt(registry, GameState.currentIndex)) / 5760L), (int) (JitterTimer.getCycleTicks(registry) + (2880L * JitterTimer.getLongSpan(GameCanvas.instance)) / 5760L - JitterTimer.getHeightAt(registry, GameState.currentIndex) - 57600L + 28800L + 5760L));
        GameState.currentIndex = firstCallerIndex;
        GameState.savedSlot = firstCallerSlot;
        // The second sprite is loaded after the first context has been restored, so its caller
        // index is again the method's index.
        int secondSprite = CommandDispatch.loadSprite(96, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, true);
        int secondCallerIndex = GameState.currentIndex;
        int secondCallerSlot = GameState.savedSlot;
        GameState.savedSlot = GameState.currentIndex;
        GameState.currentIndex = secondSprite;
        GameState.persistenceHandler = registry.getSprite(GameState.currentIndex);
        // Same horizontal centring as the first sprite, but with a +28800 vertical offset instead
        // of -23040.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + (2880L * JitterTimer.getShortSpan(GameCanvas.instance)) / 5760L - (2880L * JitterTimer.getWidthAt(registry, GameState.currentIndex)) / 5760L), (int) (JitterTimer.getCycleTicks(registry) + (2880L * JitterTimer.getLongSpan(GameCanvas.instance)) / 5760L - JitterTimer.getHeightAt(registry, GameState.currentIndex) + 28800L));
        // These labels are written while currentIndex is still the second sprite, so they land on
        // that sprite's item. Labels 7 and 6 get the same rounded value of timeThresholds[3].
        registry.getItem(GameState.currentIndex).setLabel(7, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[3])));
        registry.getItem(GameState.currentIndex).setLabel(6, Integer.toString(Scale.roundToUnits((long) GameState.timeThresholds[3])));
        // Runs before the inner restore, so it receives the second sprite's index.
        updateSecondaryLabels(GameState.currentIndex);
        GameState.currentIndex = secondCallerIndex;
        GameState.savedSlot = secondCallerSlot;
        // Reads the flag for the method's own index, which the inner restore has just put back.
        // Unboxing assumes slotFlags has an entry for that index.
        if (((Integer) GameState.slotFlags.get(GameState.currentIndex)).intValue() == 2880L) drawSunMarker(GameState.currentIndex);
        GameState.currentIndex = previousIndex;
        GameState.selectedIndex = previousSelected;
        GameState.activeList = previousList;
    }

    /**
     * Places three sprites in a horizontal row, all at the same height: sprite 111 two widths to
     * the left of centre, sprite 34 at centre, and a sprite built from spriteData[118] two widths
     * to the right. Sprites 111 and 34 are loaded into layer 6.
     */
    public static final void drawPlanetMarkers(int index) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int previousIndex = GameState.currentIndex;
        int previousSelected = GameState.selectedIndex;
        IntList previousList = GameState.activeList;
        GameState.currentIndex = index;
        int firstSprite = CommandDispatch.loadSpriteInLayer(111, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 6, true);
        int firstCallerIndex = GameState.currentIndex;
        int firstCallerSlot = GameState.savedSlot;
        GameState.savedSlot = GameState.currentIndex;
        GameState.currentIndex = firstSprite;
        GameState.persistenceHandler = registry.getSprite(GameState.currentIndex);
        // width * 5760L / 2880L doubles the width, and height * 4320L / 2880L is 1.5 times the
        // height, truncated. With width 40 and height 30, x moves 80 left of centre and y gets 45
        // + 86400 added.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + (2880L * JitterTimer.getShortSpan(GameCanvas.instance)) / 5760L - (2880L * JitterTimer.getWidthAt(registry, GameState.currentIndex)) / 5760L - JitterTimer.getWidthAt(registry, GameState.currentIndex) * 5760L / 2880L), (int) (JitterTimer.getCycleTicks(registry) + (2880L * JitterTimer.getLongSpan(GameCanvas.instance)) / 5760L + JitterTimer.getHeightAt(registry, GameState.currentIndex) * 4320L / 2880L + 57600L + 28800L));
        GameState.currentIndex = firstCallerIndex;
        GameState.savedSlot = firstCallerSlot;
        int secondSprite = CommandDispatch.loadSpriteInLayer(34, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, false, 6, true);
        int secondCallerIndex = GameState.currentIndex;
        int secondCallerSlot = GameState.savedSlot;
        GameState.savedSlot = GameState.currentIndex;
        GameState.currentIndex = secondSprite;
        // Of the three sprites, only the centre one is activated through Layout.
        CommandDispatch.activate(secondSprite);
        GameState.persistenceHandler = registry.getSprite(GameState.currentIndex);
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + (2880L * JitterTimer.getShortSpan(GameCanvas.instance)) / 5760L - (2880L * JitterTimer.getWidthAt(registry, GameState.currentIndex)) / 5760L), (int) (JitterTimer.getCycleTicks(registry) + (2880L * JitterTimer.getLongSpan(GameCanvas.instance)) / 5760L + JitterTimer.getHeightAt(registry, GameState.currentIndex) * 4320L / 2880L + 57600L + 28800L));
        // Flags the centre sprite's index with the same 2880 value that drawMoonMarkers tests, not
        // the method's own index.
        GameState.slotFlags.put(GameState.currentIndex, new Integer(2880));
        GameState.currentIndex = secondCallerIndex;
        GameState.savedSlot = secondCallerSlot;
        // Built directly through Entity.create and registered with addSprite instead of going
        // through Layout. Because of that, the code here also saves selectedIndex.
        int thirdSprite = registry.addSprite(Sprite.create(GameState.spriteData[118], 92, 6, 30, 30, JitterTimer.getPeriodTicks(registry), JitterTimer.getCycleTicks(registry), Integer.MAX_VALUE, null, false));
        int thirdCallerIndex = GameState.currentIndex;
        int thirdCallerSlot = GameState.savedSlot;
        int thirdCallerSelected = GameState.selectedIndex;
        GameState.savedSlot = GameState.currentIndex;
        GameState.currentIndex = thirdSprite;
        // Both current and selected index point at the new sprite while it is positioned, and both
        // are restored together below.
        GameState.selectedIndex = thirdSprite;
        GameState.persistenceHandler = registry.getSprite(GameState.currentIndex);
        // Mirrors the first sprite: the centred x plus twice the width. With width 40, the three
        // sprites sit at offsets -80, 0 and +80 from centre.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(registry) + (2880L * JitterTimer.getShortSpan(GameCanvas.instance)) / 5760L - (2880L * JitterTimer.getWidthAt(registry, GameState.currentIndex)) / 5760L + JitterTimer.getWidthAt(registry, GameState.currentIndex) * 5760L / 2880L), (int) (JitterTimer.getCycleTicks(registry) + (2880L * JitterTimer.getLongSpan(GameCanvas.instance)) / 5760L + JitterTimer.getHeightAt(registry, GameState.currentIndex) * 4320L / 2880L + 57600L + 28800L));
        GameState.currentIndex = thirdCallerIndex;
        GameState.savedSlot = thirdCallerSlot;
        GameState.selectedIndex = thirdCallerSelected;
        GameState.currentIndex = previousIndex;
        GameState.selectedIndex = previousSelected;
        GameState.activeList = previousList;
    }

    /**
     * Advances the slot's counter by a single step of 2880 per call while timeThresholds[9] is
     * still ahead of it, then passes the new counter to updateIfEqual for each live member of
     * group 135.
     */
    public static final void refreshDependentEntries(int index) {
        SpriteManager registry = GameCanvas.instance.renderer;
        int previousIndex = GameState.currentIndex;
        int previousSelected = GameState.selectedIndex;
        IntList previousList = GameState.activeList;
        GameState.currentIndex = index;
        // The counter moves one step per call even when the threshold is far ahead. With threshold
        // 10000 and counter 2880, successive calls raise it to 5760, 8640 and 11520, and then
        // stop.
        if ((long) GameState.timeThresholds[9] > ((Integer) GameState.slotCounters.get(GameState.currentIndex)).intValue()) {
            // The counter is written back before the loop, so every group member sees the advanced
            // value.
            GameState.slotCounters.put(GameState.currentIndex, new Integer(((Integer) GameState.slotCounters.get(GameState.currentIndex)).intValue() + 2880));
            IntList group = SpriteManager.groups[135];
            // groupLocks[135] is raised for the whole loop and lowered once it ends.
            SpriteManager.groupLocks[135]++;
            // Entries of -1 mark empty group slots and are skipped. The loop reads group.size on
            // every pass.
            for (int slot = 0; slot < group.size; slot++) if (group.data[slot] != -1) {
                GameState.selectedIndex = group.data[slot];
                // selectedIndex is overwritten for each member. The caller's selection is put back
                // only at the end of the method.
                updateIfEqual(GameState.selectedIndex, (int) (long) ((Integer) GameState.slotCounters.get(GameState.currentIndex)).intValue());
            }
            // The decrement is clamped so the lock count never goes below zero.
            if (--SpriteManager.groupLocks[135] < 0) SpriteManager.groupLocks[135] = 0;
        }
        GameState.currentIndex = previousIndex;
        GameState.selectedIndex = previousSelected;
        GameState.activeList = previousList;
    }

}
