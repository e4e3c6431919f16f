/*
 * Keeps per-index scheduling state in the shared GameState tables: slot windows in
 * timeThresholds[10] and timeThresholds[11], due times in slotN, and run offsets in slotM. The
 * methods then act on sprites, showing them, placing them or sending them events, when a stored
 * value matches or reaches the long argument. Each public method stores its int argument in
 * GameState.scratchA as the working index that the helpers read. initDayState calls setSlotWindows
 * itself, and scheduleSlots must have filled slotN for an index before updateBudget or
 * refreshIfDue read that index. Call order matters because every method reads and writes the same
 * static registers.
 */
package app.schedule;

import app.core.Sprite;
import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Scale;

public final class ScheduleUpdater {

    // Every method saves the shared GameState registers, works on them and restores them before returning.
    public static final void initDayState(int scratchA) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentIndex;
        IntList i = GameState.handlerA;

        GameState.scratchA = scratchA;
        // timeThresholds[0] is not reset here, so the window that setSlotWindows picks next
        // depends on whatever value the caller left in it.
        GameState.timeThresholds[3] = 0;
        GameState.timeThresholds[2] = 0;
        GameState.timeThresholds[4] = 0;
        GameState.timeThresholds[1] = 2880;
        GameState.timeThresholds[5] = 2880;
        GameState.timeThresholds[6] = 0;
        GameState.timeThresholds[8] = 0;
        GameState.timeThresholds[9] = 0;
        GameState.timeThresholds[16] = 0;
        // Runs after scratchA is set, and setSlotWindows restores scratchA itself, so the sprite
        // lookup on the next line still uses this method's index.
        setSlotWindows(GameState.scratchA);
        GameState.persistenceHandler = sp.getSprite(GameState.scratchA);
        // persistenceHandler is not part of the saved registers, so it stays pointed at this
        // index's sprite after the method returns.
        GameApi.addEntry(3, GameState.scratchA, GameState.persistenceHandler.id, 150, false);

        GameState.scratchA = n;
        GameState.currentIndex = y;
        GameState.handlerA = i;
    }

    public static final void updateBudget(int scratchA, long l) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentIndex;
        IntList i = GameState.handlerA;

        GameState.scratchA = scratchA;
        // The cast and unboxing expect slotN to hold an Integer entry for this index, as
        // scheduleSlots stores one.
        if (((Integer)(GameState.slotN.get(GameState.scratchA))).intValue() == 2880) {
            // Only when the slot value is exactly 2880 is the budget in persistentVars[101]
            // compared with l; any other slot value goes through EntityOps.queryFlag instead.
            if (GameState.persistentVars[101] >= l) {
                GameState.timeThresholds[15] = 2880;
                GameState.persistentVars[101] = (int)((0x0L) - l);
            } else {
                GameState.timeThresholds[15] = 0;
            }
        } else {
            // The long is narrowed to int before the query, so values outside the int range wrap.
            if (GameApi.queryFlag((int)(l))) {
                GameState.timeThresholds[15] = 2880;
            } else {
                GameState.timeThresholds[15] = 0;
            }
        }
        // Called after timeThresholds[15] is settled in every branch, so updateTimer sees this
        // call's result for the same index.
        updateTimer(GameState.scratchA);
        GameState.scratchA = n;
        GameState.currentIndex = y;
        GameState.handlerA = i;
    }

    public static final void markMilestones(int index) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentIndex;
        IntList i = GameState.handlerA;

        GameState.scratchA = index;
        // persistentVars[38] chooses between two milestone sets. With 2880 the four thresholds
        // 17280, 34560, 51840 and 69120 raise flags 102 to 105; with any other value only 17280
        // and 34560 raise flags 118 and 119.
        if (GameState.persistentVars[38] == 2880) {
            // The checks use exact equality, so a timeThresholds[0] that lies between the listed
            // values sets no flag. Flags already set are never cleared here.
            if (GameState.timeThresholds[0] == 17280) {
                GameState.persistentVars[102] = 2880;
            }
            if (GameState.timeThresholds[0] == 34560) {
                GameState.persistentVars[103] = 2880;
            }
            if (GameState.timeThresholds[0] == 51840) {
                GameState.persistentVars[104] = 2880;
            }
            if (GameState.timeThresholds[0] == 69120) {
                GameState.persistentVars[105] = 2880;
            }
        } else {
            if (GameState.timeThresholds[0] == 17280) {
                GameState.persistentVars[118] = 2880;
            }
            if (GameState.timeThresholds[0] == 34560) {
                GameState.persistentVars[119] = 2880;
            }
        }
        GameState.scratchA = n;
        GameState.currentIndex = y;
        GameState.handlerA = i;
    }

    public static final void refreshIfDue(int index, long l) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentIndex;
        IntList i = GameState.handlerA;

        GameState.scratchA = index;
        // The sprite becomes visible once l reaches the stored due value. For example, with slotN
        // at 11520, l = 11520 or any later value shows it, and nothing here hides it again.
        if (((Integer)(GameState.slotN.get(GameState.scratchA))).intValue() <= l) {
            GameState.persistenceHandler = sp.getSprite(GameState.scratchA);
            GameApi.setVisible(GameState.persistenceHandler, true);
        }

        GameState.scratchA = n;
        GameState.currentIndex = y;
        GameState.handlerA = i;
    }

    public static final void setSlotWindows(int n) {
        SpriteManager n2 = GameCanvas.instance.renderer;
        int y = GameState.scratchA;
        int i1 = GameState.currentIndex;
        IntList list = GameState.handlerA;
        GameState.scratchA = n;
        // The table is keyed first by persistentVars[38] and then by the exact value of
        // timeThresholds[0]. A value with no listed case leaves timeThresholds[10] and
        // timeThresholds[11] as they were.
        if (GameState.persistentVars[38] == 2880) {
            if (GameState.timeThresholds[0] < 72000) {
                // Below 72000 only the value 2880 has a window, 14400 to 17280; every other value
                // in that range goes to Fallback.run.
                if (GameState.timeThresholds[0] == 2880) {
                    GameState.timeThresholds[10] = 14400;
                    GameState.timeThresholds[11] = 17280;
                }
                else {
                    Fallback.run();
                }
            } else if (GameState.timeThresholds[0] < 106560) {
                // These are separate ifs rather than else-ifs, but the tested values all differ,
                // so at most one assignment pair runs. For example, 80640 gives the window 66240
                // to 86400.
                if (GameState.timeThresholds[0] == 72000) {
                    GameState.timeThresholds[10] = 25920;
                    GameState.timeThresholds[11] = 40320;
                }
                if (GameState.timeThresholds[0] == 74880) {
                    GameState.timeThresholds[10] = 57600;
                    GameState.timeThresholds[11] = 74880;
                }
                if (GameState.timeThresholds[0] == 77760) {
                    GameState.timeThresholds[10] = 28800;
                    GameState.timeThresholds[11] = 60480;
                }
                if (GameState.timeThresholds[0] == 80640) {
                    GameState.timeThresholds[10] = 66240;
                    GameState.timeThresholds[11] = 86400;
                }
                if (GameState.timeThresholds[0] == 83520) {
                    GameState.timeThresholds[10] = 201600;
                    GameState.timeThresholds[11] = 236160;
                }
                if (GameState.timeThresholds[0] == 86400) {
                    GameState.timeThresholds[10] = 34560;
                    GameState.timeThresholds[11] = 60480;
                }
                if (GameState.timeThresholds[0] == 89280) {
                    GameState.timeThresholds[10] = 60480;
                    GameState.timeThresholds[11] = 97920;
                }
                if (GameState.timeThresholds[0] == 92160) {
                    GameState.timeThresholds[10] = 132480;
                    GameState.timeThresholds[11] = 187200;
                }
                if (GameState.timeThresholds[0] == 95040) {
                    GameState.timeThresholds[10] = 11520;
                    GameState.timeThresholds[11] = 23040;
                }
                if (GameState.timeThresholds[0] == 97920) {
                    GameState.timeThresholds[10] = 25920;
                    GameState.timeThresholds[11] = 40320;
                }
                if (GameState.timeThresholds[0] == 100800) {
                    GameState.timeThresholds[10] = 17280;
                    GameState.timeThresholds[11] = 20160;
                }
                if (GameState.timeThresholds[0] == 103680) {
                    GameState.timeThresholds[10] = 17280;
                    GameState.timeThresholds[11] = 20160;
                }
            } else {
                // Values from 106560 upward are handled here; any value above 138240 matches none
                // of the cases and leaves the window unchanged.
                if (GameState.timeThresholds[0] == 106560) {
                    GameState.timeThresholds[10] = 43200;
                    GameState.timeThresholds[11] = 51840;
                }
                if (GameState.timeThresholds[0] == 109440) {
                    GameState.timeThresholds[10] = 5760;
                    GameState.timeThresholds[11] = 11520;
                }
                if (GameState.timeThresholds[0] == 112320) {
                    GameState.timeThresholds[10] = 14400;
                    GameState.timeThresholds[11] = 17280;
                }
                if (GameState.timeThresholds[0] == 115200) {
                    GameState.timeThresholds[10] = 57600;
                    GameState.timeThresholds[11] = 72000;
                }
                if (GameState.timeThresholds[0] == 118080) {
                    GameState.timeThresholds[10] = 74880;
                    GameState.timeThresholds[11] = 100800;
                }
                if (GameState.timeThresholds[0] == 120960) {
                    GameState.timeThresholds[10] = 74880;
                    GameState.timeThresholds[11] = 100800;
                }
                if (GameState.timeThresholds[0] == 123840) {
                    GameState.timeThresholds[10] = 146880;
                    GameState.timeThresholds[11] = 201600;
                }
                if (GameState.timeThresholds[0] == 126720) {
                    GameState.timeThresholds[10] = 60480;
                    GameState.timeThresholds[11] = 97920;
                }
                if (GameState.timeThresholds[0] == 129600) {
                    GameState.timeThresholds[10] = 69120;
                    GameState.timeThresholds[11] = 80640;
                }
                if (GameState.timeThresholds[0] == 132480) {
                    GameState.timeThresholds[10] = 129600;
                    GameState.timeThresholds[11] = 216000;
                }
                if (GameState.timeThresholds[0] == 135360) {
                    GameState.timeThresholds[10] = 385920;
                    GameState.timeThresholds[11] = 460800;
                }
                if (GameState.timeThresholds[0] == 138240) {
                    GameState.timeThresholds[10] = 48960;
                    GameState.timeThresholds[11] = 63360;
                }
            }
        } else if (GameState.timeThresholds[0] < 37440) {
            if (GameState.timeThresholds[0] == 2880) {
                GameState.timeThresholds[10] = 48960;
                GameState.timeThresholds[11] = 69120;
            } else if (GameState.timeThresholds[0] == 5760) {
                GameState.timeThresholds[10] = 40320;
                GameState.timeThresholds[11] = 57600;
            } else if (GameState.timeThresholds[0] == 8640) {
                GameState.timeThresholds[10] = 25920;
                GameState.timeThresholds[11] = 34560;
            }
            else if (GameState.timeThresholds[0] == 11520) {
                GameState.timeThresholds[10] = 23040;
                GameState.timeThresholds[11] = 31680;
            }
            else if (GameState.timeThresholds[0] == 14400) {
                GameState.timeThresholds[10] = 43200;
                GameState.timeThresholds[11] = 57600;
            }
            else if (GameState.timeThresholds[0] == 17280) {
                GameState.timeThresholds[10] = 77760;
                GameState.timeThresholds[11] = 100800;
            }
            else if (GameState.timeThresholds[0] == 20160) {
                GameState.timeThresholds[10] = 20160;
                GameState.timeThresholds[11] = 34560;
            }
            else if (GameState.timeThresholds[0] == 23040) {
                GameState.timeThresholds[10] = 23040;
                GameState.timeThresholds[11] = 34560;
            }
            else if (GameState.timeThresholds[0] == 25920) {
                GameState.timeThresholds[10] = 57600;
                GameState.timeThresholds[11] = 77760;
            }
            else if (GameState.timeThresholds[0] == 28800) {
                GameState.timeThresholds[10] = 69120;
                GameState.timeThresholds[11] = 92160;
            }
            else if (GameState.timeThresholds[0] == 31680) {
                GameState.timeThresholds[10] = 43200;
                GameState.timeThresholds[11] = 63360;
            }
            else if (GameState.timeThresholds[0] == 34560) {
                GameState.timeThresholds[10] = 86400;
                GameState.timeThresholds[11] = 115200;
            }
        }
        GameState.scratchA = y;
        GameState.currentIndex = i1;
        GameState.handlerA = list;
    }

    public static final void scheduleSlots(int index, long l) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentIndex;
        IntList i = GameState.handlerA;
        GameState.scratchA = index;
        // The first group-265 sprite fixes the slot count for the index. Its width divides the
        // span computed on the next line.
        int spawned = CommandDispatch.instance.dispatch(265, JitterTimer.getPeriodTicks(sp), JitterTimer.getCycleTicks(sp), Integer.MAX_VALUE, false, 2, true);
        int one = GameState.scratchA;
        int zero = GameState.parentIndex;
        // parentIndex is not restored by the shared epilogue, so it is saved in zero and put back
        // below. While it is swapped, parentIndex holds the caller's index so that slotN and slotM
        // are keyed by that index rather than by the new sprite.
        GameState.parentIndex = GameState.scratchA;
        GameState.scratchA = spawned;
        // 2880L makes the arithmetic long. Dividing by 2880 and multiplying back rounds down to a
        // multiple of 2880, and the final 2880 is then added. For example, a span of 100 and a
        // width of 30 give 288000 / 30 = 9600, then 9600 / 2880 = 3, 3 * 2880 = 8640, plus 2880 =
        // 11520. A width of zero makes the division throw.
        GameState.slotN.put(GameState.parentIndex, new Integer((int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) / JitterTimer.getWidthAt(sp, GameState.scratchA) / 2880L * 2880L + 2880L)));
        GameState.persistenceHandler = sp.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, 0, 0);
        GameState.scratchA = one;
        GameState.parentIndex = zero;
        // slotM holds the running offset for this index. It starts at 2880 because the first
        // sprite has already been placed at cell offset 0.
        GameState.slotM.put(GameState.scratchA, new Integer(2880));
        // The loop count comes from the slot value minus the first sprite's 2880, rounded by
        // Scale.roundToUnits; a result of zero or less adds no further sprites.
        int roundToUnits = Scale.roundToUnits(((Integer)(GameState.slotN.get(GameState.scratchA))).intValue() - 2880L);
        for (int j = 0; j < roundToUnits; ++j) {
            int next = CommandDispatch.instance.dispatch(265, JitterTimer.getPeriodTicks(sp), JitterTimer.getCycleTicks(sp), Integer.MAX_VALUE, false, 2, true);
            one = GameState.scratchA;
            zero = GameState.parentIndex;
            GameState.parentIndex = GameState.scratchA;
            GameState.scratchA = next;
            GameState.persistenceHandler = sp.getSprite(GameState.scratchA);
            // The x cell is (width - 2880) * offset / 2880, with the offset read through
            // parentIndex, which still holds the caller's index. For example, a width of 10000
            // gives 7120 for the first extra sprite and 14240 for the second, as slotM goes from
            // 2880 to 5760.
            GameApi.setCells(GameState.persistenceHandler, (int)((JitterTimer.getWidthAt(sp, GameState.scratchA) - 2880L) * ((Integer)(GameState.slotM.get(GameState.parentIndex))).intValue() / 2880L), 0);
            GameState.scratchA = one;
            GameState.parentIndex = zero;
            // The offset advances by 2880 after each placement, so each extra sprite lands one
            // step further along than the one before.
            GameState.slotM.put(GameState.scratchA, new Integer(((Integer)(GameState.slotM.get(GameState.scratchA))).intValue() + 2880));
        }
        // Only l equal to 5760 attaches item 55 to every live member of group 265, and that
        // includes members placed before this call.
        if (l == 5760) {
            // Group 265 is locked while its members are walked.
            IntList k = SpriteManager.groups[265];
            ++SpriteManager.groupLocks[265];
            for (int l2 = 0; l2 < k.size; ++l2) {
                // Entries equal to -1 are empty group slots and are skipped.
                if (k.data[l2] != -1) {
                    // currentIndex serves as the loop register here; the epilogue restores the
                    // caller's value.
                    GameState.currentIndex = k.data[l2];
                    GameState.persistenceHandler = sp.getSprite(GameState.currentIndex);
                    GameApi.attachItem(sp, GameState.persistenceHandler, 55);
                }
            }
            --SpriteManager.groupLocks[265];
            // Clamping keeps the lock count from going negative if it was already unbalanced
            // elsewhere.
            if (SpriteManager.groupLocks[265] < 0) {
                SpriteManager.groupLocks[265] = 0;
            }
        }
        GameState.scratchA = n;
        GameState.currentIndex = y;
        GameState.handlerA = i;
    }

    public static final void triggerEvent(int index) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentIndex;
        IntList i = GameState.handlerA;
        GameState.scratchA = index;
        // scratchA holds the index while the sprite is loaded and dispatched, in case the dispatch
        // reads that register.
        CommandDispatch.instance.dispatchEvent(CommandDispatch.loadSprite(84, JitterTimer.getPeriodTicks(sp), JitterTimer.getCycleTicks(sp), Integer.MAX_VALUE, false, true));
        GameState.scratchA = n;
        GameState.currentIndex = y;
        GameState.handlerA = i;
    }

    public static final void notifyIfMatched(int scratchA, long l) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentIndex;
        IntList i = GameState.handlerA;

        GameState.scratchA = scratchA;
        // selectTriggers must hold an Integer for the index. The item is selected only when the
        // stored value equals l exactly, with the int widened to long for the comparison.
        if (((Integer)(GameState.selectTriggers.get(GameState.scratchA))).intValue() == l) {
            GameApi.selectItem(sp, GameState.scratchA, true);
        }

        GameState.scratchA = n;
        GameState.currentIndex = y;
        GameState.handlerA = i;
    }

    public static final void relocateEntry(final int n) {
        SpriteManager sp = GameCanvas.instance.renderer;

        final int n2 = GameState.scratchA;
        final int n3 = GameState.currentIndex;
        final IntList list = GameState.handlerA;

        GameState.scratchA = n;
        // The new entity's index becomes the working index for the placement below; only the
        // caller's index was saved before this line.
        final int added = sp.addSprite(Sprite.create(GameState.runtime[137], 85, 6, 240, 62, JitterTimer.getPeriodTicks(sp), JitterTimer.getCycleTicks(sp), Integer.MAX_VALUE, null, false));

        // This inner save covers parentIndex, which the shared epilogue does not restore. It also
        // covers currentIndex, which is pointed at the new sprite during the event dispatch.
        final int n4 = GameState.scratchA;
        final int n5 = GameState.parentIndex;
        final int n6 = GameState.currentIndex;
        GameState.parentIndex = GameState.scratchA;
        GameState.scratchA = added;
        GameState.currentIndex = added;
        CommandDispatch.dispatchEvent(added);

        GameState.persistenceHandler = sp.getSprite(GameState.scratchA);
        // Places the sprite at the long span minus its own height, for example 50000 - 3000 =
        // 47000, with the long result narrowed to int.
        GameApi.setSlot(GameState.persistenceHandler, (int)(JitterTimer.getLongSpan(GameCanvas.instance) - JitterTimer.getHeightAt(sp, GameState.scratchA)));
        GameState.scratchA = n4;
        GameState.parentIndex = n5;
        GameState.currentIndex = n6;

        GameState.scratchA = n2;
        GameState.currentIndex = n3;
        GameState.handlerA = list;
    }

    public static final void flushPending(int index, long l) {
        SpriteManager sp = GameCanvas.instance.renderer;
        int n = GameState.scratchA;
        int y = GameState.currentIndex;
        IntList i = GameState.handlerA;
        GameState.scratchA = index;
        // flushTriggers and pendingLists both need entries for the index; the pending list is read
        // only when the trigger value equals l.
        if (((Integer)(GameState.flushTriggers.get(GameState.scratchA))).intValue() == l) {
            int y2 = GameState.currentIndex;
            PairList n2 = (PairList)(GameState.pendingLists.get(GameState.scratchA));
            // The list is locked for the whole walk and unlocked afterwards. An exception thrown
            // from inside the loop would skip the unlock.
            n2.lock();
            for (int j = 0; j < n2.size(); ++j) {
                // Only entries still reported live are shown. Each key is a sprite index, which is
                // loaded through currentIndex.
                if (n2.isLive(j)) {
                    GameState.currentIndex = n2.keyAt(j);
                    GameState.persistenceHandler = sp.getSprite(GameState.currentIndex);
                    GameApi.setVisible(GameState.persistenceHandler, true);
                }
            }
            n2.unlock();
            // Puts currentIndex back before the shared epilogue runs. persistenceHandler stays on
            // the last sprite that was shown.
            GameState.currentIndex = y2;
        }
        GameState.scratchA = n;
        GameState.currentIndex = y;
        GameState.handlerA = i;
    }
}
