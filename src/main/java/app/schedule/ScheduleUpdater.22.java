/*
 * Each public method here acts on one game instance on behalf of a caller. It saves the shared
 * cursor globals `GameState.self`, `picked` and `pickedList`, makes the given id the current
 * `self`, and works through the per-instance maps in `GameState` and the `Sprite`/`InstanceProps`
 * helpers of `Engine.current.world`. It then restores those globals so the caller's own selection
 * is left intact. Nested work swaps in `parent` and `picked` the same way: spawning children, or
 * walking a child set under `lock`/`unlock`.
 */
package app.schedule;

import app.core.Fixed;
import app.core.FixedMath;
import app.core.GameState;
import app.core.InstanceProps;
import app.core.IntList;
import app.core.Sprite;
import app.core.PairList;
import app.core.Sprite;

import platforms.Android.SolonGame;

/**
 * All members are static and share the mutable `GameState` globals, so calls must come from one
 * thread and must not interleave.
 */
public final class ScheduleUpdater {

    /**
     * Moves the instance to (x, y); the long coordinates are cast to int, so values outside int
     * range lose their high bits.
     */
    public static final void placeAt(int id, long x, long y) {
        SpriteManager world = GameCanvas.instance.renderer;
        // The three saved globals are restored at the end, even though only `self` changes here,
        // so a caller iterating its own picked set is unaffected.
        int savedSelf = GameState.self;
        int savedPicked = GameState.picked;
        IntList savedList = GameState.pickedList;
        GameState.self = id;
        GameState.instance = world.getInstance(GameState.self);
        Sprite.setPosition(GameState.instance, (int) x, (int) y);
        GameState.self = savedSelf;
        GameState.picked = savedPicked;
        GameState.pickedList = savedList;
    }

    /**
     * Starts animation 13 when global var 114 is zero and animation 14 for any other value; the
     * `true` argument is passed in both branches.
     */
    public static final void selectMode(int id) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.self;
        int savedPicked = GameState.picked;
        IntList savedList = GameState.pickedList;
        GameState.self = id;
        if (GameState.globalVars[114] == 0L) {
            GameState.instance = world.getInstance(GameState.self);
            Sprite.playAnimation(world, GameState.instance, 13, true);
        } else {
            GameState.instance = world.getInstance(GameState.self);
            Sprite.playAnimation(world, GameState.instance, 14, true);
        }
        GameState.self = savedSelf;
        GameState.picked = savedPicked;
        GameState.pickedList = savedList;
    }

    /**
     * Stores -2880 in the instance's `heading` entry when value is strictly below its `distance`
     * entry, otherwise 2880. For example, distance 5760 with value 2880 gives -2880, and value
     * 5760 gives 2880, because equality falls to the else branch.
     */
    public static final void setFacing(int id, long value) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.self;
        int savedPicked = GameState.picked;
        IntList savedList = GameState.pickedList;
        GameState.self = id;
        if (value < ((Integer) GameState.distance.get(GameState.self)).intValue()) {
            GameState.heading.put(GameState.self, new Integer(-2880));
        } else {
            GameState.heading.put(GameState.self, new Integer(2880));
        }
        GameState.self = savedSelf;
        GameState.picked = savedPicked;
        GameState.pickedList = savedList;
    }

    /**
     * Stores the distance to (x, y) and a speed of 2880·distance/duration, then sets a velocity
     * from them. For example, a length of 8640 and a duration of 5760 give speed 2880·8640/5760 =
     * 4320, and with dx = 8640, dy = 0 the velocity is (4320, 0). The duration entry must be
     * nonzero, and the target must not give a zero length, or the long division throws
     * ArithmeticException.
     */
    public static final void dragTo(int id, long x, long y) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.self;
        int savedPicked = GameState.picked;
        IntList savedList = GameState.pickedList;
        GameState.self = id;
        // The length is computed from the position before any velocity is applied. It is truncated
        // to int when stored and reused as the divisor below.
        GameState.distance.put(GameState.self, new Integer((int) FixedMath.length(x - InstanceProps.x(world, GameState.self), y - InstanceProps.y(world, GameState.self))));
        GameState.speed.put(GameState.self,
                new Integer((int) (2880L * ((Integer) GameState.distance.get(GameState.self)).intValue()
                / ((Integer) GameState.duration.get(GameState.self)).intValue())));
        GameState.instance = world.getInstance(GameState.self);
        // Velocity points at the target with the stored speed as its length
        Sprite.setVelocity(GameState.instance,
                (int) (((Integer) GameState.speed.get(GameState.self)).intValue() * 2880L * (x - InstanceProps.x(world, GameState.self))
                / ((Integer) GameState.distance.get(GameState.self)).intValue() / 2880L) + 0,
                (int) (((Integer) GameState.speed.get(GameState.self)).intValue() * 2880L * (y - InstanceProps.y(world, GameState.self))
                / ((Integer) GameState.distance.get(GameState.self)).intValue() / 2880L) + 0);
        GameState.self = savedSelf;
        GameState.picked = savedPicked;
        GameState.pickedList = savedList;
    }

    /**
     * Sets global int 20 to 0 when this instance's `targets` set has no first member (first() is
     * -1), and to 2880 otherwise.
     */
    public static final void refreshVisible(int id) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.self;
        int savedPicked = GameState.picked;
        IntList savedList = GameState.pickedList;
        GameState.self = id;
        GameState.globalInts[20] = (int) (((PairList) GameState.targets.get(GameState.self)).first() == -1 ? 0L : 2880L);
        GameState.self = savedSelf;
        GameState.picked = savedPicked;
        GameState.pickedList = savedList;
    }

    /**
     * Mirrors `setFacing`, but compares against the `children` entry and writes to `turn`. A value
     * strictly below gives -2880; an equal or greater value gives 2880.
     */
    public static final void setSide(int id, long value) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.self;
        int savedPicked = GameState.picked;
        IntList savedList = GameState.pickedList;
        GameState.self = id;
        if (value < ((Integer) GameState.children.get(GameState.self)).intValue()) {
            GameState.turn.put(GameState.self, new Integer(-2880));
        } else {
            GameState.turn.put(GameState.self, new Integer(2880));
        }
        GameState.self = savedSelf;
        GameState.picked = savedPicked;
        GameState.pickedList = savedList;
    }

    /**
     * Only instances whose type is 53 are affected. They get velocity (x, y), while every other
     * type returns without any change.
     */
    public static final void shiftIfTracked(int id, long x, long y) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.self;
        int savedPicked = GameState.picked;
        IntList savedList = GameState.pickedList;
        GameState.self = id;
        if (InstanceProps.typeOf(world, GameState.self) == 53) {
            GameState.instance = world.getInstance(GameState.self);
            Sprite.setVelocity(GameState.instance, (int) x + 0, (int) y + 0);
        }
        GameState.self = savedSelf;
        GameState.picked = savedPicked;
        GameState.pickedList = savedList;
    }

    /**
     * Places this instance relative to the first member of its `heading` set, then places every
     * active child relative to it. When `state` is 0, the anchor is used only if the set has
     * exactly one member. Otherwise any member is enough, and `sideFlag` picks the fixed offsets.
     */
    public static final void arrangeLines(int id) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.self;
        int savedPicked = GameState.picked;
        IntList savedList = GameState.pickedList;
        GameState.self = id;
        if (((Integer) GameState.state.get(GameState.self)).intValue() == 0L) {
            // count·2880 equals 2880 only when count is 1; an empty set or one with two or more
            // members skips all placement.
            if (((PairList) GameState.heading.get(GameState.self)).count() * 2880 == 2880L) {
                GameState.instance = world.getInstance(GameState.self);
                // The x is the anchor's x plus `offsetX`, and the y is the anchor's y minus this
                // instance's height plus 5760. If first() were -1 the anchor coordinate would be
                // taken as 0.
                Sprite.setPosition(GameState.instance,
                        (int) ((long) (((PairList) GameState.heading.get(GameState.self)).first() == -1 ? 0
                        : InstanceProps.x(world, ((PairList) GameState.heading.get(GameState.self)).first())) + ((Integer) GameState.offsetX.get(GameState.self)).intValue()),
                        (int) ((long) (((PairList) GameState.heading.get(GameState.self)).first() == -1 ? 0
                        : InstanceProps.y(world, ((PairList) GameState.heading.get(GameState.self)).first())) - InstanceProps.height(world, GameState.self) + 5760L));
                // `picked` is saved separately because the loop overwrites it with each child id.
                // The set is locked while it is walked, and inactive slots are skipped.
                int savedPicked2 = GameState.picked;
                PairList group = (PairList) GameState.children.get(GameState.self);
                group.lock();
                for (int index = 0; index < group.size(); index++) {
                    if (group.isActive(index)) {
                        GameState.picked = group.keyAt(index);
                        GameState.instance = world.getInstance(GameState.picked);
                        // A child's x is taken from the anchor plus both x offsets. Its y is read
                        // from this instance after it has been placed above, so children follow
                        // its new height.
                        Sprite.setPosition(GameState.instance,
                                (int) ((long) (((PairList) GameState.heading.get(GameState.self)).first() == -1 ? 0
                                : InstanceProps.x(world, ((PairList) GameState.heading.get(GameState.self)).first()))
                                + ((Integer) GameState.offsetX.get(GameState.self)).intValue()
                                + ((Integer) GameState.childOffsetX.get(GameState.self)).intValue()),
                                (int) ((long) InstanceProps.y(world, GameState.self) + ((Integer) GameState.childOffsetY.get(GameState.self)).intValue()));
                    }
                }
                group.unlock();
                GameState.picked = savedPicked2;
            }
        } else if ((((PairList) GameState.heading.get(GameState.self)).first() == -1 ? 0L : 2880L) == 2880L) {
            // A zero `sideFlag` puts this instance 46080 left of the anchor, and any other value
            // puts it 14400 right; both branches raise it by 63360.
            if (((Integer) GameState.sideFlag.get(GameState.self)).intValue() == 0L) {
                GameState.instance = world.getInstance(GameState.self);
                Sprite.setPosition(GameState.instance,
                        (int) ((((PairList) GameState.heading.get(GameState.self)).first() == -1 ? 0
                        : InstanceProps.x(world, ((PairList) GameState.heading.get(GameState.self)).first())) - 46080L),
                        (int) ((((PairList) GameState.heading.get(GameState.self)).first() == -1 ? 0
                        : InstanceProps.y(world, ((PairList) GameState.heading.get(GameState.self)).first())) - 63360L));
                int savedPicked2 = GameState.picked;
                PairList group = (PairList) GameState.children.get(GameState.self);
                group.lock();
                for (int index = 0; index < group.size(); index++) {
                    if (group.isActive(index)) {
                        GameState.picked = group.keyAt(index);
                        GameState.instance = world.getInstance(GameState.picked);
                        // Here the children take their offsets from this instance's own position,
                        // read after it has been moved, rather than from the anchor.
                        Sprite.setPosition(GameState.instance,
                                (int) ((long) InstanceProps.x(world, GameState.self) + ((Integer) GameState.childOffsetX.get(GameState.self)).intValue()),
                                (int) ((long) InstanceProps.y(world, GameState.self) + ((Integer) GameState.childOffsetY.get(GameState.self)).intValue()));
                    }
                }
                group.unlock();
                GameState.picked = savedPicked2;
            } else {
                GameState.instance = world.getInstance(GameState.self);
                Sprite.setPosition(GameState.instance,
                        (int) ((((PairList) GameState.heading.get(GameState.self)).first() == -1 ? 0
                        : InstanceProps.x(world, ((PairList) GameState.heading.get(GameState.self)).first())) + 14400L),
                        (int) ((((PairList) GameState.heading.get(GameState.self)).first() == -1 ? 0
                        : InstanceProps.y(world, ((PairList) GameState.heading.get(GameState.self)).first())) - 63360L));
                int savedPicked2 = GameState.picked;
                PairList group = (PairList) GameState.children.get(GameState.self);
                group.lock();
                for (int index = 0; index < group.size(); index++) {
                    if (group.isActive(index)) {
                        GameState.picked = group.keyAt(index);
                        GameState.instance = world.getInstance(GameState.picked);
                        Sprite.setPosition(GameState.instance,
                                (int) ((long) InstanceProps.x(world, GameState.self) + ((Integer) GameState.childOffsetX.get(GameState.self)).intValue()),
                                (int) ((long) InstanceProps.y(world, GameState.self) + ((Integer) GameState.childOffsetY.get(GameState.self)).intValue()));
                    }
                }
                group.unlock();
                GameState.picked = savedPicked2;
            }
        }
        GameState.self = savedSelf;
        GameState.picked = savedPicked;
        GameState.pickedList = savedList;
    }

    /**
     * Resets this instance's offsets and globals 7 and 0, records kind in `targets`, loads
     * resource 49, and spawns a type-151 object near the right screen edge. It then calls
     * `createMarker`, and for kind 2880 `resetState` or for kind 5760 `applyStateOffset`; any
     * other kind runs neither.
     */
    public static final void layoutAt(int id, long kind) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.self;
        int savedPicked = GameState.picked;
        IntList savedList = GameState.pickedList;
        GameState.self = id;
        GameState.offsetX.put(GameState.self, new Integer(0));
        GameState.childOffsetX.put(GameState.self, new Integer(2880));
        GameState.globalInts[7] = 8640;
        GameState.globalInts[0] = 0;
        GameState.targets.put(GameState.self, new Integer((int) kind));
        // The resource is loaded before the spawn that follows.
        SolonGame.resources.load(49);
        CommandDispatch spawner = CommandDispatch.instance;
        // The object is created at the scroll origin and moved straight after, so its spawn point
        // never matters.
        int created = CommandDispatch.spawn(151, InstanceProps.scrollX(world), InstanceProps.scrollY(world), Integer.MAX_VALUE, false, 6, true);
        int savedSelf2 = GameState.self;
        int savedParent = GameState.parent;
        // The caller becomes `parent` while the new object is current and is restored straight
        // after placement.
        GameState.parent = GameState.self;
        GameState.self = created;
        GameState.instance = world.getInstance(GameState.self);
        // The x is screen width minus the object's width minus 14400, leaving a 14400 gap at the
        // right edge; y is fixed at 129600.
        Sprite.setPosition(GameState.instance, (int) ((long) InstanceProps.screenWidth(GameCanvas.instance) - InstanceProps.width(world, GameState.self) - 14400L), 129600);
        GameState.self = savedSelf2;
        GameState.parent = savedParent;
        // These helpers run with `self` restored to the caller, so they act on this instance, not
        // on the spawned object.
        createMarker(GameState.self);
        if (kind == 2880L) {
            resetState(GameState.self);
        }
        if (kind == 5760L) {
            applyStateOffset(GameState.self);
        }
        GameState.self = savedSelf;
        GameState.picked = savedPicked;
        GameState.pickedList = savedList;
    }

    /**
     * Builds a group of children around the caller and adds each one to the caller's `speed` set.
     * It then runs `updateTimer` over every type-14 instance and writes global int 14 into text
     * slots 1 and 5. When global var 38 equals 5760 it spawns one more child.
     */
    public static final void buildRoute(int id, long distance, long speed) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.self;
        int savedPicked = GameState.picked;
        IntList savedList = GameState.pickedList;
        GameState.self = id;
        // The first child uses image 49 and type 210 and is created at the scroll origin before
        // being placed.
        int created = world.add(Sprite.create(GameState.images[49], 210, 6, 30, 30, InstanceProps.scrollX(world), InstanceProps.scrollY(world), Integer.MAX_VALUE, null, false));
        int savedSelf2 = GameState.self;
        int savedParent = GameState.parent;
        int savedPicked2 = GameState.picked;
        GameState.parent = GameState.self;
        GameState.self = created;
        GameState.picked = created;
        GameState.instance = world.getInstance(GameState.self);
        // This is inset 14400 from the parent's bottom-right corner. For example, parent x 0,
        // width 288000 and child width 28800 give x = 288000 − 28800 − 14400 = 244800; y is worked
        // out the same way from the heights.
        Sprite.setPosition(GameState.instance, (int) ((long) InstanceProps.x(world, GameState.parent) + InstanceProps.width(world, GameState.parent) - InstanceProps.width(world, GameState.self) - 14400L),
                (int) ((long) InstanceProps.y(world, GameState.parent) + InstanceProps.height(world, GameState.parent) - InstanceProps.height(world, GameState.self) - 14400L));
        PairList spawned = (PairList) GameState.speed.get(GameState.parent);
        // A shared set is copied before the new child is added
        if (spawned.shareCount > 0) {
            GameState.speed.put(GameState.parent, spawned.clone());
            // The set is re-read from the map so that the `add` below goes into the copy now
            // stored there, not into the shared original.
            spawned = (PairList) GameState.speed.get(GameState.parent);
        }
        spawned.add(GameState.self);
        // The distance and speed parameters are stored under the child's own id, not the parent's.
        GameState.distance.put(GameState.self, new Integer((int) distance));
        GameState.speed.put(GameState.self, new Integer((int) speed));
        GameState.self = savedSelf2;
        GameState.parent = savedParent;
        GameState.picked = savedPicked2;
        // Created after `self` is restored, so its parent is the caller again rather than the
        // first child.
        int created2 = world.add(Sprite.create(GameState.images[50], 211, 6, 30, 30, InstanceProps.scrollX(world), InstanceProps.scrollY(world), Integer.MAX_VALUE, null, false));
        int savedSelf3 = GameState.self;
        int savedParent2 = GameState.parent;
        int savedPicked3 = GameState.picked;
        GameState.parent = GameState.self;
        GameState.self = created2;
        GameState.picked = created2;
        GameState.instance = world.getInstance(GameState.self);
        // This is inset 14400 from the parent's bottom-left corner, at the same height as the
        // first child.
        Sprite.setPosition(GameState.instance, (int) (InstanceProps.x(world, GameState.parent) + 14400L),
                (int) ((long) InstanceProps.y(world, GameState.parent) + InstanceProps.height(world, GameState.parent) - InstanceProps.height(world, GameState.self) - 14400L));
        PairList spawned2 = (PairList) GameState.speed.get(GameState.parent);
        if (spawned2.shareCount > 0) {
            GameState.speed.put(GameState.parent, spawned2.clone());
            spawned2 = (PairList) GameState.speed.get(GameState.parent);
        }
        spawned2.add(GameState.self);
        GameState.distance.put(GameState.self, new Integer((int) distance));
        GameState.speed.put(GameState.self, new Integer((int) speed));
        GameState.self = savedSelf3;
        GameState.parent = savedParent2;
        GameState.picked = savedPicked3;
        CommandDispatch spawner = CommandDispatch.instance;
        // Two type-178 objects are spawned and placed at fixed offsets from the caller: (+305280,
        // +184320) and (+296640, +498240).
        int created3 = CommandDispatch.spawn(178, InstanceProps.scrollX(world), InstanceProps.scrollY(world), Integer.MAX_VALUE, false, 2, true);
        int savedSelf4 = GameState.self;
        int savedParent3 = GameState.parent;
        GameState.parent = GameState.self;
        GameState.self = created3;
        GameState.instance = world.getInstance(GameState.self);
        Sprite.setPosition(GameState.instance, (int) (InstanceProps.x(world, GameState.parent) + 305280L), (int) (InstanceProps.y(world, GameState.parent) + 184320L));
        PairList spawned3 = (PairList) GameState.speed.get(GameState.parent);
        if (spawned3.shareCount > 0) {
            GameState.speed.put(GameState.parent, spawned3.clone());
            spawned3 = (PairList) GameState.speed.get(GameState.parent);
        }
        spawned3.add(GameState.self);
        GameState.self = savedSelf4;
        GameState.parent = savedParent3;
        CommandDispatch spawner2 = CommandDispatch.instance;
        int created4 = CommandDispatch.spawn(178, InstanceProps.scrollX(world), InstanceProps.scrollY(world), Integer.MAX_VALUE, false, 2, true);
        int savedSelf5 = GameState.self;
        int savedParent4 = GameState.parent;
        GameState.parent = GameState.self;
        GameState.self = created4;
        GameState.instance = world.getInstance(GameState.self);
        Sprite.setPosition(GameState.instance, (int) (InstanceProps.x(world, GameState.parent) + 296640L), (int) (InstanceProps.y(world, GameState.parent) + 498240L));
        PairList spawned4 = (PairList) GameState.speed.get(GameState.parent);
        if (spawned4.shareCount > 0) {
            GameState.speed.put(GameState.parent, spawned4.clone());
            spawned4 = (PairList) GameState.speed.get(GameState.parent);
        }
        spawned4.add(GameState.self);
        GameState.self = savedSelf5;
        GameState.parent = savedParent4;
        // The type-14 list is scanned under its lock counter, and slots holding -1 are skipped.
        // `picked` is left on the last timer until the method's final restore.
        IntList timers = SpriteManager.typeLists[14];
        SpriteManager.typeLocks[14]++;
        for (int index = 0; index < timers.size; index++) {
            if (timers.items[index] != -1) {
                GameState.picked = timers.items[index];
                updateTimer(GameState.picked);
            }
        }
        SpriteManager.typeLocks[14]--;
        // Clamping keeps the counter from going below zero if other code has already released it.
        if (SpriteManager.typeLocks[14] < 0) {
            SpriteManager.typeLocks[14] = 0;
        }
        // Global int 14 is read after the timer pass, so both slots show its value after
        // `updateTimer` has run, converted to an integer by `Fixed.toInt`.
        world.getTexts(GameState.self).set(1, Integer.toString(Fixed.toInt((long) GameState.globalInts[14])));
        world.getTexts(GameState.self).set(5, Integer.toString(Fixed.toInt((long) GameState.globalInts[14])));
        if (GameState.globalVars[38] == 5760L) {
            CommandDispatch spawner3 = CommandDispatch.instance;
            int created5 = CommandDispatch.spawn(206, InstanceProps.scrollX(world), InstanceProps.scrollY(world), Integer.MAX_VALUE, false, 6, true);
            int savedSelf6 = GameState.self;
            int savedParent5 = GameState.parent;
            GameState.parent = GameState.self;
            GameState.self = created5;
            GameState.instance = world.getInstance(GameState.self);
            // The optional type-206 child sits 43200 up and to the left of the caller.
            Sprite.setPosition(GameState.instance, (int) (InstanceProps.x(world, GameState.parent) - 43200L), (int) (InstanceProps.y(world, GameState.parent) - 43200L));
            PairList spawned5 = (PairList) GameState.speed.get(GameState.parent);
            if (spawned5.shareCount > 0) {
                GameState.speed.put(GameState.parent, spawned5.clone());
                spawned5 = (PairList) GameState.speed.get(GameState.parent);
            }
            spawned5.add(GameState.self);
            GameState.self = savedSelf6;
            GameState.parent = savedParent5;
        }
        GameState.self = savedSelf;
        GameState.picked = savedPicked;
        GameState.pickedList = savedList;
    }

    /**
     * Sets animation frame 0 on this instance, then on every active member of its `children` set
     * and of its `targets` set. `picked` is saved and restored around each locked walk.
     */
    public static final void clearSelection(int id) {
        SpriteManager world = GameCanvas.instance.renderer;
        int savedSelf = GameState.self;
        int savedPicked = GameState.picked;
        IntList savedList = GameState.pickedList;
        GameState.self = id;
        GameState.instance = world.getInstance(GameState.self);
        Sprite.setAnim(GameState.instance, 0);
        int savedPicked2 = GameState.picked;
        PairList group = (PairList) GameState.children.get(GameState.self);
        group.lock();
        for (int index = 0; index < group.size(); index++) {
            if (group.isActive(index)) {
                GameState.picked = group.keyAt(index);
                GameState.instance = world.getInstance(GameState.picked);
                Sprite.setAnim(GameState.instance, 0);
            }
        }
        group.unlock();
        GameState.picked = savedPicked2;
        int savedPicked3 = GameState.picked;
        PairList targetGroup = (PairList) GameState.targets.get(GameState.self);
        targetGroup.lock();
        for (int index = 0; index < targetGroup.size(); index++) {
            if (targetGroup.isActive(index)) {
                GameState.picked = targetGroup.keyAt(index);
                GameState.instance = world.getInstance(GameState.picked);
                Sprite.setAnim(GameState.instance, 0);
            }
        }
        targetGroup.unlock();
        GameState.picked = savedPicked3;
        GameState.self = savedSelf;
        GameState.picked = savedPicked;
        GameState.pickedList = savedList;
    }
}
