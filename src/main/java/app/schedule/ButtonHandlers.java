/*
 * Touch handlers and bookkeeping routines for cells identified by integer ids. Each cell's state
 * lives in the GameState maps slotH, slotJ, slotL, slotM and slotN, keyed by id. Single-cell
 * handlers act on the id the caller has already placed in GameState.scratchA, while the sweep
 * methods walk one SpriteManager group and write each live member into scratchA before testing it;
 * neither kind acts unless touchType is 2880. A slot change is usually paired with
 * GameApi.attachItem on the cell's sprite, which is first stored in GameState.persistenceHandler,
 * and many handlers then pass the id to ScheduleUpdater. The methods without touch arguments copy
 * values between timeThresholds, persistentVars and the slots, keyed by timeThresholds[0] or by
 * slot N.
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
 * Holds only static methods with no fields of its own, yet the methods are not independent. Each
 * handler reads and leaves behind the shared statics scratchA, currentId, persistenceHandler and
 * the slot maps, so its result depends on what earlier handlers stored there. Most single-cell
 * mark handlers write 2880 into a slot and attach item 37. The matching reset handlers and sweeps
 * test that slot for 2880, write 0 and attach item 6, so in those pairs a reset acts only after a
 * mark.
 */
public class ButtonHandlers {

    /**
     * Acts on scratchA only when its slot M is 2880. If slot L is 0, it attaches item 3 and flips
     * slot N between 0 and 2880. Otherwise it attaches item 64 when slot N is 2880 and item 3 when
     * it is not, and leaves slot N unchanged. scratchA must already name a cell whose slot M, L
     * and N values are Integers, or the casts throw ClassCastException.
     */
    public static final void handleCellTapMode(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        // Read through the GameCanvas singleton on every call rather than cached, so the handler
        // uses whichever renderer is installed when the touch arrives.
        final SpriteManager renderer = GameCanvas.instance.renderer;
        // Any touchType other than 2880 returns before a slot is read, so the cell stays exactly
        // as it was.
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // The unboxed int is widened to long for the comparison with 2880L, which is still an
        // exact integer match. This outer test gates all three branches: when slot M is anything
        // but 2880 the tap is ignored, whatever slot L and slot N hold.
        if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 2880L) {
            if (((Integer) GameState.slotL.get(GameState.scratchA)).intValue() == 0L) {
                // persistenceHandler is assigned before every attachItem call and keeps pointing
                // at this sprite afterwards, so later code that reads it sees the last cell
                // handled here.
                GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                GameApi.attachItem(renderer, GameState.persistenceHandler, 3);
                // Adds 2880 and takes the remainder by 5760, so 0 becomes 2880 and 2880 becomes 0
                // and successive taps alternate. Other inputs land in the same cycle: 5760 gives
                // 2880. Java's remainder keeps the sign of the dividend, so -2880 gives 0 and
                // -5760 gives -2880. The sum is formed in long, so it cannot overflow before the
                // cast back to int.
                GameState.slotN.put(GameState.scratchA, new Integer((int) ((((Integer) GameState.slotN.get(GameState.scratchA)).intValue() + 2880L) % 5760L)));
            } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                GameApi.attachItem(renderer, GameState.persistenceHandler, 64);
            } else {
                GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                GameApi.attachItem(renderer, GameState.persistenceHandler, 3);
            }
        }
    }

    /**
     * Like the slot-L-zero branch of handleCellTapMode, but without the slot L test. Whenever slot
     * M is 2880 it attaches item 64 and flips slot N with the same add-2880, remainder-5760 step.
     * A slot N of 0 becomes 2880 and 2880 becomes 0, so two taps return the cell to where it
     * started.
     */
    public static final void handleCellTapNoReset(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 64);
            // The flip comes after attachItem, so the item is attached while slot N still holds
            // its old value. Swapping the two lines would let attachItem see the new value
            // instead.
            GameState.slotN.put(GameState.scratchA, new Integer((int) ((((Integer) GameState.slotN.get(GameState.scratchA)).intValue() + 2880L) % 5760L)));
        }
    }

    /**
     * Walks group 217 and considers each live member whose slot M is 2880 and slot L is 0. The
     * member gets item 64 if the touch point lies inside its box and item 3 if it does not. Every
     * qualifying member receives one of the two items, so one pass marks the touched cells and
     * returns all others in the group to item 3.
     */
    public static final void sweepCellsRangeHit(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        // members refers to the group's own IntList. The loop reads members.size and members.data
        // on every pass, so entries appended while the walk runs are visited as well.
        IntList members = SpriteManager.groups[217];
        // groupLocks[217] is raised before the first member is read and lowered after the last,
        // bracketing the whole walk.
        SpriteManager.groupLocks[217]++;
        for (int index = 0; index < members.size; index++) {
            // Entries holding -1 and ids present in SpriteManager.idPool are skipped. Only the
            // remaining ids are written into scratchA and tested.
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                // The touchType test comes after scratchA is written. With any other touchType the
                // walk still runs and leaves scratchA on the last id that passed the filter, but
                // no slot or item changes.
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 2880L && ((Integer) GameState.slotL.get(GameState.scratchA)).intValue() == 0L) {
                    // An inclusive box test whose right and bottom edges are x + width and y +
                    // height, summed in long so large coordinates cannot overflow int. With x 100
                    // and width 50, touchX values 100 and 150 count as inside and 151 does not;
                    // the same holds vertically with y and height.
                    if (touchX >= (long) JitterTimer.getXAt(renderer, GameState.scratchA) && touchX <= JitterTimer.getXAt(renderer, GameState.scratchA) + (long) JitterTimer.getWidthAt(renderer, GameState.scratchA) && touchY >= (long) JitterTimer.getYAt(renderer, GameState.scratchA) && touchY <= JitterTimer.getYAt(renderer, GameState.scratchA) + (long) JitterTimer.getHeightAt(renderer, GameState.scratchA)) {
                        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                        GameApi.attachItem(renderer, GameState.persistenceHandler, 64);
                    } else {
                        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                        GameApi.attachItem(renderer, GameState.persistenceHandler, 3);
                    }
                }
            }
        }
        // Lowered after the walk and clamped at 0. A decrement made elsewhere during the walk
        // therefore cannot leave the counter below zero.
        SpriteManager.groupLocks[217]--;
        if (SpriteManager.groupLocks[217] < 0) {
            SpriteManager.groupLocks[217] = 0;
        }
    }

    /**
     * Walks group 211. For each live member with both slot L and slot H at 2880, it sets slot L to
     * 0 and attaches item 6. Slot H is only read, never written. The per-member step is the same
     * one sweepCellsResetHigh applies to group 210 and that handleCellLockReset applies to
     * scratchA alone.
     */
    public static final void sweepCellsClearLocks(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[211];
        SpriteManager.groupLocks[211]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                // Both slots must be 2880. A member with slot L at 2880 but slot H at any other
                // value keeps slot L and gets no item.
                if (((Integer) GameState.slotL.get(GameState.scratchA)).intValue() == 2880L && ((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
                    // Slot L is cleared before the item is attached, so a second sweep with no new
                    // mark in between finds nothing to do for this member.
                    GameState.slotL.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[211]--;
        if (SpriteManager.groupLocks[211] < 0) {
            SpriteManager.groupLocks[211] = 0;
        }
    }

    /**
     * Single-cell form of the group 211 step. When scratchA has slot L and slot H both at 2880, it
     * clears slot L, attaches item 6 and passes the id to ScheduleUpdater.onBonusLevelNo. If
     * either slot differs, nothing changes and the updater is not called.
     */
    public static final void handleCellLockReset(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (((Integer) GameState.slotL.get(GameState.scratchA)).intValue() == 2880L && ((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotL.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            // Called last, after the slot write and the item change, so onBonusLevelNo already
            // sees slot L at 0.
            ScheduleUpdater.onBonusLevelNo(GameState.scratchA);
        }
    }

    /**
     * Counterpart of the slot-L resets. When slot H is 2880, it sets slot L to 2880 and attaches
     * item 37, producing the state that handleCellLockReset and the group 210 and 211 sweeps look
     * for. With slot H at any other value the tap changes nothing, not even the item.
     */
    public static final void handleCellMarkA(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotL.put(GameState.scratchA, new Integer(2880));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
        }
    }

    /**
     * Applies the same member filter and the same slot-L-and-slot-H reset as sweepCellsClearLocks,
     * with the item-6 attach, to group 210 instead of group 211.
     */
    public static final void sweepCellsResetHigh(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[210];
        SpriteManager.groupLocks[210]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotL.get(GameState.scratchA)).intValue() == 2880L && ((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotL.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[210]--;
        if (SpriteManager.groupLocks[210] < 0) {
            SpriteManager.groupLocks[210] = 0;
        }
    }

    /**
     * Same reset as handleCellLockReset, but it notifies ScheduleUpdater.onBonusLevelYes.
     */
    public static final void handleCellResetCm(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // Both slot L and slot H must be 2880. A cell marked by handleCellMarkB while slot H was
        // 2880 qualifies here only if slot H is still 2880 when this tap arrives.
        if (((Integer) GameState.slotL.get(GameState.scratchA)).intValue() == 2880L && ((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotL.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.onBonusLevelYes(GameState.scratchA);
        }
    }

    /**
     * Same effect as handleCellMarkA. Gated on slot H being 2880, it sets slot L to 2880 and
     * attaches item 37. The pair of slots it leaves is what handleCellResetCm tests before
     * clearing slot L.
     */
    public static final void handleCellMarkB(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotL.put(GameState.scratchA, new Integer(2880));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
        }
    }

    /**
     * Walks group 195 and clears slot N for each live member where it is 2880. The item then
     * depends on persistentVars[112]: item 6 when it is 2880, item 62 otherwise. The flag is read
     * again for every member rather than once before the loop.
     */
    public static final void sweepCellsByNState(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[195];
        SpriteManager.groupLocks[195]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    // Slot N is cleared before the item is chosen. The choice between 6 and 62
                    // depends only on persistentVars[112], never on the slot.
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    if (GameState.persistentVars[112] == 2880) {
                        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                        GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                    } else {
                        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                        GameApi.attachItem(renderer, GameState.persistenceHandler, 62);
                    }
                }
            }
        }
        SpriteManager.groupLocks[195]--;
        if (SpriteManager.groupLocks[195] < 0) {
            SpriteManager.groupLocks[195] = 0;
        }
    }

    /**
     * Single-cell form of the group 195 step with one difference in order.
     * ScheduleUpdater.toggleState runs after slot N is cleared but before the item is attached,
     * whereas most resets in this class call the updater after attachItem. The item choice, 6 or
     * 62, follows persistentVars[112] exactly as in sweepCellsByNState.
     */
    public static final void handleCellResetCj(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            // Because this call comes before attachItem, a change that toggleState makes to
            // persistentVars[112] would affect which item is attached just below.
            ScheduleUpdater.toggleState(GameState.scratchA);
            if (GameState.persistentVars[112] == 2880) {
                GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            } else {
                GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                GameApi.attachItem(renderer, GameState.persistenceHandler, 62);
            }
        }
    }

    /**
     * Sets slot N to 2880 whenever touchType is 2880; persistentVars[112] only decides the item,
     * 37 when it is 2880 and 63 otherwise. It pairs with the 6-or-62 choice in sweepCellsByNState
     * and handleCellResetCj, which read the same flag. A cell marked here with item 37 is reset
     * with item 6, and one marked with 63 is reset with 62, as long as the flag does not change in
     * between.
     */
    public static final void handleCellMarkC(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (GameState.persistentVars[112] == 2880) {
            GameState.slotN.put(GameState.scratchA, new Integer(2880));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
        } else {
            GameState.slotN.put(GameState.scratchA, new Integer(2880));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 63);
        }
    }

    /**
     * Attaches item 37 to scratchA's sprite and writes no slot. None of the reset handlers in this
     * class will find this cell marked on the strength of this tap.
     */
    public static final void handleCellMarkD(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Acts only when scratchA's track index is 37. It then shows the menu message and does one of
     * two things. If Scale.originY and Scale.zoom are both 2880, it pauses through GameApi.
     * Otherwise it lays out the level panel for every non-empty member of group 13.
     */
    public static final void openPlayscapeMenu(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (JitterTimer.getTrackIndexAt(renderer, GameState.scratchA) == 37) {
            GameApi.showMessage("/custom/Playscape/Menu");
            // Both values must equal 2880 to pause. If either differs, the group 13 layout runs
            // instead, and no path does both.
            if (Scale.originY == 2880L && Scale.zoom == 2880L) {
                GameApi.pause();
            } else {
                // Unlike the cell sweeps, this walk skips only -1 entries and does not consult
                // idPool. It also writes currentId rather than scratchA, so the touched cell's id
                // is still in scratchA after the loop.
                IntList members = SpriteManager.groups[13];
                SpriteManager.groupLocks[13]++;
                for (int index = 0; index < members.size; index++) {
                    if (members.data[index] != -1) {
                        // currentId is overwritten with each member and not restored. After the
                        // loop it holds the last member.
                        GameState.currentId = members.data[index];
                        ScheduleUpdater.layoutLevelPanel(GameState.currentId);
                    }
                }
                SpriteManager.groupLocks[13]--;
                if (SpriteManager.groupLocks[13] < 0) {
                    SpriteManager.groupLocks[13] = 0;
                }
            }
        }
    }

    /**
     * Walks group 193 and attaches item 34 to each live member whose track index is 37. No slot is
     * read or written, so the item change is the only record that the sweep acted.
     */
    public static final void sweepCellsType37(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[193];
        SpriteManager.groupLocks[193]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                // The track index is read from the renderer for each member in turn. Members whose
                // index is anything other than 37 are passed over without any call.
                if (JitterTimer.getTrackIndexAt(renderer, GameState.scratchA) == 37) {
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 34);
                }
            }
        }
        SpriteManager.groupLocks[193]--;
        if (SpriteManager.groupLocks[193] < 0) {
            SpriteManager.groupLocks[193] = 0;
        }
    }

    /**
     * Walks group 192. Each live member whose slot N is 2880 has slot N set to 0 and gets item 6.
     * Members with any other slot N value are left alone, so a repeated sweep does nothing until
     * some handler marks them again.
     */
    public static final void sweepCellsResetNA(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[192];
        SpriteManager.groupLocks[192]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[192]--;
        if (SpriteManager.groupLocks[192] < 0) {
            SpriteManager.groupLocks[192] = 0;
        }
    }

    /**
     * If scratchA's slot N is 2880, it sets slot N to 0, attaches item 6 and passes the id to
     * ScheduleUpdater.closeFrameWithRoute. A cell whose slot N is not 2880 produces no call, so a
     * second tap without a fresh mark does nothing.
     */
    public static final void handleCellResetCf(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            // Called after both the slot write and the item change, so closeFrameWithRoute sees
            // the cell already reset.
            ScheduleUpdater.closeFrameWithRoute(GameState.scratchA);
        }
    }

    /**
     * Unconditional mark. It sets slot N to 2880 and attaches item 37, which is the state that
     * slot-N resets such as handleCellResetCf and the group 189 and 192 sweeps test for.
     */
    public static final void handleCellMarkE(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Passes scratchA to showMoreGamesDetail only if slot N was already 2880 when the tap arrived,
     * then sets slot N to 2880 in every case. From slot N at 0, the first tap makes no call and
     * stores 2880, and the second tap makes the call. After that, every tap calls again until some
     * reset writes 0. No item is attached.
     */
    public static final void handleCellClearCd(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            ScheduleUpdater.showMoreGamesDetail(GameState.scratchA);
        }
        // Placed after the test. Moving it above the test would make the call fire on the first
        // tap as well.
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
    }

    /**
     * Stores 2880 in slot N and does nothing else. No item is attached and no updater is called,
     * so the slot is only armed for a later reset or check-then-set handler.
     */
    public static final void handleCellSetPending(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
    }

    /**
     * Walks group 189 with the standard slot-N reset: each live member whose slot N is 2880 gets
     * slot N set to 0 and item 6. Its single-cell counterpart is the kind of handler that also
     * notifies ScheduleUpdater, which this sweep never does.
     */
    public static final void sweepCellsResetNB(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[189];
        SpriteManager.groupLocks[189]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[189]--;
        if (SpriteManager.groupLocks[189] < 0) {
            SpriteManager.groupLocks[189] = 0;
        }
    }

    /**
     * Single-cell slot-N reset that notifies dismissMoreGames after the item is attached.
     */
    public static final void handleCellResetCc(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // With slot N at any value other than 2880, no slot, item or dismissMoreGames call
        // happens, so the tap is silently ignored.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.dismissMoreGames(GameState.scratchA);
        }
    }

    /**
     * Unconditional slot-N mark that also attaches item 37. It is the same two steps as
     * handleCellMarkE, so either handler arms the slot-N resets for scratchA.
     */
    public static final void handleCellMarkG(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Same check-then-set order as handleCellClearCd. The notification goes to openMoreGameLink.
     */
    public static final void handleCellClearBV(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // Because the test runs before slot N is written, openMoreGameLink needs two taps from a
        // cleared slot N. The first tap only stores 2880.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            ScheduleUpdater.openMoreGameLink(GameState.scratchA);
        }
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
    }

    /**
     * Slot-N mark with no item and no updater call. Its effect matches handleCellSetPending.
     */
    public static final void handleCellMarkH(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
    }

    /**
     * Clears slot L and attaches item 6 only when slot L is 2880. It passes scratchA to
     * ScheduleUpdater.buildLevelLayer on every tap whose touchType is 2880, whether or not slot L
     * was set.
     */
    public static final void handleCellResetLBS(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (((Integer) GameState.slotL.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotL.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
        }
        // Placed outside the if, so it runs even when slot L was already 0. When the reset did
        // happen, buildLevelLayer sees slot L at 0.
        ScheduleUpdater.buildLevelLayer(GameState.scratchA);
    }

    /**
     * Looks up timeThresholds[0] in a fixed table and writes the two matching values into
     * timeThresholds[10] and [11]. The keys are the multiples of 2880 from 5760 to 69120, and in
     * every row the value for [10] is lower than the one for [11]. For any other key, including
     * 2880, both entries keep what they held, so a caller cannot rely on them being reset. For
     * example, a key of 5760 stores 34560 and 43200.
     */
    public static final void applyLevelBounds() {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        // The int entry is widened for the comparison with each long literal. The test is an exact
        // match, so a value lying between two keys matches no row.
        if (GameState.timeThresholds[0] == 5760L) {
            GameState.timeThresholds[10] = 34560;
            GameState.timeThresholds[11] = 43200;
        } else if (GameState.timeThresholds[0] == 8640L) {
            GameState.timeThresholds[10] = 20160;
            GameState.timeThresholds[11] = 31680;
        } else if (GameState.timeThresholds[0] == 11520L) {
            GameState.timeThresholds[10] = 23040;
            GameState.timeThresholds[11] = 28800;
        } else if (GameState.timeThresholds[0] == 14400L) {
            GameState.timeThresholds[10] = 20160;
            GameState.timeThresholds[11] = 25920;
        } else if (GameState.timeThresholds[0] == 17280L) {
            GameState.timeThresholds[10] = 37440;
            GameState.timeThresholds[11] = 46080;
        } else if (GameState.timeThresholds[0] == 20160L) {
            // Some rows share values: keys 8640 and 37440 both give 20160 and 31680, and keys
            // 11520 and 20160 both give 23040 and 31680. Editing one row does not change its twin.
            GameState.timeThresholds[10] = 23040;
            GameState.timeThresholds[11] = 31680;
        } else if (GameState.timeThresholds[0] == 23040L) {
            GameState.timeThresholds[10] = 31680;
            GameState.timeThresholds[11] = 37440;
        } else if (GameState.timeThresholds[0] == 25920L) {
            GameState.timeThresholds[10] = 37440;
            GameState.timeThresholds[11] = 63360;
        } else if (GameState.timeThresholds[0] == 28800L) {
            GameState.timeThresholds[10] = 23040;
            GameState.timeThresholds[11] = 48960;
        } else if (GameState.timeThresholds[0] == 31680L) {
            GameState.timeThresholds[10] = 63360;
            GameState.timeThresholds[11] = 72000;
        } else if (GameState.timeThresholds[0] == 34560L) {
            GameState.timeThresholds[10] = 51840;
            GameState.timeThresholds[11] = 66240;
        } else if (GameState.timeThresholds[0] == 37440L) {
            GameState.timeThresholds[10] = 20160;
            GameState.timeThresholds[11] = 31680;
        } else if (GameState.timeThresholds[0] == 40320L) {
            GameState.timeThresholds[10] = 25920;
            GameState.timeThresholds[11] = 28800;
        } else if (GameState.timeThresholds[0] == 43200L) {
            GameState.timeThresholds[10] = 23040;
            GameState.timeThresholds[11] = 37440;
        } else if (GameState.timeThresholds[0] == 46080L) {
            // This row and the rows for 66240 and 69120 give the largest upper value in the table,
            // 100800.
            GameState.timeThresholds[10] = 86400;
            GameState.timeThresholds[11] = 100800;
        } else if (GameState.timeThresholds[0] == 48960L) {
            // Keys 48960, 51840 and 57600 give the same 34560 and 43200 as key 5760.
            GameState.timeThresholds[10] = 34560;
            GameState.timeThresholds[11] = 43200;
        } else if (GameState.timeThresholds[0] == 51840L) {
            GameState.timeThresholds[10] = 34560;
            GameState.timeThresholds[11] = 43200;
        } else if (GameState.timeThresholds[0] == 54720L) {
            GameState.timeThresholds[10] = 74880;
            GameState.timeThresholds[11] = 92160;
        } else if (GameState.timeThresholds[0] == 57600L) {
            GameState.timeThresholds[10] = 34560;
            GameState.timeThresholds[11] = 43200;
        } else if (GameState.timeThresholds[0] == 60480L) {
            GameState.timeThresholds[10] = 25920;
            GameState.timeThresholds[11] = 37440;
        } else if (GameState.timeThresholds[0] == 63360L) {
            GameState.timeThresholds[10] = 57600;
            GameState.timeThresholds[11] = 72000;
        } else if (GameState.timeThresholds[0] == 66240L) {
            GameState.timeThresholds[10] = 83520;
            GameState.timeThresholds[11] = 100800;
        } else if (GameState.timeThresholds[0] == 69120L) {
            GameState.timeThresholds[10] = 80640;
            GameState.timeThresholds[11] = 100800;
        }
    }

    /**
     * For each live key in the PairList held in scratchA's slot M, runs redrawTiles with
     * currentId set to that key. currentId is restored afterwards.
     */
    public static final void applyHeldCellsToLevel(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // Saved so the loop's per-key writes to currentId do not leak out of the method.
        int previousLevel = GameState.currentId;
        // The cast needs scratchA's slot M to hold a PairList here, while other methods in this
        // class unbox slot M of their cells as an Integer. If this method runs for a cell whose
        // slot M is an Integer, the cast throws ClassCastException before anything is locked.
        PairList list = (PairList) GameState.slotM.get(GameState.scratchA);
        // The list stays locked for the whole loop and is unlocked before currentId is
        // restored. An exception from redrawTiles would skip both the unlock and the restore.
        list.lock();
        for (int index = 0; index < list.size(); index++) {
            // Entries that are not live are skipped without touching currentId. An empty list
            // makes no redrawTiles call, and currentId ends as it began.
            if (list.isLive(index)) {
                GameState.currentId = list.keyAt(index);
                ScheduleUpdater.redrawTiles(GameState.currentId);
            }
        }
        list.unlock();
        GameState.currentId = previousLevel;
    }

    /**
     * Walks group 107. Each live member whose slot N and slot H are both 2880 has slot N set to 0
     * and gets item 6; slot H is only read. It uses the same two-slot test as the single-cell
     * handleCellResetBu and handleCellResetBO and the group 151 sweep.
     */
    public static final void sweepCellsResetHNH(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[107];
        SpriteManager.groupLocks[107]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L && ((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[107]--;
        if (SpriteManager.groupLocks[107] < 0) {
            SpriteManager.groupLocks[107] = 0;
        }
    }

    /**
     * When scratchA's slot N and slot H are both 2880, it clears slot N and passes the id to
     * ScheduleUpdater.refreshListEleven. Unlike the other slot-N resets here, it attaches no item
     * and does not touch persistenceHandler.
     */
    public static final void handleCellResetBu(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L && ((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            // Runs right after the slot write, so refreshListEleven sees slot N at 0.
            ScheduleUpdater.refreshListEleven(GameState.scratchA);
        }
    }

    /**
     * Sets slot N to 2880 and attaches item 37 only when slot H is 2880. A cell marked here passes
     * the two-slot test in handleCellResetBu, handleCellResetBO and the group 107 and 151 sweeps,
     * as long as slot H is still 2880 when they run.
     */
    public static final void handleCellMarkI(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(2880));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
        }
    }

    /**
     * Sets slot L to 2880 and attaches item 37 without checking slot H, unlike handleCellMarkA and
     * handleCellMarkB. sweepCellsResetL, which tests slot L alone, will clear a cell marked here.
     * The slot-L resets that also require slot H at 2880 will skip it unless slot H happens to be
     * 2880.
     */
    public static final void handleCellMarkJ(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotL.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Walks group 161. Each live member whose slot L is 2880 has slot L set to 0 and gets item 6.
     * Slot H is not consulted, so this sweep also clears marks that the slot-H-gated resets would
     * leave in place.
     */
    public static final void sweepCellsResetL(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[161];
        SpriteManager.groupLocks[161]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotL.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotL.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[161]--;
        if (SpriteManager.groupLocks[161] < 0) {
            SpriteManager.groupLocks[161] = 0;
        }
    }

    /**
     * When slot N and slot H are both 2880, it clears slot N, attaches item 6 and passes the id to
     * ScheduleUpdater.refreshView. It is the single-cell form of the group 107 and 151 sweeps,
     * plus the updater call.
     */
    public static final void handleCellResetBO(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L && ((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.refreshView(GameState.scratchA);
        }
    }

    /**
     * Slot-H-gated slot-N mark with item 37, the same steps as handleCellMarkI. With slot H at any
     * other value nothing is written and no item is attached.
     */
    public static final void handleCellMarkK(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(2880));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
        }
    }

    /**
     * Walks group 151 with the two-slot test. A live member is reset, with slot N set to 0 and
     * item 6, only if both slot N and slot H are 2880.
     */
    public static final void sweepCellsResetNH(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[151];
        SpriteManager.groupLocks[151]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L && ((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[151]--;
        if (SpriteManager.groupLocks[151] < 0) {
            SpriteManager.groupLocks[151] = 0;
        }
    }

    /**
     * Walks group 150 and resets slot N to 0, with item 6, for each live member where slot N is
     * 2880. Slot H is not checked here, unlike the group 151 sweep just above.
     */
    public static final void sweepCellsResetNC(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[150];
        SpriteManager.groupLocks[150]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[150]--;
        if (SpriteManager.groupLocks[150] < 0) {
            SpriteManager.groupLocks[150] = 0;
        }
    }

    /**
     * Single-cell slot-N reset that notifies updateTileListOne.
     */
    public static final void handleCellResetBN(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // The same slot-N test as the group 150 sweep. When it fails, the updater is not called
        // either.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.updateTileListOne(GameState.scratchA);
        }
    }

    /**
     * Unconditional slot-N mark with item 37, which arms the slot-N resets for scratchA.
     */
    public static final void handleCellMarkL(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Walks group 125 with the plain slot-N reset: slot N from 2880 to 0 and item 6, with slot H
     * ignored.
     */
    public static final void sweepCellsResetND(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[125];
        SpriteManager.groupLocks[125]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[125]--;
        if (SpriteManager.groupLocks[125] < 0) {
            SpriteManager.groupLocks[125] = 0;
        }
    }

    /**
     * Single-cell slot-N reset that notifies onRatingNoThanks.
     */
    public static final void handleCellResetBI(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // The rating updater runs only on the path where slot N was 2880, so a tap on an unmarked
        // cell sends nothing.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.onRatingNoThanks(GameState.scratchA);
        }
    }

    /**
     * Unconditional slot-N mark with item 37. It is the same steps as the other unconditional
     * marks, applied to whatever cell scratchA names.
     */
    public static final void handleCellMarkM(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Walks group 124 with the plain slot-N reset: slot N from 2880 to 0 and item 6 for each live
     * member.
     */
    public static final void sweepCellsResetNE(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[124];
        SpriteManager.groupLocks[124]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[124]--;
        if (SpriteManager.groupLocks[124] < 0) {
            SpriteManager.groupLocks[124] = 0;
        }
    }

    /**
     * When slot N is 2880, it clears slot N, attaches item 6, sets persistentVars[53] to 2880 and
     * passes the id to onRatingYes. The persistentVars write happens only on this path, so a tap
     * on an unmarked cell leaves persistentVars[53] unchanged.
     */
    public static final void handleCellResetBH(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            // Written before the updater call, so onRatingYes already sees the new value.
            GameState.persistentVars[53] = 2880;
            ScheduleUpdater.onRatingYes(GameState.scratchA);
        }
    }

    /**
     * Unconditional slot-N mark with item 37. It arms the slot-N resets, including
     * handleCellResetBH, for scratchA.
     */
    public static final void handleCellMarkN(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Walks group 111 with the plain slot-N reset. Slot N goes from 2880 to 0 and the member gets
     * item 6; other values are skipped.
     */
    public static final void sweepCellsResetNF(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[111];
        SpriteManager.groupLocks[111]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[111]--;
        if (SpriteManager.groupLocks[111] < 0) {
            SpriteManager.groupLocks[111] = 0;
        }
    }

    /**
     * Single-cell slot-N reset that notifies resetToDefault.
     */
    public static final void handleCellResetBy(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // resetToDefault is reached only after slot N has been set to 0 and item 6 attached.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.resetToDefault(GameState.scratchA);
        }
    }

    /**
     * Unconditional slot-N mark with item 37.
     */
    public static final void handleCellMarkO(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Walks group 34 with the plain slot-N reset, applying the same per-member filter of -1
     * entries and idPool ids as the other cell sweeps.
     */
    public static final void sweepCellsResetNG(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[34];
        SpriteManager.groupLocks[34]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[34]--;
        if (SpriteManager.groupLocks[34] < 0) {
            SpriteManager.groupLocks[34] = 0;
        }
    }

    /**
     * Single-cell slot-N reset that notifies decrementOffset.
     */
    public static final void handleCellResetBx(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // If slot N is not 2880, decrementOffset is not called, so repeated taps on a cleared cell
        // never reach it.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.decrementOffset(GameState.scratchA);
        }
    }

    /**
     * Unconditional slot-N mark with item 37, arming the slot-N reset that leads to
     * decrementOffset.
     */
    public static final void handleCellMarkP(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Walks group 110 with the plain slot-N reset: each live member with slot N at 2880 has it set
     * to 0 and gets item 6.
     */
    public static final void sweepCellsResetNI(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[110];
        SpriteManager.groupLocks[110]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[110]--;
        if (SpriteManager.groupLocks[110] < 0) {
            SpriteManager.groupLocks[110] = 0;
        }
    }

    /**
     * Single-cell slot-N reset that notifies refreshListsTwentyOne.
     */
    public static final void handleCellResetBw(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // refreshListsTwentyOne runs only on the path where slot N was 2880 and has just been
        // cleared.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.refreshListsTwentyOne(GameState.scratchA);
        }
    }

    /**
     * Unconditional slot-N mark with item 37.
     */
    public static final void handleCellMarkQ(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Walks group 109 and resets slot M, not slot N: each live member whose slot M is 2880 has it
     * set to 0 and gets item 6. The unboxing cast requires slot M to hold an Integer for every
     * member of this group.
     */
    public static final void sweepCellsResetM(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[109];
        SpriteManager.groupLocks[109]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotM.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[109]--;
        if (SpriteManager.groupLocks[109] < 0) {
            SpriteManager.groupLocks[109] = 0;
        }
    }

    /**
     * Single-cell slot-M reset that notifies toggleOpenState.
     */
    public static final void handleCellResetBv(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // Tests and clears slot M, like sweepCellsResetM does for group 109. The updater call
        // comes only after both the slot write and attachItem.
        if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotM.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.toggleOpenState(GameState.scratchA);
        }
    }

    /**
     * Unconditional slot-M mark. It sets slot M to 2880 and attaches item 37, the state that
     * sweepCellsResetM and handleCellResetBv test for. Slot M here is an Integer, so the cell must
     * not be one whose slot M holds a PairList.
     */
    public static final void handleCellMarkR(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotM.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /** Keeps the lowest slot-M value per level in persistentVars[123..134], setting slot L when a new low is stored. */
    public static final void recordMinTimesHigh() {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        // Keys 2880 through 34560, in steps of 2880, map to persistentVars[123] through [134], one
        // index per step; key 2880k uses index 122 + k. Any other key leaves every entry and slot
        // L untouched.
        if (GameState.timeThresholds[0] == 2880L) {
            // A stored value of 0 or less counts as empty. The else branch then stores slot M
            // outright without setting slot L, so the first result is saved but not flagged. For
            // example, with stored 0 and slot M 5000, 5000 is stored; next, slot M 4000 sets slot
            // L to 2880 and stores 4000; then 4500 changes nothing.
            if (GameState.persistentVars[123] > 0L) {
                // Only a strictly lower value replaces the stored one. A tie keeps the stored
                // value and leaves slot L as it was.
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[123]) {
                    // Slot L is only ever raised to 2880 here, never cleared, so a flag set by an
                    // earlier call survives a later call that brings no improvement.
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[123] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[123] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 5760L) {
            if (GameState.persistentVars[124] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[124]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[124] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[124] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 8640L) {
            if (GameState.persistentVars[125] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[125]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[125] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[125] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 11520L) {
            if (GameState.persistentVars[126] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[126]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[126] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[126] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 14400L) {
            if (GameState.persistentVars[127] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[127]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[127] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[127] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 17280L) {
            if (GameState.persistentVars[128] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[128]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[128] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[128] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 20160L) {
            if (GameState.persistentVars[129] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[129]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[129] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[129] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 23040L) {
            if (GameState.persistentVars[130] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[130]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[130] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[130] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 25920L) {
            if (GameState.persistentVars[131] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[131]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[131] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[131] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 28800L) {
            if (GameState.persistentVars[132] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[132]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[132] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[132] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 31680L) {
            if (GameState.persistentVars[133] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[133]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[133] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[133] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 34560L) {
            if (GameState.persistentVars[134] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[134]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[134] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[134] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        }
    }

    /**
     * Shows ResourceManager.strings[429] as a dialog, then sends a fixed splash-promotion message
     * path. No slot, item or group is read or written.
     */
    public static final void handleSplashNinjaChicken(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameApi.showDialog(ResourceManager.strings[429]);
        GameApi.showMessage("/custom/SplashScreenPromotion/Selected/Ninja_Chicken");
    }

    // Keeps the lowest slot-M value per level in persistentVars[77..100], setting slot L when a new low is stored.
    public static final void recordMinTimesExtended() {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        // The test against 106560 splits the keys into two runs of independent ifs. Keys 72000 to
        // 103680 map to persistentVars[77] to [88], and keys 106560 to 138240 map to [89] to
        // [100]; key 2880k uses index 52 + k. Because the keys are distinct, at most one if
        // matches.
        if (GameState.timeThresholds[0] < 106560L) {
            if (GameState.timeThresholds[0] == 72000L) {
                // Same empty-or-lower rule as recordMinTimesHigh. A stored value of 0 or less is
                // overwritten without touching slot L, and only a strictly lower slot M sets slot
                // L to 2880.
                if (GameState.persistentVars[77] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[77]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[77] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[77] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 74880L) {
                if (GameState.persistentVars[78] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[78]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[78] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[78] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 77760L) {
                if (GameState.persistentVars[79] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[79]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[79] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[79] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 80640L) {
                if (GameState.persistentVars[80] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[80]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[80] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[80] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 83520L) {
                if (GameState.persistentVars[81] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[81]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[81] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[81] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 86400L) {
                if (GameState.persistentVars[82] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[82]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[82] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[82] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 89280L) {
                if (GameState.persistentVars[83] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[83]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[83] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[83] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 92160L) {
                if (GameState.persistentVars[84] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[84]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[84] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[84] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 95040L) {
                if (GameState.persistentVars[85] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[85]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[85] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[85] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 97920L) {
                if (GameState.persistentVars[86] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[86]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[86] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[86] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            // For example, key 100800 is 2880 × 35, so it uses persistentVars[87].
            if (GameState.timeThresholds[0] == 100800L) {
                if (GameState.persistentVars[87] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[87]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[87] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[87] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 103680L) {
                if (GameState.persistentVars[88] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[88]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[88] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[88] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
        } else {
            // This branch covers keys from 106560 upward. Keys above 138240 fall through every if
            // in it and record nothing.
            if (GameState.timeThresholds[0] == 106560L) {
                if (GameState.persistentVars[89] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[89]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[89] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[89] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 109440L) {
                if (GameState.persistentVars[90] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[90]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[90] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[90] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 112320L) {
                if (GameState.persistentVars[91] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[91]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[91] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[91] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 115200L) {
                if (GameState.persistentVars[92] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[92]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[92] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[92] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 118080L) {
                if (GameState.persistentVars[93] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[93]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[93] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[93] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 120960L) {
                if (GameState.persistentVars[94] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[94]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[94] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[94] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 123840L) {
                if (GameState.persistentVars[95] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[95]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[95] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[95] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 126720L) {
                if (GameState.persistentVars[96] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[96]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[96] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[96] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 129600L) {
                if (GameState.persistentVars[97] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[97]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[97] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[97] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 132480L) {
                if (GameState.persistentVars[98] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[98]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[98] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[98] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 135360L) {
                if (GameState.persistentVars[99] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[99]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[99] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[99] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
            if (GameState.timeThresholds[0] == 138240L) {
                if (GameState.persistentVars[100] > 0L) {
                    if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[100]) {
                        GameState.slotL.put(GameState.scratchA, new Integer(2880));
                        GameState.persistentVars[100] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                    }
                } else {
                    GameState.persistentVars[100] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            }
        }
    }

    /**
     * Shows ResourceManager.strings[430] as a dialog, then sends a second fixed splash-promotion
     * message path. Like the earlier splash handler, it changes no cell state.
     */
    public static final void handleSplashBubbleMonkey(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameApi.showDialog(ResourceManager.strings[430]);
        GameApi.showMessage("/custom/SplashScreenPromotion/Selected/Bubble_Monkey_Valentines");
    }

    // Keeps the lowest slot-M value per level in persistentVars[41..52], setting slot L when a new low is stored.
    public static final void recordMinTimesEarly() {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        // Keys 37440 to 69120 map to persistentVars[41] to [52]; key 2880k uses index 28 + k.
        // Together with recordMinTimesHigh (2880 to 34560) and recordMinTimesExtended (72000 to
        // 138240), the keys form one run with no overlap, so calling all three for the same key
        // writes at most one entry.
        if (GameState.timeThresholds[0] == 37440L) {
            // restoreSavedStats passes these same entries to scheduleCountdown when slot N carries
            // the matching key. A minimum stored here therefore becomes that countdown argument.
            if (GameState.persistentVars[41] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[41]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[41] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[41] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 40320L) {
            if (GameState.persistentVars[42] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[42]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[42] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[42] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 43200L) {
            if (GameState.persistentVars[43] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[43]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[43] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[43] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 46080L) {
            if (GameState.persistentVars[44] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[44]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[44] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[44] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 48960L) {
            if (GameState.persistentVars[45] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[45]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[45] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[45] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 51840L) {
            if (GameState.persistentVars[46] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[46]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[46] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[46] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 54720L) {
            if (GameState.persistentVars[47] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[47]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[47] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[47] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 57600L) {
            if (GameState.persistentVars[48] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[48]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[48] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[48] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 60480L) {
            if (GameState.persistentVars[49] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[49]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[49] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[49] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 63360L) {
            if (GameState.persistentVars[50] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[50]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[50] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[50] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 66240L) {
            if (GameState.persistentVars[51] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[51]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[51] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[51] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        } else if (GameState.timeThresholds[0] == 69120L) {
            if (GameState.persistentVars[52] > 0L) {
                if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() < GameState.persistentVars[52]) {
                    GameState.slotL.put(GameState.scratchA, new Integer(2880));
                    GameState.persistentVars[52] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
                }
            } else {
                GameState.persistentVars[52] = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
            }
        }
    }

    /**
     * Walks group 243 with the plain slot-N reset, from 2880 to 0 with item 6, under the same
     * member filter as the other sweeps.
     */
    public static final void sweepCellsResetNJ(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[243];
        SpriteManager.groupLocks[243]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[243]--;
        if (SpriteManager.groupLocks[243] < 0) {
            SpriteManager.groupLocks[243] = 0;
        }
    }

    // Keeps the highest timeThresholds[9] value per level in persistentVars[14..36].
    public static final void recordMaxScores() {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        // Keys 8640 to 72000 in steps of 2880 map to persistentVars[14] to [36]; key 2880k uses
        // index 11 + k. With no empty check, a stored 0 is replaced only by a positive value. For
        // example, stored 1200 with timeThresholds[9] at 1500 stores 1500; a later 1400 leaves it.
        if (GameState.timeThresholds[0] == 8640L) {
            // Strictly greater only. An equal score keeps the stored value, and a key outside the
            // table records nothing.
            if (GameState.timeThresholds[9] > GameState.persistentVars[14]) {
                GameState.persistentVars[14] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 11520L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[15]) {
                GameState.persistentVars[15] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 14400L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[16]) {
                GameState.persistentVars[16] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 17280L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[17]) {
                GameState.persistentVars[17] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 20160L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[18]) {
                GameState.persistentVars[18] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 23040L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[19]) {
                GameState.persistentVars[19] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 25920L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[20]) {
                GameState.persistentVars[20] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 28800L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[21]) {
                GameState.persistentVars[21] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 31680L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[22]) {
                GameState.persistentVars[22] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 34560L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[23]) {
                GameState.persistentVars[23] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 37440L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[24]) {
                GameState.persistentVars[24] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 40320L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[25]) {
                GameState.persistentVars[25] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 43200L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[26]) {
                GameState.persistentVars[26] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 46080L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[27]) {
                GameState.persistentVars[27] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 48960L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[28]) {
                GameState.persistentVars[28] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 51840L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[29]) {
                GameState.persistentVars[29] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 54720L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[30]) {
                GameState.persistentVars[30] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 57600L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[31]) {
                GameState.persistentVars[31] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 60480L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[32]) {
                GameState.persistentVars[32] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 63360L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[33]) {
                GameState.persistentVars[33] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 66240L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[34]) {
                GameState.persistentVars[34] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 69120L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[35]) {
                GameState.persistentVars[35] = GameState.timeThresholds[9];
            }
        } else if (GameState.timeThresholds[0] == 72000L) {
            if (GameState.timeThresholds[9] > GameState.persistentVars[36]) {
                GameState.persistentVars[36] = GameState.timeThresholds[9];
            }
        }
    }

    /**
     * Single-cell slot-N reset that notifies cancelAllRoutes.
     */
    public static final void handleCellResetCG(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // cancelAllRoutes runs only after slot N has gone from 2880 to 0 and item 6 has been
        // attached.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.cancelAllRoutes(GameState.scratchA);
        }
    }

    /** Passes the saved persistentVars values for the level held in slot N to the schedule updater. */
    public static final void restoreSavedStats() {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        // The key here is scratchA's slot N, not timeThresholds[0]. Keys 20160 to 69120 are
        // handled, and any other value, 0 included, makes no call. The slot is unboxed again for
        // each else-if test, up to 18 times.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 20160L) {
            // scheduleCountdown is skipped when the stored value is 0 or less. placeEntries is
            // called for every matched key, so it can receive 0.
            if (GameState.persistentVars[7] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[7]);
            }
            // persistentVars[18] is the entry recordMaxScores keeps for key 20160. Every
            // placeEntries index follows that same mapping, key / 2880 + 11, up to [35] for key
            // 69120.
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[18]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 23040L) {
            if (GameState.persistentVars[8] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[8]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[19]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 25920L) {
            if (GameState.persistentVars[9] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[9]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[20]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 28800L) {
            // For keys 20160 to 28800 the countdown value comes from persistentVars[7] to [10],
            // one index per step.
            if (GameState.persistentVars[10] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[10]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[21]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 31680L) {
            // Keys 31680 and 34560 take their countdown value from persistentVars[39] and [40].
            // From 37440 on, it comes from [41] onward, the entries recordMinTimesEarly keeps.
            if (GameState.persistentVars[39] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[39]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[22]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 34560L) {
            if (GameState.persistentVars[40] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[40]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[23]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 37440L) {
            if (GameState.persistentVars[41] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[41]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[24]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 40320L) {
            if (GameState.persistentVars[42] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[42]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[25]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 43200L) {
            if (GameState.persistentVars[43] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[43]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[26]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 46080L) {
            if (GameState.persistentVars[44] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[44]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[27]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 48960L) {
            if (GameState.persistentVars[45] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[45]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[28]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 51840L) {
            if (GameState.persistentVars[46] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[46]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[29]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 54720L) {
            if (GameState.persistentVars[47] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[47]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[30]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 57600L) {
            if (GameState.persistentVars[48] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[48]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[31]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 60480L) {
            if (GameState.persistentVars[49] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[49]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[32]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 63360L) {
            if (GameState.persistentVars[50] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[50]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[33]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 66240L) {
            if (GameState.persistentVars[51] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[51]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[34]);
        } else if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 69120L) {
            if (GameState.persistentVars[52] > 0L) {
                ScheduleUpdater.scheduleCountdown(GameState.scratchA, GameState.persistentVars[52]);
            }
            ScheduleUpdater.placeEntries(GameState.scratchA, GameState.persistentVars[35]);
        }
    }

    /**
     * Unconditional slot-N mark with item 37.
     */
    public static final void handleCellMarkS(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Walks group 242 with the plain slot-N reset: slot N from 2880 to 0 and item 6 for each live
     * member.
     */
    public static final void sweepCellsResetNK(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[242];
        SpriteManager.groupLocks[242]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[242]--;
        if (SpriteManager.groupLocks[242] < 0) {
            SpriteManager.groupLocks[242] = 0;
        }
    }

    /**
     * Single-cell slot-N reset that notifies cancelNotEnoughMoneyRoutes.
     */
    public static final void handleCellResetCF(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // Nothing happens unless slot N is 2880. In particular, cancelNotEnoughMoneyRoutes never
        // runs for an unmarked cell.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.cancelNotEnoughMoneyRoutes(GameState.scratchA);
        }
    }

    /**
     * Unconditional slot-N mark with item 37.
     */
    public static final void handleCellMarkT(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Walks group 239 and resets slot J, not slot N. A live member is reset, with slot J set to 0
     * and item 6, only when both slot J and slot H are 2880; slot H is only read.
     */
    public static final void sweepCellsResetJH(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[239];
        SpriteManager.groupLocks[239]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotJ.get(GameState.scratchA)).intValue() == 2880L && ((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotJ.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[239]--;
        if (SpriteManager.groupLocks[239] < 0) {
            SpriteManager.groupLocks[239] = 0;
        }
    }

    /**
     * Single-cell form of sweepCellsResetJH that notifies handleBuyTurtleYes.
     */
    public static final void handleCellResetCC(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // Both slot J and slot H must be 2880. If either differs, handleBuyTurtleYes is not called
        // and slot J keeps its value.
        if (((Integer) GameState.slotJ.get(GameState.scratchA)).intValue() == 2880L && ((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotJ.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.handleBuyTurtleYes(GameState.scratchA);
        }
    }

    /**
     * Sets slot J to 2880 and attaches item 37 only when slot H is 2880. That is the state the
     * group 239 sweep and handleCellResetCC look for.
     */
    public static final void handleCellMarkU(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        if (((Integer) GameState.slotH.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotJ.put(GameState.scratchA, new Integer(2880));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
        }
    }

    /**
     * Walks group 236 with the plain slot-N reset: slot N from 2880 to 0 and item 6.
     */
    public static final void sweepCellsResetNL(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[236];
        SpriteManager.groupLocks[236]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[236]--;
        if (SpriteManager.groupLocks[236] < 0) {
            SpriteManager.groupLocks[236] = 0;
        }
    }

    /**
     * Single-cell slot-N reset that notifies cancelTurtleBuy.
     */
    public static final void handleCellResetCA(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // cancelTurtleBuy runs only on the reset path, after slot N is 0 and item 6 is attached.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.cancelTurtleBuy(GameState.scratchA);
        }
    }

    /**
     * Unconditional slot-N mark with item 37.
     */
    public static final void handleCellMarkV(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Single-cell slot-N reset that notifies showMoreGames.
     */
    public static final void handleCellResetCy(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // showMoreGames is reached only when slot N was 2880. Unlike handleCellClearCd, this
        // handler resets slot N instead of leaving it at 2880.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.showMoreGames(GameState.scratchA);
        }
    }

    /**
     * Unconditional slot-N mark with item 37.
     */
    public static final void handleCellMarkW(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Walks group 234 with the plain slot-N reset: slot N from 2880 to 0 and item 6 for each live
     * member.
     */
    public static final void sweepCellsResetNM(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[234];
        SpriteManager.groupLocks[234]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[234]--;
        if (SpriteManager.groupLocks[234] < 0) {
            SpriteManager.groupLocks[234] = 0;
        }
    }

    /**
     * Single-cell slot-N reset that notifies openMissionsMenu.
     */
    public static final void handleCellResetCx(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        // openMissionsMenu runs after the reset, so it sees slot N at 0.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameState.slotN.put(GameState.scratchA, new Integer(0));
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
            ScheduleUpdater.openMissionsMenu(GameState.scratchA);
        }
    }

    /**
     * Unconditional slot-N mark with item 37.
     */
    public static final void handleCellMarkX(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.attachItem(renderer, GameState.persistenceHandler, 37);
    }

    /**
     * Walks group 233 with the plain slot-N reset, the same filter and the same clamp of
     * groupLocks[233] at 0 afterwards.
     */
    public static final void sweepCellsResetNN(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        IntList members = SpriteManager.groups[233];
        SpriteManager.groupLocks[233]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1 && !SpriteManager.idPool.containsKey(members.data[index])) {
                GameState.scratchA = members.data[index];
                if (touchType != 2880) continue;
                if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
                    GameState.slotN.put(GameState.scratchA, new Integer(0));
                    GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
                    GameApi.attachItem(renderer, GameState.persistenceHandler, 6);
                }
            }
        }
        SpriteManager.groupLocks[233]--;
        if (SpriteManager.groupLocks[233] < 0) {
            SpriteManager.groupLocks[233] = 0;
        }
    }

    /**
     * Runs two full passes over group 13 and then shows the download message. The first pass calls
     * updateSchedules for every non-empty member, and the second calls layoutBonusPanel for every
     * non-empty member. Because the passes are separate, no member is laid out before every member
     * has been updated; merging them into one loop would change that order.
     */
    public static final void openPlayscapeDownload(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        IntList hideMembers = SpriteManager.groups[13];
        SpriteManager.groupLocks[13]++;
        for (int index = 0; index < hideMembers.size; index++) {
            if (hideMembers.data[index] != -1) {
                GameState.currentId = hideMembers.data[index];
                ScheduleUpdater.updateSchedules(GameState.currentId);
            }
        }
        SpriteManager.groupLocks[13]--;
        if (SpriteManager.groupLocks[13] < 0) {
            SpriteManager.groupLocks[13] = 0;
        }
        // groups[13] is read again rather than reused. Both reads give the group's list as it
        // stands at that moment, so the second pass sees any members changed during the first.
        IntList showMembers = SpriteManager.groups[13];
        SpriteManager.groupLocks[13]++;
        for (int index = 0; index < showMembers.size; index++) {
            if (showMembers.data[index] != -1) {
                GameState.currentId = showMembers.data[index];
                ScheduleUpdater.layoutBonusPanel(GameState.currentId);
            }
        }
        SpriteManager.groupLocks[13]--;
        if (SpriteManager.groupLocks[13] < 0) {
            SpriteManager.groupLocks[13] = 0;
        }
        // Sent after both passes, with currentId left on the last member of the second pass.
        GameApi.showMessage("/custom/PlayscapeDownload/WhatsPlayscape");
    }

    /**
     * Runs the same group 13 updateSchedules pass as the other download handlers, then sends the
     * cancel message for the explanation screen. No dialog is shown and no layout pass follows, so
     * group 13 members are updated but not laid out here.
     */
    public static final void cancelWhatsPlayscape(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        IntList members = SpriteManager.groups[13];
        SpriteManager.groupLocks[13]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1) {
                GameState.currentId = members.data[index];
                ScheduleUpdater.updateSchedules(GameState.currentId);
            }
        }
        SpriteManager.groupLocks[13]--;
        if (SpriteManager.groupLocks[13] < 0) {
            SpriteManager.groupLocks[13] = 0;
        }
        // Sent after the whole pass, so the message follows every updateSchedules call.
        GameApi.showMessage("/custom/PlayscapeDownload/Cancel/WhatsPlayscape");
    }

    /**
     * Runs the group 13 updateSchedules pass, then shows ResourceManager.strings[431] as a dialog
     * before sending the install message. The dialog call comes before the message call.
     */
    public static final void installWhatsPlayscape(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        IntList members = SpriteManager.groups[13];
        SpriteManager.groupLocks[13]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1) {
                GameState.currentId = members.data[index];
                ScheduleUpdater.updateSchedules(GameState.currentId);
            }
        }
        SpriteManager.groupLocks[13]--;
        if (SpriteManager.groupLocks[13] < 0) {
            SpriteManager.groupLocks[13] = 0;
        }
        GameApi.showDialog(ResourceManager.strings[431]);
        GameApi.showMessage("/custom/PlayscapeDownload/Install/WhatsPlayscape");
    }

    /**
     * Runs the group 13 updateSchedules pass, then sends the plain cancel message. No dialog is
     * shown.
     */
    public static final void cancelPlayscapeDownload(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        IntList members = SpriteManager.groups[13];
        SpriteManager.groupLocks[13]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1) {
                GameState.currentId = members.data[index];
                ScheduleUpdater.updateSchedules(GameState.currentId);
            }
        }
        SpriteManager.groupLocks[13]--;
        if (SpriteManager.groupLocks[13] < 0) {
            SpriteManager.groupLocks[13] = 0;
        }
        GameApi.showMessage("/custom/PlayscapeDownload/Cancel");
    }

    /**
     * Runs the group 13 updateSchedules pass, then shows ResourceManager.strings[432] as a dialog
     * before the install message. The order is the same as the explanation-screen install handler,
     * with a different string and path.
     */
    public static final void installPlayscapeDownload(int touchId, int pointerIndex, int touchX, int touchY, int touchType) {
        final SpriteManager renderer = GameCanvas.instance.renderer;
        if (touchType != 2880) return;
        int offsetX = touchX - JitterTimer.getXAt(renderer, GameState.scratchA);
        int offsetY = touchY - JitterTimer.getYAt(renderer, GameState.scratchA);
        IntList members = SpriteManager.groups[13];
        SpriteManager.groupLocks[13]++;
        for (int index = 0; index < members.size; index++) {
            if (members.data[index] != -1) {
                GameState.currentId = members.data[index];
                ScheduleUpdater.updateSchedules(GameState.currentId);
            }
        }
        SpriteManager.groupLocks[13]--;
        if (SpriteManager.groupLocks[13] < 0) {
            SpriteManager.groupLocks[13] = 0;
        }
        GameApi.showDialog(ResourceManager.strings[432]);
        GameApi.showMessage("/custom/PlayscapeDownload/Install");
    }
}
