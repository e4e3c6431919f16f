/*
 * Runs a fixed set of pair rules once per tick over the sprite groups of the SpriteManager found
 * at GameCanvas.instance.renderer. Each rule walks every live id of one group against every live
 * id of another. It asks resolveState whether the pair has just started overlapping, keeps
 * overlapping or has just stopped, and then changes GameState slots or calls GameApi and
 * ScheduleUpdater. resolveState feeds an overlap test through nextState and keeps results in two
 * maps keyed by packPair: currentBuffer holds the previous tick's states and nextBuffer caches
 * this tick's, so a pair met by several rules, or in both orders, is tested at most once per tick.
 * onTick drops pairs queued by markDirty, advances tickCount, runs each rule whose two groups are
 * non-empty, moves the hold timers that fired and swaps the maps. The rules share static loop
 * counters and write GameState.scratchA, scratchB and currentId, so a rule that ran inside another
 * would overwrite the outer walk's position.
 */
package app.schedule;

import app.core.GameApi;
import app.core.GameState;
import app.core.HashEnumerator;
import app.core.IntHashMap;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Sprite;
import app.core.TickListener;

import java.util.Enumeration;

/**
 * Implements TickListener through onTick. The constructor stores the object in the static instance
 * field, and a second constructor call throws RuntimeException once that field is set. Because the
 * field is never reset in this class, at most one TickUpdater is ever built successfully.
 */
public final class TickUpdater implements TickListener {
    /**
     * cellIndex, innerIndex, loopIndex and tmpIndex are static, so every rule method reuses the
     * same counters. cellIndex and innerIndex drive the outer and inner group walks. loopIndex and
     * tmpIndex switch between holding a saved GameState.currentId and serving as the counter of a
     * member or group walk, often within the same rule.
     */
    private static int cellIndex;
    private static IntList cellList;
    private static int innerIndex;
    private static IntList innerList;
    private static int tmpIndex;
    /**
     * tmpSet and tmpSetB hold whichever PairList is being walked or edited. Inside many walks over
     * tmpSetB, tmpSet is reassigned to the slotJ or slotT2 list being edited, and in a few places
     * the roles are swapped, so each loop has to be read on its own before either name is changed.
     */
    private static PairList tmpSet;
    private static int loopIndex;
    private static IntList listBuf;
    private static PairList tmpSetB;
    /**
     * Maps a packPair key to the state the pair reached on the previous tick. resolveState reads
     * it as the starting point of every transition, and a key missing here counts as STATE_NONE.
     */
    private static IntHashMap currentBuffer;
    /**
     * Maps a packPair key to the tickCount at which a rule first saw the pair in STATE_HALF. The
     * threshold, recovery and capacity rules compare it with tickCount, and onTick moves it
     * forward by 100 for pairs that fired. resolveState drops it when a tested pair goes from
     * STATE_HALF or STATE_FULL to STATE_PENDING, and flushDirty drops it for queued pairs.
     */
    private static IntHashMap timestamps;
    /**
     * Collects the states computed during the current tick. Once resolveState stores a key here,
     * later calls for the same pair in this tick return the stored value instead of testing
     * overlap again, and at the end of the tick onTick turns this map into currentBuffer.
     */
    private static IntHashMap nextBuffer;
    /**
     * Keys queued by markDirty. flushDirty removes them from currentBuffer and timestamps at the
     * start of the next onTick and then empties the list.
     */
    private static IntList dirtyIds;
    /**
     * Keys whose hold timer fired during this tick. onTick advances their timestamps after every
     * rule has run and then clears the map, so a key is advanced once per tick even when several
     * rules fire on it.
     */
    private static IntHashMap pendingSet;
    /**
     * Value stored in pendingSet, which this class reads only through its keys and containsKey.
     */
    private static Object sentinel;
    private static TickUpdater instance;
    /**
     * Running total of the time values passed to onTick, kept as an int. Hold timers subtract
     * stored values of it, so they measure in the same units as those time values.
     */
    private static int tickCount;
    /**
     * onTick checks group sizes on this board before each rule, while the rule methods themselves
     * walk the groups of GameCanvas.instance.renderer.
     */
    private SpriteManager board;
    private GameCanvas game;

    /**
     * Pair states. nextState returns only these objects, and every state test compares them with
     * == or !=, so a state is recognised by identity and an equal Integer made elsewhere matches
     * none of them. STATE_ACTIVE marks the tick on which an overlap begins, STATE_HALF each later
     * tick it lasts, STATE_PENDING the tick it ends, and STATE_NONE no overlap.
     */
    public static final Integer STATE_NONE;
    public static final Integer STATE_ACTIVE;
    public static final Integer STATE_PENDING;
    public static final Integer STATE_HALF;
    public static final Integer STATE_FULL;

    static {
        sentinel = new Object();
        instance = null;
        tickCount = 0;
        // Each constant is a distinct object. The buffers store these references, so an identity
        // comparison against a state taken from currentBuffer or nextBuffer still matches on a
        // later tick.
        STATE_NONE = new Integer(1);
        STATE_ACTIVE = new Integer(2);
        STATE_PENDING = new Integer(3);
        STATE_HALF = new Integer(4);
        STATE_FULL = new Integer(5);
    }

    /**
     * Creates the shared static maps and the dirty queue, then records this object as the single
     * instance. resolveState reads nextBuffer, currentBuffer and timestamps, and onTick swaps and
     * clears them, so neither can run before this constructor has finished.
     */
    public TickUpdater(GameCanvas game, SpriteManager board) {
        this.board = board;
        this.game = game;
        currentBuffer = new IntHashMap(100, 100);
        timestamps = new IntHashMap(100, 100);
        nextBuffer = new IntHashMap(100, 100);
        dirtyIds = new IntList();
        pendingSet = new IntHashMap();

        if (instance != null) {
            throw new RuntimeException("Only one instance is allowed");
        }

        instance = this;
    }

    // Packs an unordered id pair into one key: smaller id from bit 17, larger id from bit 1, flag in bit 0.
    private static int packPair(int first, int second, boolean flag) {
        int max = Math.max(first, second);

        // Example: first 5, second 3 and flag false give (3 << 17) + (5 << 1) = 393216 + 10 =
        // 393226. Swapping the arguments gives the same key, so (a, b) and (b, a) share one entry
        // in every map. The two ids stay apart only while the larger one is below 65536, since max
        // << 1 must not reach bit 17.
        return (flag ? 1 : 0) + ((Math.min(first, second) << 17) + (max << 1));
    }

    // Returns the pair's state for this tick; the result is cached in nextBuffer until the buffers are swapped.
    private static Integer resolveState(SpriteManager board, int first, int second, boolean flag, boolean flag2) {
        int key = packPair(first, second, flag);

        Sprite sprite1 = board.getSprite(first);
        Sprite sprite2 = board.getSprite(second);

        // A cached value means this pair was already resolved earlier in this tick, by another
        // rule or by the same rule in the other order. It is returned as it is when neither sprite
        // is dirty.
        Integer state = (Integer) nextBuffer.get(key);

        if (state != null) {
            if (sprite1.dirty || sprite2.dirty) {
                // With a dirty sprite the transition is redone from the previous tick's state as
                // if there were no overlap, which is what the uncached dirty path below does as
                // well. For example, a previous STATE_HALF turns into STATE_PENDING here, while
                // STATE_NONE stays STATE_NONE.
                state = (Integer) currentBuffer.get(key);

                if (state == null) {
                    state = STATE_NONE;
                }

                Integer newState = nextState(state, false);

                if (newState != state) {
                    nextBuffer.put(key, newState);
                }

                state = newState;
            }
        } else {
            // First visit of the pair in this tick. The previous tick's state is the starting
            // point, and a pair absent from currentBuffer, because it was never seen, was flushed,
            // or was not resolved on the last tick, starts from STATE_NONE.
            Integer current = (Integer) currentBuffer.get(key);

            if (current == null) {
                current = STATE_NONE;
            }

            // A dirty sprite is never tested with collidesWithMaybeView. The pair moves as if the overlap had
            // ended.
            if (sprite1.dirty || sprite2.dirty) {
                state = nextState(current, false);
            } else {
                // collidesWithMaybeView decides whether the two sprites currently overlap. Its result drives the
                // transition in nextState.
                state = nextState(current, sprite1.renderer.collidesWithMaybeView(sprite2.renderer, flag));

                // A pair that stays in STATE_NONE returns early. It is still cached, so later
                // passes in this tick skip the collidesWithMaybeView test.
                if (current == state && state == STATE_NONE) {
                    nextBuffer.put(key, STATE_NONE);

                    return STATE_NONE;
                }

                // Leaving an overlap that lasted past its first tick clears the hold timer, so the
                // next overlap of the same pair measures its 100-unit wait from its own start and
                // not from the old stamp.
                if ((current == STATE_HALF || current == STATE_FULL) && state == STATE_PENDING) {
                    timestamps.remove(key);
                }
            }

            // Every resolved state, including the entry and exit transitions, is cached for the
            // rest of the tick and becomes the previous state when onTick swaps the maps.
            nextBuffer.put(key, (Object) state);
        }

        return state;
    }

    /**
     * Maps a previous state and whether the pair overlaps now to the new state. From STATE_NONE or
     * STATE_PENDING, an overlap gives STATE_ACTIVE and no overlap gives STATE_NONE. From
     * STATE_ACTIVE, STATE_HALF or STATE_FULL, an overlap gives STATE_HALF and no overlap gives
     * STATE_PENDING. For example, an overlap lasting three ticks gives ACTIVE, HALF, HALF, then
     * PENDING and NONE on the two ticks after it.
     */
    private static Integer nextState(Integer state, boolean flag) {
        Integer newState;

        if (state == STATE_NONE || state == STATE_PENDING) {
            newState = flag ? STATE_ACTIVE : STATE_NONE;
        } else {
            // Any other object reaches the exception, including an equal Integer that did not come
            // from these constants, because the tests compare identity.
            if (state != STATE_ACTIVE && state != STATE_HALF && state != STATE_FULL) {
                throw new RuntimeException("Unknown state");
            }

            newState = flag ? STATE_HALF : STATE_PENDING;
        }

        return newState;
    }

    /**
     * Walks every live id of group 24 against every live id of group 163. When a pair starts
     * overlapping and getBottomAt of the first id is below 0, the first sprite gets updateItem
     * with 288000. When a pair stops overlapping, it gets updateItem with 92160 whatever its
     * bottom.
     */
    public static final void applyPrimaryRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[24];

        // The counter is raised before the walk and lowered after it. The lowering is clamped at
        // 0, so a counter already brought to 0 stays at 0 instead of going negative. Every walk
        // over registry.groups in this class follows the same pattern.
        registry.groupLocks[24]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            // Slots holding -1 and ids found in registry.idPool are skipped. The same filter
            // guards every outer and inner pair walk in this class, while the single-group walks
            // that call ScheduleUpdater or GameApi check only for -1.
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[163];

                registry.groupLocks[163]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        // Pairs of an id with itself are skipped. While registry.updating is set,
                        // pairs in which both sprites are dirty are skipped too. A pair with just
                        // one dirty sprite still reaches resolveState, which then treats it as not
                        // overlapping.
                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            // The update fires on the tick the overlap begins, not while it lasts,
                            // and only if getBottomAt for the first id is below 0 at that moment.
                            if ((state == STATE_ACTIVE) && JitterTimer.getBottomAt(registry, GameState.scratchA) < 0L) {
                                GameState.persistenceHandler = registry.getSprite(GameState.scratchA);

                                GameApi.updateItem(registry, GameState.persistenceHandler, 288000, false);
                            }

                            // STATE_PENDING is seen on the single tick after the overlap ends, so
                            // this update fires once per ended contact whatever the sprite's
                            // position.
                            if (state == STATE_PENDING) {
                                GameState.persistenceHandler = registry.getSprite(GameState.scratchA);

                                GameApi.updateItem(registry, GameState.persistenceHandler, 92160, false);
                            }
                        }
                    }
                }

                registry.groupLocks[163]--;

                if (registry.groupLocks[163] < 0) {
                    registry.groupLocks[163] = 0;
                }
            }
        }

        registry.groupLocks[24]--;

        if (registry.groupLocks[24] < 0) {
            registry.groupLocks[24] = 0;
        }
    }

    /**
     * Recovers the smaller id of a packPair key by dropping the 17 low bits. For key 393226 it
     * returns 3.
     */
    private static int extractFirst(int packed) {
        return packed >> 17;
    }

    /**
     * Walks group 62 against itself, so each unordered pair is visited twice, as (a, b) and as (b,
     * a). The second visit gets the state cached by the first. Because the action tests and
     * selects scratchA, each id of a newly overlapping pair can fire on its own visit. The action
     * runs when a pair starts overlapping and the first sprite's x plus its width is below 0.
     */
    public static final void applyCooldownRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[62];

        registry.groupLocks[62]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[62];

                // Both walks raise the counter of group 62, so it sits one higher while an inner
                // walk runs. For example, it goes 0 to 1 at the start, 1 to 2 for each inner walk,
                // back to 1 after it, and to 0 at the end.
                registry.groupLocks[62]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            // x is widened to long before the width is added, so the sum is taken
                            // in long arithmetic. For example, x −5000 with width 3000 gives −2000
                            // and fires, while width 6000 gives 1000 and does not.
                            if ((state == STATE_ACTIVE) && ((long) JitterTimer.getXAt(registry, GameState.scratchA) + JitterTimer.getWidthAt(registry, GameState.scratchA) < 0L)) {
                                // Every id of group 15 gets stepWindows before the first id of the
                                // pair is passed to selectItem. This walk skips only -1 slots and
                                // does not consult idPool.
                                listBuf = registry.groups[15];

                                registry.groupLocks[15]++;

                                for (loopIndex = 0; loopIndex < listBuf.size; ++loopIndex) {
                                    if (listBuf.data[loopIndex] != -1) {
                                        GameState.currentId = listBuf.data[loopIndex];

                                        ScheduleUpdater.stepWindows(GameState.currentId);
                                    }
                                }

                                registry.groupLocks[15]--;

                                if (registry.groupLocks[15] < 0) {
                                    registry.groupLocks[15] = 0;
                                }

                                GameApi.selectItem(registry, GameState.scratchA, true);
                            }
                        }
                    }
                }

                registry.groupLocks[62]--;

                if (registry.groupLocks[62] < 0) {
                    registry.groupLocks[62] = 0;
                }
            }
        }

        registry.groupLocks[62]--;

        if (registry.groupLocks[62] < 0) {
            registry.groupLocks[62] = 0;
        }
    }

    /**
     * Recovers the larger id by shifting out the flag bit and keeping 16 bits. For key 393226,
     * (393226 >> 1) & 0xFFFF = 196613 & 65535 = 5.
     */
    private static int extractSecond(int packed) {
        return (packed >> 1) & 0xFFFF;
    }

    /**
     * Walks group 86 against group 24. When a pair stops overlapping, slotL of the first id is set
     * to 0. While it keeps overlapping, a hold timer starts on the first STATE_HALF tick. Once
     * tickCount is at least 100 past that timer, the key is marked in pendingSet, and slotL of the
     * first id becomes 2880 if the second sprite's getBottomAt is 0 and both sprites report the
     * same getCountAt.
     */
    public static final void applyThresholdRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[86];

        registry.groupLocks[86]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[24];

                registry.groupLocks[24]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, true);

                            if (state == STATE_PENDING) {
                                GameState.slotL.put((int) GameState.scratchA, (Object) new Integer(0));
                            }

                            if (state == STATE_HALF) {
                                // The timer key is rebuilt with flag false, the same arguments
                                // resolveState used for this pair, so both refer to one entry and
                                // resolveState can clear the timer when the overlap ends.
                                int key = packPair(GameState.scratchA, GameState.scratchB, false);

                                // Example: the first STATE_HALF tick at tickCount 40 stores 40. At
                                // tickCount 120 the gap is 80 and nothing happens; at 140 the gap
                                // is 100 and the rule fires. onTick then moves the stored 40 to
                                // 140, so the next firing needs tickCount 240, and the action
                                // repeats each time another 100 units have passed while the
                                // overlap holds.
                                if (!timestamps.containsKey(key)) {
                                    timestamps.put(key, new Integer(tickCount));
                                } else if (tickCount - ((Integer) timestamps.get(key)).intValue() >= 100) {
                                    if (!pendingSet.containsKey(key)) {
                                        pendingSet.put(key, sentinel);
                                    }

                                    if (JitterTimer.getBottomAt(registry, GameState.scratchB) == 0L && JitterTimer.getCountAt(registry, GameState.scratchA) == JitterTimer.getCountAt(registry, GameState.scratchB)) {
                                        GameState.slotL.put((int) GameState.scratchA, (Object) new Integer(2880));
                                    }
                                }
                            }
                        }
                    }
                }

                registry.groupLocks[24]--;

                if (registry.groupLocks[24] < 0) {
                    registry.groupLocks[24] = 0;
                }
            }
        }

        registry.groupLocks[86]--;

        if (registry.groupLocks[86] < 0) {
            registry.groupLocks[86] = 0;
        }
    }

    /**
     * Pairs each live id in group 98 with each live id in group 61. On entry it links them through
     * slotK, slotJ, slotT2 and slotV2 and repositions every member of slotM for the first id. On
     * exit it undoes those links.
     */
    public static final void applyFlowRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[98];

        registry.groupLocks[98]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[61];

                registry.groupLocks[61]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            // Entry applies only when slotP2 of the second id is 0 or
                            // persistentVars[38] is 2880, and slotQ2 of the second id is not 2880.
                            // The intValue calls assume that these slots hold Integers for the id.
                            if (state == STATE_ACTIVE && (((Integer) GameState.slotP2.get((int) GameState.scratchB)).intValue() == 0L || GameState.persistentVars[38] == 2880L) && ((Integer) GameState.slotQ2.get((int) GameState.scratchB)).intValue() != 2880L) {
                                // When the depth of this list is above 0, the slot gets
                                // tmpSet.clone() and the list is fetched from the slot again.
                                // findIndex then acts on what clone returned and not on the list
                                // whose depth was above 0. The same step guards every findIndex
                                // and remove call on slotJ, slotK and slotT2 lists in this class.
                                tmpSet = (PairList) GameState.slotK.get((int) GameState.scratchA);

                                if (tmpSet.depth > 0) {
                                    GameState.slotK.put((int) GameState.scratchA, (Object) tmpSet.clone());

                                    tmpSet = (PairList) GameState.slotK.get((int) GameState.scratchA);
                                }

                                // On entry the second id is passed to findIndex on slotK of the
                                // first id. The exit branch below calls remove with the same id on
                                // the same slot.
                                tmpSet.findIndex(GameState.scratchB);

                                // slotS2 of the second id chooses between two entry sequences. A
                                // value of 0 leads to the branch guarded by the geometry test, and
                                // any other value leads to the branch further down that checks the
                                // first member's slotM and slotQ2.
                                if (((Integer) GameState.slotS2.get((int) GameState.scratchB)).intValue() == 0L) {
                                    // startY is the y of the first member of slotM for the first
                                    // id, or 0 when firstKey returns -1. Several rules repeat this
                                    // same inline read, including for the member's height, instead
                                    // of keeping the first key in a local.
                                    int startY = ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getYAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey());

                                    // When timeThresholds[12] is 2880, all three parts pass at
                                    // once. Otherwise the first member's y plus height, less
                                    // 28800, must be below the second sprite's y; the first
                                    // sprite's getBottomAt must be at least 0; and the first
                                    // member's slotM value must be 0. For example, member y 1000
                                    // and height 30000 give 2200, which passes against a second y
                                    // of 2500 and fails against 2000.
                                    if (((((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getHeightAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())) + startY - 28800L < JitterTimer.getYAt(registry, GameState.scratchB) || GameState.timeThresholds[12] == 2880) && (JitterTimer.getBottomAt(registry, GameState.scratchA) >= 0L || GameState.timeThresholds[12] == 2880) && ((((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0L : ((Integer) GameState.slotM.get((int) ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())).intValue()) == 0L || GameState.timeThresholds[12] == 2880)) {
                                        // tmpIndex saves GameState.currentId, which each member
                                        // walk overwrites, and the saved value is put back after
                                        // unlock. The walks that follow save it in loopIndex
                                        // instead, since tmpIndex becomes their counter.
                                        tmpIndex = GameState.currentId;

                                        tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                        // lock and unlock bracket each walk over a member list.
                                        // The walk reads entries through size, isLive and keyAt,
                                        // so only live positions are visited.
                                        tmpSet.lock();

                                        for (loopIndex = 0; loopIndex < tmpSet.size(); ++loopIndex) {
                                            if (tmpSet.isLive(loopIndex)) {
                                                GameState.currentId = tmpSet.keyAt(loopIndex);

                                                // Each member's own slotM entry is set to 2880. The
                                                // exit test below and the second entry branch read
                                                // this value back through the first member.
                                                GameState.slotM.put((int) GameState.currentId, (Object) new Integer(2880));
                                            }
                                        }

                                        tmpSet.unlock();

                                        GameState.currentId = tmpIndex;

                                        loopIndex = GameState.currentId;

                                        tmpSetB = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                        tmpSetB.lock();

                                        for (tmpIndex = 0; tmpIndex < tmpSetB.size(); ++tmpIndex) {
                                            if (tmpSetB.isLive(tmpIndex)) {
                                                GameState.currentId = tmpSetB.keyAt(tmpIndex);

                                                tmpSet = (PairList) GameState.slotJ.get((int) GameState.currentId);

                                                if (tmpSet.depth > 0) {
                                                    GameState.slotJ.put((int) GameState.currentId, (Object) tmpSet.clone());

                                                    tmpSet = (PairList) GameState.slotJ.get((int) GameState.currentId);
                                                }

                                                // Each member's slotJ list is given the second id
                                                // with the same guarded findIndex step, so the
                                                // members record the link as the first id's slotK
                                                // does.
                                                tmpSet.findIndex(GameState.scratchB);
                                            }
                                        }

                                        tmpSetB.unlock();

                                        GameState.currentId = loopIndex;

                                        // slotV2 of the second id is set to 2880 here on entry and
                                        // back to 0 in the exit sequence.
                                        GameState.slotV2.put((int) GameState.scratchB, (Object) new Integer(2880));

                                        loopIndex = GameState.currentId;

                                        tmpSetB = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                        tmpSetB.lock();

                                        for (tmpIndex = 0; tmpIndex < tmpSetB.size(); ++tmpIndex) {
                                            if (tmpSetB.isLive(tmpIndex)) {
                                                GameState.currentId = tmpSetB.keyAt(tmpIndex);

                                                ScheduleUpdater.placeMarker(GameState.currentId, JitterTimer.getYAt(registry, GameState.scratchB));
                                            }
                                        }

                                        tmpSetB.unlock();

                                        GameState.currentId = loopIndex;

                                        // advanceWindow gets the first sprite's horizontal center,
                                        // since 2880 × width / 5760 is half the width. For
                                        // example, x 600 and width 300 give 600 + 864000 / 5760 =
                                        // 750. An odd width rounds down: width 301 still adds 150.
                                        ScheduleUpdater.advanceWindow(GameState.scratchB, (int) (JitterTimer.getXAt(registry, GameState.scratchA) + 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L));

                                        loopIndex = GameState.currentId;

                                        tmpSetB = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                        tmpSetB.lock();

                                        for (tmpIndex = 0; tmpIndex < tmpSetB.size(); ++tmpIndex) {
                                            if (tmpSetB.isLive(tmpIndex)) {
                                                GameState.currentId = tmpSetB.keyAt(tmpIndex);

                                                // Every member gets shiftIfTracked with the second
                                                // sprite's count and bottom, read fresh for each
                                                // member.
                                                ScheduleUpdater.shiftIfTracked(GameState.currentId, JitterTimer.getCountAt(registry, GameState.scratchB), JitterTimer.getBottomAt(registry, GameState.scratchB));
                                            }
                                        }

                                        tmpSetB.unlock();

                                        GameState.currentId = loopIndex;

                                        loopIndex = GameState.currentId;

                                        tmpSetB = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                        tmpSetB.lock();

                                        for (tmpIndex = 0; tmpIndex < tmpSetB.size(); ++tmpIndex) {
                                            if (tmpSetB.isLive(tmpIndex)) {
                                                GameState.currentId = tmpSetB.keyAt(tmpIndex);

                                                // Each member is passed to findIndex on slotT2 of
                                                // the second id, so slotT2 gathers the reverse side
                                                // of the member links made in slotJ. The exit
                                                // sequence removes the same members from it.
                                                tmpSet = (PairList) GameState.slotT2.get((int) GameState.scratchB);

                                                if (tmpSet.depth > 0) {
                                                    GameState.slotT2.put((int) GameState.scratchB, (Object) tmpSet.clone());

                                                    tmpSet = (PairList) GameState.slotT2.get((int) GameState.scratchB);
                                                }

                                                tmpSet.findIndex(GameState.currentId);
                                            }
                                        }

                                        tmpSetB.unlock();

                                        GameState.currentId = loopIndex;

                                        // With timeThresholds[12] at 2880, the value that also
                                        // bypassed the geometry test above, the entry ends by
                                        // adding an entry for the first id through
                                        // GameApi.addEntry, with the sprite's own id.
                                        if (GameState.timeThresholds[12] == 2880) {
                                            GameState.persistenceHandler = registry.getSprite(GameState.scratchA);

                                            GameApi.addEntry(17, GameState.scratchA, GameState.persistenceHandler.id, 1, true);
                                        }
                                    }
                                } else if ((((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0L : ((Integer) GameState.slotM.get((int) ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())).intValue()) != 2880L && (((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0L : ((Integer) GameState.slotQ2.get((int) ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())).intValue()) != 2880L) {
                                    // Reached when slotS2 of the second id is not 0, and only if
                                    // the first member's slotM and slotQ2 values both differ from
                                    // 2880; an empty slotM list counts as 0 and passes both. It
                                    // then repeats the entry sequence, but with
                                    // applyScheduleUpdate, given the second sprite's y and x, in
                                    // place of placeMarker, and without addEntry.
                                    tmpIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (loopIndex = 0; loopIndex < tmpSet.size(); ++loopIndex) {
                                        if (tmpSet.isLive(loopIndex)) {
                                            GameState.currentId = tmpSet.keyAt(loopIndex);

                                            GameState.slotM.put((int) GameState.currentId, (Object) new Integer(2880));
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = tmpIndex;

                                    loopIndex = GameState.currentId;

                                    tmpSetB = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSetB.lock();

                                    for (tmpIndex = 0; tmpIndex < tmpSetB.size(); ++tmpIndex) {
                                        if (tmpSetB.isLive(tmpIndex)) {
                                            GameState.currentId = tmpSetB.keyAt(tmpIndex);

                                            tmpSet = (PairList) GameState.slotJ.get((int) GameState.currentId);

                                            if (tmpSet.depth > 0) {
                                                GameState.slotJ.put((int) GameState.currentId, (Object) tmpSet.clone());

                                                tmpSet = (PairList) GameState.slotJ.get((int) GameState.currentId);
                                            }

                                            tmpSet.findIndex(GameState.scratchB);
                                        }
                                    }

                                    tmpSetB.unlock();

                                    GameState.currentId = loopIndex;

                                    GameState.slotV2.put((int) GameState.scratchB, (Object) new Integer(2880));

                                    loopIndex = GameState.currentId;

                                    tmpSetB = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSetB.lock();

                                    for (tmpIndex = 0; tmpIndex < tmpSetB.size(); ++tmpIndex) {
                                        if (tmpSetB.isLive(tmpIndex)) {
                                            GameState.currentId = tmpSetB.keyAt(tmpIndex);

                                            ScheduleUpdater.applyScheduleUpdate(GameState.currentId, JitterTimer.getYAt(registry, GameState.scratchB), JitterTimer.getXAt(registry, GameState.scratchB));
                                        }
                                    }

                                    tmpSetB.unlock();

                                    GameState.currentId = loopIndex;

                                    ScheduleUpdater.advanceWindow(GameState.scratchB, (int) (JitterTimer.getXAt(registry, GameState.scratchA) + 2880L * JitterTimer.getWidthAt(registry, GameState.scratchA) / 5760L));

                                    loopIndex = GameState.currentId;

                                    tmpSetB = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSetB.lock();

                                    for (tmpIndex = 0; tmpIndex < tmpSetB.size(); ++tmpIndex) {
                                        if (tmpSetB.isLive(tmpIndex)) {
                                            GameState.currentId = tmpSetB.keyAt(tmpIndex);

                                            ScheduleUpdater.shiftIfTracked(GameState.currentId, JitterTimer.getCountAt(registry, GameState.scratchB), JitterTimer.getBottomAt(registry, GameState.scratchB));
                                        }
                                    }

                                    tmpSetB.unlock();

                                    GameState.currentId = loopIndex;

                                    loopIndex = GameState.currentId;

                                    tmpSetB = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSetB.lock();

                                    for (tmpIndex = 0; tmpIndex < tmpSetB.size(); ++tmpIndex) {
                                        if (tmpSetB.isLive(tmpIndex)) {
                                            GameState.currentId = tmpSetB.keyAt(tmpIndex);

                                            tmpSet = (PairList) GameState.slotT2.get((int) GameState.scratchB);

                                            if (tmpSet.depth > 0) {
                                                GameState.slotT2.put((int) GameState.scratchB, (Object) tmpSet.clone());

                                                tmpSet = (PairList) GameState.slotT2.get((int) GameState.scratchB);
                                            }

                                            tmpSet.findIndex(GameState.currentId);
                                        }
                                    }

                                    tmpSetB.unlock();

                                    GameState.currentId = loopIndex;
                                }
                            }

                            // On exit, unless slotQ2 of the second id is 2880, the second id is
                            // removed from slotK of the first id.
                            if ((state == STATE_PENDING && ((Integer) GameState.slotQ2.get((int) GameState.scratchB)).intValue() != 2880L)) {
                                tmpSet = (PairList) GameState.slotK.get((int) GameState.scratchA);

                                if (tmpSet.depth > 0) {
                                    GameState.slotK.put((int) GameState.scratchA, (Object) tmpSet.clone());

                                    tmpSet = (PairList) GameState.slotK.get((int) GameState.scratchA);
                                }

                                // remove runs before the test below, so liveCount there already
                                // leaves out the second id.
                                tmpSet.remove(GameState.scratchB);

                                // The && pair binds tighter than the ||. The sequence runs when
                                // the first member's slotM is 2880 and slotK of the first id now
                                // has no live entry, or whenever timeThresholds[12] is 2880. For
                                // example, with two ids linked to the first id, the first exit
                                // leaves one live entry and skips the sequence, and the second
                                // exit runs it.
                                if ((((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0L : ((Integer) GameState.slotM.get((int) ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())).intValue()) == 2880L && ((PairList) GameState.slotK.get((int) GameState.scratchA)).liveCount() * 2880 == 0L || GameState.timeThresholds[12] == 2880) {
                                    loopIndex = GameState.currentId;

                                    tmpSetB = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSetB.lock();

                                    for (tmpIndex = 0; tmpIndex < tmpSetB.size(); ++tmpIndex) {
                                        if (tmpSetB.isLive(tmpIndex)) {
                                            GameState.currentId = tmpSetB.keyAt(tmpIndex);

                                            // Members go back to slotM 0 and drop the second id
                                            // from slotJ, undoing the slotM and slotJ steps of the
                                            // entry sequence.
                                            GameState.slotM.put((int) GameState.currentId, (Object) new Integer(0));

                                            tmpSet = (PairList) GameState.slotJ.get((int) GameState.currentId);

                                            if (tmpSet.depth > 0) {
                                                GameState.slotJ.put((int) GameState.currentId, (Object) tmpSet.clone());

                                                tmpSet = (PairList) GameState.slotJ.get((int) GameState.currentId);
                                            }

                                            tmpSet.remove(GameState.scratchB);
                                        }
                                    }

                                    tmpSetB.unlock();

                                    GameState.currentId = loopIndex;

                                    tmpIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (loopIndex = 0; loopIndex < tmpSet.size(); ++loopIndex) {
                                        if (tmpSet.isLive(loopIndex)) {
                                            GameState.currentId = tmpSet.keyAt(loopIndex);

                                            // Here the roles are swapped: tmpSet walks the
                                            // members, and tmpSetB holds slotT2 of the second id,
                                            // from which each member is removed.
                                            tmpSetB = (PairList) GameState.slotT2.get((int) GameState.scratchB);

                                            if (tmpSetB.depth > 0) {
                                                GameState.slotT2.put((int) GameState.scratchB, (Object) tmpSetB.clone());

                                                tmpSetB = (PairList) GameState.slotT2.get((int) GameState.scratchB);
                                            }

                                            tmpSetB.remove(GameState.currentId);
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = tmpIndex;

                                    GameState.slotV2.put((int) GameState.scratchB, (Object) new Integer(0));

                                    // Members get resetSchedule only when the first sprite's
                                    // getBottomAt is at least 0. The unlinking above happens
                                    // whatever the bottom.
                                    if (JitterTimer.getBottomAt(registry, GameState.scratchA) >= 0L) {
                                        tmpIndex = GameState.currentId;

                                        tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                        tmpSet.lock();

                                        for (loopIndex = 0; loopIndex < tmpSet.size(); ++loopIndex) {
                                            if (tmpSet.isLive(loopIndex)) {
                                                GameState.currentId = tmpSet.keyAt(loopIndex);

                                                ScheduleUpdater.resetSchedule(GameState.currentId);
                                            }
                                        }

                                        tmpSet.unlock();

                                        GameState.currentId = tmpIndex;
                                    }
                                }
                            }
                        }
                    }
                }

                registry.groupLocks[61]--;

                if (registry.groupLocks[61] < 0) {
                    registry.groupLocks[61] = 0;
                }
            }
        }

        registry.groupLocks[98]--;

        if (registry.groupLocks[98] < 0) {
            registry.groupLocks[98] = 0;
        }
    }

    /**
     * Pairs group 98 with group 53. On entry, unless slotQ2 of the second id is 2880, it steps the
     * block windows for every member of slotM of the first id.
     */
    public static final void applyBlockRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[98];

        registry.groupLocks[98]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[53];

                registry.groupLocks[53]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            // Entry whose second id has slotQ2 at 2880 is ignored. Otherwise each
                            // member gets refreshSlotValue before the link test below reads the
                            // first member's slotQ2.
                            if (state == STATE_ACTIVE && ((Integer) GameState.slotQ2.get((int) GameState.scratchB)).intValue() != 2880L) {
                                tmpIndex = GameState.currentId;

                                tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                tmpSet.lock();

                                for (loopIndex = 0; loopIndex < tmpSet.size(); ++loopIndex) {
                                    if (tmpSet.isLive(loopIndex)) {
                                        GameState.currentId = tmpSet.keyAt(loopIndex);

                                        ScheduleUpdater.refreshSlotValue(GameState.currentId);
                                    }
                                }

                                tmpSet.unlock();

                                GameState.currentId = tmpIndex;

                                // The second id is linked further only when slotQ2 of the first
                                // member is 2880 and slotR2 of the second id equals
                                // timeThresholds[19]. An empty slotM counts as 0 and fails this
                                // test.
                                if ((long) (((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0L : ((Integer) GameState.slotQ2.get((int) ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())).intValue()) == 2880L && (long) ((Integer) GameState.slotR2.get((int) GameState.scratchB)).intValue() == GameState.timeThresholds[19]) {
                                    loopIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                        if (tmpSet.isLive(tmpIndex)) {
                                            GameState.currentId = tmpSet.keyAt(tmpIndex);

                                            tmpSetB = (PairList) GameState.slotJ.get((int) GameState.currentId);

                                            if (tmpSetB.depth > 0) {
                                                GameState.slotJ.put((int) GameState.currentId, (Object) tmpSetB.clone());

                                                tmpSetB = (PairList) GameState.slotJ.get((int) GameState.currentId);
                                            }

                                            // The second id is passed to findIndex on each
                                            // member's slotJ, with the same guarded step as in the
                                            // flow rules' entry.
                                            tmpSetB.findIndex(GameState.scratchB);
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = loopIndex;

                                    // clearSignalStates runs once for the second id, after every
                                    // member holds the link.
                                    ScheduleUpdater.clearSignalStates(GameState.scratchB);

                                    // When slotE of the second id is 0, every id of group 17 also
                                    // gets updateLeapProgress. This walk checks only for -1.
                                    if (((Integer) GameState.slotE.get((int) GameState.scratchB)).intValue() == 0L) {
                                        listBuf = registry.groups[17];

                                        registry.groupLocks[17]++;

                                        for (loopIndex = 0; loopIndex < listBuf.size; ++loopIndex) {
                                            if (listBuf.data[loopIndex] != -1) {
                                                GameState.currentId = listBuf.data[loopIndex];

                                                ScheduleUpdater.updateLeapProgress(GameState.currentId);
                                            }
                                        }

                                        registry.groupLocks[17]--;

                                        if (registry.groupLocks[17] < 0) {
                                            registry.groupLocks[17] = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                registry.groupLocks[53]--;

                if (registry.groupLocks[53] < 0) {
                    registry.groupLocks[53] = 0;
                }
            }
        }

        registry.groupLocks[98]--;

        if (registry.groupLocks[98] < 0) {
            registry.groupLocks[98] = 0;
        }
    }

    /**
     * Pairs group 98 with group 25 using the true key variant. The recovery sequence runs only
     * after the pair has held in STATE_HALF for 100 units, and only when slotQ2 of the first member
     * is 0.
     */
    public static final void applyRecoveryRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[98];

        registry.groupLocks[98]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[25];

                registry.groupLocks[25]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, true);

                            // Only a continuing overlap counts. The timer works as in
                            // applyThresholdRules: it fires once tickCount is 100 past the stored
                            // value and again after each further 100 units.
                            if (state == STATE_HALF) {
                                int key = packPair(GameState.scratchA, GameState.scratchB, false);

                                if (!timestamps.containsKey(key)) {
                                    timestamps.put(key, new Integer(tickCount));
                                } else if (tickCount - ((Integer) timestamps.get(key)).intValue() >= 100) {
                                    if (!pendingSet.containsKey(key)) {
                                        pendingSet.put(key, sentinel);
                                    }

                                    // Nothing runs unless the first member's slotQ2 is 0. An empty
                                    // slotM list counts as 0 and passes.
                                    if ((((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0L : ((Integer) GameState.slotQ2.get((int) ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())).intValue()) == 0L) {
                                        // persistentVars[38] at 2880 selects the guarded partial
                                        // reset. Any other value selects the full reset in the
                                        // else branch, which has no geometry test.
                                        if (GameState.persistentVars[38] == 2880L) {
                                            int startY = ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getYAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey());

                                            // Three tests must all pass. The first member's y plus
                                            // height, less 28800, must be below the second
                                            // sprite's y; the first member's slotL must be 2880;
                                            // and the first sprite's getBottomAt must be at least
                                            // 0. Because slotL is set to 0 for every member just
                                            // below, the first member fails the second test on
                                            // later firings until its slotL is 2880 again.
                                            if ((((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getHeightAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())) + startY - 28800L < JitterTimer.getYAt(registry, GameState.scratchB) && (((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0L : ((Integer) GameState.slotL.get((int) ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())).intValue()) == 2880L && JitterTimer.getBottomAt(registry, GameState.scratchA) >= 0L) {
                                                loopIndex = GameState.currentId;

                                                tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                                tmpSet.lock();

                                                for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                                    if (tmpSet.isLive(tmpIndex)) {
                                                        GameState.currentId = tmpSet.keyAt(tmpIndex);

                                                        GameState.slotL.put((int) GameState.currentId, (Object) new Integer(0));
                                                    }
                                                }

                                                tmpSet.unlock();

                                                GameState.currentId = loopIndex;

                                                // Each reset loop below walks a whole group, and the
                                                // order between the groups is kept. Levels in group
                                                // 19 are reset before they are completed. Slots in
                                                // group 30 are cleared before the x positions are
                                                // set from the geometry.
                                                GameState.timeThresholds[6] = 0;

                                                listBuf = registry.groups[19];

                                                registry.groupLocks[19]++;

                                                for (loopIndex = 0; loopIndex < listBuf.size; ++loopIndex) {
                                                    if (listBuf.data[loopIndex] != -1) {
                                                        GameState.currentId = listBuf.data[loopIndex];

                                                        ScheduleUpdater.resetLevel(GameState.currentId);
                                                    }
                                                }

                                                registry.groupLocks[19]--;

                                                if (registry.groupLocks[19] < 0) {
                                                    registry.groupLocks[19] = 0;
                                                }

                                                listBuf = registry.groups[19];

                                                registry.groupLocks[19]++;

                                                for (loopIndex = 0; loopIndex < listBuf.size; ++loopIndex) {
                                                    if (listBuf.data[loopIndex] != -1) {
                                                        GameState.currentId = listBuf.data[loopIndex];

                                                        ScheduleUpdater.completeLevel(GameState.currentId);
                                                    }
                                                }

                                                registry.groupLocks[19]--;

                                                if (registry.groupLocks[19] < 0) {
                                                    registry.groupLocks[19] = 0;
                                                }

                                                listBuf = registry.groups[30];

                                                registry.groupLocks[30]++;

                                                for (loopIndex = 0; loopIndex < listBuf.size; ++loopIndex) {
                                                    if (listBuf.data[loopIndex] != -1) {
                                                        GameState.currentId = listBuf.data[loopIndex];

                                                        GameState.slotM.put((int) GameState.currentId, (Object) new Integer(0));
                                                    }
                                                }

                                                registry.groupLocks[30]--;

                                                if (registry.groupLocks[30] < 0) {
                                                    registry.groupLocks[30] = 0;
                                                }

                                                tmpIndex = GameState.currentId;

                                                tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                                tmpSet.lock();

                                                for (loopIndex = 0; loopIndex < tmpSet.size(); ++loopIndex) {
                                                    if (tmpSet.isLive(loopIndex)) {
                                                        GameState.currentId = tmpSet.keyAt(loopIndex);

                                                        GameState.persistenceHandler = registry.getSprite(GameState.currentId);

                                                        // The x position is the center x of the second
                                                        // sprite minus half the width of the first member of
                                                        // slotM. For example, x 1000 and width 400 give a
                                                        // center of 1200. With a member width of 100, the
                                                        // x is 1200 − 50 = 1150.
                                                        GameApi.setBuffer(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.scratchB) + 2880L * JitterTimer.getWidthAt(registry, GameState.scratchB) / 5760L - 2880L * (((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getWidthAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())) / 5760L));
                                                    }
                                                }

                                                tmpSet.unlock();

                                                GameState.currentId = tmpIndex;

                                                // Every id of group 18 gets hideMenuButton, and
                                                // every id of group 24 is then passed to selectItem,
                                                // which ends the partial reset.
                                                listBuf = registry.groups[18];

                                                registry.groupLocks[18]++;

                                                for (loopIndex = 0; loopIndex < listBuf.size; ++loopIndex) {
                                                    if (listBuf.data[loopIndex] != -1) {
                                                        GameState.currentId = listBuf.data[loopIndex];

                                                        ScheduleUpdater.hideMenuButton(GameState.currentId);
                                                    }
                                                }

                                                registry.groupLocks[18]--;

                                                if (registry.groupLocks[18] < 0) {
                                                    registry.groupLocks[18] = 0;
                                                }

                                                listBuf = registry.groups[24];

                                                registry.groupLocks[24]++;

                                                for (loopIndex = 0; loopIndex < listBuf.size; ++loopIndex) {
                                                    if (listBuf.data[loopIndex] != -1) {
                                                        GameState.currentId = listBuf.data[loopIndex];

                                                        GameApi.selectItem(registry, GameState.currentId, true);
                                                    }
                                                }

                                                registry.groupLocks[24]--;

                                                if (registry.groupLocks[24] < 0) {
                                                    registry.groupLocks[24] = 0;
                                                }
                                            }
                                        } else {
                                            // Otherwise the full reset runs. It refreshes timers,
                                            // zeroes timeThresholds[20], and checks group 17. It
                                            // then zeroes slotL and timeThresholds[6], resets and
                                            // completes the levels in group 19 (completeLevel keeps
                                            // this mode's record and stars), clears group 30 and
                                            // moves the x positions.
                                            // After that it hides members and group 221, and
                                            // returns groups 24 and 98 to cell and position (0,
                                            // 0). Groups 24, 98 and 25 are selected last.
                                            listBuf = registry.groups[21];

                                            registry.groupLocks[21]++;

                                            for (loopIndex = 0; loopIndex < listBuf.size; ++loopIndex) {
                                                if (listBuf.data[loopIndex] != -1) {
                                                    GameState.currentId = listBuf.data[loopIndex];

                                                    ScheduleUpdater.refreshTimers104To248(GameState.currentId);
                                                }
                                            }

                                            registry.groupLocks[21]--;

                                            if (registry.groupLocks[21] < 0) {
                                                registry.groupLocks[21] = 0;
                                            }

                                            listBuf = registry.groups[59];

                                            registry.groupLocks[59]++;

                                            for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                if (listBuf.data[tmpIndex] != -1) {
                                                    GameState.currentId = listBuf.data[tmpIndex];

                                                    ScheduleUpdater.refreshTimers248And105(GameState.currentId);
                                                }
                                            }

                                            registry.groupLocks[59]--;

                                            if (registry.groupLocks[59] < 0) {
                                                registry.groupLocks[59] = 0;
                                            }

                                            // timeThresholds[20] is zeroed after both timer walks
                                            // and before the members get refreshVisible.
                                            GameState.timeThresholds[20] = 0;

                                            loopIndex = GameState.currentId;

                                            tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                            tmpSet.lock();

                                            for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                                if (tmpSet.isLive(tmpIndex)) {
                                                    GameState.currentId = tmpSet.keyAt(tmpIndex);

                                                    ScheduleUpdater.refreshVisible(GameState.currentId);
                                                }
                                            }

                                            tmpSet.unlock();

                                            GameState.currentId = loopIndex;

                                            // timeThresholds[17] at 2880 picks checkRealLove for
                                            // every id of group 17, and any other value picks
                                            // checkGirlPower, so exactly one of the two walks
                                            // runs.
                                            if (GameState.timeThresholds[17] == 2880L) {
                                                listBuf = registry.groups[17];

                                                registry.groupLocks[17]++;

                                                for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                    if (listBuf.data[tmpIndex] != -1) {
                                                        GameState.currentId = listBuf.data[tmpIndex];

                                                        ScheduleUpdater.checkRealLove(GameState.currentId);
                                                    }
                                                }

                                                registry.groupLocks[17]--;

                                                if (registry.groupLocks[17] < 0) {
                                                    registry.groupLocks[17] = 0;
                                                }
                                            } else {
                                                listBuf = registry.groups[17];

                                                registry.groupLocks[17]++;

                                                for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                    if (listBuf.data[tmpIndex] != -1) {
                                                        GameState.currentId = listBuf.data[tmpIndex];

                                                        ScheduleUpdater.checkGirlPower(GameState.currentId);
                                                    }
                                                }

                                                registry.groupLocks[17]--;

                                                if (registry.groupLocks[17] < 0) {
                                                    registry.groupLocks[17] = 0;
                                                }
                                            }

                                            loopIndex = GameState.currentId;

                                            tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                            tmpSet.lock();

                                            for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                                if (tmpSet.isLive(tmpIndex)) {
                                                    GameState.currentId = tmpSet.keyAt(tmpIndex);

                                                    GameState.slotL.put((int) GameState.currentId, (Object) new Integer(0));
                                                }
                                            }

                                            tmpSet.unlock();

                                            GameState.currentId = loopIndex;

                                            GameState.timeThresholds[6] = 0;

                                            listBuf = registry.groups[19];

                                            registry.groupLocks[19]++;

                                            // Here each level is reset and then completed before
                                            // the next level is visited, whereas the partial reset
                                            // resets every level of group 19 before it completes
                                            // any.
                                            for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                if (listBuf.data[tmpIndex] != -1) {
                                                    GameState.currentId = listBuf.data[tmpIndex];

                                                    ScheduleUpdater.resetLevel(GameState.currentId);

                                                    ScheduleUpdater.completeLevel(GameState.currentId);
                                                }
                                            }

                                            registry.groupLocks[19]--;

                                            if (registry.groupLocks[19] < 0) {
                                                registry.groupLocks[19] = 0;
                                            }

                                            listBuf = registry.groups[30];

                                            registry.groupLocks[30]++;

                                            for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                if (listBuf.data[tmpIndex] != -1) {
                                                    GameState.currentId = listBuf.data[tmpIndex];

                                                    GameState.slotM.put((int) GameState.currentId, (Object) new Integer(0));
                                                }
                                            }

                                            registry.groupLocks[30]--;

                                            if (registry.groupLocks[30] < 0) {
                                                registry.groupLocks[30] = 0;
                                            }

                                            loopIndex = GameState.currentId;

                                            tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                            tmpSet.lock();

                                            for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                                if (tmpSet.isLive(tmpIndex)) {
                                                    GameState.currentId = tmpSet.keyAt(tmpIndex);

                                                    GameState.persistenceHandler = registry.getSprite(GameState.currentId);

                                                    // The x is the same center-minus-half-width value as
                                                    // in the partial reset, with an empty slotM list
                                                    // giving a member width of 0.
                                                    GameApi.setBuffer(GameState.persistenceHandler, (int) (JitterTimer.getXAt(registry, GameState.scratchB) + 2880L * JitterTimer.getWidthAt(registry, GameState.scratchB) / 5760L - 2880L * (((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getWidthAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())) / 5760L));
                                                }
                                            }

                                            tmpSet.unlock();

                                            GameState.currentId = loopIndex;

                                            listBuf = registry.groups[18];

                                            registry.groupLocks[18]++;

                                            for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                if (listBuf.data[tmpIndex] != -1) {
                                                    GameState.currentId = listBuf.data[tmpIndex];

                                                    ScheduleUpdater.hideMenuButton(GameState.currentId);
                                                }
                                            }

                                            registry.groupLocks[18]--;

                                            if (registry.groupLocks[18] < 0) {
                                                registry.groupLocks[18] = 0;
                                            }

                                            loopIndex = GameState.currentId;

                                            tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                            tmpSet.lock();

                                            for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                                if (tmpSet.isLive(tmpIndex)) {
                                                    GameState.currentId = tmpSet.keyAt(tmpIndex);

                                                    GameState.persistenceHandler = registry.getSprite(GameState.currentId);

                                                    GameApi.setVisible(GameState.persistenceHandler, false);
                                                }
                                            }

                                            tmpSet.unlock();

                                            GameState.currentId = loopIndex;

                                            // Group 221 is walked twice, so every id in it is
                                            // hidden before any of them gets placeSunEvents.
                                            listBuf = registry.groups[221];

                                            registry.groupLocks[221]++;

                                            for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                if (listBuf.data[tmpIndex] != -1) {
                                                    GameState.currentId = listBuf.data[tmpIndex];

                                                    GameState.persistenceHandler = registry.getSprite(GameState.currentId);

                                                    GameApi.setVisible(GameState.persistenceHandler, false);
                                                }
                                            }

                                            registry.groupLocks[221]--;

                                            if (registry.groupLocks[221] < 0) {
                                                registry.groupLocks[221] = 0;
                                            }

                                            listBuf = registry.groups[221];

                                            registry.groupLocks[221]++;

                                            for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                if (listBuf.data[tmpIndex] != -1) {
                                                    GameState.currentId = listBuf.data[tmpIndex];

                                                    ScheduleUpdater.placeSunEvents(GameState.currentId);
                                                }
                                            }

                                            registry.groupLocks[221]--;

                                            if (registry.groupLocks[221] < 0) {
                                                registry.groupLocks[221] = 0;
                                            }

                                            listBuf = registry.groups[24];

                                            registry.groupLocks[24]++;

                                            for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                if (listBuf.data[tmpIndex] != -1) {
                                                    GameState.currentId = listBuf.data[tmpIndex];

                                                    GameState.persistenceHandler = registry.getSprite(GameState.currentId);

                                                    GameApi.setCell(GameState.persistenceHandler, 0, 0);
                                                }
                                            }

                                            registry.groupLocks[24]--;

                                            if (registry.groupLocks[24] < 0) {
                                                registry.groupLocks[24] = 0;
                                            }

                                            // The enclosing walks already hold the counters of
                                            // groups 98 and 25, so these walks raise them once
                                            // more and lower them back to the outer level, for
                                            // example from 1 to 2 and back to 1.
                                            listBuf = registry.groups[98];

                                            registry.groupLocks[98]++;

                                            for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                if (listBuf.data[tmpIndex] != -1) {
                                                    GameState.currentId = listBuf.data[tmpIndex];

                                                    GameState.persistenceHandler = registry.getSprite(GameState.currentId);

                                                    GameApi.setCell(GameState.persistenceHandler, 0, 0);
                                                }
                                            }

                                            registry.groupLocks[98]--;

                                            if (registry.groupLocks[98] < 0) {
                                                registry.groupLocks[98] = 0;
                                            }

                                            listBuf = registry.groups[24];

                                            registry.groupLocks[24]++;

                                            for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                if (listBuf.data[tmpIndex] != -1) {
                                                    GameState.currentId = listBuf.data[tmpIndex];

                                                    GameState.persistenceHandler = registry.getSprite(GameState.currentId);

                                                    GameApi.setPosition(GameState.persistenceHandler, 0, 0);
                                                }
                                            }

                                            registry.groupLocks[24]--;

                                            if (registry.groupLocks[24] < 0) {
                                                registry.groupLocks[24] = 0;
                                            }

                                            listBuf = registry.groups[98];

                                            registry.groupLocks[98]++;

                                            for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                if (listBuf.data[tmpIndex] != -1) {
                                                    GameState.currentId = listBuf.data[tmpIndex];

                                                    GameState.persistenceHandler = registry.getSprite(GameState.currentId);

                                                    GameApi.setPosition(GameState.persistenceHandler, 0, 0);
                                                }
                                            }

                                            registry.groupLocks[98]--;

                                            if (registry.groupLocks[98] < 0) {
                                                registry.groupLocks[98] = 0;
                                            }

                                            listBuf = registry.groups[24];

                                            registry.groupLocks[24]++;

                                            for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                if (listBuf.data[tmpIndex] != -1) {
                                                    GameState.currentId = listBuf.data[tmpIndex];

                                                    GameApi.selectItem(registry, GameState.currentId, true);
                                                }
                                            }

                                            registry.groupLocks[24]--;

                                            if (registry.groupLocks[24] < 0) {
                                                registry.groupLocks[24] = 0;
                                            }

                                            listBuf = registry.groups[98];

                                            registry.groupLocks[98]++;

                                            for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                if (listBuf.data[tmpIndex] != -1) {
                                                    GameState.currentId = listBuf.data[tmpIndex];

                                                    GameApi.selectItem(registry, GameState.currentId, true);
                                                }
                                            }

                                            registry.groupLocks[98]--;

                                            if (registry.groupLocks[98] < 0) {
                                                registry.groupLocks[98] = 0;
                                            }

                                            listBuf = registry.groups[25];

                                            registry.groupLocks[25]++;

                                            for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                                if (listBuf.data[tmpIndex] != -1) {
                                                    GameState.currentId = listBuf.data[tmpIndex];

                                                    GameApi.selectItem(registry, GameState.currentId, true);
                                                }
                                            }

                                            registry.groupLocks[25]--;

                                            if (registry.groupLocks[25] < 0) {
                                                registry.groupLocks[25] = 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                registry.groupLocks[25]--;

                if (registry.groupLocks[25] < 0) {
                    registry.groupLocks[25] = 0;
                }
            }
        }

        registry.groupLocks[98]--;

        if (registry.groupLocks[98] < 0) {
            registry.groupLocks[98] = 0;
        }
    }

    /**
     * Walks group 98 against group 39. On the first tick of an overlap it checks that the first
     * member's y plus height, less 28800, is below the second sprite's y, and that the first
     * sprite's getBottomAt is above 0. If both hold, every member gets applyDailyEvents and the
     * second sprite gets insertItem with 41.
     */
    public static final void applyDelayRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[98];

        registry.groupLocks[98]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[39];

                registry.groupLocks[39]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            if (state == STATE_ACTIVE) {
                                int startY = ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getYAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey());

                                // Unlike the flow and refresh rules, the bottom test here needs a
                                // value strictly above 0, so a bottom of exactly 0 does not fire.
                                // An empty slotM list gives 0 for both y and height, so the
                                // geometry test becomes −28800 < second y.
                                if ((((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getHeightAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())) + startY - 28800L < JitterTimer.getYAt(registry, GameState.scratchB) && JitterTimer.getBottomAt(registry, GameState.scratchA) > 0L) {
                                    loopIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                        if (tmpSet.isLive(tmpIndex)) {
                                            GameState.currentId = tmpSet.keyAt(tmpIndex);

                                            ScheduleUpdater.applyDailyEvents(GameState.currentId);
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = loopIndex;

                                    // insertItem for the second sprite runs once per firing pair,
                                    // after the member walk has finished and currentId has been
                                    // restored.
                                    GameState.persistenceHandler = registry.getSprite(GameState.scratchB);

                                    GameApi.insertItem(registry, GameState.persistenceHandler, 41, false);
                                }
                            }
                        }
                    }
                }

                registry.groupLocks[39]--;

                if (registry.groupLocks[39] < 0) {
                    registry.groupLocks[39] = 0;
                }
            }
        }

        registry.groupLocks[98]--;

        if (registry.groupLocks[98] < 0) {
            registry.groupLocks[98] = 0;
        }
    }

    /**
     * Same shape as applyDelayRules with group 148 as the second group. On the first overlap tick,
     * with the same geometry and bottom tests, each member gets applyWeeklyEvents and then the
     * second id gets flushFlaggedTiles.
     */
    public static final void applyHoldRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[98];

        registry.groupLocks[98]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[148];

                registry.groupLocks[148]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            if (state == STATE_ACTIVE) {
                                int startY = ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getYAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey());

                                // Example: member y 4000, height 25000 and second y 300 give 4000
                                // + 25000 − 28800 = 200 < 300, so the pair fires if the first
                                // sprite's bottom is above 0. With second y 200 it does not, since
                                // the test is strict.
                                if ((((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getHeightAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())) + startY - 28800L < JitterTimer.getYAt(registry, GameState.scratchB) && JitterTimer.getBottomAt(registry, GameState.scratchA) > 0L) {
                                    loopIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                        if (tmpSet.isLive(tmpIndex)) {
                                            GameState.currentId = tmpSet.keyAt(tmpIndex);

                                            ScheduleUpdater.applyWeeklyEvents(GameState.currentId);
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = loopIndex;

                                    ScheduleUpdater.flushFlaggedTiles(GameState.scratchB);
                                }
                            }
                        }
                    }
                }

                registry.groupLocks[148]--;

                if (registry.groupLocks[148] < 0) {
                    registry.groupLocks[148] = 0;
                }
            }
        }

        registry.groupLocks[98]--;

        if (registry.groupLocks[98] < 0) {
            registry.groupLocks[98] = 0;
        }
    }

    /**
     * Same shape as applyDelayRules with group 186 as the second group. On the first overlap tick,
     * with the same geometry and bottom tests, each member gets applyMonthlyEvents and then the
     * second id gets repaintSelectedItems.
     */
    public static final void applySpreadRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[98];

        registry.groupLocks[98]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[186];

                registry.groupLocks[186]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            if (state == STATE_ACTIVE) {
                                int startY = ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getYAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey());

                                // As in the delay and hold rules, the member's height is read
                                // again inline while its y comes from startY; both reads go
                                // through firstKey, so an empty list gives 0 for each.
                                if ((((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getHeightAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())) + startY - 28800L < JitterTimer.getYAt(registry, GameState.scratchB) && JitterTimer.getBottomAt(registry, GameState.scratchA) > 0L) {
                                    loopIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                        if (tmpSet.isLive(tmpIndex)) {
                                            GameState.currentId = tmpSet.keyAt(tmpIndex);

                                            ScheduleUpdater.applyMonthlyEvents(GameState.currentId);
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = loopIndex;

                                    // repaintSelectedItems runs once for the second id, after
                                    // every member has had its monthly events applied.
                                    ScheduleUpdater.repaintSelectedItems(GameState.scratchB);
                                }
                            }
                        }
                    }
                }

                registry.groupLocks[186]--;

                if (registry.groupLocks[186] < 0) {
                    registry.groupLocks[186] = 0;
                }
            }
        }

        registry.groupLocks[98]--;

        if (registry.groupLocks[98] < 0) {
            registry.groupLocks[98] = 0;
        }
    }

    /**
     * Walks group 98 against group 42 and reacts to all three phases. On entry, if the first
     * member passes the y test, it triggers group 84, calls setIfChanged on the second id with
     * 2880, clears the members' slotU2, resets their countdowns, updates the second sprite with
     * 95040 and sets slotM of every id in group 30 to 0. The exit tick reverses several of these
     * values, and while the overlap holds the members are repositioned every 100 units.
     */
    public static final void applyCapacityRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[98];

        registry.groupLocks[98]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[42];

                registry.groupLocks[42]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, true);

                            if (state == STATE_ACTIVE) {
                                int startY = ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getYAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey());

                                // Only the geometry test applies on entry. Unlike the delay, hold
                                // and spread rules, the first sprite's getBottomAt is not checked
                                // here.
                                if ((((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getHeightAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())) + startY - 28800L < JitterTimer.getYAt(registry, GameState.scratchB)) {
                                    listBuf = registry.groups[84];

                                    registry.groupLocks[84]++;

                                    for (loopIndex = 0; loopIndex < listBuf.size; ++loopIndex) {
                                        if (listBuf.data[loopIndex] != -1) {
                                            GameState.currentId = listBuf.data[loopIndex];

                                            ScheduleUpdater.triggerCheckNine(GameState.currentId);
                                        }
                                    }

                                    registry.groupLocks[84]--;

                                    if (registry.groupLocks[84] < 0) {
                                        registry.groupLocks[84] = 0;
                                    }

                                    // setIfChanged gets 2880 on entry and 0 on exit, and the slotM
                                    // entries of group 30 get 0 on entry and 2880 on exit, so each
                                    // of these values flips between the two phases.
                                    ScheduleUpdater.setIfChanged(GameState.scratchB, 2880L);

                                    loopIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                        if (tmpSet.isLive(tmpIndex)) {
                                            GameState.currentId = tmpSet.keyAt(tmpIndex);

                                            GameState.slotU2.put((int) GameState.currentId, (Object) new Integer(0));
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = loopIndex;

                                    loopIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                        if (tmpSet.isLive(tmpIndex)) {
                                            GameState.currentId = tmpSet.keyAt(tmpIndex);

                                            ScheduleUpdater.applyCountdownReset(GameState.currentId);
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = loopIndex;

                                    GameState.persistenceHandler = registry.getSprite(GameState.scratchB);

                                    GameApi.updateItem(registry, GameState.persistenceHandler, 95040, false);

                                    listBuf = registry.groups[30];

                                    registry.groupLocks[30]++;

                                    for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                        if (listBuf.data[tmpIndex] != -1) {
                                            GameState.currentId = listBuf.data[tmpIndex];

                                            GameState.slotM.put((int) GameState.currentId, (Object) new Integer(0));
                                        }
                                    }

                                    registry.groupLocks[30]--;

                                    if (registry.groupLocks[30] < 0) {
                                        registry.groupLocks[30] = 0;
                                    }
                                }
                            }

                            if (state == STATE_PENDING) {
                                // On exit, resetSchedule for the members runs only if the first
                                // sprite's getBottomAt is at least 0 and slotN of the second id is
                                // 2880. The rest of the exit sequence runs either way.
                                if (JitterTimer.getBottomAt(registry, GameState.scratchA) >= 0L && ((Integer) GameState.slotN.get((int) GameState.scratchB)).intValue() == 2880L) {
                                    tmpIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (loopIndex = 0; loopIndex < tmpSet.size(); ++loopIndex) {
                                        if (tmpSet.isLive(loopIndex)) {
                                            GameState.currentId = tmpSet.keyAt(loopIndex);

                                            ScheduleUpdater.resetSchedule(GameState.currentId);
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = tmpIndex;
                                }

                                tmpIndex = GameState.currentId;

                                tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                tmpSet.lock();

                                for (loopIndex = 0; loopIndex < tmpSet.size(); ++loopIndex) {
                                    if (tmpSet.isLive(loopIndex)) {
                                        GameState.currentId = tmpSet.keyAt(loopIndex);

                                        // On exit, each member's slotT2 and slotU2 are put to 2880
                                        // as Integer values.
                                        GameState.slotT2.put((int) GameState.currentId, (Object) new Integer(2880));

                                        GameState.slotU2.put((int) GameState.currentId, (Object) new Integer(2880));
                                    }
                                }

                                tmpSet.unlock();

                                GameState.currentId = tmpIndex;

                                ScheduleUpdater.setIfChanged(GameState.scratchB, 0L);

                                GameState.persistenceHandler = registry.getSprite(GameState.scratchB);

                                GameApi.updateItem(registry, GameState.persistenceHandler, 86400, false);

                                listBuf = registry.groups[30];

                                registry.groupLocks[30]++;

                                for (loopIndex = 0; loopIndex < listBuf.size; ++loopIndex) {
                                    if (listBuf.data[loopIndex] != -1) {
                                        GameState.currentId = listBuf.data[loopIndex];

                                        GameState.slotM.put((int) GameState.currentId, (Object) new Integer(2880));
                                    }
                                }

                                registry.groupLocks[30]--;

                                if (registry.groupLocks[30] < 0) {
                                    registry.groupLocks[30] = 0;
                                }
                            }

                            if (state == STATE_HALF) {
                                int key = packPair(GameState.scratchA, GameState.scratchB, false);

                                if (!timestamps.containsKey(key)) {
                                    timestamps.put(key, new Integer(tickCount));
                                } else if (tickCount - ((Integer) timestamps.get(key)).intValue() >= 100) {
                                    long count;

                                    if (!pendingSet.containsKey(key)) {
                                        pendingSet.put(key, sentinel);
                                    }

                                    // The repositioning runs only when the first sprite's
                                    // getBottomAt is at least 0 and slotN of the second id is
                                    // 2880. Otherwise the key is still marked in pendingSet, so
                                    // its timer advances, but nothing moves.
                                    if (JitterTimer.getBottomAt(registry, GameState.scratchA) >= 0L && ((Integer) GameState.slotN.get((int) GameState.scratchB)).intValue() == 2880L) {
                                        // count is the first member's bottom edge, y plus height,
                                        // or 0 for an empty slotM list. It is compared with the
                                        // second sprite's bottom edge to choose between the two
                                        // placements.
                                        count = (long) (((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getYAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())) + (((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getHeightAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey()));

                                        if ((long) count < (long) JitterTimer.getYAt(registry, GameState.scratchB) + JitterTimer.getHeightAt(registry, GameState.scratchB)) {
                                            loopIndex = GameState.currentId;

                                            tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                            tmpSet.lock();

                                            for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                                if (tmpSet.isLive(tmpIndex)) {
                                                    GameState.currentId = tmpSet.keyAt(tmpIndex);

                                                    // setScaledLayout gets the second sprite's
                                                    // horizontal center, its bottom edge (y plus
                                                    // height), the value 2880 and the second sprite's
                                                    // count.
                                                    ScheduleUpdater.setScaledLayout(GameState.currentId, (int) (JitterTimer.getXAt(registry, GameState.scratchB) + 2880L * JitterTimer.getWidthAt(registry, GameState.scratchB) / 5760L), (int) ((long) JitterTimer.getYAt(registry, GameState.scratchB) + JitterTimer.getHeightAt(registry, GameState.scratchB)), 2880L, JitterTimer.getCountAt(registry, GameState.scratchB));
                                                }
                                            }

                                            tmpSet.unlock();

                                            GameState.currentId = loopIndex;

                                            tmpIndex = GameState.currentId;

                                            tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                            tmpSet.lock();

                                            for (loopIndex = 0; loopIndex < tmpSet.size(); ++loopIndex) {
                                                if (tmpSet.isLive(loopIndex)) {
                                                    GameState.currentId = tmpSet.keyAt(loopIndex);

                                                    // slotT2 of each member gets the gap between the two
                                                    // sprites' bottom edges as a share of the second
                                                    // sprite's height, scaled by 2880. This uses the
                                                    // first sprite's own edge, not the member's. For
                                                    // example, second y 1000 and height 4000 give 5000,
                                                    // first y 2000 and height 1000 give 3000, and 2880 ×
                                                    // 2000 / 4000 = 1440. The division needs a non-zero
                                                    // height for the second sprite.
                                                    GameState.slotT2.put((int) GameState.currentId, (Object) new Integer((int) (2880L * (JitterTimer.getYAt(registry, GameState.scratchB) + JitterTimer.getHeightAt(registry, GameState.scratchB) - ((long) JitterTimer.getYAt(registry, GameState.scratchA) + JitterTimer.getHeightAt(registry, GameState.scratchA))) / JitterTimer.getHeightAt(registry, GameState.scratchB))));
                                                }
                                            }

                                            tmpSet.unlock();

                                            GameState.currentId = tmpIndex;
                                        } else {
                                            loopIndex = GameState.currentId;

                                            tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                            tmpSet.lock();

                                            for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                                if (tmpSet.isLive(tmpIndex)) {
                                                    GameState.currentId = tmpSet.keyAt(tmpIndex);

                                                    // When the member's bottom edge is not less than the
                                                    // second sprite's, the members are laid out at the
                                                    // second sprite's bottom edge plus the first
                                                    // sprite's height plus 8640, with 0 in place of
                                                    // 2880. For example, second y 1000 and height 4000
                                                    // with a first height of 1000 give 5000 + 1000 +
                                                    // 8640 = 14640.
                                                    ScheduleUpdater.setScaledLayout(GameState.currentId, (int) (JitterTimer.getXAt(registry, GameState.scratchB) + 2880L * JitterTimer.getWidthAt(registry, GameState.scratchB) / 5760L), (int) ((long) JitterTimer.getYAt(registry, GameState.scratchB) + JitterTimer.getHeightAt(registry, GameState.scratchB) + JitterTimer.getHeightAt(registry, GameState.scratchA) + 8640L), 0L, JitterTimer.getCountAt(registry, GameState.scratchB));
                                                }
                                            }

                                            tmpSet.unlock();

                                            GameState.currentId = loopIndex;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                registry.groupLocks[42]--;

                if (registry.groupLocks[42] < 0) {
                    registry.groupLocks[42] = 0;
                }
            }
        }

        registry.groupLocks[98]--;

        if (registry.groupLocks[98] < 0) {
            registry.groupLocks[98] = 0;
        }
    }

    /**
     * Pairs group 98 with group 33. On entry, members are placed on the left of the second sprite
     * when the count is positive, and on its right when the count is negative. With a count of
     * zero, only updateToggle runs.
     */
    public static final void applyDecayRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[98];

        registry.groupLocks[98]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[33];

                registry.groupLocks[33]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            if (state == STATE_ACTIVE) {
                                if (JitterTimer.getCountAt(registry, GameState.scratchA) > 0L) {
                                    tmpIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (loopIndex = 0; loopIndex < tmpSet.size(); ++loopIndex) {
                                        if (tmpSet.isLive(loopIndex)) {
                                            GameState.currentId = tmpSet.keyAt(loopIndex);

                                            // The left-side x is the second sprite's x less the
                                            // first sprite's width less 8640. For example, x 50000
                                            // and width 10000 give 31360.
                                            ScheduleUpdater.setSide(GameState.currentId, (int) ((long) JitterTimer.getXAt(registry, GameState.scratchB) - JitterTimer.getWidthAt(registry, GameState.scratchA) - 8640L));
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = tmpIndex;
                                } else if (JitterTimer.getCountAt(registry, GameState.scratchA) < 0L) {
                                    loopIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                        if (tmpSet.isLive(tmpIndex)) {
                                            GameState.currentId = tmpSet.keyAt(tmpIndex);

                                            // The right-side x is the second sprite's x plus its
                                            // own width, with no gap. For example, x 50000 and
                                            // width 20000 give 70000.
                                            ScheduleUpdater.setSide(GameState.currentId, (int) ((long) JitterTimer.getXAt(registry, GameState.scratchB) + JitterTimer.getWidthAt(registry, GameState.scratchB)));
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = loopIndex;
                                }

                                // updateToggle runs for every member on each entry whatever the
                                // count, after any side placement.
                                tmpIndex = GameState.currentId;

                                tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                tmpSet.lock();

                                for (loopIndex = 0; loopIndex < tmpSet.size(); ++loopIndex) {
                                    if (tmpSet.isLive(loopIndex)) {
                                        GameState.currentId = tmpSet.keyAt(loopIndex);

                                        ScheduleUpdater.updateToggle(GameState.currentId);
                                    }
                                }

                                tmpSet.unlock();

                                GameState.currentId = tmpIndex;
                            }
                        }
                    }
                }

                registry.groupLocks[33]--;

                if (registry.groupLocks[33] < 0) {
                    registry.groupLocks[33] = 0;
                }
            }
        }

        registry.groupLocks[98]--;

        if (registry.groupLocks[98] < 0) {
            registry.groupLocks[98] = 0;
        }
    }

    /**
     * Walks group 98 against group 43. On the first overlap tick, a positive count on the first
     * sprite with slotN of the second id at 0 places the members left of the second sprite. A
     * negative count with slotN at 2880 places them right of it. Either way the members then get
     * updateToggle and the second sprite gets insertItem with 42; any other combination, including
     * a count of 0, does nothing.
     */
    public static final void applyTimeShiftRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[98];

        registry.groupLocks[98]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[43];

                registry.groupLocks[43]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            if (state == STATE_ACTIVE) {
                                if (JitterTimer.getCountAt(registry, GameState.scratchA) > 0L && ((Integer) GameState.slotN.get((int) GameState.scratchB)).intValue() == 0L) {
                                    tmpIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (loopIndex = 0; loopIndex < tmpSet.size(); ++loopIndex) {
                                        if (tmpSet.isLive(loopIndex)) {
                                            GameState.currentId = tmpSet.keyAt(loopIndex);

                                            // The left placement subtracts the width of the first
                                            // member of slotM, not the first sprite's width as
                                            // applyDecayRules does, and leaves a gap of 2880. For
                                            // example, x 50000 and member width 10000 give 37120;
                                            // an empty list gives a width of 0.
                                            ScheduleUpdater.setSide(GameState.currentId, (int) ((long) JitterTimer.getXAt(registry, GameState.scratchB) - (((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0 : JitterTimer.getWidthAt(registry, ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())) - 2880L));
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = tmpIndex;

                                    loopIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                        if (tmpSet.isLive(tmpIndex)) {
                                            GameState.currentId = tmpSet.keyAt(tmpIndex);

                                            ScheduleUpdater.updateToggle(GameState.currentId);
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = loopIndex;

                                    GameState.persistenceHandler = registry.getSprite(GameState.scratchB);

                                    GameApi.insertItem(registry, GameState.persistenceHandler, 42, true);
                                } else {
                                    // continue moves to the next id of group 43. Nothing follows
                                    // the if in the loop body, so it only skips the right-side
                                    // sequence.
                                    if (JitterTimer.getCountAt(registry, GameState.scratchA) >= 0L || ((Integer) GameState.slotN.get((int) GameState.scratchB)).intValue() != 2880L) {
                                        continue;
                                    }
                                    loopIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                        if (tmpSet.isLive(tmpIndex)) {
                                            GameState.currentId = tmpSet.keyAt(tmpIndex);

                                            // The right placement adds a gap of 2880 after the
                                            // second sprite's right edge. For example, x 50000 and
                                            // width 20000 give 72880.
                                            ScheduleUpdater.setSide(GameState.currentId, (int) ((long) JitterTimer.getXAt(registry, GameState.scratchB) + JitterTimer.getWidthAt(registry, GameState.scratchB) + 2880L));
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = loopIndex;

                                    tmpIndex = GameState.currentId;

                                    tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                    tmpSet.lock();

                                    for (loopIndex = 0; loopIndex < tmpSet.size(); ++loopIndex) {
                                        if (tmpSet.isLive(loopIndex)) {
                                            GameState.currentId = tmpSet.keyAt(loopIndex);

                                            ScheduleUpdater.updateToggle(GameState.currentId);
                                        }
                                    }

                                    tmpSet.unlock();

                                    GameState.currentId = tmpIndex;

                                    GameState.persistenceHandler = registry.getSprite(GameState.scratchB);

                                    GameApi.insertItem(registry, GameState.persistenceHandler, 42, true);
                                }
                            }
                        }
                    }
                }

                registry.groupLocks[43]--;

                if (registry.groupLocks[43] < 0) {
                    registry.groupLocks[43] = 0;
                }
            }
        }

        registry.groupLocks[98]--;

        if (registry.groupLocks[98] < 0) {
            registry.groupLocks[98] = 0;
        }
    }

    /**
     * Walks group 98 against group 44 and, on the first overlap tick, calls refreshFlaggedItems
     * for the second id when the first sprite's count and the second id's first slotM member
     * agree. A negative count needs that member's slotN to be 0, a positive count needs 2880, and
     * a count of 0 never fires.
     */
    public static final void applyExpiryRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[98];

        registry.groupLocks[98]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[44];

                registry.groupLocks[44]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            // This test reads slotM of the second id, not the first. When that
                            // list is empty the value is 0, so a negative count fires and a
                            // positive one does not. Each && pair binds inside its own side of the
                            // ||.
                            if ((state == STATE_ACTIVE) && (JitterTimer.getCountAt(registry, GameState.scratchA) < 0L && (((PairList) GameState.slotM.get((int) GameState.scratchB)).firstKey() == -1 ? 0L : ((Integer) GameState.slotN.get((int) ((PairList) GameState.slotM.get((int) GameState.scratchB)).firstKey())).intValue()) == 0L || JitterTimer.getCountAt(registry, GameState.scratchA) > 0L && (((PairList) GameState.slotM.get((int) GameState.scratchB)).firstKey() == -1 ? 0L : ((Integer) GameState.slotN.get((int) ((PairList) GameState.slotM.get((int) GameState.scratchB)).firstKey())).intValue()) == 2880L)) {
                                ScheduleUpdater.refreshFlaggedItems(GameState.scratchB);
                            }
                        }
                    }
                }

                registry.groupLocks[44]--;

                if (registry.groupLocks[44] < 0) {
                    registry.groupLocks[44] = 0;
                }
            }
        }

        registry.groupLocks[98]--;

        if (registry.groupLocks[98] < 0) {
            registry.groupLocks[98] = 0;
        }
    }

    /**
     * Walks group 98 against group 45. When the first sprite's getBottomAt is above 0, the second
     * sprite gets attachItem with 43 on the first overlap tick and with 6 on the exit tick; with a
     * bottom of 0 or less nothing happens in either phase.
     */
    public static final void applyStateRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[98];

        registry.groupLocks[98]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[45];

                registry.groupLocks[45]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            if (state == STATE_ACTIVE) {
                                if (JitterTimer.getBottomAt(registry, GameState.scratchA) > 0L) {
                                    GameState.persistenceHandler = registry.getSprite(GameState.scratchB);

                                    GameApi.attachItem(registry, GameState.persistenceHandler, 43);
                                }
                            }

                            if (state == STATE_PENDING) {
                                if (JitterTimer.getBottomAt(registry, GameState.scratchA) > 0L) {
                                    GameState.persistenceHandler = registry.getSprite(GameState.scratchB);

                                    GameApi.attachItem(registry, GameState.persistenceHandler, 6);
                                }
                            }
                        }
                    }
                }

                registry.groupLocks[45]--;

                if (registry.groupLocks[45] < 0) {
                    registry.groupLocks[45] = 0;
                }
            }
        }

        registry.groupLocks[98]--;

        if (registry.groupLocks[98] < 0) {
            registry.groupLocks[98] = 0;
        }
    }

    /**
     * Walks group 98 against group 46. On the first overlap tick, with the first sprite's
     * getBottomAt at least 0, the second sprite gets insertItem with 42 and then
     * redrawMarkedItems.
     */
    public static final void applyRefreshRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[98];

        registry.groupLocks[98]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[46];

                registry.groupLocks[46]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            if (state == STATE_ACTIVE && JitterTimer.getBottomAt(registry, GameState.scratchA) >= 0L) {
                                GameState.persistenceHandler = registry.getSprite(GameState.scratchB);

                                GameApi.insertItem(registry, GameState.persistenceHandler, 42, true);

                                ScheduleUpdater.redrawMarkedItems(GameState.scratchB);
                            }
                        }
                    }
                }

                registry.groupLocks[46]--;

                if (registry.groupLocks[46] < 0) {
                    registry.groupLocks[46] = 0;
                }
            }
        }

        registry.groupLocks[98]--;

        if (registry.groupLocks[98] < 0) {
            registry.groupLocks[98] = 0;
        }
    }

    /**
     * Walks group 146 against group 24. On the first overlap tick the first id is selected, the
     * second sprite's viewport is set from its own x and y, reduced by getPeriodTicks and
     * getCycleTicks, with its own width and height, and every id of group 19 gets redrawAll.
     */
    public static final void applyTransferRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[146];

        registry.groupLocks[146]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[24];

                registry.groupLocks[24]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            if (state == STATE_ACTIVE) {
                                GameApi.selectItem(registry, GameState.scratchA, true);

                                GameState.persistenceHandler = registry.getSprite(GameState.scratchB);

                                // For example, x 5000 with getPeriodTicks 200 and y 3000 with
                                // getCycleTicks 100 set the viewport origin to (4800, 2900), and
                                // the size stays the second sprite's own width and height.
                                GameApi.setViewport(registry, GameState.persistenceHandler, false, JitterTimer.getXAt(registry, GameState.scratchB) - JitterTimer.getPeriodTicks(registry), JitterTimer.getYAt(registry, GameState.scratchB) - JitterTimer.getCycleTicks(registry), JitterTimer.getWidthAt(registry, GameState.scratchB), JitterTimer.getHeightAt(registry, GameState.scratchB));

                                listBuf = registry.groups[19];

                                registry.groupLocks[19]++;

                                for (loopIndex = 0; loopIndex < listBuf.size; ++loopIndex) {
                                    if (listBuf.data[loopIndex] != -1) {
                                        GameState.currentId = listBuf.data[loopIndex];

                                        ScheduleUpdater.redrawAll(GameState.currentId);
                                    }
                                }

                                registry.groupLocks[19]--;

                                if (registry.groupLocks[19] < 0) {
                                    registry.groupLocks[19] = 0;
                                }
                            }
                        }
                    }
                }

                registry.groupLocks[24]--;

                if (registry.groupLocks[24] < 0) {
                    registry.groupLocks[24] = 0;
                }
            }
        }

        registry.groupLocks[146]--;

        if (registry.groupLocks[146] < 0) {
            registry.groupLocks[146] = 0;
        }
    }

    /**
     * Pairs group 27 with group 98. On entry it needs the first member of slotT2 of the first id to
     * hold 2880 in slotM, and slotM of the first id to have at least one live entry. It then
     * inserts 54 for each member and applies slotN of the first member across group 24.
     */
    public static final void applyMergeRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[27];

        registry.groupLocks[27]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[98];

                registry.groupLocks[98]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            // liveCount() × 2880 > 0 holds when liveCount is positive, so the
                            // member walk below has at least one live entry to act on.
                            if ((state == STATE_ACTIVE) && (((PairList) GameState.slotT2.get((int) GameState.scratchA)).firstKey() == -1 ? 0L : ((Integer) GameState.slotM.get((int) ((PairList) GameState.slotT2.get((int) GameState.scratchA)).firstKey())).intValue()) == 2880L && ((PairList) GameState.slotM.get((int) GameState.scratchA)).liveCount() * 2880 > 0L) {
                                loopIndex = GameState.currentId;

                                tmpSet = (PairList) GameState.slotM.get((int) GameState.scratchA);

                                tmpSet.lock();

                                for (tmpIndex = 0; tmpIndex < tmpSet.size(); ++tmpIndex) {
                                    if (tmpSet.isLive(tmpIndex)) {
                                        GameState.currentId = tmpSet.keyAt(tmpIndex);

                                        GameState.persistenceHandler = registry.getSprite(GameState.currentId);

                                        GameApi.insertItem(registry, GameState.persistenceHandler, 54, true);
                                    }
                                }

                                tmpSet.unlock();

                                GameState.currentId = loopIndex;

                                listBuf = registry.groups[24];

                                registry.groupLocks[24]++;

                                for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                    if (listBuf.data[tmpIndex] != -1) {
                                        GameState.currentId = listBuf.data[tmpIndex];

                                        // The value passed is read again for each id of group 24,
                                        // after the insertItem walk, from slotN of the first
                                        // member of the first id's slotM. firstKey returning -1
                                        // would give 0.
                                        ScheduleUpdater.applyValueToGroup(GameState.currentId, (int) (((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey() == -1 ? 0L : ((Integer) GameState.slotN.get((int) ((PairList) GameState.slotM.get((int) GameState.scratchA)).firstKey())).intValue()));
                                    }
                                }

                                registry.groupLocks[24]--;

                                if (registry.groupLocks[24] < 0) {
                                    registry.groupLocks[24] = 0;
                                }

                                // Last, every id of group 18 gets playSoundIfEnabled; like the
                                // other single-group walks, it skips only -1 slots.
                                listBuf = registry.groups[18];

                                registry.groupLocks[18]++;

                                for (tmpIndex = 0; tmpIndex < listBuf.size; ++tmpIndex) {
                                    if (listBuf.data[tmpIndex] != -1) {
                                        GameState.currentId = listBuf.data[tmpIndex];

                                        ScheduleUpdater.playSoundIfEnabled(GameState.currentId);
                                    }
                                }

                                registry.groupLocks[18]--;

                                if (registry.groupLocks[18] < 0) {
                                    registry.groupLocks[18] = 0;
                                }
                            }
                        }
                    }
                }

                registry.groupLocks[98]--;

                if (registry.groupLocks[98] < 0) {
                    registry.groupLocks[98] = 0;
                }
            }
        }

        registry.groupLocks[27]--;

        if (registry.groupLocks[27] < 0) {
            registry.groupLocks[27] = 0;
        }
    }

    /**
     * Walks group 41 against group 98 and calls clearSelection for the first id on the tick it
     * starts overlapping an id of group 98. With several such ids in one tick, it is called once
     * per pair.
     */
    public static final void applyCleanupRules() {
        SpriteManager registry = GameCanvas.instance.renderer;

        cellList = registry.groups[41];

        registry.groupLocks[41]++;

        for (cellIndex = 0; cellIndex < cellList.size; ++cellIndex) {
            if (cellList.data[cellIndex] != -1 && !registry.idPool.containsKey(cellList.data[cellIndex])) {
                GameState.scratchA = cellList.data[cellIndex];

                innerList = registry.groups[98];

                registry.groupLocks[98]++;

                for (innerIndex = 0; innerIndex < innerList.size; ++innerIndex) {
                    if (innerList.data[innerIndex] != -1 && !registry.idPool.containsKey(innerList.data[innerIndex])) {
                        GameState.scratchB = innerList.data[innerIndex];

                        if (GameState.scratchB != GameState.scratchA && (!registry.updating || !registry.getSprite(GameState.scratchB).dirty || !registry.getSprite(GameState.scratchA).dirty)) {
                            Integer state = resolveState(registry, GameState.scratchA, GameState.scratchB, false, false);

                            if (state == STATE_ACTIVE) {
                                ScheduleUpdater.clearSelection(GameState.scratchA);
                            }
                        }
                    }
                }

                registry.groupLocks[98]--;

                if (registry.groupLocks[98] < 0) {
                    registry.groupLocks[98] = 0;
                }
            }
        }

        registry.groupLocks[41]--;

        if (registry.groupLocks[41] < 0) {
            registry.groupLocks[41] = 0;
        }
    }

    /**
     * Returns the object set by the constructor, or null before one has been built. releaseBuffers
     * leaves it set.
     */
    public static TickUpdater getInstance() {
        return instance;
    }

    // Queues every cached pair involving the given id for removal at the start of the next tick.
    public void markDirty(int id) {
        // Only keys in currentBuffer, the states kept from the last tick, are scanned. A pair
        // first resolved earlier in the current tick sits in nextBuffer and is not queued. For
        // example, id 5 matches key 393226 through extractSecond, and id 3 matches it through
        // extractFirst.
        Enumeration enumeration = currentBuffer.keys();

        while (enumeration.hasMoreElements()) {
            int key = ((Integer) enumeration.nextElement()).intValue();

            if (extractFirst(key) == id || extractSecond(key) == id) {
                dirtyIds.add(key);
            }
        }
    }

    /**
     * Runs one tick. It drops queued pairs, adds time to tickCount, runs each rule whose two
     * groups both hold entries in the fixed order below, advances the hold timers that fired, and
     * makes this tick's states the previous ones. Each size check reads board just before its
     * rule, so a change made by an earlier rule is seen by the checks after it.
     */
    @Override
    public void onTick(long time) {
        // Flushing first means pairs queued by markDirty since the last tick start again from
        // STATE_NONE and lose their hold timers before any rule reads them.
        flushDirty();

        // time is added after the flush and before the rules, so a timer started during this tick
        // stores the updated count. The sum is cast to int, so a running total past the int range
        // wraps.
        tickCount = (int) ((long) tickCount + time);

        if (board.groups[163].size > 0 && board.groups[24].size > 0) {
            applyPrimaryRules();
        }

        if (board.groups[62].size > 0 && board.groups[62].size > 0) {
            applyCooldownRules();
        }

        if (board.groups[24].size > 0 && board.groups[86].size > 0) {
            applyThresholdRules();
        }

        if (board.groups[61].size > 0 && board.groups[98].size > 0) {
            applyFlowRules();
        }

        if (board.groups[53].size > 0 && board.groups[98].size > 0) {
            applyBlockRules();
        }

        if (board.groups[25].size > 0 && board.groups[98].size > 0) {
            applyRecoveryRules();
        }

        if (board.groups[39].size > 0 && board.groups[98].size > 0) {
            applyDelayRules();
        }

        if (board.groups[148].size > 0 && board.groups[98].size > 0) {
            applyHoldRules();
        }

        if (board.groups[186].size > 0 && board.groups[98].size > 0) {
            applySpreadRules();
        }

        if (board.groups[42].size > 0 && board.groups[98].size > 0) {
            applyCapacityRules();
        }

        if (board.groups[33].size > 0 && board.groups[98].size > 0) {
            applyDecayRules();
        }

        if (board.groups[43].size > 0 && board.groups[98].size > 0) {
            applyTimeShiftRules();
        }

        if (board.groups[44].size > 0 && board.groups[98].size > 0) {
            applyExpiryRules();
        }

        if (board.groups[45].size > 0 && board.groups[98].size > 0) {
            applyStateRules();
        }

        if (board.groups[46].size > 0 && board.groups[98].size > 0) {
            applyRefreshRules();
        }

        if (board.groups[24].size > 0 && board.groups[146].size > 0) {
            applyTransferRules();
        }

        if (board.groups[98].size > 0 && board.groups[27].size > 0) {
            applyMergeRules();
        }

        if (board.groups[98].size > 0 && board.groups[41].size > 0) {
            applyCleanupRules();
        }

        // Each key that fired this tick has its stored time moved forward by 100, so the next
        // firing needs another 100 units. A key missing from timestamps is stored as 100, counted
        // from 0.
        HashEnumerator keys = pendingSet.keys();

        while (keys.hasMoreElements()) {
            int key = keys.nextKey();

            Integer stamp = (Integer) timestamps.get(key);

            if (stamp == null) {
                stamp = new Integer(0);
            }

            timestamps.put(key, new Integer(stamp.intValue() + 100));
        }

        // Clearing the marks lets the next tick decide afresh which timers fire.
        pendingSet.clear();

        // The states computed this tick become the previous states for the next one.
        IntHashMap swap = currentBuffer;

        currentBuffer = nextBuffer;

        nextBuffer = swap;

        // After the swap, nextBuffer is the old previous-tick map, cleared for reuse. Any pair not
        // resolved this tick is now absent from currentBuffer and starts again from STATE_NONE,
        // for example when its rule was skipped because one group was empty, so a lasting overlap
        // can yield STATE_ACTIVE a second time.
        nextBuffer.clear();
    }

    /**
     * Removes every key queued by markDirty from currentBuffer and timestamps and then empties the
     * queue; onTick calls it before any rule runs, and nothing happens while dirtyIds.modCount is
     * 0.
     */
    public final void flushDirty() {
        if (dirtyIds.modCount != 0) {
            for (int index = 0; index < dirtyIds.size; ++index) {
                if (dirtyIds.data[index] != -1) {
                    // Removing the previous state makes the pair start over from STATE_NONE, and
                    // removing its timestamp restarts any hold wait from the next STATE_HALF tick.
                    currentBuffer.remove(dirtyIds.data[index]);
                    timestamps.remove(dirtyIds.data[index]);
                }
            }

            dirtyIds.clear();
        }
    }

    /**
     * Empties the pair maps and the dirty queue without dropping the objects. The null checks let
     * it run even before the fields were ever set, and instance stays set, so building a second
     * TickUpdater afterwards still throws.
     */
    public final void releaseBuffers() {
        if (currentBuffer != null) {
            currentBuffer.clear();
        }

        if (timestamps != null) {
            timestamps.clear();
        }

        if (nextBuffer != null) {
            nextBuffer.clear();
        }

        if (dirtyIds != null) {
            dirtyIds.clear();
        }
    }
}
