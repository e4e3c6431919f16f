/*
 * Builds a layered on-screen arrangement by creating child elements, either through
 * CommandDispatch.dispatch or by registering Sprites, then positioning each with GameApi.setCells.
 * All methods share the static cursors in GameState: scratchA holds the current element, scratchZ
 * its parent while a child is placed, and scratchY the latest registered sprite. Each method saves
 * scratchA, scratchY and handlerA on entry and restores them on exit, and each child block saves
 * and restores scratchA and scratchZ, so a caller's cursors come back unchanged. drawMoonPhases
 * leads into drawHorizonGrid, and drawLabels leads into drawSeasonMarks. slotOffsets and
 * slotCounters carry per-element numbers from one placement step to the next.
 */
package app.schedule;

import static app.core.GameState.handlerA;
import static app.core.GameState.persistenceHandler;
import static app.core.GameState.presets;
import static app.core.GameState.scratchA;
import static app.core.GameState.scratchY;
import static app.core.GameState.scratchZ;
import static app.core.GameState.slotCounters;
import static app.core.GameState.slotOffsets;
import static app.core.JitterTimer.getCycleTicks;
import static app.core.JitterTimer.getHeightAt;
import static app.core.JitterTimer.getLongSpan;
import static app.core.JitterTimer.getPeriodTicks;
import static app.core.JitterTimer.getShortSpan;
import static app.core.JitterTimer.getWidthAt;
import static app.core.JitterTimer.getXAt;
import static app.core.JitterTimer.getYAt;

import app.core.GameApi;
import app.core.IntList;
import app.core.Sprite;

/**
 * Positions are in fixed-point cells where 2880 acts as one unit, so "* 2880L / 5760L" halves a
 * value. The arithmetic is done in long and narrowed at the end, because 2880 times a span near
 * 1,000,000 is 2.88e9, which is past Integer.MAX_VALUE.
 */
public final class ScheduleUpdater {

    /**
     * Moves element dst to half of its current coordinates. For example, an element at (100000,
     * 40000) moves to (50000, 20000). persistenceHandler is left pointing at dst's handler
     * afterwards.
     */
    public static final void drawBodyAt(int dst) {
        SpriteManager r = GameCanvas.instance.renderer;
        int saveA = scratchA;
        int saveY = scratchY;
        IntList saveHA = handlerA;
        scratchA = dst;
        persistenceHandler = r.lookup(scratchA);
        GameApi.setCells(persistenceHandler,
                (int) (getXAt(r, scratchA) * 2880L / 5760L),
                (int) (getYAt(r, scratchA) * 2880L / 5760L));
        // The saved cursors are put back so the caller sees the same scratchA, scratchY and
        // handlerA as before the call.
        scratchA = saveA;
        scratchY = saveY;
        handlerA = saveHA;
    }

    /**
     * Places two children, 263 and 262, centred horizontally on screen, then builds the horizon
     * grid under the 262 child. Settings.layoutMode chooses between bottom-relative heights and
     * fixed heights.
     */
    public static final void drawMoonPhases(int objectId) {
        SpriteManager r = GameCanvas.instance.renderer;
        int saveA = scratchA;
        int saveY = scratchY;
        IntList saveHA = handlerA;
        scratchA = objectId;

        // A non-zero layoutMode measures y from the far edge of getLongSpan, so the pair follows
        // the screen height. Mode 0 uses fixed rows 403200 and 662400.
        if (GameLoop.layoutMode != 0L) {
            CommandDispatch cmd = CommandDispatch.instance;
            int childId = cmd.dispatch(263,
                    getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

            int saveA2 = scratchA;
            int saveZ2 = scratchZ;
            // scratchZ is set to the parent before scratchA moves to the child, so both stay
            // reachable while the child is placed.
            scratchZ = scratchA;
            scratchA = childId;
            persistenceHandler = r.lookup(scratchA);
            // x is half the short span minus half the child width, which centres the child. For
            // example, span 576000 and width 115200 give 288000 - 57600 = 230400. y puts the
            // child's bottom 92160 above the far edge; with span 1152000 and height 57600 that is
            // 1002240.
            GameApi.setCells(persistenceHandler,
                    (int) (2880L * getShortSpan(GameCanvas.instance) / 5760L - 2880L * getWidthAt(r, scratchA) / 5760L),
                    (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 92160L));
            scratchA = saveA2;
            scratchZ = saveZ2;

            cmd = CommandDispatch.instance;
            childId = cmd.dispatch(262,
                    getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

            saveA2 = scratchA;
            saveZ2 = scratchZ;
            scratchZ = scratchA;
            scratchA = childId;
            persistenceHandler = r.lookup(scratchA);
            // Unlike the 263 child, this y does not subtract the child's own height, so its top
            // edge sits 77760 from the far edge.
            GameApi.setCells(persistenceHandler,
                    (int) (2880L * getShortSpan(GameCanvas.instance) / 5760L - 2880L * getWidthAt(r, scratchA) / 5760L),
                    (int) (getLongSpan(GameCanvas.instance) - 77760L));

            // scratchA still holds the 262 child here, so the grid is built on that child, not on
            // objectId; the restore comes after.
            drawHorizonGrid(scratchA);
            scratchA = saveA2;
            scratchZ = saveZ2;
        } else {
            CommandDispatch cmd = CommandDispatch.instance;
            int childId = cmd.dispatch(263,
                    getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

            int saveA2 = scratchA;
            int saveZ2 = scratchZ;
            scratchZ = scratchA;
            scratchA = childId;
            persistenceHandler = r.lookup(scratchA);
            // Centred horizontally, with a fixed y used only in layout mode 0.
            GameApi.setCells(persistenceHandler,
                    (int) (2880L * getShortSpan(GameCanvas.instance) / 5760L - 2880L * getWidthAt(r, scratchA) / 5760L),
                    403200);
            scratchA = saveA2;
            scratchZ = saveZ2;

            cmd = CommandDispatch.instance;
            childId = cmd.dispatch(262,
                    getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

            saveA2 = scratchA;
            saveZ2 = scratchZ;
            scratchZ = scratchA;
            scratchA = childId;
            persistenceHandler = r.lookup(scratchA);
            GameApi.setCells(persistenceHandler,
                    (int) (2880L * getShortSpan(GameCanvas.instance) / 5760L - 2880L * getWidthAt(r, scratchA) / 5760L),
                    662400);

            // As in the other branch, the grid hangs off the 262 child because scratchA is
            // restored only after this call.
            drawHorizonGrid(scratchA);
            scratchA = saveA2;
            scratchZ = saveZ2;
        }

        scratchA = saveA;
        scratchY = saveY;
        handlerA = saveHA;
    }

    /**
     * Builds a row on objectId: a left cap and a right cap (both 257), then eight 258 sprites laid
     * out from the left cap's edge. Afterwards it hides every member of group 251. slotOffsets and
     * slotCounters for objectId are rewritten on every call.
     */
    public static final void drawHorizonGrid(int objectId) {
        SpriteManager r = GameCanvas.instance.renderer;
        int saveA = scratchA;
        int saveY = scratchY;
        IntList saveHA = handlerA;
        scratchA = objectId;

        CommandDispatch cmd = CommandDispatch.instance;
        int childId = cmd.dispatch(257,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 68, true);

        int saveA2 = scratchA;
        int saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        persistenceHandler = r.lookup(scratchA);
        // The left cap shares the parent's x and is centred vertically: parent y + half parent
        // height - half cap height.
        GameApi.setCells(persistenceHandler,
                getXAt(r, scratchZ),
                (int) (getYAt(r, scratchZ) + 2880L * getHeightAt(r, scratchZ) / 5760L
                        - 2880L * getHeightAt(r, scratchA) / 5760L));

        // The parent's offset becomes the left cap width minus 2880, so the sprite row starts one
        // unit inside the cap's right edge.
        slotOffsets.put(scratchZ, new Integer((int) (getWidthAt(r, scratchA) - 2880L)));
        slotOffsets.put(scratchA, new Integer(28800));
        scratchA = saveA2;
        scratchZ = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(257,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 68, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        persistenceHandler = r.lookup(scratchA);
        // The right cap is right-aligned: parent x + parent width - cap width, with the same
        // vertical centring as the left cap.
        GameApi.setCells(persistenceHandler,
                (int) ((long) getXAt(r, scratchZ) + getWidthAt(r, scratchZ) - getWidthAt(r, scratchA)),
                (int) (getYAt(r, scratchZ) + 2880L * getHeightAt(r, scratchZ) / 5760L
                        - 2880L * getHeightAt(r, scratchA) / 5760L));
        GameApi.attachItem(r, persistenceHandler, 69);

        slotOffsets.put(scratchA, new Integer(288000));
        scratchA = saveA2;
        scratchZ = saveZ2;

        // The counter is reset before the loop, so a repeated call lays the row out from the start
        // again and does not continue from a previous count.
        slotCounters.put(scratchA, new Integer(0));
        {
            for (int i = 0; i < 8; i++) {
                // Exactly eight sprites are registered; each new id becomes both scratchA and
                // scratchY while it is placed.
                int slot = r.register(Sprite.create(presets[23], 258, 2, 21, 12,
                        getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, null, false));

                int saveA3 = scratchA;
                int saveZ3 = scratchZ;
                int saveY2 = scratchY;
                scratchZ = scratchA;
                scratchA = slot;
                scratchY = slot;
                persistenceHandler = r.lookup(scratchA);
                // The counter grows by 2880 per sprite, so dividing by 2880 gives the sprite's
                // index. With an offset of 17120 and a sprite width of 10000, the third sprite
                // (counter 5760) sits at parent x + 17120 + 20000.
                GameApi.setCells(persistenceHandler,
                        (int) ((long) getXAt(r, scratchZ)
                                + ((Integer) slotOffsets.get(scratchZ)).intValue()
                                + (long) getWidthAt(r, scratchA) * ((Integer) slotCounters.get(scratchZ)).intValue() / 2880L),
                        (int) (getYAt(r, scratchZ) + 2880L * getHeightAt(r, scratchZ) / 5760L
                                - 2880L * getHeightAt(r, scratchA) / 5760L));

                // Each sprite's own offset is (counter + 5760) * 10, giving 57600 for the first
                // sprite, 86400 for the second, and 259200 for the eighth.
                slotOffsets.put(scratchA,
                        new Integer((int) (((((Integer) slotCounters.get(scratchZ)).intValue() + 5760L) * 28800L) / 2880L)));
                scratchA = saveA3;
                scratchZ = saveZ3;
                scratchY = saveY2;

                // This runs after the sprite block restores scratchA to objectId, so the counter
                // advanced here is the parent's counter that the next sprite reads.
                slotCounters.put(scratchA, new Integer(((Integer) slotCounters.get(scratchA)).intValue() + 2880));
            }
        }

        {
            // Every live member of group 251 is made invisible; scratchY walks the ids and is
            // restored at the end of the method.
            IntList group = SpriteManager.groups[251];
            // The group's lock count is raised for the whole iteration and lowered once it ends.
            SpriteManager.groupLocks[251]++;
            for (int i = 0; i < group.size; i++) {
                // Entries equal to -1 are empty slots and are skipped, so no lookup is made for
                // them.
                if (group.data[i] != -1) {
                    scratchY = group.data[i];
                    persistenceHandler = r.lookup(scratchY);
                    GameApi.setVisible(persistenceHandler, false);
                }
            }
            SpriteManager.groupLocks[251]--;
            // The count is clamped so it never goes below zero, even when it was already zero
            // before this method raised it.
            if (SpriteManager.groupLocks[251] < 0) SpriteManager.groupLocks[251] = 0;
        }

        scratchA = saveA;
        scratchY = saveY;
        handlerA = saveHA;
    }

    /**
     * Fills the screen around objectId with labels and widgets. Most elements come in mirrored
     * pairs: one measured from the left edge and one from the right edge, using getShortSpan minus
     * the element's width and a margin. It also calls drawSeasonMarks on objectId, and it ends
     * with a 274 sprite that has a 275 child placed beside it.
     */
    public static final void drawLabels(int objectId) {
        SpriteManager r = GameCanvas.instance.renderer;
        int saveA = scratchA;
        int saveY = scratchY;
        IntList saveHA = handlerA;
        scratchA = objectId;

        scheduleSlots(scratchA, 2880L);

        // A registered sprite, unlike a dispatched child, also moves scratchY, so this block saves
        // and restores scratchY as well.
        int slot = r.register(Sprite.create(presets[14], 272, 2, 150, 68,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, null, false));

        int saveA2 = scratchA;
        int saveZ2 = scratchZ;
        int saveY2 = scratchY;
        scratchZ = scratchA;
        scratchA = slot;
        scratchY = slot;
        persistenceHandler = r.lookup(scratchA);
        GameApi.setCells(persistenceHandler,
                (int) (2880L * getShortSpan(GameCanvas.instance) / 5760L - 2880L * getWidthAt(r, scratchA) / 5760L),
                79200);
        scratchA = saveA2;
        scratchZ = saveZ2;
        scratchY = saveY2;

        CommandDispatch cmd = CommandDispatch.instance;
        int childId = cmd.dispatch(271,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        persistenceHandler = r.lookup(scratchA);
        GameApi.setCells(persistenceHandler, 43200, 288000);
        // prepareLabel runs while scratchA is the first 271 child, so only that child of the pair
        // gets it.
        prepareLabel(scratchA);
        scratchA = saveA2;
        scratchZ = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(271,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        persistenceHandler = r.lookup(scratchA);
        // This mirrors the previous child from the right: short span - width - 57600. It sits
        // lower, at 360000 instead of 288000.
        GameApi.setCells(persistenceHandler,
                (int) ((long) getShortSpan(GameCanvas.instance) - getWidthAt(r, scratchA) - 57600L),
                360000);
        scratchA = saveA2;
        scratchZ = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(270,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        persistenceHandler = r.lookup(scratchA);
        // The 270 pair sits flush to the left and right edges, with its bottom 286560 from the far
        // edge.
        GameApi.setCells(persistenceHandler,
                0,
                (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 286560L));
        scratchA = saveA2;
        scratchZ = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(270,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        persistenceHandler = r.lookup(scratchA);
        GameApi.setCells(persistenceHandler,
                (int) ((long) getShortSpan(GameCanvas.instance) - getWidthAt(r, scratchA)),
                (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 286560L));
        scratchA = saveA2;
        scratchZ = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(269,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        persistenceHandler = r.lookup(scratchA);
        // A negative x of -57600 places part of this 269 child past the left edge. Its partner
        // mirrors it flush to the right edge, and both sit 321120 up.
        GameApi.setCells(persistenceHandler,
                -57600,
                (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 321120L));
        scratchA = saveA2;
        scratchZ = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(269,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        persistenceHandler = r.lookup(scratchA);
        GameApi.setCells(persistenceHandler,
                (int) ((long) getShortSpan(GameCanvas.instance) - getWidthAt(r, scratchA)),
                (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 321120L));
        scratchA = saveA2;
        scratchZ = saveZ2;

        int slot268 = r.register(Sprite.create(presets[18], 266, 2, 98, 126,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, null, false));

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        saveY2 = scratchY;
        scratchZ = scratchA;
        scratchA = slot268;
        scratchY = slot268;
        persistenceHandler = r.lookup(scratchA);
        // Centred like the others, then moved 14400 to the left.
        GameApi.setCells(persistenceHandler,
                (int) (2880L * getShortSpan(GameCanvas.instance) / 5760L - 2880L * getWidthAt(r, scratchA) / 5760L - 14400L),
                (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 286560L));
        scratchA = saveA2;
        scratchZ = saveZ2;
        scratchY = saveY2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(268,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        persistenceHandler = r.lookup(scratchA);
        GameApi.setCells(persistenceHandler,
                43200,
                (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 286560L));
        // hideSideWidget runs on each 268 child after it is positioned.
        hideSideWidget(scratchA);
        scratchA = saveA2;
        scratchZ = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(268,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        persistenceHandler = r.lookup(scratchA);
        // This mirrors the x of 43200 used for the first 268 child, taken from the right edge.
        GameApi.setCells(persistenceHandler,
                (int) ((long) getShortSpan(GameCanvas.instance) - getWidthAt(r, scratchA) - 43200),
                (int) ((long) getLongSpan(GameCanvas.instance) - getHeightAt(r, scratchA) - 286560L));
        hideSideWidget(scratchA);
        scratchA = saveA2;
        scratchZ = saveZ2;

        // scratchA is back to objectId here, so the season marks are placed for the label owner.
        drawSeasonMarks(scratchA);

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(273,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        persistenceHandler = r.lookup(scratchA);
        GameApi.setCells(persistenceHandler,
                (int) (2880L * getShortSpan(GameCanvas.instance) / 5760L - 2880L * getWidthAt(r, scratchA) / 5760L),
                388800);
        {
            int saveA3 = scratchA;
            // The child's previous offset is read before being replaced with 5760, so the change
            // can be detected.
            int rn = (Integer) slotOffsets.get(scratchA);
            slotOffsets.put(scratchA, new Integer(5760));
            // processCommand(2, ...) is sent only when the stored value actually changed, so a
            // repeated call with 5760 already stored does nothing here.
            if (rn != 5760) {
                GameCanvas.instance.processCommand(2, saveA3);
            }
        }
        scratchA = saveA2;
        scratchZ = saveZ2;

        int slot274 = r.register(Sprite.create(presets[20], 274, 2, 87, 17,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, null, false));

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        saveY2 = scratchY;
        scratchZ = scratchA;
        scratchA = slot274;
        scratchY = slot274;
        persistenceHandler = r.lookup(scratchA);
        // The sprite stays the current scratchA and scratchZ while the next child is placed, so
        // the sprite acts as that child's parent.
        GameApi.setCells(persistenceHandler,
                195840,
                324000);

        // Placed relative to the sprite registered just above
        cmd = CommandDispatch.instance;
        childId = cmd.dispatchDefault(275,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, true);

        int saveA3 = scratchA;
        int saveZ3 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        persistenceHandler = r.lookup(scratchA);
        // The child sits 5760 past the sprite's right edge. Its y is sprite y - half sprite height
        // + half child height + 2880; for a sprite at y 324000, height 48960 and a child of height
        // 20000, that is 324000 - 24480 + 10000 + 2880 = 312400.
        GameApi.setCells(persistenceHandler,
                (int) ((long) getXAt(r, scratchZ) + getWidthAt(r, scratchZ) + 5760L),
                (int) (getYAt(r, scratchZ) - 2880L * getHeightAt(r, scratchZ) / 5760L
                        + getHeightAt(r, scratchA) * 2880L / 5760L + 2880L));
        scratchA = saveA3;
        scratchZ = saveZ3;

        // The inner block restored only its own saves; this restores the cursors from before the
        // sprite, including scratchY.
        scratchA = saveA2;
        scratchZ = saveZ2;
        scratchY = saveY2;

        scratchA = saveA;
        scratchY = saveY;
        handlerA = saveHA;
    }

    /**
     * Places three 267 children and four 279 children on objectId. The 267 children climb away
     * from the far edge in steps (403200, 720000, 1008000), and the 279 children use fixed
     * positions.
     */
    public static final void drawSeasonMarks(int objectId) {
        SpriteManager r = GameCanvas.instance.renderer;
        int saveA = scratchA;
        int saveY = scratchY;
        IntList saveHA = handlerA;
        scratchA = objectId;

        CommandDispatch cmd = CommandDispatch.instance;
        int childId = cmd.dispatch(267,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        int saveA2 = scratchA;
        int saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        persistenceHandler = r.lookup(scratchA);
        // The first 267 child gets no extra call; the other two run hideHeaderWidget first.
        GameApi.setCells(persistenceHandler,
                172800,
                (int) (getLongSpan(GameCanvas.instance) - 403200L));
        scratchA = saveA2;
        scratchZ = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(267,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        // hideHeaderWidget is called before the lookup and setCells, so the coordinates written
        // next are applied after it.
        hideHeaderWidget(scratchA);
        persistenceHandler = r.lookup(scratchA);
        GameApi.setCells(persistenceHandler,
                576000,
                (int) (getLongSpan(GameCanvas.instance) - 720000L));
        scratchA = saveA2;
        scratchZ = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(267,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        hideHeaderWidget(scratchA);
        persistenceHandler = r.lookup(scratchA);
        GameApi.setCells(persistenceHandler,
                72000,
                (int) (getLongSpan(GameCanvas.instance) - 1008000L));
        scratchA = saveA2;
        scratchZ = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(279,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        // refreshPosition runs before setCells for the first, third and fourth 279 children; the
        // second one skips it.
        refreshPosition(scratchA);
        persistenceHandler = r.lookup(scratchA);
        GameApi.setCells(persistenceHandler,
                201600,
                50400);
        scratchA = saveA2;
        scratchZ = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(279,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        persistenceHandler = r.lookup(scratchA);
        // This 279 child is positioned without a refreshPosition call.
        GameApi.setCells(persistenceHandler,
                432000,
                316800);
        scratchA = saveA2;
        scratchZ = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(279,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        refreshPosition(scratchA);
        persistenceHandler = r.lookup(scratchA);
        GameApi.setCells(persistenceHandler,
                345600,
                432000);
        scratchA = saveA2;
        scratchZ = saveZ2;

        cmd = CommandDispatch.instance;
        childId = cmd.dispatch(279,
                getPeriodTicks(r), getCycleTicks(r), Integer.MAX_VALUE, false, 2, true);

        saveA2 = scratchA;
        saveZ2 = scratchZ;
        scratchZ = scratchA;
        scratchA = childId;
        refreshPosition(scratchA);
        persistenceHandler = r.lookup(scratchA);
        GameApi.setCells(persistenceHandler,
                590400,
                28800);
        scratchA = saveA2;
        scratchZ = saveZ2;

        // The outer cursors are restored, so the caller, drawLabels, continues with scratchA back
        // on its own object.
        scratchA = saveA;
        scratchY = saveY;
        handlerA = saveHA;
    }
}
