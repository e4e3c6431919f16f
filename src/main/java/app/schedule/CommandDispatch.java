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
import app.core.TiledPattern;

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
        int savedTarget = GameState.currentId;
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
                    GameState.slotM.put(GameState.scratchA, new Integer(JitterTimer.getSpanTicks(GameCanvas.instance)));
                    if (GameLoop.pendingKey != 0L) {
                        int spawned = CommandDispatch.instance.loadSimpleSprite(264, true);
                        // the spawned sprite becomes the current entry, its creator the outer one
                        int sEId = GameState.secondaryId, sEntry = GameState.scratchA;
                        GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned;
                        // The jitter call is given 2880 as its upper bound and the jitter ticks
                        // for slot 0 are added to it. Only a sum greater than zero picks the
                        // primary variant.
                        if ((long) JitterTimer.setJitterRandom(0, 2880L) + JitterTimer.getJitterTicks(0) > 0L) {
                            ScheduleUpdater.drawLabels(GameState.scratchA);
                        } else {
                            ScheduleUpdater.layoutMapSections(GameState.scratchA);
                        }
                        GameState.scratchA = sEntry; GameState.secondaryId = sEId;
                    }
                    // This runs whether or not a key was pending, and it runs after the spawned
                    // sprite's entry has been swapped back, so it always acts on the dispatched
                    // sprite.
                    ScheduleUpdater.drawMoonPhases(GameState.scratchA);
                }
                break;
                case 9: {
                    // The first sprite in this case is hidden before the entry is fetched again.
                    // The fade-out preparation may change which sprite the entry resolves to, so
                    // the handler is re-read before the entry is scheduled.
                    GameApi.setVisible(GameState.persistenceHandler, false);
                    ScheduleUpdater.clearFlagged(GameState.scratchA);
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
                            int sEId = GameState.secondaryId, sEntry = GameState.scratchA;
                            GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned;
                            // The spawned sprite is dispatched before its twilight pairs are
                            // adjusted and its slot N is set, so its own tile commands run first
                            // and these values overwrite anything they wrote.
                            dispatchEvent(spawned);
                            ScheduleUpdater.adjustTwilightPairs(GameState.scratchA);
                            GameState.slotN.put(GameState.scratchA, new Integer(2880));
                            GameState.scratchA = sEntry; GameState.secondaryId = sEId;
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
                                    GameState.currentId = ll.data[i1];
                                    ScheduleUpdater.layoutAt(GameState.currentId, GameState.persistentVars[38]);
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
                    ScheduleUpdater.setCounterState(GameState.scratchA);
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
                        int sEId = GameState.secondaryId, sEntry = GameState.scratchA;
                        GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned;
                        dispatchEvent(spawned);
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        // The horizontal jitter range is the period ticks plus the short span,
                        // minus the child's width, plus 288000. The vertical range is the cycle
                        // ticks plus the long span, minus 576000. The jitter ticks for slot 0 are
                        // added to each result before it is narrowed to int.
                        GameApi.setCells(GameState.persistenceHandler, (int)((long)JitterTimer.setJitterRandom(0,(long)JitterTimer.getPeriodTicks(rs) + JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(rs,GameState.scratchA) + 288000L) + JitterTimer.getJitterTicks(0)), (int)((long)JitterTimer.setJitterRandom(0,JitterTimer.getCycleTicks(rs) + JitterTimer.getLongSpan(GameCanvas.instance) - 576000L)+JitterTimer.getJitterTicks(0)));
                        GameState.scratchA = sEntry; GameState.secondaryId = sEId;
                    }
                    for (int ii = 0; ii<2; ii++) {
                        int spawned = CommandDispatch.instance.dispatch
                                (205, JitterTimer.getPeriodTicks(rs),
                                        JitterTimer.getCycleTicks(rs),
                                        Integer.MAX_VALUE, false, 6, true);
                        int sEId = GameState.secondaryId, sEntry = GameState.scratchA;
                        GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned;
                        dispatchEvent(spawned);
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)((long)JitterTimer.setJitterRandom(0,(long)JitterTimer.getPeriodTicks(rs) + JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(rs,GameState.scratchA) + 288000L) + JitterTimer.getJitterTicks(0)), (int)((long)JitterTimer.setJitterRandom(0,JitterTimer.getCycleTicks(rs) + JitterTimer.getLongSpan(GameCanvas.instance) - 576000L)+JitterTimer.getJitterTicks(0)));
                        GameState.scratchA = sEntry; GameState.secondaryId = sEId;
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
                    rs.getSpriteModel(GameState.scratchA).setColors(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                    GameApi.setKey(0, 0);
                    GameApi.setKey(1, 0);
                    // The end event is posted with type 2 only when value 38 is 2880 and threshold
                    // 21 is zero; every other combination posts type 3.
                    if (GameState.persistentVars[38] == 2880L && GameState.timeThresholds[21] == 0L) {
                        GameApi.playEffect(2, 18, 1, true);
                    } else {
                        GameApi.playEffect(3, 18, 1, true);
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
                    ScheduleUpdater.initDayState(GameState.scratchA);
                    ScheduleUpdater.triggerEvent(GameState.scratchA);
                    // Slot K must hold an Integer for the current entry, or the cast fails. The
                    // four bonus layers are added only when it equals 2880.
                    if (((Integer)GameState.slotK.get(GameState.scratchA)).intValue() == 2880L) {
                        ScheduleUpdater.drawHorizonLine(GameState.scratchA);
                        ScheduleUpdater.drawMeridian(GameState.scratchA);
                        ScheduleUpdater.drawEquator(GameState.scratchA);
                        ScheduleUpdater.relocateEntry(GameState.scratchA);
                    }
                    // The log path is built from the whole-number part of threshold 0.
                    GameApi.showMessage("/custom/Level  " + Scale.roundToUnits(GameState.timeThresholds[0]) + "/Started");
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
                        int sEId = GameState.secondaryId, sEntry = GameState.scratchA;
                        GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned;
                        dispatchEvent(spawned);
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)((long)JitterTimer.setJitterRandom(0,(long)JitterTimer.getPeriodTicks(rs) + JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(rs,GameState.scratchA) + 288000L) + JitterTimer.getJitterTicks(0)), (int)((long)JitterTimer.setJitterRandom(0,JitterTimer.getCycleTicks(rs) + JitterTimer.getLongSpan(GameCanvas.instance) - 576000L)+JitterTimer.getJitterTicks(0)));
                        GameState.scratchA = sEntry; GameState.secondaryId = sEId;
                    }
                }
                break;
                case 21: { // tile token 21
                    ScheduleUpdater.checkFirstTick(GameState.scratchA);
                    {
                        // The current index is saved and restored around the walk, because the
                        // walk overwrites it with each member of group 24.
                        int _idx = GameState.currentId;
                        IntList ll = SpriteManager.groups[24];
                        SpriteManager.groupLocks[24]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                GameState.currentId = ll.data[i1];
                                // a shared list is copied before it is changed
                                PairList sEl = (PairList)GameState.slotL.get(GameState.scratchA);
                                if (sEl.depth > 0) {GameState.slotL.put(GameState.scratchA,sEl.clone());
                                    // Every non-empty member of group 24 is looked up in the
                                    // current entry's list.
                                    sEl = (PairList)GameState.slotL.get(GameState.scratchA);}  sEl.findIndex(GameState.currentId);
                            }
                        }
                        GameState.currentId = _idx;
                        SpriteManager.groupLocks[24]--;
                        if (SpriteManager.groupLocks[24] < 0) SpriteManager.groupLocks[24] = 0;
                    }
                }
                break;
                case 24: {
                    GameApi.updateItem(rs,GameState.persistenceHandler, 93600,false);
                    ScheduleUpdater.selectMode(GameState.scratchA);
                    ScheduleUpdater.updateCells(GameState.scratchA);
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
                            int spawned = rs.addSprite(Sprite.create(GameState.dataShortRows[208], 167, 3, 65, 62,
                                    JitterTimer.getPeriodTicks(rs), JitterTimer.getCycleTicks(rs), Integer.MAX_VALUE, null, false));
                            // These spawn blocks also save and restore the current target, because
                            // it is set to the child for the duration of the block.
                            int sEId = GameState.secondaryId, sEntry = GameState.scratchA, sCE = GameState.currentId;
                            GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned; GameState.currentId = spawned;
                            GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                            GameApi.updateItem(rs,GameState.persistenceHandler, 89280,false);
                            // The 2880/5760 factor halves a width. The child is raised 115200
                            // above the parent's y, or 89280 above it in the other branch.
                            GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.secondaryId) - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L + 2880L * JitterTimer.getWidthAt(rs,GameState.secondaryId)/5760L), (int)(JitterTimer.getYAt(rs,GameState.secondaryId) - 115200L));
                            GameState.scratchA = sEntry; GameState.secondaryId = sEId; GameState.currentId = sCE;
                        }
                        {
                            int spawned = rs.addSprite(Sprite.create(GameState.dataShortRows[209], 163, 3, 65, 62,
                                    JitterTimer.getPeriodTicks(rs), JitterTimer.getCycleTicks(rs), Integer.MAX_VALUE, null, false));
                            int sEId = GameState.secondaryId, sEntry = GameState.scratchA, sCE = GameState.currentId;
                            GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned; GameState.currentId = spawned;
                            GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                            GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.secondaryId) - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L + 2880L * JitterTimer.getWidthAt(rs,GameState.secondaryId)/5760L), (int)(JitterTimer.getYAt(rs,GameState.secondaryId) - 115200L));
                            GameApi.updateItem(rs,GameState.persistenceHandler, 285120,false);
                            GameState.scratchA = sEntry; GameState.secondaryId = sEId; GameState.currentId = sCE;
                        }
                        // This runs after both blocks have restored the current entry, so the
                        // values go to the parent, not to the spawned children.
                        rs.getSpriteModel(GameState.scratchA).setColors(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                    } else {
                        int spawned = rs.addSprite(Sprite.create(GameState.dataShortRows[210], 221, 31, 33, 53,
                                JitterTimer.getPeriodTicks(rs), JitterTimer.getCycleTicks(rs), Integer.MAX_VALUE, null, false));
                        int sEId = GameState.secondaryId, sEntry = GameState.scratchA, sCE = GameState.currentId;
                        GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned; GameState.currentId = spawned;
                        dispatchEvent(spawned);
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.secondaryId) - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L + 2880L * JitterTimer.getWidthAt(rs,GameState.secondaryId)/5760L), (int)(JitterTimer.getYAt(rs,GameState.secondaryId) - 89280L));
                        GameState.scratchA = sEntry; GameState.secondaryId = sEId; GameState.currentId = sCE;
                        rs.getSpriteModel(GameState.scratchA).setColors(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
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
                        rs.getSpriteModel(GameState.scratchA).setText(6,ResourceManager.strings[24]);
                        rs.getSpriteModel(GameState.scratchA).setText(7,ResourceManager.strings[23]);
                        rs.getSpriteModel(GameState.scratchA).setText(8,ResourceManager.strings[24]);
                        rs.getSpriteModel(GameState.scratchA).setText(9,ResourceManager.strings[23]);
                        rs.getSpriteModel(GameState.scratchA).setText(10,ResourceManager.strings[24]);
                        rs.getSpriteModel(GameState.scratchA).setText(11,ResourceManager.strings[23]);
                        rs.getSpriteModel(GameState.scratchA).setText(2, Integer.toString(0));
                        rs.getSpriteModel(GameState.scratchA).setText(5, Integer.toString(0));
                        rs.getSpriteModel(GameState.scratchA).setText(0, ResourceManager.strings[92]);
                        rs.getSpriteModel(GameState.scratchA).setText(4, ResourceManager.strings[93]);
                    }else{
                        rs.getSpriteModel(GameState.scratchA).setText(0,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setText(1,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setText(3,ResourceManager.strings[21]);
                        rs.getSpriteModel(GameState.scratchA).setText(4,ResourceManager.strings[21]);
                        rs.getSpriteModel(GameState.scratchA).setText(2,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setText(5,ResourceManager.strings[21]);
                        rs.getSpriteModel(GameState.scratchA).setText(6, Integer.toString(0));
                        rs.getSpriteModel(GameState.scratchA).setText(7, Integer.toString(0));
                        rs.getSpriteModel(GameState.scratchA).setText(10,ResourceManager.strings[94]);
                        rs.getSpriteModel(GameState.scratchA).setText(11,ResourceManager.strings[95]);
                    }
                    GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                    GameApi.updateItem(rs,GameState.persistenceHandler, 89280,false);
                }
                break;
                case 32: { // tile token 32
                    // The same rounded threshold-0 text is written to several properties, and
                    // later writes in the branch below replace some of them for the current mode.
                    rs.getSpriteModel(GameState.scratchA).setText(2, Integer.toString(Scale.roundToUnits ((long)GameState.timeThresholds[0])));
                    rs.getSpriteModel(GameState.scratchA).setText(0, Integer.toString(Scale.roundToUnits ((long)GameState.timeThresholds[0])));
                    GameApi.updateItem(rs,GameState.persistenceHandler,89280,false);
                    rs.getSpriteModel(GameState.scratchA).setText(7,Integer.toString(Scale.roundToUnits ((long)GameState.timeThresholds[0])));
                    rs.getSpriteModel(GameState.scratchA).setText(6,Integer.toString(Scale.roundToUnits ((long)GameState.timeThresholds[0])));
                    if (GameState.persistentVars[38] == 5760L) {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.attachItem(rs,GameState.persistenceHandler, 36);
                        rs.getSpriteModel(GameState.scratchA).setText(2,ResourceManager.strings[21]);
                        rs.getSpriteModel(GameState.scratchA).setText(0,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setText(3,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setText(3,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setText(8,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setText(1,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setText(4,ResourceManager.strings[21]);
                    }else{
                        rs.getSpriteModel(GameState.scratchA).setText(2, Integer.toString(Scale.roundToUnits ((long)GameState.timeThresholds[0])));
                        rs.getSpriteModel(GameState.scratchA).setText(0, Integer.toString(Scale.roundToUnits ((long)GameState.timeThresholds[0])));
                        rs.getSpriteModel(GameState.scratchA).setText(7,ResourceManager.strings[23]);
                        rs.getSpriteModel(GameState.scratchA).setText(6,ResourceManager.strings[24]);
                        rs.getSpriteModel(GameState.scratchA).setText(9,ResourceManager.strings[23]);
                        rs.getSpriteModel(GameState.scratchA).setText(3,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setText(5,ResourceManager.strings[24]);
                        rs.getSpriteModel(GameState.scratchA).setText(3,ResourceManager.strings[22]);
                        rs.getSpriteModel(GameState.scratchA).setText(8,ResourceManager.strings[22]);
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
                                GameState.currentId = ll.data[i1];
                                ScheduleUpdater.triggerEffectNine(GameState.currentId);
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
                                GameState.currentId = ll.data[i1];
                                ScheduleUpdater.triggerEffectEight(GameState.currentId);
                            }
                        }
                        SpriteManager.groupLocks[84]--;
                        if (SpriteManager.groupLocks[84] < 0) SpriteManager.groupLocks[84] = 0;
                    }
                }
                break;
                case 40: { // tile token 40
                    ScheduleUpdater.triggerEffectSeven(GameState.scratchA);
                    {
                        IntList ll = SpriteManager.groups[84];
                        SpriteManager.groupLocks[84]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                GameState.currentId = ll.data[i1];
                                ScheduleUpdater.triggerEffectEight(GameState.currentId);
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
                                GameState.currentId = ll.data[i1];
                                ScheduleUpdater.triggerEffectTen(GameState.currentId);
                            }
                        }
                        SpriteManager.groupLocks[84]--;
                        if (SpriteManager.groupLocks[84] < 0) SpriteManager.groupLocks[84] = 0;
                    }
                }
                break;
                case 44: { // tile token 44
                    rs.getSpriteModel(GameState.scratchA).setColors(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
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
                    rs.getSpriteModel(GameState.scratchA).setPoints(0, 5, GameState.dataIntRows[83]);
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
                        int sEId = GameState.secondaryId, sEntry = GameState.scratchA;
                        GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned;
                        dispatchEvent(spawned);
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.secondaryId)+(-37440L)), (int)(JitterTimer.getYAt(rs,GameState.secondaryId )+(-109440L)));
                        // The child is recorded in the parent's slot J list, keyed by the outer
                        // entry, because the current entry is the child at this point.
                        PairList sEl = (PairList)GameState.slotJ.get(GameState.secondaryId);
                        if (sEl.depth > 0) {GameState.slotJ.put(GameState.secondaryId,sEl.clone());
                            sEl = (PairList)GameState.slotJ.get(GameState.secondaryId);}  sEl.findIndex(GameState.scratchA);
                        // The child takes the parent's depth value, so it is drawn at the same
                        // depth as its parent.
                        GameApi.updateItem(rs,GameState.persistenceHandler,JitterTimer.getSecondaryAt(rs,GameState.secondaryId),false);
                        GameState.scratchA = sEntry; GameState.secondaryId = sEId;
                    } else {
                        int spawned = rs.addSprite(Sprite.create(GameState.dataShortRows[205], 227, 37, 46, 43,
                                JitterTimer.getPeriodTicks(rs), JitterTimer.getCycleTicks(rs), Integer.MAX_VALUE, null, false));
                        int sEId = GameState.secondaryId, sEntry = GameState.scratchA, sCE = GameState.currentId;
                        GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned; GameState.currentId = spawned;
                        dispatchEvent(spawned);
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.secondaryId)+(-37440L)), (int)(JitterTimer.getYAt(rs,GameState.secondaryId )+(-109440L)));
                        PairList sEl = (PairList)GameState.slotJ.get(GameState.secondaryId);
                        if (sEl.depth > 0) {GameState.slotJ.put(GameState.secondaryId,sEl.clone());
                            sEl = (PairList)GameState.slotJ.get(GameState.secondaryId);}  sEl.findIndex(GameState.scratchA);
                        GameApi.updateItem(rs,GameState.persistenceHandler,JitterTimer.getSecondaryAt(rs,GameState.secondaryId),false);
                        GameState.scratchA = sEntry; GameState.secondaryId = sEId; GameState.currentId = sCE;
                    }
                    // Only a positive slot B places the sprite on a circle. The centre is the
                    // sprite's horizontal middle and its y minus B. The offset is cos and sin of
                    // the rounded slot M angle, each scaled by 2880 and rounded, then multiplied
                    // by B and divided by 2880, so the radius is B.
                    if (((Integer)GameState.slotB.get(GameState.scratchA)).intValue() > 0L) {
                        GameState.slotA.put(GameState.scratchA, new Integer((int)(JitterTimer.getXAt(rs, GameState.scratchA) + 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L)));
                        GameState.slotZ2.put(GameState.scratchA, new Integer((int)((long)(JitterTimer.getYAt(rs, GameState.scratchA)) - ((Integer)GameState.slotB.get(GameState.scratchA)).intValue())));
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler,  (int)(((Integer)GameState.slotA.get(GameState.scratchA)).intValue() + FixedMath.roundToUnit(FixedMath.cos(Scale.roundToUnits ((long)((Integer)GameState.slotM.get(GameState.scratchA)).intValue()))*2880L)*((Integer)GameState.slotB.get(GameState.scratchA)).intValue()/2880L),
                                (int)(((Integer)GameState.slotZ2.get(GameState.scratchA)).intValue() + FixedMath.roundToUnit(FixedMath.sin((long)Scale.roundToUnits ((long)((Integer)GameState.slotM.get(GameState.scratchA)).intValue()))*2880L)*((Integer)GameState.slotB.get(GameState.scratchA)).intValue()/2880L));
                        // Slot C, rounded to units, sets the delay for entry 24.
                        GameApi.addEntry(24, GameState.scratchA, GameState.persistenceHandler.id, Scale.roundToUnits ((long)((Integer)GameState.slotC.get(GameState.scratchA)).intValue()), false);
                    }
                    {
                        int spawned = CommandDispatch.instance.dispatch
                                (220, JitterTimer.getPeriodTicks(rs),
                                        JitterTimer.getCycleTicks(rs),
                                        Integer.MAX_VALUE, false, 6, true);
                        int sEId = GameState.secondaryId, sEntry = GameState.scratchA;
                        GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned;
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.secondaryId)+25920L), (int)(JitterTimer.getYAt(rs,GameState.secondaryId )+5760L));
                        PairList sEl = (PairList)GameState.slotH.get(GameState.secondaryId);
                        if (sEl.depth > 0) {GameState.slotH.put(GameState.secondaryId,sEl.clone());
                            sEl = (PairList)GameState.slotH.get(GameState.secondaryId);}  sEl.findIndex(GameState.scratchA);
                        GameApi.updateItem(rs,GameState.persistenceHandler,JitterTimer.getSecondaryAt(rs,GameState.secondaryId),false);
                        // The kind 220 child is placed 25920 right of and 5760 below the parent,
                        // and then hidden.
                        GameApi.setVisible(GameState.persistenceHandler,false);
                        GameState.scratchA = sEntry; GameState.secondaryId = sEId;
                    }
                    {
                        int spawned = CommandDispatch.instance.dispatch
                                (226, JitterTimer.getPeriodTicks(rs),
                                        JitterTimer.getCycleTicks(rs),
                                        Integer.MAX_VALUE, false, 6, true);
                        int sEId = GameState.secondaryId, sEntry = GameState.scratchA;
                        GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned;
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.secondaryId)+11520L), (int)(JitterTimer.getYAt(rs,GameState.secondaryId )+(-14400L)));
                        PairList sEl = (PairList)GameState.slotF.get(GameState.secondaryId);
                        if (sEl.depth > 0) {GameState.slotF.put(GameState.secondaryId,sEl.clone());
                            sEl = (PairList)GameState.slotF.get(GameState.secondaryId);}  sEl.findIndex(GameState.scratchA);
                        GameApi.updateItem(rs,GameState.persistenceHandler,JitterTimer.getSecondaryAt(rs,GameState.secondaryId),false);
                        GameState.scratchA = sEntry; GameState.secondaryId = sEId;
                    }
                    // The straight move starts only when both slot E and slot B are zero. This is
                    // the non-circular layout that spawned the kind 219 child.
                    if (((Integer)GameState.slotE.get(GameState.scratchA)).intValue()== 0L &&((Integer)GameState.slotB.get(GameState.scratchA)).intValue()== 0L) ScheduleUpdater.redrawTiles(GameState.scratchA);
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
                        int sEId = GameState.secondaryId, sEntry = GameState.scratchA;
                        GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned;
                        dispatchEvent(spawned);
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        // The sprite is centred horizontally: half the short span minus half its
                        // own width. For example, a span of 576000 and a width of 57600 give
                        // 288000 - 28800 = 259200. Its y is fixed at 144000.
                        GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance) /5760L - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L ), 144000);
                        GameState.scratchA = sEntry; GameState.secondaryId = sEId;
                    }
                }
                break;
                case 61: { // tile token 61
                    GameApi.updateItem(rs,GameState.persistenceHandler, 86400,false);
                    // Threshold 18 rises by 2880 on each call, and the running value is stored
                    // against this entry.
                    GameState.timeThresholds[18] =GameState.timeThresholds[18]+2880;
                    GameState.slotR2.put(GameState.scratchA,new Integer(GameState.timeThresholds[18]));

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
                    rs.getSpriteModel(GameState.scratchA).setColors(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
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
                    rs.getSpriteModel(GameState.scratchA).setColors(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                }
                break;
                case 98: { // tile token 98
                    rs.getSpriteModel(GameState.scratchA).setColors(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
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
                                GameState.persistentVars[80] +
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
                    rs.getSpriteModel(GameState.scratchA).setText(2,ResourceManager.strings[172]);
                    rs.getSpriteModel(GameState.scratchA).setText(3,ResourceManager.strings[173]);
                    rs.getSpriteModel(GameState.scratchA).setText(4,ResourceManager.strings[172]);
                    rs.getSpriteModel(GameState.scratchA).setText(5,ResourceManager.strings[174]);
                    rs.getSpriteModel(GameState.scratchA).setText(0,ResourceManager.strings[175]);
                    rs.getSpriteModel(GameState.scratchA).setText(1,ResourceManager.strings[176]);
                    rs.getSpriteModel(GameState.scratchA).setText(6,ResourceManager.strings[175]);
                    rs.getSpriteModel(GameState.scratchA).setText(7,ResourceManager.strings[177]);
                    rs.getSpriteModel(GameState.scratchA).setText(8,ResourceManager.strings[178]);
                    rs.getSpriteModel(GameState.scratchA).setText(9,ResourceManager.strings[179]);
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
                    rs.getSpriteModel(GameState.scratchA).setColors(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                }
                break;
                case 147: { // tile token 147
                    GameApi.insertItem(rs,GameState.persistenceHandler, 19,false);
                    GameApi.updateItem(rs,GameState.persistenceHandler, 92160,false);
                }
                break;
                case 148: { // tile token 148
                    rs.getSpriteModel(GameState.scratchA).setColors(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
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
                            int _idx = GameState.currentId;
                            IntList ll = SpriteManager.groups[24];
                            SpriteManager.groupLocks[24]++;
                            for (int i1 = 0; i1 < ll.size; i1++) {
                                if (ll.data[i1] != -1) {
                                    GameState.currentId = ll.data[i1];
                                    PairList sEl = (PairList)GameState.slotM.get(GameState.scratchA);
                                    if (sEl.depth > 0) {GameState.slotM.put(GameState.scratchA,sEl.clone());
                                        sEl = (PairList)GameState.slotM.get(GameState.scratchA);}  sEl.findIndex(GameState.currentId);
                                }
                            }
                            GameState.currentId = _idx;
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
                    rs.getSpriteModel(GameState.scratchA).setColors(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                }
                break;
                case 191: { // tile token 191
                    GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getPeriodTicks(rs) +2880L * JitterTimer.getShortSpan(GameCanvas.instance)/5760L- 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L), (int)(JitterTimer.getCycleTicks(rs)+86400L));
                    GameApi.setViewport(rs,GameState.persistenceHandler,false, JitterTimer.getXAt(rs,GameState.scratchA)-JitterTimer.getPeriodTicks(rs), JitterTimer.getYAt(rs,GameState.scratchA)-JitterTimer.getCycleTicks(rs), JitterTimer.getWidthAt(rs,GameState.scratchA), JitterTimer.getHeightAt(rs,GameState.scratchA));
                    ScheduleUpdater.placeTimedButtons(GameState.scratchA);
                    if (GameState.persistentVars[38] == 5760L) {
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.attachItem(rs,GameState.persistenceHandler, 55);
                        rs.getSpriteModel(GameState.scratchA).setText(0,ResourceManager.strings[243]);
                        rs.getSpriteModel(GameState.scratchA).setText(2,ResourceManager.strings[244]);
                        // The kind 206 child is not dispatched. It is placed 72000 left of and
                        // above the parent. The parent's property 4 and 1 labels are set after the
                        // entry is restored.
                        int spawned = CommandDispatch.instance.dispatch
                                (206, JitterTimer.getPeriodTicks(rs),
                                        JitterTimer.getCycleTicks(rs),
                                        Integer.MAX_VALUE, false, 6, true);
                        int sEId = GameState.secondaryId, sEntry = GameState.scratchA;
                        GameState.secondaryId = GameState.scratchA; GameState.scratchA = spawned;
                        GameState.persistenceHandler = rs.getSprite(GameState.scratchA);
                        GameApi.setCells(GameState.persistenceHandler, (int)(JitterTimer.getXAt(rs,GameState.secondaryId)-72000L), (int)(JitterTimer.getYAt(rs,GameState.secondaryId )-72000L));
                        GameState.scratchA = sEntry; GameState.secondaryId = sEId;
                        rs.getSpriteModel(GameState.scratchA).setText(4,ResourceManager.strings[245]);
                        rs.getSpriteModel(GameState.scratchA).setText(1,ResourceManager.strings[246]);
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
                                GameState.currentId = ll.data[i1];
                                GameState.slotH.put(GameState.currentId,new Integer(0));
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
                                GameState.currentId = ll.data[i1];
                                GameState.slotC.put(GameState.currentId,new Integer(0));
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
                                GameState.currentId = ll.data[i1];
                                GameState.slotH.put(GameState.currentId,new Integer(0));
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
                                GameState.currentId = ll.data[i1];
                                GameState.slotC.put(GameState.currentId,new Integer(0));
                            }
                        }
                        SpriteManager.groupLocks[12]--;
                        if (SpriteManager.groupLocks[12] < 0) SpriteManager.groupLocks[12] = 0;
                    }
                }
                break;
                case 235: { // tile token 235
                    GameApi.setCells(GameState.persistenceHandler, (int)(2880L * JitterTimer.getShortSpan(GameCanvas.instance)/5760L - 2880L * JitterTimer.getWidthAt(rs,GameState.scratchA)/5760L), 417600);
                    rs.getSpriteModel(GameState.scratchA).setText(0,ResourceManager.strings[281]);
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
                        rs.getSpriteModel(GameState.scratchA).setText(0,ResourceManager.strings[304]);
                        rs.getSpriteModel(GameState.scratchA).setText(1,ResourceManager.strings[305]);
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
                    rs.getSpriteModel(GameState.scratchA).setColors(0, GameState.dataIntRows[83], GameState.dataIntRows[83]);
                }
                break;
                case 285: { // tile token 285
                    {
                        IntList ll = SpriteManager.groups[285];
                        SpriteManager.groupLocks[285]++;
                        for (int i1 = 0; i1 < ll.size; i1++) {
                            if (ll.data[i1] != -1) {
                                GameState.currentId = ll.data[i1];
                                // Group 285 is walked three times, and the order matters. The
                                // first pass clears each member's slot J list, the second records
                                // the current entry in each list, and the third refreshes each
                                // member from its new list.
                                PairList sEl = (PairList)GameState.slotJ.get(GameState.currentId);
                                if (sEl.depth > 0) {GameState.slotJ.put(GameState.currentId,sEl.clone());
                                    sEl = (PairList)GameState.slotJ.get(GameState.currentId);}  sEl.clear();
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
                                GameState.currentId = ll.data[i1];
                                PairList sEl = (PairList)GameState.slotJ.get(GameState.currentId);
                                if (sEl.depth > 0) {GameState.slotJ.put(GameState.currentId,sEl.clone());
                                    sEl = (PairList)GameState.slotJ.get(GameState.currentId);}  sEl.findIndex(GameState.scratchA);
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
                                GameState.currentId = ll.data[i1];
                                ScheduleUpdater.refreshAllEntries(GameState.currentId);
                            }
                        }
                        SpriteManager.groupLocks[285]--;
                        if (SpriteManager.groupLocks[285] < 0) SpriteManager.groupLocks[285] = 0;
                    }
                    GameState.slotI.put(GameState.scratchA,new Integer(((Integer)GameState.slotI.get(GameState.scratchA)).intValue()+2880));
                    GameState.slotZ2.put(GameState.scratchA,new Integer((int)(long)((Integer)GameState.slotI.get(GameState.scratchA)).intValue()));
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

        GameState.currentId = savedTarget;
        GameState.handlerA = savedCodes;
    }

// Applies the per-slot initial values for a preset id and decodes a short array of
// sprite commands into sprite ids.

    /**
     * Seeds the per-slot stores for slot i with the starting values of preset `state`. Each case
     * writes only the stores it names, so any store a preset skips keeps whatever it already held
     * for i. An id with no case writes nothing, but scratchA is still swapped and restored.
     */
    public static final void applyPreset(short state, int i, Sprite entity) {
        // The current slot index is swapped in for the duration of the preset and restored afterwards.
        int savedSlot = GameState.scratchA;
        // This must run before the switch. Any code reached from the puts or PairList
        // constructions below that reads scratchA then sees i rather than the caller's slot.
        GameState.scratchA = i;

        // The ids are sparse and passed as short, so a new preset needs its own case. Ids that
        // share a layout (10 and 31, or 98 and 100) are still listed separately, so changing one
        // leaves the other untouched.
        switch(state) {
            case (short)1:
                // Plain zero entries are fresh Integer objects, one per slot, so no two slots
                // share an instance here.
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                break;

            case (short)10:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)11:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotL.put(i, new Integer(0));
                GameState.slotK.put(i, new Integer(0));
                GameState.slotJ.put(i, new Integer(0));
                GameState.slotI.put(i, new Integer(0));
                GameState.slotH.put(i, new Integer(0));
                break;

            case (short)12:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotL.put(i, new Integer(0));
                GameState.slotK.put(i, new Integer(0));
                GameState.slotJ.put(i, new Integer(0));
                GameState.slotI.put(i, new Integer(0));
                GameState.slotH.put(i, new Integer(0));
                GameState.slotG.put(i, new Integer(0));
                // 2880 is the same unit that decodeSprites uses for coordinates, so this value is
                // one unit, not a raw count.
                GameState.slotF.put(i, new Integer(2880));
                GameState.slotE.put(i, new Integer(0));
                GameState.slotD.put(i, new Integer(0));
                GameState.slotC.put(i, new Integer(2880));
                GameState.slotB.put(i, new Integer(0));
                break;

            case (short)14:
                GameState.slotN.put(i, new Integer(2880));
                break;

            case (short)15:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotL.put(i, new Integer(0));
                GameState.slotK.put(i, new Integer(0));
                GameState.slotJ.put(i, new Integer(0));
                break;

            case (short)19:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotL.put(i, new Integer(0));
                GameState.slotK.put(i, new Integer(0));
                GameState.slotJ.put(i, new Integer(0));
                // The PairList is built from GameCanvas.instance.renderer at the moment the preset runs.
                // Running a preset at another time can seed a different value.
                GameState.slotH.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotG.put(i, new Integer(0));
                GameState.slotF.put(i, new Integer(0));
                break;

            case (short)21:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotL.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotK.put(i, new Integer(0));
                break;

            case (short)24:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                // This case writes the most stores. It skips slotK, slotH, slotC and slotO2, which
                // keep any earlier value for i.
                GameState.slotL.put(i, new Integer(2880));
                GameState.slotJ.put(i, new PairList(GameCanvas.instance.renderer));
                // 144000 is 50 × 2880, which is 50 units.
                GameState.slotI.put(i, new Integer(144000));
                GameState.slotG.put(i, new PairList(GameCanvas.instance.renderer));
                // 20160 is 7 × 2880 and 51840 is 18 × 2880.
                GameState.slotF.put(i, new Integer(20160));
                GameState.slotE.put(i, new Integer(51840));
                GameState.slotD.put(i, new Integer(0));
                GameState.slotB.put(i, new PairList(GameCanvas.instance.renderer));
                // 432000 is 150 × 2880.
                GameState.slotA.put(i, new Integer(432000));
                GameState.slotZ2.put(i, new Integer(0));
                GameState.slotY2.put(i, new Integer(0));
                GameState.slotX2.put(i, new Integer(0));
                GameState.slotW2.put(i, new Integer(0));
                GameState.slotV2.put(i, new Integer(0));
                GameState.slotU2.put(i, new Integer(2880));
                GameState.slotT2.put(i, new Integer(2880));
                GameState.slotS2.put(i, new Integer(2880));
                GameState.slotR2.put(i, new Integer(0));
                GameState.slotQ2.put(i, new Integer(0));
                GameState.slotP2.put(i, new Integer(0));
                // slotN2 and slotM2 are separate stores from slotN and slotM. Preset 26 also
                // writes slotN2 and slotM2.
                GameState.slotN2.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotM2.put(i, new Integer(0));
                break;

            case (short)26:
                // This preset touches only the second-series stores plus slotO2, and none of the
                // first-series stores slotN to slotM.
                GameState.slotO2.put(i, new Integer(0));
                GameState.slotN2.put(i, new Integer(0));
                GameState.slotM2.put(i, new Integer(0));
                GameState.slotL2.put(i, new Integer(0));
                GameState.slotJ2.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotI2.put(i, new Integer(0));
                break;

            case (short)27:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)30:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(2880));
                break;

            case (short)31:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)33:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotL.put(i, new Integer(0));
                GameState.slotK.put(i, new Integer(0));
                GameState.slotJ.put(i, new Integer(0));
                break;

            case (short)34:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotL.put(i, new Integer(0));
                break;

            case (short)35:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotL.put(i, new Integer(0));
                break;

            case (short)38:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)40:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)42:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotL.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)43:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)44:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)45:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)46:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)48:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                break;

            case (short)53:
                // 144000 is 50 units of 2880. The 28800 given to slotC below is 10 units.
                GameState.slotN.put(i, new Integer(144000));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotL.put(i, new Integer(0));
                GameState.slotJ.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotH.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotF.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotE.put(i, new Integer(0));
                GameState.slotD.put(i, new Integer(0));
                GameState.slotC.put(i, new Integer(28800));
                GameState.slotB.put(i, new Integer(0));
                GameState.slotA.put(i, new Integer(0));
                GameState.slotZ2.put(i, new Integer(0));
                GameState.slotY2.put(i, new Integer(0));
                GameState.slotX2.put(i, new Integer(0));
                break;

            case (short)56:
                // This preset writes only the H2 to B2 stores and slotC3, so it can be applied to
                // a slot without disturbing that slot's first-series values.
                GameState.slotH2.put(i, new Integer(0));
                GameState.slotG2.put(i, new Integer(0));
                GameState.slotF2.put(i, new Integer(0));
                GameState.slotE2.put(i, new Integer(0));
                GameState.slotC3.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotB2.put(i, new Integer(0));
                break;

            case (short)57:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotK.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotJ.put(i, new Integer(0));
                break;

            case (short)59:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)61:
                // This preset starts at slotW2 and never writes slotN or slotM.
                GameState.slotW2.put(i, new Integer(0));
                GameState.slotV2.put(i, new Integer(0));
                GameState.slotT2.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotS2.put(i, new Integer(0));
                GameState.slotR2.put(i, new Integer(0));
                GameState.slotQ2.put(i, new Integer(0));
                GameState.slotP2.put(i, new Integer(0));
                break;

            case (short)63:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)66:
                // 864000 is 300 × 2880, the largest starting value here.
                GameState.slotN.put(i, new Integer(864000));
                break;

            case (short)77:
                GameState.slotH.put(i, new Integer(2880));
                break;

            case (short)80:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)83:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotL.put(i, new Integer(0));
                GameState.slotK.put(i, new Integer(0));
                GameState.slotI.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)84:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)86:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotL.put(i, new Integer(0));
                GameState.slotK.put(i, new Integer(0));
                break;

            case (short)87:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                break;

            case (short)88:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotL.put(i, new Integer(0));
                break;

            case (short)89:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                break;

            case (short)92:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                break;

            case (short)98:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotK.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)100:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotK.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)101:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)102:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)107:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)109:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                break;

            case (short)110:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)111:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)112:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotL.put(i, new Integer(0));
                GameState.slotK.put(i, new Integer(0));
                GameState.slotJ.put(i, new Integer(0));
                GameState.slotI.put(i, new Integer(0));
                break;

            case (short)123:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotL.put(i, new Integer(0));
                break;

            case (short)124:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)125:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)135:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)146:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                // 720 is 2880 / 4, a quarter unit.
                GameState.slotL.put(i, new Integer(720));
                break;

            case (short)147:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                break;

            case (short)148:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)150:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)151:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)161:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotL.put(i, new Integer(0));
                break;

            case (short)165:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                break;

            case (short)166:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotL.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)170:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)177:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)186:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)189:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)190:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                break;

            case (short)191:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)192:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)195:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)209:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)210:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotL.put(i, new Integer(0));
                break;

            case (short)211:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotL.put(i, new Integer(0));
                break;

            case (short)217:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(2880));
                GameState.slotL.put(i, new Integer(0));
                break;

            case (short)232:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)233:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)234:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)235:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotL.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotK.put(i, new Integer(0));
                GameState.slotJ.put(i, new Integer(0));
                break;

            case (short)236:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)239:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotK.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotJ.put(i, new Integer(0));
                break;

            case (short)240:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                GameState.slotK.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)241:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotL.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotK.put(i, new Integer(0));
                break;

            case (short)242:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)243:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)251:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)262:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                break;

            case (short)264:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                break;

            case (short)273:
                GameState.slotN.put(i, new Integer(0));
                break;

            case (short)281:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            case (short)284:
                GameState.slotZ2.put(i, new Integer(0));
                break;

            case (short)285:
                // This is the only preset with negative starts. -2880 is minus one unit, and slotM
                // gets plus one unit.
                GameState.slotN.put(i, new Integer(-2880));
                GameState.slotM.put(i, new Integer(2880));
                GameState.slotL.put(i, new Integer(-2880));
                GameState.slotJ.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotI.put(i, new Integer(0));
                GameState.slotH.put(i, new Integer(-2880));
                GameState.slotF.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotE.put(i, new Integer(0));
                GameState.slotD.put(i, new Integer(0));
                GameState.slotB.put(i, new PairList(GameCanvas.instance.renderer));
                GameState.slotA.put(i, new Integer(-2880));
                break;

            case (short)288:
                GameState.slotN.put(i, new Integer(0));
                GameState.slotM.put(i, new Integer(0));
                break;

            case (short)289:
                GameState.slotM.put(i, new PairList(GameCanvas.instance.renderer));
                break;

            // Unknown ids are ignored rather than rejected.
            default:
                break;
        }

        // This restores the caller's slot. It runs only when the switch completes normally, so
        // keep any early return out of the cases.
        GameState.scratchA = savedSlot;
    }

    // data[0] is the number of sprites; each following record starts with a command
    // (0, 2 or 3) and its arguments. Coordinates are stored in units of 2880.
    public static int[] decodeSprites(short[] data) {
        // Returns one sprite id per record, in record order.
        int[] ret;
        // Any array shorter than 3 gives an empty result, even if data[0] is nonzero. Three shorts
        // is the length of the smallest record (command 0) with no count in front of it.
        if(data.length < 3)
            ret = new int[0];
        else {
            // The count is trusted as given. If there are more records than data[0], ret[k++]
            // throws ArrayIndexOutOfBoundsException. If there are fewer, the remaining entries
            // stay 0. A negative count makes new int[sz] throw NegativeArraySizeException.
            int sz = data[0];
            ret = new int[sz];
            int k = 0;
            // Records start right after the count. Each case advances t by exactly its own record
            // length (7, 8 or 3), so every record has to be complete.
            int t = 1;
            // If a record runs past the end of data, reading its fields throws
            // ArrayIndexOutOfBoundsException instead of stopping cleanly.
            while(t < data.length) {
                short command = data[t];
                switch(command) {
                    case 2: {
                        // Stored shorts are whole units. For example, 5 becomes 5 × 2880 = 14400.
                        // The full short range times 2880 stays within int (32767 × 2880 =
                        // 94368960), so this multiply cannot overflow.
                        int rx = (int)data[t+2] * 2880;
                        int ry = (int)data[t+3] * 2880;
                        int rx2 = (int)data[t+4] * 2880;
                        // Only the exact value 1 counts as true. 0, 2 or -1 all read as false.
                        boolean h2 = data[t+5] == 1;
                        boolean v2 = data[t+6] == 1;
                        // Layout of a command 2 record: [2, id, x, y, x2, hFlag, vFlag], 7 shorts
                        // in all.
                        ret[k++] = loadSprite((int)data[t+1], rx, ry, rx2, h2, v2);
                        t += 7;
                        break;
                    }
                    case 3: {
                        // Layout of a command 3 record: [3, id, a, b, c, horzFlag, comm,
                        // vertFlag], 8 shorts in all. comm sits between the two flags in the data
                        // and is passed through unscaled.
                        int aa  = (int)data[t+2] * 2880;
                        int ba  = (int)data[t+3] * 2880;
                        int ca  = (int)data[t+4] * 2880;
                        boolean isHorz = data[t+5] == 1;
                        // comm is widened from short without the 2880 scaling, so it keeps its raw
                        // value, for example 4 stays 4.
                        int comm = data[t+6];
                        boolean isVert = data[t+7] == 1;
                        ret[k++] = dispatch((int)data[t+1], aa, ba, ca, isHorz, comm, isVert);
                        t += 8;
                        break;
                    }
                    // Layout of a command 0 record: [0, id, flag], 3 shorts in all. It has no
                    // coordinates.
                    case 0:
                        ret[k++] = loadSimpleSprite((int)data[t+1], data[t+2] == 1);
                        t += 3;
                        break;
                    // Any other command, including command 1, stops decoding with an exception.
                    // Entries already decoded are lost, because ret is never returned.
                    default:
                        throw new RuntimeException("Error: Invalid sprite collection definition");
                }
            }
        }
        // When the loop finishes, the length of ret equals data[0]. It does not reflect how many
        // records were actually read.
        return ret;
    }

/**
 * Segment loaders. Each one loads its segment's pattern into the registry,
 * sets up the view, configures the segment's entities (timers, sprites,
 * viewport and track links) and then dispatches every entity of the segment.
 */

    /**
     * This loads segment 35. It configures entities 7, 8, 13, 14, 16, 50, 51 and 53, then
     * dispatches indices 0 to 53.
     */
    public static final void configureSlot35() {
        SpriteManager canvas = GameCanvas.instance.renderer;
        // The segment pattern must be in the registry before getSpriteModel and getSprite are called
        // below, because those calls look entities up in it.
        canvas.setBackdrop(TiledPattern.loadSegment(35));


        GameApi.setOrigin(402, 412);

        // Every segment sets zoom to -1.
        GameApi.setZoom(-1);

        // Segments 34 and 35 pass 2880 here, while segments 30 to 33 pass 0.
        GameApi.removeItem(canvas, 2880);


        GameApi.deleteItem(canvas, 0x0);
        // The entity ids come from this segment's block in levelBlocks. The index must match the
        // segment number passed to loadSegment above, or entities from another segment are
        // configured.
        int[] _id = decodeSprites(GameState.levelBlocks[35]);

        // first pass: per-entity configuration
        for (int _j = 0; _j < _id.length; ++_j) {
            // The first pass writes timers, sprites and the viewport for every entity before any
            // entity is dispatched, so dispatch sees the whole segment already configured. If the
            // two passes are merged, an entity could be dispatched before a later entity's slots
            // are set.
            GameState.currentId = _id[_j];
            // scratchA mirrors currentId. Later steps read it after calls that may change
            // currentId.
            GameState.scratchA = GameState.currentId;
            switch (_j) {
                case 8:
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                    break;

                case 13:
                    // The switch is keyed by position in the decoded array, not by id. If the
                    // order in levelBlocks changes, these settings land on different entities.
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                    break;
                case 50:
                    // Integer slot values are stored boxed because the slot maps hold objects.
                    // Integer.valueOf gives the same values here.
                    GameState.slotM.put(GameState.currentId, new Integer(518400));
                    GameState.slotL.put(GameState.currentId, new Integer(288000));
                    GameState.slotE.put(GameState.currentId, new Integer(2880));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 16:
                    GameState.slotM.put(GameState.currentId, new Integer(518400));
                    GameState.slotL.put(GameState.currentId, new Integer(864000));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 53:
                    GameState.slotM.put(GameState.currentId, new Integer(518400));
                    GameState.slotL.put(GameState.currentId, new Integer(432000));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 51:
                    GameState.slotH.put(GameState.currentId, new Integer(360000));
                    GameState.slotG.put(GameState.currentId, new Integer(216000));
                    break;
                case 7:
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                    break;

                case 14:
                    // Setting the viewport on this entity also leaves persistenceHandler holding
                    // it until the next case overwrites it. The last two viewport arguments, 95040
                    // and 152640, are the same in every segment.
                    GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
                    GameApi.setViewport(canvas, GameState.persistenceHandler, false, 120960, 86400, 95040, 152640);
                    break;

                default:
                    break;
            }
        }

        // second pass: dispatch the entities
        for (int _j = 0; _j < _id.length; ++_j) {

            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;

            // Indices 0 to 5 and 9 to the last configured index are dispatched plainly. Indices 6
            // to 8 are left to the switch below, so each entity is dispatched exactly once. If
            // these ranges overlap the switch cases, an entity is dispatched twice.
            if (_j >= 0 && _j <= 5) {
                dispatchEvent(GameState.currentId);
            }
            // The upper bound is 53, the highest index configured in the first pass. If
            // decodeSprites returns more ids, any entity above index 53 is never dispatched.
            if (_j >= 9 && _j <= 53) {
                dispatchEvent(GameState.currentId);
            }


            // The three indices just before the second plain range are dispatched and then updated
            // with 144000. These are the same entities that got sprites from tables 53 and 54 in
            // the first pass.
            switch (_j) {
                case 6:
                case 7:
                case 8:
                    dispatchEvent(GameState.currentId);
                    // This reads scratchA rather than currentId. Both hold the same id here, but
                    // if dispatchEvent changes currentId, scratchA still names the entity being
                    // updated.
                    GameState.persistenceHandler = canvas.getSprite(GameState.scratchA);
                    GameApi.updateItem(canvas, GameState.persistenceHandler, 144000, false);
                    break;

                default:
                    break;
            }
        }

        // The refresh runs once, after both passes, so the view is redrawn only after every entity
        // has been configured and dispatched.
        GameCanvas.instance.refresh();
    }


    /**
     * This loads segment 34. Unlike the other segments, tracks 16 and 22 are linked to entities 18
     * and 26.
     */
    public static final void configureSlot34() {
        SpriteManager canvas = GameCanvas.instance.renderer;
        canvas.setBackdrop(TiledPattern.loadSegment(34));


        GameApi.setOrigin(285, 443);

        GameApi.setZoom(-1);

        GameApi.removeItem(canvas, 2880);


        GameApi.deleteItem(canvas, 0x0);
        int[] _id = decodeSprites(GameState.levelBlocks[34]);

        for (int _j = 0; _j < _id.length; ++_j) {
            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;
            switch (_j) {
                case 21:
                    GameState.slotM.put(GameState.currentId, new Integer(259200));
                    GameState.slotL.put(GameState.currentId, new Integer(230400));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;

                case 13:
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                    break;
                case 16:
                    // This cast assumes slotM already holds a PairList for this entity. Elsewhere
                    // slotM holds Integer values, so if an Integer is stored here for this id, the
                    // cast throws ClassCastException.
                    currentTrack = (PairList) GameState.slotM.get(GameState.currentId);

                    // a shared track is copied before it is changed
                    if (currentTrack.depth > 0) {
                        // Tracks with a depth above zero are shared, so the entity gets its own
                        // clone before findIndex touches it. The slot is re-read so that
                        // currentTrack points at the copy now stored in slotM, not at the shared
                        // original.
                        GameState.slotM.put(GameState.currentId, currentTrack.clone());
                        currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // This refers forward to the entity at index 18. That id comes from the
                    // decoded array, so it is known before case 18 runs. Case 18 only puts a value
                    // in slotN, so the track can point at it before that value exists.
                    currentTrack.findIndex(_id[18]);
                    break;
                case 27:
                    GameState.slotM.put(GameState.currentId, new Integer(777600));
                    GameState.slotL.put(GameState.currentId, new Integer(288000));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 18:
                    GameState.slotN.put(GameState.currentId, new Integer(1872000));
                    break;
                case 7:
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                    break;
                case 8:
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                    break;

                case 26:
                    // This slot value is negative. Segments 32 and 33 also store negative slotM
                    // values, so signed values in these slots are expected.
                    GameState.slotN.put(GameState.currentId, new Integer(-1296000));
                    GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
                    // Key state 2 is set to false for this entity only.
                    GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                    break;
                case 22:
                    // This is the same copy-on-write handling as case 16, applied to the track of
                    // the entity at index 22.
                    currentTrack = (PairList) GameState.slotM.get(GameState.currentId);

                    if (currentTrack.depth > 0) {
                        GameState.slotM.put(GameState.currentId, currentTrack.clone());
                        currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // This refers forward to the entity at index 26, which is configured later in
                    // this same pass (slotN and key state). The same clone-before-change rule as
                    // case 16 applies.
                    currentTrack.findIndex(_id[26]);
                    break;

                case 14:
                    GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
                    GameApi.setViewport(canvas, GameState.persistenceHandler, false, 72000, 100800, 95040, 152640);
                    break;

                default:
                    break;
            }
        }

        for (int _j = 0; _j < _id.length; ++_j) {

            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;

            if (_j >= 0 && _j <= 5) {
                dispatchEvent(GameState.currentId);
            }
            // The upper bound here is 27, which is the last configured index in this segment.
            if (_j >= 9 && _j <= 27) {
                dispatchEvent(GameState.currentId);
            }


            switch (_j) {
                case 6:
                case 7:
                case 8:
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = canvas.getSprite(GameState.scratchA);
                    GameApi.updateItem(canvas, GameState.persistenceHandler, 144000, false);
                    break;

                default:
                    break;
            }
        }

        GameCanvas.instance.refresh();
    }


    /**
     * This loads segment 33. Most configured entities share slotC 100800 and slotB 259200 and
     * differ only in slotM. The viewport entity here is at index 15.
     */
    public static final void configureSlot33() {
        SpriteManager canvas = GameCanvas.instance.renderer;
        canvas.setBackdrop(TiledPattern.loadSegment(33));


        GameApi.setOrigin(241, 444);

        GameApi.setZoom(-1);

        GameApi.removeItem(canvas, 0x0);


        GameApi.deleteItem(canvas, 0x0);
        int[] _id = decodeSprites(GameState.levelBlocks[33]);

        for (int _j = 0; _j < _id.length; ++_j) {
            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;
            switch (_j) {
                case 18:
                    GameState.slotM.put(GameState.currentId, new Integer(129600));
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 17:
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 14:
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                    break;
                case 7:
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                    break;

                case 15:
                    GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
                    GameApi.setViewport(canvas, GameState.persistenceHandler, false, 293760, 423360, 95040, 152640);
                    break;
                case 20:
                    GameState.slotM.put(GameState.currentId, new Integer(388800));
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 16:
                    GameState.slotM.put(GameState.currentId, new Integer(-129600));
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 8:
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                    break;

                case 22:
                    GameState.slotM.put(GameState.currentId, new Integer(648000));
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 19:
                    GameState.slotM.put(GameState.currentId, new Integer(259200));
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 21:
                    GameState.slotM.put(GameState.currentId, new Integer(518400));
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 23:
                    GameState.slotM.put(GameState.currentId, new Integer(777600));
                    GameState.slotC.put(GameState.currentId, new Integer(100800));
                    GameState.slotB.put(GameState.currentId, new Integer(259200));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;

                default:
                    break;
            }
        }

        for (int _j = 0; _j < _id.length; ++_j) {

            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;

            if (_j >= 0 && _j <= 5) {
                dispatchEvent(GameState.currentId);
            }
            // This bound stops at 23, which covers the configured indices 14 to 23.
            if (_j >= 9 && _j <= 23) {
                dispatchEvent(GameState.currentId);
            }


            switch (_j) {
                case 6:
                case 7:
                case 8:
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = canvas.getSprite(GameState.scratchA);
                    GameApi.updateItem(canvas, GameState.persistenceHandler, 144000, false);
                    break;

                default:
                    break;
            }
        }

        GameCanvas.instance.refresh();
    }


    /**
     * This loads segment 32. The view origin is the same as segment 33, and the configured indices
     * are shifted relative to the later segments.
     */
    public static final void configureSlot32() {
        SpriteManager canvas = GameCanvas.instance.renderer;
        canvas.setBackdrop(TiledPattern.loadSegment(32));


        GameApi.setOrigin(241, 444);

        GameApi.setZoom(-1);

        GameApi.removeItem(canvas, 0x0);


        GameApi.deleteItem(canvas, 0x0);
        int[] _id = decodeSprites(GameState.levelBlocks[32]);

        for (int _j = 0; _j < _id.length; ++_j) {
            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;
            switch (_j) {
                case 6:
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                    break;
                case 8:
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                    break;
                case 10:
                    GameState.slotM.put(GameState.currentId, new Integer(777600));
                    GameState.slotL.put(GameState.currentId, new Integer(720000));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;

                case 19:
                    GameState.slotM.put(GameState.currentId, new Integer(-129600));
                    GameState.slotL.put(GameState.currentId, new Integer(432000));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 20:
                    GameState.slotM.put(GameState.currentId, new Integer(518400));
                    GameState.slotL.put(GameState.currentId, new Integer(288000));
                    GameState.slotE.put(GameState.currentId, new Integer(2880));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 17:
                    GameState.slotH.put(GameState.currentId, new Integer(288000));
                    GameState.slotG.put(GameState.currentId, new Integer(216000));
                    break;
                case 9:
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                    break;

                case 15:
                    GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
                    GameApi.setViewport(canvas, GameState.persistenceHandler, false, 48960, 889920, 95040, 152640);
                    break;

                default:
                    break;
            }
        }

        for (int _j = 0; _j < _id.length; ++_j) {

            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;

            // In this segment the first range reaches index 6, so the updated trio moves to 7 to
            // 9, and plain dispatch resumes at 10.
            if (_j >= 0 && _j <= 6) {
                dispatchEvent(GameState.currentId);
            }
            // Entities up to index 39 are dispatched, although configuration stops at index 20.
            if (_j >= 10 && _j <= 39) {
                dispatchEvent(GameState.currentId);
            }


            switch (_j) {
                case 7:
                case 8:
                case 9:
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = canvas.getSprite(GameState.scratchA);
                    GameApi.updateItem(canvas, GameState.persistenceHandler, 144000, false);
                    break;

                default:
                    break;
            }
        }

        GameCanvas.instance.refresh();
    }


    /**
     * This loads segment 31. Entity 11 gets slotL and slotE but no slotM.
     */
    public static final void configureSlot31() {
        SpriteManager canvas = GameCanvas.instance.renderer;
        canvas.setBackdrop(TiledPattern.loadSegment(31));


        GameApi.setOrigin(242, 400);

        GameApi.setZoom(-1);

        GameApi.removeItem(canvas, 0x0);


        GameApi.deleteItem(canvas, 0x0);
        int[] _id = decodeSprites(GameState.levelBlocks[31]);

        for (int _j = 0; _j < _id.length; ++_j) {
            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;
            switch (_j) {
                case 7:
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                    break;
                case 9:
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                    break;
                case 19:
                    GameState.slotM.put(GameState.currentId, new Integer(777600));
                    GameState.slotL.put(GameState.currentId, new Integer(432000));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;

                case 11:
                    GameState.slotL.put(GameState.currentId, new Integer(518400));
                    GameState.slotE.put(GameState.currentId, new Integer(2880));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;

                case 10:
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                    break;


                default:
                    break;
            }
        }

        for (int _j = 0; _j < _id.length; ++_j) {

            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;

            // In this segment the groups shift by one more. Indices 0 to 7 are dispatched plainly,
            // 8 to 10 are updated, and 11 to 19 are dispatched plainly.
            if (_j >= 0 && _j <= 7) {
                dispatchEvent(GameState.currentId);
            }
            if (_j >= 11 && _j <= 19) {
                dispatchEvent(GameState.currentId);
            }


            switch (_j) {
                case 8:
                case 9:
                case 10:
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = canvas.getSprite(GameState.scratchA);
                    GameApi.updateItem(canvas, GameState.persistenceHandler, 144000, false);
                    break;

                default:
                    break;
            }
        }

        GameCanvas.instance.refresh();
    }


    /**
     * This loads segment 30. Only entity 10 gets slot values, and it alone sets slotN together
     * with slotM and slotL.
     */
    public static final void configureSlot30() {
        SpriteManager canvas = GameCanvas.instance.renderer;
        canvas.setBackdrop(TiledPattern.loadSegment(30));


        GameApi.setOrigin(242, 400);

        GameApi.setZoom(-1);

        GameApi.removeItem(canvas, 0x0);


        GameApi.deleteItem(canvas, 0x0);
        int[] _id = decodeSprites(GameState.levelBlocks[30]);

        for (int _j = 0; _j < _id.length; ++_j) {
            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;
            switch (_j) {
                case 6:
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                    break;
                case 8:
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                    break;

                case 10:
                    GameState.slotN.put(GameState.currentId, new Integer(72000));
                    GameState.slotM.put(GameState.currentId, new Integer(388800));
                    GameState.slotL.put(GameState.currentId, new Integer(345600));
                    GameState.slotE.put(GameState.currentId, new Integer(2880));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;

                case 9:
                    canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                    break;


                default:
                    break;
            }
        }

        for (int _j = 0; _j < _id.length; ++_j) {

            GameState.currentId = _id[_j];
            GameState.scratchA = GameState.currentId;

            if (_j >= 0 && _j <= 6) {
                dispatchEvent(GameState.currentId);
            }
            // Dispatch runs up to index 16, although only index 10 gets slot values.
            if (_j >= 10 && _j <= 16) {
                dispatchEvent(GameState.currentId);
            }


            switch (_j) {
                case 7:
                case 8:
                case 9:
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = canvas.getSprite(GameState.scratchA);
                    GameApi.updateItem(canvas, GameState.persistenceHandler, 144000, false);
                    break;

                default:
                    break;
            }
        }

        GameCanvas.instance.refresh();
    }

/**
 * Sets up the sprites of each band from a roster of sprite indices. Every init method reads that
 * roster by position, so a case label is a slot in the decoded block, not a sprite index.
 */

	/**
	 * Loads band one from level block 29. The first pass writes per-sprite slot values and tables.
	 * The second pass dispatches every sprite, so no event can run before all the values it may
	 * read are in place.
	 */
	public static final void initBandOne() {
		SpriteManager world = GameCanvas.instance.renderer;
		world.setBackdrop(TiledPattern.loadSegment(29));
		GameApi.setOrigin(241, 461);
		GameApi.setZoom(-1);
		// The values passed to removeItem and deleteItem differ per band, so copy them from this
		// method, not from a sibling.
		GameApi.removeItem(world, 0);
		GameApi.deleteItem(world, 5760);
		// The roster must hold at least 21 entries, because slot 20 sets the viewport. With a
		// shorter roster that case is simply never reached and no viewport is set.
		int[] roster = decodeSprites(GameState.levelBlocks[29]);

		for (int i = 0; i < roster.length; i++) {
			// currentId and scratchA are set to the same sprite before any work. Later steps
			// read scratchA, so both must change together.
			GameState.currentId = roster[i];
			GameState.scratchA = GameState.currentId;

			switch (i) {
			case 10:
				// Several slot values are whole multiples of 2880; for example 115200 = 40 × 2880
				// and 504000 = 175 × 2880.
				GameState.slotN.put(GameState.currentId, new Integer(115200));
				GameState.slotL.put(GameState.currentId, new Integer(504000));
				GameState.slotS2.put(GameState.currentId, new Integer(2880));
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
				break;
			case 6:
				GameState.slotP2.put(GameState.currentId, new Integer(2880));
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
				break;
			case 8:
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
				break;
			case 9:
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
				break;
			case 18:
				GameState.slotH.put(GameState.currentId, new Integer(288000));
				GameState.slotG.put(GameState.currentId, new Integer(100800));
				break;
			case 16:
				GameState.slotH.put(GameState.currentId, new Integer(374400));
				GameState.slotG.put(GameState.currentId, new Integer(144000));
				break;
			case 20:
				GameState.persistenceHandler = world.getSprite(GameState.currentId);
				// The last two viewport arguments, 95040 and 161280, are the same in every band
				// that sets a viewport. Only the first two change.
				GameApi.setViewport(world, GameState.persistenceHandler, false, 544320, 100800, 95040, 161280);
				break;
			}
		}

		// Slots 0–6, 7–9 and 10–20 each receive exactly one dispatch. Slots above 20 are loaded
		// but never dispatched here.
		for (int i = 0; i < roster.length; i++) {
			GameState.currentId = roster[i];
			GameState.scratchA = GameState.currentId;

			// Slot 6 is dispatched by this range and by nothing else. The switch below starts at
			// 7, so the ranges do not overlap.
			if (i >= 0 && i <= 6)
				dispatchEvent(GameState.currentId);

			if (i >= 10 && i <= 20)
				dispatchEvent(GameState.currentId);

			switch (i) {
			case 7:
			case 8:
			case 9:
				dispatchEvent(GameState.currentId);
				// The sprite comes from scratchA, set at the top of the loop to the same value as
				// currentId. If dispatchEvent changes either field, the two reads here could
				// name different sprites.
				GameState.persistenceHandler = world.getSprite(GameState.scratchA);
				// Runs after dispatchEvent, so the update applies to the state that dispatch left
				// behind.
				GameApi.updateItem(world, GameState.persistenceHandler, 144000, false);
				break;
			}
		}

		// A single refresh at the end publishes all changes made in both passes.
		GameCanvas.instance.refresh();
	}

	/**
	 * Loads band two from block 28. The same two-pass layout applies, but the gap slots here are
	 * 8–10.
	 */
	public static final void initBandTwo() {
		SpriteManager world = GameCanvas.instance.renderer;
		world.setBackdrop(TiledPattern.loadSegment(28));
		GameApi.setOrigin(242, 400);
		GameApi.setZoom(-1);
		GameApi.removeItem(world, 0);
		// Unlike band one, deleteItem is given 0 here.
		GameApi.deleteItem(world, 0);
		int[] roster = decodeSprites(GameState.levelBlocks[28]);

		for (int i = 0; i < roster.length; i++) {
			GameState.currentId = roster[i];
			GameState.scratchA = GameState.currentId;

			switch (i) {
			case 9:
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
				break;
			case 10:
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
				break;
			case 7:
				GameState.slotP2.put(GameState.currentId, new Integer(2880));
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
				break;
			// Slot 15 gets the same table as slot 11 but has no slotM entry.
			case 15:
				GameState.slotN.put(GameState.currentId, new Integer(72000));
				GameState.slotL.put(GameState.currentId, new Integer(460800));
				GameState.slotS2.put(GameState.currentId, new Integer(2880));
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
				break;
			case 11:
				GameState.slotN.put(GameState.currentId, new Integer(72000));
				// The slotM value here is an Integer. Bands four to seven read slotM as a
				// PairList, so this entry must not be a sprite those bands pass through the track
				// step.
				GameState.slotM.put(GameState.currentId, new Integer(-518400));
				GameState.slotL.put(GameState.currentId, new Integer(489600));
				GameState.slotS2.put(GameState.currentId, new Integer(2880));
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
				break;
			}
		}

		for (int i = 0; i < roster.length; i++) {
			GameState.currentId = roster[i];
			GameState.scratchA = GameState.currentId;

			// Slots 0–7, 8–10 and 11–18 are each dispatched once. Slots above 18 are never
			// dispatched.
			if (i >= 0 && i <= 7)
				dispatchEvent(GameState.currentId);

			if (i >= 11 && i <= 18)
				dispatchEvent(GameState.currentId);

			switch (i) {
			case 8:
			case 9:
			case 10:

				dispatchEvent(GameState.currentId);

				GameState.persistenceHandler = world.getSprite(GameState.scratchA);
				GameApi.updateItem(world, GameState.persistenceHandler, 144000, false);
				break;
			}
		}

		GameCanvas.instance.refresh();
	}

	/**
	 * Loads band three from block 27. Its layout matches band two, except the last dispatched slot
	 * is 17.
	 */
	public static final void initBandThree() {
		SpriteManager world = GameCanvas.instance.renderer;
		world.setBackdrop(TiledPattern.loadSegment(27));
		GameApi.setOrigin(242, 400);
		GameApi.setZoom(-1);
		GameApi.removeItem(world, 0);
		GameApi.deleteItem(world, 0);
		int[] roster = decodeSprites(GameState.levelBlocks[27]);

		for (int i = 0; i < roster.length; i++) {
			GameState.currentId = roster[i];
			GameState.scratchA = GameState.currentId;

			switch (i) {
			case 10:
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
				break;
			case 9:
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
				break;
			case 11:
				GameState.slotN.put(GameState.currentId, new Integer(72000));
				GameState.slotM.put(GameState.currentId, new Integer(259200));
				GameState.slotL.put(GameState.currentId, new Integer(691200));
				GameState.slotS2.put(GameState.currentId, new Integer(2880));
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
				break;
			case 7:
				GameState.slotP2.put(GameState.currentId, new Integer(2880));
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
				break;
			}
		}

		for (int i = 0; i < roster.length; i++) {
			GameState.currentId = roster[i];
			GameState.scratchA = GameState.currentId;

			if (i >= 0 && i <= 7)
				dispatchEvent(GameState.currentId);

			if (i >= 11 && i <= 17)
				dispatchEvent(GameState.currentId);

			switch (i) {
			case 8:
			case 9:
			case 10:

				dispatchEvent(GameState.currentId);

				GameState.persistenceHandler = world.getSprite(GameState.scratchA);
				GameApi.updateItem(world, GameState.persistenceHandler, 144000, false);
				break;
			}
		}

		GameCanvas.instance.refresh();
	}

	/**
	 * Loads band four from block 26. The roster must hold at least 46 entries, since slots up to
	 * 45 are read here. Slots 9–110 are dispatched, so sprites past the switch cases are
	 * dispatched too.
	 */
	public static final void initBandFour() {
		SpriteManager world = GameCanvas.instance.renderer;
		world.setBackdrop(TiledPattern.loadSegment(26));
		GameApi.setOrigin(542, 602);
		GameApi.setZoom(-1);
		GameApi.removeItem(world, 0);
		GameApi.deleteItem(world, 2880);
		int[] roster = decodeSprites(GameState.levelBlocks[26]);

		for (int i = 0; i < roster.length; i++) {
			GameState.currentId = roster[i];
			GameState.scratchA = GameState.currentId;

			switch (i) {
			case 5:
				GameState.slotP2.put(GameState.currentId, new Integer(2880));
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
				break;
			case 7:
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
				break;
			case 8:
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
				break;
			case 19:
				// The cast requires this sprite's slotM entry to be a PairList. A missing entry
				// returns null and then fails on depth.
				currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				// A track with depth > 0 may be shared, so it is cloned and stored back before
				// being changed. Without the clone, findIndex would alter another sprite's track.
				// With depth 0, the stored list is used as it is.
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentId, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				}

				// Reads roster[42] before slot 42 has been visited in this pass. That is harmless
				// only because the value read is a sprite index, not state written by this loop.
				currentTrack.findIndex(roster[42]);
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[61]);
				break;
			case 44:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentId, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				}

				currentTrack.findIndex(roster[43]);
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[61]);
				break;
			case 10:
				GameState.persistenceHandler = world.getSprite(GameState.currentId);
				GameApi.setViewport(world, GameState.persistenceHandler, false, 169920, 66240, 95040, 161280);
				break;
			case 13:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentId, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				}

				currentTrack.findIndex(roster[12]);
				break;
			case 17:
				GameState.persistenceHandler = world.getSprite(GameState.currentId);
				// Slots 17, 28, 38 and 43 all call setKeyState with key 2 and false.
				GameApi.setKeyState(GameState.persistenceHandler, 2, false);
				break;
			case 39:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentId, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				}

				currentTrack.findIndex(roster[12]);
				break;
			// Slots 16, 23 and 45 share the value 576000 = 200 × 2880.
			case 23:
			case 45:
			case 16:
				GameState.slotO2.put(GameState.currentId, new Integer(576000));
				break;
			case 12:
				GameState.slotN.put(GameState.currentId, new Integer(720000));
				break;
			case 24:
				GameState.slotO2.put(GameState.currentId, new Integer(576000));
				GameState.slotK.put(GameState.currentId, new Integer(-201600));
				break;
			case 28:
				GameState.persistenceHandler = world.getSprite(GameState.currentId);
				GameApi.setKeyState(GameState.persistenceHandler, 2, false);
				break;
			case 18:
				GameState.slotO2.put(GameState.currentId, new Integer(576000));
				GameState.slotK.put(GameState.currentId, new Integer(158400));
				break;
			case 38:
				// The only negative slotN value, -777600 = -270 × 2880.
				GameState.slotN.put(GameState.currentId, new Integer(-777600));
				GameState.persistenceHandler = world.getSprite(GameState.currentId);
				GameApi.setKeyState(GameState.persistenceHandler, 2, false);
				break;
			case 41:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentId, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				}

				currentTrack.findIndex(roster[38]);
				break;
			case 42:
			case 36:
				GameState.slotN.put(GameState.currentId, new Integer(2880));
				break;
			case 43:
				GameState.persistenceHandler = world.getSprite(GameState.currentId);
				GameApi.setKeyState(GameState.persistenceHandler, 2, false);
				break;
			}
		}

		for (int i = 0; i < roster.length; i++) {
			GameState.currentId = roster[i];
			GameState.scratchA = GameState.currentId;

			if (i >= 0 && i <= 5)
				dispatchEvent(GameState.currentId);

			// The upper bound 110 only limits dispatch if the roster is longer. A shorter roster
			// simply ends the loop.
			if (i >= 9 && i <= 110)
				dispatchEvent(GameState.currentId);

			switch (i) {
			case 6:
			case 7:
			case 8:

				dispatchEvent(GameState.currentId);

				GameState.persistenceHandler = world.getSprite(GameState.scratchA);
				GameApi.updateItem(world, GameState.persistenceHandler, 144000, false);
				break;
			}
		}

		GameCanvas.instance.refresh();
	}

	/**
	 * Loads band five from block 25. The roster needs at least 33 entries for slot 31 and the
	 * dispatch range 9–32.
	 */
	public static final void initBandFive() {
		SpriteManager world = GameCanvas.instance.renderer;
		world.setBackdrop(TiledPattern.loadSegment(25));
		GameApi.setOrigin(495, 757);
		GameApi.setZoom(-1);
		GameApi.removeItem(world, 0);
		GameApi.deleteItem(world, 1025280);
		int[] roster = decodeSprites(GameState.levelBlocks[25]);

		for (int i = 0; i < roster.length; i++) {
			GameState.currentId = roster[i];
			GameState.scratchA = GameState.currentId;

			switch (i) {
			case 7:
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
				break;
			case 31:
				GameState.slotN.put(GameState.currentId, new Integer(2880));
				GameState.persistenceHandler = world.getSprite(GameState.currentId);
				GameApi.setKeyState(GameState.persistenceHandler, 2, false);
				break;
			case 16:
			case 19:
				GameState.persistenceHandler = world.getSprite(GameState.currentId);
				GameApi.setKeyState(GameState.persistenceHandler, 2, false);
				break;
			case 8:
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
				break;
			case 21:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentId, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				}

				// Slot 21's track points at roster[23], a slot with no case of its own in this
				// band.
				currentTrack.findIndex(roster[23]);
				break;
			case 13:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentId, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				}

				currentTrack.findIndex(roster[12]);
				break;
			case 12:
				GameState.slotN.put(GameState.currentId, new Integer(1872000));
				break;
			case 10:
				GameState.persistenceHandler = world.getSprite(GameState.currentId);
				GameApi.setViewport(world, GameState.persistenceHandler, false, 112320, 728640, 95040, 161280);
				break;
			case 5:
				GameState.slotP2.put(GameState.currentId, new Integer(2880));
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
				break;
			case 20:
				GameState.slotN.put(GameState.currentId, new Integer(2880));
				break;
			}
		}

		for (int i = 0; i < roster.length; i++) {
			GameState.currentId = roster[i];
			GameState.scratchA = GameState.currentId;

			if (i >= 0 && i <= 5)
				dispatchEvent(GameState.currentId);

			if (i >= 9 && i <= 32)
				dispatchEvent(GameState.currentId);

			switch (i) {
			case 6:
			case 7:
			case 8:

				dispatchEvent(GameState.currentId);

				GameState.persistenceHandler = world.getSprite(GameState.scratchA);
				GameApi.updateItem(world, GameState.persistenceHandler, 144000, false);
				break;
			}
		}

		GameCanvas.instance.refresh();
	}

	/**
	 * Loads band six from block 24. Here removeItem gets a negative value, -2880.
	 */
	public static final void initBandSix() {
		SpriteManager world = GameCanvas.instance.renderer;
		world.setBackdrop(TiledPattern.loadSegment(24));
		GameApi.setOrigin(245, 519);
		GameApi.setZoom(-1);
		GameApi.removeItem(world, -2880);
		GameApi.deleteItem(world, 339840);
		int[] roster = decodeSprites(GameState.levelBlocks[24]);

		for (int i = 0; i < roster.length; i++) {
			GameState.currentId = roster[i];
			GameState.scratchA = GameState.currentId;

			switch (i) {
			case 17:
				GameState.slotO2.put(GameState.currentId, new Integer(432000));
				GameState.slotK.put(GameState.currentId, new Integer(-172800));
				break;
			case 5:
				GameState.slotP2.put(GameState.currentId, new Integer(2880));
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
				break;
			case 8:
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
				break;
			case 7:
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
				break;
			case 12:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentId, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				}

				// Slot 12's track looks up roster[19], so the roster needs at least 20 entries.
				// Slots 9–20 are dispatched afterwards.
				currentTrack.findIndex(roster[19]);
				break;
			}
		}

		for (int i = 0; i < roster.length; i++) {
			GameState.currentId = roster[i];
			GameState.scratchA = GameState.currentId;

			if (i >= 0 && i <= 5)
				dispatchEvent(GameState.currentId);

			if (i >= 9 && i <= 20)
				dispatchEvent(GameState.currentId);

			switch (i) {
			case 6:
			case 7:
			case 8:

				dispatchEvent(GameState.currentId);

				GameState.persistenceHandler = world.getSprite(GameState.scratchA);
				GameApi.updateItem(world, GameState.persistenceHandler, 144000, false);
				break;
			}
		}

		GameCanvas.instance.refresh();
	}

	/**
	 * Loads band seven from block 23. Slots 20, 24 and 27 link their tracks to each other's
	 * sprites. The order of these cases does not matter, since each one only clones and searches
	 * its own track.
	 */
	public static final void initBandSeven() {
		SpriteManager world = GameCanvas.instance.renderer;
		world.setBackdrop(TiledPattern.loadSegment(23));
		GameApi.setOrigin(305, 435);
		GameApi.setZoom(-1);
		GameApi.removeItem(world, -2880);
		// deleteItem gets a negative value here, -8640 = -3 × 2880.
		GameApi.deleteItem(world, -8640);
		int[] roster = decodeSprites(GameState.levelBlocks[23]);

		for (int i = 0; i < roster.length; i++) {
			GameState.currentId = roster[i];
			GameState.scratchA = GameState.currentId;

			switch (i) {
			case 20:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentId, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				}

				currentTrack.findIndex(roster[24]);
				break;
			case 24:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentId, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				}

				currentTrack.findIndex(roster[23]);
				break;
			case 13:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentId, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				}

				currentTrack.findIndex(roster[12]);
				break;
			case 27:
				currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				if (currentTrack.depth > 0) {
					GameState.slotM.put(GameState.currentId, currentTrack.clone());
					currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
				}

				currentTrack.findIndex(roster[20]);
				break;
			case 5:
				GameState.slotP2.put(GameState.currentId, new Integer(2880));
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
				break;
			case 8:
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
				break;
			case 7:
				world.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
				break;
			case 12:
				GameState.slotN.put(GameState.currentId, new Integer(432000));
				break;
			case 19:
				// slotW2 is set only in this band.
				GameState.slotW2.put(GameState.currentId, new Integer(2880));
				break;
			case 10:
				GameState.persistenceHandler = world.getSprite(GameState.currentId);
				GameApi.setViewport(world, GameState.persistenceHandler, false, 118080, 420480, 95040, 161280);
				break;
			case 23:
				GameState.slotN.put(GameState.currentId, new Integer(720000));
				break;
			}
		}

		for (int i = 0; i < roster.length; i++) {
			GameState.currentId = roster[i];
			GameState.scratchA = GameState.currentId;

			if (i >= 0 && i <= 5)
				dispatchEvent(GameState.currentId);

			// The dispatch range ends at 27, the highest slot this band sets up.
			if (i >= 9 && i <= 27)
				dispatchEvent(GameState.currentId);

			switch (i) {
			case 6:
			case 7:
			case 8:

				dispatchEvent(GameState.currentId);

				GameState.persistenceHandler = world.getSprite(GameState.scratchA);
				GameApi.updateItem(world, GameState.persistenceHandler, 144000, false);
				break;
			}
		}

		GameCanvas.instance.refresh();
	}

// Level setup routines for levels 18 to 22.

	// Pair list of the entry being configured; copied before changing it when it is in use.
	private static PairList pairs;

	// Sets up level 22: loads its backdrop, places the view, then configures and registers
	// every entry of the level data.
	public static final void buildLevel22() {
		// Every later step reads and writes shared GameState fields, so this method assumes it is
		// the only setup running at the time.
		SpriteManager registry = GameCanvas.instance.renderer;
		registry.setBackdrop(TiledPattern.loadSegment(22));
		GameApi.setOrigin(545, 644);
		GameApi.setZoom(-1);
		GameApi.removeItem(registry, 20160);
		GameApi.deleteItem(registry, 0);
		// Each entry is the id of one item, in level-data order. Every switch below keys on that
		// position, so reordering the level data changes which item gets which setting.
		int[] spriteSlots = decodeSprites(GameState.levelBlocks[22]);
		// First pass: per-entry settings, keyed by the entry's position in the level data.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			// Both fields hold the same id for the whole iteration, so reads of either one within
			// it agree.
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.scratchA = GameState.currentId;
			switch (sectionIndex) {
				case 4: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setKeyState(GameState.persistenceHandler, 2, false);
					break;
				}
				case 8: {
					// Here 2880 is the same base step as elsewhere: 144000 is 50 × 2880, 576000 is
					// 200 × 2880 and 518400 is 180 × 2880.
					GameState.slotP2.put(GameState.currentId, new Integer(2880));
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
					break;
				}
				case 10: {
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
					break;
				}
				case 11: {
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
					break;
				}
				case 12: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setViewport(registry, GameState.persistenceHandler, false, 149760, 155520,
							95040, 161280);
					break;
				}
				case 14: {
					GameState.slotN.put(GameState.currentId, new Integer(1382400));
					break;
				}
				case 15: {
					// The table must already hold a PairList for this id, or the depth check fails
					// on null. A list with depth above zero is replaced by its clone before the
					// lookup, so the shared original stays untouched.
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					// This refers to entry 14's id, which was already decoded up front, so an
					// entry can point at earlier or later positions alike. The level data needs at
					// least 15 entries for this index.
					pairs.findIndex(spriteSlots[14]);
					break;
				}
				case 18: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					// This points forward, at entry 19. That works because the ids are decoded
					// before either pass, not because entry 19 has been configured yet.
					pairs.findIndex(spriteSlots[19]);
					break;
				}
				case 19: {
					GameState.slotN.put(GameState.currentId, new Integer(-1339200));
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setKeyState(GameState.persistenceHandler, 2, false);
					break;
				}
				case 20: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					// Entry 36 must exist, so level 22's data needs at least 37 entries once it
					// reaches this case.
					pairs.findIndex(spriteSlots[36]);
					break;
				}
				case 24: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					pairs.findIndex(spriteSlots[35]);
					break;
				}
				case 27: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					pairs.findIndex(spriteSlots[37]);
					break;
				}
				case 31: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					// The highest fixed index used here is 39, so the level data must hold at
					// least 40 entries, or this throws ArrayIndexOutOfBoundsException.
					pairs.findIndex(spriteSlots[38]);
					break;
				}
				case 33: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					pairs.findIndex(spriteSlots[39]);
					break;
				}
				case 34: {
					GameState.slotN.put(GameState.currentId, new Integer(2880));
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setKeyState(GameState.persistenceHandler, 1, false);
					break;
				}
				case 35: {
					GameState.slotN.put(GameState.currentId, new Integer(1497600));
					break;
				}
				case 36: {
					GameState.slotO2.put(GameState.currentId, new Integer(518400));
					GameState.slotK.put(GameState.currentId, new Integer(-115200));
					break;
				}
				case 37: {
					GameState.slotN.put(GameState.currentId, new Integer(792000));
					break;
				}
				case 38: {
					GameState.slotN.put(GameState.currentId, new Integer(-792000));
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setKeyState(GameState.persistenceHandler, 2, false);
					break;
				}
				case 39: {
					GameState.slotN.put(GameState.currentId, new Integer(-633600));
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setKeyState(GameState.persistenceHandler, 2, false);
					break;
				}
			}
		}
		// Second pass: dispatches the entries; entries 9 to 11 also get their sprite updated.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			// The two ranges and the case group are disjoint, so each entry from 0 to 40 is
			// dispatched exactly once. Any entry past 40 is configured but never dispatched.
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.scratchA = GameState.currentId;
			if ((sectionIndex >= 0) && (sectionIndex <= 8)) {
				dispatchEvent(GameState.currentId);
			}
			if ((sectionIndex >= 12) && (sectionIndex <= 40)) {
				dispatchEvent(GameState.currentId);
			}
			switch (sectionIndex) {
				case 9:
				case 10:
				case 11: {
					dispatchEvent(GameState.currentId);
					// scratchA was set equal to currentId just above, so this fetches the sprite
					// of the entry that was just dispatched.
					GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
					// The update follows the dispatch, so it acts on an item already handled by
					// dispatchEvent.
					GameApi.updateItem(registry, GameState.persistenceHandler, 144000, false);
					break;
				}
			}
		}
		// The refresh comes last so the canvas is redrawn only after both passes have finished.
		GameCanvas.instance.refresh();
	}

	// Sets up level 21: loads its backdrop, places the view, then configures and registers
	// every entry of the level data.
	public static final void buildLevel21() {
		SpriteManager registry = GameCanvas.instance.renderer;
		registry.setBackdrop(TiledPattern.loadSegment(21));
		GameApi.setOrigin(240, 1043);
		GameApi.setZoom(-1);
		GameApi.removeItem(registry, -5760);
		GameApi.deleteItem(registry, -2880);
		// Each build method reads its own slot of levelBlocks, matching the segment passed to
		// loadSegment above.
		int[] spriteSlots = decodeSprites(GameState.levelBlocks[21]);
		// First pass: per-entry settings, keyed by the entry's position in the level data.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.scratchA = GameState.currentId;
			switch (sectionIndex) {
				case 5: {
					GameState.slotP2.put(GameState.currentId, new Integer(2880));
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
					break;
				}
				case 7: {
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
					break;
				}
				case 8: {
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
					break;
				}
				case 10: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setViewport(registry, GameState.persistenceHandler, false, 109440, 97920,
							95040, 161280);
					break;
				}
				// Cases are grouped where two entries share the same range and offset values.
				// Entry 15 and entry 36 get identical settings.
				case 15:
				case 36: {
					GameState.slotO2.put(GameState.currentId, new Integer(518400));
					GameState.slotK.put(GameState.currentId, new Integer(-172800));
					break;
				}
				case 22:
				case 37: {
					GameState.slotO2.put(GameState.currentId, new Integer(518400));
					GameState.slotK.put(GameState.currentId, new Integer(-216000));
					break;
				}
				case 31: {
					GameState.slotO2.put(GameState.currentId, new Integer(518400));
					GameState.slotK.put(GameState.currentId, new Integer(-259200));
					break;
				}
				// This case sits after the grouped ones, but a switch matches on value, so its
				// position in the source has no effect.
				case 11: {
					GameState.slotO2.put(GameState.currentId, new Integer(489600));
					GameState.slotK.put(GameState.currentId, new Integer(144000));
					break;
				}
			}
		}
		// Second pass: dispatches the entries; entries 6 to 8 also get their sprite updated.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.scratchA = GameState.currentId;
			if ((sectionIndex >= 0) && (sectionIndex <= 5)) {
				dispatchEvent(GameState.currentId);
			}
			// The upper bound of 41 only caps dispatch. A level with fewer entries simply stops
			// the loop earlier.
			if ((sectionIndex >= 9) && (sectionIndex <= 41)) {
				dispatchEvent(GameState.currentId);
			}
			switch (sectionIndex) {
				case 6:
				case 7:
				case 8: {
					dispatchEvent(GameState.currentId);
					GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
					GameApi.updateItem(registry, GameState.persistenceHandler, 144000, false);
					break;
				}
			}
		}
		GameCanvas.instance.refresh();
	}

	// Sets up level 20: loads its backdrop, places the view, then configures and registers
	// every entry of the level data.
	public static final void buildLevel20() {
		SpriteManager registry = GameCanvas.instance.renderer;
		registry.setBackdrop(TiledPattern.loadSegment(20));
		GameApi.setOrigin(541, 525);
		GameApi.setZoom(-1);
		GameApi.removeItem(registry, 596160);
		GameApi.deleteItem(registry, 360000);
		int[] spriteSlots = decodeSprites(GameState.levelBlocks[20]);
		// First pass: per-entry settings, keyed by the entry's position in the level data.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.scratchA = GameState.currentId;
			switch (sectionIndex) {
				case 5: {
					GameState.slotP2.put(GameState.currentId, new Integer(2880));
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
					break;
				}
				case 7: {
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
					break;
				}
				case 8: {
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
					break;
				}
				case 10: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setViewport(registry, GameState.persistenceHandler, false, 331200, 797760,
							95040, 161280);
					break;
				}
				case 12: {
					GameState.slotN.put(GameState.currentId, new Integer(576000));
					break;
				}
				case 13: {
					// Same copy-before-change rule as elsewhere: a PairList with depth above zero
					// is cloned and stored back, then re-read from the table so `pairs` refers to
					// the copy.
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					// Entry 12 was given its angle value by the previous case in this same pass.
					pairs.findIndex(spriteSlots[12]);
					break;
				}
				case 14:
				case 21: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setKeyState(GameState.persistenceHandler, 2, false);
					break;
				}
				case 15: {
					GameState.slotO2.put(GameState.currentId, new Integer(720000));
					GameState.slotK.put(GameState.currentId, new Integer(-172800));
					break;
				}
				case 16: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					pairs.findIndex(spriteSlots[14]);
					// The preset is applied after the pair lookup, but the two calls touch
					// different objects, the pair list and the sprite model.
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[61]);
					break;
				}
				case 22: {
					GameState.slotO2.put(GameState.currentId, new Integer(806400));
					break;
				}
				case 23: {
					GameState.slotN.put(GameState.currentId, new Integer(2880));
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setKeyState(GameState.persistenceHandler, 2, false);
					break;
				}
				case 24: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					pairs.findIndex(spriteSlots[25]);
					break;
				}
				case 25: {
					GameState.slotN.put(GameState.currentId, new Integer(-576000));
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setKeyState(GameState.persistenceHandler, 2, false);
					break;
				}
				// Four entries share this lookup, each on its own PairList, so each one is cloned
				// independently when its depth is above zero.
				case 29:
				case 30:
				case 31:
				case 32: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					// Entries 29 to 32 all look up entry 22's id, which gets its range value in
					// this pass.
					pairs.findIndex(spriteSlots[22]);
					break;
				}
			}
		}
		// Second pass: dispatches the entries; entries 6 to 8 also get their sprite updated.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.scratchA = GameState.currentId;
			if ((sectionIndex >= 0) && (sectionIndex <= 5)) {
				dispatchEvent(GameState.currentId);
			}
			// The ranges cover 0 to 71, so only entries 6 to 8 take the extra sprite update. The
			// bound far exceeds the highest configured case, 32, so that case alone fixes no
			// minimum length.
			if ((sectionIndex >= 9) && (sectionIndex <= 71)) {
				dispatchEvent(GameState.currentId);
			}
			switch (sectionIndex) {
				case 6:
				case 7:
				case 8: {
					dispatchEvent(GameState.currentId);
					GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
					GameApi.updateItem(registry, GameState.persistenceHandler, 144000, false);
					break;
				}
			}
		}
		GameCanvas.instance.refresh();
	}

	// Sets up level 19: loads its backdrop, places the view, then configures and registers
	// every entry of the level data.
	public static final void buildLevel19() {
		SpriteManager registry = GameCanvas.instance.renderer;
		registry.setBackdrop(TiledPattern.loadSegment(19));
		// Levels 18, 19 and 20 use the same origin. Levels 21 and 22 use their own.
		GameApi.setOrigin(541, 525);
		GameApi.setZoom(-1);
		GameApi.removeItem(registry, 0);
		GameApi.deleteItem(registry, 2880);
		int[] spriteSlots = decodeSprites(GameState.levelBlocks[19]);
		// First pass: per-entry settings, keyed by the entry's position in the level data.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.scratchA = GameState.currentId;
			switch (sectionIndex) {
				case 4: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setKeyState(GameState.persistenceHandler, 2, false);
					break;
				}
				case 8: {
					GameState.slotP2.put(GameState.currentId, new Integer(2880));
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
					break;
				}
				case 10: {
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
					break;
				}
				case 11: {
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
					break;
				}
				case 12: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setViewport(registry, GameState.persistenceHandler, false, 146880, 146880,
							95040, 161280);
					break;
				}
				case 14: {
					GameState.slotN.put(GameState.currentId, new Integer(576000));
					break;
				}
				case 15:
				case 20: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					// Entries 15 and 20 both look up entry 14's id.
					pairs.findIndex(spriteSlots[14]);
					break;
				}
				case 18:
				case 27: {
					GameState.slotO2.put(GameState.currentId, new Integer(576000));
					break;
				}
				case 19:
				case 28: {
					GameState.slotN.put(GameState.currentId, new Integer(2880));
					break;
				}
				case 22: {
					GameState.slotO2.put(GameState.currentId, new Integer(432000));
					GameState.slotK.put(GameState.currentId, new Integer(187200));
					break;
				}
				case 23: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					// Entry 23 points forward at entry 19's id, and entry 29 points back at entry
					// 28.
					pairs.findIndex(spriteSlots[19]);
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[61]);
					break;
				}
				case 29: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					pairs.findIndex(spriteSlots[28]);
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[61]);
					break;
				}
				case 30: {
					GameState.slotO2.put(GameState.currentId, new Integer(806400));
					GameState.slotK.put(GameState.currentId, new Integer(-345600));
					break;
				}
			}
		}
		// Second pass: dispatches the entries; entries 9 to 11 also get their sprite updated.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.scratchA = GameState.currentId;
			if ((sectionIndex >= 0) && (sectionIndex <= 8)) {
				dispatchEvent(GameState.currentId);
			}
			// The ranges here cover 0 to 31: 0 to 8, 9 to 11 and 12 to 31. The level data must
			// still reach index 30 for case 30 to run, though nothing here indexes it directly.
			if ((sectionIndex >= 12) && (sectionIndex <= 31)) {
				dispatchEvent(GameState.currentId);
			}
			switch (sectionIndex) {
				case 9:
				case 10:
				case 11: {
					dispatchEvent(GameState.currentId);
					GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
					GameApi.updateItem(registry, GameState.persistenceHandler, 144000, false);
					break;
				}
			}
		}
		GameCanvas.instance.refresh();
	}

	// Sets up level 18: loads its backdrop, places the view, then configures and registers
	// every entry of the level data.
	public static final void buildLevel18() {
		SpriteManager registry = GameCanvas.instance.renderer;
		registry.setBackdrop(TiledPattern.loadSegment(18));
		GameApi.setOrigin(541, 525);
		GameApi.setZoom(-1);
		GameApi.removeItem(registry, 0);
		GameApi.deleteItem(registry, 2880);
		int[] spriteSlots = decodeSprites(GameState.levelBlocks[18]);
		// First pass: per-entry settings, keyed by the entry's position in the level data.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.scratchA = GameState.currentId;
			switch (sectionIndex) {
				case 3:
				// Entries 3 and 19 both get selection mode 2 with the flag false.
				case 19: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setKeyState(GameState.persistenceHandler, 2, false);
					break;
				}
				case 7: {
					GameState.slotP2.put(GameState.currentId, new Integer(2880));
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
					break;
				}
				case 9: {
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
					break;
				}
				case 10: {
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
					break;
				}
				case 12: {
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setViewport(registry, GameState.persistenceHandler, false, 146880, 146880,
							95040, 161280);
					break;
				}
				case 14: {
					GameState.slotN.put(GameState.currentId, new Integer(576000));
					break;
				}
				case 15: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					pairs.findIndex(spriteSlots[14]);
					break;
				}
				case 18:
				case 28: {
					GameState.slotO2.put(GameState.currentId, new Integer(576000));
					break;
				}
				case 22: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					// This is a forward reference to entry 30, which is selected further on in
					// this same pass. The level data must hold at least 31 entries.
					pairs.findIndex(spriteSlots[30]);
					break;
				}
				case 23: {
					GameState.slotO2.put(GameState.currentId, new Integer(518400));
					GameState.slotK.put(GameState.currentId, new Integer(-144000));
					break;
				}
				case 24: {
					pairs = (PairList) GameState.slotM.get(GameState.currentId);
					if (pairs.depth > 0) {
						GameState.slotM.put(GameState.currentId, pairs.clone());
						pairs = (PairList) GameState.slotM.get(GameState.currentId);
					}
					// Entry 19's id is read here after its own case has already run earlier in
					// this pass.
					pairs.findIndex(spriteSlots[19]);
					registry.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[61]);
					break;
				}
				case 30: {
					GameState.slotN.put(GameState.currentId, new Integer(-576000));
					GameState.persistenceHandler = registry.getSprite(GameState.currentId);
					GameApi.setKeyState(GameState.persistenceHandler, 2, false);
					break;
				}
				case 31: {
					GameState.slotO2.put(GameState.currentId, new Integer(576000));
					GameState.slotK.put(GameState.currentId, new Integer(-201600));
					break;
				}
			}
		}
		// Second pass: dispatches the entries; entries 8 to 10 also get their sprite updated.
		for (int sectionIndex = 0; sectionIndex < spriteSlots.length; sectionIndex++) {
			GameState.currentId = spriteSlots[sectionIndex];
			GameState.scratchA = GameState.currentId;
			// Level 18 shifts the updated group one entry earlier, to 8 to 10. The ranges still
			// cover 0 to 33 with no overlap, so each entry is dispatched once.
			if ((sectionIndex >= 0) && (sectionIndex <= 7)) {
				dispatchEvent(GameState.currentId);
			}
			if ((sectionIndex >= 11) && (sectionIndex <= 33)) {
				dispatchEvent(GameState.currentId);
			}
			switch (sectionIndex) {
				case 8:
				case 9:
				case 10: {
					dispatchEvent(GameState.currentId);
					GameState.persistenceHandler = registry.getSprite(GameState.scratchA);
					GameApi.updateItem(registry, GameState.persistenceHandler, 144000, false);
					break;
				}
			}
		}
		GameCanvas.instance.refresh();
	}

/**
 * Every field here is static, so the most recently constructed Layout sets the canvas
 * that all instances share. The fillMonth methods read the registry from Game.instance instead.
 */

  /**
   * Stores the canvas statically and publishes this object as instance. A second construction
   * replaces both.
   */
  public CommandDispatch(GameCanvas game, SpriteManager canvas) {
    this.canvas = canvas;

    instance = this;
  }

  /**
   * Builds segment 12 in three stages: load its tiles, place the view, then set up every decoded
   * item in full before any item is dispatched. Splitting the work into two passes lets dispatch
   * in the second loop see slot values written for later items in the first loop.
   */
  public static final void fillMonth12() {
    SpriteManager canvas = GameCanvas.instance.renderer;

    // load tile data for segment 12.
    canvas.setBackdrop(TiledPattern.loadSegment(12));

    // Origin and zoom are set before any item is touched, so the viewport call in the first pass
    // works against this view.
    GameApi.setOrigin(547, 606);
    GameApi.setZoom(-1);
    GameApi.removeItem(canvas, 2880);
    GameApi.deleteItem(canvas, 544320);

    // The whole item list is decoded before either loop runs. That is why a setup case can refer
    // to an entry by its index in itemArray, even one later in the list. Each referenced index
    // must be smaller than itemArray.length, or the array access throws.
    int[] itemArray = decodeSprites(GameState.levelBlocks[12]);

    // first pass: per-item setup
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentId = itemArray[i];
      // scratchA always equals currentId at this point in both loops. The second pass reads it
      // back when it looks up the handler.
      GameState.scratchA = GameState.currentId;

      switch (i) {
        case 5:
          // A switch case whose index is at or past itemArray.length is never reached, so a
          // shorter list skips that setup without any error.
          GameState.slotP2
              .put(GameState.currentId, new Integer(2880));
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
          break;

        case 7:
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
          break;

        case 8:
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
          break;

        case 10:
          // The handler is kept in GameState.persistenceHandler, so the next getSprite call in
          // either loop overwrites it.
          GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
          GameApi.setViewport(
              canvas, GameState.persistenceHandler, false, 95040,
              54720, 95040, 967680);
          break;

        case 12:
          GameState.slotN
              .put(GameState.currentId, new Integer(2016000));
          break;

        case 13:
          // a shared track is cloned before it is changed
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          // The argument is the item decoded at index 12, the entry just before this one.
          currentTrack.findIndex(itemArray[12]);
          break;

        case 16:
          GameState.slotN.put(
              GameState.currentId, new Integer(2592000));
          break;

        case 17:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          // Same clone-then-modify rule as case 13. Here the target is itemArray[16].
          currentTrack.findIndex(itemArray[16]);
          break;

        case 19:
          GameState.slotN.put(GameState.currentId, new Integer(777600));
          break;

        case 20:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[19]);
          break;

        case 23:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[22]);
          break;

        case 24:
          // slotG and slotF are written together for the same item. In this segment only item 24
          // gets the pair.
          GameState.slotG.put(
              GameState.currentId, new Integer(576000));
          GameState.slotF.put(
              GameState.currentId, new Integer(-144000));
          break;

        case 28:
          GameState.slotN.put(
              GameState.currentId, new Integer(2880));
          GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
          // Items given a slotN value here also get setKeyState with mask 0x00000002 through their
          // own handler.
          GameApi.setKeyState(
              GameState.persistenceHandler, 0x00000002, false);
          break;

        default:
          break;
      }
    }

    // second pass: dispatch the items
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentId = itemArray[i];
      GameState.scratchA = GameState.currentId;
      if (i >= 0 && i <= 5) {
        dispatchEvent(GameState.currentId);
      }

      if (i >= 9 && i <= 38) {
        dispatchEvent(GameState.currentId);
      }

      switch (i) {
        case 6:
        case 7:
        case 8:
          // Items 6–8 are dispatched first. Then updateItem is applied with 144000 through the
          // handler of the same item, found via scratchA.
          dispatchEvent(GameState.currentId);

          GameState.persistenceHandler = canvas.getSprite(GameState.scratchA);
          GameApi.updateItem(
              canvas, GameState.persistenceHandler, 144000, false);
          break;

        default:
          break;
      }
    }

    // show this segment.
    GameCanvas.instance.refresh();
  }

  /**
   * Same layout as fillMonth12, with the segment 11 values. The second-pass dispatch range extends
   * to index 39.
   */
  public static final void fillMonth11() {
    SpriteManager canvas = GameCanvas.instance.renderer;

    // load tile data for segment 11.
    canvas.setBackdrop(TiledPattern.loadSegment(11));

    GameApi.setOrigin(547, 606);
    GameApi.setZoom(-1);
    GameApi.removeItem(canvas, 0);
    // The argument evaluates to 1020960 - 1041120 = -20160.
    GameApi.deleteItem(canvas, 1020960 - 1041120);

    int[] itemArray = decodeSprites(GameState.levelBlocks[11]);

    // first pass: per-item setup
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentId = itemArray[i];
      GameState.scratchA = GameState.currentId;

      switch (i) {
        case 5:
          GameState.slotP2
              .put(GameState.currentId, new Integer(2880));
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
          break;

        case 7:
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
          break;

        case 8:
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
          break;

        case 9:
        // Items 9 and 17 share the same slotN value and key check.
        case 17:
          GameState.slotN.put(
              GameState.currentId, new Integer(-864000));
          GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
          GameApi.setKeyState(
              GameState.persistenceHandler, 0x00000002, false);
          break;

        case 12:
          GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
          GameApi.setViewport(
              canvas, GameState.persistenceHandler, false, 112320,
              31680, 95040, 264960);
          break;

        case 15:
          // a shared track is cloned before it is changed
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          // Each track case below clones a shared list before findIndex, as in case 15. The target
          // index differs per case: 9, 17, 22, 25, 33, 35 and 36.
          currentTrack.findIndex(itemArray[14]);
          break;

        case 16:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          // This refers back to item 9, not to the previous entry.
          currentTrack.findIndex(itemArray[9]);
          break;

        case 19:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[17]);
          break;

        case 23:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[22]);
          break;

        case 25:
          GameState.slotN.put(
              GameState.currentId, new Integer(1440000));
          break;

        case 26:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[25]);
          break;

        case 33:
          GameState.slotN.put(GameState.currentId, new Integer(1152000));
          break;

        case 34:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[33]);
          break;

        case 37:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          // Item 37 links to itemArray[35] and item 38 links to itemArray[36]. Neither links to
          // the entry directly before it.
          currentTrack.findIndex(itemArray[35]);
          break;

        case 38:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[36]);
          break;

        default:
          break;
      }
    }

    // second pass: dispatch the items
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentId = itemArray[i];
      GameState.scratchA = GameState.currentId;
      if (i >= 0 && i <= 5) {
        dispatchEvent(GameState.currentId);
      }

      // Items 0–5 and 9–39 are dispatched by range, and 6–8 in the switch. Nothing beyond index 39
      // is dispatched.
      if (i >= 9 && i <= 39) {
        dispatchEvent(GameState.currentId);
      }

      switch (i) {
        case 6:
        case 7:
        case 8:
          dispatchEvent(GameState.currentId);

          GameState.persistenceHandler = canvas.getSprite(GameState.scratchA);
          GameApi.updateItem(
              canvas, GameState.persistenceHandler, 144000, false);
          break;

        default:
          break;
      }
    }

    // show this segment.
    GameCanvas.instance.refresh();
  }

  /**
   * Segment 10. Unlike the other segments, the second pass dispatches 0–5 through the switch, so
   * index 2 can get its own update.
   */
  public static final void fillMonth10() {
    SpriteManager canvas = GameCanvas.instance.renderer;

    // load tile data for segment 10.
    canvas.setBackdrop(TiledPattern.loadSegment(10));

    GameApi.setOrigin(545, 561);
    GameApi.setZoom(-1);
    GameApi.removeItem(canvas, 0);
    GameApi.deleteItem(canvas, 455040);

    int[] itemArray = decodeSprites(GameState.levelBlocks[10]);

    // first pass: per-item setup
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentId = itemArray[i];
      GameState.scratchA = GameState.currentId;

      switch (i) {
        case 5:
          GameState.slotP2
              .put(GameState.currentId, new Integer(2880));
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
          break;

        case 7:
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
          break;

        case 8:
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
          break;

        case 9:
          GameState.slotN.put(
              GameState.currentId, new Integer(-864000));
          GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
          GameApi.setKeyState(
              GameState.persistenceHandler, 0x00000002, false);
          break;

        case 12:
          GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
          GameApi.setViewport(
              canvas, GameState.persistenceHandler, false, 221760,
              432000, 95040, 426240);
          break;

        case 15:
          // a shared track is cloned before it is changed
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[14]);
          break;

        case 20:
        // Items 20 and 27 both link their tracks to itemArray[9].
        case 27:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[9]);
          break;

        case 25:
          GameState.slotN.put(GameState.currentId, new Integer(-1008000));
          GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
          GameApi.setKeyState(
              GameState.persistenceHandler, 0x00000002, false);
          break;

        case 29:
        // Items 29 and 31 both link to itemArray[30] and set slotG to 230400. For item 29 this is
        // a forward reference, which works because the list was decoded in full beforehand.
        case 31:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[30]);
          // slotG is written after findIndex, so it is set on the item even when the track was
          // just cloned.
          GameState.slotG.put(GameState.currentId, new Integer(230400));
          break;

        case 34:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[33]);
          GameState.slotG.put(GameState.currentId, new Integer(230400));
          break;

        default:
          break;
      }
    }

    // second pass: dispatch the items
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentId = itemArray[i];
      GameState.scratchA = GameState.currentId;
      // In this segment, only indices 9–36 are dispatched by range.
      if (i >= 9 && i <= 36) {
        dispatchEvent(GameState.currentId);
      }
      switch (i) {
        case 0:
        case 1:
        case 3:
        case 4:
        case 5:
          dispatchEvent(GameState.currentId);
          break;

        // Item 2 is dispatched and then updated with -864000, the same value that items 9 and 25
        // store in slotN.
        case 2:
          dispatchEvent(GameState.currentId);

          GameState.persistenceHandler = canvas.getSprite(GameState.scratchA);
          GameApi.updateItem(canvas, GameState.persistenceHandler,
                  -864000, false);
          break;

        case 6:
        case 7:
        case 8:
          dispatchEvent(GameState.currentId);

          GameState.persistenceHandler = canvas.getSprite(GameState.scratchA);
          // Items 6–8 are updated here with -576000. The other segments use 144000.
          GameApi.updateItem(canvas, GameState.persistenceHandler,
                  -576000, false);
          break;

        default:
          break;
      }
    }

    // show this segment.
    GameCanvas.instance.refresh();
  }

  /**
   * Segment 9 follows the same pattern. Its dispatch range runs to index 48.
   */
  public static final void fillMonth9() {
    SpriteManager canvas = GameCanvas.instance.renderer;

    // load tile data for segment 9.
    canvas.setBackdrop(TiledPattern.loadSegment(9));

    GameApi.setOrigin(430, 615);
    GameApi.setZoom(-1);
    GameApi.removeItem(canvas, 0);
    GameApi.deleteItem(canvas, 587520);

    int[] itemArray = decodeSprites(GameState.levelBlocks[9]);

    // first pass: per-item setup
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentId = itemArray[i];
      GameState.scratchA = GameState.currentId;

      switch (i) {
        case 5:
          GameState.slotP2
              .put(GameState.currentId, new Integer(2880));
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
          break;

        case 7:
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
          break;

        case 8:
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
          break;

        case 9:
        // Item 37 shares this setup with item 9 and is later the target of item 44's track.
        case 37:
          GameState.slotN.put(
              GameState.currentId, new Integer(-864000));
          GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
          GameApi.setKeyState(
              GameState.persistenceHandler, 0x00000002, false);
          break;

        case 12:
          GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
          GameApi.setViewport(
              canvas, GameState.persistenceHandler, false, 276480,
              429120, 95040, 691200);
          break;

        case 15:
          // a shared track is cloned before it is changed
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[14]);
          break;

        case 26:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[9]);
          break;

        case 27:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          // Item 27 links forward to itemArray[32].
          currentTrack.findIndex(itemArray[32]);
          break;

        case 44:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[37]);
          break;

        default:
          break;
      }
    }

    // second pass: dispatch the items
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentId = itemArray[i];
      GameState.scratchA = GameState.currentId;
      if (i >= 0 && i <= 5) {
        dispatchEvent(GameState.currentId);
      }

      if (i >= 9 && i <= 48) {
        dispatchEvent(GameState.currentId);
      }
      switch (i) {
        case 6:
        case 7:
        case 8:
          dispatchEvent(GameState.currentId);

          GameState.persistenceHandler = canvas.getSprite(GameState.scratchA);
          GameApi.updateItem(canvas, GameState.persistenceHandler,
                  144000, false);
          break;

        default:
          break;
      }
    }

    // show this segment.
    GameCanvas.instance.refresh();
  }

  /**
   * Segment 8 shifts the fixed slots: the tile setup is on 6, 10 and 11, and dispatch with update
   * is on 9–11.
   */
  public static final void fillMonth8() {
    SpriteManager canvas = GameCanvas.instance.renderer;

    // load tile data for segment 8.
    canvas.setBackdrop(TiledPattern.loadSegment(8));

    GameApi.setOrigin(413, 401);
    GameApi.setZoom(-1);
    GameApi.removeItem(canvas, 0);
    // The argument evaluates to 512640 - 512640 = 0.
    GameApi.deleteItem(canvas, 512640 - 512640);

    int[] itemArray = decodeSprites(GameState.levelBlocks[8]);

    // first pass: per-item setup
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentId = itemArray[i];
      GameState.scratchA = GameState.currentId;
      switch (i) {
        case 6:
          GameState.slotP2
              .put(GameState.currentId, new Integer(2880));
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
          break;

        // Item 8 links forward to itemArray[13]. The list needs at least 14 entries once index 8
        // is reached.
        case 8:
          // a shared track is cloned before it is changed
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[13]);
          break;

        case 10:
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
          break;

        case 11:
          canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
          break;

        case 13:
          GameState.slotN.put(
              GameState.currentId, new Integer(-864000));
          GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
          GameApi.setKeyState(
              GameState.persistenceHandler, 0x00000002, false);
          break;

        case 25:
          GameState.persistenceHandler = canvas.getSprite(GameState.currentId);
          GameApi.setViewport(
              canvas, GameState.persistenceHandler, false, 69120,
              740160, 95040, 161280);
          break;

        case 28:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          // Item 28 links back to itemArray[4], then sets both slotG and slotF.
          currentTrack.findIndex(itemArray[4]);
          GameState.slotG.put(GameState.currentId, new Integer(230400));
          GameState.slotF.put(GameState.currentId, new Integer(144000));
          break;

        case 30:
          currentTrack =
              ((PairList)GameState.slotM.get(GameState.currentId));
          if (currentTrack.depth > 0) {
            GameState.slotM.put(
                GameState.currentId, currentTrack.clone());
            currentTrack =
                ((PairList)GameState.slotM.get(GameState.currentId));
          }
          currentTrack.findIndex(itemArray[31]);
          break;

        default:
          break;
      }
    }

    // second pass: dispatch the items
    for (int i = 0; i < itemArray.length; i++) {
      GameState.currentId = itemArray[i];
      GameState.scratchA = GameState.currentId;
      // Items 0–8 and 12–71 are dispatched by range, and 9–11 in the switch with a 144000 update.
      if (i >= 0 && i <= 8) {
        dispatchEvent(GameState.currentId);
      }

      if (i >= 12 && i <= 71) {
        dispatchEvent(GameState.currentId);
      }
      switch (i) {
        case 9:
        case 10:
        case 11:
          dispatchEvent(GameState.currentId);

          GameState.persistenceHandler = canvas.getSprite(GameState.scratchA);
          GameApi.updateItem(canvas, GameState.persistenceHandler,
                  144000, false);
          break;

        default:
          break;
      }
    }

    // show this segment.
    GameCanvas.instance.refresh();
  }

/**
 * Static helper that maps an entity type code to a new sprite. It keeps no state of its own beyond
 * the shared registry.
 */

    // Creates the sprite for the given entity type and registers it; returns its id, or -1 for an unknown type.
    // GameState.currentId is restored to its previous value before returning.
    public static int dispatch(int entity, int p, int q, int sub, boolean flag, int order, boolean init) {
        // Saves the caller's value. This method uses the shared field as scratch space while
        // building the sprite.
        int s = GameState.currentId;
        // Cleared first so that a case which adds nothing, such as -2, ends with -1 as its result
        // instead of a stale id.
        GameState.currentId = -1;
        switch (entity) {
        // Accepted type that creates nothing. It falls through to the common exit and yields -1,
        // with no registry entry added.
        case -2:
            break;
        case 4:
            // Each case stores the new id in GameState.currentId before any follow-up step. The
            // init steps below read that field, so the add must come first.
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[145], 4, order, 62, 52, p, q, sub, null, flag));
            break;
        case 5:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[146], 5, order, 178, 117, p, q, sub, null, flag));
            break;
        case 6:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[147], 6, order, 240, 24, p, q, sub, null, flag));
            break;
        case 7:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[148], 7, order, 206, 71, p, q, sub, null, flag));
            break;
        case 8:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[149], 8, order, 206, 71, p, q, sub, null, flag));
            break;
        case 10:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[151], 10, order, 48, 43, p, q, sub, null, flag));
            break;
        case 22:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[164], 22, order, 240, 146, p, q, sub, null, flag));
            break;
        case 23:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[165], 23, order, 240, 100, p, q, sub, null, flag));
            break;
        case 24:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[166], 24, order, 33, 56, p, q, sub, null, flag));
            break;
        case 26:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[168], 26, order, 49, 18, p, q, sub, null, flag));
            break;
        case 27:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[169], 27, order, 49, 18, p, q, sub, null, flag));
            break;
        case 28:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[170], 28, order, 104, 19, p, q, sub, null, flag));
            break;
        case 29:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[171], 29, order, 240, 72, p, q, sub, null, flag));
            break;
        case 30:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[136], 30, order, 30, 30, p, q, sub, null, flag));
            break;
        case 31:
            // Types that pass a dataIntRows entry are the ones that also get a dataIntTables entry
            // when init is true. If init is false, the row is still passed to create, but no table
            // is set.
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[135], 31, order, 57, 34, p, q, sub, GameState.dataIntRows[13], flag));
            // Looks up the sprite just added through the id in currentId. It runs only after
            // canvas.addSprite has returned.
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
            break;
        case 32:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[134], 32, order, 116, 28, p, q, sub, GameState.dataIntRows[10], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
            break;
        case 33:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[172], 33, order, 22, 20, p, q, sub, null, flag));
            break;
        case 34:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[115], 34, order, 30, 30, p, q, sub, null, flag));
            break;
        case 35:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[174], 35, order, 49, 18, p, q, sub, null, flag));
            break;
        case 36:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[175], 36, order, 217, 68, p, q, sub, null, flag));
            break;
        case 37:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[176], 37, order, 92, 59, p, q, sub, null, flag));
            break;
        case 38:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[177], 38, order, 49, 18, p, q, sub, null, flag));
            break;
        case 39:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[178], 39, order, 68, 26, p, q, sub, null, flag));
            break;
        case 40:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[179], 40, order, 52, 52, p, q, sub, null, flag));
            break;
        case 41:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[180], 41, order, 20, 20, p, q, sub, null, flag));
            break;
        case 42:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[181], 42, order, 49, 19, p, q, sub, null, flag));
            break;
        case 43:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[182], 43, order, 18, 48, p, q, sub, null, flag));
            // Instead of a table, this type records 2880 in slotN under the new sprite's
            // id, and only when init is true.
            if (init) GameState.slotN.put(GameState.currentId, new Integer(2880));
            break;
        case 45:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[184], 45, order, 48, 18, p, q, sub, null, flag));
            break;
        case 46:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[185], 46, order, 48, 18, p, q, sub, null, flag));
            break;
        case 47:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[186], 47, order, 20, 15, p, q, sub, null, flag));
            break;
        case 48:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[187], 48, order, 49, 18, p, q, sub, null, flag));
            break;
        case 49:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[188], 49, order, 242, 50, p, q, sub, null, flag));
            break;
        case 50:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[84], 50, order, 242, 72, p, q, sub, null, flag));
            break;
        case 51:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[189], 51, order, 36, 80, p, q, sub, null, flag));
            break;
        case 52:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[190], 52, order, 43, 80, p, q, sub, null, flag));
            break;
        case 54:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[192], 54, order, 100, 71, p, q, sub, null, flag));
            break;
        case 55:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[193], 55, order, 80, 44, p, q, sub, null, flag));
            break;
        case 56:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[194], 56, order, 49, 18, p, q, sub, null, flag));
            break;
        case 57:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[195], 57, order, 49, 18, p, q, sub, null, flag));
            break;
        case 58:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[196], 58, order, 33, 53, p, q, sub, null, flag));
            break;
        case 60:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[198], 60, order, 22, 20, p, q, sub, null, flag));
            break;
        case 80:
            // Several types, such as 80, 83, 89 and 101, pass the same dataIntRows[1] but attach
            // different tables. The table, not the row, is what tells them apart here.
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[86], 80, order, 131, 41, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[31]);
            break;
        case 81:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[81], 81, order, 119, 77, p, q, sub, null, flag));
            break;
        case 83:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[78], 83, order, 54, 52, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[29]);
            break;
        case 85:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[137], 85, order, 240, 62, p, q, sub, null, flag));
            break;
        case 86:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[96], 86, order, 20, 15, p, q, sub, null, flag));
            break;
        case 87:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[74], 87, order, 52, 23, p, q, sub, GameState.dataIntRows[4], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[26]);
            break;
        case 89:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[130], 89, order, 110, 35, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[50]);
            break;
        case 90:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[97], 90, order, 172, 44, p, q, sub, null, flag));
            break;
        case 91:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[99], 91, order, 172, 28, p, q, sub, null, flag));
            break;
        case 92:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[118], 92, order, 30, 30, p, q, sub, null, flag));
            break;
        case 93:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[101], 93, order, 234, 37, p, q, sub, null, flag));
            break;
        case 94:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[98], 94, order, 90, 22, p, q, sub, null, flag));
            break;
        case 97:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[100], 97, order, 119, 30, p, q, sub, null, flag));
            break;
        case 100:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[132], 100, order, 194, 228, p, q, sub, null, flag));
            break;
        case 101:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[129], 101, order, 110, 35, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[49]);
            break;
        case 102:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[128], 102, order, 110, 35, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[48]);
            break;
        case 105:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[103], 105, order, 25, 29, p, q, sub, null, flag));
            break;
        case 107:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[77], 107, order, 30, 30, p, q, sub, null, flag));
            break;
        case 108:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[141], 108, order, 27, 30, p, q, sub, null, flag));
            break;
        case 109:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[126], 109, order, 30, 30, p, q, sub, null, flag));
            break;
        case 110:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[125], 110, order, 30, 30, p, q, sub, null, flag));
            break;
        case 111:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[114], 111, order, 30, 30, p, q, sub, null, flag));
            break;
        case 112:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[76], 112, order, 180, 34, p, q, sub, GameState.dataIntRows[7], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[28]);
            break;
        case 114:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[83], 114, order, 140, 149, p, q, sub, GameState.dataIntRows[10], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[30]);
            break;
        case 123:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[139], 123, order, 236, 291, p, q, sub, null, flag));
            break;
        case 124:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[66], 124, order, 93, 29, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[21]);
            break;
        case 125:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[67], 125, order, 93, 29, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[22]);
            break;
        case 127:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[68], 127, order, 24, 23, p, q, sub, null, flag));
            break;
        case 130:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[64], 130, order, 27, 27, p, q, sub, null, flag));
            break;
        case 131:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[73], 131, order, 16, 14, p, q, sub, null, flag));
            break;
        case 134:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[63], 134, order, 8, 7, p, q, sub, null, flag));
            break;
        case 135:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[122], 135, order, 86, 82, p, q, sub, null, flag));
            break;
        case 137:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[26], 137, order, 41, 70, p, q, sub, null, flag));
            break;
        case 145:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[79], 145, order, 46, 16, p, q, sub, null, flag));
            break;
        case 147:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[140], 147, order, 32, 40, p, q, sub, null, flag));
            break;
        case 150:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[131], 150, order, 110, 35, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[51]);
            break;
        case 151:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[82], 151, order, 35, 34, p, q, sub, null, flag));
            break;
        case 152:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[54], 152, order, 13, 9, p, q, sub, null, flag));
            break;
        case 160:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[111], 160, order, 3, 3, p, q, sub, null, flag));
            break;
        case 161:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[87], 161, order, 131, 41, p, q, sub, null, flag));
            break;
        case 162:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[112], 162, order, 18, 18, p, q, sub, null, flag));
            break;
        case 163:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[209], 163, order, 65, 62, p, q, sub, null, flag));
            break;
        case 165:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[56], 165, order, 100, 110, p, q, sub, null, flag));
            break;
        case 166:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[36], 166, order, 194, 294, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[7]);
            break;
        case 167:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[208], 167, order, 65, 62, p, q, sub, null, flag));
            break;
        case 171:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[61], 171, order, 8, 7, p, q, sub, null, flag));
            break;
        case 174:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[62], 174, order, 8, 7, p, q, sub, null, flag));
            break;
        case 175:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[65], 175, order, 27, 27, p, q, sub, null, flag));
            break;
        case 176:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[51], 176, order, 16, 13, p, q, sub, null, flag));
            break;
        case 177:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[133], 177, order, 178, 64, p, q, sub, GameState.dataIntRows[5], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[52]);
            break;
        case 178:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[31], 178, order, 20, 20, p, q, sub, null, flag));
            break;
        case 179:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[55], 179, order, 74, 74, p, q, sub, null, flag));
            break;
        case 189:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[57], 189, order, 93, 29, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[17]);
            break;
        case 190:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[52], 190, order, 69, 76, p, q, sub, null, flag));
            break;
        case 191:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[113], 191, order, 194, 294, p, q, sub, GameState.dataIntRows[4], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[39]);
            break;
        case 192:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[53], 192, order, 93, 29, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[16]);
            break;
        case 193:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[95], 193, order, 92, 24, p, q, sub, null, flag));
            break;
        case 195:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[90], 195, order, 30, 30, p, q, sub, null, flag));
            break;
        case 196:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[85], 196, order, 240, 127, p, q, sub, null, flag));
            break;
        case 197:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[94], 197, order, 160, 101, p, q, sub, null, flag));
            break;
        case 198:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[92], 198, order, 50, 47, p, q, sub, null, flag));
            break;
        case 199:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[93], 199, order, 50, 53, p, q, sub, null, flag));
            break;
        case 204:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[110], 204, order, 14, 12, p, q, sub, null, flag));
            break;
        case 205:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[109], 205, order, 15, 12, p, q, sub, null, flag));
            break;
        case 206:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[27], 206, order, 80, 66, p, q, sub, null, flag));
            break;
        case 207:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[88], 207, order, 75, 30, p, q, sub, null, flag));
            break;
        case 208:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[72], 208, order, 20, 20, p, q, sub, null, flag));
            break;
        case 209:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[71], 209, order, 194, 228, p, q, sub, GameState.dataIntRows[7], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[25]);
            break;
        case 210:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[49], 210, order, 30, 30, p, q, sub, null, flag));
            break;
        case 211:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[50], 211, order, 30, 30, p, q, sub, null, flag));
            break;
        case 212:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[32], 212, order, 30, 24, p, q, sub, null, flag));
            break;
        case 213:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[38], 213, order, 218, 182, p, q, sub, null, flag));
            break;
        case 215:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[43], 215, order, 126, 30, p, q, sub, null, flag));
            break;
        case 216:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[46], 216, order, 88, 24, p, q, sub, GameState.dataIntRows[2], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[13]);
            break;
        case 219:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[204], 219, order, 46, 43, p, q, sub, null, flag));
            break;
        case 220:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[206], 220, order, 12, 10, p, q, sub, null, flag));
            break;
        case 221:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[210], 221, order, 33, 53, p, q, sub, null, flag));
            break;
        case 222:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[37], 222, order, 50, 41, p, q, sub, null, flag));
            break;
        case 223:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[47], 223, order, 88, 24, p, q, sub, GameState.dataIntRows[2], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[14]);
            break;
        case 224:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[44], 224, order, 174, 2, p, q, sub, null, flag));
            break;
        case 226:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[207], 226, order, 10, 21, p, q, sub, null, flag));
            break;
        case 227:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[205], 227, order, 46, 43, p, q, sub, null, flag));
            break;
        case 228:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[40], 228, order, 58, 20, p, q, sub, GameState.dataIntRows[2], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[9]);
            break;
        case 230:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[41], 230, order, 58, 20, p, q, sub, GameState.dataIntRows[2], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[10]);
            break;
        case 231:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[42], 231, order, 58, 20, p, q, sub, GameState.dataIntRows[2], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[11]);
            break;
        case 232:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[48], 232, order, 178, 46, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[15]);
            break;
        case 233:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[89], 233, order, 131, 41, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[32]);
            break;
        case 234:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[91], 234, order, 30, 30, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[33]);
            break;
        case 235:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[58], 235, order, 194, 224, p, q, sub, GameState.dataIntRows[5], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[18]);
            break;
        case 236:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[28], 236, order, 30, 30, p, q, sub, null, flag));
            break;
        case 237:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[33], 237, order, 56, 52, p, q, sub, null, flag));
            break;
        case 238:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[34], 238, order, 56, 60, p, q, sub, null, flag));
            break;
        case 239:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[35], 239, order, 62, 24, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[6]);
            break;
        case 240:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[213], 240, order, 194, 224, p, q, sub, GameState.dataIntRows[5], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[66]);
            break;
        case 241:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[212], 241, order, 194, 294, p, q, sub, GameState.dataIntRows[5], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[65]);
            break;
        case 242:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[29], 242, order, 85, 30, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[4]);
            break;
        case 243:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[30], 243, order, 100, 30, p, q, sub, GameState.dataIntRows[1], flag));
            if (init) canvas.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[5]);
            break;
        case 244:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[80], 244, order, 45, 30, p, q, sub, null, flag));
            break;
        case 257:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[22], 257, order, 21, 12, p, q, sub, null, flag));
            break;
        case 258:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[23], 258, order, 21, 12, p, q, sub, null, flag));
            break;
        case 259:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[199], 259, order, 14, 14, p, q, sub, null, flag));
            break;
        case 260:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[200], 260, order, 19, 19, p, q, sub, null, flag));
            break;
        case 261:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[201], 261, order, 28, 28, p, q, sub, null, flag));
            break;
        case 262:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[25], 262, order, 207, 12, p, q, sub, null, flag));
            break;
        case 263:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[24], 263, order, 180, 52, p, q, sub, null, flag));
            break;
        case 265:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[11], 265, order, 30, 300, p, q, sub, null, flag));
            break;
        case 266:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[18], 266, order, 98, 126, p, q, sub, null, flag));
            break;
        case 267:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[12], 267, order, 13, 11, p, q, sub, null, flag));
            break;
        case 268:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[19], 268, order, 47, 62, p, q, sub, null, flag));
            break;
        case 269:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[17], 269, order, 110, 16, p, q, sub, null, flag));
            break;
        case 270:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[16], 270, order, 120, 13, p, q, sub, null, flag));
            break;
        case 271:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[15], 271, order, 71, 51, p, q, sub, null, flag));
            break;
        case 272:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[14], 272, order, 150, 68, p, q, sub, null, flag));
            break;
        case 273:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[8], 273, order, 116, 34, p, q, sub, null, flag));
            break;
        case 274:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[20], 274, order, 87, 17, p, q, sub, null, flag));
            break;
        case 276:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[6], 276, order, 129, 130, p, q, sub, null, flag));
            break;
        case 277:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[7], 277, order, 124, 66, p, q, sub, null, flag));
            break;
        case 278:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[9], 278, order, 70, 14, p, q, sub, null, flag));
            break;
        case 279:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[13], 279, order, 13, 11, p, q, sub, null, flag));
            break;
        case 280:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[10], 280, order, 58, 27, p, q, sub, null, flag));
            break;
        case 285:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[108], 285, order, 25, 25, p, q, sub, null, flag));
            break;
        case 287:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[2], 287, order, 138, 32, p, q, sub, null, flag));
            break;
        case 289:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[1], 289, order, 72, 72, p, q, sub, null, flag));
            break;
        case 290:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[214], 290, order, 27, 27, p, q, sub, null, flag));
            break;
        case 291:
            GameState.currentId = canvas.addSprite(Sprite.create(GameState.dataShortRows[0], 291, order, 196, 46, p, q, sub, null, flag));
            break;
        // Any code without a case returns -1 at once, without reaching the common exit below.
        default:
            return -1;
        }
        // Captures the id before the saved value is put back. For example, if the registry returns
        // 7 for a new sprite, this method returns 7 and GameState.currentId goes back to whatever
        // it held on entry.
        int result = GameState.currentId;
        // Puts the caller's value back so that calling dispatch does not change currentId for
        // code that runs afterwards.
        GameState.currentId = s;
        return result;
    }


    // The shared current id is swapped out while the sprite is built and restored afterwards.
    public static int loadSprite(int spriteId, int originX, int originY,
            int colorArg, boolean modelArg, boolean enableTracks) {
        // currentId is reset to -1 so that ids which build nothing (-2) return -1 and not the
        // caller's id.
        int prevId = GameState.currentId;
        GameState.currentId = -1;
        switch (spriteId) {
            case -2:
                break;
            case 3:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[144], 232, 33, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                // The model is looked up through the id that addSprite just returned, so currentId
                // must be assigned before this line.
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[57]);
                }
                break;
            case 9:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[150], 10, 11, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[58]);
                }
                break;
            case 25:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[167], 40, 18, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    // Only this case and case 53 write slot values. Every other case only attaches
                    // a table to the model.
                    GameState.slotP2.put(GameState.currentId,
                            new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[60]);
                }
                break;
            case 18:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[159], 50, 50, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[59]);
                }
                break;
            case 44:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[183], 11, 17, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[61]);
                }
                break;
            case 53:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[191], 20, 20, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    // Both slots are written before the table is set, and only when enableTracks
                    // is true. Without tracks, the sprite has no slot entries.
                    GameState.slotN.put(GameState.currentId,
                            new Integer(0));
                    GameState.slotS2.put(GameState.currentId,
                            new Integer(2880));
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[62]);
                }
                break;
            case 275:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[21], 29, 18, originX, originY,
                        colorArg, GameState.dataIntRows[2], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[3]);
                }
                break;
            case 248:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[102], 190, 100, originX,
                        originY, colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[34]);
                }
                break;
            case 247:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[105], 240, 85, originX,
                        originY, colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[36]);
                }
                break;
            case 103:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[106], 240, 40, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[37]);
                }
                break;
            case 250:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[107], 240, 85, originX, originY,
                        colorArg, GameState.dataIntRows[5], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[38]);
                }
                break;
            case 170:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[127], 17, 12, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[47]);
                }
                break;
            case 104:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[104], 190, 100, originX,
                        originY, colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[35]);
                }
                break;
            case 249:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[211], 240, 85, originX,
                        originY, colorArg, GameState.dataIntRows[7], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[64]);
                }
                break;
            case 122:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[123], 160, 65, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[45]);
                }
                break;
            case 120:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[124], 230, 90, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[46]);
                }
                break;
            case 116:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[117], 180, 50, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[41]);
                }
                break;
            case 115:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[116], 180, 80, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[40]);
                }
                break;
            case 117:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[121], 180, 30, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[44]);
                }
                break;
            case 96:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[120], 149, 36, originX, originY,
                        colorArg, GameState.dataIntRows[7], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[43]);
                }
                break;
            case 95:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[119], 180, 80, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[42]);
                }
                break;
            case 84:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[138], 50, 50, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[55]);
                }
                break;
            case 88:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[75], 40, 40, originX, originY,
                        colorArg, GameState.dataIntRows[9], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[27]);
                }
                break;
            case 98:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[142], 22, 26, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[56]);
                }
                break;
            case 186:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[60], 14, 14, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[20]);
                }
                break;
            case 146:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[215], 32, 40, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[67]);
                }
                break;
            case 148:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[59], 14, 14, originX, originY,
                        colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[19]);
                }
                break;
            case 282:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[5], 23, 14, originX, originY,
                        colorArg, GameState.dataIntRows[2], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[2]);
                }
                break;
            case 286:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[4], 195, 45, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[1]);
                }
                break;
            case 288:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[3], 195, 49, originX, originY,
                        colorArg, GameState.dataIntRows[0], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[0]);
                }
                break;
            case 126:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[70], 226, 50, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[24]);
                }
                break;
            case 128:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[69], 226, 38, originX, originY,
                        colorArg, GameState.dataIntRows[1], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[23]);
                }
                break;
            case 229:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[39], 218, 182, originX, originY,
                        colorArg, GameState.dataIntRows[3], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[8]);
                }
                break;
            case 225:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[45], 218, 182, originX, originY,
                        colorArg, GameState.dataIntRows[4], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[12]);
                }
                break;
            case 281:
                GameState.currentId = canvas.addSprite(Sprite.createSimple(
                        GameState.dataShortRows[202], 240, 300, originX,
                        originY, colorArg, GameState.dataIntRows[6], modelArg));
                if (enableTracks) {
                    canvas.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[63]);
                }
                break;
            default:
                // An unknown id returns here, before the restore below, so currentId stays at -1
                // in that case.
                return -1;
        }
        // Read the new id before currentId is restored; after the restore it holds the caller's
        // value again.
        int newId = GameState.currentId;
        GameState.currentId = prevId;
        return newId;
    }

    /**
     * Builds a sprite with default geometry from one entry of dataShortRows and returns its id. It
     * returns -1 for -2 or an unknown type, and restores currentId the same way loadSprite does.
     */
    public static int loadSimpleSprite(int paramType, boolean enableTracks) {
        int result = -1;
        int prevId = GameState.currentId;
        GameState.currentId = -1;
        switch (paramType) {
            case -2:
                break;
            case 1:
                GameState.currentId = canvas.addSprite(Sprite.createFromTiles(
                        GameState.dataShortRows[143]));
                break;
            case 19:
                GameState.currentId = canvas.addSprite(Sprite.createFromTiles(
                        GameState.dataShortRows[161]));
                // Type 19 is the only simple sprite that takes a slot value. Its value, 2880, is
                // the same one loadSprite uses.
                if (enableTracks) {
                    GameState.slotK.put(GameState.currentId,
                            new Integer(2880));
                }
                break;
            case 21:
                GameState.currentId = canvas.addSprite(Sprite.createFromTiles(
                        GameState.dataShortRows[163]));
                break;
            case 20:
                GameState.currentId = canvas.addSprite(Sprite.createFromTiles(
                        GameState.dataShortRows[162]));
                break;
            case 17:
                GameState.currentId = canvas.addSprite(Sprite.createFromTiles(
                        GameState.dataShortRows[158]));
                break;
            case 13:
                GameState.currentId = canvas.addSprite(Sprite.createFromTiles(
                        GameState.dataShortRows[154]));
                break;
            case 15:
                GameState.currentId = canvas.addSprite(Sprite.createFromTiles(
                        GameState.dataShortRows[156]));
                break;
            case 14:
                GameState.currentId = canvas.addSprite(Sprite.createFromTiles(
                        GameState.dataShortRows[155]));
                break;
            case 16:
                GameState.currentId = canvas.addSprite(Sprite.createFromTiles(
                        GameState.dataShortRows[157]));
                break;
            case 11:
                GameState.currentId = canvas.addSprite(Sprite.createFromTiles(
                        GameState.dataShortRows[152]));
                break;
            case 12:
                GameState.currentId = canvas.addSprite(Sprite.createFromTiles(
                        GameState.dataShortRows[153]));
                break;
            case 264:
                GameState.currentId = canvas.addSprite(Sprite.createFromTiles(
                        GameState.dataShortRows[203]));
                break;
            case 59:
                GameState.currentId = canvas.addSprite(Sprite.createFromTiles(
                        GameState.dataShortRows[197]));
                break;
            default:
                // The unknown-type path returns before the restore, so currentId is left at -1.
                return result;
        }
        result = GameState.currentId;
        // The previous id is restored only after the new id has been captured in result.
        GameState.currentId = prevId;
        return result;
    }

    /**
     * Sets up level 38: the backdrop, origin and zoom first, then item 0 is removed and item 2880
     * is deleted, and then the level's sprites are decoded and configured.
     */
    public static final void setupLevel() {
        SpriteManager reg = GameCanvas.instance.renderer;
        reg.setBackdrop(TiledPattern.loadSegment(38));
        GameApi.setOrigin(402, 406);
        GameApi.setZoom(-1);
        // The old items are cleared before the decoded sprites are added, so the setViewport in
        // case 15 does not sit alongside them.
        GameApi.removeItem(reg, 0);
        GameApi.deleteItem(reg, 2880);
        // The first loop assigns every slot and table before the second loop dispatches anything,
        // so each handler sees the whole level already configured. Keep the two passes separate.
        // The index used for each slot is fixed by the order of the decoded block, and case 3
        // reads pIds[16], so the block must decode to at least 17 ids.
        int[] pIds = decodeSprites(GameState.levelBlocks[38]);
        for (int idx = 0; idx < pIds.length; idx++) {
            GameState.currentId = pIds[idx];
            GameState.scratchA = GameState.currentId;
            switch (idx) {
                case 3: {
                    // A track with depth above zero is cloned back into slotM before it is
                    // changed. findIndex then works on a copy, and the list it came from is never
                    // altered.
                    currentTrack = (PairList) GameState.slotM
                            .get(GameState.currentId);
                    if (currentTrack.depth > 0) {
                        GameState.slotM.put(
                                GameState.currentId,
                                currentTrack.clone());
                        // This re-reads the track from slotM so that currentTrack points to the
                        // clone just stored, not to the original.
                        currentTrack = (PairList) GameState.slotM
                                .get(GameState.currentId);
                    }
                    // findIndex runs on whichever list slotM now holds for this id. That is the
                    // clone when depth was above zero, and the stored list itself otherwise.
                    currentTrack.findIndex(pIds[16]);
                    break;
                }
                case 14: {
                    GameState.slotP2.put(GameState.currentId,
                            new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[60]);
                    break;
                }
                case 15:
                    // persistenceHandler is overwritten here and again for indices 8 to 10 in the
                    // second pass, so it ends up holding the sprite of index 10.
                    GameState.persistenceHandler = reg
                            .getSprite(GameState.currentId);
                    // All four bounds are multiples of 2880: 46080 = 16*2880, 538560 = 187*2880,
                    // 95040 = 33*2880, 152640 = 53*2880.
                    GameApi.setViewport(reg,
                            GameState.persistenceHandler, false,
                            46080, 538560, 95040, 152640);
                    break;
                case 16:
                    // 1440000 = 500*2880, the same step used by every other slot value in this
                    // method.
                    GameState.slotN.put(GameState.currentId,
                            new Integer(1440000));
                    break;

                case 24: {
                    // 576000 = 200*2880.
                    GameState.slotL.put(GameState.currentId,
                            new Integer(576000));
                    GameState.slotS2.put(GameState.currentId,
                            new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[62]);
                    break;
                }
                case 31: {
                    // 129600 = 45*2880, 518400 = 180*2880 and 475200 = 165*2880.
                    GameState.slotN.put(GameState.currentId,
                            new Integer(129600));
                    GameState.slotM.put(GameState.currentId,
                            new Integer(518400));
                    GameState.slotL.put(GameState.currentId,
                            new Integer(475200));
                    GameState.slotS2.put(GameState.currentId,
                            new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[62]);
                    break;
                }
                case 51: {
                    // 259200 = 90*2880 and 144000 = 50*2880.
                    GameState.slotM.put(GameState.currentId,
                            new Integer(259200));
                    GameState.slotL.put(GameState.currentId,
                            new Integer(144000));
                    GameState.slotE.put(GameState.currentId,
                            new Integer(2880));
                    GameState.slotS2.put(GameState.currentId,
                            new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[62]);
                    break;
                }
                case 53: {
                    // 518400 = 180*2880 and 216000 = 75*2880.
                    GameState.slotM.put(GameState.currentId,
                            new Integer(518400));
                    GameState.slotL.put(GameState.currentId,
                            new Integer(216000));
                    GameState.slotS2.put(GameState.currentId,
                            new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[62]);
                    break;
                }
                case 9: {
                    // Indices 9 and 10 get their tables here; in the second pass they are
                    // dispatched and updated like index 8.
                    reg.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[54]);
                    break;
                }
                case 10: {
                    reg.getSpriteModel(GameState.currentId).applyData(
                            GameState.dataIntTables[53]);
                    break;
                }
            }
        }
        // This second pass dispatches ids at indices 0 to 60 only; any later index is skipped.
        // Indices 8 to 10 are left out of both range checks and handled in the switch, so each id
        // is dispatched exactly once.
        for (int idx = 0; idx < pIds.length; idx++) {
            GameState.currentId = pIds[idx];
            GameState.scratchA = GameState.currentId;
            if (idx >= 0 && idx <= 7) {
                dispatchEvent(GameState.currentId);
            }
            if (idx >= 11 && idx <= 60) {
                dispatchEvent(GameState.currentId);
            }
            switch (idx) {
                case 8:
                case 9:
                case 10: {
                    dispatchEvent(GameState.currentId);
                    // The sprite is fetched through scratchA, which was set equal to currentId
                    // above. If dispatchEvent changes currentId, the sprite of this slot is still
                    // used.
                    GameState.persistenceHandler = reg
                            .getSprite(GameState.scratchA);
                    // 144000 = 50*2880. It applies only to the three ids at indices 8 to 10, and
                    // only after their dispatch.
                    GameApi.updateItem(reg,
                            GameState.persistenceHandler, 144000,
                            false);
                }
            }
        }
        // currentId and scratchA are left holding the last decoded id; setupLevel never puts back
        // an earlier value.
        GameCanvas.instance.refresh();
    }

// Builds the level schedules from the level block tables and clears entries from them.

    /**
     * Builds the schedule from level block 37. Two passes run over the decoded ids. The first pass
     * sets up table values and tracks for chosen positions. The second pass dispatches events.
     * Every position gets its table values before any position gets an event.
     */
    public static final void initFirstSchedule() {
        SpriteManager reg = GameCanvas.instance.renderer;
        // The segment, origin, zoom and item removals are all set before the ids are decoded.
        // Everything after this works against that registry state.
        reg.setBackdrop(TiledPattern.loadSegment(37));
        GameApi.setOrigin(402, 406);
        GameApi.setZoom(-1);
        GameApi.removeItem(reg, 2880);
        GameApi.deleteItem(reg, 0);
        // Each position in ids stands for a fixed role, so the switch cases key on the index and
        // not on the id value. Case 14 reads ids[15], so a block that decodes to 15 ids or fewer
        // throws at that point. The higher cases only run when the block decodes to enough ids.
        int[] ids = decodeSprites(GameState.levelBlocks[37]);
        for (int i = 0; i < ids.length; i++) {
            // scratchA is set to the same id as currentId. The handler lookups below read
            // scratchA, which was set before the dispatch call ran.
            GameState.currentId = ids[i];
            GameState.scratchA = GameState.currentId;
            switch (i) {
                case 7:
                    reg.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                    break;
                case 8:
                    reg.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                    break;
                case 12:
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                    break;
                case 13:
                    GameState.persistenceHandler = reg.getSprite(GameState.currentId);
                    GameApi.setViewport(reg, GameState.persistenceHandler, false, 28800, 904320, 95040, 152640);
                    break;
                case 14:
                    // This cast needs the slotM value for this id to already be a PairList. Cases
                    // 18 and 28 store Integers in slotM, but for other ids.
                    currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
                    // A track with depth above zero is cloned into slotM first, then read back.
                    // The later change then lands on this id's own copy, and the value it was
                    // shared with stays as it was.
                    if (currentTrack.depth > 0) {
                        GameState.slotM.put(GameState.currentId, currentTrack.clone());
                        currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // Uses the id two positions ahead. That position's slotN value is set when the
                    // loop reaches index 15.
                    currentTrack.findIndex(ids[15]);
                    break;
                case 15:
                    GameState.slotN.put(GameState.currentId, new Integer(1440000));
                    break;
                case 18:
                    // These numbers are multiples of 2880. For example 777600 = 270 × 2880 and
                    // 633600 = 220 × 2880.
                    GameState.slotM.put(GameState.currentId, new Integer(777600));
                    GameState.slotL.put(GameState.currentId, new Integer(633600));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 19:
                    GameState.slotN.put(GameState.currentId, new Integer(2880));
                    break;
                case 28:
                    // Same values as case 18 except slotL, which is 576000 = 200 × 2880 here.
                    GameState.slotM.put(GameState.currentId, new Integer(777600));
                    GameState.slotL.put(GameState.currentId, new Integer(576000));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 29:
                    GameState.slotL.put(GameState.currentId, new Integer(374400));
                    GameState.slotE.put(GameState.currentId, new Integer(2880));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                default:
                    break;
            }
        }
        // Together, the three ranges and the switch dispatch each index from 0 to 30 exactly once.
        // Indices 6, 7, 8 and 19 sit outside the ranges, so the switch dispatches them itself.
        // Indices above 30 get no event.
        for (int i = 0; i < ids.length; i++) {
            GameState.currentId = ids[i];
            GameState.scratchA = GameState.currentId;
            if (i >= 0 && i <= 5) {
                dispatchEvent(GameState.currentId);
            }
            if (i >= 9 && i <= 18) {
                dispatchEvent(GameState.currentId);
            }
            if (i >= 20 && i <= 30) {
                dispatchEvent(GameState.currentId);
            }
            switch (i) {
                case 6:
                case 7:
                case 8:
                    dispatchEvent(GameState.currentId);
                    // The handler is fetched after dispatchEvent, so the update acts on whatever
                    // handler the registry holds for this id once the event has run.
                    GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
                    // 144000 = 50 × 2880.
                    GameApi.updateItem(reg, GameState.persistenceHandler, 144000, false);
                    break;
                case 19:
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
                    // Index 19 gets key state 2 right after its event. Its slotN was set to 2880
                    // in the first pass.
                    GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                    break;
                default:
                    break;
            }
        }
        // Refreshes once, after both passes have finished.
        GameCanvas.instance.refresh();
    }

    /**
     * Removes entityId from the slot tables tied to entityType. Each case returns right after its
     * removals. A type with no case removes nothing. sprite is not read here.
     */
    public static final void clearEntry(short entityType, int entityId, Sprite sprite) {
        // entityType selects the tables that entityId is removed from
        switch (entityType) {
            case 1:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 10:
                GameState.slotN.remove(entityId);
                return;
            case 11:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                GameState.slotI.remove(entityId);
                GameState.slotH.remove(entityId);
                return;
            // Type 12 clears the widest run of single-letter tables, slotN through slotB.
            case 12:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                GameState.slotI.remove(entityId);
                GameState.slotH.remove(entityId);
                GameState.slotG.remove(entityId);
                GameState.slotF.remove(entityId);
                GameState.slotE.remove(entityId);
                GameState.slotD.remove(entityId);
                GameState.slotC.remove(entityId);
                GameState.slotB.remove(entityId);
                return;
            case 14:
                GameState.slotN.remove(entityId);
                return;
            case 15:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                return;
            case 19:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                GameState.slotH.remove(entityId);
                GameState.slotG.remove(entityId);
                GameState.slotF.remove(entityId);
                return;
            case 21:
                GameState.slotN.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                return;
            // Type 24 clears tables in both the single-letter and the 2-suffixed groups, so all of
            // them must hold entries keyed by the same id.
            case 24:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotJ.remove(entityId);
                GameState.slotI.remove(entityId);
                GameState.slotG.remove(entityId);
                GameState.slotF.remove(entityId);
                GameState.slotE.remove(entityId);
                GameState.slotD.remove(entityId);
                GameState.slotB.remove(entityId);
                GameState.slotA.remove(entityId);
                GameState.slotZ2.remove(entityId);
                GameState.slotY2.remove(entityId);
                GameState.slotX2.remove(entityId);
                GameState.slotW2.remove(entityId);
                GameState.slotV2.remove(entityId);
                GameState.slotU2.remove(entityId);
                GameState.slotT2.remove(entityId);
                GameState.slotS2.remove(entityId);
                GameState.slotR2.remove(entityId);
                GameState.slotQ2.remove(entityId);
                GameState.slotP2.remove(entityId);
                GameState.slotN2.remove(entityId);
                GameState.slotM2.remove(entityId);
                return;
            // Types 26, 56 and 61 touch only 2-suffixed or 3-suffixed tables and leave slotN and
            // slotM in place.
            case 26:
                GameState.slotO2.remove(entityId);
                GameState.slotN2.remove(entityId);
                GameState.slotM2.remove(entityId);
                GameState.slotL2.remove(entityId);
                GameState.slotJ2.remove(entityId);
                GameState.slotI2.remove(entityId);
                return;
            case 27:
                GameState.slotM.remove(entityId);
                return;
            case 30:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 31:
                GameState.slotN.remove(entityId);
                return;
            case 33:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                return;
            case 34:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 35:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 38:
                GameState.slotM.remove(entityId);
                return;
            case 40:
                GameState.slotN.remove(entityId);
                return;
            case 42:
                GameState.slotN.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 43:
                GameState.slotN.remove(entityId);
                return;
            case 44:
                GameState.slotM.remove(entityId);
                return;
            case 45:
                GameState.slotM.remove(entityId);
                return;
            case 46:
                GameState.slotM.remove(entityId);
                return;
            case 48:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 53:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotJ.remove(entityId);
                GameState.slotH.remove(entityId);
                GameState.slotF.remove(entityId);
                GameState.slotE.remove(entityId);
                GameState.slotD.remove(entityId);
                GameState.slotC.remove(entityId);
                GameState.slotB.remove(entityId);
                GameState.slotA.remove(entityId);
                GameState.slotZ2.remove(entityId);
                GameState.slotY2.remove(entityId);
                GameState.slotX2.remove(entityId);
                return;
            case 56:
                GameState.slotH2.remove(entityId);
                GameState.slotG2.remove(entityId);
                GameState.slotF2.remove(entityId);
                GameState.slotE2.remove(entityId);
                // The one 3-suffixed table in this switch.
                GameState.slotC3.remove(entityId);
                GameState.slotB2.remove(entityId);
                return;
            case 57:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                return;
            case 59:
                GameState.slotN.remove(entityId);
                return;
            case 61:
                GameState.slotW2.remove(entityId);
                GameState.slotV2.remove(entityId);
                GameState.slotT2.remove(entityId);
                GameState.slotS2.remove(entityId);
                GameState.slotR2.remove(entityId);
                GameState.slotQ2.remove(entityId);
                GameState.slotP2.remove(entityId);
                return;
            case 63:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 66:
                GameState.slotN.remove(entityId);
                return;
            case 77:
                GameState.slotH.remove(entityId);
                return;
            case 80:
                GameState.slotN.remove(entityId);
                return;
            case 83:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotI.remove(entityId);
                return;
            case 84:
                GameState.slotN.remove(entityId);
                return;
            case 86:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                return;
            case 87:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 88:
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 89:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 92:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 98:
                GameState.slotM.remove(entityId);
                GameState.slotK.remove(entityId);
                return;
            case 100:
                GameState.slotM.remove(entityId);
                GameState.slotK.remove(entityId);
                return;
            case 101:
                GameState.slotN.remove(entityId);
                return;
            case 102:
                GameState.slotN.remove(entityId);
                return;
            case 107:
                GameState.slotN.remove(entityId);
                return;
            case 109:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 110:
                GameState.slotN.remove(entityId);
                return;
            case 111:
                GameState.slotN.remove(entityId);
                return;
            case 112:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                GameState.slotI.remove(entityId);
                return;
            case 123:
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 124:
                GameState.slotN.remove(entityId);
                return;
            case 125:
                GameState.slotN.remove(entityId);
                return;
            case 135:
                GameState.slotN.remove(entityId);
                return;
            case 146:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 147:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 148:
                GameState.slotM.remove(entityId);
                return;
            case 150:
                GameState.slotN.remove(entityId);
                return;
            case 151:
                GameState.slotN.remove(entityId);
                return;
            case 161:
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 165:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 166:
                GameState.slotN.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 170:
                GameState.slotM.remove(entityId);
                return;
            case 177:
                GameState.slotM.remove(entityId);
                return;
            case 186:
                GameState.slotM.remove(entityId);
                return;
            case 189:
                GameState.slotN.remove(entityId);
                return;
            case 190:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 191:
                GameState.slotM.remove(entityId);
                return;
            case 192:
                GameState.slotN.remove(entityId);
                return;
            case 195:
                GameState.slotN.remove(entityId);
                return;
            case 209:
                GameState.slotM.remove(entityId);
                return;
            case 210:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 211:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 217:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                return;
            case 232:
                GameState.slotN.remove(entityId);
                return;
            case 233:
                GameState.slotN.remove(entityId);
                return;
            case 234:
                GameState.slotN.remove(entityId);
                return;
            case 235:
                GameState.slotN.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                return;
            case 236:
                GameState.slotN.remove(entityId);
                return;
            case 239:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotK.remove(entityId);
                GameState.slotJ.remove(entityId);
                return;
            case 240:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotK.remove(entityId);
                return;
            case 241:
                GameState.slotN.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotK.remove(entityId);
                return;
            case 242:
                GameState.slotN.remove(entityId);
                return;
            case 243:
                GameState.slotN.remove(entityId);
                return;
            case 251:
                GameState.slotN.remove(entityId);
                return;
            case 262:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 264:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 273:
                GameState.slotN.remove(entityId);
                return;
            case 281:
                GameState.slotM.remove(entityId);
                return;
            case 284:
                GameState.slotZ2.remove(entityId);
                return;
            case 285:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                GameState.slotL.remove(entityId);
                GameState.slotJ.remove(entityId);
                GameState.slotI.remove(entityId);
                GameState.slotH.remove(entityId);
                GameState.slotF.remove(entityId);
                GameState.slotE.remove(entityId);
                GameState.slotD.remove(entityId);
                GameState.slotB.remove(entityId);
                GameState.slotA.remove(entityId);
                return;
            case 288:
                GameState.slotN.remove(entityId);
                GameState.slotM.remove(entityId);
                return;
            case 289:
                GameState.slotM.remove(entityId);
                return;
            default:
                break;
        }
    }

    /**
     * Same two-pass layout as initFirstSchedule, but built from level block 36 with a different
     * origin and viewport. The roles sit at other indices, and events cover indices 0 to 76.
     */
    public static final void initSecondSchedule() {
        SpriteManager reg = GameCanvas.instance.renderer;
        reg.setBackdrop(TiledPattern.loadSegment(36));
        GameApi.setOrigin(405, 411);
        GameApi.setZoom(-1);
        GameApi.removeItem(reg, 2880);
        GameApi.deleteItem(reg, 0);
        // Case 71 reads ids[73], so a block with 73 ids or fewer throws there. Cases 74 and up
        // need a longer decode to run at all.
        int[] ids = decodeSprites(GameState.levelBlocks[36]);
        for (int i = 0; i < ids.length; i++) {
            GameState.currentId = ids[i];
            GameState.scratchA = GameState.currentId;
            switch (i) {
                case 7:
                    reg.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                    break;
                case 8:
                    reg.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                    break;
                case 12:
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                    break;
                case 13:
                    GameState.persistenceHandler = reg.getSprite(GameState.currentId);
                    // Only the first two numeric arguments differ from the first schedule. The
                    // last two, 95040 and 152640, are the same.
                    GameApi.setViewport(reg, GameState.persistenceHandler, false, 308160, 250560, 95040, 152640);
                    break;
                case 15:
                    // 259200 = 90 × 2880 and 489600 = 170 × 2880.
                    GameState.slotM.put(GameState.currentId, new Integer(259200));
                    GameState.slotL.put(GameState.currentId, new Integer(489600));
                    GameState.slotE.put(GameState.currentId, new Integer(2880));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 48:
                    GameState.slotL.put(GameState.currentId, new Integer(604800));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                case 71:
                    // Same copy-before-change rule as the first schedule. A track with depth above
                    // zero is cloned into slotM before it is changed.
                    currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
                    if (currentTrack.depth > 0) {
                        GameState.slotM.put(GameState.currentId, currentTrack.clone());
                        currentTrack = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // The id two positions ahead gets its slotN value, 1728000 = 600 × 2880, when
                    // the loop reaches index 73.
                    currentTrack.findIndex(ids[73]);
                    break;
                case 73:
                    GameState.slotN.put(GameState.currentId, new Integer(1728000));
                    break;
                case 74:
                    GameState.slotM.put(GameState.currentId, new Integer(259200));
                    // 864000 = 300 × 2880. slotM takes the same 259200 as index 15.
                    GameState.slotL.put(GameState.currentId, new Integer(864000));
                    GameState.slotS2.put(GameState.currentId, new Integer(2880));
                    reg.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[62]);
                    break;
                default:
                    break;
            }
        }
        // The ranges 0 to 5 and 9 to 76, plus the switch for 6 to 8, dispatch each index from 0 to
        // 76 exactly once. Unlike the first schedule, no index gets a key state change.
        for (int i = 0; i < ids.length; i++) {
            GameState.currentId = ids[i];
            GameState.scratchA = GameState.currentId;
            if (i >= 0 && i <= 5) {
                dispatchEvent(GameState.currentId);
            }
            if (i >= 9 && i <= 76) {
                dispatchEvent(GameState.currentId);
            }
            switch (i) {
                case 6:
                case 7:
                case 8:
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = reg.getSprite(GameState.scratchA);
                    // As in the first schedule, indices 6 to 8 get their update after their event,
                    // with 144000 = 50 × 2880.
                    GameApi.updateItem(reg, GameState.persistenceHandler, 144000, false);
                    break;
                default:
                    break;
            }
        }
        // Refreshes once, after every dispatch.
        GameCanvas.instance.refresh();
    }

    /**
     * This is scratch storage for the PairList being prepared, overwritten by every
     * copy-then-findIndex block in every stage method. It holds only the last list handled, so no
     * caller should rely on its value after a stage method returns.
     */
    private static PairList pairs1;

    /**
     * This method builds stage 7 from levelBlocks[7] in two full passes over the decoded ids. The
     * first pass stores per-slot state (timeouts, sprite models, slot maps, key states, viewport).
     * Only after every slot is set up does the second pass dispatch events. This order means no
     * dispatchEvent call ever sees a slot whose setup has not run yet. The array must have at
     * least 42 entries for the fixed indices used below; a shorter one leaves those cases
     * unreached.
     */
    public static final void initStage7() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        spriteManager.setBackdrop(TiledPattern.loadSegment(7));
        GameApi.setOrigin(338, 451);
        GameApi.setZoom(-1);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        // Everything below addresses objects by their position in this array, so the order
        // decodeSprites returns is binding. Reordering the level data shifts which object gets
        // each setup.
        int[] pairs = decodeSprites(GameState.levelBlocks[7]);
        // First pass: per-slot setup of the decoded objects
        for (int index = 0; index < pairs.length; index++) {
            // currentId and scratchA are global and rewritten per slot. Any code reached from the
            // calls below that reads them sees the id of the slot being handled.
            GameState.currentId = pairs[index];
            GameState.scratchA = GameState.currentId;
            switch (index) {
            case 4: {
                // The timeout is stored as a boxed Integer keyed by the slot's id, and a later put
                // for the same id replaces it.
                GameState.slotP2.put(GameState.currentId, new Integer(2880));
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                break;
            }
            case 6: {
                // Each slot that reaches this block reads the entry stored in slotM for its own id
                // and casts it to PairList. A missing entry leaves pairs1 null, so the depth test
                // throws. An entry of another type makes the cast throw.
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                // When depth is above zero, the list is swapped for its clone() result and the
                // stored entry is replaced before use. findIndex then always runs on the object
                // slotM holds afterwards, not on the one first read.
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                // This reads pairs[11], a later slot, which is allowed because decodeSprites has
                // already filled the whole array. The findIndex result is discarded, so only the
                // call itself matters here.
                CommandDispatch.pairs1.findIndex(pairs[11]);
                break;
            }
            case 8: {
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                break;
            }
            case 9: {
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                break;
            }
            case 11: {
                GameState.slotN.put(GameState.currentId, new Integer(-864000));
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                break;
            }
            case 21: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[20]);
                break;
            }
            // Slots 27 and 40 get identical slotN, slotM and slotL values. Because slotM is
            // overwritten with an Integer here, these ids cannot also go through a PairList block.
            case 27:
            case 40: {
                GameState.slotN.put(GameState.currentId, new Integer(777600));
                GameState.slotM.put(GameState.currentId, new Integer(86400));
                GameState.slotL.put(GameState.currentId, new Integer(201600));
                break;
            }
            case 39: {
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setViewport(spriteManager, GameState.persistenceHandler, false, 161280, 0, 192960, 256320);
                break;
            }
            default:
                break;
            }
        }
        // Second pass: dispatch the objects of the stage
        for (int p = 0; p < pairs.length; p++) {
            GameState.currentId = pairs[p];
            GameState.scratchA = GameState.currentId;
            if (p >= 0 && p <= 6) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            if (p >= 10 && p <= 41) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            switch (p) {
            case 7:
            case 8:
            case 9:
                // The event is dispatched before updateItem, so the update acts on the sprite
                // after its dispatch. The sprite is looked up through scratchA, which equals
                // currentId here.
                CommandDispatch.dispatchEvent(GameState.currentId);
                GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
                GameApi.updateItem(spriteManager, GameState.persistenceHandler, 144000, false);
                break;
            default:
                break;
            }
        }
        // The refresh runs once, after both passes, so the stage is shown only when fully set up.
        GameCanvas.instance.refresh();
    }

    /**
     * This has the same two-pass layout as initStage7, for levelBlocks[6]. The fixed indices reach
     * pairs[60], so the decoded array needs at least 61 entries or the case 27 lookup goes out of
     * bounds.
     */
    public static final void initStage6() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        spriteManager.setBackdrop(TiledPattern.loadSegment(6));
        GameApi.setOrigin(467, 400);
        GameApi.setZoom(-1);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        int[] pairs = decodeSprites(GameState.levelBlocks[6]);
        // First pass: per-slot setup of the decoded objects
        for (int index = 0; index < pairs.length; index++) {
            GameState.currentId = pairs[index];
            GameState.scratchA = GameState.currentId;
            switch (index) {
            case 5: {
                GameState.slotP2.put(GameState.currentId, new Integer(2880));
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                break;
            }
            case 8: {
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                break;
            }
            case 9: {
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                break;
            }
            case 10: {
                GameState.slotN.put(GameState.currentId, new Integer(-864000));
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                break;
            }
            case 15: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                // The slot at 15 is linked to the id at 14, an earlier slot, which has already
                // passed through the first pass.
                CommandDispatch.pairs1.findIndex(pairs[14]);
                break;
            }
            case 21:
            case 32:
            case 33:
            case 34:
            case 35:
            case 45:
            case 46:
            case 47:
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setKeyState(GameState.persistenceHandler, 6, false);
                break;
            case 26: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[10]);
                break;
            }
            case 27: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                // Index 60 is the highest array read in this method.
                CommandDispatch.pairs1.findIndex(pairs[60]);
                break;
            }
            case 31:
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setViewport(spriteManager, GameState.persistenceHandler, false, 250560, 924480, 95040, 161280);
                break;
            case 41:
            case 42:
            case 43:
            case 44:
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setKeyState(GameState.persistenceHandler, 7, false);
                break;
            case 52: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[12]);
                break;
            }
            case 58: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[57]);
                break;
            }
            default:
                break;
            }
        }
        // Second pass: dispatch the objects of the stage
        for (int p = 0; p < pairs.length; p++) {
            GameState.currentId = pairs[p];
            GameState.scratchA = GameState.currentId;
            if (p >= 0 && p <= 6) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            if (p >= 10 && p <= 64) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            switch (p) {
            case 7:
            case 8:
            case 9:
                CommandDispatch.dispatchEvent(GameState.currentId);
                GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
                GameApi.updateItem(spriteManager, GameState.persistenceHandler, 144000, false);
                break;
            default:
                break;
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * This is the two-pass setup for levelBlocks[5]. Slots 10 and 41 share the same key-state
     * setup, and several slots link their PairList to another slot's id.
     */
    public static final void initStage5() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        spriteManager.setBackdrop(TiledPattern.loadSegment(5));
        GameApi.setOrigin(467, 400);
        GameApi.setZoom(-1);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        int[] pairs = decodeSprites(GameState.levelBlocks[5]);
        // First pass: per-slot setup of the decoded objects
        for (int index = 0; index < pairs.length; index++) {
            GameState.currentId = pairs[index];
            GameState.scratchA = GameState.currentId;
            switch (index) {
            case 5: {
                GameState.slotP2.put(GameState.currentId, new Integer(2880));
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                break;
            }
            case 8: {
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                break;
            }
            case 9: {
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                break;
            }
            case 10:
            case 41: {
                GameState.slotN.put(GameState.currentId, new Integer(-864000));
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                break;
            }
            case 16: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[15]);
                break;
            }
            case 28: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[10]);
                break;
            }
            case 29: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[36]);
                break;
            }
            case 38: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                // Slot 38 links to the id at 41, a slot that gets its own setup later in this same
                // pass. That does not matter here because only the id value is passed.
                CommandDispatch.pairs1.findIndex(pairs[41]);
                break;
            }
            case 45:
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setViewport(spriteManager, GameState.persistenceHandler, false, 250560, 915840, 95040, 161280);
                break;
            default:
                break;
            }
        }
        // Second pass: dispatch the objects of the stage
        for (int p = 0; p < pairs.length; p++) {
            GameState.currentId = pairs[p];
            GameState.scratchA = GameState.currentId;
            if (p >= 0 && p <= 6) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            if (p >= 10 && p <= 46) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            switch (p) {
            case 7:
            case 8:
            case 9:
                CommandDispatch.dispatchEvent(GameState.currentId);
                GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
                GameApi.updateItem(spriteManager, GameState.persistenceHandler, 144000, false);
                break;
            default:
                break;
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * This is the two-pass setup for levelBlocks[4]. Here the update group sits at indices 10-12,
     * not 7-9, and the dispatch ranges shift to match.
     */
    public static final void initStage4() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        spriteManager.setBackdrop(TiledPattern.loadSegment(4));
        GameApi.setOrigin(242, 400);
        GameApi.setZoom(-1);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        int[] pairs = decodeSprites(GameState.levelBlocks[4]);
        // First pass: per-slot setup of the decoded objects
        for (int index = 0; index < pairs.length; index++) {
            GameState.currentId = pairs[index];
            GameState.scratchA = GameState.currentId;
            switch (index) {
            case 4: {
                GameState.slotP2.put(GameState.currentId, new Integer(2880));
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                break;
            }
            case 8: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                // Slot 8 links to the id at 14, which is configured later in this pass with the
                // slotN entry and key state.
                CommandDispatch.pairs1.findIndex(pairs[14]);
                break;
            }
            case 11: {
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                break;
            }
            case 12: {
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                break;
            }
            case 14: {
                GameState.slotN.put(GameState.currentId, new Integer(-864000));
                GameState.persistenceHandler = spriteManager.getSprite(GameState.currentId);
                GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                break;
            }
            case 15: {
                GameState.slotO2.put(GameState.currentId, new Integer(547200));
                GameState.slotN2.put(GameState.currentId, new Integer(144000));
                break;
            }
            default:
                break;
            }
        }
        // Second pass: dispatch the objects of the stage
        for (int p = 0; p < pairs.length; p++) {
            GameState.currentId = pairs[p];
            GameState.scratchA = GameState.currentId;
            if (p >= 0 && p <= 9) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            if (p >= 13 && p <= 23) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            switch (p) {
            case 10:
            case 11:
            case 12:
                CommandDispatch.dispatchEvent(GameState.currentId);
                GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
                GameApi.updateItem(spriteManager, GameState.persistenceHandler, 144000, false);
                break;
            default:
                break;
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * This is the two-pass setup for levelBlocks[3]. Slot 9 links its PairList to slot 10's id,
     * and slot 10 then gets its own slotN entry.
     */
    public static final void initStage3() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        spriteManager.setBackdrop(TiledPattern.loadSegment(3));
        GameApi.setOrigin(242, 400);
        GameApi.setZoom(-1);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        int[] pairs = decodeSprites(GameState.levelBlocks[3]);
        // First pass: per-slot setup of the decoded objects
        for (int index = 0; index < pairs.length; index++) {
            GameState.currentId = pairs[index];
            GameState.scratchA = GameState.currentId;
            switch (index) {
            case 6: {
                GameState.slotP2.put(GameState.currentId, new Integer(2880));
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                break;
            }
            case 9: {
                CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                if (CommandDispatch.pairs1.depth > 0) {
                    GameState.slotM.put(GameState.currentId, CommandDispatch.pairs1.clone());
                    CommandDispatch.pairs1 = (PairList) GameState.slotM.get(GameState.currentId);
                }
                CommandDispatch.pairs1.findIndex(pairs[10]);
                break;
            }
            case 10: {
                GameState.slotN.put(GameState.currentId, new Integer(576000));
                break;
            }
            case 16: {
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                break;
            }
            case 17: {
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                break;
            }
            default:
                break;
            }
        }
        // Second pass: dispatch the objects of the stage
        for (int p = 0; p < pairs.length; p++) {
            GameState.currentId = pairs[p];
            GameState.scratchA = GameState.currentId;
            if (p >= 0 && p <= 14) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
            switch (p) {
            case 15:
            case 16:
            case 17:
                CommandDispatch.dispatchEvent(GameState.currentId);
                GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
                GameApi.updateItem(spriteManager, GameState.persistenceHandler, 144000, false);
                break;
            case 18:
            case 19:
            case 20:
                CommandDispatch.dispatchEvent(GameState.currentId);
                break;
            default:
                break;
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * This stage has a single setup (a model on index 7) and dispatches indices 0-7 in order after
     * it.
     */
    public static final void initStage2() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        spriteManager.setBackdrop(TiledPattern.loadSegment(2));
        GameApi.setOrigin(240, 400);
        GameApi.setZoom(-1);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        int[] sprites6 = decodeSprites(GameState.levelBlocks[2]);
        for (int index = 0; index < sprites6.length; index++) {
            GameState.currentId = sprites6[index];
            GameState.scratchA = GameState.currentId;
            switch (index) {
            case 7: {
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[59]);
                break;
            }
            default:
                break;
            }
        }
        for (int p = 0; p < sprites6.length; p++) {
            GameState.currentId = sprites6[p];
            GameState.scratchA = GameState.currentId;
            if (p >= 0 && p <= 7) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * In the first pass, index 5 gets a model and indices 6 and 7 get slotN values. All are set
     * before indices 0-7 are dispatched.
     */
    public static final void initStage1() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        spriteManager.setBackdrop(TiledPattern.loadSegment(1));
        GameApi.setOrigin(500, 800);
        GameApi.setZoom(-1);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        int[] sprites5 = decodeSprites(GameState.levelBlocks[1]);
        for (int index = 0; index < sprites5.length; index++) {
            GameState.currentId = sprites5[index];
            GameState.scratchA = GameState.currentId;
            switch (index) {
            case 5: {
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[58]);
                break;
            }
            case 6: {
                GameState.slotN.put(GameState.currentId, new Integer(2880000));
                break;
            }
            case 7: {
                GameState.slotN.put(GameState.currentId, new Integer(3744000));
                break;
            }
            default:
                break;
            }
        }
        for (int p = 0; p < sprites5.length; p++) {
            GameState.currentId = sprites5[p];
            GameState.scratchA = GameState.currentId;
            if (p >= 0 && p <= 7) {
                CommandDispatch.dispatchEvent(GameState.currentId);
            }
        }
        GameCanvas.instance.refresh();
    }

    /**
     * Unlike the other stages, this one sets no backdrop and passes a different zoom value. Only
     * indices 0 and 1 are used.
     */
    public static final void initStage0() {
        SpriteManager spriteManager = GameCanvas.instance.renderer;
        GameApi.setOrigin(240, 400);
        GameApi.setZoom(-16777216);
        GameApi.removeItem(spriteManager, 0);
        GameApi.deleteItem(spriteManager, 0);
        int[] sprites1 = decodeSprites(GameState.levelBlocks[0]);
        for (int p = 0; p < sprites1.length; p++) {
            GameState.currentId = sprites1[p];
            GameState.scratchA = GameState.currentId;
            switch (p) {
            case 1: {
                spriteManager.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[57]);
                break;
            }
            default:
                break;
            }
        }
        for (int p = 0; p < sprites1.length; p++) {
            GameState.currentId = sprites1[p];
            GameState.scratchA = GameState.currentId;
            switch (p) {
            case 0: {
                CommandDispatch.dispatchEvent(GameState.currentId);
                break;
            }
            case 1: {
                CommandDispatch.dispatchEvent(GameState.currentId);
                // The sprite is hidden only after its dispatchEvent call, so whatever the dispatch
                // sets up still runs on it first.
                GameState.persistenceHandler = spriteManager.getSprite(GameState.scratchA);
                GameApi.setVisible(GameState.persistenceHandler, false);
                break;
            }
            default:
                break;
            }
        }
        GameCanvas.instance.refresh();
    }

/**
 * Each buildLayoutN method is built the same way. It loads segment N and sets the origin, zoom and
 * removals. It decodes the block's ids, then configures entries by their position in ids, then
 * dispatches events. It ends with one refresh.
 */

    /**
     * This is shared scratch for the copy-before-edit steps, so these methods must not run at the
     * same time or call into each other while it is in use.
     */
    private static PairList tmp;

    /**
     * Layout 17 reads positions up to ids[27] in its switches, and the dispatch range runs to 27.
     * The decoded block must therefore hold at least 28 ids, or the forward reads throw.
     */
    public static final void buildLayout17() {
        SpriteManager w1 = GameCanvas.instance.renderer;
        w1.setBackdrop(TiledPattern.loadSegment(17));
        GameApi.setOrigin(572, 431);
        GameApi.setZoom(-1);
        GameApi.removeItem(w1, 311040);
        GameApi.deleteItem(w1, 57600);
        // All ids are decoded before either loop. This is what lets a case read a later position,
        // such as ids[25] while handling position 23.
        int[] ids = decodeSprites(GameState.levelBlocks[17]);
        for (int i = 0; i < ids.length; i++) {
            // currentId and scratchA are both set to the same id on every step. Later calls in
            // this method read one or the other, so both must stay in step.
            GameState.currentId = ids[i];
            GameState.scratchA = GameState.currentId;
            switch (i) {
                case 5: {
                    // Positions 5, 7, 8, 10 and 12 get the same setup in every layout shown. Only
                    // the viewport numbers at position 10 differ between layouts.
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                    break;
                }
                case 7: {

                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                    break;
                }
                case 8: {

                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                    break;
                }
                case 10: {

                    GameState.persistenceHandler = w1.getSprite(GameState.currentId);
                    GameApi.setViewport(w1, GameState.persistenceHandler, false, 89280, 417600, 95040, 161280);
                    break;
                }
                case 12: {

                    GameState.slotN.put(GameState.currentId, new Integer(576000));
                    break;
                }
                // Positions 19 and 13 share this body. Both link to the id at position 12.
                case 19:
                case 13: {
                    // slotM must already hold a PairList for this id. A missing entry would make
                    // get return null and throw at the depth check. A value of another type would
                    // fail the cast.
                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    // When depth is positive, the entry is replaced by its clone and then re-read.
                    // That way findIndex runs on the object now stored in slotM, not on the one
                    // fetched first.
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // This reads ids[12], so it relies on the full ids array rather than on loop
                    // progress. The slotN value for that id is set at case 12, which comes earlier
                    // in this loop.
                    tmp.findIndex(ids[12]);
                    break;
                }
                case 16: {

                    GameState.slotO2.put(GameState.currentId, new Integer(576000));
                    break;
                }
                case 23: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // This is a forward reference: position 25 is handled after position 23. The
                    // id lookup still works because ids is complete. Slot values written for
                    // position 25 are not yet in place when this runs.
                    tmp.findIndex(ids[25]);
                    break;
                }
                case 18:
                case 22: {
                    GameState.slotN.put(GameState.currentId, new Integer(2880));
                    break;
                }
                case 26: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    tmp.findIndex(ids[18]);
                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[61]);
                    break;
                }
                case 27: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    tmp.findIndex(ids[22]);
                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[61]);
                    break;
                }
                case 25: {
                    GameState.slotO2.put(GameState.currentId, new Integer(345600));
                    GameState.slotK.put(GameState.currentId, new Integer(-201600));

                    break;
                }


            }

        }
        // The second pass runs only after every position has been configured. Events for an id
        // therefore see the slot values of all linked ids, including ones set at later positions.
        for (int ix = 0; ix < ids.length; ix++) {
            GameState.currentId = ids[ix];
            GameState.scratchA = GameState.currentId;
            // The ranges 0–5 and 9–27, plus the 6–8 switch below, dispatch every position from 0
            // to 27 exactly once. Positions past 27 get no event.
            if (ix >= 0 && ix <= 5) {
                dispatchEvent(GameState.currentId);
            }
            if (ix >= 9 && ix <= 27) {
                dispatchEvent(GameState.currentId);
            }
            // Positions 6 to 8 get their event first. They are then looked up and updated with
            // 144000, so the update follows whatever the event changed.
            switch (ix) {

                case 6:
                case 7:
                case 8: {
                    dispatchEvent(GameState.currentId);
                    // scratchA equals currentId here because both were set at the top of this
                    // iteration.
                    GameState.persistenceHandler = w1.getSprite(GameState.scratchA);
                    GameApi.updateItem(w1, GameState.persistenceHandler, 144000, false);
                    break;
                }

            }
        }
        // The refresh comes once, after both passes, so the renderer receives the whole layout in a
        // single step.
        GameCanvas.instance.refresh();


    }

    /**
     * Layout 16 reads positions up to ids[32], and its dispatch range runs to 32. It needs at
     * least 33 decoded ids.
     */
    public static final void buildLayout16() {
        SpriteManager w1 = GameCanvas.instance.renderer;
        w1.setBackdrop(TiledPattern.loadSegment(16));
        GameApi.setOrigin(489, 431);
        GameApi.setZoom(-1);
        GameApi.removeItem(w1, 126720);
        GameApi.deleteItem(w1, 60480);
        int[] ids = decodeSprites(GameState.levelBlocks[16]);
        for (int i = 0; i < ids.length; i++) {
            GameState.currentId = ids[i];
            GameState.scratchA = GameState.currentId;
            switch (i) {
                case 5: {
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                    break;
                }
                case 7: {

                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                    break;
                }
                case 8: {

                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                    break;
                }
                case 10: {

                    GameState.persistenceHandler = w1.getSprite(GameState.currentId);
                    GameApi.setViewport(w1, GameState.persistenceHandler, false, 345600, 466560, 95040, 161280);
                    break;
                }
                case 12: {

                    GameState.slotN.put(GameState.currentId, new Integer(576000));
                    break;
                }
                case 13: {
                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    tmp.findIndex(ids[12]);
                    break;
                }
                case 16: {

                    GameState.slotO2.put(GameState.currentId, new Integer(576000));
                    break;
                }
                case 18: {
                    GameState.slotN.put(GameState.currentId, new Integer(2880));
                    break;
                }
                case 27: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // This reads ids[29], a later position. The id at position 29 is handled
                    // further down in this same pass, where its slotN entry is set to -1296000.
                    tmp.findIndex(ids[29]);
                    break;
                }
                // Positions 22, 28 and 30 only get key state 2 set. They get no slot values.
                case 22:
                case 28:
                case 30: {

                    GameState.persistenceHandler = w1.getSprite(GameState.currentId);
                    GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                    break;
                }
                case 29: {

                    GameState.slotN.put(GameState.currentId, new Integer(-1296000));
                    GameState.persistenceHandler = w1.getSprite(GameState.currentId);
                    GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                    break;
                }
                case 32: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // Position 32 links to the id at position 30, and position 31 links to the one
                    // at 18. Both then take tile table 61.
                    tmp.findIndex(ids[30]);
                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[61]);
                    break;
                }
                case 31: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    tmp.findIndex(ids[18]);
                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[61]);
                    break;
                }


            }

        }
        for (int ix = 0; ix < ids.length; ix++) {
            GameState.currentId = ids[ix];
            GameState.scratchA = GameState.currentId;
            if (ix >= 0 && ix <= 5) {
                dispatchEvent(GameState.currentId);
            }
            // Together with 0–5 and the 6–8 switch, this covers positions 0 to 32 once each.
            if (ix >= 9 && ix <= 32) {
                dispatchEvent(GameState.currentId);
            }
            switch (ix) {

                case 6:
                case 7:
                case 8: {
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = w1.getSprite(GameState.scratchA);
                    GameApi.updateItem(w1, GameState.persistenceHandler, 144000, false);
                    break;
                }

            }
        }
        GameCanvas.instance.refresh();


    }


    /**
     * Layout 15 reads up to ids[25] and dispatches through position 25. It needs at least 26 ids.
     */
    public static final void buildLayout15() {
        SpriteManager w1 = GameCanvas.instance.renderer;
        w1.setBackdrop(TiledPattern.loadSegment(15));
        GameApi.setOrigin(339, 524);
        GameApi.setZoom(-1);
        GameApi.removeItem(w1, 8640);
        GameApi.deleteItem(w1, 336960);
        int[] ids = decodeSprites(GameState.levelBlocks[15]);
        for (int i = 0; i < ids.length; i++) {
            GameState.currentId = ids[i];
            GameState.scratchA = GameState.currentId;
            switch (i) {
                case 5: {
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                    break;
                }
                case 7: {

                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                    break;
                }
                case 8: {

                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                    break;
                }
                case 10: {

                    GameState.persistenceHandler = w1.getSprite(GameState.currentId);
                    GameApi.setViewport(w1, GameState.persistenceHandler, false, 86400, 167040, 95040, 161280);
                    break;
                }
                case 12: {

                    GameState.slotN.put(GameState.currentId, new Integer(576000));
                    break;
                }
                // Positions 19 and 13 both link to position 12, as in layout 17.
                case 19:
                case 13: {
                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    tmp.findIndex(ids[12]);
                    break;
                }
                case 16: {

                    GameState.slotO2.put(GameState.currentId, new Integer(576000));
                    break;
                }
                case 18: {
                    GameState.slotN.put(GameState.currentId, new Integer(2880));

                    break;
                }
                case 21: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // Position 21 links to position 22. Position 22's slotN value of -576000 is
                    // written later in this same pass.
                    tmp.findIndex(ids[22]);
                    break;
                }
                case 23: {

                    GameState.persistenceHandler = w1.getSprite(GameState.currentId);
                    GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                    break;
                }
                // Position 22 gets a negative slotN value and key state 2. Position 23 gets only
                // the key state.
                case 22: {

                    GameState.slotN.put(GameState.currentId, new Integer(-576000));
                    GameState.persistenceHandler = w1.getSprite(GameState.currentId);
                    GameApi.setKeyState(GameState.persistenceHandler, 2, false);
                    break;
                }
                case 25: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    tmp.findIndex(ids[18]);
                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[61]);
                    break;
                }


            }

        }
        for (int ix = 0; ix < ids.length; ix++) {
            GameState.currentId = ids[ix];
            GameState.scratchA = GameState.currentId;
            if (ix >= 0 && ix <= 5) {
                dispatchEvent(GameState.currentId);
            }
            // This covers positions 9 to 25, so with the other ranges every position from 0 to 25
            // gets exactly one event.
            if (ix >= 9 && ix <= 25) {
                dispatchEvent(GameState.currentId);
            }
            switch (ix) {

                case 6:
                case 7:
                case 8: {
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = w1.getSprite(GameState.scratchA);
                    GameApi.updateItem(w1, GameState.persistenceHandler, 144000, false);
                    break;
                }

            }
        }
        GameCanvas.instance.refresh();


    }


    /**
     * Layout 14 pairs slotO2 with slotK at several positions. Each pair is written together, so
     * both maps hold the id after the case runs.
     */
    public static final void buildLayout14() {
        SpriteManager w1 = GameCanvas.instance.renderer;
        w1.setBackdrop(TiledPattern.loadSegment(14));
        GameApi.setOrigin(557, 680);
        GameApi.setZoom(-1);
        GameApi.removeItem(w1, 241920);
        GameApi.deleteItem(w1, 538560);
        int[] ids = decodeSprites(GameState.levelBlocks[14]);
        for (int i = 0; i < ids.length; i++) {
            GameState.currentId = ids[i];
            GameState.scratchA = GameState.currentId;
            switch (i) {
                case 5: {
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                    break;
                }
                case 7: {

                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                    break;
                }
                case 8: {

                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                    break;
                }
                case 10: {

                    GameState.persistenceHandler = w1.getSprite(GameState.currentId);
                    GameApi.setViewport(w1, GameState.persistenceHandler, false, 285120, 259200, 95040, 161280);
                    break;
                }
                case 12: {

                    GameState.slotN.put(GameState.currentId, new Integer(576000));
                    break;
                }
                case 13: {
                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    tmp.findIndex(ids[12]);
                    break;
                }
                case 18: {
                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // Position 18 links to the id at position 13, which was itself linked to
                    // position 12 earlier in this pass.
                    tmp.findIndex(ids[13]);
                    break;
                }
                case 14: {

                    GameState.slotO2.put(GameState.currentId, new Integer(489600));
                    GameState.slotK.put(GameState.currentId, new Integer(-244800));

                    break;
                }
                case 15: {
                    GameState.slotO2.put(GameState.currentId, new Integer(576000));
                    GameState.slotK.put(GameState.currentId, new Integer(172800));

                    break;
                }
                case 19: {
                    GameState.slotO2.put(GameState.currentId, new Integer(489600));
                    GameState.slotK.put(GameState.currentId, new Integer(-201600));

                    break;
                }
                case 20: {
                    GameState.slotO2.put(GameState.currentId, new Integer(489600));
                    GameState.slotK.put(GameState.currentId, new Integer(-144000));

                    break;
                }
                case 21: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // This is another forward link: position 21 points to position 22, whose slotO2
                    // value is set in the next case.
                    tmp.findIndex(ids[22]);
                    break;
                }
                case 22: {

                    GameState.slotO2.put(GameState.currentId, new Integer(576000));
                    break;
                }
                // Positions with no case of their own are passed over here. They still get an
                // event in the second loop if their position falls in a dispatch range.
                default: {

                    break;
                }


            }

        }
        for (int ix = 0; ix < ids.length; ix++) {
            GameState.currentId = ids[ix];
            GameState.scratchA = GameState.currentId;
            if (ix >= 0 && ix <= 5) {
                dispatchEvent(GameState.currentId);
            }
            // The upper bound is 77, well past the highest configured position, 22. Every id from
            // position 9 up to 77, or up to the end of ids if it is shorter, gets an event. The
            // loop bound keeps the index within range.
            if (ix >= 9 && ix <= 77) {
                dispatchEvent(GameState.currentId);
            }
            switch (ix) {

                case 6:
                case 7:
                case 8: {
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = w1.getSprite(GameState.scratchA);
                    GameApi.updateItem(w1, GameState.persistenceHandler, 144000, false);
                    break;
                }

            }
        }
        GameCanvas.instance.refresh();


    }


    /**
     * Layout 13 reads up to ids[17] in its first pass and dispatches through position 26.
     */
    public static final void buildLayout13() {
        SpriteManager w1 = GameCanvas.instance.renderer;
        w1.setBackdrop(TiledPattern.loadSegment(13));
        GameApi.setOrigin(277, 663);
        GameApi.setZoom(-1);
        // Unlike the other layouts, the removeItem argument here is negative: -11520.
        GameApi.removeItem(w1, -11520);
        GameApi.deleteItem(w1, 2880);
        int[] ids = decodeSprites(GameState.levelBlocks[13]);
        for (int i = 0; i < ids.length; i++) {
            GameState.currentId = ids[i];
            GameState.scratchA = GameState.currentId;
            switch (i) {

                case 5: {
                    GameState.slotP2.put(GameState.currentId, new Integer(2880));
                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[60]);
                    break;
                }
                case 7: {

                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[54]);
                    break;
                }
                case 8: {

                    w1.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[53]);
                    break;
                }
                case 10: {

                    GameState.persistenceHandler = w1.getSprite(GameState.currentId);
                    GameApi.setViewport(w1, GameState.persistenceHandler, false, 141120, 331200, 95040, 161280);
                    break;
                }

                case 12: {

                    GameState.slotN.put(GameState.currentId, new Integer(576000));
                    break;
                }
                case 13: {
                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    tmp.findIndex(ids[12]);
                    break;
                }
                case 16: {

                    tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    if (tmp.depth > 0) {
                        GameState.slotM.put(GameState.currentId, tmp.clone());
                        tmp = (PairList) GameState.slotM.get(GameState.currentId);
                    }
                    // Position 16 links to the id at position 15. Position 15 has no case of its
                    // own in this layout.
                    tmp.findIndex(ids[15]);
                    break;
                }
                case 17: {

                    GameState.slotO2.put(GameState.currentId, new Integer(633600));
                    GameState.slotK.put(GameState.currentId, new Integer(144000));

                    break;
                }
                // Positions 20, 22 and 25 get only the slotO2 value 576000. Positions 17 and 24
                // also get slotK values of opposite sign, 144000 and -144000.
                case 20:
                case 22:
                case 25: {
                    GameState.slotO2.put(GameState.currentId, new Integer(576000));
                    break;
                }
                case 24: {
                    GameState.slotO2.put(GameState.currentId, new Integer(633600));
                    GameState.slotK.put(GameState.currentId, new Integer(-144000));
                    break;
                }


            }

        }
        for (int ix = 0; ix < ids.length; ix++) {
            GameState.currentId = ids[ix];
            GameState.scratchA = GameState.currentId;
            if (ix >= 0 && ix <= 5) {
                dispatchEvent(GameState.currentId);
            }
            // Together with 0–5 and the 6–8 switch, this dispatches positions 0 to 26 once each.
            if (ix >= 9 && ix <= 26) {
                dispatchEvent(GameState.currentId);
            }
            switch (ix) {

                case 6:
                case 7:
                case 8: {
                    dispatchEvent(GameState.currentId);
                    GameState.persistenceHandler = w1.getSprite(GameState.scratchA);
                    GameApi.updateItem(w1, GameState.persistenceHandler, 144000, false);
                    break;
                }

            }
        }
        GameCanvas.instance.refresh();


    }
}
