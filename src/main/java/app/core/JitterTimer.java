/*
 * Static helpers that keep ten random offsets, scale counts by 2880, and read position, span and
 * frame values from sprites held by a SpriteManager. Offsets are set by setJitterRandom or
 * setJitterRandomRange and read back through getJitterTicks, with randomBetween supplying every
 * draw.
 */
package app.core;

import java.util.Random;

import app.schedule.GameCanvas;
import app.schedule.SpriteManager;

public final class JitterTimer
{
    private static Random random = null;
    /**
     * Indexed by the offset argument, so valid indices are 0 to 9.
     */
    private static long[] offsets = new long[10];

    public static int getJitterTicks(int i)
    {
        // The stored offset is passed through Scale.roundToUnits, then multiplied by 2880.
        return Scale.roundToUnits(offsets[i]) * 2880;
    }

    public static int setJitterRandom(int offset, long seed)
    {
        // Stores a draw in [-1440, 1440 + seed) and always returns 0.
        offsets[offset] = JitterTimer.randomBetween(-1440L, 1440L + seed);
        return 0;
    }

    public static int setJitterRandomRange(int offset, long min, long max)
    {
        // Widens the requested range by 1440 on each side; min 0 and max 100 give [-1440, 1540).
        offsets[offset] = (JitterTimer.randomBetween(min - 1440L, 1440L + max));
        return 0;
    }

    public static int getSpanTicks(GameCanvas g)
    {
        return g.elapsedTicks * 2880;
    }

    public static int getPeriodTicks(SpriteManager t)
    {
        return SpriteManager.computeScrollX();
    }

    public static int getXAt(SpriteManager t, int i)
    {
        return t.getSprite(i).renderer.getAnchorX();
    }

    public static long randomBetween(long min, long max)
    {
        // Equal bounds return min without a draw, which also avoids a modulo by zero. The Random
        // is created on first use. Example: (-1440, 1440) yields -1440..1439.
        if (min != max)
        {
            if (random == null)
                random = new Random();
            max -= min;
            // Gives min + [0, max - min). The sign bit is masked off, so the draw is never
            // negative.
            min += (random.nextInt() & Integer.MAX_VALUE) % max;
        }
        return min;
    }

    public static int getShortSpan(GameCanvas g)
    {
        // Both span getters return fixed values and ignore g.
        return 691200;
    }

    public static int getCycleTicks(SpriteManager t)
    {
        return SpriteManager.computeScrollY();
    }

    public static int getYAt(SpriteManager t, int i)
    {
        return t.getSprite(i).renderer.getAnchorY();
    }

    public static int getLongSpan(GameCanvas g)
    {
        return 1152000;
    }

    public static int getSecondaryAt(SpriteManager t, int i)
    {
        return t.getSprite(i).renderer.getPhase();
    }

    public static int getRightAt(SpriteManager u, int i)
    {
        return u.getSprite(i).renderer.getScaleY();
    }

    public static int getEndX(SpriteManager u, int i)
    {
        return u.getSprite(i).renderer.getScaleX();
    }

    public static int getCountAt(SpriteManager u, int i)
    {
        return u.getSprite(i).renderer.getRateX();
    }

    public static int getBottomAt(SpriteManager u, int i)
    {
        return u.getSprite(i).renderer.getRateY();
    }

    public static int getWidthAt(SpriteManager u, int i)
    {
        return u.getSprite(i).renderer.getSpanA();
    }

    public static int getHeightAt(SpriteManager u, int i)
    {
        return u.getSprite(i).renderer.getSpanB();
    }

    public static int getTrackIndexAt(SpriteManager u, int i)
    {
        return u.getSprite(i).renderer.renderer.getCurrentFrameId();
    }
}
