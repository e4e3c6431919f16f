/*
 * Static handlers that each take an object index and act on the renderer's sprites, object groups
 * or per-object values, all through shared static registers rather than return values. Every
 * method saves GameState.scratchA, currentIndex and handlerA on entry, puts its argument in
 * scratchA, and writes the saved values back before it returns. Because of this, handlers can call
 * each other, as flushFlaggedTiles does with drawSprite and buildLevelLayer does with
 * layoutMenuButtons, without losing the caller's context. The methods that create sprites share
 * one pattern: create the sprite, make it scratchA with the parent in prevIndex, position it
 * relative to the parent, link it through a PairList, then restore the registers. Per-object
 * values sit in the GameState.slotJ to slotN maps, keyed by object index.
 */
package app.schedule;

import app.core.FixedMath;
import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Scale;
import app.core.Sprite;
import platforms.engine.ResourceManager;

/**
 * Holds no fields. All data is read from and written to GameState, Registry and the renderer, so
 * each method's effects are visible only through those shared objects.
 */
public final class ScheduleUpdater {

    /**
     * Makes each live key in the PairList stored in slotM under arg the currentIndex in turn and
     * calls drawSprite for it. Entries that are not live are skipped, so the loop still runs over
     * every slot that size() counts.
     */
    public static final void flushFlaggedTiles(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentIndex;
        IntList iArray = GameState.handlerA;
        GameState.scratchA = arg;
        int i3 = GameState.currentIndex;
        PairList list = (PairList) GameState.slotM.get(GameState.scratchA);
        // The list stays locked for the whole loop and is unlocked only after it. drawSprite runs
        // while the lock is held.
        list.lock();
        for (int i4 = 0; i4 < list.size(); i4++) {
            if (list.isLive(i4)) {
                GameState.currentIndex = list.keyAt(i4);
                drawSprite(GameState.currentIndex);
            }
        }
        list.unlock();
        GameState.currentIndex = i3;
        GameState.scratchA = i;
        GameState.currentIndex = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Calls drawLevelStars for every member of group 19, with that member placed in currentIndex
     * for the call. Slots that hold -1 are empty and are skipped.
     */
    public static final void updateTileListOne(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentIndex;
        IntList iArray = GameState.handlerA;
        GameState.scratchA = arg;
        IntList iList = SpriteManager.groups[19];
        // the group's counter is held up while its members are visited
        SpriteManager.groupLocks[19]++;
        for (int i3 = 0; i3 < iList.size; i3++) {
            if (iList.data[i3] != -1) {
                GameState.currentIndex = iList.data[i3];
                drawLevelStars(GameState.currentIndex);
            }
        }
        // The decrement is clamped at zero, so an unbalanced release can never leave a negative
        // count for the group.
        SpriteManager.groupLocks[19]--;
        if (SpriteManager.groupLocks[19] < 0) SpriteManager.groupLocks[19] = 0;
        GameState.scratchA = i;
        GameState.currentIndex = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Asks the game instance to refresh. For the length of that call, arg is the current scratchA.
     */
    public static final void refreshView(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentIndex;
        IntList iArray = GameState.handlerA;
        GameState.scratchA = arg;
        GameCanvas.instance.refresh();
        GameState.scratchA = i;
        GameState.currentIndex = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Looks up the renderer's sprite for arg and passes it to insertItem with the fixed values 52
     * and true. persistenceHandler keeps this sprite after the method returns, because only
     * scratchA, currentIndex and handlerA are restored.
     */
    public static final void drawSprite(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentIndex;
        IntList iArray = GameState.handlerA;
        GameState.scratchA = arg;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        GameApi.insertItem(renderer, GameState.persistenceHandler, 52, true);
        GameState.scratchA = i;
        GameState.currentIndex = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Creates three sprites around arg and picks a layout from slotN. When slotN is zero it
     * creates three type-148 sprites stepping down and right from the parent's top-left corner.
     * Otherwise it creates three type-186 sprites stepping down and left, each with its right edge
     * measured from the parent's right edge. Both layouts use offsets of 20160, 57600 and 95040,
     * so the sprites are spaced 37440 apart on each axis.
     */
    public static final void placeCornerSprites(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentIndex;
        IntList iArray = GameState.handlerA;
        int i3 = 0;
        GameState.scratchA = arg;
        // The Integer from slotN is unboxed and widened to long before it is compared with 0L. A
        // missing entry would be null here, so unboxing requires slotN to hold a value for arg.
        if (((Integer) GameState.slotN.get(GameState.scratchA)) == 0L) {
            int i4 = CommandDispatch.loadSprite(148, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, true);
            int i5 = GameState.scratchA;
            int i6 = GameState.prevIndex;
            // The parent index goes into prevIndex and the new sprite into scratchA. getXAt and
            // getYAt then read the parent's position while getSprite fetches the child.
            GameState.prevIndex = GameState.scratchA;
            GameState.scratchA = i4;
            CommandDispatch.dispatchEvent(i4);
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            // The child is offset equally on both axes. For example, a parent at x=100000 puts
            // this first sprite at x=120160.
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.prevIndex) + 20160L), (int) (JitterTimer.getYAt(renderer, GameState.prevIndex) + 20160L));
            PairList pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            // a shared list is copied before it is changed
            if (pairList.shareCount > 0) {
                GameState.slotM.put(GameState.scratchA, pairList.clone());
                pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            }
            // The parent index is passed to findIndex on the new sprite's own slotM list.
            pairList.findIndex(GameState.prevIndex);
            // Restoring scratchA to arg before the next creation makes arg the parent again for
            // the second sprite.
            GameState.scratchA = i5;
            GameState.prevIndex = i6;
            // i3 stays 0 throughout, so this flag is false and false|true is true. The arguments
            // are therefore the same as in the first call.
            i4 = CommandDispatch.loadSprite(148, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), (boolean) (false | true));
            i5 = GameState.scratchA;
            i6 = GameState.prevIndex;
            GameState.prevIndex = GameState.scratchA;
            GameState.scratchA = i4;
            CommandDispatch.dispatchEvent(i4);
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.prevIndex) + 57600L), (int) (JitterTimer.getYAt(renderer, GameState.prevIndex) + 57600L));
            pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            if (pairList.shareCount > 0) {
                GameState.slotM.put(GameState.scratchA, pairList.clone());
                pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            }
            pairList.findIndex(GameState.prevIndex);
            GameState.scratchA = i5;
            GameState.prevIndex = i6;
            i4 = CommandDispatch.loadSprite(148, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), (boolean) (false | true));
            i5 = GameState.scratchA;
            i6 = GameState.prevIndex;
            GameState.prevIndex = GameState.scratchA;
            GameState.scratchA = i4;
            CommandDispatch.dispatchEvent(i4);
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.prevIndex) + 95040L), (int) (JitterTimer.getYAt(renderer, GameState.prevIndex) + 95040L));
            pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            if (pairList.shareCount > 0) {
                GameState.slotM.put(GameState.scratchA, pairList.clone());
                pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            }
            pairList.findIndex(GameState.prevIndex);
            GameState.scratchA = i5;
            GameState.prevIndex = i6;
        } else {
            // In this branch the x position subtracts both the offset and the child's own width
            // from the parent's right edge.
            int i7 = CommandDispatch.loadSprite(186, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, false, true);
            int i8 = GameState.scratchA;
            int i9 = GameState.prevIndex;
            GameState.prevIndex = GameState.scratchA;
            GameState.scratchA = i7;
            CommandDispatch.dispatchEvent(i7);
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            // Example: a parent at x=0 with width 288000 and a child of width 28800 give x = 0 +
            // 288000 - 20160 - 28800 = 239040. The child's right edge then sits 20160 in from the
            // parent's right edge.
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.prevIndex) + JitterTimer.getWidthAt(renderer, GameState.prevIndex) - 20160L - JitterTimer.getWidthAt(renderer, GameState.scratchA)), (int) (JitterTimer.getYAt(renderer, GameState.prevIndex) + 20160L));
            PairList pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            if (pairList.shareCount > 0) {
                GameState.slotM.put(GameState.scratchA, pairList.clone());
                pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            }
            pairList.findIndex(GameState.prevIndex);
            GameState.scratchA = i8;
            GameState.prevIndex = i9;
            i7 = CommandDispatch.loadSprite(186, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), (boolean) (false | true));
            i8 = GameState.scratchA;
            i9 = GameState.prevIndex;
            GameState.prevIndex = GameState.scratchA;
            GameState.scratchA = i7;
            CommandDispatch.dispatchEvent(i7);
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.prevIndex) + JitterTimer.getWidthAt(renderer, GameState.prevIndex) - 57600L - JitterTimer.getWidthAt(renderer, GameState.scratchA)), (int) (JitterTimer.getYAt(renderer, GameState.prevIndex) + 57600L));
            pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            if (pairList.shareCount > 0) {
                GameState.slotM.put(GameState.scratchA, pairList.clone());
                pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            }
            pairList.findIndex(GameState.prevIndex);
            GameState.scratchA = i8;
            GameState.prevIndex = i9;
            i7 = CommandDispatch.loadSprite(186, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), (boolean) (false | true));
            i8 = GameState.scratchA;
            i9 = GameState.prevIndex;
            GameState.prevIndex = GameState.scratchA;
            GameState.scratchA = i7;
            CommandDispatch.dispatchEvent(i7);
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.prevIndex) + JitterTimer.getWidthAt(renderer, GameState.prevIndex) - 95040L - JitterTimer.getWidthAt(renderer, GameState.scratchA)), (int) (JitterTimer.getYAt(renderer, GameState.prevIndex) + 95040L));
            pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            if (pairList.shareCount > 0) {
                GameState.slotM.put(GameState.scratchA, pairList.clone());
                pairList = (PairList) GameState.slotM.get(GameState.scratchA);
            }
            pairList.findIndex(GameState.prevIndex);
            GameState.scratchA = i8;
            GameState.prevIndex = i9;
        }
        GameState.scratchA = i;
        GameState.currentIndex = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Turns slotM and slotN into an x/y cell through cos and sin, so slotM scales the result and
     * slotN feeds the angle. When slotM is nonzero it also registers a type-20 entry whose value
     * comes from slotL divided by slotM. Finally it stores the resulting x and y in slotJ and
     * slotK.
     */
    public static final void updateSpriteBounds(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentIndex;
        IntList iArray = GameState.handlerA;
        GameState.scratchA = arg;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Each trig value is scaled by 2880 and rounded, multiplied by slotM, then divided by
        // 2880; the trailing + 0 changes nothing. Example: if the rounded cos term is 1440 and
        // slotM is 10000, then x = 10000 * 1440 / 2880 = 5000.
        GameApi.setCell(GameState.persistenceHandler, (int) (((Integer) GameState.slotM.get(GameState.scratchA)) * FixedMath.roundToUnit(FixedMath.cos(Scale.roundToUnits((long) ((Integer) GameState.slotN.get(GameState.scratchA)))) * 2880L) / 2880L) + 0, (int) (((Integer) GameState.slotM.get(GameState.scratchA)) * FixedMath.roundToUnit(FixedMath.sin((long) Scale.roundToUnits((long) ((Integer) GameState.slotN.get(GameState.scratchA)))) * 2880L) / 2880L) + 0);
        // This guard keeps the division by slotM in the next call from running with zero, which
        // for long arithmetic would throw ArithmeticException.
        if (((Integer) GameState.slotM.get(GameState.scratchA)) != 0L) {
            GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
            // Example: slotL=5760 and slotM=2880 give |5760*2880/2880| = 5760. That value goes
            // through roundToUnits and is then multiplied by 2880000/2880, which is 1000.
            GameApi.addEntry(20, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits(Math.abs((((Integer) GameState.slotL.get(GameState.scratchA)) * 2880L / ((Integer) GameState.slotM.get(GameState.scratchA)))) * (long) 2880000 / 2880L), (boolean) (false | true));
        }
        // The position is read after setCell, and those coordinates are what slotJ and slotK
        // receive.
        GameState.slotJ.put(GameState.scratchA, new Integer(JitterTimer.getXAt(renderer, GameState.scratchA)));
        GameState.slotK.put(GameState.scratchA, new Integer(JitterTimer.getYAt(renderer, GameState.scratchA)));
        GameState.scratchA = i;
        GameState.currentIndex = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Calls selectItem with true on every member of groups 233, 80, 161, 195 and 234, in that
     * order. It then creates one sprite, gives it table data and a viewport matching its own
     * bounds, lays out its menu buttons, and sets its slotN to 2880.
     */
    public static final void buildLevelLayer(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentIndex;
        IntList iArray = GameState.handlerA;
        GameState.scratchA = arg;
        IntList iList = SpriteManager.groups[233];
        // Each group holds its own lock counter only while its own members are visited. The
        // counter is released with the same clamp to zero before the next group starts.
        SpriteManager.groupLocks[233]++;
        for (int i3 = 0; i3 < iList.size; i3++) {
            if (iList.data[i3] != -1) {
                GameState.currentIndex = iList.data[i3];
                GameApi.selectItem(renderer, GameState.currentIndex, true);
            }
        }
        SpriteManager.groupLocks[233]--;
        if (SpriteManager.groupLocks[233] < 0) SpriteManager.groupLocks[233] = 0;
        iList = SpriteManager.groups[80];
        SpriteManager.groupLocks[80]++;
        for (int i4 = 0; i4 < iList.size; i4++) {
            if (iList.data[i4] != -1) {
                GameState.currentIndex = iList.data[i4];
                GameApi.selectItem(renderer, GameState.currentIndex, true);
            }
        }
        SpriteManager.groupLocks[80]--;
        if (SpriteManager.groupLocks[80] < 0) SpriteManager.groupLocks[80] = 0;
        iList = SpriteManager.groups[161];
        SpriteManager.groupLocks[161]++;
        for (int i5 = 0; i5 < iList.size; i5++) {
            if (iList.data[i5] != -1) {
                GameState.currentIndex = iList.data[i5];
                GameApi.selectItem(renderer, GameState.currentIndex, true);
            }
        }
        SpriteManager.groupLocks[161]--;
        if (SpriteManager.groupLocks[161] < 0) SpriteManager.groupLocks[161] = 0;
        iList = SpriteManager.groups[195];
        SpriteManager.groupLocks[195]++;
        for (int i6 = 0; i6 < iList.size; i6++) {
            if (iList.data[i6] != -1) {
                GameState.currentIndex = iList.data[i6];
                GameApi.selectItem(renderer, GameState.currentIndex, true);
            }
        }
        SpriteManager.groupLocks[195]--;
        if (SpriteManager.groupLocks[195] < 0) SpriteManager.groupLocks[195] = 0;
        iList = SpriteManager.groups[234];
        SpriteManager.groupLocks[234]++;
        for (int i7 = 0; i7 < iList.size; i7++) {
            if (iList.data[i7] != -1) {
                GameState.currentIndex = iList.data[i7];
                GameApi.selectItem(renderer, GameState.currentIndex, true);
            }
        }
        SpriteManager.groupLocks[234]--;
        if (SpriteManager.groupLocks[234] < 0) SpriteManager.groupLocks[234] = 0;
        // addSprite returns the new sprite's index. The block below uses it as scratchA and as
        // currentIndex.
        int i8 = renderer.addSprite(Sprite.create(GameState.shortTable[58], 235, 2, 194, 224, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, GameState.dataIntRows[5], false));
        int i9 = GameState.scratchA;
        int i10 = GameState.prevIndex;
        int i11 = GameState.currentIndex;
        // This block also changes currentIndex, so it saves a third register on top of the usual
        // two and restores all three before the method's outer restore.
        GameState.prevIndex = GameState.scratchA;
        GameState.scratchA = i8;
        GameState.currentIndex = i8;
        // The model's data is attached before dispatchEvent is called for the new index.
        renderer.getSpriteModel(GameState.currentIndex).setData(GameState.dataIntTables[18]);
        CommandDispatch.dispatchEvent(i8);
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // The viewport origin is the sprite's position minus the renderer's own position. For
        // example, a sprite at x=50000 with the renderer at x=20000 gives 30000. The width and
        // height are the sprite's own.
        GameApi.setViewport(renderer, GameState.persistenceHandler, (boolean) (0 != 0), JitterTimer.getXAt(renderer, GameState.scratchA) - JitterTimer.getXAt(renderer), JitterTimer.getYAt(renderer, GameState.scratchA) - JitterTimer.getYAt(renderer), JitterTimer.getWidthAt(renderer, GameState.scratchA), JitterTimer.getHeightAt(renderer, GameState.scratchA));
        // layoutMenuButtons receives the new sprite's index after its viewport has been set.
        layoutMenuButtons(GameState.scratchA);
        // The new sprite's slotN is set only after the button layout call.
        GameState.slotN.put(GameState.scratchA, new Integer(2880));
        // The inner saved values are restored first and the method's entry values last, so the
        // registers end up exactly as the caller left them.
        GameState.scratchA = i9;
        GameState.prevIndex = i10;
        GameState.currentIndex = i11;
        GameState.scratchA = i;
        GameState.currentIndex = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Plays effect 18 with arguments 1 and 0, but only when checkKey(1, 0, false) returns true. i3
     * is never changed, so every flag built from it is false.
     */
    public static final void playSoundIfEnabled(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentIndex;
        IntList iArray = GameState.handlerA;
        int i3 = 0;
        GameState.scratchA = arg;
        if (GameApi.checkKey(1, 0, (boolean) (i3 != 0))) GameApi.playEffect(1, 18, i3, false);
        GameState.scratchA = i;
        GameState.currentIndex = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Plays effect 18 with first argument 0 and no check first. It differs from playSoundIfEnabled
     * only in the first argument and in having no condition.
     */
    public static final void hideMenuButton(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentIndex;
        IntList iArray = GameState.handlerA;
        int i3 = 0;
        GameState.scratchA = arg;
        GameApi.playEffect(i3, 18, i3, false);
        GameState.scratchA = i;
        GameState.currentIndex = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Picks one of six actions from arg's slotM value, which must be one of the multiples of 2880
     * from 2880 to 17280. Each action shows a fixed path message and then a dialog built from one
     * of strings 437 to 442. Any other value, including 0, does nothing. The tests are separate
     * ifs, and slotM is read again before each one.
     */
    public static final void openMoreGameLink(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentIndex;
        IntList iArray = GameState.handlerA;
        GameState.scratchA = arg;
        if (((Integer) GameState.slotM.get(GameState.scratchA)) == 2880L) {
            GameApi.showMessage("/custom/MoreGames/Bubble_Monkey");
            GameApi.showDialog(ResourceManager.strings[437]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)) == 5760L) {
            GameApi.showMessage("/custom/MoreGames/Bouncy_Bill");
            GameApi.showDialog(ResourceManager.strings[438]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)) == 8640L) {
            GameApi.showMessage("/custom/MoreGames/Maya_Pyramid");
            GameApi.showDialog(ResourceManager.strings[439]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)) == 11520L) {
            GameApi.showMessage("/custom/MoreGames/Pyxxis_2");
            GameApi.showDialog(ResourceManager.strings[440]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)) == 14400L) {
            GameApi.showMessage("/custom/MoreGames/Ninja_Chicken");
            GameApi.showDialog(ResourceManager.strings[441]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)) == 17280L) {
            GameApi.showMessage("/custom/MoreGames/Bubble_Monkey_Valentines");
            GameApi.showDialog(ResourceManager.strings[442]);
        }
        GameState.scratchA = i;
        GameState.currentIndex = i2;
        GameState.handlerA = iArray;
    }

    /**
     * Creates four children of arg with Layout.dispatch and places them relative to arg: a
     * type-206 sprite up and left of its top-left corner, two horizontally centred type-165
     * sprites lower down, and a centred type-189 sprite near its bottom. Every child index is
     * passed to findIndex on arg's slotL list. The two type-165 children get slotM values 14400
     * and 17280. The method ends by setting two text lines on arg's own model.
     */
    public static final void layoutLevelSprites(int arg) {
        SpriteManager renderer = GameCanvas.instance.renderer;
        int i = GameState.scratchA;
        int i2 = GameState.currentIndex;
        IntList iArray = GameState.handlerA;
        int i3 = 0;
        GameState.scratchA = arg;
        int i4 = CommandDispatch.dispatch(206, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), 6, (boolean) (false | true));
        int i5 = GameState.scratchA;
        int i6 = GameState.prevIndex;
        GameState.prevIndex = GameState.scratchA;
        GameState.scratchA = i4;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // Both coordinates are moved 43200 up and to the left of the parent's origin.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.prevIndex) - 43200L), (int) (JitterTimer.getYAt(renderer, GameState.prevIndex) - 43200L));
        // Unlike placeCornerSprites, the list used here belongs to the parent, in slotL, and it
        // receives the child's index.
        PairList pairList = (PairList) GameState.slotL.get(GameState.prevIndex);
        // a shared list is copied before it is changed
        if (pairList.shareCount > 0) {
            GameState.slotL.put(GameState.prevIndex, pairList.clone());
            pairList = (PairList) GameState.slotL.get(GameState.prevIndex);
        }
        pairList.findIndex(GameState.scratchA);
        GameState.scratchA = i5;
        GameState.prevIndex = i6;
        i4 = CommandDispatch.dispatch(165, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), 2, (boolean) (false | true));
        i5 = GameState.scratchA;
        i6 = GameState.prevIndex;
        GameState.prevIndex = GameState.scratchA;
        GameState.scratchA = i4;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // 2880*w/5760 is w/2 in integer division, which centres the child. Example: parent x=0 and
        // width 200000 with a child of width 50000 give 0 + 100000 - 25000 = 75000. The y value is
        // the parent's top plus 115200.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.prevIndex) + 2880L * (long) JitterTimer.getWidthAt(renderer, GameState.prevIndex) / 5760L - 2880L * (long) JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L), (int) (JitterTimer.getYAt(renderer, GameState.prevIndex) + 115200L));
        pairList = (PairList) GameState.slotL.get(GameState.prevIndex);
        if (pairList.shareCount > 0) {
            GameState.slotL.put(GameState.prevIndex, pairList.clone());
            pairList = (PairList) GameState.slotL.get(GameState.prevIndex);
        }
        pairList.findIndex(GameState.scratchA);
        int i7 = GameState.scratchA;
        // The old slotM value is kept so the command below fires only when the value actually
        // changes.
        int intValue = (Integer) GameState.slotM.get(GameState.scratchA);
        GameState.slotM.put(GameState.scratchA, new Integer(14400));
        // i7 was captured while scratchA still held the child, so processCommand(6, ...) receives
        // the child's index and not arg.
        if (intValue != 14400) GameCanvas.instance.processCommand(6, i7);
        GameState.scratchA = i5;
        GameState.prevIndex = i6;
        i4 = CommandDispatch.dispatch(165, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), 2, (boolean) (false | true));
        i5 = GameState.scratchA;
        i6 = GameState.prevIndex;
        GameState.prevIndex = GameState.scratchA;
        GameState.scratchA = i4;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // This child uses the same centring as the previous one but sits 432000 below the parent's
        // top.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.prevIndex) + 2880L * (long) JitterTimer.getWidthAt(renderer, GameState.prevIndex) / 5760L - 2880L * (long) JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L), (int) (JitterTimer.getYAt(renderer, GameState.prevIndex) + 432000L));
        pairList = (PairList) GameState.slotL.get(GameState.prevIndex);
        if (pairList.shareCount > 0) {
            GameState.slotL.put(GameState.prevIndex, pairList.clone());
            pairList = (PairList) GameState.slotL.get(GameState.prevIndex);
        }
        pairList.findIndex(GameState.scratchA);
        int i8 = GameState.scratchA;
        int intValue2 = (Integer) GameState.slotM.get(GameState.scratchA);
        GameState.slotM.put(GameState.scratchA, new Integer(17280));
        // As above, command 6 is sent only when the child's slotM was not already 17280.
        if (intValue2 != 17280) GameCanvas.instance.processCommand(6, i8);
        GameState.scratchA = i5;
        GameState.prevIndex = i6;
        i4 = CommandDispatch.dispatch(189, JitterTimer.getPeriodTicks(renderer), JitterTimer.getCycleTicks(renderer), Integer.MAX_VALUE, (boolean) (i3 != 0), 6, (boolean) (false | true));
        i5 = GameState.scratchA;
        i6 = GameState.prevIndex;
        GameState.prevIndex = GameState.scratchA;
        GameState.scratchA = i4;
        GameState.persistenceHandler = renderer.getSprite(GameState.scratchA);
        // The y value aligns the child's bottom 11520 above the parent's bottom. Example: y=0,
        // parent height 400000 and child height 40000 give 348480.
        GameApi.setCells(GameState.persistenceHandler, (int) (JitterTimer.getXAt(renderer, GameState.prevIndex) + 2880L * (long) JitterTimer.getWidthAt(renderer, GameState.prevIndex) / 5760L - 2880L * (long) JitterTimer.getWidthAt(renderer, GameState.scratchA) / 5760L), (int) ((long) JitterTimer.getYAt(renderer, GameState.prevIndex) + JitterTimer.getHeightAt(renderer, GameState.prevIndex) - JitterTimer.getHeightAt(renderer, GameState.scratchA) - 11520L));
        pairList = (PairList) GameState.slotL.get(GameState.prevIndex);
        if (pairList.shareCount > 0) {
            GameState.slotL.put(GameState.prevIndex, pairList.clone());
            pairList = (PairList) GameState.slotL.get(GameState.prevIndex);
        }
        pairList.findIndex(GameState.scratchA);
        GameState.scratchA = i5;
        GameState.prevIndex = i6;
        renderer.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[220]);
        renderer.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[221]);
        GameState.scratchA = i;
        GameState.currentIndex = i2;
        GameState.handlerA = iArray;
    }
}
