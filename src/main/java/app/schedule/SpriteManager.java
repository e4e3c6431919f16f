/*
 * Keeps every live sprite in a slot vector addressed by int index, reusing vacated indices, and
 * mirrors each sprite into depth-sorted back and front paint lists, an active-animation index set
 * and per-group index lists picked from its tile indices and the group flag bits. A tick runs
 * onTick on every occupied slot, advances the animations in the active set, then compacts the
 * index lists. scheduleRemoval queues a slot and marks it dirty; redrawDirty runs group rules and
 * linked-item selection through shared GameState fields, and flushRemovals then releases the
 * queued slots. Scroll state lives in static fields that updateFocus adjusts to keep the focus
 * sprite in view before paintScene draws backdrop, back list and front list.
 */
package app.schedule;

import app.core.FrameAnimator;
import app.core.GameApi;
import app.core.GameState;
import app.core.IntHashMap;
import app.core.IntList;
import app.core.JitterTimer;
import app.core.PairList;
import app.core.Sprite;
import app.core.TickListener;
import app.core.TiledScroller;
import app.core.UiSprite;
import app.scheduler.EventScheduler;
import platforms.Android.GlCanvas;
import platforms.Android.SpritePainter;
import platforms.engine.ResourceManager;

import java.util.Enumeration;
import java.util.Timer;
import java.util.Vector;

/**
 * Singleton that also acts as a TickListener, so the game loop can drive it through onTick like
 * any slot entry.
 */
public final class SpriteManager implements TickListener {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SpriteManager instance = null;

    // Per group: the slot indices of the sprites in that group
    public static IntList[] groups = new IntList[292];

    /**
     * World coordinates of the view's origin, changed only through applyScrollX and applyScrollY.
     */
    public static int scrollX = 0;
    public static int scrollY = 0;
    /**
     * Increases by one on every actual change of either scroll axis, so a reader holding an
     * earlier value can tell that the view moved.
     */
    public static int scrollVersion = 0;
    /**
     * The offsets and view size define the window the focus sprite must stay inside: horizontally
     * from scrollX + offsetX to that plus viewWidth, and the same on the vertical axis.
     */
    public static int offsetX = 0;
    public static int offsetY = 0;
    public static int viewWidth = 0;
    public static int viewHeight = 0;
    /**
     * Sprite the view follows; null means computeScrollX and computeScrollY return the current
     * scroll unchanged.
     */
    public static Sprite focusSprite = null;
    /**
     * When false, computeScrollX and computeScrollY limit their result to the range set by the
     * canvas bounds.
     */
    public static boolean clampEnabled = true;

    private Timer timer;
    /**
     * Last focus anchor seen by updateFocus; Integer.MAX_VALUE forces the next call to recompute
     * the scroll.
     */
    private int lastFocusX;
    private int lastFocusY;
    /**
     * True only while redrawDirty is running its rule passes.
     */
    public boolean updating = false;
    /**
     * One-entry cache for getSprite; every path that changes a slot resets it so a stale sprite is
     * never returned.
     */
    private int cachedIndex = -1;
    private Sprite cachedSprite = null;
    
    /**
     * Cleared at the start of each tick; addSprite puts each new slot index into it with the
     * shared lock object as its value.
     */
    public static IntHashMap idPool;
    private static Object lock = new Object();

    // Sprites painted first, sorted by depth key
    public Vector backSprites = new Vector();

    // Sprites painted over backSprites, sorted by depth key
    public Vector frontSprites = new Vector();

    /**
     * Bit flags per group id, as used here: 1 applies or clears a command preset, 2 keeps a member
     * list in groups, 8 reselects linked items in redrawDirty, 16 marks the tick updater on
     * removal, and 32 drops the slot from timer lists.
     */
    static final int[] groupFlags = GameState.dataIntRows[88];

    /**
     * Slot indices whose renderer has more than one frame; expireSprites advances each of them
     * every tick.
     */
    private IntList activeSet = new IntList();

    // Sprite slots — index 0 is backdrop, nulls are vacant indices
    private Vector slots = new Vector();
    /**
     * Stack of vacated slot indices; addSprite takes from the end, so the most recently freed
     * index is reused first.
     */
    private IntList freeSlots = new IntList(256);
    /**
     * A first element equal to Integer.MAX_VALUE turns the whole queue into a request to clear
     * every sprite.
     */
    private IntList removalQueue = new IntList(128);
    /**
     * Slot indices marked for redrawDirty, each kept once by markDirty.
     */
    private IntList dirtySet = new IntList(128);

    private int anchorY = 0;
    private int anchorX = 0;

    /**
     * Scrolling backdrop that setBackdrop also stores in slot 0.
     */
    private TiledScroller backdrop = null;
    /**
     * Passed as the manager argument to GameApi and JitterTimer calls inside redrawDirty.
     */
    private SpriteManager selfRef = this;
    /**
     * Per-group count of loops walking that group's list; while it is above zero, addSprite and
     * removeSprite replace the list with a clone so the running loop keeps its own copy.
     */
    public static int[] groupLocks;
    
    // Singleton access
    public static SpriteManager getInstance() {
        if (instance == null) {
            instance = new SpriteManager();
        }
        return instance;
    }

    /**
     * Every group list is created before clear runs; clear leaves the slot vector holding a single
     * null at index 0. Since slots start empty, clear removes nothing, so groupLocks is not needed
     * until it is allocated afterwards.
     */
    private SpriteManager() {
        for (int i = 0; i < groups.length; ++i) {
            groups[i] = new IntList(32);
        }
        
        idPool = new IntHashMap();
        setTimer(new Timer());
        clear();
        groupLocks = new int[groups.length];
    }

    private void setTimer(Timer timer) {
        this.timer = timer;
    }

    // Sorted insert by depth key using binary search
    private void insertSorted(Vector list, Sprite sprite) {
        if (list.size() == 0 || sprite.renderer.getPhase() == Integer.MAX_VALUE) {
            list.addElement(sprite);
            return;
        }

        int mid = 0;
        int left = 0;
        int right = list.size();
        int targetY = sprite.renderer.getPhase();

        if (targetY < ((Sprite) list.elementAt(0)).renderer.getPhase()) {
            list.insertElementAt(sprite, 0);
            return;
        }
        // Because the target is below the last key, a match found at mid is never the last
        // element, so reading mid + 1 stays in range.
        if (targetY < ((Sprite) list.elementAt(list.size() - 1)).renderer.getPhase()) {
            int rVal = 0;
            while (left < right) {
                mid = (left + right) / 2;
                rVal = ((Sprite) list.elementAt(mid)).renderer.getPhase();
                if (targetY < rVal) {
                    right = mid;
                } else if (targetY > rVal) {
                    left = mid + 1;
                } else if (targetY == ((Sprite) list.elementAt(mid + 1)).renderer.getPhase()) {
                    left = mid + 1;
                } else {
                    break;
                }
            }
            // After the loop rVal holds the key at mid; a target at or above it goes after mid, a
            // smaller one goes at mid.
            list.insertElementAt(sprite, targetY >= rVal ? mid + 1 : mid);
        } else {
            list.addElement(sprite);
        }
    }

    /**
     * Draws in list order, so later sprites in the list paint over earlier ones.
     */
    private static final void paintAll(SpritePainter painter, Vector list) {
        for (Enumeration e = list.elements(); e.hasMoreElements(); ) {
            ((Sprite) e.nextElement()).renderer.draw(painter);
        }
    }

    /**
     * Updates the axis and its version only on a real change, and notifies the sprites only when
     * canvas is true, so setScroll can change both axes and notify once.
     */
    private boolean applyScrollX(int x, boolean canvas) {
        if (scrollX != x) {
            scrollX = x;
            ++scrollVersion;
            GameCanvas game = GameCanvas.instance;
            if (canvas) {
                notifyViewChanged();
            }
        }
        return false;
    }

    private boolean applyScrollY(int y, boolean canvas) {
        if (scrollY != y) {
            scrollY = y;
            ++scrollVersion;
            if (canvas) {
                notifyViewChanged();
            }
        }
        return false;
    }

    /**
     * Scrolls the minimum needed to keep the focus sprite's horizontal span inside the window.
     * With scrollX 100, offsetX 20 and viewWidth 200 the window is 120 to 320: an anchor at 110
     * gives 90, while an anchor at 300 with span 40 ends at 340 and gives 340 - 20 - 200 = 120.
     */
    public static int computeScrollX() {
        if (focusSprite == null) {
            return scrollX;
        }
        GameCanvas game = GameCanvas.instance;
        UiSprite s = focusSprite.renderer;
        int targetX = s.getAnchorX();
        int spriteRight = s.getAnchorX() + s.getSpanA();
        int effectiveScroll = scrollX + offsetX;
        int leftEdge = scrollX + offsetX;
        int rightEdge = leftEdge + viewWidth;
        int newTarget = scrollX;
        int maxWorldX = scrollX + 691200;
        if (targetX < leftEdge) {
            newTarget = targetX - offsetX;
        } else if (spriteRight > rightEdge) {
            newTarget = spriteRight - offsetX - viewWidth;
        }
        // With clamping off and bounds at least the constant width, the target is held between 0
        // and boundsX minus that width.
        if (!clampEnabled && game.boundsX >= 691200) {
            if (newTarget + 691200 > game.boundsX) {
                newTarget = game.boundsX - 691200;
            }
            if (newTarget < 0) {
                newTarget = 0;
            }
        }
        return newTarget;
    }

    /**
     * Same rule on the vertical axis. With scrollY 0, offsetY 10 and viewHeight 100 the window is
     * 10 to 110; a sprite at 90 with span 40 ends at 130, giving 130 - 10 - 100 = 20.
     */
    public static int computeScrollY() {
        if (focusSprite == null) {
            return scrollY;
        }
        GameCanvas game = GameCanvas.instance;
        UiSprite s = focusSprite.renderer;
        int targetY = s.getAnchorY();
        int spriteBottom = s.getAnchorY() + s.getSpanB();
        int topEdge = offsetY + scrollY;
        int currentTop = offsetY + scrollY;
        int bottomEdge = currentTop + viewHeight;
        int newTarget = scrollY;
        int maxWorldY = scrollY + 1152000;
        if (targetY < topEdge) {
            newTarget = targetY - offsetY;
        } else if (spriteBottom > bottomEdge) {
            newTarget = spriteBottom - offsetY - viewHeight;
        }
        // With clamping off and bounds at least the constant height, the target is held between 0
        // and boundsY minus that height.
        if (!clampEnabled && game.boundsY >= 1152000) {
            if (newTarget + 1152000 > game.boundsY) {
                newTarget = game.boundsY - 1152000;
            }
            if (newTarget < 0) {
                newTarget = 0;
            }
        }
        return newTarget;
    }

    /**
     * Moves the backdrop first, then every other occupied slot; slots may hold any TickListener,
     * and entries that are not Sprites are skipped.
     */
    private void notifyViewChanged() {
        int count = slots.size();
        if (backdrop != null) {
            backdrop.moveTo(0, 0);
        }
        for (int i = 0; i < count; ++i) {
            TickListener listener = (TickListener) slots.elementAt(i);
            if (listener == null || listener == focusSprite) continue;
            // Only non-focus sprites are nudged, and only while a focus sprite exists; moveTo(0, 0)
            // makes each sprite re-place itself against the new scroll.
            if (focusSprite == null || !(listener instanceof Sprite)) continue;
            Sprite sprite = (Sprite) listener;
            if (sprite.renderer == null) continue;
            sprite.renderer.moveTo(0, 0);
        }
    }

    /**
     * Callers decide when a slot is animated; this only records the index.
     */
    private void activateSlot(int index) {
        activeSet.add(index);
    }

    /**
     * Stores the sprite in a freed slot or a new one, adds it to the back paint list, to the
     * active set when it animates, and to every group its tile indices and the group flags name,
     * then returns the slot index.
     */
    public int addSprite(Sprite sprite) {
        int index;
        // size is tested, so a new slot is appended whenever no freed slot is available.
        if (freeSlots.size == 0) {
            slots.addElement(sprite);
            index = slots.size() - 1;
        } else {
            // Example: with freed indices [4, 9] the sprite goes into slot 9 and [4] remains.
            index = freeSlots.data[freeSlots.size - 1];
            freeSlots.removeAt(freeSlots.size - 1);
            slots.setElementAt(sprite, index);
            // The reused index may be the cached one still mapped to null; an appended index is
            // never cached, because getSprite does not cache indices past the end.
            cachedSprite = null;
            cachedIndex = -1;
        }

        // Sprites without a renderer get a slot and groups but are never painted or animated.
        if (sprite.renderer != null) {
            insertSorted(backSprites, sprite);
            if (sprite.renderer.renderer != null && sprite.renderer.renderer.getFrameCount() > 1) {
                activateSlot(index);
            }
        }
        short[] tiles = sprite.tileIndices;
        // Tiles are walked from last to first, so presets for later tiles are applied first.
        for (int i = tiles.length - 1; i >= 0; i--) {
            short t = tiles[i];
            if ((groupFlags[t] & 2) != 0) {
            	if(groups[t] == null)
            		groups[t] = new IntList(32);
            	//dont modify list while processing to avoid concurrent modification
				if (groupLocks[t] > 0) {
					// Resetting the counter to zero makes further changes during the same loop go
					// straight to the copy instead of cloning again.
					groups[t] = groups[t].clone();
					groupLocks[t] = 0;
				}

            	groups[t].add(index);
            }
            if((groupFlags[t] & 1) != 0){
            	CommandDispatch.applyPreset(t, index, sprite);
            }
        }
        // register the slot index once
        if(!idPool.containsKey(index))
        	idPool.put(index, lock);
        
        return index;
    }

    public void scheduleRemoval(int index) {
        // The queue is appended to when it has never been modified, or when it does not start with
        // a clear-all request and lacks this index; once a clear-all request is first, other
        // indices are ignored.
        if (removalQueue.modCount == 0 || removalQueue.data[0] != Integer.MAX_VALUE && !removalQueue.contains(index)) {
            removalQueue.add(index);
        }
        // Its rules and linked items run in redrawDirty before flushRemovals takes it away.
        if (index != Integer.MAX_VALUE) {
            markDirty(index);
        }
    }

    @Override
    public void onTick(long delta) {
    	idPool.clear();
        updateSprites(delta);
        expireSprites(delta);
        
        freeSlots.compact();
        freeSlots.trimToSize();
        activeSet.compact();
        activeSet.trimToSize();
        
        // Every group is compacted, including those whose lists were replaced by clones.
        for (int i = 0, count = groups.length; i < count; ++i) {
        	if(groups[i] == null) 
        		continue;
        	groups[i].compact();
        	groups[i].trimToSize();
        } 
    }

    /**
     * Slot 0 always exists because clear ends by adding a null placeholder there.
     */
    public void setBackdrop(TiledScroller backdrop) {
        if (this.backdrop != null) {
            this.backdrop.clearCanvas();
        }
        this.backdrop = backdrop;
        slots.setElementAt(backdrop, 0);
    }

    /**
     * Plays or freezes an animation on the sprite's renderer and keeps the active set in step:
     * enabling leaves the sprite active, disabling leaves it active only if it still has more than
     * one frame. A sprite that had three frames and is frozen on one is removed from the set; one
     * that had a single frame and starts playing is added.
     */
    public void updateSpriteFlag(Sprite sprite, int flagMask, boolean enable, boolean freezeFrame) {
        if (!sprite.renderer.renderer.isReady()) return;
        // Captured before play or playFrame, because both can change the frame count.
        boolean wasActive = sprite.renderer.renderer.getFrameCount() > 1 || sprite.renderer.renderer.playingAlternate;
        boolean isActive = true;
        if (enable) {
            sprite.renderer.renderer.play(flagMask, freezeFrame);
        } else {
            sprite.renderer.renderer.playFrame(flagMask);
            if (sprite.renderer.renderer.getFrameCount() <= 1) {
                isActive = false;
            }
        }
        if (wasActive && !isActive) {
            activeSet.remove(indexOfSprite(sprite));
        } else if (!wasActive && isActive) {
            activateSlot(indexOfSprite(sprite));
        }
    }

    /**
     * Removes the sprite from both lists before inserting, so it sits in exactly one list and
     * repeated calls do not duplicate it.
     */
    public void setSpriteLayer(Sprite sprite, boolean isTop) {
        if (isTop) {
            backSprites.removeElement(sprite);
            frontSprites.removeElement(sprite);
            insertSorted(frontSprites, sprite);
        } else {
            frontSprites.removeElement(sprite);
            backSprites.removeElement(sprite);
            insertSorted(backSprites, sprite);
        }
    }

    /**
     * The clip covers the whole view before the scene is drawn.
     */
    public void paintFrame(SpritePainter painter, int clearColor) {
        painter.setClip(0, 0, GameLoop.viewWidth, GameLoop.viewHeight);
        paintScene(painter, clearColor);
    }

    /**
     * A vacant slot gives false; an index past the end throws from Vector.elementAt.
     */
    public boolean hasSpriteOfType(int index, int type) {
        Sprite sprite = (Sprite) slots.elementAt(index);
        return sprite != null ? sprite.id == type : false;
    }

    /**
     * Linear search through the slot vector; returns -1 when the sprite is not stored.
     */
    public int indexOfSprite(Sprite sprite) {
        return slots.indexOf(sprite);
    }

    /**
     * Removes every occupied slot from 1 upward through removeSprite, so each sprite's resources
     * are recycled and its group, timer and event entries dropped, then resets the index lists and
     * puts the null placeholder back at 0. The dirty set is left as it is.
     */
    public void clear() {
        if (backdrop != null) {
            backdrop.clearCanvas();
            backdrop = null;
        }
        // The size is read on each pass; removeSprite only nulls slots, so the bound does not
        // shrink.
        for (int i = 1; i < slots.size(); ++i) {
            if (slots.elementAt(i) == null) continue;
            removeSprite(i);
        }
        slots.removeAllElements();
        freeSlots.clear();
        activeSet.clear();
        removalQueue.clear();
        slots.addElement(null);

        cachedSprite = null;
        cachedIndex = -1;
    }

    /**
     * Repeated marks of the same slot keep a single entry, so redrawDirty runs its rules once per
     * slot.
     */
    public void markDirty(int slotIndex) {
        if (!dirtySet.contains(slotIndex)) {
            dirtySet.add(slotIndex);
        }
    }

    public void setScroll(int x, int y) {
        // Both axes change with notification off; applyScrollY is reached because applyScrollX
        // returns false.
        if (!applyScrollX(x, false) && applyScrollY(y, false)) {
        }
        // Runs once even when neither axis changed.
        notifyViewChanged();
    }

    /**
     * The count is read once, so the loop walks the entries present at the start; removed entries
     * read as -1 and are skipped.
     */
    public void expireSprites(long delta) {
        for (int i = 0, count = activeSet.size; i < count; ++i) {
        	if(activeSet.data[i] == -1)
        		continue;
            Sprite sprite = getSprite(activeSet.data[i]);
            // update returning false ends the animation and drops the slot from the active set.
            if (sprite == null || sprite.renderer.renderer.update(delta)) continue; 
			activeSet.remove(activeSet.data[i]);
        }
    }

    /**
     * Setting the last seen anchor to Integer.MAX_VALUE makes the next updateFocus recompute the
     * scroll even if the sprite has not moved.
     */
    public void setFocus(Sprite sprite, boolean clamp) {
        focusSprite = sprite;
        clampEnabled = clamp;
        lastFocusX = Integer.MAX_VALUE;
        lastFocusY = Integer.MAX_VALUE;
    }

    /**
     * Fills the view with clearColor when there is no backdrop or the backdrop is centered, then
     * draws the backdrop, the back list and the front list, and flushes the batch painter so the
     * queued draws are submitted.
     */
    public void paintScene(SpritePainter painter, int clearColor) {
        if (backdrop == null || backdrop.isCentered()) {
            painter.setColor(clearColor);
            painter.fillRect(0, 0, GameLoop.viewWidth, GameLoop.viewHeight);
        }
        if (backdrop != null) {
            backdrop.getCanvas().render(painter);
        }
        paintAll(painter, backSprites);
        paintAll(painter, frontSprites);
        GlCanvas.batchPainter.flush();
    }

    /**
     * Runs the queued removals, or a full clear when the queue starts with the clear-all request,
     * then empties the queue and resets the cache in every case.
     */
    public void flushRemovals() {
        if (removalQueue.modCount > 0) {
            if (removalQueue.data[0] != Integer.MAX_VALUE) {
                // scheduleRemoval keeps indices unique, so no slot is removed twice here;
                // removeSprite throws on a slot that is already vacant.
                for (int i = 0; i < removalQueue.size; ++i) {
                	if(removalQueue.data[i] == -1)
                		continue;
                    removeSprite(removalQueue.data[i]);
                }
            } else {
                clear();
            }
        }
        removalQueue.clear();
        cachedSprite = null;
        cachedIndex = -1;
    }

    /**
     * Recycles the sprite's parts, drops it from paint lists, active set, focus, slot vector,
     * events, groups and timer lists, and puts the index on the free stack. Throws when the slot
     * is vacant.
     */
    public void removeSprite(int index) {
        Sprite sprite = getSprite(index);
        if (sprite == null) {
            throw new IllegalArgumentException("element does not exist in sprite vector");
        }
        if (sprite.renderer != null) {
            if (sprite.renderer.renderer != null) {
                // The numeric second argument picks the pool per kind: 1 for the frame renderer, 0
                // for the sprite renderer, 3 for tiles and 2 for the sprite.
                ResourceManager.recycle(sprite.renderer.renderer, 1);
            }
            ResourceManager.recycle(sprite.renderer, 0);
        }
        if (sprite.tiles != null) {
            ResourceManager.recycle(sprite.tiles, 3);
        }
        ResourceManager.recycle(sprite, 2);

        frontSprites.removeElement(sprite);
        backSprites.removeElement(sprite);
        
        //remove index from active set
        if (sprite.renderer != null && sprite.renderer.renderer != null) {
            // Dropped only when the sprite had a frame renderer, the only case in which it can be
            // in the active set.
            activeSet.remove(index);
        }
        //unset focus sprite if removed
        if (focusSprite == sprite) {
            setFocus(null, false);
        }
        //remove sprite from sprites vector
        slots.setElementAt(null, index);
        cachedSprite = null;
        cachedIndex = -1;
        //add index of sprite to free slots list for reuse
        freeSlots.add(index);
        
        //remove slot ID from event scheduler 
        EventScheduler.getInstance().removeEventsFor(index);
       
        short[] tiles = sprite.tileIndices;
        if (tiles != null) {
            boolean updatePerish = false;
            boolean updatePion = false;

            for (int i = tiles.length - 1; i >= 0; i--) {
                short t = tiles[i];
                if ((groupFlags[t] & 2) != 0) {
                    // Any group flagged with 2 must have a list, since the constructor creates all
                    // of them.
                    if (groups[tiles[i]] == null)
                        throw new RuntimeException("Group " + (int) tiles[i] + " doesn't exist although it should!");

                    // copy the group first if it is being iterated
                    if (groupLocks[t] > 0) {
                        groups[t] = groups[t].clone();
                        groupLocks[t] = 0;
                    }

                    groups[tiles[i]].remove(index);
                }
                if ((groupFlags[t] & 1) != 0) {
                    CommandDispatch.clearEntry(t, index, sprite);
                }

                // The tick updater is marked at most once per sprite, however many of its tiles
                // carry flag 16.
                if (!updatePerish && (groupFlags[t] & 16) != 0) {
                    TickUpdater.getInstance().markDirty(index);
                    updatePerish = true;
                }

                // The region removal runs once per sprite, on the first tile visited, whatever
                // that tile's flags.
                if (!updatePion) {
                    if ((groupFlags[t] & 64) == 0) {}
                    RegionLoader.getInstance().removeRegion(index);
                    updatePion = true;
                }

                // Only groups 24, 48, 86, 35, 38 and 285 have timer lists here; other group ids
                // with flag 32 change nothing.
                if ((groupFlags[t] & 32) != 0) {
                    // remove the slot from the timer lists of its group
                    if (t == 24) TaskScheduler.heatingTimers.remove(index);
                    if (t == 24) TaskScheduler.coolingTimers.remove(index);
                    if (t == 24) TaskScheduler.dryingTimers.remove(index);
                    if (t == 24) TaskScheduler.wateringTimers.remove(index);
                    if (t == 24) TaskScheduler.fertilizingTimers.remove(index);
                    if (t == 48) TaskScheduler.pruningTimers.remove(index);
                    if (t == 48) TaskScheduler.mistingTimers.remove(index);
                    if (t == 48) TaskScheduler.shadingTimers.remove(index);
                    if (t == 48) TaskScheduler.ventingTimers.remove(index);
                    if (t == 86) TaskScheduler.lightingTimers.remove(index);
                    if (t == 86) TaskScheduler.dimmingTimers.remove(index);
                    if (t == 35) TaskScheduler.sweepingTimers.remove(index);
                    if (t == 35) TaskScheduler.rinsingTimers.remove(index);
                    if (t == 38) TaskScheduler.pumpingTimers.remove(index);
                    if (t == 285) TaskScheduler.harvestingTimers.remove(index);
                }
            }
        }
      
        // Releasing the view comes last, after every other use of the renderer in this method.
        if (sprite.renderer != null) {
            sprite.renderer.releaseView();
        }
    }

    /**
     * The count is read once, so sprites added during the tick are first ticked on the next one;
     * slot 0 ticks too when a backdrop is set.
     */
    public void updateSprites(long delta) {
        int count = slots.size();
        for (int i = 0; i < count; ++i) {
            TickListener listener = (TickListener) slots.elementAt(i);
            if (listener == null) continue;
            listener.onTick(delta);
        }
    }

    /**
     * A cache hit returns without a range check; an index past the end gives null without caching;
     * a vacant slot gives null and is cached like an occupied one.
     */
    public Sprite getSprite(int index) {
        if (index == cachedIndex) {
            return cachedSprite;
        }
        if (slots.size() <= index) {
            return null;
        }
        cachedIndex = index;
        cachedSprite = (Sprite) slots.elementAt(index);
        return cachedSprite;
    }

    /**
     * Every index in the dirty set must hold a sprite when this runs, since each is dereferenced.
     * GameState.scratchA is saved and restored at the end because the passes overwrite it for
     * every sprite.
     */
    public void redrawDirty() {
        updating = true;
        // All dirty sprites are flagged before any rule runs, so a rule reading another dirty
        // sprite already sees its flag.
        for (int i = 0; i < dirtySet.size; ++i) {
        	if(dirtySet.data[i] == -1)
        		continue;
            getSprite(dirtySet.data[i]).dirty = true;
        }
        
        int index = GameState.scratchA;
        for (int i = 0; i < dirtySet.size; ++i) {
        	if(dirtySet.data[i] == -1 || dirtySet.data[i] == -1)
        		continue;
            int id = dirtySet.data[i];
            Sprite sprite = getSprite(id);
            sprite.dirty = true;
            // first pass: per-group rules of the dirty sprite
            for (int j = sprite.tileIndices.length - 1; j >= 0; j--) {
            	// Set again for every tile so each rule starts with this sprite's id and object,
            	// even if an earlier call changed them.
            	GameState.scratchA = id;
            	GameState.persistenceHandler = sprite;
                switch (sprite.tileIndices[j]) {
                    case 24:
                        TickUpdater.applyPrimaryRules();
                        break;
                    case 42:
                        TickUpdater.applyThresholdRules();
                        break;
                    case 45:
                        TickUpdater.applyFlowRules();
                        break;
                    case 61:
                        TickUpdater.applyStateRules();
                        break;
                    case 163:
                        TickUpdater.applyCapacityRules();
                        break;
                    default:
                        break;
                }
            } 
      
            // second pass: groups flagged with 8 re-select their linked items
            for (int j = sprite.tileIndices.length - 1; j >= 0; j--) {
            	GameState.persistenceHandler = sprite;
            	GameState.scratchA = id;
				short t = sprite.tileIndices[j];
				if ((groupFlags[t] & 8) != 0) {
					
					switch (t) {
					case 24: {
						int save = GameState.currentId;
						// Each linked list is locked while walked and only live entries are
						// selected, with currentId set to each key in turn.
						PairList linked = (PairList) GameState.slotG.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
						for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;	
							GameState.currentId = linked.keyAt(jit);
							GameApi.selectItem(selfRef, GameState.currentId, true);
						}
						linked.unlock();
						// currentId is restored because selectItem runs with currentId
						// pointing at each linked key.
						GameState.currentId = save;
						
						// Group 24 walks two linked lists, one from slotG and one from slotB.
						int save2 = GameState.currentId;
						PairList linked2 = (PairList) GameState.slotB.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked2.lock();
						for (int jit = 0; jit < linked2.size(); jit++) 
						{
							if (!linked2.isLive(jit))
								continue;	
							GameState.currentId = linked2.keyAt(jit);
							GameApi.selectItem(selfRef, GameState.currentId, true);
						}
						linked2.unlock();
						GameState.currentId = save2;
						break;
					}
					case 26: {
						int save = GameState.currentId;
						PairList linked = (PairList) GameState.slotJ2.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
						for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;
							GameState.currentId = linked.keyAt(jit);
							GameApi.selectItem(selfRef, GameState.currentId, true);
						}
						linked.unlock();
						GameState.currentId = save;
						break;
					}
					case 56: {
						int save = GameState.currentId;
						PairList linked = (PairList) GameState.slotC3.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
						for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;
							GameState.currentId = linked.keyAt(jit);
							GameApi.selectItem(selfRef, GameState.currentId, true);
						}
						linked.unlock();
						GameState.currentId = save;
						break;
					}
					case 57: {
						int save = GameState.currentId;
						PairList linked = (PairList) GameState.slotK.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
						for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;
							GameState.currentId = linked.keyAt(jit);
							GameApi.selectItem(selfRef, GameState.currentId, true);
						}
						linked.unlock();
						GameState.currentId = save;
						break;
					}
					case 63:
						// Selection here runs only when the list has at least one live entry; with
						// zero live entries the product is zero and the block is skipped.
						if(((PairList)GameState.slotM.get(GameState.scratchA)).liveCount() * 2880 > 0L){
							int save = GameState.currentId;
							PairList linked = (PairList) GameState.slotM.get(GameState.scratchA);

							//don't modify list while processing to avoid concurrent modification
							linked.lock();
							for (int jit = 0; jit < linked.size(); jit++)
							{
								if (!linked.isLive(jit))
									continue;	
								GameState.currentId = linked.keyAt(jit);
								GameApi.selectItem(selfRef, GameState.currentId, true);
							}
							linked.unlock();
							GameState.currentId = save;		
						} 
						break; 
					case 83: {
						int save = GameState.currentId;
						PairList linked = (PairList) GameState.slotI.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
						for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;
							GameState.currentId = linked.keyAt(jit);
							GameApi.selectItem(selfRef, GameState.currentId, true);
						}
						linked.unlock();
						GameState.currentId = save;
						break;
					}
					case 100: {
						int save = GameState.currentId;
						PairList linked = (PairList) GameState.slotK.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
						for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;						
	                        GameState.currentId = linked.keyAt(jit);
	                        GameApi.selectItem(selfRef, GameState.currentId, true);
	                    }
						linked.unlock();
						GameState.currentId = save;
						
						int save2 = GameState.currentId;
						PairList linked2 = (PairList) GameState.slotM.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked2.lock();
						for (int jit = 0; jit < linked2.size(); jit++) 
						{
							if (!linked2.isLive(jit))
								continue;	
							GameState.currentId = linked2.keyAt(jit);
							GameApi.selectItem(selfRef, GameState.currentId, true);
						}
						linked2.unlock();
						GameState.currentId = save2;						
						break;
					}
					case 161: {
						int save = GameState.currentId;
						PairList linked = (PairList) GameState.slotM.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
						for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;	
							GameState.currentId = linked.keyAt(jit);
							GameApi.selectItem(selfRef, GameState.currentId, true);
						}
						linked.unlock();
						GameState.currentId = save;
						break;
					}
					case 166: {
						int save = GameState.currentId;
						PairList linked = (PairList) GameState.slotL.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
						for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;
							GameState.currentId = linked.keyAt(jit);
							GameApi.selectItem(selfRef, GameState.currentId, true);
						}
						linked.unlock();
						GameState.currentId = save;
						
						// When the flag value matches, every member of group 11 gets its grid
						// lines laid out, with the group's counter raised so changes during the
						// loop go to a copy.
						if(((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 2880L){
							IntList group = groups[11];
							groupLocks[11]++;
							for (int j2 = 0; j2 < group.size; j2++) {
								if(group.data[j2] == -1)
									continue;

								GameState.currentId = group.data[j2];

								ScheduleUpdater.layoutGridLines(GameState.currentId);
							}
							groupLocks[11]--;
							// A clone made during the loop resets the counter to zero, so the
							// decrement can go below zero; it is brought back to zero here.
							if (groupLocks[11] < 0)
								groupLocks[11] = 0;
						}
						break;     
					}
					case 177: {
						int save = GameState.currentId;
						PairList linked = (PairList) GameState.slotM.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
						for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;						
	                        GameState.currentId = linked.keyAt(jit);
	                        GameApi.selectItem(selfRef, GameState.currentId, true);
	                    }
						linked.unlock();
						GameState.currentId = save;					
						break;
					}
					case 191: {
						int save = GameState.currentId;
						PairList linked = (PairList) GameState.slotM.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
						for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;						
	                        GameState.currentId = linked.keyAt(jit);
	                        GameApi.selectItem(selfRef, GameState.currentId, true);
	                    }
						linked.unlock();
						GameState.currentId = save;					
						break;
					}
					case 209: {
						int save = GameState.currentId;
						PairList linked = (PairList) GameState.slotM.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
						for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;						
	                        GameState.currentId = linked.keyAt(jit);
	                        GameApi.selectItem(selfRef, GameState.currentId, true);
	                    }
						linked.unlock();
						GameState.currentId = save;

						// Every member of group 77 gets the constant in slotH and every member of
						// group 12 gets it in slotC; group 232 does the same without selecting
						// linked items.
						IntList group = groups[77];
						groupLocks[77]++;
						for (int j2 = 0; j2 < group.size; j2++) {
							if(group.data[j2] == -1)
								continue;
							GameState.currentId = group.data[j2];
							GameState.slotH.put(GameState.currentId, new Integer(2880));
						}
						groupLocks[77]--;
						if (groupLocks[77] < 0)
							groupLocks[77] = 0;

						IntList group2 = groups[12];
						groupLocks[12]++;
						for (int j2 = 0; j2 < group2.size; j2++) {
							if(group2.data[j2] == -1)
								continue;
							GameState.currentId = group2.data[j2];
							GameState.slotC.put(GameState.currentId, new Integer(2880));
						}
						groupLocks[12]--;
						if (groupLocks[12] < 0)
							groupLocks[12] = 0;
						break;
					}
					case 232: {
						IntList group = groups[77];
						groupLocks[77]++;
						for (int j2 = 0; j2 < group.size; j2++) {
							if(group.data[j2] == -1)
								continue;
							GameState.currentId = group.data[j2];
							GameState.slotH.put(GameState.currentId, new Integer(2880));
						}
						groupLocks[77]--;
						if (groupLocks[77] < 0)
							groupLocks[77] = 0;

						IntList group2 = groups[12];
						groupLocks[12]++;
						for (int j2 = 0; j2 < group2.size; j2++) {
							if(group2.data[j2] == -1)
								continue;
							GameState.currentId = group2.data[j2];
							GameState.slotC.put(GameState.currentId, new Integer(2880));
						}
						groupLocks[12]--;
						if (groupLocks[12] < 0)
							groupLocks[12] = 0;
						break;
					}
					case 235: {
						int save = GameState.currentId;
						PairList linked = (PairList) GameState.slotL.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
					    for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;
							GameState.currentId = linked.keyAt(jit);
							GameApi.selectItem(selfRef, GameState.currentId, true);
						}
						linked.unlock();
						GameState.currentId = save;
						
						// Three outcomes follow when slotN holds the constant: with slotK also
						// holding it, group 11 is laid out; otherwise, with slotJ at zero, a new
						// sprite is created and set up; otherwise a child is dispatched with type
						// 241. Each break leaves the switch and moves to the next tile.
						if(((Integer)GameState.slotN.get(GameState.scratchA)).intValue() == 2880L){
							if(((Integer)GameState.slotK.get(GameState.scratchA)).intValue() == 2880L){
								IntList group = groups[11];
								groupLocks[11]++;
								for (int j2 = 0; j2 < group.size; j2++) {
									if(group.data[j2] == -1)
										continue;

									GameState.currentId = group.data[j2];

									ScheduleUpdater.layoutGridLines(GameState.currentId);
								}
								groupLocks[11]--;
								if (groupLocks[11] < 0)
									groupLocks[11] = 0;
								break;
							}
							if(((Integer)GameState.slotJ.get(GameState.scratchA)).intValue() == 0L){
								int sprite2 = selfRef.addSprite(Sprite.create(GameState.dataShortRows[213], 240, 2, 194, 224, JitterTimer.getPeriodTicks(selfRef), JitterTimer.getCycleTicks(selfRef), Integer.MAX_VALUE, GameState.dataIntRows[5], false));
								
								// scratchA, secondaryId and currentId are saved because
								// dispatch and viewport calls read them as the new child's
								// context.
								int save3 = GameState.scratchA;
								int save4 = GameState.secondaryId;
								int save5 = GameState.currentId;
							    
								// The dirty sprite becomes the secondary id and the new sprite the
								// current one, so the data, dispatch and viewport calls act on the
								// child.
								GameState.secondaryId = GameState.scratchA;
								GameState.scratchA = sprite2;
								GameState.currentId = sprite2;

								selfRef.getSpriteModel(GameState.currentId).applyData(GameState.dataIntTables[66]);

								CommandDispatch.dispatchEvent(sprite2);

								GameState.persistenceHandler = selfRef.getSprite(GameState.scratchA);
								GameApi.setViewport(selfRef, GameState.persistenceHandler, false,
										JitterTimer.getXAt(selfRef, GameState.scratchA) - JitterTimer.getPeriodTicks(selfRef), 
										JitterTimer.getYAt(selfRef, GameState.scratchA) - JitterTimer.getCycleTicks(selfRef), 
										JitterTimer.getWidthAt(selfRef, GameState.scratchA), 
										JitterTimer.getHeightAt(selfRef, GameState.scratchA));
								ScheduleUpdater.updateStationDisplays(GameState.scratchA);
								// scratchA holds the new sprite at this point, so the mark is
								// stored for the child, not the dirty sprite.
								GameState.slotN.put(GameState.scratchA, new Integer(2880));		
								GameState.scratchA = save3;
								GameState.secondaryId = save4;
								GameState.currentId = save5;
								break;
							}
							CommandDispatch dispatcher = CommandDispatch.instance;
							int sprite2 = CommandDispatch.dispatch(241, JitterTimer.getPeriodTicks(selfRef), JitterTimer.getCycleTicks(selfRef), Integer.MAX_VALUE, false, 2, true);
							int save3 = GameState.scratchA;
							int save4 = GameState.secondaryId;
						    
							// currentId is not changed on this path, so only scratchA and
							// secondaryId are restored.
							GameState.secondaryId = GameState.scratchA;
							GameState.scratchA = sprite2;
							
							CommandDispatch.dispatchEvent(sprite2);

							GameState.persistenceHandler = selfRef.getSprite(GameState.scratchA);
							GameApi.setViewport(selfRef, GameState.persistenceHandler, false,
									JitterTimer.getXAt(selfRef, GameState.scratchA) - JitterTimer.getPeriodTicks(selfRef), 
									JitterTimer.getYAt(selfRef, GameState.scratchA) - JitterTimer.getCycleTicks(selfRef), 
									JitterTimer.getWidthAt(selfRef, GameState.scratchA), 
									JitterTimer.getHeightAt(selfRef, GameState.scratchA));
							ScheduleUpdater.updatePlatformDisplays(GameState.scratchA);
							GameState.slotN.put(GameState.scratchA, new Integer(2880));		
							GameState.scratchA = save3;
							GameState.secondaryId = save4;		
						}
						break;
					}
					case 239: {
						int save = GameState.currentId;
						PairList linked = (PairList) GameState.slotK.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
						for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;
							GameState.currentId = linked.keyAt(jit);
							GameApi.selectItem(selfRef, GameState.currentId, true);
						}
						linked.unlock();
						GameState.currentId = save;
						break;
					}
					case 240: {
						int save = GameState.currentId;
						PairList linked = (PairList) GameState.slotK.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
						for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;
							GameState.currentId = linked.keyAt(jit);
							GameApi.selectItem(selfRef, GameState.currentId, true);
						}
						linked.unlock();
						GameState.currentId = save;

						// A zero in slotM lays out group 11; any other value dispatches a new
						// child with type 241 and sets it up like case 235.
						if(((Integer)GameState.slotM.get(GameState.scratchA)).intValue() == 0L){
							IntList group = groups[11];
							groupLocks[11]++;
							for (int j2 = 0; j2 < group.size; j2++) {
								if(group.data[j2] == -1)
									continue;

								GameState.currentId = group.data[j2];

								ScheduleUpdater.layoutGridLines(GameState.currentId);
							}
							groupLocks[11]--;
							if (groupLocks[11] < 0)
								groupLocks[11] = 0;
							break;
						}
						CommandDispatch dispatcher = CommandDispatch.instance;
						int dryeR = CommandDispatch.dispatch(241, JitterTimer.getPeriodTicks(selfRef), JitterTimer.getCycleTicks(selfRef), Integer.MAX_VALUE, false, 2, true);
						int save3 = GameState.scratchA;
						int save4 = GameState.secondaryId;

						GameState.secondaryId = GameState.scratchA;
						GameState.scratchA = dryeR;
						
						CommandDispatch.dispatchEvent(dryeR);

						GameState.persistenceHandler = selfRef.getSprite(GameState.scratchA);
						GameApi.setViewport(selfRef, GameState.persistenceHandler, false,
								JitterTimer.getXAt(selfRef, GameState.scratchA) - JitterTimer.getPeriodTicks(selfRef), 
								JitterTimer.getYAt(selfRef, GameState.scratchA) - JitterTimer.getCycleTicks(selfRef), 
								JitterTimer.getWidthAt(selfRef, GameState.scratchA), 
								JitterTimer.getHeightAt(selfRef, GameState.scratchA));
						ScheduleUpdater.updatePlatformDisplays(GameState.scratchA);
						GameState.slotN.put(GameState.scratchA, new Integer(2880));		
						GameState.scratchA = save3;
						GameState.secondaryId = save4;
						break;
					}
					case 241: {
						int save = GameState.currentId;
						PairList linked = (PairList) GameState.slotL.get(GameState.scratchA);

						//don't modify list while processing to avoid concurrent modification
						linked.lock();
						for (int jit = 0; jit < linked.size(); jit++) 
						{
							if (!linked.isLive(jit))
								continue;
							GameState.currentId = linked.keyAt(jit);
							GameApi.selectItem(selfRef, GameState.currentId, true);
						}
						linked.unlock();
						GameState.currentId = save;
						
						// Group 11 is laid out only when slotK holds zero for the dirty sprite.
						if(((Integer)GameState.slotK.get(GameState.scratchA)).intValue() == 0L){
							IntList group = groups[11];
							groupLocks[11]++;
							for (int j2 = 0; j2 < group.size; j2++) 
							{
								if(group.data[j2] == -1)
									continue;

								GameState.currentId = group.data[j2];

								ScheduleUpdater.layoutGridLines(GameState.currentId);
							}
							groupLocks[11]--;
							if (groupLocks[11] < 0)
								groupLocks[11] = 0;
						}
						break;
					}
				    case 285: {
					    IntList group = groups[285];
					    groupLocks[285]++;
						for (int j2 = 0; j2 < group.size; j2++) {
							if(group.data[j2] == -1)
								continue;
							GameState.currentId = group.data[j2];
							// Each member of group 285 is drawn when it matches the dirty sprite's
							// slotI value plus the constant, narrowed back to int.
							ScheduleUpdater.drawIfMatch(GameState.currentId, (int)(((Integer)GameState.slotI.get(GameState.scratchA)).intValue() + 2880L));
						}

						groupLocks[285]--;
						if (groupLocks[285] < 0)
							groupLocks[285] = 0;
                        break;
				    }
					default:
						break;
					}
				}	

			}
		}

		// Restoring scratchA and clearing the set leaves no marks behind, so the next
		// scheduleRemoval or markDirty starts a fresh batch.
		GameState.scratchA = index;
		dirtySet.clear();
		updating = false;
	}
	
	/**
	 * Drops pending marks without running any rules.
	 */
	public void clearDirty() {
		dirtySet.clear();
	}

	/**
	 * Unlike setScroll, a real change notifies the sprites at once.
	 */
	public void setScrollX(int x) {
		applyScrollX(x, true);
	}

	public void setScrollY(int y) {
		applyScrollY(y, true);
	}

	public void setAnchorY(int anchorY) {
		this.anchorY = anchorY;
	}

	// Scrolls so that the focus sprite stays inside the view
	public void updateFocus() {
		if (focusSprite != null) {
        	// Work happens only when the focus anchor moved since the last call, and the scroll
        	// changes only when the computed target differs from it.
        	if(lastFocusX != focusSprite.renderer.getAnchorX() || lastFocusY != focusSprite.renderer.getAnchorY()) {
        		lastFocusX = focusSprite.renderer.getAnchorX(); 
        		lastFocusY = focusSprite.renderer.getAnchorY(); 
      		
        		int nextX = computeScrollX();
        		int nextY = computeScrollY();

        		if(scrollX != nextX || scrollY != nextY)
        			setScroll(nextX, nextY);
        		
        		// notifyViewChanged skips the focus sprite, so it is moved here after the scroll
        		// is settled.
        		focusSprite.renderer.moveTo(0, 0);
        	}
        	
        } else {
        	// With no focus sprite the anchors go back to zero.
        	setAnchorY(0);
           	setAnchorX(0);
        }
	}

	public void setAnchorX(int anchorX) {
		this.anchorX = anchorX;
	}

	/**
	 * The slot must be occupied; a vacant slot makes getSprite return null and this call throw.
	 */
	public final FrameAnimator getSpriteModel(int index) {
		return getSprite(index).tiles;
	}
}
