/*
 * Static handlers that build, place, hide and redraw on-screen widgets through registers shared in
 * GameState. Each method saves scratchA, slotY and handlerA, points scratchA at the sprite id it
 * was given, and restores all three before returning, so a caller's registers survive. Child
 * widgets are made with SpriteManager.addSprite over Sprite.create or with
 * CommandDispatch.dispatch, then placed by GameApi.setCells relative to a parent id parked in
 * slotZ. persistenceHandler carries the sprite object from getSprite into each GameApi call. Group
 * walks bump SpriteManager.groupLocks around the loop, and PairLists held in slotM are cloned
 * before being changed while their depth is positive.
 */
package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Scale;
import app.core.Sprite;
import platforms.engine.ResourceManager;

/**
 * Holds no fields of its own; every method reads and writes GameState and the canvas's
 * SpriteManager, so calls must run on whatever thread owns that shared state.
 */
public final class ScheduleUpdater {

    /**
     * Builds a fixed set of child sprites under the sprite given as context, placing each at
     * constant cell coordinates, then runs drawBodyAt over group 252 and placeSunEventsOffset over
     * group 278.
     */
    public static final void layoutMapSections(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        // The caller's registers are saved first so that every nested block below may overwrite
        // them freely; the end of the method puts them back.
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.slotY;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;
        // Runs before any child is created, with scratchA already set to the context sprite.
        addBanksRight(GameState.scratchA, 5760L);

        // The id returned by addSprite is the handle later passed to getSprite; every child below
        // follows the same create, then position order.
        int diamond_t = sprites.addSprite(
                Sprite.create(GameState.tileSets[6],
                        276,
                        2,
                        129,
                        130,
                        JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites),
                        Integer.MAX_VALUE,
                        null,
                        false));
        // Nested register save: scratchA is the parent going in and is restored after the child is
        // positioned, so the next child is again created under the context sprite.
        int savedContext2 = GameState.scratchA;
        int savedTarget2 = GameState.slotZ;
        int savedSprite2 = GameState.slotY;
        // slotZ takes the parent id before scratchA is switched to the child, keeping both
        // reachable while the child is placed.
        GameState.slotZ = GameState.scratchA;
        GameState.scratchA = diamond_t;
        GameState.slotY = diamond_t;
        // persistenceHandler is overwritten here and is never restored, so after this method it
        // still refers to the last sprite positioned.
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // Absolute cell coordinates, unlike the parent-relative placement used elsewhere in this
        // class.
        GameApi.setCells(GameState.persistenceHandler, 129600, 129600);
        GameState.scratchA = savedContext2;
        GameState.slotZ = savedTarget2;
        GameState.slotY = savedSprite2;
        int leftWood_t = sprites.addSprite(
                Sprite.create(
                        GameState.tileSets[7],
                        277,
                        2,
                        124,
                        66,
                        JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites),
                        Integer.MAX_VALUE,
                        null,
                        false));
        int savedContext3 = GameState.scratchA;
        int savedTarget3 = GameState.slotZ;
        int savedSprite3 = GameState.slotY;
        GameState.slotZ = GameState.scratchA;
        GameState.scratchA = leftWood_t;
        GameState.slotY = leftWood_t;
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, 576000, 964800);
        GameState.scratchA = savedContext3;
        GameState.slotZ = savedTarget3;
        GameState.slotY = savedSprite3;
        // Unlike the addSprite children, dispatched widgets only have scratchA and slotZ saved
        // below; slotY is left as it was.
        CommandDispatch dispatcher = CommandDispatch.instance;
        int sparkleWidget =
                CommandDispatch.dispatch(273, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 2, true);
        int savedContext4 = GameState.scratchA;
        int savedTarget4 = GameState.slotZ;
        GameState.slotZ = GameState.scratchA;
        GameState.scratchA = sparkleWidget;
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, 619200, 1428480);
        int commandTarget = GameState.scratchA;
        // The previous slotN value for the new widget is read before it is overwritten, so the
        // comparison below sees the old number.
        int delay = ((Integer) GameState.slotN.get(GameState.scratchA)).intValue();
        GameState.slotN.set(GameState.scratchA, new Integer(2880));
        // processCommand runs only when the stored value actually changed; if the slot already
        // held 2880, the set above is a no-op as far as commands are concerned.
        if (delay != 2880) {
            GameCanvas.instance.processCommand(2, commandTarget);
        }
        GameState.scratchA = savedContext4;
        GameState.slotZ = savedTarget4;

        // Same create, save, position and restore sequence as the first two children, under the
        // context sprite again.
        int rain_etc_widget =
                sprites.addSprite(
                        Sprite.create(
                                GameState.tileSets[9],
                                278,
                                2,
                                70,
                                14,
                                JitterTimer.getPeriodTicks(sprites),
                                JitterTimer.getCycleTicks(sprites),
                                Integer.MAX_VALUE,
                                null,
                                false));
        int savedContext5 = GameState.scratchA;
        int savedTarget5 = GameState.slotZ;
        int savedSprite5 = GameState.slotY;
        GameState.slotZ = GameState.scratchA;
        GameState.scratchA = rain_etc_widget;
        GameState.slotY = rain_etc_widget;
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, 43200, 1512000);
        GameState.scratchA = savedContext5;
        GameState.slotZ = savedTarget5;
        GameState.slotY = savedSprite5;
        CommandDispatch dispatcher2 = CommandDispatch.instance;
        // Dispatched with the same widget id as the two widgets that follow; each call yields its
        // own sprite id, so the three end up at different coordinates.
        int flash_fx =
                CommandDispatch.dispatch(280, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 2, true);
        int savedContext6 = GameState.scratchA;
        int savedTarget6 = GameState.slotZ;
        GameState.slotZ = GameState.scratchA;
        GameState.scratchA = flash_fx;
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, 40320, 43200);
        GameState.scratchA = savedContext6;
        GameState.slotZ = savedTarget6;

        CommandDispatch dispatcher3 = CommandDispatch.instance;
        int multiple_lights =
                CommandDispatch.dispatch(280, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 2, true);
        int savedContext7 = GameState.scratchA;
        int savedTarget7 = GameState.slotZ;
        GameState.slotZ = GameState.scratchA;
        GameState.scratchA = multiple_lights;
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, 1005120, 175680);
        GameState.scratchA = savedContext7;
        GameState.slotZ = savedTarget7;

        CommandDispatch dispatcher4 = CommandDispatch.instance;
        int multiple_lights_2 =
                CommandDispatch.dispatch(280, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 2, true);
        int savedContext8 = GameState.scratchA;
        int savedTarget8 = GameState.slotZ;
        GameState.slotZ = GameState.scratchA;
        GameState.scratchA = multiple_lights_2;
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setCells(GameState.persistenceHandler, 881280, 604800);
        GameState.scratchA = savedContext8;
        GameState.slotZ = savedTarget8;
        // Walks the live members of group 252; the lock count is raised for the whole walk.
        IntList drawables_list = SpriteManager.groups[252];
        SpriteManager.groupLocks[252]++;
        // The size is re-read on each pass, so entries appended during drawBodyAt are also
        // visited.
        for (int i5 = 0; i5 < drawables_list.size; i5++) {
            // Slots holding -1 are empty and skipped, so a group can keep gaps without breaking
            // the walk.
            if (drawables_list.data[i5] != -1) {
                // slotY carries the current member into the callee; the original slotY is only put
                // back at the very end of the method.
                GameState.slotY = drawables_list.data[i5];
                drawBodyAt(GameState.slotY);
            }
        }
        // The lock is released and clamped at zero, so an unbalanced decrement elsewhere cannot
        // leave a negative count.
        SpriteManager.groupLocks[252]--;
        if (SpriteManager.groupLocks[252] < 0)
            SpriteManager.groupLocks[252] = 0;

        // Second group walk, same pattern as group 252, calling placeSunEventsOffset on every
        // non-empty entry of group 278.
        IntList sun_events_list = SpriteManager.groups[278];
        SpriteManager.groupLocks[278]++;
        for (int i6 = 0; i6 < sun_events_list.size; i6++) {
            if (sun_events_list.data[i6] != -1) {
                GameState.slotY = sun_events_list.data[i6];
                placeSunEventsOffset(GameState.slotY);
            }
        }
        SpriteManager.groupLocks[278]--;
        if (SpriteManager.groupLocks[278] < 0)
            SpriteManager.groupLocks[278] = 0;
        // Restores the registers saved on entry; slotZ and persistenceHandler are not part of this
        // outer save.
        GameState.scratchA = savedContext;
        GameState.slotY = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Clears key state 2 on the context sprite through GameApi.setKeyState; the side and footer
     * variants below run the same steps.
     */
    public static final void hideHeaderWidget(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.slotY;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        // The sprite is looked up from scratchA, which was just set to context, so this acts on
        // the passed sprite.
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setKeyState(GameState.persistenceHandler, 2, false);
        GameState.scratchA = savedContext;
        GameState.slotY = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Same steps as hideHeaderWidget: looks up the context sprite and passes false for key state
     * 2.
     */
    public static final void hideSideWidget(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.slotY;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setKeyState(GameState.persistenceHandler, 2, false);
        GameState.scratchA = savedContext;
        GameState.slotY = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Same steps as hideHeaderWidget, applied to the sprite passed as context.
     */
    public static final void hideFooterWidget(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.slotY;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        GameApi.setKeyState(GameState.persistenceHandler, 2, false);
        GameState.scratchA = savedContext;
        GameState.slotY = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Chooses a message path and a ResourceManager string from the number stored in slotN for the
     * context sprite.
     */
    public static final void showSelectedLoadingPromotion(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.slotY;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        // The two compared values differ, so at most one branch runs; any other stored value, such
        // as 8640, shows nothing. slotN must hold an Integer at this index or the cast fails.
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 2880) {
            GameApi.showMessage("/custom/LoadingScreenPromotions/Selected/Ninja_Chicken");
            GameApi.showDialog(ResourceManager.strings[427]);
        }
        if (((Integer) GameState.slotN.get(GameState.scratchA)).intValue() == 5760) {
            GameApi.showMessage("/custom/LoadingScreenPromotions/Selected/Bubble_Monkey_Valentines");
            GameApi.showDialog(ResourceManager.strings[428]);
        }

        GameState.scratchA = savedContext;
        GameState.slotY = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Adds 2880 to timeThresholds[16], runs incrementCounter over group 84, creates a child
     * centred on the context sprite, then calls selectItem on the context sprite.
     */
    public static final void advanceClockAndRefresh(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.slotY;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        // Plain int addition with no bound, so repeated calls keep raising the threshold.
        GameState.timeThresholds[16] += 2880;
        // Same locked walk over group 84 as the group walks above, with -1 slots skipped.
        IntList text_list = SpriteManager.groups[84];
        SpriteManager.groupLocks[84]++;
        for (int i2 = 0; i2 < text_list.size; i2++) {
            if (text_list.data[i2] != -1) {
                GameState.slotY = text_list.data[i2];
                incrementCounter(GameState.slotY);
            }
        }
        SpriteManager.groupLocks[84]--;
        if (SpriteManager.groupLocks[84] < 0)
            SpriteManager.groupLocks[84] = 0;
        // Created under the context sprite; its registers are switched just below so the position
        // can be computed against the parent.
        int TLButton =
                sprites.addSprite(
                        Sprite.create(
                                GameState.tileSets[55],
                                179,
                                2,
                                74,
                                74,
                                JitterTimer.getPeriodTicks(sprites),
                                JitterTimer.getCycleTicks(sprites),
                                Integer.MAX_VALUE,
                                null,
                                false));
        int savedContext2 = GameState.scratchA;
        int savedTarget2 = GameState.slotZ;
        int savedSprite2 = GameState.slotY;
        GameState.slotZ = GameState.scratchA;
        GameState.scratchA = TLButton;
        GameState.slotY = TLButton;
        // The event is dispatched for the new sprite before it is positioned, with scratchA and
        // slotY already pointing at it.
        CommandDispatch.dispatchEvent(TLButton);

        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // Centres the child on the parent: 2880/5760 halves each size. With parent x 1000 and
        // width 400 and child width 100, x = 1000 + 200 - 50 = 1150. The work is done in long,
        // multiplying before dividing, and the result is cast back to int.
        GameApi.setCells(
                GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(sprites, GameState.slotZ)
                        + 2880L * JitterTimer.getWidthAt(sprites, GameState.slotZ) / 5760L
                        - 2880L * JitterTimer.getWidthAt(sprites, GameState.scratchA) / 5760L),
                (int) (JitterTimer.getYAt(sprites, GameState.slotZ)
                        + 2880L * JitterTimer.getHeightAt(sprites, GameState.slotZ) / 5760L
                        - 2880L * JitterTimer.getHeightAt(sprites, GameState.scratchA) / 5760L));
        // After this restore scratchA is the context sprite again, so the selectItem call below
        // targets the context and not the new child.
        GameState.scratchA = savedContext2;
        GameState.slotZ = savedTarget2;
        GameState.slotY = savedSprite2;

        GameApi.selectItem(sprites, GameState.scratchA, true);
        GameState.scratchA = savedContext;
        GameState.slotY = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Calls drawSprite for every live key in the PairList stored in slotM at the context sprite.
     */
    public static final void repaintSelectedItems(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.slotY;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        int savedCont2 = GameState.slotY;
        // slotM at this index must hold a PairList; other methods store Integers in slotM, so the
        // kind depends on the index.
        PairList tGroup = (PairList) GameState.slotM.get(GameState.scratchA);
        // The list is locked for the walk and unlocked after it, pairing with the depth check that
        // other methods make before changing such a list.
        tGroup.lock();
        for (int worker = 0; worker < tGroup.size(); worker++) {
            // Only live entries are drawn; entries that are not live keep their positions, so
            // indexes stay stable while the list is locked.
            if (tGroup.isLive(worker)) {
                GameState.slotY = tGroup.keyAt(worker);
                drawSprite(GameState.slotY);
            }
        }
        tGroup.unlock();
        // slotY is restored twice, first from the local save and then from the method's entry
        // save; both hold the same value.
        GameState.slotY = savedCont2;
        GameState.scratchA = savedContext;
        GameState.slotY = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Calls selectItem on every member of group 166 under the group lock, then shows the cancel
     * message.
     */
    public static final void dismissMoreGames(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.slotY;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        IntList text_list = SpriteManager.groups[166];
        SpriteManager.groupLocks[166]++;
        for (int i1 = 0; i1 < text_list.size; i1++) {
            if (text_list.data[i1] != -1) {
                GameState.slotY = text_list.data[i1];

                GameApi.selectItem(sprites, GameState.slotY, true);
            }
        }
        SpriteManager.groupLocks[166]--;
        if (SpriteManager.groupLocks[166] < 0)
            SpriteManager.groupLocks[166] = 0;

        // Shown after the group walk has finished and the lock count has been dropped.
        GameApi.showMessage("/custom/MoreGames/Cancel");
        GameState.scratchA = savedContext;
        GameState.slotY = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Chooses one of four message paths and strings from the Integer stored in slotM for the
     * context sprite.
     */
    public static final void showMoreGamesDetail(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.slotY;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        // Each check re-reads slotM; the four values are distinct, so at most one branch runs and
        // any other value shows nothing.
        if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 2880) {
            GameApi.showMessage("/custom/MoreGames/Bubble_Monkey");
            GameApi.showDialog(ResourceManager.strings[433]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 5760) {
            GameApi.showMessage("/custom/MoreGames/Bouncy_Bill");
            GameApi.showDialog(ResourceManager.strings[434]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 8640) {
            GameApi.showMessage("/custom/MoreGames/Ninja_Chicken");
            GameApi.showDialog(ResourceManager.strings[435]);
        }
        if (((Integer) GameState.slotM.get(GameState.scratchA)).intValue() == 11520) {
            GameApi.showMessage("/custom/MoreGames/Bubble_Monkey_Valentines");
            GameApi.showDialog(ResourceManager.strings[436]);
        }

        GameState.scratchA = savedContext;
        GameState.slotY = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Adds two dispatched widgets and one created sprite under the context sprite, placing each
     * against the parent's bounds and adding it to the parent's child PairList.
     */
    public static final void placeTimedButtons(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.slotY;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        CommandDispatch dispatcher = CommandDispatch.instance;
        // The first widget's position is taken from the parent kept in slotZ once the registers
        // are switched.
        int tool_tip =
                CommandDispatch.dispatch(190, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 2, true);
        int savedContext2 = GameState.scratchA;
        int savedTarget2 = GameState.slotZ;
        GameState.slotZ = GameState.scratchA;
        GameState.scratchA = tool_tip;

        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // Left edge is 72000 in from the parent's left; bottom edge sits 86400 above the parent's
        // bottom, since y = parentY + parentH - 86400 - childH.
        GameApi.setCells(
                GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(sprites, GameState.slotZ) + 72000L),
                (int) (JitterTimer.getYAt(sprites, GameState.slotZ)
                        + JitterTimer.getHeightAt(sprites, GameState.slotZ)
                        - 86400L
                        - JitterTimer.getHeightAt(sprites, GameState.scratchA)));

        // copy the shared child list before appending to it
        PairList list_rot = (PairList) GameState.slotM.get(GameState.slotZ);
        // A positive depth marks the list as being in use; the clone replaces it in slotM so the
        // change below does not touch a copy someone else holds.
        if (list_rot.depth > 0) {
            GameState.slotM.set(GameState.slotZ, list_rot.clone());
            list_rot = (PairList) GameState.slotM.get(GameState.slotZ);
        }
        // Works on the list as it is stored in slotM after the possible clone, never on the old
        // reference.
        list_rot.findIndex(GameState.scratchA);
        int commandTarget = GameState.scratchA;
        // Reads the child's old slotM value before storing 8640; processCommand 3 fires only if
        // the value changed.
        int delay = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
        GameState.slotM.set(GameState.scratchA, new Integer(8640));
        if (delay != 8640) {
            GameCanvas.instance.processCommand(3, commandTarget);
        }

        GameState.scratchA = savedContext2;
        GameState.slotZ = savedTarget2;
        CommandDispatch dispatcher2 = CommandDispatch.instance;
        // Second widget, same sequence as the first but placed against the parent's right edge.
        int tool_tip_2 =
                CommandDispatch.dispatch(190, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 2, true);
        int savedContext3 = GameState.scratchA;
        int savedTarget3 = GameState.slotZ;
        GameState.slotZ = GameState.scratchA;
        GameState.scratchA = tool_tip_2;

        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // Right-aligned: x = parentX + parentW - childW - 57600. The first term is cast to long,
        // so the sum cannot overflow int before the final cast. The y value uses the same bottom
        // offset as the first widget.
        GameApi.setCells(
                GameState.persistenceHandler,
                (int) ((long) JitterTimer.getXAt(sprites, GameState.slotZ)
                        + JitterTimer.getWidthAt(sprites, GameState.slotZ)
                        - JitterTimer.getWidthAt(sprites, GameState.scratchA)
                        - 57600L),
                (int) (JitterTimer.getYAt(sprites, GameState.slotZ)
                        + JitterTimer.getHeightAt(sprites, GameState.slotZ)
                        - 86400L
                        - JitterTimer.getHeightAt(sprites, GameState.scratchA)));

        // Same clone-if-in-use step, repeated because the previous call may have replaced the list
        // stored for this parent.
        PairList list_rot2 = (PairList) GameState.slotM.get(GameState.slotZ);
        if (list_rot2.depth > 0) {
            GameState.slotM.set(GameState.slotZ, list_rot2.clone());
            list_rot2 = (PairList) GameState.slotM.get(GameState.slotZ);
        }
        list_rot2.findIndex(GameState.scratchA);
        int commandTarget2 = GameState.scratchA;
        int delay2 = ((Integer) GameState.slotM.get(GameState.scratchA)).intValue();
        // 11520 is stored for this widget; the change check mirrors the one for the first widget.
        GameState.slotM.set(GameState.scratchA, new Integer(11520));
        if (delay2 != 11520) {
            GameCanvas.instance.processCommand(3, commandTarget2);
        }

        GameState.scratchA = savedContext3;
        GameState.slotZ = savedTarget3;
        // The created sprite takes dataIntRows[1] as its extra argument, where the children in
        // layoutMapSections pass null.
        int widget_r =
                sprites.addSprite(
                        Sprite.create(
                                GameState.tileSets[53],
                                192,
                                6,
                                93,
                                29,
                                JitterTimer.getPeriodTicks(sprites),
                                JitterTimer.getCycleTicks(sprites),
                                Integer.MAX_VALUE,
                                GameState.dataIntRows[1],
                                false));
        int savedContext4 = GameState.scratchA;
        int savedTarget4 = GameState.slotZ;
        int savedSprite4 = GameState.slotY;
        GameState.slotZ = GameState.scratchA;
        GameState.scratchA = widget_r;
        GameState.slotY = widget_r;
        // Frames are assigned before the sprite's width and height are read for placement below.
        sprites.getSpriteModel(GameState.slotY).setFrames(
                GameState.dataIntTables[16]);
        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // Centred horizontally as in advanceClockAndRefresh; vertically y = parentY + parentH -
        // childH/2, so the sprite straddles the parent's bottom edge.
        GameApi.setCells(
                GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(sprites, GameState.slotZ)
                        + 2880L * JitterTimer.getWidthAt(sprites, GameState.slotZ) / 5760L
                        - 2880L * JitterTimer.getWidthAt(sprites, GameState.scratchA) / 5760L),
                (int) (JitterTimer.getYAt(sprites, GameState.slotZ)
                        + JitterTimer.getHeightAt(sprites, GameState.slotZ)
                        - 2880L * JitterTimer.getHeightAt(sprites, GameState.scratchA) / 5760L));

        // Added to the parent's child list like the dispatched widgets, but slotM is not changed
        // for this sprite and no command is sent.
        PairList list_rot3 = (PairList) GameState.slotM.get(GameState.slotZ);
        if (list_rot3.depth > 0) {
            GameState.slotM.set(GameState.slotZ, list_rot3.clone());
            list_rot3 = (PairList) GameState.slotM.get(GameState.slotZ);
        }
        list_rot3.findIndex(GameState.scratchA);

        GameState.scratchA = savedContext4;
        GameState.slotZ = savedTarget4;
        GameState.slotY = savedSprite4;
        GameState.scratchA = savedContext;
        GameState.slotY = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Calls selectItem on every member of group 191 under the group lock, then changes screen.
     */
    public static final void closeFrameWithRoute(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.slotY;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        IntList image_list = SpriteManager.groups[191];
        SpriteManager.groupLocks[191]++;
        for (int i28 = 0; i28 < image_list.size; i28++) {
            if (image_list.data[i28] != -1) {
                GameState.slotY = image_list.data[i28];
                GameApi.selectItem(sprites, GameState.slotY, true);
            }
        }
        SpriteManager.groupLocks[191]--;
        if (SpriteManager.groupLocks[191] < 0)
            SpriteManager.groupLocks[191] = 0;
        // Scale.roundToUnits converts the fixed value before it is passed to setScreen, and both
        // flags are false.
        GameCanvas.instance.setScreen(
                Scale.roundToUnits(5760L), false, false);
        GameState.scratchA = savedContext;
        GameState.slotY = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Adds two dispatched images at the parent's top corners, hides the first and adds both to the
     * parent's child list.
     */
    public static final void placeSpriteRow(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.slotY;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        CommandDispatch dispatcher = CommandDispatch.instance;
        // Dispatched with 6 where the other dispatch calls in this class pass 2.
        int image =
                CommandDispatch.dispatch(176, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 6, true);
        int savedContext2 = GameState.scratchA;
        int savedTarget2 = GameState.slotZ;
        GameState.slotZ = GameState.scratchA;
        GameState.scratchA = image;

        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // x = parentX - childW/3 (2880/8640) and y = parentY - childH/2, so the image sits over
        // the parent's top-left corner. With child width 300, x is 100 left of the parent.
        GameApi.setCells(
                GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(sprites, GameState.slotZ)
                        - 2880L * JitterTimer.getWidthAt(sprites, GameState.scratchA) / 8640L),
                (int) (JitterTimer.getYAt(sprites, GameState.slotZ)
                        - 2880L * JitterTimer.getHeightAt(sprites, GameState.scratchA) / 5760L));
        // Called on the same handler just positioned, so the first image is set up and then has
        // key state 2 cleared.
        GameApi.setKeyState(GameState.persistenceHandler, 2, false);

        // Same clone-before-change step as placeTimedButtons, keyed by the parent in slotZ.
        PairList drag_start = (PairList) GameState.slotM.get(GameState.slotZ);
        if (drag_start.depth > 0) {
            GameState.slotM.set(GameState.slotZ, drag_start.clone());
            drag_start = (PairList) GameState.slotM.get(GameState.slotZ);
        }
        drag_start.findIndex(GameState.scratchA);

        GameState.scratchA = savedContext2;
        GameState.slotZ = savedTarget2;
        CommandDispatch dispatcher2 = CommandDispatch.instance;
        // Second image, placed from the parent's right edge instead of its left.
        int image_2 =
                CommandDispatch.dispatch(176, JitterTimer.getPeriodTicks(sprites),
                        JitterTimer.getCycleTicks(sprites), Integer.MAX_VALUE, false, 6, true);
        int savedContext3 = GameState.scratchA;
        int savedTarget3 = GameState.slotZ;
        GameState.slotZ = GameState.scratchA;
        GameState.scratchA = image_2;

        GameState.persistenceHandler = sprites.getSprite(GameState.scratchA);
        // Multiplying before dividing keeps two thirds exact for widths divisible by 3: with
        // parent x 0, width 900 and child width 300, x = 0 + 900 - 200 + 2880 = 3580. The y value
        // centres the image on the parent's top edge.
        GameApi.setCells(
                GameState.persistenceHandler,
                (int) (JitterTimer.getXAt(sprites, GameState.slotZ)
                        + JitterTimer.getWidthAt(sprites, GameState.slotZ)
                        - JitterTimer.getWidthAt(sprites, GameState.scratchA) * 1920L / 2880L
                        + 2880L),
                (int) (JitterTimer.getYAt(sprites, GameState.slotZ)
                        - JitterTimer.getHeightAt(sprites, GameState.scratchA) * 2880L / 5760L));

        // Cloned again if needed, because the list stored for the parent may have been replaced by
        // the previous step.
        PairList dragging = (PairList) GameState.slotM.get(GameState.slotZ);
        if (dragging.depth > 0) {
            GameState.slotM.set(GameState.slotZ, dragging.clone());
            dragging = (PairList) GameState.slotM.get(GameState.slotZ);
        }
        dragging.findIndex(GameState.scratchA);

        GameState.scratchA = savedContext3;
        GameState.slotZ = savedTarget3;
        GameState.scratchA = savedContext;
        GameState.slotY = savedSprite;
        GameState.handlerA = savedModel;
    }

    /**
     * Passes every live sprite in the context's slotM PairList to GameApi.insertItem, with the
     * same lock and unlock as repaintSelectedItems.
     */
    public static final void redrawMarkedItems(final int context) {
        SpriteManager sprites = GameCanvas.instance.renderer;
        int savedContext = GameState.scratchA;
        int savedSprite = GameState.slotY;
        IntList savedModel = GameState.handlerA;
        GameState.scratchA = context;

        int savedCont2 = GameState.slotY;
        // This index of slotM must hold a PairList for the cast to succeed.
        PairList tGroup2 = (PairList) GameState.slotM.get(GameState.scratchA);
        tGroup2.lock();
        for (int worker2 = 0; worker2 < tGroup2.size(); worker2++) {
            if (tGroup2.isLive(worker2)) {
                GameState.slotY = tGroup2.keyAt(worker2);

                // persistenceHandler is reset to each member in turn and is left pointing at the
                // last live member after the loop.
                GameState.persistenceHandler = sprites.getSprite(GameState.slotY);
                GameApi.insertItem(sprites, GameState.persistenceHandler,
                        61, true);
            }
        }
        tGroup2.unlock();
        GameState.slotY = savedCont2;
        GameState.scratchA = savedContext;
        GameState.slotY = savedSprite;
        GameState.handlerA = savedModel;
    }

}
