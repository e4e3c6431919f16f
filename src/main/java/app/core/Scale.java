/*
 * Holds static screen-scaling state and converters between pixels and values scaled by 2880.
 * initScale derives the per-axis steps and rates from GameLoop's view size, and must run before
 * scaleX, scaleY or the toPixels methods. setBounds and its variants write into the shared coords
 * array, offset either by the current target or by the canvas view.
 */
package app.core;

import app.schedule.GameCanvas;
import app.schedule.GameLoop;
import platforms.Android.SpritePainter;

public final class Scale {
    public static String appKey = "YOUR_APP_KEY";
    public static final int[] coords = new int[6];
    public static boolean enabled = true;
    public static int originX = 0;
    public static int originY = 0;
    public static boolean paused = false;
    public static int screenHeight = 0;
    public static SpritePainter target = null;
    public static int viewX = 0;
    public static int viewY = 0;
    public static int xStep = 0;
    public static long xRate = 0;
    public static int yStep = 0;
    public static long yRate = 0;
    public static int zoom = 0;

    public static final int roundToUnits(long toPixelsFloat) {
        // Rounds half away from zero: 4320 gives 2, -4320 gives -2, and 1439 gives 0. Zero also
        // gives 0, because -1440/2880 truncates.
        return (int) (((toPixelsFloat > 0 ? 1440L : -1440L) + toPixelsFloat) / 2880);
    }

    public static final int remainderUnit(long pixelSize) {
        // The sign is dropped, so -3000 and 3000 both give 120.
        return (int) (Math.abs(pixelSize) % 2880);
    }

    public static final void setBounds(int boxL, int boxT, int boxR, int boxB) {
        // Without a target, only coords 0 and 1 are zeroed; coords 2 and 3 keep their earlier
        // values.
        if (target == null) {
            coords[0] = 0;
            coords[1] = 0;
            return;
        }
        coords[0] = boxL;
        coords[1] = boxT;
        coords[2] = boxR;
        coords[3] = boxB;
        // Left and top are shifted by the target's height and depth fields.
        coords[0] = coords[0] + target.height;
        coords[1] = coords[1] + target.depth;
    }

    public static final void setBoundsAndExtra(int boxL, int boxT, int boxR, int boxB, int extra, int yAlign) {
        setBounds(boxL, boxT, boxR, boxB);
        coords[4] = extra;
        coords[5] = yAlign;
    }

    public static final void setBoundsFromPixels(int pixelX, int pixelY, int pixelWidth, int pixelHeight) {
        if (target == null) {
            coords[0] = 0;
            coords[1] = 0;
            return;
        }
        coords[0] = pixelX;
        coords[1] = pixelY;
        // Pixel positions are scaled by 2880 over the map size before the view offset is
        // subtracted. For example, x 120 on a 240-wide map gives 1440 before the offset.
        coords[0] = (coords[0] * 2880) / GameCanvas.mapWidth;
        coords[1] = (coords[1] * 2880) / GameCanvas.mapHeight;
        coords[0] = coords[0] - GameCanvas.viewOffsetX;
        coords[1] = coords[1] - GameCanvas.viewOffsetY;
    }

    public static final int scaleX(int value) {
        return xStep * value;
    }

    public static final void initScale() {
        // A view width of 240 gives xStep 2880 and xRate 240*12 = 2880; a height of 400 gives
        // yStep 2880 and yRate 2880. A view size of zero divides by zero.
        xStep = 691200 / GameLoop.viewWidth;
        yStep = 1152000 / GameLoop.viewHeight;
        xRate = (GameLoop.viewWidth * 8294400L) / 691200L;
        yRate = (GameLoop.viewHeight * 8294400L) / 1152000L;
    }

    public static final int scaleY(int value) {
        return yStep * value;
    }

    public static final int toPixelsCeilY(int pixelY, boolean roundUp) {
        // With roundUp, adding 2879 before scaling gives a ceiling. At rate 2880, 2881 becomes 2
        // rather than 1.
        return (int) (((roundUp ? pixelY + 2879 : pixelY) * yRate) / 8294400);
    }

    public static final int toPixelsCeil(int pixelX, boolean roundUp) {
        return (int) (((roundUp ? pixelX + 2879 : pixelX) * xRate) / 8294400);
    }

    public static int dpToPx(int dp) {
        // Takes the ceiling of dp*160/scaleDivisor, so dp 3 with a divisor of 240 gives 2.
        return ((dp * 160) + GameLoop.scaleDivisor - 1) / GameLoop.scaleDivisor;
    }
}
