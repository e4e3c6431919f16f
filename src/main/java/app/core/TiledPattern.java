/*
 * Tiles a level map from ResourceManager.getLevelMap endlessly: fetchCell wraps any x and y into
 * the table, which is read as [x][y].
 */
package app.core;

import platforms.engine.ResourceManager;

public final class TiledPattern extends TiledScroller
{
    private int[][] table; // map sections

    protected TiledPattern(int paletteSelection)
    {
        super(paletteSelection);
        table = ResourceManager.getLevelMap(paletteSelection);
        this.setOrigin(this.getSpanA(), this.getSpanB());
    }

    /** Create a tiled pattern for the given map. */
    public static TiledPattern loadSegment(int map)
    {
        return new TiledPattern(map);
    }

    @Override
    public void onWrap(int dims, int factor)
    {

    }

    @Override
    public int fetchCell(int x, int y)
    {
        int w = table.length;
        int h = table[0].length;
        // Negative coordinates wrap from the end; with width 4, x -1 gives 3 and x -4 gives 0.
        x = (x >= 0 ? (x % w) : ((w - ((-x) % w)) % w));
        y = (y >= 0 ? (y % h) : ((h - ((-y) % h)) % h));
        return table[x][y];
    }
}
