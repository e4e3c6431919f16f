/*
 * Holds a pooled drawable made of tile indices, an optional frame animator, a renderer and a
 * platform view. The factories take every part from ResourceManager's pools and wire them
 * together: create attaches the renderer to a view through applyState, createSimple attaches it
 * without a view, and createFromTiles sets only the tiles. Ticks reach the renderer through
 * onTick, and run drops every reference when the sprite is released.
 */
package app.core;

import platforms.Android.AnimatedSprite;
import platforms.engine.Callback;
import platforms.engine.ResourceManager;

public final class Sprite
        implements
        TickListener,
        Callback {
    public int id;
    public AnimatedSprite view;
    public FrameAnimator tiles;
    public UiSprite renderer;
    /**
     * Position handed to view.start in applyState; only create sets it.
     */
    private int x = -1;
    private int y = -1;
    private boolean flipX = false;
    public short[] tileIndices;
    public boolean dirty = false;

    public Sprite() {
        assignId();
    }

    public static Sprite createFromTiles(short[] tileIndices) {
        Sprite sprite = (Sprite) ResourceManager
                .obtainPooled(2);

        // Each factory reassigns the id, so a pooled instance gets a new one on every creation.
        sprite.assignId();

        sprite.view = null;

        sprite.tiles = null;
        sprite.tileIndices = tileIndices;
        sprite.renderer = null;

        return (sprite);
    }

    public static Sprite create(short[] tileIndices, int x, int y, int tiles,
            int kfx, int kfy, int kfz, int action, int[] uvIndices,
            boolean animate) {
        Sprite sprite = (Sprite) ResourceManager
                .obtainPooled(2);

        sprite.assignId();
        sprite.tileIndices = tileIndices;

        FrameAnimator anim = null;
        // Without uvIndices no animator is made, and null is passed on to the renderer as its
        // tiles.
        if (uvIndices != null) {
            anim = (FrameAnimator) ResourceManager
                    .obtainPooled(3);
            anim.load(sprite, uvIndices);
        }

        sprite.renderer = (UiSprite) ResourceManager
                .obtainPooled(0);

        AnimatedSprite aSprite = (AnimatedSprite) ResourceManager
                .obtainPooled(1);
        sprite.tiles = anim;
        sprite.view = aSprite;
        sprite.y = y;
        sprite.flipX = animate;
        sprite.x = x;

        // Tile and kfx counts are multiplied by 2880 before reaching the renderer; with flag
        // false, kfy and kfz become the slew, action becomes the phase, and scale, rate and
        // segment start at zero.
        applyState(sprite, kfy, kfz, action, tiles * 2880, kfx * 2880, false);
        return (sprite);
    }

    public static Sprite createSimple(short[] tileIndices, int tiles, int kfx, int kfy, int kfz, int action, int[] uvIndices, boolean mirrorH) {
        Sprite p = (Sprite) ResourceManager
                .obtainPooled(2);

        p.assignId();

        p.tileIndices = tileIndices;

        FrameAnimator s
                = (FrameAnimator) ResourceManager
                .obtainPooled(3);
        s.load(p, uvIndices);

        p.renderer = (UiSprite) ResourceManager
                .obtainPooled(0);

        // No view exists here, so applyState, which calls view.start, is not used; slew, phase and
        // zero scale are set directly instead.
        p.renderer.attach(tiles * 2880, kfx * 2880, s, mirrorH);
        p.view = null;

        p.tiles = s;

        p.renderer.onSlew(kfy, kfz);
        p.renderer.setPhase(action);
        p.renderer.setScaleX(0);
        p.renderer.setScaleY(0);

        return p;
    }

    // Re-attaches the renderer to the view; with flag set, the renderer's current state is carried over.
    public static void applyState(Sprite sprite, int slewX, int slewY, int phase, int scaledTiles, int scaledKfx, boolean flag) {
        // Requires a non-null view, which only create supplies. Slew, phase, scale, rate and
        // segment are read from the renderer before attachView and applied again after it, so with
        // flag set the renderer keeps its state across re-attachment.
        sprite.view.start(sprite.x, sprite.y, sprite);

        int cx2 = slewX;
        int cy2 = slewY;
        int cx1 = phase;
        int cy1 = 0;

        int x4 = 0;
        int y4 = 0;
        int x3 = 0;
        int y3 = 0;
        if (flag) {
            x3 = sprite.renderer.getScaleX();
            y3 = sprite.renderer.getScaleY();
            x4 = sprite.renderer.getRateX();
            y4 = sprite.renderer.getRateY();
            cx2 = sprite.renderer.getAnchorX();
            cy2 = sprite.renderer.getAnchorY();
            cx1 = sprite.renderer.getPhase();
            cy1 = sprite.renderer.getMode();
        }

        sprite.renderer.attachView(sprite.view, scaledTiles, scaledKfx, sprite.tiles,
                sprite.flipX);

        sprite.renderer.onSlew(cx2, cy2);
        sprite.renderer.setPhase(cx1);
        sprite.renderer.setScale(x3, y3);
        sprite.renderer.setRate(x4, y4);

        sprite.renderer.loadSegment(cy1);
    }

    public final boolean containsTile(short tile) {
        boolean contains = false;
        for (int i = 0; i < tileIndices.length; i++) {
            if (tileIndices[i] == tile) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public void assignId() {
        // Ids come from incrementing the shared counter Scale.screenHeight.
        this.id = ++Scale.screenHeight;
    }

    @Override
    public final void onTick(long elapsedMillis) {
        // Sprites from createFromTiles have no renderer and ignore ticks.
        if (renderer != null) renderer.onTick(elapsedMillis);
    }

    @Override
    public void run() {
        dirty = false;

        tileIndices = null;

        view = null;
        tiles = null;
        renderer = null;
    }

}
