/*
 * A movable sprite node that pairs an optional AnimatedSprite with an optional FrameAnimator shape
 * list. It caches a pixel size and screen position for both to draw at. moveTo and onSlew update
 * the anchor, recompute the screen position, push it to the renderer and stamp stateFlag with
 * SpriteManager.scrollVersion. loadSegment re-orients both parts and swaps spans when the turn
 * changes by 90 degrees. draw culls against the clip and, when drift is set, briefly draws at the
 * drifted position.
 */
package app.core;

import app.schedule.SpriteManager;
import platforms.Android.AnimatedSprite;
import platforms.Android.SpritePainter;
import platforms.engine.Callback;

public final class UiSprite extends MotionController implements Callback
{
    public AnimatedSprite renderer; // attached sprite
    private int width, height;             // frame bounds
    private FrameAnimator track;            // instruction stream
    private int mode;
    boolean applyingOffset = false;
    private int screenX = 0;
    private int screenY = 0;
    private boolean enabled = true;
    public int stateFlag = 0;

    public UiSprite()
    {
        super(false);
    }

    /** Maps a direction code (0..7) to a transform code. */
    public static final int toTransform(int k)
    {
        // Maps 0 to 2, 1 to 3, 3 to 1, 4 to 6, 5 to 7, 6 to 4 and 7 to 5; 2 and any other value
        // give 0.
        int n = 0;
        switch (k)
        {
            case 0:
                n = 2;
                break;
            case 1:
                n = 3;
                break;
            case 3:
                n = 1;
                break;
            case 4:
                n = 6;
                break;
            case 5:
                n = 7;
                break;
            case 6:
                n = 4;
                break;
            case 7:
                n = 5;
                break;
        }
        return n;
    }

    /** Advances a direction code by the given number of steps. */
    public static final int rotateDirection(int dir, int steps)
    {
        // Each step follows one of two four-cycles, 0 to 5 to 3 to 6 to 0 and 1 to 4 to 2 to 7 to
        // 1, so four steps return to the start. Example: dir 0 with 2 steps gives 3. An unknown
        // code becomes 0 on the first step, and zero or negative steps return dir unchanged.
        for (int i = 0; i < steps; ++i)
        {
            switch (dir)
            {
                case 0:
                    dir = 5;
                    break;
                case 1:
                    dir = 4;
                    break;
                case 2:
                    dir = 7;
                    break;
                case 3:
                    dir = 6;
                    break;
                case 4:
                    dir = 2;
                    break;
                case 5:
                    dir = 3;
                    break;
                case 6:
                    dir = 0;
                    break;
                case 7:
                    dir = 1;
                    break;
                default:
                    dir = 0;
            }
        }
        return dir;
    }

    private void updateSize()
    {
        // Cached pixel size, used by overlaps for culling.
        width = Scale.toPixelsCeil(this.getSpanA(), true);
        height = Scale.toPixelsCeilY(this.getSpanB(), true);
    }

    @Override
    public void run()
    {
        // Clears all state so the node can be reused.
        reset(false);
        this.track = null;
        height = 0;
        width = 0;
        enabled = true;
        this.renderer = null;
        screenX = 0;
        screenY = 0;
        mode = 0;
        stateFlag = 0;
        applyingOffset = false;
    }

    @Override
    protected void setPhase(int p)
    {
        // Forwards only on change, so a repeat call with the same phase skips the superclass.
        if (p != this.getPhase())
            super.setPhase(p);
    }

    @Override
    public final void moveTo(int x, int y)
    {
        // x and y are added to the anchor as a relative move; unlike onSlew, this never calls
        // computeDrift.
        this.setAnchorX(this.getAnchorX() + x);
        this.setAnchorY(this.getAnchorY() + y);
        int px = Scale.toPixelsCeil(this.getScreenX(), false);
        int py = Scale.toPixelsCeilY(this.getScreenY(), false);
        screenX = px;
        screenY = py;
        if (this.hasView())
            renderer.setOffset(px, py);
        stateFlag = SpriteManager.scrollVersion;
    }

    public void attach(int w, int h, FrameAnimator m, boolean s)
    {
        reset(s);
        this.track = m;
        this.setSpan(w, h);
        updateSize();
    }

    public void draw(SpritePainter g)
    {
        // Disabled or off-clip nodes draw nothing. The renderer is drawn first, with the shapes on
        // top.
        if (!this.overlaps(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()))
            return;
        if (this.driftX == 0 && this.driftY == 0)
        {
            if (renderer != null)
                renderer.draw(g);
            if (track != null)
                track.draw(g);
        }
        else
        {
            // applyingOffset stops the temporary shift from triggering computeDrift in onSlew, and
            // the second onSlew puts the anchor back.
            applyingOffset = true;
            int x = this.getAnchorX();
            int y = this.getAnchorY();
            onSlew(driftX + x, driftY + y);
            if (renderer != null)
                renderer.draw(g);
            if (track != null)
                track.draw(g);
            onSlew(x, y);
            applyingOffset = false;
        }
    }

    public void attachView(AnimatedSprite ai, int x, int y, FrameAnimator m, boolean s)
    {
        reset(s);
        this.renderer = ai;
        this.track = m;
        this.setSpan(x, y);
        updateSize();
    }

    public final void setEnabled(boolean b)
    {
        enabled = b;
    }

    public final boolean overlaps(int x, int y, int w, int h)
    {
        // Compares the cached pixel box with the clip using strict inequalities, so boxes that
        // only touch an edge do not overlap.
        return (!this.isEnabled()) ? false : (this.getScreenY2()+ this.getHeight())
            > y && (this.getScreenY2()) < y + h
            && (this.getScreenX2() + this.getWidth()) > x
            && (this.getScreenX2()) < x + w;
    }

    public final boolean collidesWith(UiSprite t)
    {
        if (enabled && t.enabled)
        {
            // Compares anchors and spans in logical units, not the cached pixels.
            int x2 = t.getAnchorX();
            int y2 = t.getAnchorY();
            int w2 = t.getSpanA();
            int h2 = t.getSpanB();
            int x1 = this.getAnchorX();
            int y1 = this.getAnchorY();
            int w1 = this.getSpanA();
            int h1 = this.getSpanB();
            if ((h1 + y1) > y2 && y1 < y2 + h2 && (w1 + x1) > x2 && x1 < x2 + w2)
                return true;
        }
        return false;
    }

    public final boolean collidesWithMaybeView(UiSprite t, boolean n)
    {
        // With n false only the box test runs. With n true, both nodes need views and must pass
        // the box test before the renderers' own test.
        if (!n)
            return this.collidesWith(t);
        else if (enabled && t.enabled && renderer != null && t.renderer != null)
            if (this.collidesWith(t))
                return renderer.collidesWith(t.renderer);
        return false;
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }

    public final void loadSegment(int t)
    {
        if (this.hasView())
            renderer.setOrientation(t);
        if (this.hasTrack())
            track.applyTime(t);
        // Spans swap only when moving between the non-turning and quarter-turn groups: mode 0 to 5
        // makes 100 by 40 into 40 by 100, while 5 to 6 keeps it.
        if (FrameAnimator.isRotatingMode(t) != FrameAnimator.isRotatingMode(this.mode))
        {
            this.setSpan(this.getSpanB(), this.getSpanA());
            updateSize();
        }
        this.mode = t;
    }

    @Override
    public final void onSlew(int x, int y)
    {
        // The comparison uses the old anchor, before it is overwritten.
        boolean same = (x == (this.getAnchorX()) && y == (this.getAnchorY()));
        this.setAnchorX(x);
        this.setAnchorY(y);
        int px = Scale.toPixelsCeil(this.getScreenX(), false);
        int py = Scale.toPixelsCeilY(this.getScreenY(), false);
        if (this.hasView())
            renderer.setOffset(px, py);
        screenX = px;
        screenY = py;
        stateFlag = SpriteManager.scrollVersion;
        // Drift is recomputed only for a real move made outside draw's temporary shift.
        if (!applyingOffset && !same)
            this.computeDrift();
    }

    public final int getScreenX2()
    {
        return screenX;
    }

    public final int getScreenY2()
    {
        return screenY;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public int getMode()
    {
        return mode;
    }

    public final boolean hasView()
    {
        return renderer != null;
    }

    public final boolean hasTrack()
    {
        return track != null;
    }

    public void releaseView()
    {
        // Releases the renderer but keeps the reference, so hasView still returns true.
        if (renderer != null)
            renderer.release();
    }
}
