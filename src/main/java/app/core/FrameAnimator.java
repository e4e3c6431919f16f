/*
 * Draws a list of simple vector shapes (circles, rectangles, rounded rectangles, polylines and
 * clipped text) inside a host sprite, and re-orients them under eight flip and rotation codes.
 * load builds one int slot per shape plus side tables for colors, point lists, fonts and strings,
 * which applyData, setValue, setPoints, setColors and setText then fill in. The first setValue or
 * applyTime after construction or run snapshots the slots and point lists as a base. Each later
 * transform is recomputed from that base rather than from values that were already transformed.
 * draw maps slot coordinates to pixels through Scale and offsets them by the host renderer's
 * screen position.
 */
package app.core;

import platforms.Android.GlCanvas;
import platforms.Android.SpritePainter;
import platforms.engine.BitmapFont;
import platforms.engine.Callback;
import platforms.engine.ResourceManager;

/**
 * Each slot is an int array with the opcode at 0, x, y, width and height at 1 to 4, and its
 * primary color index at 5. Index 6 holds a paint color index, or for OP_LOOP a point list index.
 * OP_SIZED adds a corner radius at 7. OP_TEXT adds a font index at 7, a string index at 8, and two
 * values at 9 and 10 that are passed to the text renderer.
 */
public final class FrameAnimator implements Callback
{
    // ---- Frame opcodes (type field of each slot) ----
    private static final int OP_CIRCLE = 0;
    private static final int OP_RECT = 1;
    private static final int OP_SIZED = 2;
    private static final int OP_LOOP = 3;
    private static final int OP_TEXT = 4;

    /**
     * Pivot for flips and rotations, in slot units: half the host renderer's spans, set by
     * initState.
     */
    int centerX, centerY;

    // Slot descriptors (program-driven instruction stream)
    private int[][] frames;
    /**
     * setValue edits this base copy, and applyTime restores frames from it before transforming, so
     * transforms never stack.
     */
    private int[][] frameState; // base state (setValue)
    /**
     * Set only at construction and by run, and cleared when initState takes the snapshot, so the
     * snapshot is taken once per reset.
     */
    private boolean dirty = true;

    // Instruction state
    private int[][] colorSlots; // [id][3] - color triples
    /**
     * Indexed by slot[6] of non-loop slots. As in colorSlots, a first component of -1 disables the
     * color.
     */
    private int[][] paintSlots; // [id][3] - secondary color triples
    private BitmapFont[] fontSlots;
    private String[] textSlots;
    /**
     * Flat x, y pairs indexed by slot[6] of OP_LOOP slots; applyTime mirrors and rotates them in
     * place.
     */
    private int[][] loopFrames; // point lists
    private int[][] loopState;

    // Transform
    private Sprite host;
    /**
     * Transform code now applied to frames, where 0 means none; applyTime compares against it to
     * skip repeat work.
     */
    private int pendingTime = 0; // last requested transform

    public FrameAnimator()
    {
    }

    /**
     * Outlines the ellipse in the paint color, then fills it in the primary color, so the fill is
     * drawn over the outline. Either step is skipped when its color starts with -1.
     */
    private void drawArcPair(SpritePainter g, int[] slot)
    {
        int w = Scale.toPixelsCeil(slot[3], true);      // width
        int h = Scale.toPixelsCeilY(slot[4], true);     // height
        int px = Scale.toPixelsCeil(slot[1], false) + host.renderer.getScreenX2();
        int py = Scale.toPixelsCeilY(slot[2], false) + host.renderer.getScreenY2();
        int[] c = paintSlots[slot[6]];                  // paint color
        if (-1 != c[0])
        {
            g.setColor(c[0], c[1], c[2]);
            g.drawArc(px, py, w, h, 0, 360);
        }
        c = colorSlots[slot[5]];                        // color
        if (-1 != c[0])
        {
            g.setColor(c[0], c[1], c[2]);
            g.fillArc(px, py, w, h, 0, 360);
        }
    }

    /**
     * Rotate an x/y coordinate pair list around the center point.
     */
    private static void rotatePoints(int[] pts, int angle, int cx, int cy)
    {
        int w, h;
        // A quarter turn swaps the bounding box's width and height, so points are re-centered on
        // (cy, cx) instead of (cx, cy) to land inside the swapped box. Example: a host 100 by 40
        // has center (50, 20); after 90 degrees the points are re-centered on (20, 50), inside a
        // 40 by 100 box.
        if (angle % 180 == 0)
        {
            w = cx;
            h = cy;
        }
        else
        {
            w = cy;
            h = cx;
        }
        for (int i = 0; i < pts.length; i += 2)
        {
            // Moving each pair to the center makes the rotation pivot there; pairs are rewritten
            // in place.
            pts[i] = pts[i] - cx;
            pts[i + 1] = pts[i + 1] - cy;
            int x = (int) FixedMath.rotateX(pts[i], pts[i + 1], angle);
            int y = (int) FixedMath.rotateY(pts[i], pts[i + 1], angle);
            pts[i] = x + w;
            pts[i + 1] = y + h;
        }
    }

    /**
     * Apply a rotation transform (0..7) based on game data.
     */
    public static void applyRotation(int[] slot, int transform, int centerX, int centerY, int[][] baseQuads)
    {
        // Each code is a horizontal flip, a rotation, or a flip followed by a rotation: 1 is flip
        // then 180, 2 flip, 3 180, 4 flip then 270, 5 90, 6 270, 7 flip then 90. For the
        // quarter-turn codes, reversing the order would give a different orientation. Codes
        // outside 0 to 7 leave the slot untouched.
        switch (transform)
        {
            case 0:
                break;
            case 1:
                flipFrame(slot, centerX, centerY, baseQuads);
                rotateBounds(slot, 180, centerX, centerY, baseQuads);
                break;
            case 2:
                flipFrame(slot, centerX, centerY, baseQuads);
                break;
            case 3:
                rotateBounds(slot, 180, centerX, centerY, baseQuads);
                break;
            case 4:
                flipFrame(slot, centerX, centerY, baseQuads);
                rotateBounds(slot, 270, centerX, centerY, baseQuads);
                break;
            case 5:
                rotateBounds(slot, 90, centerX, centerY, baseQuads);
                break;
            case 6:
                rotateBounds(slot, 270, centerX, centerY, baseQuads);
                break;
            case 7:
                flipFrame(slot, centerX, centerY, baseQuads);
                rotateBounds(slot, 90, centerX, centerY, baseQuads);
                break;
        }
    }

    /**
     * Horizontally flip the frame bounds and its point-list if needed.
     */
    private static void flipFrame(int[] slot, int centerX, int centerY, int[][] baseQuads)
    {
        // Mirrors the box about centerX as 2*centerX - (x + width). Example: centerX 50, x 10,
        // width 20 gives x 70, so the span 10..30 becomes 70..90. Y is unchanged.
        slot[1] = centerX - (slot[1] + slot[3]) + centerX;
        // Only an OP_LOOP slot (3) owns a point list; in other slots, index 6 points into
        // paintSlots.
        if (slot[0] != 3)
            return;
        int[] points = baseQuads[slot[6]];
        for (int i = 0; i < points.length; i += 2)
        {
            points[i] = centerX - points[i] + centerX;
        }
    }

    /**
     * Copies element by element into the rows dst already has. The row arrays themselves are kept,
     * so dst rows must be at least as long as src rows.
     */
    private void copyArrays(int[][] src, int[][] dst)
    {
        for (int i = 0, iend = src.length; i < iend; ++i)
        {
            for (int j = 0, jend = src[i].length; j < jend; ++j)
            {
                dst[i][j] = src[i][j];
            }
        }
    }

    /**
     * Orientations that require swapping width/height when recomputing bounds.
     */
    public static boolean isRotatingMode(int mode)
    {
        // Codes 4 to 7 include a 90 or 270 degree turn and so swap a shape's width and height;
        // codes 0 to 3 don't.
        return mode == 5 || mode == 7 || mode == 6 || mode == 4;
    }

    /**
     * Snapshot the current frames and point lists as the base state.
     */
    private void initState()
    {
        int i, j;
        // Deep copies, so later in-place transforms of frames and loopFrames leave the base
        // intact.
        frameState = new int[frames.length][];
        for (i = 0; i < frames.length; ++i)
        {
            frameState[i] = new int[frames[i].length];
            for (j = 0; j < frames[i].length; ++j)
                frameState[i][j] = frames[i][j];
        }
        // Reads each point list's length, so every OP_LOOP point list must already be set by
        // setPoints before the first snapshot.
        loopState = new int[loopFrames.length][];
        for (i = 0; i < loopFrames.length; ++i)
        {
            int m = loopFrames[i].length;
            loopState[i] = new int[m];
            for (j = 0; j < loopFrames[i].length; ++j)
                loopState[i][j] = loopFrames[i][j];
        }

        // Center used for rotations and flips.
        centerX = host.renderer.getSpanA() / 2;
        centerY = host.renderer.getSpanB() / 2;
    }

    /**
     * Fills in the paint color, then outlines in the primary color over it, skipping any color
     * that starts with -1. Text slots also use this for their background.
     */
    private void drawRectPair(SpritePainter g, int[] slot)
    {
        int[] c = paintSlots[slot[6]];
        int w = Scale.toPixelsCeil(slot[3], true);  // width
        int h = Scale.toPixelsCeilY(slot[4], true); // height
        int px = Scale.toPixelsCeil(slot[1], false) + host.renderer.getScreenX2();
        int py = Scale.toPixelsCeilY(slot[2], false) + host.renderer.getScreenY2();
        if (-1 != c[0])
        {
            g.setColor(c[0], c[1], c[2]);
            g.fillRect(px, py, w, h);
        }

        c = colorSlots[slot[5]];                    // color
        if (-1 != c[0])
        {
            g.setColor(c[0], c[1], c[2]);
            g.drawRect(px, py, w, h);
        }
    }

    /**
     * Recompute frame bounds after rotating corners and swap orientation if needed.
     */
    private static void rotateBounds(int[] slot, int angle, int cx, int cy, int[][] baseQuads)
    {
        // Corners (x,y), (x+w,y), (x,y+h) and (x+w,y+h) are rotated with the same pivot as the
        // point list, so the box and its points stay aligned.
        int[] tmp = new int[]{slot[1], slot[2], slot[1] + slot[3], slot[2], slot[1], slot[2] + slot[4], slot[1] + slot[3], slot[2] + slot[4]};
        rotatePoints(tmp, angle, cx, cy);
        if (slot[0] == OP_LOOP)
        {
            int[] points = baseQuads[slot[6]];
            rotatePoints(points, angle, cx, cy);
        }
        // Only the first three corners are used. After a multiple of a quarter turn, the fourth
        // corner shares its x with one of them and its y with another, so it never sets a new
        // extreme.
        slot[1] = Math.min(Math.min(tmp[0], tmp[2]), tmp[4]);
        slot[2] = Math.min(Math.min(tmp[1], tmp[3]), tmp[5]);
        slot[3] = Math.max(Math.max(tmp[0], tmp[2]), tmp[4]) - slot[1];
        slot[4] = Math.max(Math.max(tmp[1], tmp[3]), tmp[5]) - slot[2];
    }

    /**
     * Draws a rounded rectangle whose corner arcs are 2*slot[7] wide and high: a fill in the paint
     * color, then an outline in the primary color. When both colors are disabled it returns before
     * any scaling.
     */
    private void drawSizedPair(SpritePainter g, int[] slot)
    {
        int[] softC = paintSlots[slot[6]];
        int[] c = colorSlots[slot[5]];
        if (-1 == softC[0] && -1 == c[0])
        {
            return;
        }
        int dw = Scale.toPixelsCeil(2 * slot[7], true);
        int dh = Scale.toPixelsCeilY(2 * slot[7], true);
        int px = Scale.toPixelsCeil(slot[1], false) + host.renderer.getScreenX2();
        int py = Scale.toPixelsCeilY(slot[2], false) + host.renderer.getScreenY2();
        int w = Scale.toPixelsCeil(slot[3], true);
        int h = Scale.toPixelsCeilY(slot[4], true);
        if (-1 != softC[0])
        {
            g.setColor(softC[0], softC[1], softC[2]);
            g.fillRoundRect(px, py, w, h, dw, dh);
        }
        if (-1 != c[0])
        {
            g.setColor(c[0], c[1], c[2]);
            int halfW = dw / 2;
            int halfH = dh / 2;
            g.drawRoundRect(px, py, w, h, dw, dh);
        }
    }

    /**
     * Draw a text slot clipped to its bounds, then restore the previous clip.
     */
    private void drawTextSlot(SpritePainter g, int[] slot)
    {
        // The background is drawn and the old clip saved before the clip is narrowed to the slot
        // box, so wrapped text cannot spill outside; the old clip is restored afterwards.
        drawRectPair(g, slot); // background
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipHeight = g.getClipHeight();
        int clipWidth = g.getClipWidth();
        g.clipRect(Scale.toPixelsCeil(slot[1], false) + host.renderer.getScreenX2(),
            Scale.toPixelsCeilY(slot[2], false) + host.renderer.getScreenY2(), Scale.toPixelsCeil(
                slot[3], true), Scale.toPixelsCeilY(slot[4], true));
        BitmapFont f = fontSlots[slot[7]];
        String t = textSlots[slot[8]];
        int px = Scale.toPixelsCeil(slot[1], false) + host.renderer.getScreenX2();
        int py = Scale.toPixelsCeilY(slot[2], false) + host.renderer.getScreenY2();
        int w = Scale.toPixelsCeil(slot[3], true);
        int h = Scale.toPixelsCeilY(slot[4], true);
        // slot[9], and whether slot[10] is 0, are passed straight to the font's wrapping draw.
        f.drawWrapped(g, t, px, py, w, h, slot[9], slot[10] == 0);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Draw a segment between each consecutive pair of points of the point list.
     */
    private void drawLoopPath(SpritePainter g, int[] slot)
    {
        int px = host.renderer.getScreenX2();
        int py = host.renderer.getScreenY2();
        // Only the primary color applies, because index 6 of a loop slot names its point list
        // rather than a paint color.
        int[] c = colorSlots[slot[5]];
        if (-1 != c[0])
        {
            g.setColor(c[0], c[1], c[2]);
            int[] points = loopFrames[slot[6]];
            // The path is open: each segment joins one point to the next, and none closes back to
            // the first. Example: six ints (three points) give two segments, at i = 0 and i = 2;
            // fewer than two points draw nothing.
            for (int i = 0; i < points.length - 2; i += 2)
            {
                g.drawLine(Scale.toPixelsCeil(points[i], false) + px, Scale.toPixelsCeilY(
                    points[i + 1], false) + py, Scale.toPixelsCeil(points[i + 2], false) + px,
                    Scale.toPixelsCeilY(points[i + 3], false) + py);
            }
        }
    }

    @Override
    public void run()
    {
        // Clears every reference and sets dirty, returning the instance to its constructed state
        // so it can be loaded again.
        dirty = true;
        pendingTime = 0;
        centerX = 0;
        centerY = 0;
        frames = null;
        frameState = null;
        colorSlots = null;
        paintSlots = null;
        fontSlots = null;
        textSlots = null;
        loopFrames = null;
        loopState = null;
        host = null;
    }

    public void setValue(int a1, int a2, int val, boolean add)
    {
        // The snapshot is taken before the first edit, so the edit lands on the base copy.
        if (dirty)
        {
            dirty = false;
            initState();
        }
        // pendingTime is zeroed so applyTime's no-change check cannot skip the recompute, since
        // frames are about to be overwritten with the untransformed base.
        int time = pendingTime;
        pendingTime = 0;
        if (!add)
            frameState[a1][a2] = val;
        else
            frameState[a1][a2] += val;

        // The edit goes to the base and is copied out, so any later transform starts from the
        // edited value.
        copyArrays(frameState, frames);

        if (time == 0)
            return;
        applyTime(time);
    }

    public void setPoints(int i, int j, int[] val)
    {
        // j names the slot field. 5 copies the first three values into the slot's primary color,
        // and 6 copies them into its paint color. For an OP_LOOP slot, 6 instead stores val itself
        // as the point list, so later in-place transforms change the caller's array. Any other j
        // throws.
        switch (j)
        {
            case 5: // primary color
                System.arraycopy(val, 0, colorSlots[frames[i][5]], 0, 3);
                return;
            case 6: // secondary color, or the point list of a loop slot
                if (frames[i][0] == OP_LOOP)
                {
                    loopFrames[frames[i][6]] = val;
                    return;
                }
                System.arraycopy(val, 0, paintSlots[frames[i][6]], 0, 3);
                return;
            default:
                throw new RuntimeException();
        }
    }

    public void setText(int i, String val)
    {
        // Index 8 exists only in OP_TEXT slots, which are 11 long.
        textSlots[frames[i][8]] = val;
    }

    public void setColors(int i, int[] c1, int c2[])
    {
        // c1 goes to the primary color and c2 to the paint color; only the first three entries of
        // each are read.
        System.arraycopy(c1, 0, colorSlots[frames[i][5]], 0, 3);
        System.arraycopy(c2, 0, paintSlots[frames[i][6]], 0, 3);
    }

    public void load(Sprite span, int[] mask)
    {
        // Each slot owns the primary color whose index is its slot number. Non-loop slots take
        // consecutive paint indices and loop slots take consecutive point list indices, counted
        // separately. Example: mask {1, 3, 0} gives paint indices 0 and 1 to slots 0 and 2, and
        // point list 0 to slot 1. Each text slot uses one counter for both its font and its string
        // index.
        int nextColorExtra = 0;
        int nextFontOrCircleExtra = 0;
        int nextText = 0;
        host = span;
        frames = new int[mask.length][];
        for (int i = 0; i < mask.length; i++)
        {
            int kind = mask[i];
            switch (kind)
            {
                case OP_CIRCLE:
                    frames[i] = new int[7];
                    break;
                case OP_RECT:
                    frames[i] = new int[7];
                    break;
                case OP_SIZED:
                    frames[i] = new int[8];
                    break;
                case OP_LOOP:
                    frames[i] = new int[7];
                    break;
                case OP_TEXT:
                    frames[i] = new int[11];
                    break;
            }
            frames[i][0] = kind;
            frames[i][5] = i;
            if (kind != OP_LOOP)
            {
                frames[i][6] = nextColorExtra++;
            }
            else
            {
                frames[i][6] = nextFontOrCircleExtra++;
            }
            if (kind == OP_TEXT)
            {
                frames[i][7] = nextText;
                frames[i][8] = nextText;
                nextText++;
            }
        }
        // Side tables are sized from the counters; fonts, strings and point lists stay null until
        // applyData, setText or setPoints fill them.
        colorSlots = new int[mask.length][3];
        paintSlots = new int[nextColorExtra][3];
        fontSlots = new BitmapFont[nextText];
        textSlots = new String[nextText];
        loopFrames = new int[nextFontOrCircleExtra][];
        return;
    }

    public void draw(SpritePainter g)
    {
        if (frames == null || frames.length <= 0)
        {
            return;
        }
        // Pending batched drawing is flushed first, so it is drawn before the shapes that follow.
        GlCanvas.batchPainter.flush();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipHeight = g.getClipHeight();
        int clipWidth = g.getClipWidth();
        UiSprite a1 = host.renderer;
        // Clips to the host's pixel box, and the old clip is restored at the end. Slots draw in
        // index order, so later slots paint over earlier ones.
        g.clipRect(a1.getScreenX2(), a1.getScreenY2(), Scale.toPixelsCeil(a1.getSpanA(), true),
            Scale.toPixelsCeilY(a1.getSpanB(), true));
        for (int i = 0; i < frames.length; i++)
        {
            int[] s = frames[i];
            if (null == s || s.length == 0)
                continue;

            switch (s[0])
            {
                case OP_CIRCLE:
                    drawArcPair(g, s);
                    break;
                case OP_RECT:
                    drawRectPair(g, s);
                    break;
                case OP_SIZED:
                    drawSizedPair(g, s);
                    break;
                case OP_LOOP:
                    drawLoopPath(g, s);
                    break;
                case OP_TEXT:
                    drawTextSlot(g, s);
                    break;
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Apply a data table to the frames.
     * Table shape: [0][slot] -> mapped index, [row][col] -> command/value.
     * Command codes: 5=color list, 6=alt color list, 11=font, 12=string.
     */
    public void applyData(int[][] data)
    {
        // Row 0 maps row r to slot data[0][r-1], and each later row is read as command, value
        // pairs. A color command reads its three components from col+1, col+3 and col+5, consuming
        // six entries. A value of -1 instead disables the color and consumes two. Example: {5,
        // 255, 5, 0, 5, 128} sets the primary color to 255, 0, 128.
        for (int row = 1; row < data.length; row++)
            for (int col = 0; col < data[row].length; col += 2)
            {
                if (data[row][col] == 6)
                {
                    int[] c = paintSlots[frames[data[0][row - 1]][data[row][col]]];
                    if (data[row][col + 1] == -1)
                    {
                        c[0] = -1; // -1 disables this color
                    }
                    else
                    {
                        c[0] = data[row][col + 1];
                        c[1] = data[row][col + 3];
                        c[2] = data[row][col + 5];
                        col += 4;
                    }
                }
                else if (data[row][col] == 5)
                {
                    int[] c = colorSlots[frames[data[0][row - 1]][data[row][col]]];
                    if (data[row][col + 1] == -1)
                    {
                        c[0] = -1; // -1 disables this color
                    }
                    else
                    {
                        c[0] = data[row][col + 1];
                        c[1] = data[row][col + 3];
                        c[2] = data[row][col + 5];
                        col += 4;
                    }
                }
                else if (data[row][col] == 11)
                {
                    fontSlots[frames[data[0][row - 1]][7]] = BitmapFont.fonts[data[row][col + 1]];
                }
                else if (data[row][col] == 12)
                {
                    textSlots[frames[data[0][row - 1]][8]] = ResourceManager.strings[data[row][col
                        + 1]];
                }
                else
                {
                    // Any other command is a slot field index written directly; for example {1,
                    // 40} sets x to 40. This writes frames, not the base, so after a snapshot the
                    // next setValue or applyTime drops the value.
                    frames[data[0][row - 1]][data[row][col]] = data[row][col + 1];
                }
            }
        return;
    }

    /**
     * Apply a transform mode/time to all instructions and points.
     */
    public void applyTime(int time)
    {
        // A call with the code already applied returns at once.
        if (pendingTime == time) // no refresh
            return;
        if (dirty)
        {
            dirty = false;
            initState();
        }
        // Restoring the base first makes the new code replace the old one rather than stack onto
        // it.
        copyArrays(frameState, frames);
        copyArrays(loopState, loopFrames);
        if (time != 0)
        {
            for (int i = 0; i < frames.length; i++)
            {
                // Loop slots also rotate their freshly restored point lists in loopFrames.
                applyRotation(frames[i], time, centerX, centerY, loopFrames);
            }
        }

        pendingTime = time;
    }
}
