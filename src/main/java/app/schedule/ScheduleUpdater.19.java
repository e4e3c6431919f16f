/*
 * Static handlers that each act on one sprite id. They run selectItem over numbered sprite groups,
 * tag group members through slot tables, spawn child sprites with Layout.dispatch or
 * SpriteManager.addSprite and place them from the parent's position and size, and push a value
 * into a sprite and its linked members. Every handler follows the same discipline. It saves
 * GameState.scratchA, currentSlot and handlerA, points scratchA at its id, does its work, then
 * restores the three. This lets handlers call one another (layoutLevelPanel, layoutLevelSprites,
 * applyTurtleBuyChoice, notifyHolders) and leave the caller's context as they found it.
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
 * All handlers are static and read the sprite manager from GameCanvas.instance.renderer on every
 * call, so they depend on GameCanvas.instance already being set.
 */
public final class ScheduleUpdater {

    private SpriteManager renderer;

    /**
     * Runs selectItem on every member of group 214, then sets slotH to 2880 for every member of
     * groups 211 and 210. The id becomes scratchA for the duration of the call, but none of the
     * three loops reads it.
     */
    public static final void updateSchedules(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        // The saved values are put back at the end. handlerA is saved and restored even though
        // nothing in this method assigns it, which keeps every handler's prologue and epilogue
        // alike.
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentSlot;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        { IntList group = SpriteManager.groups[214]; SpriteManager.groupLocks[214]++;
        // The group's lock counter is raised while its data array is walked and lowered
        // afterwards, clamped at zero so it never goes below zero. Entries equal to -1 are
        // skipped. Each other entry is written to currentSlot before the call, so the callee sees
        // it as the current slot.
        for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentSlot = group.data[i];
        GameApi.selectItem(manager, GameState.currentSlot, true);
        }} SpriteManager.groupLocks[214]--; if (SpriteManager.groupLocks[214] < 0) SpriteManager.groupLocks[214] = 0; }
        { IntList group = SpriteManager.groups[211]; SpriteManager.groupLocks[211]++;
        // Same walk over group 211, but members get slotH = 2880 directly with no per-member call;
        // group 210 below is handled the same way.
        for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentSlot = group.data[i];
        GameState.slotH.put(GameState.currentSlot, 2880);
        }} SpriteManager.groupLocks[211]--; if (SpriteManager.groupLocks[211] < 0) SpriteManager.groupLocks[211] = 0; }
        { IntList group = SpriteManager.groups[210]; SpriteManager.groupLocks[210]++;
        for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentSlot = group.data[i];
        GameState.slotH.put(GameState.currentSlot, 2880);
        }} SpriteManager.groupLocks[210]--; if (SpriteManager.groupLocks[210] < 0) SpriteManager.groupLocks[210] = 0; }
        // Restoring is required here because the loops left currentSlot holding the last member
        // visited rather than the caller's value.
        GameState.scratchA = savedScratch;
        GameState.currentSlot = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Fetches the sprite for id into persistenceHandler and hands it to attachItem with 6.
     * persistenceHandler is not part of the saved context, so it still refers to this sprite after
     * return.
     */
    public static final void applyTileTexture(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentSlot;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistenceHandler = manager.getSprite(GameState.scratchA);
        GameApi.attachItem(manager, GameState.persistenceHandler, 6);
        GameState.scratchA = savedScratch;
        GameState.currentSlot = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Identical to applyTileTexture except that attachItem receives 37 instead of 6.
     */
    public static final void applyTileTexture37(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentSlot;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistenceHandler = manager.getSprite(GameState.scratchA);
        GameApi.attachItem(manager, GameState.persistenceHandler, 37);
        GameState.scratchA = savedScratch;
        GameState.currentSlot = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Creates a new sprite from spriteTiles[37], inserts it with 6, and moves it so its right and
     * bottom edges line up with the sprite named by id, shifted 14400 to the right.
     */
    public static final void placeSunEvents(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentSlot;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        // addSprite returns the new sprite's id, which the nested block below uses. Sprite.create
        // also receives the manager's current period and cycle ticks and Integer.MAX_VALUE.
        int spawned = manager.addSprite(Sprite.create(GameState.spriteTiles[37], 222, 6, 50, 41, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, null, false));
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.currentTarget;
        int innerSlot = GameState.currentSlot;
        // Inside the nested block, currentTarget is the parent (this handler's id) and scratchA
        // and currentSlot are the spawned child. Every getXAt(currentTarget) below therefore reads
        // the parent, and every getWidthAt(scratchA) reads the child.
        GameState.currentTarget = GameState.scratchA; GameState.scratchA = spawned; GameState.currentSlot = spawned;
        GameState.persistenceHandler = manager.getSprite(GameState.scratchA);
        GameApi.insertItem(manager, GameState.persistenceHandler, 6, true);
        // The sums are taken in long before the int cast, so intermediate values do not wrap in
        // int. Example: parent x 100000 and width 60000, child width 20000, gives x = 100000 +
        // 60000 - 20000 + 14400 = 154400. The same rule on heights aligns the bottoms, with no
        // offset.
        GameApi.setCell(GameState.persistenceHandler, (int)((long)JitterTimer.getXAt(manager, GameState.currentTarget) + JitterTimer.getWidthAt(manager, GameState.currentTarget) - JitterTimer.getWidthAt(manager, GameState.scratchA) + 14400L),
        (int)((long)JitterTimer.getYAt(manager, GameState.currentTarget) + JitterTimer.getHeightAt(manager, GameState.currentTarget) - JitterTimer.getHeightAt(manager, GameState.scratchA)));
        // Restores the inner context first, so the outer restore below sees the values it saved.
        GameState.scratchA = innerScratch; GameState.currentTarget = innerTarget;
        GameState.currentSlot = innerSlot; }
        GameState.scratchA = savedScratch;
        GameState.currentSlot = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Sets the sprite's velocity from its widthTable entry. When that entry is non-zero it adds an
     * entry of kind 28 derived from the heightTable-to-widthTable ratio. Finally it records the
     * sprite's current position in xTable and yTable.
     */
    public static final void updateTileCounts(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentSlot;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistenceHandler = manager.getSprite(GameState.scratchA);
        // Both velocity components use the widthTable value as magnitude. The angle passed to cos
        // and sin is always roundToUnits(0), so direction never varies between calls. Each trig
        // result is scaled by 2880, rounded by roundToUnit, multiplied by the width and divided
        // back by 2880.
        GameApi.setVelocity(GameState.persistenceHandler, (int)(((Integer)GameState.widthTable.get(GameState.scratchA)).intValue() * FixedMath.roundToUnit(FixedMath.cos(Scale.roundToUnits(0L)) * 2880L) / 2880L) + 0, (int)(((Integer)GameState.widthTable.get(GameState.scratchA)).intValue() * FixedMath.roundToUnit(FixedMath.sin((long)Scale.roundToUnits(0L)) * 2880L) / 2880L) + 0);
        // This guard is what keeps the division by the widthTable value below from ever dividing
        // by zero.
        if (((Integer)GameState.widthTable.get(GameState.scratchA)).intValue() != 0L) {
            GameState.persistenceHandler = manager.getSprite(GameState.scratchA);
            // Example: height 2880 and width 5760 give 2880 * 2880 / 5760 = 1440. Math.abs keeps
            // 1440, and 1440 * 2880000 / 2880 = 1440000 is passed through roundToUnits. A negative
            // ratio yields the same result as its positive counterpart.
            GameApi.addEntry(28, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits(Math.abs(2880L * ((Integer)GameState.heightTable.get(GameState.scratchA)).intValue() / ((Integer)GameState.widthTable.get(GameState.scratchA)).intValue()) * 2880000L / 2880L), true);
        }
        // Stores the position as read from the manager after setVelocity, so the tables hold where
        // the sprite is at this moment.
        GameState.xTable.put(GameState.scratchA, JitterTimer.getXAt(manager, GameState.scratchA)); GameState.yTable.put(GameState.scratchA, JitterTimer.getYAt(manager, GameState.scratchA));
        GameState.scratchA = savedScratch;
        GameState.currentSlot = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Only when the sprite's slotN equals 2880 does this set Settings.pendingKey, switch the
     * screen to roundToUnits(5760), and zero persistentVars[37]. Any other slotN value leaves
     * everything untouched.
     */
    public static final void resetSpecialTile(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentSlot;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        // The Integer read from slotN is unboxed and compared with a long, so the comparison is
        // numeric.
        if (((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 2880L) {
            GameLoop.pendingKey = 2880;
            GameCanvas.instance.setScreen(Scale.roundToUnits(5760L), false, false);
            GameState.persistentVars[37] = 0;
        }
        GameState.scratchA = savedScratch;
        GameState.currentSlot = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * In one case it calls GameApi.pause. Otherwise it runs layoutLevelPanel on every member of
     * group 13. Either way it then shows the missions message.
     */
    public static final void openMissionsMenu(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentSlot;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        // Both Scale.originY and Scale.zoom must equal 2880 for the pause branch; if either
        // differs, group 13 is laid out instead.
        if (Scale.originY == 2880L && Scale.zoom == 2880L) {
            GameApi.pause();
        } else { IntList group = SpriteManager.groups[13]; SpriteManager.groupLocks[13]++;
        for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentSlot = group.data[i];
        // layoutLevelPanel receives each member's id and saves and restores its own context, so
        // currentSlot reaching the next iteration is the one set by this loop.
        layoutLevelPanel(GameState.currentSlot);
        }} SpriteManager.groupLocks[13]--; if (SpriteManager.groupLocks[13] < 0) SpriteManager.groupLocks[13] = 0; }
        // Runs after either branch, so the message is always shown.
        GameApi.showMessage("/custom/Mainmenu/Missions");
        GameState.scratchA = savedScratch;
        GameState.currentSlot = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * With both originY and zoom at 2880 this only calls GameApi.resume. Otherwise it runs
     * selectItem over groups 80, 161, 234 and 195 in that order. It then spawns layout 166 with 2
     * and sets its viewport from the child's position minus the period and cycle ticks. Next it
     * lays out the child's sprites with layoutLevelSprites and marks the child with slotN = 2880.
     */
    public static final void showMoreGames(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentSlot;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        // The same originY and zoom test as openMissionsMenu, with resume in place of pause.
        if (Scale.originY == 2880L && Scale.zoom == 2880L) {
            GameApi.resume();
        } else {
            { IntList group = SpriteManager.groups[80]; SpriteManager.groupLocks[80]++; for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentSlot = group.data[i]; GameApi.selectItem(manager, GameState.currentSlot, true);
        }} SpriteManager.groupLocks[80]--; if (SpriteManager.groupLocks[80] < 0) SpriteManager.groupLocks[80] = 0; }
        { IntList group = SpriteManager.groups[161]; SpriteManager.groupLocks[161]++; for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentSlot = group.data[i]; GameApi.selectItem(manager, GameState.currentSlot, true);
        }} SpriteManager.groupLocks[161]--; if (SpriteManager.groupLocks[161] < 0) SpriteManager.groupLocks[161] = 0; }
        { IntList group = SpriteManager.groups[234]; SpriteManager.groupLocks[234]++; for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentSlot = group.data[i]; GameApi.selectItem(manager, GameState.currentSlot, true);
        }} SpriteManager.groupLocks[234]--; if (SpriteManager.groupLocks[234] < 0) SpriteManager.groupLocks[234] = 0; }
        { IntList group = SpriteManager.groups[195]; SpriteManager.groupLocks[195]++; for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentSlot = group.data[i]; GameApi.selectItem(manager, GameState.currentSlot, true);
        }} SpriteManager.groupLocks[195]--; if (SpriteManager.groupLocks[195] < 0) SpriteManager.groupLocks[195] = 0; }
        { CommandDispatch layout = CommandDispatch.instance; int spawned = CommandDispatch.dispatch(166, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 2, true); { int innerScratch = GameState.scratchA; int innerTarget = GameState.currentTarget; GameState.currentTarget = GameState.scratchA; GameState.scratchA = spawned; CommandDispatch.dispatchEvent(spawned); GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setViewport(manager, GameState.persistenceHandler, false, JitterTimer.getXAt(manager, GameState.scratchA) - JitterTimer.getPeriodTicks(manager), JitterTimer.getYAt(manager, GameState.scratchA) - JitterTimer.getCycleTicks(manager), JitterTimer.getWidthAt(manager, GameState.scratchA), JitterTimer.getHeightAt(manager, GameState.scratchA)); layoutLevelSprites(GameState.scratchA); GameState.slotN.put(GameState.scratchA, 2880); GameState.scratchA = innerScratch; GameState.currentTarget = innerTarget; }}
        }
        // Shown after either branch, including the resume case.
        GameApi.showMessage("/custom/MoreGames/Displayed");
        GameState.scratchA = savedScratch;
        GameState.currentSlot = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Spawns seven child sprites around the parent id. Each is placed by setCell from the parent's
     * position and size. Its id is then looked up in the parent's slotL list, after a non-empty
     * list has been replaced by its clone and re-read from slotL. The two children spawned from
     * layout 239 are told apart by slotN 0 and 2880. When persistentVars[113] is 2880 they get
     * their text from strings 282/283 and 284/285.
     */
    public static final void layoutMenuButtons(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentSlot;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        { CommandDispatch layout = CommandDispatch.instance;
        // Layout 206 with 6 is placed 43200 left of and 43200 above the parent's top-left corner.
        int spawned = CommandDispatch.dispatch(206, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 6, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.currentTarget; GameState.currentTarget = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCell(GameState.persistenceHandler, (int)(JitterTimer.getXAt(manager, GameState.currentTarget) - 43200L), (int)(JitterTimer.getYAt(manager, GameState.currentTarget) - 43200L));
        { PairList children = (PairList)GameState.slotL.get(GameState.currentTarget); if (children.length > 0) { GameState.slotL.put(GameState.currentTarget, children.clone()); children = (PairList)GameState.slotL.get(GameState.currentTarget); } children.findIndex(GameState.scratchA); } GameState.scratchA = innerScratch; GameState.currentTarget = innerTarget; }}
        { CommandDispatch layout = CommandDispatch.instance;
        // 2880 * w / 5760 is half the child's width, so layout 236 is centred horizontally 72000
        // left of the parent's right edge. Vertically it is centred 72000 below the parent's top.
        // Example: parent x 0, width 400000, child width 40000 gives x = 400000 - 20000 - 72000 =
        // 308000.
        int spawned = CommandDispatch.dispatch(236, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 6, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.currentTarget; GameState.currentTarget = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCell(GameState.persistenceHandler, (int)(JitterTimer.getXAt(manager, GameState.currentTarget) + JitterTimer.getWidthAt(manager, GameState.currentTarget) - 2880L * JitterTimer.getWidthAt(manager, GameState.scratchA) / 5760L - 72000L), (int)(JitterTimer.getYAt(manager, GameState.currentTarget) - 2880L * JitterTimer.getHeightAt(manager, GameState.scratchA) / 5760L + 72000L));
        { PairList children = (PairList)GameState.slotL.get(GameState.currentTarget); if (children.length > 0) { GameState.slotL.put(GameState.currentTarget, children.clone()); children = (PairList)GameState.slotL.get(GameState.currentTarget); } children.findIndex(GameState.scratchA); } GameState.scratchA = innerScratch; GameState.currentTarget = innerTarget; }}
        { CommandDispatch layout = CommandDispatch.instance;
        // Layout 178 is created with 2 instead of 6. It sits at a fixed offset of 302400, 120960
        // from the parent's top-left corner, with no size terms.
        int spawned = CommandDispatch.dispatch(178, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 2, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.currentTarget; GameState.currentTarget = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCell(GameState.persistenceHandler, (int)(JitterTimer.getXAt(manager, GameState.currentTarget) + 302400L), (int)(JitterTimer.getYAt(manager, GameState.currentTarget) + 120960L));
        { PairList children = (PairList)GameState.slotL.get(GameState.currentTarget); if (children.length > 0) { GameState.slotL.put(GameState.currentTarget, children.clone()); children = (PairList)GameState.slotL.get(GameState.currentTarget); } children.findIndex(GameState.scratchA); } GameState.scratchA = innerScratch; GameState.currentTarget = innerTarget; }}
        { CommandDispatch layout = CommandDispatch.instance;
        // Half the parent's width locates its centre line. Layout 237 ends 28800 left of that
        // line: x = parent x + parent width / 2 - child width - 28800.
        int spawned = CommandDispatch.dispatch(237, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 6, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.currentTarget; GameState.currentTarget = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCell(GameState.persistenceHandler, (int)(JitterTimer.getXAt(manager, GameState.currentTarget) + 2880L * JitterTimer.getWidthAt(manager, GameState.currentTarget) / 5760L - JitterTimer.getWidthAt(manager, GameState.scratchA) - 28800L), (int)(JitterTimer.getYAt(manager, GameState.currentTarget) + 360000L));
        { PairList children = (PairList)GameState.slotL.get(GameState.currentTarget); if (children.length > 0) { GameState.slotL.put(GameState.currentTarget, children.clone()); children = (PairList)GameState.slotL.get(GameState.currentTarget); } children.findIndex(GameState.scratchA); } GameState.scratchA = innerScratch; GameState.currentTarget = innerTarget; }}
        { CommandDispatch layout = CommandDispatch.instance;
        // Mirror of the previous button: layout 238 starts 28800 right of the parent's centre line
        // and sits 23040 higher, at +336960 instead of +360000.
        int spawned = CommandDispatch.dispatch(238, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 6, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.currentTarget; GameState.currentTarget = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCell(GameState.persistenceHandler, (int)(JitterTimer.getXAt(manager, GameState.currentTarget) + 2880L * JitterTimer.getWidthAt(manager, GameState.currentTarget) / 5760L + 28800L), (int)(JitterTimer.getYAt(manager, GameState.currentTarget) + 336960L));
        { PairList children = (PairList)GameState.slotL.get(GameState.currentTarget); if (children.length > 0) { GameState.slotL.put(GameState.currentTarget, children.clone()); children = (PairList)GameState.slotL.get(GameState.currentTarget); } children.findIndex(GameState.scratchA); } GameState.scratchA = innerScratch; GameState.currentTarget = innerTarget; }}
        { CommandDispatch layout = CommandDispatch.instance;
        // The first layout 239 child takes the left slot at +532800 and gets slotN = 0, which sets
        // it apart from the second 239 child.
        int spawned = CommandDispatch.dispatch(239, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 6, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.currentTarget; GameState.currentTarget = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCell(GameState.persistenceHandler, (int)(JitterTimer.getXAt(manager, GameState.currentTarget) + 2880L * JitterTimer.getWidthAt(manager, GameState.currentTarget) / 5760L - JitterTimer.getWidthAt(manager, GameState.scratchA) - 28800L), (int)(JitterTimer.getYAt(manager, GameState.currentTarget) + 532800L));
        { PairList children = (PairList)GameState.slotL.get(GameState.currentTarget); if (children.length > 0) { GameState.slotL.put(GameState.currentTarget, children.clone()); children = (PairList)GameState.slotL.get(GameState.currentTarget); } children.findIndex(GameState.scratchA); } GameState.slotN.put(GameState.scratchA, 0);
        // Texts 0 and 1 are overridden only when persistentVars[113] equals 2880. For any other
        // value the child keeps whatever text it was created with.
        if (GameState.persistentVars[113] == 2880) {
            manager.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[282]);
            manager.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[283]);
        } GameState.scratchA = innerScratch; GameState.currentTarget = innerTarget; }}
        { CommandDispatch layout = CommandDispatch.instance;
        // The second layout 239 child takes the mirrored right slot at the same height, 28800
        // right of the parent's centre line.
        int spawned = CommandDispatch.dispatch(239, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, 6, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.currentTarget; GameState.currentTarget = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCell(GameState.persistenceHandler, (int)(JitterTimer.getXAt(manager, GameState.currentTarget) + 2880L * JitterTimer.getWidthAt(manager, GameState.currentTarget) / 5760L + 28800L), (int)(JitterTimer.getYAt(manager, GameState.currentTarget) + 532800L));
        // slotM is set before the slotL lookup and before applyTurtleBuyChoice, so both see the
        // value. It is written only when persistentVars[113] is 0; otherwise slotM is left
        // unchanged.
        if (GameState.persistentVars[113] == 0) {
            GameState.slotM.put(GameState.scratchA, 2880);
        } { PairList children = (PairList)GameState.slotL.get(GameState.currentTarget); if (children.length > 0) { GameState.slotL.put(GameState.currentTarget, children.clone()); children = (PairList)GameState.slotL.get(GameState.currentTarget); } children.findIndex(GameState.scratchA); } applyTurtleBuyChoice(GameState.scratchA); GameState.slotN.put(GameState.scratchA, 2880);
        // Text override for the right button, using strings 284 and 285, under the same
        // persistentVars[113] test.
        if (GameState.persistentVars[113] == 2880) {
            manager.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[284]);
            manager.getSpriteModel(GameState.scratchA).setText(1, ResourceManager.strings[285]);
        } GameState.scratchA = innerScratch; GameState.currentTarget = innerTarget; }}
        // The nested block has already restored scratchA to this handler's id. Texts 2 and 3
        // therefore go to the parent sprite, not the last button, and both get the same rounded
        // timeThresholds[14].
        manager.getSpriteModel(GameState.scratchA).setText(2, Integer.toString(Scale.roundToUnits(GameState.timeThresholds[14])));
        manager.getSpriteModel(GameState.scratchA).setText(3, Integer.toString(Scale.roundToUnits(GameState.timeThresholds[14])));
        GameState.scratchA = savedScratch;
        GameState.currentSlot = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Runs selectItem on every member of group 108, then empties the id's slotB list.
     */
    public static final void resetBoard(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentSlot;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        { IntList group = SpriteManager.groups[108]; SpriteManager.groupLocks[108]++;
        for (int i = 0; i < group.size; i++) { if (group.data[i] != -1) { GameState.currentSlot = group.data[i];
        // After the loop, a non-empty slotB list is replaced in the table by its clone and re-read
        // before clear() runs. clear() therefore acts on whatever slotB now holds for the id; an
        // empty list is cleared in place.
        GameApi.selectItem(manager, GameState.currentSlot, true);
        }} SpriteManager.groupLocks[108]--; if (SpriteManager.groupLocks[108] < 0) SpriteManager.groupLocks[108] = 0; }
        { PairList children = (PairList)GameState.slotB.get(GameState.scratchA); if (children.length > 0) { GameState.slotB.put(GameState.scratchA, children.clone()); children = (PairList)GameState.slotB.get(GameState.scratchA); } children.clear(); }
        GameState.scratchA = savedScratch;
        GameState.currentSlot = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Sets the same value on the sprite itself and on every live member of its slotG list. value
     * is cast to int, so only its low 32 bits are passed.
     */
    public static final void applyValueToGroup(int id, long value)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentSlot;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistenceHandler = manager.getSprite(GameState.scratchA);
        GameApi.setValue(GameState.persistenceHandler, (int)value + 0);
        // The members list is locked while its entries are walked and unlocked afterwards. Entries
        // for which isLive is false are skipped, and each live entry's key becomes currentSlot for
        // the lookup.
        int innerSlot = GameState.currentSlot; { PairList members = (PairList)GameState.slotG.get(GameState.scratchA); members.lock(); for (int i = 0; i < members.size(); i++) { if (members.isLive(i)) { GameState.currentSlot = members.keyAt(i);
        // Each member is looked up by its own key, so persistenceHandler is repointed per member
        // and ends on the last live one.
        GameState.persistenceHandler = manager.getSprite(GameState.currentSlot);
        GameApi.setValue(GameState.persistenceHandler, (int)value + 0);
        } } members.unlock(); }
        // currentSlot is first put back to the value seen before the loop, then to the handler's
        // saved value; both are the same at this point.
        GameState.currentSlot = innerSlot; GameState.scratchA = savedScratch;
        GameState.currentSlot = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Sets the sprite's value to value times factor divided by 2880, then calls notifyHolders with
     * the same id.
     */
    public static final void applyScaledValue(int id, long value, long factor)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentSlot;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        GameState.persistenceHandler = manager.getSprite(GameState.scratchA);
        // The product is formed in long before dividing, so it does not wrap in int. Example:
        // value 5760 and factor 4320 give 5760 * 4320 / 2880 = 8640. Division truncates toward
        // zero.
        GameApi.setValue(GameState.persistenceHandler, (int)(value * factor / 2880L) + 0);
        // notifyHolders runs only after the new value has been set.
        notifyHolders(GameState.scratchA);
        GameState.scratchA = savedScratch;
        GameState.currentSlot = savedSlot;
        GameState.handlerA = savedHandler;
    }

    /**
     * Spawns layout 282 through dispatchDefault and places it 11520 to the right of the parent's
     * right edge. Its vertical centre sits 8640 below the parent's top-left y minus half the
     * parent's height.
     */
    public static final void placeSunEventsOffset(int id)
    {
        SpriteManager manager = GameCanvas.instance.renderer;
        int savedScratch = GameState.scratchA;
        int savedSlot = GameState.currentSlot;
        IntList savedHandler = GameState.handlerA;
        GameState.scratchA = id;
        { CommandDispatch layout = CommandDispatch.instance;
        // In the y formula, each 2880 * h / 5760 is a half-height. Example: parent y 100000 and
        // height 40000 with child height 20000 give 100000 - 20000 + 10000 + 8640 = 98640. The x
        // sum is widened to long before the additions.
        int spawned = CommandDispatch.dispatchDefault(282, JitterTimer.getPeriodTicks(manager), JitterTimer.getCycleTicks(manager), Integer.MAX_VALUE, false, true);
        { int innerScratch = GameState.scratchA; int innerTarget = GameState.currentTarget; GameState.currentTarget = GameState.scratchA; GameState.scratchA = spawned; GameState.persistenceHandler = manager.getSprite(GameState.scratchA); GameApi.setCell(GameState.persistenceHandler, (int)((long)JitterTimer.getXAt(manager, GameState.currentTarget) + JitterTimer.getWidthAt(manager, GameState.currentTarget) + 11520L), (int)(JitterTimer.getYAt(manager, GameState.currentTarget) - 2880L * JitterTimer.getHeightAt(manager, GameState.currentTarget) / 5760L + 2880L * JitterTimer.getHeightAt(manager, GameState.scratchA) / 5760L + 8640L));
        // Only scratchA and currentTarget are restored here; currentSlot is never changed in this
        // block, so the outer restore below covers it.
        GameState.scratchA = innerScratch; GameState.currentTarget = innerTarget; }}
        GameState.scratchA = savedScratch;
        GameState.currentSlot = savedSlot;
        GameState.handlerA = savedHandler;
    }

}
