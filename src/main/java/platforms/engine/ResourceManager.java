/*
 * Turns the shared GameState data tables into lookup structures for sprites, animations, tile
 * maps, levels and strings, and manages three kinds of runtime resources: pooled callback objects,
 * a reference-counted texture cache with least-recently-used eviction, and eight MediaPlayer sound
 * slots. init must run first, because it stores the Context, decodes the strings, clears the
 * slots, copies sound assets to private storage and reads the two channel volumes. loadData then
 * builds the tables for the current view size. The sound methods share parallel per-slot arrays
 * and a handle table guarded by lock. They also share the memoryUsed and memoryLimit budget with
 * runWithMemory, which frees textures and sound slots when loading a sound fails.
 */
package platforms.engine;

import app.schedule.GameCanvas;
import app.schedule.GameLoop;
import app.core.FrameAnimator;
import app.core.GameSettings;
import app.core.GameState;
import app.core.HashEnumerator;
import app.core.IntHashMap;
import app.core.IntList;
import app.core.Sprite;
import app.core.SpriteMask;
import app.core.UiSprite;
import app.ui.ChoiceGroup;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Debug;
import android.os.PowerManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import platforms.Android.AnimatedSprite;
import platforms.Android.SolonGame;
import platforms.Android.tools.Shape;
import platforms.Android.tools.Texture;

public class ResourceManager {
    static Context context;
    /**
     * The tables from here through tileMapData start empty in loadData and are replaced by
     * GameState tables only for a 480x800 view, so every consumer must cope with zero-length
     * arrays.
     */
    private static int[][] frameTimings;
    private static short[][][] frameChunks;
    private static short[][] spriteData;
    private static int[][] animationTable;
    private static short[][] animationFrames;
    private static int[][][] tileLayers;
    private static int[][] tileIndex;
    private static int[][][] tileBlocks;
    private static int[][] levelTable;
    private static int[][] mapTable;
    private static int[][] mapIndex;
    private static int[][][] tileMaps;
    private static short[][][] tileMapData;
    public static String[] strings;
    /**
     * Holds one PartDef per spriteData row at the same index; animation frame lists refer to
     * sprites by that index.
     */
    private static PartDef[] spriteDefs;
    /**
     * Keys are packed ids whose high 16 bits are the concrete id and low 16 bits the animation,
     * matching getAnimation.
     */
    private static IntHashMap animations;
    private static IntHashMap dataObjects;
    /**
     * Holds one stack per pooled type 0 to 3, as created by obtainPooled; recycle caps each stack
     * at 20 objects.
     */
    private static final Stack[] pools = {new Stack(), new Stack(), new Stack(), new Stack()};
    /**
     * The budget is counted in the units of soundTable column 4. tryBind adds to memoryUsed and
     * releaseSlot subtracts from it, and runWithMemory lowers this limit after a failed load.
     */
    public static int memoryLimit = 13290700;
    public static int memoryUsed = 0;
    /**
     * Set by pauseAll and cleared by resumeAll; processQueue uses it to resume from the saved
     * position instead of adding the elapsed time.
     */
    private static boolean suspended = false;
    /**
     * Holds Timestamp records of sounds to replay. queueEvent inserts at index 0 and consumers pop
     * from the end, so popping and re-queuing the whole stack once keeps its order.
     */
    protected static final Stack pendingEvents = new Stack();
    /**
     * Holds a volume per channel 0 and 1 as a percentage, since setVolume divides by 100. A value
     * of 0 mutes the channel, and playSound then queues the request instead of playing it.
     */
    protected static final int[] channelVolumes = new int[2];
    protected static final Object lock = new Object();
    /**
     * Seven parallel arrays of eight entries each, one entry per sound slot, aliased by the fields
     * below; buffers[2] is resourceIds and buffers[3] is priorities.
     */
    private static final Object[] buffers = {new Object[8], new long[8], new int[8], new int[8], new boolean[8], new boolean[8], new int[8]};
    protected static final Object[] players = (Object[]) buffers[0];
    protected static final long[] lastUsed = (long[]) buffers[1];
    /**
     * An id of -10 marks an empty slot, and the low 16 bits select the soundTable row.
     */
    protected static final int[] resourceIds = (int[]) buffers[2];
    protected static final boolean[] inUse = (boolean[]) buffers[4];
    /**
     * Stores the channel a slot was allocated for. reset sets it to -2 and releaseSlot to 0, and
     * the eviction scores rank by it.
     */
    protected static final int[] priorities = (int[]) buffers[3];
    protected static final boolean[] loops = (boolean[]) buffers[5];
    protected static final int[] positions = (int[]) buffers[6];
    /**
     * Has one row per sound: column 0 equal to 2 marks a sound type of which findFreeSlot allows
     * one to play at a time, column 1 names the asset file and column 4 is its memory cost.
     */
    protected static final int[][] soundTable = GameState.dataIntTables[78];
    /**
     * Maps each playback handle returned by playSound to a sound slot, with -2 meaning the handle
     * is free.
     */
    protected static final int[] slotOwners = new int[8];
    protected static int[][] activeTable = (int[][]) null;
    private static final int[][] stringIndex = GameState.dataIntTables[68];
    /**
     * preloadAnimations drains key 0 as a list of animation ids and key 1 as a list of
     * sound-id/channel pairs.
     */
    protected static final IntHashMap spriteCache = new IntHashMap();
    private static final ResourceManager instance = new ResourceManager();
    /**
     * Holds a TextureSlot per image id, whose index field is a reference count and lastUsed the
     * eviction timestamp.
     */
    private static final IntHashMap imageCache = new IntHashMap();
    private static int frameCount = 0;
    /**
     * Every texture loaded through loadImage is registered here so flushAll can unload them all.
     */
    private static Vector loadedImages = new Vector(1000);
    private static LevelData[] levels = null;
    /**
     * Maps each PartDef to an IntHashMap from animation id to an array of eight SpriteMask frames.
     */
    private static Hashtable levelSprites = new Hashtable();
    private static PowerManager.WakeLock wakeLock = null;

    public static final int[] getTileIndex(short tileMap) {
        return tileIndex[tileMap];
    }

    public static final int[][][] getTileLayers() {
        return tileLayers;
    }

    public static final int[][] getTileBlocks(short tile) {
        return tileBlocks[tile];
    }

    /**
     * Empties every table first, so for other view sizes the loaders below see zero-length arrays
     * and build nothing.
     */
    public static final void loadData() {
        spriteData = new short[0][];
        frameTimings = new int[0][];
        frameChunks = new short[0][][];
        animationTable = new int[0][];
        animationFrames = new short[0][];
        levelTable = new int[0][];
        mapTable = new int[0][];
        mapIndex = new int[0][];
        tileMaps = new int[0][][];
        tileMapData = new short[0][][];
        tileLayers = new int[0][][];
        tileIndex = new int[0][];
        tileBlocks = new int[0][][];
        if (GameLoop.viewWidth == 480 && GameLoop.viewHeight == 800) {
            levelTable = GameState.dataIntTables[76];
            mapTable = GameState.dataIntTables[74];
            mapIndex = GameState.dataIntTables[75];
            tileMapData = GameState.dataShortCubes[1];
            tileMaps = GameState.dataIntCubes[2];
        }
        if (GameLoop.viewWidth == 480 && GameLoop.viewHeight == 800) {
            spriteData = GameState.dataShortTables[1];
            frameTimings = GameState.dataIntTables[72];
            frameChunks = GameState.dataShortCubes[0];
            animationTable = GameState.dataIntTables[73];
            animationFrames = GameState.dataShortTables[0];
        }
        if (GameLoop.viewWidth == 480 && GameLoop.viewHeight == 800) {
            tileLayers = GameState.dataIntCubes[0];
            tileIndex = GameState.dataIntTables[71];
            tileBlocks = GameState.dataIntCubes[1];
        }
        // The order matters: loadSprites and loadLevels read the tables assigned above, and
        // findPlatformValue picks a value for the grid style from the view size.
        loadSprites();
        loadLevels();
        BitmapFont.initFonts();
        ChoiceGroup.gridStyle = findPlatformValue();
    }

    public static final String getString(int i, int j) {
        // Two-step lookup: stringIndex maps the pair (i, j) to a position in the decoded strings
        // array.
        return strings[stringIndex[i][j]];
    }

    public static FrameSet getAnimation(int anim, int concrete) {
        // The key is packed as concrete id times 65536 plus animation id; for example concrete 3
        // and animation 5 give key 196613.
        return (FrameSet) animations.get((concrete * 65536) + anim);
    }

    public static TileKey getDataObject(int id) {
        return (TileKey) dataObjects.get(id);
    }

    public static SpriteMask getFrame(PartDef c, int animation, int frame) {
        // Returns null when the part or the animation has no entry; frame must be 0 to 7 because
        // setFrame creates eight-entry arrays.
        if (levelSprites.containsKey(c)) {
            IntHashMap conc = (IntHashMap) levelSprites.get(c);
            return conc.containsKey(animation) ? ((SpriteMask[]) conc.get(animation))[frame] : null;
        }
        return null;
    }

    public static void setFrame(PartDef c, int animation, int frame, SpriteMask mask) {
        IntHashMap conc;
        // Creates the per-part map and the eight-frame array on first use, so frame indexes above
        // 7 throw.
        if (!levelSprites.containsKey(c)) {
            conc = new IntHashMap();
            levelSprites.put(c, conc);
        } else {
            conc = (IntHashMap) levelSprites.get(c);
        }
        SpriteMask[] framemasks = conc.containsKey(animation) ? (SpriteMask[]) conc.get(animation) : new SpriteMask[8];
        framemasks[frame] = mask;
        conc.put(animation, framemasks);
    }

    public static final void addElement(int v, int animId) {
        // Queues a value for preloadAnimations under list key animId, creating the list on first
        // use.
        IntList l = getSpriteList(animId);
        l.add(v);
    }

    public static final void addIndices(int[] indexes, int animId) {
        IntList l = getSpriteList(animId);
        l.addAll(indexes);
    }

    public static final Callback obtainPooled(int type) {
        Callback c;
        // Type indexes pools directly, so it must be 0 to 3. Both reused and new objects get run()
        // before being returned, which prepares them for use.
        if (!pools[type].isEmpty()) {
            c = (Callback) pools[type].pop();
            c.run();
        } else {
            switch (type) {
                case 0:
                    c = new UiSprite();
                    c.run();
                    break;
                case 1:
                    c = new AnimatedSprite();
                    c.run();
                    break;
                case 2:
                    c = new Sprite();
                    c.run();
                    break;
                case 3:
                    c = new FrameAnimator();
                    c.run();
                    break;
                default:
                    throw new IllegalArgumentException("I don't pool objects of type: " + type);
            }
        }
        return c;
    }

    public static final void recycle(Callback obj, int type) {
        // A null object is ignored, and an object is dropped once its pool already holds 20.
        if (obj != null && pools[type].size() < 20) {
            pools[type].push(obj);
        }
    }

    public static final void clearPools() {
        for (int i = 0; i < pools.length; i++) {
            pools[i].removeAllElements();
        }
    }

    public static final void init(Context _context) {
        // The Context is stored first because copySounds and the wake lock both need it; reset
        // then empties the sound slots before the sound files are copied.
        context = _context;
        loadStrings();
        reset();
        copySounds();
    }

    private static final IntList getSpriteList(int animId) {
        IntList l;
        if (!spriteCache.containsKey(animId)) {
            l = new IntList();
            spriteCache.put(animId, l);
        } else {
            l = (IntList) spriteCache.get(animId);
        }
        return l;
    }

    /**
     * Sorts in place with repeated bubble passes until a pass makes no swap. The comparison is
     * signed, so -2 markers end up after every non-negative score, which rankSlots relies on.
     */
    public static final void sortDescending(long[] a) {
        boolean sorted = false;
        while (!sorted) {
            sorted = true;
            for (int i = 1; i < a.length; i++) {
                if (a[i - 1] < a[i]) {
                    long tmp = a[i - 1];
                    a[i - 1] = a[i];
                    a[i] = tmp;
                    sorted = false;
                }
            }
        }
    }

    public static final void preloadFonts(short[] fonts) {
        for (short s : fonts) {
            // Column 0 of each font's tileIndex row is the image id, loaded from the fonts folder
            // without a reference count.
            loadImage((short) getTileIndex(s)[0], "fonts", false, false);
        }
    }

    public static final void preloadAnimations() {
        IntList ints = spriteCache.containsKey(0) ? (IntList) spriteCache.get(0) : null;
        IntList pairs = spriteCache.containsKey(1) ? (IntList) spriteCache.get(1) : null;
        // modCount is used as the list size, and pairs count once per two entries. When totalItems
        // is 0 neither loop runs, so the division below never sees zero.
        int totalItems = 0 + (ints != null ? ints.modCount : 0) + (pairs != null ? pairs.modCount / 2 : 0);
        int c = 0;
        if (ints != null) {
            int c2 = 0;
            while (c2 < ints.modCount) {
                // Every sprite of every frame is loaded. An id with no FrameSet aborts with an
                // exception, and a FrameSet with null frames only advances progress.
                FrameSet r = (FrameSet) animations.get(ints.get(c2));
                if (r != null) {
                    if (r.frames != null) {
                        for (int j = 0; j < r.frames.length; j++) {
                            loadSprite(r.frames[j].id, false, false);
                        }
                    }
                    c++;
                    // Reports progress as 100 * done * 2880 / total; for example, 5 of 10 items
                    // give 144000.
                    GameCanvas.instance.startLevel((int) (((100 * c) * 2880) / totalItems));
                    c2++;
                } else {
                    throw new RuntimeException(ints.get(c2) + " is not a valid concrete animation identifier!");
                }
            }
            ints.clear();
        }
        if (pairs != null) {
            int c3 = c;
            // entries are stored as (sound id, channel) pairs
            for (int c4 = 0; c4 < pairs.modCount; c4 += 2) {
                // Passing false prepares the player without starting playback, so the sound is
                // ready when playSound asks for it.
                allocateSlot(pairs.get(c4), pairs.get(c4 + 1), false);
                c3++;
                GameCanvas.instance.startLevel((int) (((100 * c3) * 2880) / totalItems));
            }
            pairs.clear();
        }
    }

    protected static final boolean tryBind(int soundId, int slot) {
        // A result of 6 means a new player was bound, so the sound's column 4 cost is charged to
        // memoryUsed; 5 counts as success without a charge.
        int bindResult = bindPlayer(soundId, slot);
        if (bindResult == 6) {
            memoryUsed += soundTable[soundId][4];
            return true;
        }
        if (bindResult == 5) {
            return true;
        }
        return false;
    }

    public static final int allocateSlot(int soundId, int volume, boolean shouldPlay) {
        // The second argument is used as a channel index. The result is a slot index 0 to 7, or -2
        // if the channel is muted or no slot could be bound.
        int soundId2 = soundId & 65535;
        if (channelVolumes[volume] == 0) {
            return -2;
        }
        synchronized (lock) {
            int size = findEvictable(volume, shouldPlay, soundId2);
            if (size != -2) {
                // When the chosen slot already holds this sound, its player is kept and only
                // rewound if it was playing, which avoids reloading the file.
                if ((resourceIds[size] & 65535) == soundId2) {
                    if (inUse[size]) {
                        seekPlayer(size, 0);
                    }
                    inUse[size] = false;
                    // Long.MAX_VALUE marks a slot that is prepared but not yet played; the
                    // eviction scores treat it as idle for the longest time.
                    lastUsed[size] = Long.MAX_VALUE;
                    priorities[size] = volume;
                    return size;
                }
                // Any other sound in the slot is released first so its memory is refunded before
                // tryBind charges the new one.
                if (players[size] != null) {
                    releaseSlot(size);
                }
                if (tryBind(soundId2, size)) {
                    resourceIds[size] = soundId;
                    inUse[size] = false;
                    lastUsed[size] = Long.MAX_VALUE;
                    priorities[size] = volume;
                    return size;
                }
                return -2;
            }
            return -2;
        }
    }

    // Picks the best slot to reuse; the score packs channel, reuse flags, idle time and slot index.
    protected static int findEvictable(int channel, boolean highPriority, int resId) {
        long best = -2;
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < 8; i++) {
            // With highPriority, any slot whose channel is at most the requested one qualifies;
            // otherwise the slot must also be idle.
            if (highPriority || (priorities[i] <= channel && !inUse[i])) {
                if (!highPriority || priorities[i] <= channel) {
                    long score = 0;
                    if (highPriority && (resourceIds[i] & 65535) == resId && !inUse[i]) {
                        score = 0 | 536870912;
                    }
                    if (resourceIds[i] == -10) {
                        score |= 268435456;
                    }
                    // The channel tier is the bitwise complement of the stored channel, masked to
                    // two bits: channel 0 and released slots (0) give 3, channel 1 gives 2 and
                    // reset slots (-2) give 1.
                    int channelScore = (priorities[i] ^ (-1)) & 3;
                    long idleTime = lastUsed[i] < currentTime ? currentTime - lastUsed[i] : 0xFFFFF;
                    // From high to low, the bits hold the channel tier, then same-sound-idle (bit
                    // 29), then empty (bit 28), then 20 bits of idle milliseconds, then the slot
                    // index. For example, an idle channel 0 slot 3 unused for 500 ms scores
                    // (3<<58)|(500<<8)|3.
                    long total = ((long) channelScore << 58) | score | ((1048575 & idleTime) << 8) | i;
                    if (total > best) {
                        best = total;
                    }
                }
            }
        }
        // The low byte of the best score is the slot index.
        return best != -2 ? ((int) best) & 255 : -2;
    }

    public static final int playSound(int soundId, int channel, boolean shouldLoop, int startPos) {
        // The empty id is ignored. The return value is a handle index into slotOwners, not a slot
        // index.
        if (soundId == -10) {
            return -2;
        }
        int soundId2 = soundId & 65535;
        int volume = channelVolumes[channel];
        // On a muted channel, non-looping queued sounds on both channels are dropped and this
        // request is queued, so resumeAll can start it once the channel has a volume.
        if (volume == 0) {
            processQueue(0, false);
            processQueue(1, false);
            Timestamp ts = new Timestamp();
            // Timestamp fields are reused: yOffset holds the sound id, visible the loop flag,
            // width the channel and xOffset the start position.
            ts.yOffset = soundId;
            ts.visible = shouldLoop;
            ts.width = channel;
            ts.xOffset = startPos;
            queueEvent(ts);
            return -2;
        }
        synchronized (lock) {
            int slot = allocateSlot(soundId2, channel, true);
            if (slot == -2) {
                // If no slot is free, candidates are released in rankSlots order and allocation is
                // retried after each release until one succeeds.
                int[] ranked = rankSlots(channel, soundTable[soundId2][0] == 2);
                for (int i = 0; i < ranked.length; i++) {
                    if (ranked[i] != -2) {
                        releaseSlot(ranked[i]);
                        slot = allocateSlot(soundId2, channel, true);
                        if (slot != -2) {
                            break;
                        }
                    }
                }
            }
            if (slot == -2) {
                return -2;
            }
            // The handle limits how many sounds play at once. Whatever sound the chosen handle
            // currently owns is stopped before the new one takes it.
            int channelSlot = findFreeSlot(channel, soundTable[soundId2][0] == 2);
            if (channelSlot == -2) {
                return -2;
            }
            int evicting = slotOwners[channelSlot];
            if (evicting != -2 && inUse[evicting] && players[evicting] != null) {
                inUse[evicting] = false;
                stopPlayer(evicting);
            }
            setVolume(slot, volume);
            startPlayer(slot, startPos, shouldLoop);
            slotOwners[channelSlot] = slot;
            lastUsed[slot] = System.currentTimeMillis();
            inUse[slot] = true;
            // The full id, including its high bits, is stored here, while allocation compared only
            // the low 16 bits.
            resourceIds[slot] = soundId;
            loops[slot] = shouldLoop;
            priorities[slot] = channel;
            return channelSlot;
        }
    }

    public static final void releaseAll() {
        // Players are released outside the lock together with their ids and memory charge; slots
        // with no player keep their ids.
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                releaseSlot(i);
                lastUsed[i] = Long.MAX_VALUE;
            }
        }
        synchronized (lock) {
            for (int i2 = 0; i2 < players.length; i2++) {
                if (players[i2] != null) {
                    players[i2] = null;
                    resourceIds[i2] = -10;
                    lastUsed[i2] = Long.MAX_VALUE;
                }
            }
            for (int i3 = 0; i3 < slotOwners.length; i3++) {
                // Clearing every handle means no later stop or pause call can reach a released
                // slot.
                slotOwners[i3] = -2;
            }
        }
    }

    public static final void reset() {
        synchronized (lock) {
            // Returns every slot to the empty state and drops queued replays; player references
            // are only nulled here.
            for (int i = 0; i < players.length; i++) {
                players[i] = null;
                inUse[i] = false;
                priorities[i] = -2;
                loops[i] = false;
                resourceIds[i] = -10;
                lastUsed[i] = Long.MAX_VALUE;
            }
            for (int i2 = 0; i2 < slotOwners.length; i2++) {
                slotOwners[i2] = -2;
            }
            pendingEvents.removeAllElements();
        }
    }

    protected static final void releaseSlot(int index) {
        // Empty slots are skipped, so releasing twice does not refund memory twice.
        if (resourceIds[index] == -10) {
            return;
        }
        if (inUse[index] && players[index] != null) {
            inUse[index] = false;
        }
        int sId = resourceIds[index] & 65535;
        int estimatedLen = soundTable[sId][4] * 2;
        if (estimatedLen == 0) {
            getDuration(index);
        }
        // releasePlayer returns -8 in the code shown, which triggers the refund of column 4 and
        // mirrors the charge in tryBind.
        if (releasePlayer(index) == -8) {
            memoryUsed -= soundTable[sId][4];
        }
        resourceIds[index] = -10;
        // Priority 0 gives the freed slot the top channel tier in findEvictable, so it is
        // preferred for reuse.
        priorities[index] = 0;
    }

    public static final void suspendAudio() {
        // Only the wake lock is affected here; players are paused and resumed by pauseAll and
        // resumeAll.
        releaseWakeLock();
    }

    public static final void resumeAudio() {
        acquireWakeLock();
    }

    public static final void setChannelVolume(int ch, int volume) {
        synchronized (lock) {
            // Only handles currently playing on this channel get the new volume right away; later
            // plays read the stored value.
            for (int i = 0; i < slotOwners.length; i++) {
                int slot = slotOwners[i];
                if (-2 != slot && (resourceIds[slot] & 65535) != -10 && priorities[slot] == ch && inUse[slot]) {
                    setVolume(slot, volume);
                }
            }
            channelVolumes[ch] = volume;
        }
    }

    public static final boolean isPlaying(int id, int channel, boolean currentlyPlaying) {
        boolean playing = false;
        int i = 0;
        synchronized (lock) {
            while (true) {
                if (i >= 8) {
                    break;
                }
                // Matches the low 16 bits of the id and the channel; passing false for
                // currentlyPlaying asks for a loaded but idle slot.
                if ((resourceIds[i] & 65535) == id && priorities[i] == channel && inUse[i] == currentlyPlaying) {
                    playing = true;
                    break;
                }
                i++;
            }
            return playing;
        }
    }

    public static final void pauseAll() {
        synchronized (lock) {
            for (int i = 0; i < slotOwners.length; i++) {
                int slot = slotOwners[i];
                if (slot != -2 && inUse[slot] && players[slot] != null) {
                    int soundId = resourceIds[slot];
                    // The position is recorded before the handle is freed, so resumeAll can
                    // restart each sound where it paused; clearing loops keeps the slot from being
                    // treated as looping while parked.
                    pausePlayer(slot);
                    Timestamp ts = new Timestamp();
                    ts.yOffset = soundId;
                    ts.width = priorities[slot];
                    ts.visible = loops[slot];
                    ts.xOffset = getPosition(slot);
                    queueEvent(ts);
                    loops[slot] = false;
                    slotOwners[i] = -2;
                }
            }
            // Marks that the queued positions are exact, so processQueue does not add elapsed time
            // on resume.
            suspended = true;
        }
    }

    protected static void queueEvent(Timestamp ts) {
        pendingEvents.insertElementAt(ts, 0);
    }

    public static final void stopSound(int soundId, int destination) {
        // Matches the full id, not its low 16 bits, together with the channel; the handle itself
        // stays assigned.
        for (int i = 0; i < slotOwners.length; i++) {
            int slot = slotOwners[i];
            if (-2 != slot && soundId == resourceIds[slot] && priorities[slot] == destination) {
                if (players[slot] != null) {
                    stopPlayer(slot);
                }
                synchronized (lock) {
                    inUse[slot] = false;
                }
            }
        }
        // Rotating the queue once removes any pending replay of the same sound and channel, so a
        // paused sound does not come back after being stopped.
        int pendingCount = pendingEvents.size();
        for (int i2 = 0; i2 < pendingCount; i2++) {
            Timestamp ps = (Timestamp) pendingEvents.pop();
            if (soundId != ps.yOffset || ps.width != destination) {
                queueEvent(ps);
            }
        }
    }

    public static void stopChannel(int channel) {
        // stopSound takes the same lock again, which Java allows because monitors are reentrant.
        synchronized (lock) {
            for (int i = 0; i < slotOwners.length; i++) {
                int slot = slotOwners[i];
                if (-2 != slot && priorities[slot] == channel) {
                    stopSound(resourceIds[slot], channel);
                }
            }
        }
    }

    protected static int indexOf(int[] values, int value, int start) {
        // Searches from start onward and returns -2 when the value is absent.
        for (; start < values.length; start++) {
            if (values[start] == value) {
                return start;
            }
        }
        return -2;
    }

    protected static final void processQueue(int channelIndex, boolean shouldResume) {
        // Each pending entry is popped and either consumed or re-queued exactly once, so entries
        // for the other channel or the empty id keep their order.
        int pendingCount = pendingEvents.size();
        for (int r = 0; r < pendingCount; r++) {
            Timestamp ps = (Timestamp) pendingEvents.pop();
            if (ps.yOffset != -10 && ps.width == channelIndex) {
                int refId = ps.yOffset & 65535;
                // The duration estimate is twice column 4. When that is 0, the length comes from
                // the player of a slot holding the same full id; a slot with no player is cleared
                // and its handle freed.
                int refDuration = soundTable[refId][4] * 2;
                if (refDuration == 0) {
                    int slotIdx = indexOf(resourceIds, ps.yOffset, 0);
                    if (-2 != slotIdx) {
                        if (players[slotIdx] != null) {
                            refDuration = getDuration(slotIdx);
                        } else {
                            inUse[slotIdx] = false;
                            priorities[slotIdx] = -2;
                            loops[slotIdx] = false;
                            resourceIds[slotIdx] = -10;
                            lastUsed[slotIdx] = Long.MAX_VALUE;
                            int owner = indexOf(slotOwners, slotIdx, 0);
                            if (owner != -2) {
                                slotOwners[owner] = -2;
                            }
                        }
                    }
                }
                long elapsedTime = System.currentTimeMillis() - ps.startTime;
                if (!shouldResume) {
                    // Without resuming, only looping entries are kept and one-shot sounds are
                    // discarded.
                    if (ps.visible) {
                        queueEvent(ps);
                    }
                } else {
                    // For example, an unsuspended entry saved at 1000 ms with 2500 ms elapsed
                    // resumes at 3500; with a 3000 ms duration a non-looping sound is not
                    // replayed.
                    int resumePos = (int) (suspended ? ps.xOffset : ps.xOffset + elapsedTime);
                    if (ps.visible || resumePos < refDuration) {
                        playSound(ps.yOffset, ps.width, ps.visible, resumePos);
                    }
                }
            } else {
                queueEvent(ps);
            }
        }
    }

    public static void releaseImage(short resourceId) {
        TextureSlot slot = (TextureSlot) imageCache.get(resourceId);
        if (slot != null) {
            // Lowers the reference count; freeMemory only evicts images whose count is 0 or below.
            slot.index--;
        }
    }

    protected static int[] rankSlots(int requestedChannel, boolean needsSoundHw) {
        long[] scores = new long[8];
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < 8; i++) {
            scores[i] = -2;
            // Candidates are non-empty slots that are idle or whose channel is at most the
            // requested one; needsSoundHw restricts them further to column 0 type 2.
            if ((priorities[i] <= requestedChannel || !inUse[i]) && resourceIds[i] != -10) {
                int sId = resourceIds[i] & 65535;
                if (!needsSoundHw || soundTable[sId][0] == 2) {
                    long deltaTime = lastUsed[i] < currentTime ? currentTime - lastUsed[i] : 2097151;
                    long base = ((long) ((priorities[i] ^ (-1)) & 3)) << 60;
                    // From high to low, the bits hold the channel tier at 60 to 61, an idle flag
                    // at 59, 21 bits of elapsed milliseconds and the slot index, so idle slots
                    // outrank playing ones within the same tier.
                    scores[i] = ((2097151 & deltaTime) << 8) | ((inUse[i] ? 0L : 1L) << 59 | base) | i;
                }
            }
        }
        sortDescending(scores);
        // The result always has eight entries, best first, with -2 filling positions that had no
        // candidate.
        int[] slots = new int[scores.length];
        for (int i2 = 0; i2 < scores.length; i2++) {
            if (scores[i2] != -2) {
                slots[i2] = (int) (scores[i2] & 255);
            } else {
                slots[i2] = -2;
            }
        }
        return slots;
    }

    protected static int findFreeSlot(int channel, boolean needsSoundHw) {
        boolean shouldPlay = true;
        // While a type 2 sound is already playing, another type 2 request may only take a handle
        // that holds a type 2 sound, so at most one plays at a time.
        if (needsSoundHw) {
            int activeHardware = 0;
            for (int i = 0; i < slotOwners.length; i++) {
                if (slotOwners[i] != -2) {
                    int slot = slotOwners[i];
                    int resId = resourceIds[slot] & 65535;
                    if (inUse[slot] && soundTable[resId][0] == 2) {
                        activeHardware++;
                    }
                }
            }
            shouldPlay = activeHardware < 1;
        }
        long best = -2;
        long currentTime = System.currentTimeMillis();
        for (int i2 = 0; i2 < 8; i2++) {
            int slot2 = slotOwners[i2];
            if (slot2 != -2) {
                // A handle playing on a higher channel than requested is never taken.
                if (priorities[slot2] > channel && inUse[slot2]) {
                    continue;
                }
                if (!shouldPlay && soundTable[resourceIds[slot2] & 65535][0] != 2) {
                    continue;
                }
            } else if (!shouldPlay) {
                continue;
            }
            // Free handles get bit 29 and so win whenever they are allowed; occupied ones rank by
            // channel tier, then idle time, then index.
            long base = (shouldPlay && slot2 == -2) ? 0 | 536870912 : 0L;
            if (slot2 != -2) {
                base |= (3L & (priorities[slot2] ^ (-1))) << 59;
            }
            if (slot2 != -2) {
                long timeSinceUse = lastUsed[slot2] < Long.MAX_VALUE ? currentTime - lastUsed[slot2] : 2097151;
                base |= (2097151 & timeSinceUse) << 8;
            }
            long c = base | i2;
            if (c > best) {
                best = c;
            }
        }
        return best != -2 ? ((int) best) & 255 : -2;
    }

    public static final void resumeAll() {
        // Only channels with a volume above 0 are replayed; entries for a muted channel stay
        // queued.
        if (channelVolumes[0] > 0) {
            processQueue(0, true);
        }
        if (channelVolumes[1] > 0) {
            processQueue(1, true);
        }
        suspended = false;
    }

    private static String soundFilePath(int soundIndex) {
        // Builds the asset path inside the sounds folder from the name in column 1.
        return "sounds" + File.separator + soundTable[soundIndex][1] + ".bin";
    }

    static String soundKey(int soundIndex) {
        // Gives the private file name that copySounds writes each sound to.
        return "sound-" + soundIndex;
    }

    public static boolean runWithMemory(String label, int mem, Runnable op, boolean forceExit) {
        // gcBudget counts escalation steps: 1 frees images gently, 2 frees them aggressively, 3
        // releases sound slots, and any later step makes a last attempt and gives up.
        int gcBudget = 1;
        while (true) {
            // op runs only while the budget has room; Throwable is caught, so an OutOfMemoryError
            // also leads to escalation.
            if (memoryUsed + mem < memoryLimit) {
                try {
                    op.run();
                    return true;
                } catch (Throwable th) {
                    if (gcBudget == 1 && memoryUsed < memoryLimit) {
                        // After the first failure the limit drops to three quarters of current
                        // use; for example, 10,000,000 used gives a limit of 7,500,000, which
                        // keeps blocking until sound slots are released.
                        memoryLimit = (memoryUsed * 3) / 4;
                    }
                }
            }
            switch (gcBudget) {
                case 1:
                    // Asks for four times the needed amount, since freeMemory measures the native
                    // heap.
                    freeMemory(false, mem * 4);
                    break;
                case 2:
                    freeMemory(true, mem * 4);
                    break;
                case 3:
                    // release sound slots one by one, retrying after each
                    int[] tiers = rankSlots(1, false);
                    int ib = 0;
                    while (ib < tiers.length && tiers[ib] != -2) {
                        if (players[tiers[ib]] != null) {
                            // Playing slots are spared unless forceExit is set; op is retried
                            // after each slot considered.
                            if (!forceExit && inUse[tiers[ib]]) {
                                ib++;
                                continue;
                            }
                            releaseSlot(tiers[ib]);
                        }
                        try {
                            op.run();
                            return true;
                        } catch (Throwable th2) {
                            ib++;
                        }
                    }
                    break;
                default:
                    try {
                        op.run();
                        return true;
                    } catch (Throwable th4) {
                        System.out.println("Cannot free enough memory for " + label + " - giving up");
                        return false;
                    }
            }
            gcBudget++;
        }
    }

    protected static final int getDuration(int index) {
        return ((MediaPlayer) players[index]).getDuration();
    }

    protected static final void seekPlayer(int slot, int pos) {
        MediaPlayer mp = (MediaPlayer) players[slot];
        if (mp != null) {
            mp.seekTo(pos);
        }
    }

    protected static final int bindPlayer(int soundId, int slot) {
        // SoundLoader is expected to fill players[slot]; success is judged only by that entry
        // being non-null afterwards, and forceExit allows playing slots to be released.
        runWithMemory("bindPlayer(" + soundId + ")", soundTable[soundId][4], new SoundLoader(soundId, slot), true);
        return players[slot] != null ? 6 : -7;
    }

    protected static final int getPosition(int index) {
        MediaPlayer mp = (MediaPlayer) players[index];
        return mp != null ? mp.getCurrentPosition() : -2;
    }

    protected static final void setVolume(int index, int volume) {
        MediaPlayer mp = (MediaPlayer) players[index];
        if (mp != null) {
            // The percentage is mapped onto MediaPlayer's 0.0 to 1.0 range for both stereo sides.
            mp.setVolume(volume / 100.0f, volume / 100.0f);
        }
    }

    protected static final void startPlayer(int index, int startTime, boolean loop) {
        MediaPlayer mPlayer = (MediaPlayer) players[index];
        if (mPlayer != null) {
            // Looping and start are applied only when starting from the beginning; a positive
            // offset records the position and seeks.
            if (startTime <= 0) {
                mPlayer.setLooping(loop);
                mPlayer.start();
            } else {
                positions[index] = startTime;
                mPlayer.seekTo(startTime);
            }
        }
    }

    protected static final void pausePlayer(int index) {
        MediaPlayer mPlayer = (MediaPlayer) players[index];
        // Looping is switched off before pausing, and the loop flag is saved by pauseAll.
        if (mPlayer.isPlaying()) {
            mPlayer.setLooping(false);
            mPlayer.pause();
        }
    }

    protected static final void stopPlayer(int index) {
        try {
            // Any exception, including from an empty slot, is ignored.
            MediaPlayer mp = (MediaPlayer) players[index];
            mp.stop();
        } catch (Exception e) {
        }
    }

    protected static final void releaseIndex(int index) {
        releasePlayer(index);
    }

    protected static final int releasePlayer(int slot) {
        // Releases the native player and clears the entry; it always reports -8.
        if (players[slot] != null) {
            ((MediaPlayer) players[slot]).release();
            players[slot] = null;
        }
        return -8;
    }

    private static final void loadStrings() {
        try {
            byte[] binbytes = SolonGame.readAsset("/data/strings.bin");
            // the header holds the generator parameters used to unscramble the bytes after offset 25
            DataInputStream is = new DataInputStream(new ByteArrayInputStream(binbytes));
            long mul = is.readLong();
            long add = is.readLong();
            byte shiftBy = is.readByte();
            long seed = is.readLong();
            // The generator advances once per byte, so the bytes must be processed in order from
            // offset 25, right after the 25-byte header.
            for (int rc = 25; rc < binbytes.length; rc++) {
                seed = (mul * seed) + add;
                binbytes[rc] = (byte) ((binbytes[rc] & 255) ^ ((seed >> shiftBy) & 255));
            }
            DataInputStream is2 = new DataInputStream(new ByteArrayInputStream(binbytes));
            is2.skip(25L);
            // After the header come a string count, the length and bytes of a charset name, and
            // then each string as a length-prefixed byte run decoded with that charset.
            short count = is2.readShort();
            short idLength = is2.readShort();
            byte[] idB = new byte[idLength];
            is2.read(idB);
            String used = new String(idB, "ISO8859_1");
            strings = new String[count];
            short c = 0;
            while (c < count) {
                short slen = is2.readShort();
                byte[] sdata = new byte[slen];
                is2.read(sdata);
                strings[c] = new String(sdata, used);
                c = (short) (c + 1);
            }
        } catch (IOException ioe2) {
            throw new RuntimeException("Cannot file strings file: /data/strings.bin");
        }
    }

    private static final void loadSprites() {
        short[][] spriteData2 = spriteData;
        int[][] frameTimings2 = frameTimings;
        short[][][] frameChunks2 = frameChunks;
        spriteDefs = new PartDef[spriteData2.length];
        if (spriteData2.length > 0) {
            for (int i = 0; i < spriteData2.length; i++) {
                // Each PartDef takes seven columns of the spriteData row, plus that sprite's frame
                // timings and chunks.
                spriteDefs[i] = new PartDef(spriteData2[i][0], frameTimings2[i], spriteData2[i][1], spriteData2[i][2], spriteData2[i][3], spriteData2[i][4], spriteData2[i][5], spriteData2[i][6], frameChunks2[i]);
            }
        }
        int[][] animationTable2 = animationTable;
        short[][] animationFrames2 = animationFrames;
        if (animationTable2.length > 0) {
            animations = new IntHashMap(animationTable2.length);
            for (int i2 = 0; i2 < animationTable2.length; i2++) {
                PartDef[] frames = null;
                // A first frame of -1 means the animation has no frames, which leaves frames null;
                // preloadAnimations skips such entries.
                if (animationFrames2[i2][0] != -1) {
                    frames = new PartDef[animationFrames2[i2].length];
                    for (int j = 0; j < frames.length; j++) {
                        frames[j] = spriteDefs[animationFrames2[i2][j]];
                    }
                }
                // The high 16 bits of the key, the concrete id, are passed on to the FrameSet.
                animations.put(animationTable2[i2][0], new FrameSet((animationTable2[i2][0] >> 16) & 65535, (short) animationTable2[i2][1], (short) animationTable2[i2][2], frames));
            }
        }
        short[][] data = GameState.dataShortTables[2];
        if (data.length > 0) {
            dataObjects = new IntHashMap(data.length);
            for (int i3 = 0; i3 < data.length; i3++) {
                // Keyed by column 0, which is also passed into the TileKey.
                dataObjects.put(data[i3][0], new TileKey(data[i3][0], data[i3][1], data[i3][2]));
            }
        }
    }

    private static final void copySounds() {
        byte[] buffer = new byte[1024];
        AssetManager manager = context.getAssets();
        for (int i = 0; i < soundTable.length; i++) {
            try {
                InputStream inStream = manager.open(soundFilePath(i));
                // Mode 0 writes a private file named by soundKey. An IOException skips that sound
                // silently, so a missing asset leaves no file.
                FileOutputStream mps = context.openFileOutput(soundKey(i), 0);
                try {
                    while (inStream.available() > 0) {
                        int count = inStream.read(buffer);
                        mps.write(buffer, 0, count);
                    }
                } finally {
                    mps.close();
                    inStream.close();
                }
            } catch (IOException e) {
            }
        }
        // Channel volumes come from saved settings only after the files are copied.
        channelVolumes[0] = GameSettings.getFirstLevel();
        channelVolumes[1] = GameSettings.getSecondLevel();
    }

    private static void loadLevels() {
        levels = new LevelData[levelTable.length];
        int curr = 0;
        for (int i = 0; i < levelTable.length; i++) {
            // Column 4 gives the layer count. curr keeps running across levels, so level 0 with
            // two layers uses rows 0 and 1 and level 1 with three layers uses rows 2 to 4.
            int nlayers = levelTable[i][4];
            FramePart[] layers = new FramePart[nlayers];
            for (int j = 0; j < nlayers; j++) {
                int[] layerIndex = mapIndex[curr];
                short[][] src = tileMapData[curr];
                curr++;
                layers[j] = new FramePart(layerIndex[0], layerIndex[1], (short) layerIndex[2], src);
            }
            // tileMaps and mapTable are indexed per level, unlike the layer rows above.
            levels[i] = new LevelData(levelTable[i][0], levelTable[i][1], levelTable[i][2], levelTable[i][3], tileMaps[i], layers, mapTable[i], levelTable[i][5], levelTable[i][6], levelTable[i][7]);
        }
    }

    public static int findPlatformValue() {
        int result = 0;
        activeTable = GameState.dataIntTables[77];
        int i = 0;
        while (true) {
            if (i >= activeTable.length) {
                break;
            }
            // Returns column 2 of the first row matching the current view size, or 0 if none
            // matches.
            if (activeTable[i][0] != GameLoop.viewWidth || activeTable[i][1] != GameLoop.viewHeight) {
                i++;
            } else {
                result = activeTable[i][2];
                break;
            }
        }
        return result;
    }

    public static final int[][] getLevelMap(int levelIndex) {
        return getLevelData(levelIndex).map;
    }

    public static final LevelData getLevelData(int levelIndex) {
        return levels[levelIndex];
    }

    public static final int[] getLevel(int levelIndex) {
        return levelTable[levelIndex];
    }

    public static boolean acquireWakeLock() {
        // Returns true only when the lock was newly acquired; releaseWakeLock likewise reports an
        // actual release.
        if (ensureWakeLock() && !wakeLock.isHeld()) {
            wakeLock.acquire();
            return true;
        }
        return false;
    }

    public static boolean releaseWakeLock() {
        if (ensureWakeLock() && wakeLock.isHeld()) {
            wakeLock.release();
            return true;
        }
        return false;
    }

    private static boolean ensureWakeLock() {
        // The lock is created lazily once a Context exists, and stays null if the power service is
        // unavailable.
        if (context != null && wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService("power");
            if (pm != null) {
                wakeLock = pm.newWakeLock(26, "SolonGameWakeLock");
            }
        }
        return wakeLock != null;
    }

    public static void register(Texture resource) {
        loadedImages.add(resource);
    }

    public static void unregister(Texture resource) {
        loadedImages.remove(resource);
    }

    public static void flushAll() {
        // Unloads every registered texture but keeps them registered.
        Enumeration enumeration = loadedImages.elements();
        while (enumeration.hasMoreElements()) {
            ((Texture) enumeration.nextElement()).unload();
        }
        Shape.clearCaches();
        BitmapFont.clearAll();
    }

    public static void disposeImages() {
        // Disposes every cached texture and empties the cache; loadedImages is left unchanged.
        Enumeration enumeration = imageCache.elements();
        while (enumeration.hasMoreElements()) {
            ((TextureSlot) enumeration.nextElement()).texture.dispose();
        }
        imageCache.clear();
    }

    public static void resetState() {
        // Clears per-level state: sprite hit counters, stored frame masks and all pooled objects.
        for (PartDef spriteDef : spriteDefs) {
            spriteDef.hits = 0;
        }
        levelSprites.clear();
        clearPools();
    }

    private static final void loadImage(short resourceId, String folder, boolean persistent, boolean pooled) {
        Texture img;
        TextureSlot tuple = (TextureSlot) imageCache.get(resourceId);
        // A cache miss loads /folder/id.png and binds it, and any IOException becomes a
        // RuntimeException.
        if (tuple == null) {
            String path = "/" + folder + "/" + ((int) resourceId) + ".png";
            try {
                img = Texture.fromAsset(path);
                img.bind();
            } catch (IOException e) {
                throw new RuntimeException("Can't load image " + ((int) resourceId));
            }
        } else {
            img = null;
        }
        if (img != null) {
            register(img);
        }
        // A cache hit only refreshes the timestamp, and adds a reference when pooled.
        if (img == null) {
            tuple.lastUsed = System.currentTimeMillis();
            if (pooled) {
                tuple.index++;
                return;
            }
            return;
        }
        // A new pooled entry starts with one reference; a non-pooled one starts at 0 and is
        // evictable at once.
        if (pooled) {
            imageCache.put(resourceId, new TextureSlot(img, 1));
        } else {
            imageCache.put(resourceId, new TextureSlot(img, 0));
        }
    }

    public static final void loadSprite(short resourceId, boolean low_res, boolean pooled) {
        loadImage(resourceId, "images", low_res, pooled);
    }

    public static final Texture getImage(short resourceId, String folder, boolean low_res) {
        TextureSlot tuple = (TextureSlot) imageCache.get(resourceId);
        // Every call leaves exactly one reference, whether it increments an existing entry or
        // loads a new pooled entry with count 1; releaseImage must balance it.
        if (tuple != null && tuple.texture != null) {
            tuple.index++;
        } else {
            loadImage(resourceId, folder, true, true);
            tuple = (TextureSlot) imageCache.get(resourceId);
            if (tuple == null || tuple.texture == null) {
                throw new IllegalArgumentException("ERROR: ResourceManager " + strings[397] + " " + ((int) resourceId));
            }
        }
        tuple.lastUsed = System.currentTimeMillis();
        return tuple.texture;
    }

    public static final void freeMemory(boolean aggressive, int targetBytes) {
        frameCount++;
        // The target includes a 5% margin; for example, 400000 bytes gives a threshold of 420000.
        int threshold = (targetBytes * 21) / 20;
        int freed = 0;
        int examined = 0;
        // Aggressive mode keeps evicting until no candidate is left. Disposing textures does not
        // change memoryUsed, so an over-budget call also empties every candidate.
        while (aggressive || memoryUsed >= memoryLimit || Debug.getNativeHeapFreeSize() < threshold) {
            int refKey = -1;
            TextureSlot tuple = null;
            HashEnumerator keys = imageCache.keys();
            while (keys.hasMoreElements()) {
                int resourceId = keys.nextKey();
                TextureSlot trial = (TextureSlot) imageCache.get(resourceId);
                // skip images still referenced and recently used temporary ones
                if (trial.index <= 0 && (resourceId >= 0 || System.currentTimeMillis() - trial.lastUsed >= 1000)) {
                    examined++;
                    // Non-aggressive passes pick the least recently used candidate; aggressive
                    // passes take the first candidate found in key order.
                    if (tuple == null || trial.lastUsed < tuple.lastUsed) {
                        tuple = trial;
                        refKey = resourceId;
                    }
                    if (aggressive) {
                        break;
                    }
                }
            }
            if (tuple == null) {
                return;
            }
            imageCache.remove(refKey);
            tuple.texture.dispose();
            freed++;
        }
    }
}
