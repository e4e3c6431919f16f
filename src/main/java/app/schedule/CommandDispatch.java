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
 * Maps sprite tile codes to commands. A single shared instance provides the spawning helpers,
 * while the static dispatcher works through global entry state in GameState.
 */
public final class CommandDispatch {
    private static PairList currentTrack;
    private static SpriteManager canvas;
    /** Shared instance through which the sprite-spawning helpers are reached. */
    public static CommandDispatch instance = null;


    /**
     * Runs the commands bound to the tile codes of sprite {@code id}, from its last code to its
     * first, and reports the sprite once to the region loader. The shared entry globals are
     * restored on return.
     */
    public static final void dispatchEvent(int id) {
        // The renderer is read once and used for every lookup and spawn during this call,
        // including those made for nested dispatches.
        SpriteManager rs = GameCanvas.instance.renderer;
        // The current entry, the current target and the handler list are saved here and restored
        // at the end. Nested calls for spawned sprites then hand control back with the caller's
        // globals intact. The current entry is also swapped around each spawn inside the switch.
        int savedEntry = GameState.scratchA;
        int savedTarget = GameState.currentTarget;
        IntList savedCodes = GameState.handlerA;

        GameState.scratchA = id;
        boolean dirty = false;
        // The sprite must exist for this id. Its tile index array is read without a null check.
        Sprite e = rs.getSprite(id);

        // Tile codes run from the last index down to the first, so a later code's command runs
        // before an earlier one's. Reordering a sprite's tile list changes which command sees the
        // other's side effects first.
        for (int i = e.tileIndices.length - 1; i >= 0; i--) {
            int type = e.tileIndices[i];
            // Only codes whose group flags have bit 4 (value 4) run a command; other codes still
            // count toward the one-time region report below.
            int f = SpriteManager.groupFlags[type];
            if ((f & 4) != 0) {
                // The handler starts as the dispatched sprite for every code. Cases that spawn
                // children move it to the child, which is why several cases fetch the sprite for
                // the current entry again before using it.
                GameState.persistenceHandler = e;
                switch (type) {
                case 1: {
                    // The tick count at dispatch time is stored in slot M, keyed by the entry.
                    GameState.slotM.put(GameState.scratchA, new Integer(JitterTimer.getTicks(GameCanvas.instance)));
                    if (GameLoop.pendingKey != 0L) {
                        int spawned = CommandDispatch.instance.loadSimpleSprite(264, true);
                        // the spawned sprite becomes the current entry, its creator the outer one
                        int sEId = GameState.outerEntry, sEntry = GameState.scratchA;
                        GameState.outerEntry = GameState.scratchA; GameState.scratchA = spawned;
                        // The jitter call is given 2880 as its upper bound and the jitter ticks
                        // for slot 0 are added to it. Only a sum greater than zero picks the
                        // primary variant.
                        if ((long) JitterTimer.setJitterRandom(0, 2880L) + JitterTimer.getJitterTicks(0) > 0L) {
                            ScheduleUpdater.runPrimaryVariant(GameState.scratchA);
                        } else {
                            ScheduleUpdater.runSecondaryVariant(GameState.scratchA);
                        }
                        GameState.scratchA = sEntry; GameState.outerEntry = sEId;
                    }
                    // This runs whether or not a key was pending, and it runs after the spawned
                    // sprite's entry has been swapped back, so it always acts on the dispatched
                    // sprite.
                    ScheduleUpdater.initEntry(GameState.scratchA);
                }
                break;
                case 9: {
                    // The first sprite in this case is hidden before the entry is fetched again.
                    // The fade-out preparation may change which sprite the entry resolves to, so
                    // the handler is re-read before the entry is scheduled.
                    GameApi.setVisible(GameState.persistenceHandler, false);
                    ScheduleUpdater.prepareFadeOut(GameState.scratchA);
                    GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                    GameApi.addEntry(30, GameState.scratchA, GameState.persistenceHandler.id, 5000, true);
                }
                break;
                // Slot N must already hold an Integer for this entry; an absent value fails on the
                // unboxing cast. The stored value is rounded to whole units before it becomes the
                // entry's delay.
                case 10: { // tile token 10
                    GameApi.addEntry(31, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits ((long)(((Integer)GameState.slotN.get(GameState.scratchA)).intValue())), false);
                }
                break;
                case 11: {
                    GameLoop.pendingKey = 0;
                    // Both counters are reset to fixed values before the branch, so either branch
                    // sees the same starting point.
                    GameState.timeThresholds[21] = 2880;
                    GameState.persistentVars[11] = 5760;


                    if(GameState.persistentVars[37]==0L) {
                        // The counter rises by 2880 on each pass through this branch. The spawn
                        // test below passes only when it is a multiple of 14400, that is on every
                        // fifth pass from zero: 2880, 5760, 8640 and 11520 fail, and 14400 passes.
                        GameState.persistentVars[110] = GameState.persistentVars[110] + 2880;
                        ScheduleUpdater.layoutTitleBars(GameState.scratchA);
                        // A second guard stops further spawns once value 111 reaches 11520.
                        if(GameState.persistentVars[111]<11520L && GameState.persistentVars[110]%14400L==0L) {
                            int spawned = CommandDispatch.instance.dispatch(166, JitterTimer.getPeriodTicks(rs), JitterTimer.getCycleTicks(rs), Integer.MAX_VALUE, false, 2, true);
                            int sEId = GameState.outerEntry, sEntry = GameState.scratchA;
                            GameState.outerEntry = GameState.scratchA; GameState.scratchA = spawned;
                            // The spawned sprite is dispatched before its twilight pairs are
                            // adjusted and its slot N is set, so its own tile commands run first
                            // and these values overwrite anything they wrote.
                            dispatchEvent(spawned);
                            ScheduleUpdater.adjustTwilightPairs(GameState.scratchA);
                            GameState.slotN.put(GameState.scratchA, new Integer(2880));
                            GameState.scratchA = sEntry; GameState.outerEntry = sEId;
                        }
                    }else{
                        // In this branch the flag is cleared so that the next pass takes the
                        // counting branch above.
                        GameState.persistentVars[37]=0;
                        {
                            // Group walk pattern: the lock count for the group is raised while its
                            // list is walked and lowered after it. Entries of -1 are empty slots
                            // and are skipped. The count is clamped at zero so that an unbalanced
                            // decrement cannot leave it negative.
                            IntList ll = SpriteManager.groups[12];
                            SpriteManager.groupLocks[12]++;
                            for (int i1 = 0; i1 < ll.size; i1++) {
                                if (ll.data[i1] != -1) {
                                    // The current target is left pointing at the last member
                                    // visited. It is only restored when dispatchEvent returns.
                                    GameState.currentTarget = ll.data[i1];
                                    ScheduleUpdater.layoutAt(GameState.currentTarget, GameState.persistentVars[38]);
                                }
                            }
                            SpriteManager.groupLocks[12]--;
                            // The clamp means a lock count never goes below zero, even if a callee
                            // lowered it during the walk.
                            if (SpriteManager.groupLocks[12] < 0) SpriteManager.groupLocks[12] = 0;
                        }
                        ScheduleUpdater.layoutRuler(GameState.scratchA);
                    }
                }
                break;
                case 14: {
                    ScheduleUpdater.updateListing(GameState.scratchA);
                }
                break;
                case 15: { // tile token 15
                    ScheduleUpdater.layoutDayArcs(GameState.scratchA);
                    GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                    GameApi.addEntry(9,GameState.scratchA,GameState.persistenceHandler.id,6500,false);
                }
                break;
                case 16: {
                    // Two sprites of kind 204 and then two of kind 205 are spawned. Each one is
                    // dispatched first and then placed at a jittered cell, so a position set by
                    // its own tile command is replaced here.
                    for (int ii = 0; ii<2; ii++) {
                        int spawned = CommandDispatch.instance.dispatch
                                (204, JitterTimer.getPeriodTicks(rs),
                                        JitterTimer.getCycleTicks(rs),
                                        Integer.MAX_VALUE, false, 6, true);
                        int sEId = GameState.outerEntry, sEntry = GameState.scratchA;
                        GameState.outerEntry = GameState.scratchA; GameState.scratchA = spawned;
                        dispatchEvent(spawned);
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        // The horizontal jitter range is the period ticks plus the short span,
                        // minus the child's width, plus 288000. The vertical range is the cycle
                        // ticks plus the long span, minus 576000. The jitter ticks for slot 0 are
                        // added to each result before it is narrowed to int.
                        GameApi.setCells(GameState.persistenceHandler, (int)((long)JitterTimer.setJitterRandom(0,(long)JitterTimer.getPeriodTicks(rs) + JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(rs,GameState.scratchA) + 288000L) + JitterTimer.getJitterTicks(0)), (int)((long)JitterTimer.setJitterRandom(0,JitterTimer.getCycleTicks(rs) + JitterTimer.getLongSpan(GameCanvas.instance) - 576000L)+JitterTimer.getJitterTicks(0)));
                        GameState.scratchA = sEntry; GameState.outerEntry = sEId;
                    }
                    for (int ii = 0; ii<2; ii++) {
                        int spawned = CommandDispatch.instance.dispatch
                                (205, JitterTimer.getPeriodTicks(rs),
                                        JitterTimer.getCycleTicks(rs),
                                        Integer.MAX_VALUE, false, 6, true);
                        int sEId = GameState.outerEntry, sEntry = GameState.scratchA;
                        GameState.outerEntry = GameState.scratchA; GameState.scratchA = spawned;
                        dispatchEvent(spawned);
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)((long)JitterTimer.setJitterRandom(0,(long)JitterTimer.getPeriodTicks(rs) + JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(rs,GameState.scratchA) + 288000L) + JitterTimer.getJitterTicks(0)), (int)((long)JitterTimer.setJitterRandom(0,JitterTimer.getCycleTicks(rs) + JitterTimer.getLongSpan(GameCanvas.instance) - 576000L)+JitterTimer.getJitterTicks(0)));
                        GameState.scratchA = sEntry; GameState.outerEntry = sEId;
                    }
                    // After the spawn loops the current entry is the dispatched sprite again, so
                    // both scheduled entries belong to it and not to a child.
                    GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                    GameApi.addEntry(6,GameState.scratchA,GameState.persistenceHandler.id, 1000,false);
                    GameApi.addEntry(7,GameState.scratchA,GameState.persistenceHandler.id,750,false);
                }
                break;
                case 18: {
                    // Both value arguments come from data row 83; this same call appears in
                    // several cases below.
                    rs.getSpriteModel(GameState.scratchA).setValues(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                    GameApi.setFlag(0, 0);
                    GameApi.setFlag(1, 0);
                    // The end event is posted with type 2 only when value 38 is 2880 and threshold
                    // 21 is zero; every other combination posts type 3.
                    if (GameState.persistentVars[38] == 2880L && GameState.timeThresholds[21] == 0L) {
                        GameApi.postEvent(2, 18, 1, true);
                    } else {
                        GameApi.postEvent(3, 18, 1, true);
                    }
                }
                break;
                case 19: {
                    // The pending key and threshold 21 are cleared before the level sprites are
                    // loaded, so their own dispatches see the cleared values.
                    GameLoop.pendingKey = 0;
                    GameState.timeThresholds[21] = 0;
                    CommandDispatch.instance.loadSimpleSprite(17, true);
                    // Of the three simple sprites loaded here, only sprite 14 is dispatched
                    // straight away.
                    dispatchEvent(CommandDispatch.instance.loadSimpleSprite(14, true));
                    CommandDispatch.instance.loadSimpleSprite(13, true);
                    ScheduleUpdater.prepareLevel(GameState.scratchA);
                    ScheduleUpdater.prepareHud(GameState.scratchA);
                    // Slot K must hold an Integer for the current entry, or the cast fails. The
                    // four bonus layers are added only when it equals 2880.
                    if (((Integer)GameState.slotK.get(GameState.scratchA)).intValue() == 2880L) {
                        ScheduleUpdater.addBonusLayer(GameState.scratchA);
                        ScheduleUpdater.addBonusGrid(GameState.scratchA);
                        ScheduleUpdater.addBonusMarkers(GameState.scratchA);
                        ScheduleUpdater.addBonusLabels(GameState.scratchA);
                    }
                    // The log path is built from the whole-number part of threshold 0.
                    GameApi.logEvent("/custom/Level  " + FixedMath.toWhole(GameState.timeThresholds[0]) + "/Started");
                    dispatchEvent(CommandDispatch.instance.loadSprite
                            (18, JitterTimer.getPeriodTicks(rs),
                                    JitterTimer.getCycleTicks(rs),
                                    Integer.MAX_VALUE, false, true));
                    GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                    GameApi.addEntry(2, GameState.scratchA, GameState.persistenceHandler.id, 1, false);
                }
                break;
                case 20: {
                    // The delay for entry 4 is drawn from a jitter range of 576000, with the slot
                    // 0 jitter ticks added, and rounded to units.
                    GameApi.addEntry(4, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits((long)JitterTimer.setJitterRandom(0, 576000L) + JitterTimer.getJitterTicks(0)), false);
                    // Fifty sprites of kind 160 are spawned, each dispatched and then scattered by
                    // the same jitter formula used in case 16.
                    for (int ii = 0; ii<50; ii++) {
                        int spawned = CommandDispatch.instance.dispatch
                                (160, JitterTimer.getPeriodTicks(rs),
                                        JitterTimer.getCycleTicks(rs),
                                        Integer.MAX_VALUE, false, 22, true);
                        int sEId = GameState.outerEntry, sEntry = GameState.scratchA;
                        GameState.outerEntry = GameState.scratchA; GameState.scratchA = spawned;
                        dispatchEvent(spawned);
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)((long)JitterTimer.setJitterRandom(0,(long)JitterTimer.getPeriodTicks(rs) + JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(rs,GameState.scratchA) + 288000L) + JitterTimer.getJitterTicks(0)), (int)((long)JitterTimer.setJitterRandom(0,JitterTimer.getCycleTicks(rs) + JitterTimer.getLongSpan(GameCanvas.instance) - 576000L)+JitterTimer.getJitterTicks(0)));
                        GameState.scratchA = sEntry; GameState.outerEntry = sEId;
                    }
                }
                break;
                case 21: { // tile token 21
                    ScheduleUpdater.checkFirstTick(GameState.scratchA);
                    {
                        // The current index is saved and restored around the walk, because the
                        // walk overwrites it with each member of group 24.
                        int _idx = GameState.currentIndex;
                        IntList ll = SpriteManager.groups[24];
                        SpriteManager.groupLocks[24]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                GameState.currentIndex = ll.data[i1];
                                // a shared list is copied before it is changed
                                PairList sEl = (PairList)GameState.slotL.get(GameState.scratchA);
                                if (sEl.depth > 0) {GameState.slotL.put(GameState.scratchA,sEl.clone());
                                    // Every non-empty member of group 24 is looked up in the
                                    // current entry's list.
                                    sEl = (PairList)GameState.slotL.get(GameState.scratchA);}  sEl.findIndex(GameState.currentIndex);
                            }
                        }
                        GameState.currentIndex = _idx;
                        SpriteManager.groupLocks[24]--;
                        if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
                    }
                }
                break;
                case 24: {
                    GameApi.updateItem(rs,GameState.persistenceHandler, 93600,false);
                    ScheduleUpdater.beginSequence(GameState.scratchA);
                    ScheduleUpdater.beginEffects(GameState.scratchA);
                    GameState.slotI.put(GameState.scratchA, new Integer(158400));
                    if (GameState.persistentVars[114] == 2880L) {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.attachItem(rs,GameState.persistenceHandler, 7);
                    }
                }
                break;
                case 25: {
                    // Both branches centre the child on the parent: the parent's x, minus half the
                    // child's width, plus half the parent's width. For example, a parent at x
                    // 100000 with width 57600 and a child with width 28800 gives 100000 - 14400 +
                    // 28800 = 114400.
                    if (GameState.persistentVars[38] == 2880L) {
                        {
                            int spawned = rs.addSprite(Sprite.create(GameState.spriteDefs[208], 167, 3, 65, 62,
                                    JitterTimer.getPeriodTicks(rs), JitterTimer.getCycleTicks(rs), Integer.MAX_VALUE, null, false));
                            // These spawn blocks also save and restore the current target, because
                            // it is set to the child for the duration of the block.
                            int sEId = GameState.outerEntry, sEntry = GameState.scratchA, sCE = GameState.currentTarget;
                            GameState.outerEntry = GameState.scratchA; GameState.scratchA = spawned; GameState.currentTarget = spawned;
                            GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                            GameApi.updateItem(rs,GameState.persistenceHandler, 89280,false);
                            // The 2880/5760 factor halves a width. The child is raised 115200
                            // above the parent's y, or 89280 above it in the other branch.
                            GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.outerEntry) - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L + 2880L * JitterTimer.getWidthAt(rs,GameState.outerEntry)/5760L), (int)(JitterTimer.getYAt(rs,GameState.outerEntry) - 115200L));
                            GameState.scratchA = sEntry; GameState.outerEntry = sEId; GameState.currentTarget = sCE;
                        }
                        {
                            int spawned = rs.addSprite(Sprite.create(GameState.spriteDefs[209], 163, 3, 65, 62,
                                    JitterTimer.getPeriodTicks(rs), JitterTimer.getCycleTicks(rs), Integer.MAX_VALUE, null, false));
                            int sEId = GameState.outerEntry, sEntry = GameState.scratchA, sCE = GameState.currentTarget;
                            GameState.outerEntry = GameState.scratchA; GameState.scratchA = spawned; GameState.currentTarget = spawned;
                            GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                            GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.outerEntry) - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L + 2880L * JitterTimer.getWidthAt(rs,GameState.outerEntry)/5760L), (int)(JitterTimer.getYAt(rs,GameState.outerEntry) - 115200L));
                            GameApi.updateItem(rs,GameState.persistenceHandler, 285120,false);
                            GameState.scratchA = sEntry; GameState.outerEntry = sEId; GameState.currentTarget = sCE;
                        }
                        // This runs after both blocks have restored the current entry, so the
                        // values go to the parent, not to the spawned children.
                        rs.getSpriteModel(GameState.scratchA).setValues(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                    } else {
                        int spawned = rs.addSprite(Sprite.create(GameState.spriteDefs[210], 221, 31, 33, 53,
                                JitterTimer.getPeriodTicks(rs), JitterTimer.getCycleTicks(rs), Integer.MAX_VALUE, null, false));
                        int sEId = GameState.outerEntry, sEntry = GameState.scratchA, sCE = GameState.currentTarget;
                        GameState.outerEntry = GameState.scratchA; GameState.scratchA = spawned; GameState.currentTarget = spawned;
                        dispatchEvent(spawned);
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.outerEntry) - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L + 2880L * JitterTimer.getWidthAt(rs,GameState.outerEntry)/5760L), (int)(JitterTimer.getYAt(rs,GameState.outerEntry) - 89280L));
                        GameState.scratchA = sEntry; GameState.outerEntry = sEId; GameState.currentTarget = sCE;
                        rs.getSpriteModel(GameState.scratchA).setValues(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                    }
                }
                break;
                case 26: // tile token 26
                    ScheduleUpdater.updateMarkers(GameState.scratchA);
                    break;
                case 27: // tile token 27
                    if (GameState.persistentVars[38] == 5760L) {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.attachItem(rs,GameState.persistenceHandler, 36);
                    }
                    break;
                case 28: {
                    GameApi.updateItem(rs,GameState.persistenceHandler,89280,false);
                }
                break;
                case 30: { // tile token 30
                    GameApi.updateItem(rs,GameState.persistenceHandler,89280,false);
                }
                break;
                case 31: { // tile token 31
                    if (GameState.persistentVars[38] == 5760L) {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.attachItem(rs,GameState.persistenceHandler, 36);
                    }
                    GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                    GameApi.addEntry(16,GameState.scratchA,GameState.persistenceHandler.id,1000,false);
                    GameApi.updateItem(rs,GameState.persistenceHandler, -2880,false);
                    if (GameState.persistentVars[38] == 2880L) {
                        // With value 38 at 2880, the even and odd label slots alternate between
                        // two strings and the counters are reset to "0". Other modes fill a
                        // different set of slots.
                        rs.getSpriteModel(GameState.scratchA).setProperty(6,ResourceManager.strings[24]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(7,ResourceManager.strings[23]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(8,ResourceManager.strings[24]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(9,ResourceManager.strings[23]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(10,ResourceManager.strings[24]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(11,ResourceManager.strings[23]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(2, Integer.toString(0));
                        rs.getSpriteModel(GameState.scratchA).setProperty(5, Integer.toString(0));
                        rs.getSpriteModel(GameState.scratchA).setProperty(0, ResourceManager.strings[92]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(4, ResourceManager.strings[93]);
                    }else{
                        rs.getSpriteModel(GameState.scratchA).setProperty(0,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(1,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(3,ResourceManager.strings[21]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(4,ResourceManager.strings[21]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(2,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(5,ResourceManager.strings[21]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(6, Integer.toString(0));
                        rs.getSpriteModel(GameState.scratchA).setProperty(7, Integer.toString(0));
                        rs.getSpriteModel(GameState.scratchA).setProperty(10,ResourceManager.strings[94]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(11,ResourceManager.strings[95]);
                    }
                    GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                    GameApi.updateItem(rs,GameState.persistenceHandler, 89280,false);
                }
                break;
                case 32: { // tile token 32
                    // The same rounded threshold-0 text is written to several properties, and
                    // later writes in the branch below replace some of them for the current mode.
                    rs.getSpriteModel(GameState.scratchA).setProperty(2, Integer.toString(Scale.roundToUnits ((long)GameState.timeThresholds[0])));
                    rs.getSpriteModel(GameState.scratchA).setProperty(0, Integer.toString(Scale.roundToUnits ((long)GameState.timeThresholds[0])));
                    GameApi.updateItem(rs,GameState.persistenceHandler,89280,false);
                    rs.getSpriteModel(GameState.scratchA).setProperty(7,Integer.toString(Scale.roundToUnits ((long)GameState.timeThresholds[0])));
                    rs.getSpriteModel(GameState.scratchA).setProperty(6,Integer.toString(Scale.roundToUnits ((long)GameState.timeThresholds[0])));
                    if (GameState.persistentVars[38] == 5760L) {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.attachItem(rs,GameState.persistenceHandler, 36);
                        rs.getSpriteModel(GameState.scratchA).setProperty(2,ResourceManager.strings[21]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(0,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(3,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(3,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(8,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(1,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(4,ResourceManager.strings[21]);
                    }else{
                        rs.getSpriteModel(GameState.scratchA).setProperty(2, Integer.toString(Scale.roundToUnits ((long)GameState.timeThresholds[0])));
                        rs.getSpriteModel(GameState.scratchA).setProperty(0, Integer.toString(Scale.roundToUnits ((long)GameState.timeThresholds[0])));
                        rs.getSpriteModel(GameState.scratchA).setProperty(7,ResourceManager.strings[23]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(6,ResourceManager.strings[24]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(9,ResourceManager.strings[23]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(3,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(5,ResourceManager.strings[24]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(3,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(8,ResourceManager.strings[22]);
                    }
                }
                break;
                case 33: { // tile token 33
                    ScheduleUpdater.updateSpriteBounds(GameState.scratchA);

                    if (GameState.persistentVars[38] == 5760L) {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.attachItem(rs,GameState.persistenceHandler, 36);
                    }
                }
                break;
                case 34: { // tile token 34
                    // Both branches set the same value, so the mode test does not change the
                    // outcome here.
                    if (GameState.persistentVars[38] == 2880L) {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.updateItem(rs,GameState.persistenceHandler, 288000,false);
                    }else{
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.updateItem(rs,GameState.persistenceHandler, 288000,false);
                    }
                }
                break;
                case 38: { // tile token 38
                    {
                        IntList ll = SpriteManager.groups[84];
                        SpriteManager.groupLocks[84]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                GameState.currentTarget = ll.data[i1];
                                ScheduleUpdater.activateMember(GameState.currentTarget);
                            }
                        }
                        SpriteManager.groupLocks[84]--;
                        if (SpriteManager.groupLocks[84] < 0) SpriteManager.groupLocks[84] = 0;
                    }
                }
                break;
                case 39: { // tile token 39
                    {
                        IntList ll = SpriteManager.groups[84];
                        SpriteManager.groupLocks[84]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                GameState.currentTarget = ll.data[i1];
                                ScheduleUpdater.deactivateMember(GameState.currentTarget);
                            }
                        }
                        SpriteManager.groupLocks[84]--;
                        if (SpriteManager.groupLocks[84] < 0) SpriteManager.groupLocks[84] = 0;
                    }
                }
                break;
                case 40: { // tile token 40
                    ScheduleUpdater.prepareDeactivation(GameState.scratchA);
                    {
                        IntList ll = SpriteManager.groups[84];
                        SpriteManager.groupLocks[84]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                GameState.currentTarget = ll.data[i1];
                                ScheduleUpdater.deactivateMember(GameState.currentTarget);
                            }
                        }
                        SpriteManager.groupLocks[84]--;
                        if (SpriteManager.groupLocks[84] < 0) SpriteManager.groupLocks[84] = 0;
                    }
                }
                break;
                case 41: { // tile token 41
                    GameApi.updateItem(rs,GameState.persistenceHandler, 285120,false);
                    // The item is selected only for particular threshold-0 values. With value 38
                    // at 2880, the thresholds are 17280, 34560, 51840 and 69120, paired with flags
                    // 102 to 105. With value 38 at 5760, only 17280 and 34560 apply, paired with
                    // flags 118 and 119.
                    if ((GameState.persistentVars[38] == 2880L && ((GameState.timeThresholds[0] == 17280L && GameState.persistentVars[102] == 2880L) ||
                            (GameState.timeThresholds[0] == 34560L && GameState.persistentVars[103] == 2880L) ||
                            (GameState.timeThresholds[0] == 51840L && GameState.persistentVars[104] == 2880L) ||
                            (GameState.timeThresholds[0] == 69120L && GameState.persistentVars[105] == 2880L)))||
                            (GameState.persistentVars[38] == 5760L && ((GameState.timeThresholds[0] == 17280L && GameState.persistentVars[118] == 2880L) ||
                                    (GameState.timeThresholds[0] == 34560L && GameState.persistentVars[119] == 2880L)))) {
                        GameApi.selectItem(rs,GameState.scratchA,true);
                    }}
                break;
                case 42: { // tile token 42
                    {
                        IntList ll = SpriteManager.groups[84];
                        SpriteManager.groupLocks[84]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                GameState.currentTarget = ll.data[i1];
                                ScheduleUpdater.toggleMember(GameState.currentTarget);
                            }
                        }
                        SpriteManager.groupLocks[84]--;
                        if (SpriteManager.groupLocks[84] < 0) SpriteManager.groupLocks[84] = 0;
                    }
                }
                break;
                case 44: { // tile token 44
                    rs.getSpriteModel(GameState.scratchA).setValues(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                }
                break;
                case 45: { // tile token 45
                    ScheduleUpdater.placeSpriteRow(GameState.scratchA);
                }
                break;
                case 46: { // tile token 46
                    ScheduleUpdater.arrangeTiles(GameState.scratchA);
                }
                break;
                case 47: { // tile token 47
                    ScheduleUpdater.layoutEventRow(GameState.scratchA);
                    GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                    GameApi.updateItem(rs,GameState.persistenceHandler, 83520,false);
                }
                break;
                case 53: { // tile token 53
                    ScheduleUpdater.storeOffsets(GameState.scratchA);
                    rs.getSpriteModel(GameState.scratchA).setValues(0, 5, GameState.dataIntRows[83]);
                    GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                    GameApi.updateItem(rs,GameState.persistenceHandler, 95040, false);
                    // Slot E chooses the kind of child. A zero value spawns a dispatched sprite of
                    // kind 219; any other value creates a sprite from definition 205. Either way,
                    // the child is placed 37440 left of and 109440 above the parent.
                    if (((Integer)GameState.slotE.get(GameState.scratchA)).intValue() == 0L) {
                        int spawned = CommandDispatch.instance.dispatch
                                (219, JitterTimer.getPeriodTicks(rs),
                                        JitterTimer.getCycleTicks(rs),
                                        Integer.MAX_VALUE, false,6, true);
                        int sEId = GameState.outerEntry, sEntry = GameState.scratchA;
                        GameState.outerEntry = GameState.scratchA; GameState.scratchA = spawned;
                        dispatchEvent(spawned);
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.outerEntry)+(-37440L)), (int)(JitterTimer.getYAt(rs,GameState.outerEntry )+(-109440L)));
                        // The child is recorded in the parent's slot J list, keyed by the outer
                        // entry, because the current entry is the child at this point.
                        PairList sEl = (PairList)GameState.slotJ.get(GameState.outerEntry);
                        if (sEl.depth > 0) {GameState.slotJ.put(GameState.outerEntry,sEl.clone());
                            sEl = (PairList)GameState.slotJ.get(GameState.outerEntry);}  sEl.findIndex(GameState.scratchA);
                        // The child takes the parent's depth value, so it is drawn at the same
                        // depth as its parent.
                        GameApi.updateItem(rs,GameState.persistenceHandler,JitterTimer.getDepthAt(rs,GameState.outerEntry),false);
                        GameState.scratchA = sEntry; GameState.outerEntry = sEId;
                    } else {
                        int spawned = rs.addSprite(Sprite.create(GameState.spriteDefs[205], 227, 37, 46, 43,
                                JitterTimer.getPeriodTicks(rs), JitterTimer.getCycleTicks(rs), Integer.MAX_VALUE, null, false));
                        int sEId = GameState.outerEntry, sEntry = GameState.scratchA, sCE = GameState.currentTarget;
                        GameState.outerEntry = GameState.scratchA; GameState.scratchA = spawned; GameState.currentTarget = spawned;
                        dispatchEvent(spawned);
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.outerEntry)+(-37440L)), (int)(JitterTimer.getYAt(rs,GameState.outerEntry )+(-109440L)));
                        PairList sEl = (PairList)GameState.slotJ.get(GameState.outerEntry);
                        if (sEl.depth > 0) {GameState.slotJ.put(GameState.outerEntry,sEl.clone());
                            sEl = (PairList)GameState.slotJ.get(GameState.outerEntry);}  sEl.findIndex(GameState.scratchA);
                        GameApi.updateItem(rs,GameState.persistenceHandler,JitterTimer.getDepthAt(rs,GameState.outerEntry),false);
                        GameState.scratchA = sEntry; GameState.outerEntry = sEId; GameState.currentTarget = sCE;
                    }
                    // Only a positive slot B places the sprite on a circle. The centre is the
                    // sprite's horizontal middle and its y minus B. The offset is cos and sin of
                    // the rounded slot M angle, each scaled by 2880 and rounded, then multiplied
                    // by B and divided by 2880, so the radius is B.
                    if (((Integer)GameState.slotB.get(GameState.scratchA)).intValue() > 0L) {
                        GameState.slotA.put(GameState.scratchA, new Integer((int)(JitterTimer.getXAt(rs, GameState.scratchA) + 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L)));
                        GameState.slotZ.put(GameState.scratchA, new Integer((int)((long)(JitterTimer.getYAt(rs, GameState.scratchA)) - ((Integer)GameState.slotB.get(GameState.scratchA)).intValue())));
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler,  (int)(((Integer)GameState.slotA.get(GameState.scratchA)).intValue() + FixedMath.roundToUnit(FixedMath.cos(Scale.roundToUnits ((long)((Integer)GameState.slotM.get(GameState.scratchA)).intValue()))*2880L)*((Integer)GameState.slotB.get(GameState.scratchA)).intValue()/2880L),
                                (int)(((Integer)GameState.slotZ.get(GameState.scratchA)).intValue() + FixedMath.roundToUnit(FixedMath.sin((long)Scale.roundToUnits ((long)((Integer)GameState.slotM.get(GameState.scratchA)).intValue()))*2880L)*((Integer)GameState.slotB.get(GameState.scratchA)).intValue()/2880L));
                        // Slot C, rounded to units, sets the delay for entry 24.
                        GameApi.addEntry(24, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits ((long)((Integer)GameState.slotC.get(GameState.scratchA)).intValue()), false);
                    }
                    {
                        int spawned = CommandDispatch.instance.dispatch
                                (220, JitterTimer.getPeriodTicks(rs),
                                        JitterTimer.getCycleTicks(rs),
                                        Integer.MAX_VALUE, false, 6, true);
                        int sEId = GameState.outerEntry, sEntry = GameState.scratchA;
                        GameState.outerEntry = GameState.scratchA; GameState.scratchA = spawned;
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.outerEntry)+25920L), (int)(JitterTimer.getYAt(rs,GameState.outerEntry )+5760L));
                        PairList sEl = (PairList)GameState.slotH.get(GameState.outerEntry);
                        if (sEl.depth > 0) {GameState.slotH.put(GameState.outerEntry,sEl.clone());
                            sEl = (PairList)GameState.slotH.get(GameState.outerEntry);}  sEl.findIndex(GameState.scratchA);
                        GameApi.updateItem(rs,GameState.persistenceHandler,JitterTimer.getDepthAt(rs,GameState.outerEntry),false);
                        // The kind 220 child is placed 25920 right of and 5760 below the parent,
                        // and then hidden.
                        GameApi.setVisible(GameState.persistenceHandler,false);
                        GameState.scratchA = sEntry; GameState.outerEntry = sEId;
                    }
                    {
                        int spawned = CommandDispatch.instance.dispatch
                                (226, JitterTimer.getPeriodTicks(rs),
                                        JitterTimer.getCycleTicks(rs),
                                        Integer.MAX_VALUE, false, 6, true);
                        int sEId = GameState.outerEntry, sEntry = GameState.scratchA;
                        GameState.outerEntry = GameState.scratchA; GameState.scratchA = spawned;
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.outerEntry)+11520L), (int)(JitterTimer.getYAt(rs,GameState.outerEntry )+(-14400L)));
                        PairList sEl = (PairList)GameState.slotF.get(GameState.outerEntry);
                        if (sEl.depth > 0) {GameState.slotF.put(GameState.outerEntry,sEl.clone());
                            sEl = (PairList)GameState.slotF.get(GameState.outerEntry);}  sEl.findIndex(GameState.scratchA);
                        GameApi.updateItem(rs,GameState.persistenceHandler,JitterTimer.getDepthAt(rs,GameState.outerEntry),false);
                        GameState.scratchA = sEntry; GameState.outerEntry = sEId;
                    }
                    // Timed buttons are placed only when both slot E and slot B are zero. This is
                    // the non-circular layout that spawned the kind 219 child.
                    if (((Integer)GameState.slotE.get(GameState.scratchA)).intValue()== 0L &&((Integer)GameState.slotB.get(GameState.scratchA)).intValue()== 0L) ScheduleUpdater.placeTimedButtons(GameState.scratchA);
                }
                break;
                case 56: { // tile token 56
                    ScheduleUpdater.updateTileCounts(GameState.scratchA);
                }
                break;
                case 57: { // tile token 57
                    ScheduleUpdater.resetOrigin(GameState.scratchA);
                }
                break;
                case 59: { // tile token 59
                    if (GameState.persistentVars[38] == 5760L) {
                        int spawned = CommandDispatch.instance.loadSprite
                                (249, JitterTimer.getPeriodTicks(rs),
                                        JitterTimer.getCycleTicks(rs),
                                        Integer.MAX_VALUE, false, true);
                        int sEId = GameState.outerEntry, sEntry = GameState.scratchA;
                        GameState.outerEntry = GameState.scratchA; GameState.scratchA = spawned;
                        dispatchEvent(spawned);
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        // The sprite is centred horizontally: half the short span minus half its
                        // own width. For example, a span of 576000 and a width of 57600 give
                        // 288000 - 28800 = 259200. Its y is fixed at 144000.
                        GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) /5760L - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L ), 144000);
                        GameState.scratchA = sEntry; GameState.outerEntry = sEId;
                    }
                }
                break;
                case 61: { // tile token 61
                    GameApi.updateItem(rs,GameState.persistenceHandler, 86400,false);
                    // Threshold 18 rises by 2880 on each call, and the running value is stored
                    // against this entry.
                    GameState.timeThresholds[18] =GameState.timeThresholds[18]+2880;
                    GameState.counterSlot.put(GameState.scratchA,new Integer(GameState.timeThresholds[18]));

                }
                break;
                case 62: { // tile token 62
                    GameApi.updateItem(rs,GameState.persistenceHandler, -5760,false);
                }
                break;
                case 64: { // tile token 64
                    GameApi.updateItem(rs,GameState.persistenceHandler, 2880000,false);
                }
                break;
                case 65: { // tile token 65
                    GameApi.addEntry(1,GameState.scratchA,GameState.persistenceHandler.id,500,false);
                }
                break;
                case 84: { // tile token 84
                    rs.getSpriteModel(GameState.scratchA).setValues(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                    GameApi.addEntry(14,GameState.scratchA,GameState.persistenceHandler.id,10,false);
                }
                break;
                case 85: { // tile token 85
                    GameApi.updateItem(rs,GameState.persistenceHandler, 83520,false);
                }
                break;
                case 86: { // tile token 86
                    GameApi.updateItem(rs,GameState.persistenceHandler, 83520,false);
                }
                break;
                case 88: { // tile token 88
                    rs.getSpriteModel(GameState.scratchA).setValues(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                }
                break;
                case 98: { // tile token 98
                    rs.getSpriteModel(GameState.scratchA).setValues(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                }
                break;
                case 100: { // tile token 100
                    GameApi.updateItem(rs,GameState.persistenceHandler, 288000,false);
                    if (GameState.persistentVars[38] == 5760L) {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.attachItem(rs,GameState.persistenceHandler, 36);
                    }
                }
                break;
                case 103: {
                    GameApi.updateItem(rs,GameState.persistenceHandler, 285120,false);
                }
                break;
                case 104: {
                    GameApi.updateItem(rs,GameState.persistenceHandler, 83520,false);
                }
                break;
                case 105: {
                    GameApi.updateItem(rs,GameState.persistenceHandler, 83520,false);
                }
                break;
                case 108: { // tile token 108
                    GameApi.insertItem(rs,GameState.persistenceHandler, 8,true);
                    GameApi.updateItem(rs,GameState.persistenceHandler, 89280,false);
                }
                break;
                case 112: { // tile token 112
                    if (GameState.persistentVars[38] == 2880L) {
                        // With value 38 at 2880, slots N, M, L and K each hold the sum of one
                        // block of persistent values, read as long and narrowed to int. Slot J
                        // holds their total.
                        GameState.slotN.put(GameState.scratchA,new Integer((int)((long)GameState.persistentVars[135] + GameState.persistentVars[2]+ GameState.persistentVars[3]+ GameState.persistentVars[4]+
                                GameState.persistentVars[5]+ GameState.persistentVars[6]+ GameState.persistentVars[7]+ GameState.persistentVars[8]+
                                GameState.persistentVars[9]+ GameState.persistentVars[10]+ GameState.persistentVars[39]+ GameState.persistentVars[40])));
                        GameState.slotM.put(GameState.scratchA,new Integer((int)((long)GameState.persistentVars[41]+ GameState.persistentVars[42]+ GameState.persistentVars[43]+
                                GameState.persistentVars[44]+GameState.persistentVars[45]+ GameState.persistentVars[46]+ GameState.persistentVars[47]+ GameState.persistentVars[48]
                                +GameState.persistentVars[49]+ GameState.persistentVars[50]+ GameState.persistentVars[51]+ GameState.persistentVars[52])));
                        GameState.slotL.put(GameState.scratchA,new Integer((int)((long)GameState.persistentVars[77]+GameState.persistentVars[78]+ GameState.persistentVars[79]+
                                GameState.persistentVars[80] + GameState.persistentVars[81]+ GameState.persistentVars[80]+
                                GameState.persistentVars[81]+ GameState.persistentVars[82]+ GameState.persistentVars[83]+ GameState.persistentVars[84]+
                                GameState.persistentVars[85]+ GameState.persistentVars[86]+GameState.persistentVars[87]+ GameState.persistentVars[88])));
                        GameState.slotK.put(GameState.scratchA,new Integer((int)((long)GameState.persistentVars[89]+ GameState.persistentVars[90]+ GameState.persistentVars[91]+
                                GameState.persistentVars[92]+ GameState.persistentVars[93]+ GameState.persistentVars[94]+ GameState.persistentVars[95]+ GameState.persistentVars[96]
                                +GameState.persistentVars[97]+ GameState.persistentVars[98]+ GameState.persistentVars[99]+ GameState.persistentVars[100])));
                        GameState.slotJ.put(GameState.scratchA,new Integer((int)((long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue()+((Integer)GameState.slotM.get(GameState.scratchA)).intValue()+((Integer)GameState.slotL.get(GameState.scratchA)).intValue()+((Integer)GameState.slotK.get(GameState.scratchA)).intValue())));
                    }else {
                        // In any other mode, only slot N is summed. M, L and K are set to zero, so
                        // slot J equals N.
                        GameState.slotN.put(GameState.scratchA,new Integer((int)((long)GameState.persistentVars[123] + GameState.persistentVars[124]+ GameState.persistentVars[125]+ GameState.persistentVars[126]+
                                GameState.persistentVars[127]+ GameState.persistentVars[128]+ GameState.persistentVars[129]+ GameState.persistentVars[130]+
                                GameState.persistentVars[131]+ GameState.persistentVars[132]+ GameState.persistentVars[133]+ GameState.persistentVars[134])));
                        GameState.slotM.put(GameState.scratchA,new Integer(0));
                        GameState.slotL.put(GameState.scratchA,new Integer(0));
                        GameState.slotK.put(GameState.scratchA,new Integer(0));
                        GameState.slotJ.put(GameState.scratchA,new Integer((int)((long)((Integer)GameState.slotN.get(GameState.scratchA)).intValue()+((Integer)GameState.slotM.get(GameState.scratchA)).intValue()+((Integer)GameState.slotL.get(GameState.scratchA)).intValue()+((Integer)GameState.slotK.get(GameState.scratchA)).intValue())));
                    }
                    // This runs after slot J is written in either branch, so it always sees the
                    // fresh total.
                    ScheduleUpdater.updateByThreshold(GameState.scratchA);
                }
                break;
                case 114: { // tile token 114
                    rs.getSpriteModel(GameState.scratchA).setProperty(2,ResourceManager.strings[172]);
                    rs.getSpriteModel(GameState.scratchA).setProperty(3,ResourceManager.strings[173]);
                    rs.getSpriteModel(GameState.scratchA).setProperty(4,ResourceManager.strings[172]);
                    rs.getSpriteModel(GameState.scratchA).setProperty(5,ResourceManager.strings[174]);
                    rs.getSpriteModel(GameState.scratchA).setProperty(0,ResourceManager.strings[175]);
                    rs.getSpriteModel(GameState.scratchA).setProperty(1,ResourceManager.strings[176]);
                    rs.getSpriteModel(GameState.scratchA).setProperty(6,ResourceManager.strings[175]);
                    rs.getSpriteModel(GameState.scratchA).setProperty(7,ResourceManager.strings[177]);
                    rs.getSpriteModel(GameState.scratchA).setProperty(8,ResourceManager.strings[178]);
                    rs.getSpriteModel(GameState.scratchA).setProperty(9,ResourceManager.strings[179]);
                }
                break;
                case 123: { // tile token 123
                    // The x is the period ticks plus half the short span minus half the sprite's
                    // width, which centres the sprite in the view. The viewport then uses the
                    // sprite's position relative to the period and cycle origin.
                    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getPeriodTicks(rs) +2880L * JitterTimer.getShortSpan(GameCanvas.instance)/5760L- 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L), JitterTimer.getCycleTicks(rs));
                    GameApi.setViewport(rs,GameState.persistenceHandler,false, JitterTimer.getXAt(rs,GameState.scratchA)-JitterTimer.getPeriodTicks(rs), JitterTimer.getYAt(rs,GameState.scratchA)-JitterTimer.getCycleTicks(rs), JitterTimer.getWidthAt(rs,GameState.scratchA), JitterTimer.getHeightAt(rs,GameState.scratchA));
                    ScheduleUpdater.placeSunAndMoon(GameState.scratchA);
                    if (GameState.persistentVars[38] == 5760L) {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.attachItem(rs,GameState.persistenceHandler, 36);
                    }
                }
                break;
                case 130: { // tile token 130
                    GameApi.insertItem(rs,GameState.persistenceHandler, 49,false);
                    GameApi.setAlpha(GameState.persistenceHandler,864000);
                }
                break;
                case 131: { // tile token 131
                    GameApi.updateItem(rs,GameState.persistenceHandler, 5760000,false);
                }
                break;
                case 137: { // tile token 137
                    GameApi.insertItem(rs,GameState.persistenceHandler, 30,false);
                    GameApi.updateItem(rs,GameState.persistenceHandler, 95040,false);
                }
                break;
                case 146: { // tile token 146
                    rs.getSpriteModel(GameState.scratchA).setValues(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                }
                break;
                case 147: { // tile token 147
                    GameApi.insertItem(rs,GameState.persistenceHandler, 19,false);
                    GameApi.updateItem(rs,GameState.persistenceHandler, 92160,false);
                }
                break;
                case 148: { // tile token 148
                    rs.getSpriteModel(GameState.scratchA).setValues(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                }
                break;
                case 152: { // tile token 152
                    GameApi.insertItem(rs,GameState.persistenceHandler, 53,true);
                    GameApi.updateItem(rs,GameState.persistenceHandler, 95040,false);
                }
                break;
                case 160: { // tile token 160
                    // The horizontal cell is jittered within ±14400, with slot 0 ticks added. The
                    // vertical cell is fixed per case.
                    GameApi.setCell(GameState.persistenceHandler, (int)((long)JitterTimer.setJitterRandomRange(0,-14400L,14400L)+JitterTimer.getJitterTicks(0))+0,28800);
                }
                break;
                case 162: { // tile token 162
                    GameApi.setCell(GameState.persistenceHandler, (int)((long)JitterTimer.setJitterRandomRange(0,-14400L,14400L)+JitterTimer.getJitterTicks(0))+0,57600);
                }
                break;
                case 166: { // tile token 166
                    GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance)/5760L - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L), 86400);
                }
                break;
                case 170: { // tile token 170
                    {
                        GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getPeriodTicks(rs)+2880L * JitterTimer.getShortSpan(GameCanvas.instance)/5760L), (int)(JitterTimer.getCycleTicks(rs)+2880L * JitterTimer.getLongSpan(GameCanvas.instance)/5760L));
                        GameApi.setViewport(rs,GameState.persistenceHandler,false, JitterTimer.getXAt(rs,GameState.scratchA)-JitterTimer.getPeriodTicks(rs), JitterTimer.getYAt(rs,GameState.scratchA)-JitterTimer.getCycleTicks(rs), JitterTimer.getWidthAt(rs,GameState.scratchA), JitterTimer.getHeightAt(rs,GameState.scratchA));
                        {
                            int _idx = GameState.currentIndex;
                            IntList ll = SpriteManager.groups[24];
                            SpriteManager.groupLocks[24]++;
                            for (int i1 = 0; i1 < ll.size; i1++) {
                                if (ll.data[i1] != -1) {
                                    GameState.currentIndex = ll.data[i1];
                                    PairList sEl = (PairList)GameState.slotM.get(GameState.scratchA);
                                    if (sEl.depth > 0) {GameState.slotM.put(GameState.scratchA,sEl.clone());
                                        sEl = (PairList)GameState.slotM.get(GameState.scratchA);}  sEl.findIndex(GameState.currentIndex);
                                }
                            }
                            GameState.currentIndex = _idx;
                            SpriteManager.groupLocks[24]--;
                            if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
                        }
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        // centre on the first listed sprite, or on the origin when the list is empty
                        GameApi.setCells(GameState.persistenceHandler, (int)((((PairList)GameState.slotM.get(GameState.scratchA)).firstKey()==-1?0: JitterTimer.getXAt(rs,((PairList)GameState.slotM.get(GameState.scratchA)).firstKey()))+2880L *(((PairList)GameState.slotM.get(GameState.scratchA)).firstKey()==-1?0: JitterTimer.getWidthAt(rs,((PairList)GameState.slotM.get(GameState.scratchA)).firstKey()))/5760L), (int)((((PairList)GameState.slotM.get(GameState.scratchA)).firstKey()==-1?0: JitterTimer.getYAt(rs,((PairList)GameState.slotM.get(GameState.scratchA)).firstKey()))+2880L *(((PairList)GameState.slotM.get(GameState.scratchA)).firstKey()==-1?0: JitterTimer.getHeightAt(rs,((PairList)GameState.slotM.get(GameState.scratchA)).firstKey()))/5760L));
                        // The entry is scheduled last, after the slot M list has been rebuilt from
                        // group 24 and the position has been set.
                        GameApi.addEntry(21,GameState.scratchA,GameState.persistenceHandler.id,10,false);
                    }
                }
                break;
                case 175: { // tile token 175
                    GameApi.insertItem(rs,GameState.persistenceHandler, 49,false);
                    GameApi.setAlpha(GameState.persistenceHandler,864000);
                }
                break;
                case 179: { // tile token 179
                    GameApi.insertItem(rs,GameState.persistenceHandler, 2,true);
                }
                break;
                case 186: { // tile token 186
                    rs.getSpriteModel(GameState.scratchA).setValues(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                }
                break;
                case 191: { // tile token 191
                    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getPeriodTicks(rs) +2880L * JitterTimer.getShortSpan(GameCanvas.instance)/5760L- 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L), (int)(JitterTimer.getCycleTicks(rs)+86400L));
                    GameApi.setViewport(rs,GameState.persistenceHandler,false, JitterTimer.getXAt(rs,GameState.scratchA)-JitterTimer.getPeriodTicks(rs), JitterTimer.getYAt(rs,GameState.scratchA)-JitterTimer.getCycleTicks(rs), JitterTimer.getWidthAt(rs,GameState.scratchA), JitterTimer.getHeightAt(rs,GameState.scratchA));
                    ScheduleUpdater.layoutButtonRow(GameState.scratchA);
                    if (GameState.persistentVars[38] == 5760L) {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.attachItem(rs,GameState.persistenceHandler, 55);
                        rs.getSpriteModel(GameState.scratchA).setProperty(0,ResourceManager.strings[243]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(2,ResourceManager.strings[244]);
                        // The kind 206 child is not dispatched. It is placed 72000 left of and
                        // above the parent. The parent's property 4 and 1 labels are set after the
                        // entry is restored.
                        int spawned = CommandDispatch.instance.dispatch
                                (206, JitterTimer.getPeriodTicks(rs),
                                        JitterTimer.getCycleTicks(rs),
                                        Integer.MAX_VALUE, false, 6, true);
                        int sEId = GameState.outerEntry, sEntry = GameState.scratchA;
                        GameState.outerEntry = GameState.scratchA; GameState.scratchA = spawned;
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.outerEntry)-72000L), (int)(JitterTimer.getYAt(rs,GameState.outerEntry )-72000L));
                        GameState.scratchA = sEntry; GameState.outerEntry = sEId;
                        rs.getSpriteModel(GameState.scratchA).setProperty(4,ResourceManager.strings[245]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(1,ResourceManager.strings[246]);
                    }

                }
                break;
                case 195: { // tile token 195
                    if(GameState.persistentVars[112]==2880) {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.attachItem(rs,GameState.persistenceHandler, 6);
                    }else{
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.attachItem(rs,GameState.persistenceHandler, 62);
                    }

                }
                break;
                case 204: { // tile token 204
                    GameApi.setCell(GameState.persistenceHandler, (int)((long)JitterTimer.setJitterRandomRange(0,-14400L,14400L)+JitterTimer.getJitterTicks(0))+0,57600);
                    GameApi.updateItem(rs,GameState.persistenceHandler, 14400,false);
                }
                break;
                case 205: { // tile token 205
                    GameApi.setCell(GameState.persistenceHandler, (int)((long)JitterTimer.setJitterRandomRange(0,-14400L,14400L)+JitterTimer.getJitterTicks(0))+0,57600);
                    GameApi.updateItem(rs,GameState.persistenceHandler, 14400,false);
                }
                break;
                case 208: { // tile token 208
                    GameApi.updateItem(rs,GameState.persistenceHandler, 5760000,false);
                }
                break;
                case 209: { // tile token 209
                    GameApi.setCells(GameState.persistenceHandler,(int)(JitterTimer.getPeriodTicks(rs)+2880L* JitterTimer.getShortSpan(GameCanvas.instance)/5760L - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L), (int)(JitterTimer.getCycleTicks(rs)+2880L* JitterTimer.getLongSpan(GameCanvas.instance)/5760L - 2880L * JitterTimer.getHeightAt(rs,GameState.scratchA)/5760L));
                    {
                        IntList ll = SpriteManager.groups[77];
                        SpriteManager.groupLocks[77]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                // Slot H is zeroed for each member of group 77, and slot C for
                                // each member of group 12, before the mode-specific item is
                                // attached.
                                GameState.currentTarget = ll.data[i1];
                                GameState.slotH.put(GameState.currentTarget,new Integer(0));
                            }
                        }
                        SpriteManager.groupLocks[77]--;
                        if (SpriteManager.groupLocks[77] < 0) SpriteManager.groupLocks[77] = 0;
                    }
                    {
                        IntList ll = SpriteManager.groups[12];
                        SpriteManager.groupLocks[12]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                GameState.currentTarget = ll.data[i1];
                                GameState.slotC.put(GameState.currentTarget,new Integer(0));
                            }
                        }
                        SpriteManager.groupLocks[12]--;
                        if (SpriteManager.groupLocks[12] < 0) SpriteManager.groupLocks[12] = 0;
                    }
                    if (GameState.persistentVars[38] == 5760L) {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.attachItem(rs,GameState.persistenceHandler, 36);
                    }
                }
                break;
                case 219: { // tile token 219
                    GameApi.attachItem(rs,GameState.persistenceHandler, 6);
                }
                break;
                case 221: { // tile token 221
                    GameApi.updateItem(rs,GameState.persistenceHandler, 92160,false);
                    // Threshold 17 at 2880 chooses item 27; any other value chooses item 31.
                    if (GameState.timeThresholds[17] == 2880L) {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.insertItem(rs,GameState.persistenceHandler, 27,true);
                    } else {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.insertItem(rs,GameState.persistenceHandler, 31,true);
                    }
                }
                break;
                case 232: { // tile token 232
                    {
                        GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getPeriodTicks(rs)+2880L* JitterTimer.getShortSpan(GameCanvas.instance)/5760L - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L), (int)(JitterTimer.getCycleTicks(rs)+2880L* JitterTimer.getLongSpan(GameCanvas.instance)/5760L - 2880L * JitterTimer.getHeightAt(rs,GameState.scratchA)/5760L));
                        GameApi.addEntry(23,GameState.scratchA,GameState.persistenceHandler.id,1500,false);
                    }
                    {
                        IntList ll = SpriteManager.groups[77];
                        SpriteManager.groupLocks[77]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                GameState.currentTarget = ll.data[i1];
                                GameState.slotH.put(GameState.currentTarget,new Integer(0));
                            }
                        }
                        SpriteManager.groupLocks[77]--;
                        if (SpriteManager.groupLocks[77] < 0) SpriteManager.groupLocks[77] = 0;
                    }
                    {
                        IntList ll = SpriteManager.groups[12];
                        SpriteManager.groupLocks[12]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                GameState.currentTarget = ll.data[i1];
                                GameState.slotC.put(GameState.currentTarget,new Integer(0));
                            }
                        }
                        SpriteManager.groupLocks[12]--;
                        if (SpriteManager.groupLocks[12] < 0) SpriteManager.groupLocks[12] = 0;
                    }
                }
                break;
                case 235: { // tile token 235
                    GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance)/5760L - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L), 417600);
                    rs.getSpriteModel(GameState.scratchA).setProperty(0,ResourceManager.strings[281]);
                }
                break;
                case 240: { // tile token 240
                    GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance)/5760L - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L), 417600);
                }
                break;
                case 241: { // tile token 241
                    GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance)/5760L - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L), 86400);
                }
                break;
                case 247: { // tile token 247
                    GameApi.updateItem(rs,GameState.persistenceHandler, 83520,false);
                }
                break;
                case 248: { // tile token 248
                    GameApi.updateItem(rs,GameState.persistenceHandler, 83520,false);
                    if (GameState.timeThresholds[17] != 2880L) {
                        rs.getSpriteModel(GameState.scratchA).setProperty(0,ResourceManager.strings[304]);
                        rs.getSpriteModel(GameState.scratchA).setProperty(1,ResourceManager.strings[305]);
                    }
                }
                break;
                case 249: { // tile token 249
                    GameApi.updateItem(rs,GameState.persistenceHandler, 83520,false);
                }
                break;
                case 250: { // tile token 250
                    GameApi.updateItem(rs,GameState.persistenceHandler, 83520,false);
                }
                break;
                case 281: { // tile token 281
                    rs.getSpriteModel(GameState.scratchA).setValues(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                }
                break;
                case 285: { // tile token 285
                    {
                        IntList ll = SpriteManager.groups[285];
                        SpriteManager.groupLocks[285]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                GameState.currentTarget = ll.data[i1];
                                // Group 285 is walked three times, and the order matters. The
                                // first pass clears each member's slot J list, the second records
                                // the current entry in each list, and the third refreshes each
                                // member from its new list.
                                PairList sEl = (PairList)GameState.slotJ.get(GameState.currentTarget);
                                if (sEl.depth > 0) {GameState.slotJ.put(GameState.currentTarget,sEl.clone());
                                    sEl = (PairList)GameState.slotJ.get(GameState.currentTarget);}  sEl.clear();
                            }
                        }
                        SpriteManager.groupLocks[285]--;
                        if (SpriteManager.groupLocks[285] < 0) SpriteManager.groupLocks[285] = 0;
                    }
                    {
                        IntList ll = SpriteManager.groups[285];
                        SpriteManager.groupLocks[285]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                GameState.currentTarget = ll.data[i1];
                                PairList sEl = (PairList)GameState.slotJ.get(GameState.currentTarget);
                                if (sEl.depth > 0) {GameState.slotJ.put(GameState.currentTarget,sEl.clone());
                                    sEl = (PairList)GameState.slotJ.get(GameState.currentTarget);}  sEl.findIndex(GameState.scratchA);
                            }
                        }
                        SpriteManager.groupLocks[285]--;
                        if (SpriteManager.groupLocks[285] < 0) SpriteManager.groupLocks[285] = 0;
                    }
                    {
                        IntList ll = SpriteManager.groups[285];
                        SpriteManager.groupLocks[285]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                GameState.currentTarget = ll.data[i1];
                                ScheduleUpdater.refreshAllEntries(GameState.currentTarget);
                            }
                        }
                        SpriteManager.groupLocks[285]--;
                        if (SpriteManager.groupLocks[285] < 0) SpriteManager.groupLocks[285] = 0;
                    }
                    GameState.slotI.put(GameState.scratchA,new Integer(((Integer)GameState.slotI.get(GameState.scratchA)).intValue()+2880));
                    GameState.slotZ.put(GameState.scratchA,new Integer((int)(long)((Integer)GameState.slotI.get(GameState.scratchA)).intValue()));
                    GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                    // The true flag is passed here, as in the cases 287 to 291 group below. Most
                    // other cases pass false.
                    GameApi.updateItem(rs, GameState.persistenceHandler, 8640, true);
                    ScheduleUpdater.recalcAspects(GameState.scratchA);
                    GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                    GameApi.setVisible(GameState.persistenceHandler,false);
                    if (((Integer)GameState.slotI.get(GameState.scratchA)).intValue() == 2880L)
                        GameState.slotH.put(GameState.scratchA,new Integer(0));
                    else GameState.slotH.put(GameState.scratchA,new Integer(2880));
                }
                break;
                case 287: {
                    // Cases 287 and 289 to 291 differ only in the value given to the update call,
                    // which is 8640, 11520, 17280 or 2880. Each then inserts item 2.
                    GameApi.updateItem(rs,GameState.persistenceHandler,8640,true);
                    GameApi.insertItem(rs,GameState.persistenceHandler,2,true);
                }
                break;
                case 288: { // tile token 288
                    // The value set at index 1 is half the width minus half slot M, which centres
                    // a band of width M. For example, a width of 57600 and M of 28800 give 28800 -
                    // 14400 = 14400. The value at index 3 is slot M itself.
                    rs.getSpriteModel(GameState.scratchA).
                            setValue(0,1,(int)(2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L - 2880L*((Integer)GameState.slotM.get(GameState.scratchA)).intValue()/5760L),false);
                    rs.getSpriteModel(GameState.scratchA).setValue(0,2,0,false);
                    rs.getSpriteModel(GameState.scratchA).setValue(0,3, (int)(long)((Integer)GameState.slotM.get(GameState.scratchA)).intValue(),false);
                }
                break;
                case 289: { // tile token 289
                    GameApi.updateItem(rs,GameState.persistenceHandler,11520,true);
                    GameApi.insertItem(rs,GameState.persistenceHandler,2,true);
                }
                break;
                case 290: { // tile token 290
                    GameApi.updateItem(rs,GameState.persistenceHandler,17280,true);
                    GameApi.insertItem(rs,GameState.persistenceHandler,2,true);

                }
                break;
                case 291: { // tile token 291
                    GameApi.updateItem(rs,GameState.persistenceHandler,2880,true);
                    GameApi.insertItem(rs,GameState.persistenceHandler,2,true);

                }
                break;
                default:
                    break;
            }
            }

            // The region loader is told about the sprite at most once per call. The flag is set on
            // the first tile code reached, even when that code has no bit 4 and runs no command,
            // so a sprite with tile codes is always reported and one with an empty tile list is
            // never reported.
            if (!dirty) {
                if ((SpriteManager.groupFlags[type] & 0x40) == 0) {}
                // Bit 0x40 of the group flags is tested, but the report is made whatever that bit
                // holds.
                RegionLoader.getInstance().markDirty(id);
                dirty = true;
            }
        }

        // Restoring these globals must stay the last step. Everything above, including the nested
        // dispatches, relies on them naming the spawned sprite while it is being set up.
        GameState.scratchA = savedEntry;

        GameState.currentTarget = savedTarget;
        GameState.handlerA = savedCodes;
    }
}
