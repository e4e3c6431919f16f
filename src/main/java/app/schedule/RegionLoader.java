/*
 * Tracks which screen and map edges each region's sprite has newly crossed this tick, and reacts
 * to those crossings for a fixed list of registry groups. onTick walks each group and gets a
 * 16-bit edge mask per member from computeRegionFlags. Only bits that were not set in the mask
 * stored at the end of the previous tick count as new, and these trigger reactions such as moving
 * linked sprites, resetting levels or selecting the item. Masks computed during a tick stay in the
 * static cache, so a region listed in several groups is measured once, and at the end of onTick
 * they move into pendingFlags as the next tick's baseline. markDirty and flushDirty hold back
 * reports for a region until it is recomputed with force, which records a baseline without
 * reporting anything, and reset and removeRegion discard this state.
 */
package app.schedule;

import app.core.Sprite;
import app.core.GameApi;
import app.core.GameState;
import app.core.HashEnumerator;
import app.core.IntList;
import app.core.IntHashMap;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.TickListener;
import app.core.UiSprite;

public final class RegionLoader implements TickListener {
    /**
     * Set by each constructor call, so it holds the most recently constructed loader.
     */
    private static RegionLoader instance;
    /**
     * Registry used to look up each region's Sprite and its renderer by id.
     */
    private SpriteManager regions;
    private GameCanvas game;

    /** Flags computed during the current tick (lower 16 bits = current state, upper 16 = newly set flags). */
    private static IntHashMap cache = new IntHashMap();

    /** Shared lock object. */
    public static final Object lock = new Object();
    /**
     * Mask layout: bits 8 to 15 compare the renderer's screen rectangle with fixed bounds, and
     * bits 0 to 7 compare its anchor rectangle with the canvas bounds. For each side there is a
     * partly-over bit and a fully-past bit: left 14/10, top 12/8, right 13/9, bottom 15/11, and
     * for the anchor left 6/2, top 4/0, right 5/1, bottom 7/3. A fully-past bit is only set
     * together with its side's partly-over bit.
     */
    private final int FLAG_BIT15 = 0x8000; // 32768
    private final int FLAG_BIT14 = 0x4000; // 16384
    private final int FLAG_BIT13 = 0x2000; // 8192
    private final int FLAG_BIT12 = 0x1000; // 4096
    private final int FLAG_BIT11 = 0x0800; // 2048
    private final int FLAG_BIT10 = 0x0400; // 1024
    private final int FLAG_BIT9 = 0x0200; // 512
    private final int FLAG_BIT8 = 0x0100; // 256
    private final int FLAG_BIT7 = 0x0080; // 128
    private final int FLAG_BIT6 = 0x0040; // 64
    private final int FLAG_BIT5 = 0x0020; // 32
    private final int FLAG_BIT4 = 0x0010; // 16
    private final int FLAG_BIT3 = 0x0008; // 8
    private final int FLAG_BIT2 = 0x0004; // 4
    private final int FLAG_BIT1 = 0x0002; // 2
    private final int FLAG_BIT0 = 0x0001; // 1
    /** Boundary flags recorded at the end of the previous tick. */
    private IntHashMap pendingFlags;
    /** Regions that need boundary flags re-computed. */
    private IntHashMap dirtyRegions;

    /**
     * @param game owning game
     * @param regions renderer registry
     */
    public RegionLoader(GameCanvas game, SpriteManager regions) {
        // The registry must be non-null, because markDirty and every flag computation look sprites
        // up through it.
        this.regions = regions;
        this.game = game;

        // Both maps start empty, so on the first tick no region has a baseline yet.
        pendingFlags = new IntHashMap();
        dirtyRegions = new IntHashMap();

        // Publishing the instance here makes getInstance return null until a loader has been
        // constructed.
        instance = this;
    }

    /**
     * Computes 16-bit boundary flags for a region's sprite position.
     * <p>
     * Returns the flags that are set now but were not set at the end of the previous tick.
     * Results are cached for the current tick. Dirty regions report nothing unless forced.
     *
     * @param regionId region identifier
     * @param force computes even for dirty regions; reports nothing if no flags were recorded before
     * @return newly set boundary flags
     */
    private int computeRegionFlags(int regionId, boolean force) {
        int hitFlags = 0;
        // A dirty region that is not forced returns 0 and writes nothing to the cache, so its
        // baseline in pendingFlags stays as it was until flushDirty recomputes it.
        if (!dirtyRegions.containsKey(regionId) || force) {
            // A cache hit means this region was already measured this tick, so another group
            // checking it gets the same new-flag bits without measuring again.
            Integer packed = (Integer) cache.get(regionId);
            if (packed != null) {
                hitFlags = packed >>> 16;
            } else {
                // The registry must return a sprite with a renderer here, or this line throws;
                // onTick catches that and rethrows it as its Position issue exception.
                UiSprite sprite = this.regions.getSprite(regionId).renderer;
                int spriteX = sprite.getAnchorX();
                int spriteY = sprite.getAnchorY();
                int left = sprite.getScreenX();
                int top = sprite.getScreenY();
                int width = sprite.getSpanA();
                int height = sprite.getSpanB();
                // The anchor tests use the canvas bounds, while the screen tests below use the
                // fixed rightBound and bottomBound values.
                int mapWidth = GameCanvas.instance.boundsX;
                int mapHeight = GameCanvas.instance.boundsY;

                int rightBound = 691200;
                int bottomBound = 1152000;

                int spritePositionFlags = 0;
                // Example: left = -30 and width = 20 give a right edge at -10, so both BIT14 and
                // BIT10 are set; with width = 40 the right edge is at 10 and only BIT14 is set.
                if (left < 0) {
                    // Plain assignment is enough because this is the first test and the mask is
                    // still 0.
                    spritePositionFlags = FLAG_BIT14;
                    if (left + width < 0) {
                        spritePositionFlags = FLAG_BIT14 | FLAG_BIT10;
                    }
                }
                if (top < 0) {
                    spritePositionFlags |= FLAG_BIT12;
                    if (top + height < 0) {
                        spritePositionFlags |= FLAG_BIT8;
                    }
                }
                // The comparisons use >=, so a right edge exactly equal to rightBound already
                // counts as crossing.
                if (left + width >= rightBound) {
                    spritePositionFlags |= FLAG_BIT13;
                    if (left >= rightBound) {
                        spritePositionFlags |= FLAG_BIT9;
                    }
                }
                if (top + height >= bottomBound) {
                    spritePositionFlags |= FLAG_BIT15;
                    if (top >= bottomBound) {
                        spritePositionFlags |= FLAG_BIT11;
                    }
                }

                // These anchor tests reuse the renderer's width and height with the anchor
                // coordinates, so they follow the same partly/fully pattern as the screen tests.
                if (spriteX < 0) {
                    spritePositionFlags |= FLAG_BIT6;
                    if (spriteX + width < 0) {
                        spritePositionFlags |= FLAG_BIT2;
                    }
                }
                if (spriteY < 0) {
                    spritePositionFlags |= FLAG_BIT4;
                    if (spriteY + height < 0) {
                        spritePositionFlags |= FLAG_BIT0;
                    }
                }
                if (spriteX + width >= mapWidth) {
                    spritePositionFlags |= FLAG_BIT5;
                    if (spriteX >= mapWidth) {
                        spritePositionFlags |= FLAG_BIT1;
                    }
                }
                if (spriteY + height >= mapHeight) {
                    spritePositionFlags |= FLAG_BIT7;
                    if (spriteY >= mapHeight) {
                        spritePositionFlags |= FLAG_BIT3;
                    }
                }

                // The stored value is the whole packed Integer, but spritePositionFlags only uses
                // the low 16 bits, so the upper half of ~stored has no effect. Example: stored low
                // half 0x4000 and now 0x4400 give hitFlags 0x0400.
                Integer stored = (Integer) pendingFlags.get(regionId);
                if (stored != null) {
                    hitFlags = spritePositionFlags & ~stored;
                } else if (force) {
                    hitFlags = 0;
                } else {
                    // With no baseline and no force, every bit set now counts as new, so a region
                    // seen for the first time reports all the edges it is currently past.
                    hitFlags = spritePositionFlags;
                }

                // The shift binds tighter than |, so this packs the current mask in the low half
                // and hitFlags in the high half; the cache-hit branch reads the high half back
                // with >>> 16.
                cache.put(regionId, new Integer(spritePositionFlags | hitFlags << 16));
            }
        }
        return hitFlags;
    }

    /**
     * Returns null if no RegionLoader has been constructed yet.
     */
    public static RegionLoader getInstance() {
        return instance;
    }

    /**
     * Marks a region as needing re-calculation of boundary flags.
     */
    public void markDirty(int regionId) {
        // Only regions whose sprite exists and has a renderer are marked, so flushDirty can later
        // measure them.
        Sprite entity = regions.getSprite(regionId);
        if (entity != null && entity.renderer != null) {
            // The stored value is only a marker; only the keys are ever read.
            dirtyRegions.put(regionId, this);
        }
    }

    /**
     * Called every game tick to process boundary-crossing events.
     * <p>
     * Checks the regions of several registry lists against the boundaries and reacts to newly crossed edges.
     */
    @Override
    public void onTick(long gameTime) {
        // Each group below follows the same pattern: it is skipped when its modCount is 0, entries
        // equal to -1 and ids with no sprite are skipped, and every remaining member's flags are
        // computed before that group's reactions run.
        GameState.handlerA = SpriteManager.groups[24];
        PairList state;
        int flags;

        if (GameState.handlerA.modCount != 0) {
            for (int i = 0; i < GameState.handlerA.size; i++) {
                if (GameState.handlerA.data[i] != -1) {
                    GameState.scratchA = GameState.handlerA.data[i];
                    if (regions.getSprite(GameState.scratchA) != null) {
                        String gs = "";
                        try {
                            // Because of the per-tick cache, a region that also appears in a later
                            // group gets the same new bits there.
                            flags = computeRegionFlags(GameState.scratchA, false);
                        } catch (Exception e) {
                            // The rethrown message lists the region id and each of its
                            // tileIndices, each preceded by ", ".
                            for (int j = 0; j < regions.getSprite(GameState.scratchA).tileIndices.length; j++) {
                                gs += ", " + (int) regions.getSprite(GameState.scratchA).tileIndices[j];
                            }
                            throw new RuntimeException("Position issue - " + GameState.scratchA + " groups - " + gs);
                        }
                        // Newly partly past the left screen bound.
                        if ((flags & FLAG_BIT14) != 0) {
                            // The reaction only runs while timeThresholds[12] is 0; otherwise only
                            // scratchA is restored.
                            if (GameState.timeThresholds[12] == 0) {
                                GameState.persistenceHandler = regions.getSprite(GameState.scratchA);
                                // Sets the region's buffer to the executor's period ticks plus a
                                // fixed offset, then zeroes its color value.
                                GameApi.setBuffer(GameState.persistenceHandler, (int) (JitterTimer.getPeriodTicks(regions) + 2880L));
                                GameApi.setColor(GameState.persistenceHandler, 0);

                                // currentId is shared state, so it is saved and restored around
                                // the loop that reassigns it per member.
                                int targets = GameState.currentId;
                                // slotG must hold a PairList for this region, and slotF and slotE
                                // must hold Integers for it, or the casts and unboxing below
                                // throw.
                                IntHashMap mods = GameState.slotG;
                                state = (PairList) mods.get(GameState.scratchA);
                                // The list is locked for the loop and unlocked after it, so its
                                // entries are walked under lock; unlock must stay after the loop.
                                state.lock();
                                for (int mod = 0; mod < state.size(); mod++) {
                                    // Only live entries are moved; each live key is taken as a
                                    // sprite id.
                                    if (state.isLive(mod)) {
                                        GameState.currentId = state.keyAt(mod);
                                        GameState.persistenceHandler = regions.getSprite(GameState.currentId);
                                        // Each linked sprite is placed at this region's position
                                        // plus its slotF and slotE offsets, and its color value is
                                        // then set to 0.
                                        GameApi.setCells(GameState.persistenceHandler,
                                                (int) ((long) JitterTimer.getXAt(regions, GameState.scratchA)
                                                + ((Integer) GameState.slotF.get(GameState.scratchA)).intValue()),
                                                (int) ((long) JitterTimer.getYAt(regions, GameState.scratchA)
                                                + ((Integer) GameState.slotE.get(GameState.scratchA)).intValue()));
                                        GameApi.setColor(GameState.persistenceHandler, 0);
                                    }
                                }
                                state.unlock();
                                GameState.currentId = targets;
                            }
                            // Resets scratchA to this member's id, so the following flag checks
                            // act on the same region even if a call above changed the shared
                            // field.
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        // Newly partly past the right screen bound.
                        if ((flags & FLAG_BIT13) != 0) {
                            if (GameState.timeThresholds[12] == 0) {
                                GameState.persistenceHandler = regions.getSprite(GameState.scratchA);
                                // The buffer value is the period ticks plus the canvas short span,
                                // minus this region's width, minus the same fixed offset used for
                                // the left edge.
                                GameApi.setBuffer(GameState.persistenceHandler, (int) ((long) JitterTimer.getPeriodTicks(regions) + JitterTimer.getShortSpan(GameCanvas.instance) - JitterTimer.getWidthAt(regions, GameState.scratchA) - 2880L));
                                GameApi.setColor(GameState.persistenceHandler, 0);

                                int targets = GameState.currentId;
                                IntHashMap mods = GameState.slotG;
                                state = (PairList) mods.get(GameState.scratchA);
                                state.lock();
                                for (int mod = 0; mod < state.size(); mod++) {
                                    if (state.isLive(mod)) {
                                        GameState.currentId = state.keyAt(mod);
                                        GameState.persistenceHandler = regions.getSprite(GameState.currentId);
                                        GameApi.setCells(GameState.persistenceHandler,
                                                (int) ((long) JitterTimer.getXAt(regions, GameState.scratchA)
                                                + ((Integer) GameState.slotF.get(GameState.scratchA)).intValue()),
                                                (int) ((long) JitterTimer.getYAt(regions, GameState.scratchA)
                                                + ((Integer) GameState.slotE.get(GameState.scratchA)).intValue()));
                                        GameApi.setColor(GameState.persistenceHandler, 0);
                                    }
                                }
                                state.unlock();
                                GameState.currentId = targets;

                                // A second pass, over the region's slotB list, follows the same
                                // save, lock, move and restore steps as the slotG pass.
                                targets = GameState.currentId;
                                mods = GameState.slotB;
                                state = (PairList) mods.get(GameState.scratchA);
                                state.lock();
                                for (int mod = 0; mod < state.size(); mod++) {
                                    if (state.isLive(mod)) {
                                        GameState.currentId = state.keyAt(mod);
                                        GameState.persistenceHandler = regions.getSprite(GameState.currentId);
                                        // x is the region's x plus half its width minus half the
                                        // width of slotB's first key, with integer division.
                                        // Example: widths 100 and 40 give x + 50 - 20 = x + 30,
                                        // and when firstKey() is -1 only the + 50 is applied. y is
                                        // a fixed offset above the region's y.
                                        GameApi.setCells(GameState.persistenceHandler,
                                                (int) (JitterTimer.getXAt(regions, GameState.scratchA) + 2880L * JitterTimer.getWidthAt(regions, GameState.scratchA) / 5760L
                                                - 2880L * (((PairList) GameState.slotB.get(GameState.scratchA)).firstKey() == -1 ? 0
                                                : JitterTimer.getWidthAt(regions, ((PairList) GameState.slotB.get(GameState.scratchA)).firstKey())) / 5760L),
                                                (int) (JitterTimer.getYAt(regions, GameState.scratchA) - 8640L));
                                        GameApi.setColor(GameState.persistenceHandler, 0);
                                    }
                                }
                                state.unlock();
                                GameState.currentId = targets;
                            }
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        // Newly fully past the bottom screen bound: every member of group 19 has
                        // its level reset through ScheduleUpdater.
                        if ((flags & FLAG_BIT11) != 0) {
                            IntList slots = SpriteManager.groups[19];
                            // The lock counter of group 19 is raised for the loop and lowered
                            // afterwards, and it is clamped at 0 so it can never stay negative.
                            SpriteManager.groupLocks[19]++;
                            for (int gg = 0; gg < slots.size; gg++) {
                                if (slots.data[gg] != -1) {
                                    GameState.currentId = slots.data[gg];
                                    // currentId is not restored after this loop and keeps the last
                                    // member's id.
                                    ScheduleUpdater.resetLevel(GameState.currentId);
                                }
                            }
                            SpriteManager.groupLocks[19]--;
                            if (SpriteManager.groupLocks[19] < 0) {
                                SpriteManager.groupLocks[19] = 0;
                            }
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                    }
                }
            }
        }
        // Group 62 members are selected when they are newly fully past the right screen bound.
        GameState.handlerA = SpriteManager.groups[62];
        if (GameState.handlerA.modCount != 0) {
            for (int i = 0; i < GameState.handlerA.size; i++) {
                if (GameState.handlerA.data[i] != -1) {
                    GameState.scratchA = GameState.handlerA.data[i];
                    if (regions.getSprite(GameState.scratchA) != null) {
                        String gs = "";
                        int flgs;
                        try {
                            flgs = computeRegionFlags(GameState.scratchA, false);
                        } catch (Exception e) {
                            for (int j = 0; j < regions.getSprite(GameState.scratchA).tileIndices.length; j++) {
                                gs += ", " + (int) regions.getSprite(GameState.scratchA).tileIndices[j];
                            }
                            throw new RuntimeException("Position issue - " + GameState.scratchA + " groups - " + gs);
                        }
                        if ((flgs & FLAG_BIT9) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                    }
                }
            }
        }
        // Group 63 reacts to newly fully past right or left; if both are new in one tick,
        // selectItem is called twice.
        GameState.handlerA = SpriteManager.groups[63];
        if (GameState.handlerA.modCount != 0) {
            for (int i = 0; i < GameState.handlerA.size; i++) {
                if (GameState.handlerA.data[i] != -1) {
                    GameState.scratchA = GameState.handlerA.data[i];
                    if (regions.getSprite(GameState.scratchA) != null) {
                        String gs = "";
                        int flgs;
                        try {
                            flgs = computeRegionFlags(GameState.scratchA, false);
                        } catch (Exception e) {
                            for (int j = 0; j < regions.getSprite(GameState.scratchA).tileIndices.length; j++) {
                                gs += ", " + (int) regions.getSprite(GameState.scratchA).tileIndices[j];
                            }
                            throw new RuntimeException("Position issue - " + GameState.scratchA + " groups - " + gs);
                        }
                        if ((flgs & FLAG_BIT9) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        if ((flgs & FLAG_BIT10) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                    }
                }
            }
        }
        // Group 65 reacts to any of the four partly-over screen bits, so a region that newly
        // crosses two edges in one tick is selected twice.
        GameState.handlerA = SpriteManager.groups[65];
        if (GameState.handlerA.modCount != 0) {
            for (int i = 0; i < GameState.handlerA.size; i++) {
                if (GameState.handlerA.data[i] != -1) {
                    GameState.scratchA = GameState.handlerA.data[i];
                    if (regions.getSprite(GameState.scratchA) != null) {
                        String gs = "";
                        int flgs;
                        try {
                            flgs = computeRegionFlags(GameState.scratchA, false);
                        } catch (Exception e) {
                            for (int j = 0; j < regions.getSprite(GameState.scratchA).tileIndices.length; j++) {
                                gs += ", " + (int) regions.getSprite(GameState.scratchA).tileIndices[j];
                            }
                            throw new RuntimeException("Position issue - " + GameState.scratchA + " groups - " + gs);
                        }
                        if ((flgs & FLAG_BIT12) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        if ((flgs & FLAG_BIT13) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        if ((flgs & FLAG_BIT14) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        if ((flgs & FLAG_BIT15) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                    }
                }
            }
        }
        // Group 48 reacts to the anchor's left and right partly-over bits rather than to screen
        // bits.
        GameState.handlerA = SpriteManager.groups[48];
        if (GameState.handlerA.modCount != 0) {
            for (int i = 0; i < GameState.handlerA.size; i++) {
                if (GameState.handlerA.data[i] != -1) {
                    GameState.scratchA = GameState.handlerA.data[i];
                    if (regions.getSprite(GameState.scratchA) != null) {
                        String gs = "";
                        int flgs;
                        try {
                            flgs = computeRegionFlags(GameState.scratchA, false);
                        } catch (Exception e) {
                            for (int j = 0; j < regions.getSprite(GameState.scratchA).tileIndices.length; j++) {
                                gs += ", " + (int) regions.getSprite(GameState.scratchA).tileIndices[j];
                            }
                            throw new RuntimeException("Position issue - " + GameState.scratchA + " groups - " + gs);
                        }
                        // Newly crossing the left or top map edge, and then the right edge, set
                        // opposite x velocities and slotM entries. If both are new in one tick,
                        // the later check wins.
                        if ((flgs & FLAG_BIT6) != 0) {
                            GameState.persistenceHandler = regions.getSprite(GameState.scratchA);
                            GameApi.setColor(GameState.persistenceHandler, 86400);
                            GameState.slotM.put(GameState.scratchA, new Integer(2880));
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        if ((flgs & FLAG_BIT5) != 0) {
                            GameState.persistenceHandler = regions.getSprite(GameState.scratchA);
                            GameApi.setColor(GameState.persistenceHandler, -86400);
                            GameState.slotM.put(GameState.scratchA, new Integer(0));
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                    }
                }
            }
        }
        // Group 130 members are selected when they are newly fully past the bottom screen bound.
        GameState.handlerA = SpriteManager.groups[130];
        if (GameState.handlerA.modCount != 0) {
            for (int i = 0; i < GameState.handlerA.size; i++) {
                if (GameState.handlerA.data[i] != -1) {
                    GameState.scratchA = GameState.handlerA.data[i];
                    if (regions.getSprite(GameState.scratchA) != null) {
                        String gs = "";
                        int flgs;
                        try {
                            flgs = computeRegionFlags(GameState.scratchA, false);
                        } catch (Exception e) {
                            for (int j = 0; j < regions.getSprite(GameState.scratchA).tileIndices.length; j++) {
                                gs += ", " + (int) regions.getSprite(GameState.scratchA).tileIndices[j];
                            }
                            throw new RuntimeException("Position issue - " + GameState.scratchA + " groups - " + gs);
                        }
                        if ((flgs & FLAG_BIT11) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                    }
                }
            }
        }
        // Groups 160, 162, 204 and 205 each select a member once for every one of the right, left
        // and bottom fully-past bits that is newly set.
        GameState.handlerA = SpriteManager.groups[160];
        if (GameState.handlerA.modCount != 0) {
            for (int i = 0; i < GameState.handlerA.size; i++) {
                if (GameState.handlerA.data[i] != -1) {
                    GameState.scratchA = GameState.handlerA.data[i];
                    if (regions.getSprite(GameState.scratchA) != null) {
                        String gs = "";
                        int flgs;
                        try {
                            flgs = computeRegionFlags(GameState.scratchA, false);
                        } catch (Exception e) {
                            for (int j = 0; j < regions.getSprite(GameState.scratchA).tileIndices.length; j++) {
                                gs += ", " + (int) regions.getSprite(GameState.scratchA).tileIndices[j];
                            }
                            throw new RuntimeException("Position issue - " + GameState.scratchA + " groups - " + gs);
                        }
                        if ((flgs & FLAG_BIT9) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        if ((flgs & FLAG_BIT10) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        if ((flgs & FLAG_BIT11) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                    }
                }
            }
        }
        GameState.handlerA = SpriteManager.groups[162];
        if (GameState.handlerA.modCount != 0) {
            for (int i = 0; i < GameState.handlerA.size; i++) {
                if (GameState.handlerA.data[i] != -1) {
                    GameState.scratchA = GameState.handlerA.data[i];
                    if (regions.getSprite(GameState.scratchA) != null) {
                        String gs = "";
                        int flgs;
                        try {
                            flgs = computeRegionFlags(GameState.scratchA, false);
                        } catch (Exception e) {
                            for (int j = 0; j < regions.getSprite(GameState.scratchA).tileIndices.length; j++) {
                                gs += ", " + (int) regions.getSprite(GameState.scratchA).tileIndices[j];
                            }
                            throw new RuntimeException("Position issue - " + GameState.scratchA + " groups - " + gs);
                        }
                        if ((flgs & FLAG_BIT9) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        if ((flgs & FLAG_BIT10) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        if ((flgs & FLAG_BIT11) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                    }
                }
            }
        }
        // Group 175 reacts only to the newly fully-past bottom bit, like group 130.
        GameState.handlerA = SpriteManager.groups[175];
        if (GameState.handlerA.modCount != 0) {
            for (int i = 0; i < GameState.handlerA.size; i++) {
                if (GameState.handlerA.data[i] != -1) {
                    GameState.scratchA = GameState.handlerA.data[i];
                    if (regions.getSprite(GameState.scratchA) != null) {
                        String gs = "";
                        int flgs;
                        try {
                            flgs = computeRegionFlags(GameState.scratchA, false);
                        } catch (Exception e) {
                            for (int j = 0; j < regions.getSprite(GameState.scratchA).tileIndices.length; j++) {
                                gs += ", " + (int) regions.getSprite(GameState.scratchA).tileIndices[j];
                            }
                            throw new RuntimeException("Position issue - " + GameState.scratchA + " groups - " + gs);
                        }
                        if ((flgs & FLAG_BIT11) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                    }
                }
            }
        }
        GameState.handlerA = SpriteManager.groups[204];
        if (GameState.handlerA.modCount != 0) {
            for (int i = 0; i < GameState.handlerA.size; i++) {
                if (GameState.handlerA.data[i] != -1) {
                    GameState.scratchA = GameState.handlerA.data[i];
                    if (regions.getSprite(GameState.scratchA) != null) {
                        String gs = "";
                        int flgs;
                        try {
                            flgs = computeRegionFlags(GameState.scratchA, false);
                        } catch (Exception e) {
                            for (int j = 0; j < regions.getSprite(GameState.scratchA).tileIndices.length; j++) {
                                gs += ", " + (int) regions.getSprite(GameState.scratchA).tileIndices[j];
                            }
                            throw new RuntimeException("Position issue - " + GameState.scratchA + " groups - " + gs);
                        }
                        if ((flgs & FLAG_BIT9) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        if ((flgs & FLAG_BIT10) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        if ((flgs & FLAG_BIT11) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                    }
                }
            }
        }
        GameState.handlerA = SpriteManager.groups[205];
        if (GameState.handlerA.modCount != 0) {
            for (int i = 0; i < GameState.handlerA.size; i++) {
                if (GameState.handlerA.data[i] != -1) {
                    GameState.scratchA = GameState.handlerA.data[i];
                    if (regions.getSprite(GameState.scratchA) != null) {
                        String gs = "";
                        int flgs;
                        try {
                            flgs = computeRegionFlags(GameState.scratchA, false);
                        } catch (Exception e) {
                            for (int j = 0; j < regions.getSprite(GameState.scratchA).tileIndices.length; j++) {
                                gs += ", " + (int) regions.getSprite(GameState.scratchA).tileIndices[j];
                            }
                            throw new RuntimeException("Position issue - " + GameState.scratchA + " groups - " + gs);
                        }
                        if ((flgs & FLAG_BIT9) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        if ((flgs & FLAG_BIT10) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                        if ((flgs & FLAG_BIT11) != 0) {
                            GameApi.selectItem(regions, GameState.scratchA, true);
                            GameState.scratchA = GameState.handlerA.data[i];
                        }
                    }
                }
            }
        }
        // Every mask measured this tick, forced ones included, becomes the baseline for its
        // region. Regions not measured keep their older baseline.
        HashEnumerator e = cache.keys();
        while (e.hasMoreElements()) {
            int k = e.nextKey();
            pendingFlags.put(k, cache.get(k));
        }
        // Clearing the cache makes the next tick measure every region again; anything flushDirty
        // puts in the cache after this stays until the end of the next onTick.
        cache.clear();
    }

    /**
     * Resets all region loader state.
     */
    public final void reset() {
        // The cache is static, so this also replaces the cache seen by any other instance; after
        // reset, no region has a baseline and nothing is dirty.
        pendingFlags = new IntHashMap();
        cache = new IntHashMap();
        dirtyRegions = new IntHashMap();
    }

    /**
     * Forgets the recorded boundary flags of a region.
     */
    public void removeRegion(int regionId) {
        // Without a baseline, the region's next unforced computation reports every edge it is
        // currently past as new.
        pendingFlags.remove(regionId);
    }

    /**
     * Recomputes boundary flags for all dirty regions and clears the dirty set.
     */
    public void flushDirty() {
        // Each dirty region is computed with force, so regions without a baseline report nothing
        // and regions with one have their new bits cached for the next onTick to read.
        HashEnumerator e = dirtyRegions.keys();
        while (e.hasMoreElements()) {
            int k = e.nextKey();
            computeRegionFlags(k, true);
        }
        // Clearing after the loop lets the next onTick compute these regions normally or take
        // their forced result from the cache.
        dirtyRegions.clear();
    }
}
