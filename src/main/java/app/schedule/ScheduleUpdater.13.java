/*
 * Handles item placement and the turtle purchase dialog by reading and writing per-sprite slot
 * maps and global arrays in GameState. Work on a group of sprites follows one pattern: raise
 * SpriteManager.groupLocks for that group, visit each entry that is not -1 with currentItem set to
 * it, then lower the lock and clamp it at zero. placeItem spawns a child sprite that carries
 * caller-supplied slot values. The purchase handlers choose their steps from the sprite's slotM
 * value, and handleBuyTurtleYes also checks Scale and timeThresholds[15].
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
 * Sprite event handlers, among them the turtle purchase dialog.
 *
 * Each handler saves the shared {@link GameState} registers, runs its steps
 * over the sprite groups and restores the registers before returning.
 */
public final class ScheduleUpdater {

    /**
     * Sets slotY of sprite id to 2880 and runs triggerCheckEight on each member of group 84. It
     * then spawns a child sprite from tile 140 that carries slotNValue and slotMValue, places it
     * at the parent's position, selects the parent and clears slotV across group 61. Both long
     * arguments are narrowed to int, so only their low 32 bits are stored: 4294967297L is stored
     * as 1.
     */
    public static final void placeItem(int id, long slotNValue, long slotMValue) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedI = GameState.scratchA;
        int savedJ = GameState.currentItem;
        IntList savedK = GameState.handlerA;
        GameState.scratchA = id;
        GameState.slotY.put(GameState.scratchA, new Integer(2880));
        IntList tempK;
        int tempI;
        tempK = SpriteManager.groups[84];
        SpriteManager.groupLocks[84]++;
        // The lock count stays raised for the whole walk. count is read again on every pass, so
        // entries appended during the walk are also visited, and entries holding -1 are skipped.
        for (tempI = 0; tempI < tempK.count; tempI++) {
            if (tempK.data[tempI] != -1) {
                GameState.currentItem = tempK.data[tempI];
                triggerCheckEight(GameState.currentItem);
            }
        }
        SpriteManager.groupLocks[84]--;
        // The clamp keeps the lock count from staying below zero after this walk, even if it was
        // already zero before the increment.
        if (SpriteManager.groupLocks[84] < 0) SpriteManager.groupLocks[84] = 0;
        GameState.timeThresholds[12] = 2880;

        // addSprite returns the new sprite's id, and the next block uses that id as both scratchA
        // and currentItem.
        int child = sprites.addSprite(
                Sprite.create(GameState.spriteTiles[140],
                        147, 19,
                        32, 40,
                        JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites),
                        Integer.MAX_VALUE, null, false));

        // Work on the new child sprite, with the current one as its parent.
        int ca = GameState.scratchA;
        // targetId is not among the registers saved on entry, so it is saved here with the other
        // two and put back once the child is placed, which leaves it as the caller had it.
        int cb = GameState.targetId;
        int cc = GameState.currentItem;
        GameState.targetId = GameState.scratchA;
        GameState.scratchA = child;
        GameState.currentItem = child;
        // dispatchEvent runs before slotN and slotM are written below, so it runs before this
        // call's values are in place.
        CommandDispatch.dispatchEvent(child);
        GameState.slotN.put(GameState.scratchA, new Integer((int)slotNValue));
        GameState.slotM.put(GameState.scratchA, new Integer((int)slotMValue));

        // Place the new sprite at the parent's position.
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // targetId still holds the parent id at this point, so the coordinates come from the
        // parent. Restoring the registers before this call would read the caller's target instead.
        GameApi.setCells(GameState.persistenceHandler,
                JitterTimer.getXAt(sprites, GameState.targetId),
                JitterTimer.getYAt(sprites, GameState.targetId));
        GameState.scratchA = ca;
        GameState.targetId = cb;
        GameState.currentItem = cc;

        // scratchA is id again here, so the selection applies to the parent and not to the new
        // child.
        GameApi.selectItem(sprites, GameState.scratchA, true);

        // Reset slot V of every sprite in group 61.
        IntList tempK2;
        tempK2 = SpriteManager.groups[61];
        SpriteManager.groupLocks[61]++;
        for (tempI = 0; tempI < tempK2.count; tempI++) {
            if (tempK2.data[tempI] != -1) {
                GameState.currentItem = tempK2.data[tempI];
                GameState.slotV.put(GameState.currentItem, new Integer(0));
            }
        }
        SpriteManager.groupLocks[61]--;
        if (SpriteManager.groupLocks[61] < 0) SpriteManager.groupLocks[61] = 0;

        // Both group walks overwrote currentItem, and this restore hands the caller back its own
        // value.
        GameState.scratchA = savedI;
        GameState.currentItem = savedJ;
        GameState.handlerA = savedK;
    }

    /**
     * Selects every member of groups 235, 240 and 241, sets slotK to 2880 only on the members of
     * group 235, then shows the cancel message. id only goes into scratchA.
     */
    public static final void cancelTurtleBuy(int id) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedI = GameState.scratchA;
        int savedJ = GameState.currentItem;
        IntList savedK = GameState.handlerA;
        GameState.scratchA = id;
        IntList tempK;
        int tempI;
        tempK = SpriteManager.groups[235];
        SpriteManager.groupLocks[235]++;
        for (tempI = 0; tempI < tempK.count; tempI++) {
            if (tempK.data[tempI] != -1) {
                GameState.currentItem = tempK.data[tempI];
                GameApi.selectItem(sprites, GameState.currentItem, true);
                GameState.slotK.put(GameState.currentItem, new Integer(2880));
            }
        }
        SpriteManager.groupLocks[235]--;
        if (SpriteManager.groupLocks[235] < 0) SpriteManager.groupLocks[235] = 0;

        IntList tempK2;
        tempK2 = SpriteManager.groups[240];
        SpriteManager.groupLocks[240]++;
        for (tempI = 0; tempI < tempK2.count; tempI++) {
            if (tempK2.data[tempI] != -1) {
                GameState.currentItem = tempK2.data[tempI];
                GameApi.selectItem(sprites, GameState.currentItem, true);
            }
        }
        SpriteManager.groupLocks[240]--;
        if (SpriteManager.groupLocks[240] < 0) SpriteManager.groupLocks[240] = 0;

        IntList tempK3;
        tempK3 = SpriteManager.groups[241];
        SpriteManager.groupLocks[241]++;
        for (tempI = 0; tempI < tempK3.count; tempI++) {
            if (tempK3.data[tempI] != -1) {
                GameState.currentItem = tempK3.data[tempI];
                GameApi.selectItem(sprites, GameState.currentItem, true);
            }
        }
        SpriteManager.groupLocks[241]--;
        if (SpriteManager.groupLocks[241] < 0) SpriteManager.groupLocks[241] = 0;

        // The message is shown after all three groups are processed, including when every group is
        // empty.
        GameApi.showMessage("/custom/TurtleBuy/Cancel");

        GameState.scratchA = savedI;
        GameState.currentItem = savedJ;
        GameState.handlerA = savedK;
    }

    /**
     * Acts only when the sprite's slotM is 2880 or 11520, and both branches run the same steps.
     * Any other value changes nothing apart from the register save and restore. The stored value
     * must be an Integer for the cast, and it is widened to long for the comparison.
     */
    public static final void applyTurtleBuyChoice(int id) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedI = GameState.scratchA;
        int savedJ = GameState.currentItem;
        IntList savedK = GameState.handlerA;
        GameState.scratchA = id;
        if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 2880L) {
            // Set both texts to 10, then spawn a child sprite and add it to the parent's list.
            sprites.getSpriteModel(GameState.scratchA).setText(0, Integer.toString(10));
            sprites.getSpriteModel(GameState.scratchA).setText(1, Integer.toString(10));
            CommandDispatch dispatcher = CommandDispatch.instance;
            // dispatch returns the new sprite's id. That id becomes scratchA, and the id passed in
            // moves to targetId so it can be read as the parent.
            int child = CommandDispatch.dispatch(178,
                    JitterTimer.getPeriodTicks(sprites),
                    JitterTimer.getCycleTicks(sprites),
                    Integer.MAX_VALUE, false, 2, true);
            int ca = GameState.scratchA;
            int cb = GameState.targetId;
            GameState.targetId = GameState.scratchA;
            GameState.scratchA = child;
            GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
            // The offsets are added as long before narrowing to int. A parent at x 1000, y 500
            // puts the child at 110440, 9140, and a sum past Integer.MAX_VALUE would wrap.
            GameApi.setCells(GameState.persistenceHandler,
                    (int)(JitterTimer.getXAt(sprites, GameState.targetId) + 109440L),
                    (int)(JitterTimer.getYAt(sprites, GameState.targetId) + 8640L));
            // The parent's slotK entry must hold a PairList at this point, because any other
            // object fails this cast with a ClassCastException.
            PairList pairs = (PairList)GameState.slotK.get(GameState.targetId);
            // Store a copy first when the depth is above zero.
            if (pairs.depth > 0) {
                GameState.slotK.put(GameState.targetId, pairs.clone());
                // After the clone is stored, the list is fetched back from slotK, so the next call
                // acts on the list now held in slotK rather than the one read before.
                pairs = (PairList)GameState.slotK.get(GameState.targetId);
            }
            // findIndex receives the child id, and its return value is not kept.
            pairs.findIndex(GameState.scratchA);
            // Restoring scratchA and targetId here returns them to the values they had before the
            // child was spawned, ahead of the outer restore.
            GameState.scratchA = ca;
            GameState.targetId = cb;
        } else if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 11520L) {
            // This branch repeats the 2880 branch step for step, so a change to one needs the same
            // change in the other to keep the two values acting alike.
            sprites.getSpriteModel(GameState.scratchA).setText(0, Integer.toString(10));
            sprites.getSpriteModel(GameState.scratchA).setText(1, Integer.toString(10));
            CommandDispatch dispatcher = CommandDispatch.instance;
            int child = CommandDispatch.dispatch(178,
                    JitterTimer.getPeriodTicks(sprites),
                    JitterTimer.getCycleTicks(sprites),
                    Integer.MAX_VALUE, false, 2, true);
            int ca = GameState.scratchA;
            int cb = GameState.targetId;
            GameState.targetId = GameState.scratchA;
            GameState.scratchA = child;
            GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
            GameApi.setCells(GameState.persistenceHandler,
                    (int)(JitterTimer.getXAt(sprites, GameState.targetId) + 109440L),
                    (int)(JitterTimer.getYAt(sprites, GameState.targetId) + 8640L));
            PairList pairs = (PairList)GameState.slotK.get(GameState.targetId);
            if (pairs.depth > 0) {
                GameState.slotK.put(GameState.targetId, pairs.clone());
                pairs = (PairList)GameState.slotK.get(GameState.targetId);
            }
            pairs.findIndex(GameState.scratchA);
            GameState.scratchA = ca;
            GameState.targetId = cb;
        }
        GameState.scratchA = savedI;
        GameState.currentItem = savedJ;
        GameState.handlerA = savedK;
    }

    /**
     * Chooses its steps from the sprite's slotM. The values 2880 and 0 work with
     * persistentVars[114] and group 235, while 11520 and 8640 work with timeThresholds[17] and
     * group 240. Only 2880 and 11520 show the Yes message and test Scale. A value outside these
     * four leaves all state unchanged.
     */
    public static final void handleBuyTurtleYes(int id) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedI = GameState.scratchA;
        int savedJ = GameState.currentItem;
        IntList savedK = GameState.handlerA;
        GameState.scratchA = id;
        if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 2880L) {
            GameApi.showMessage("/custom/BuyTurtle/Yes");
            // The budget path runs only when Scale.originY and Scale.zoom both equal 2880. If
            // either one differs, the level panel path in the else branch runs instead.
            if (Scale.originY == 2880L && Scale.zoom == 2880L) {
                IntList tempK = SpriteManager.groups[14];
                SpriteManager.groupLocks[14]++;
                int tempI;
                for (tempI = 0; tempI < tempK.count; tempI++) {
                    if (tempK.data[tempI] != -1) {
                        GameState.currentItem = tempK.data[tempI];
                        // Each member of group 14 gets updateBudget with the fixed amount 28800.
                        updateBudget(GameState.currentItem, 28800L);
                    }
                }
                SpriteManager.groupLocks[14]--;
                if (SpriteManager.groupLocks[14] < 0) SpriteManager.groupLocks[14] = 0;

                // timeThresholds[15] decides between two paths. One copies slotN into
                // persistentVars[114] and runs initBettyState on group 17. The other sets slotJ to
                // 2880 on the members of group 235. Both paths end by selecting every member of
                // group 235.
                if (GameState.timeThresholds[15] == 2880L) {
                    // The sprite's slotN must be an Integer, and its value is copied unchanged.
                    GameState.persistentVars[114] = (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue();
                    GameState.persistentVars[113] = 2880;
                    IntList tempK2 = SpriteManager.groups[17];
                    SpriteManager.groupLocks[17]++;
                    for (tempI = 0; tempI < tempK2.count; tempI++) {
                        if (tempK2.data[tempI] != -1) {
                            GameState.currentItem = tempK2.data[tempI];
                            initBettyState(GameState.currentItem);
                        }
                    }
                    SpriteManager.groupLocks[17]--;
                    if (SpriteManager.groupLocks[17] < 0) SpriteManager.groupLocks[17] = 0;

                    // Selection of group 235 comes after initBettyState has run on all of group
                    // 17.
                    IntList tempK3 = SpriteManager.groups[235];
                    SpriteManager.groupLocks[235]++;
                    for (tempI = 0; tempI < tempK3.count; tempI++) {
                        if (tempK3.data[tempI] != -1) {
                            GameState.currentItem = tempK3.data[tempI];
                            GameApi.selectItem(sprites, GameState.currentItem, true);
                        }
                    }
                    SpriteManager.groupLocks[235]--;
                    if (SpriteManager.groupLocks[235] < 0) SpriteManager.groupLocks[235] = 0;
                } else {
                    IntList tempK4 = SpriteManager.groups[235];
                    SpriteManager.groupLocks[235]++;
                    for (tempI = 0; tempI < tempK4.count; tempI++) {
                        if (tempK4.data[tempI] != -1) {
                            GameState.currentItem = tempK4.data[tempI];
                            GameState.slotJ.put(GameState.currentItem, new Integer(2880));
                            GameApi.selectItem(sprites, GameState.currentItem, true);
                        }
                    }
                    SpriteManager.groupLocks[235]--;
                    if (SpriteManager.groupLocks[235] < 0) SpriteManager.groupLocks[235] = 0;
                }
            } else {
                // Runs when either Scale value differs from 2880. It lays out every member of
                // group 13, then zeroes slotH on this sprite and on every member of group 211.
                IntList tempK5 = SpriteManager.groups[13];
                SpriteManager.groupLocks[13]++;
                int tempI;
                for (tempI = 0; tempI < tempK5.count; tempI++) {
                    if (tempK5.data[tempI] != -1) {
                        GameState.currentItem = tempK5.data[tempI];
                        layoutLevelPanel(GameState.currentItem);
                    }
                }
                SpriteManager.groupLocks[13]--;
                if (SpriteManager.groupLocks[13] < 0) SpriteManager.groupLocks[13] = 0;
                // The sprite's own slotH is cleared even when the sprite is not a member of group
                // 211.
                GameState.slotH.put(GameState.scratchA, new Integer(0));
                IntList tempK6 = SpriteManager.groups[211];
                SpriteManager.groupLocks[211]++;
                for (tempI = 0; tempI < tempK6.count; tempI++) {
                    if (tempK6.data[tempI] != -1) {
                        GameState.currentItem = tempK6.data[tempI];
                        GameState.slotH.put(GameState.currentItem, new Integer(0));
                    }
                }
                SpriteManager.groupLocks[211]--;
                if (SpriteManager.groupLocks[211] < 0) SpriteManager.groupLocks[211] = 0;
            }
        } else if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 0L) {
            // slotM 0 skips the message and the Scale checks. It only copies slotN into
            // persistentVars[114] and selects every member of group 235.
            GameState.persistentVars[114] = (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue();
            IntList tempK7 = SpriteManager.groups[235];
            SpriteManager.groupLocks[235]++;
            int tempI = 0;
            // This while loop walks the group exactly like the for loops: count is read again on
            // every pass, and entries holding -1 are skipped.
            while (tempI < tempK7.count) {
                if (tempK7.data[tempI] != -1) {
                    GameState.currentItem = tempK7.data[tempI];
                    GameApi.selectItem(sprites, GameState.currentItem, true);
                }
                tempI++;
            }
            SpriteManager.groupLocks[235]--;
            if (SpriteManager.groupLocks[235] < 0) {
                SpriteManager.groupLocks[235] = 0;
            }
        } else if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 11520L) {
            // The Scale test here is written the other way round, but the outcomes match the 2880
            // branch: panel layout when either value differs from 2880, and the budget update when
            // both equal it.
            GameApi.showMessage("/custom/BuyTurtle/Yes");
            if (Scale.originY != 2880L || Scale.zoom != 2880L) {
                IntList tempK9 = SpriteManager.groups[13];
                SpriteManager.groupLocks[13]++;
                int tempI;
                for (tempI = 0; tempI < tempK9.count; tempI++) {
                    if (tempK9.data[tempI] != -1) {
                        GameState.currentItem = tempK9.data[tempI];
                        layoutLevelPanel(GameState.currentItem);
                    }
                }
                SpriteManager.groupLocks[13]--;
                if (SpriteManager.groupLocks[13] < 0) SpriteManager.groupLocks[13] = 0;
                GameState.slotH.put(GameState.scratchA, new Integer(0));
                IntList tempK10 = SpriteManager.groups[211];
                SpriteManager.groupLocks[211]++;
                for (tempI = 0; tempI < tempK10.count; tempI++) {
                    if (tempK10.data[tempI] != -1) {
                        GameState.currentItem = tempK10.data[tempI];
                        GameState.slotH.put(GameState.currentItem, new Integer(0));
                    }
                }
                SpriteManager.groupLocks[211]--;
                if (SpriteManager.groupLocks[211] < 0) SpriteManager.groupLocks[211] = 0;
            } else {
                IntList tempK8 = SpriteManager.groups[14];
                SpriteManager.groupLocks[14]++;
                int tempI;
                for (tempI = 0; tempI < tempK8.count; tempI++) {
                    if (tempK8.data[tempI] != -1) {
                        GameState.currentItem = tempK8.data[tempI];
                        updateBudget(GameState.currentItem, 28800L);
                    }
                }
                SpriteManager.groupLocks[14]--;
                if (SpriteManager.groupLocks[14] < 0) SpriteManager.groupLocks[14] = 0;
                if (GameState.timeThresholds[15] == 2880L) {
                    // Unlike the 2880 branch, slotN goes into timeThresholds[17] rather than
                    // persistentVars[114], while persistentVars[113] is still set to 2880.
                    GameState.timeThresholds[17] = (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue();
                    GameState.persistentVars[113] = 2880;

                    IntList tempK11 = SpriteManager.groups[17];
                    SpriteManager.groupLocks[17]++;
                    for (tempI = 0; tempI < tempK11.count; tempI++) {
                        if (tempK11.data[tempI] != -1) {
                            GameState.currentItem = tempK11.data[tempI];
                            initBettyState(GameState.currentItem);
                        }
                    }
                    SpriteManager.groupLocks[17]--;
                    if (SpriteManager.groupLocks[17] < 0) SpriteManager.groupLocks[17] = 0;

                    // This path selects every member of group 240 instead of group 235, after
                    // initBettyState has run on all of group 17.
                    IntList tempK12 = SpriteManager.groups[240];
                    SpriteManager.groupLocks[240]++;
                    for (tempI = 0; tempI < tempK12.count; tempI++) {
                        if (tempK12.data[tempI] != -1) {
                            GameState.currentItem = tempK12.data[tempI];
                            GameApi.selectItem(sprites, GameState.currentItem, true);
                        }
                    }
                    SpriteManager.groupLocks[240]--;
                    if (SpriteManager.groupLocks[240] < 0) SpriteManager.groupLocks[240] = 0;
                } else {
                    IntList tempK13 = SpriteManager.groups[240];
                    SpriteManager.groupLocks[240]++;
                    for (tempI = 0; tempI < tempK13.count; tempI++) {
                        if (tempK13.data[tempI] != -1) {
                            GameState.currentItem = tempK13.data[tempI];
                            // Members of group 240 get slotM 2880. If this sprite is one of them,
                            // the new value only matters on a later call, because this call's
                            // branch was already chosen.
                            GameState.slotM.put(GameState.currentItem, new Integer(2880));
                            GameApi.selectItem(sprites, GameState.currentItem, true);
                        }
                    }
                    SpriteManager.groupLocks[240]--;
                    if (SpriteManager.groupLocks[240] < 0) {
                        SpriteManager.groupLocks[240] = 0;
                    }
                }
            }
        } else if (((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 8640L) {
            // slotM 8640 does for group 240 what 0 does for group 235: no message, slotN copied
            // into timeThresholds[17], then every member of group 240 selected.
            GameState.timeThresholds[17] = (int)(long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue();
            IntList tempK14 = SpriteManager.groups[240];
            SpriteManager.groupLocks[240]++;
            int tempI2 = 0;
            while (tempI2 < tempK14.count) {
                if (tempK14.data[tempI2] != -1) {
                    GameState.currentItem = tempK14.data[tempI2];
                    GameApi.selectItem(sprites, GameState.currentItem, true);
                }
                tempI2++;
            }
            SpriteManager.groupLocks[240]--;
            if (SpriteManager.groupLocks[240] < 0) {
                SpriteManager.groupLocks[240] = 0;
            }
        }
        // Every branch ends here, so the registers come back even when slotM matched none of the
        // four values.
        GameState.scratchA = savedI;
        GameState.currentItem = savedJ;
        GameState.handlerA = savedK;
    }

}
