/*
 * Lays out a vertical list of TextEntry items inside a tiled background frame, keeps at most one
 * of them focused, and routes pointer and key input to it. With selectionMode 1 every item is
 * stacked and painted, and contentLength sums their measured heights plus gaps. Otherwise only the
 * focused item is painted, and contentLength holds just its height plus one gap. getStartOffset
 * turns contentLength and layoutMode into the y where painting and hit-testing both begin, so
 * paint and onPointerEvent must step through the items the same way. ensureGrid must run before
 * paint draws the frame, and it snaps the size to whole tiles once.
 */
package app.ui;

import app.schedule.GameLoop;
import java.util.Enumeration;
import java.util.Vector;
import platforms.Android.SpritePainter;
import platforms.Android.TileGrid;
import platforms.engine.BitmapFont;
import platforms.engine.ResourceManager;

public class ChoiceGroup extends MenuItem
{
	/**
	 * One style index is shared by every instance; it picks both the tile size read in ensureGrid
	 * and the tile map read in paint.
	 */
	public static int gridStyle = 0;
	
	// Spacing between items.
	private final int gap;
	private final int doubleGap;

	// Background tile grid and its dimensions.
    private TileGrid gridRenderer;
    /**
     * Tile size in pixels, read from the style's level data in ensureGrid.
     */
    private int cellWidth, cellHeight;
    /**
     * Number of tiles needed to cover the item, rounded up in ensureGrid.
     */
    private int rows, columns;

    // ctor parameters  
    private int layoutMode, selectionMode;

    private Vector items = new Vector();
	/**
	 * Index into items, or -1 when nothing is focused; only setFocusIndex and clear change it.
	 */
	private int focusIndex = -1;
	/**
	 * Total vertical extent of the laid-out content in pixels; appendItem and onKeyEvent keep it
	 * current and clear resets it.
	 */
	private int contentLength;
	/**
	 * Counts the appended items whose isScrollable is true; getFocusedItem returns null while it
	 * is zero.
	 */
	private int visibleCount;

	private boolean initialized = false;

	/* Configuration of this menu item */
	public ChoiceGroup( int x, int y, int width, int height,
						int layoutMode, int selectionMode,
						int flags,
						GameLoop display, BitmapFont font)
	{
		super(x, y, width, height, flags, display, font);
		
		// The gap is a third of the line height with the remainder dropped, e.g. 7 for a 21-pixel
		// line.
		gap = font.getLineHeight()/3;
		doubleGap = gap * 2;

		this.layoutMode = layoutMode;
		this.selectionMode = selectionMode;
		contentLength = 0;
	}

	/**
	 * Unfocuses the old item before focusing the new one; passing the current index does nothing,
	 * and -1 clears the focus.
	 */
	private void setFocusIndex(int i)
	{
		if (i != focusIndex)
		{
			TextEntry item;

			item = getFocusedItem();
			if (item != null)
				item.unfocus();

			focusIndex = i;

			item = getFocusedItem();
			if (item != null)
				item.focus();
		}
	}

	/**
	 * This is the vertical step from one item to the next in both paint and hit-testing: the item
	 * height plus gap, except in layoutMode 3, where every step is just the gap.
	 */
	private int measureItem(TextEntry t) {
		switch(this.layoutMode)
		{
		case 3:
			return gap;
		default:
			return t.measureWidth(getWidth())+gap;
		}
	}

	// Layout modes: 1 top-down, 2 vertically centred, 3 bottom-up.
	private int getStartOffset()
	{
		switch(this.layoutMode)
		{
		case 1:
			return getY();
		case 2:
			// For example, a height of 120 with 80 pixels of content starts drawing at y+20; any
			// mode other than 1 to 3 yields -1.
			return getY()+(getHeight()-contentLength)/2;
		case 3:
			return getY()+getHeight()-contentLength;
		}

		return -1;
	}

	public void recomputeHeight()
	{
		// Height becomes the content plus either two gaps or one tile row, whichever is larger.
		setHeight(contentLength + Math.max(gap*2,cellHeight));
	}

	/**
	 * A press call only asks the focused item to redraw. A non-press call inside the bounds
	 * chooses the focus: selectionMode 1 walks the stacked items, while other modes test only the
	 * single focused item.
	 */
	protected void onPointerEvent(int x, int y, boolean press)
    {
		if (press)
		{
			if (getFocusedItem() != null)
				getFocusedItem().requestRedraw();
		}
		else
		{
			if (MenuItem.contains(x, y, getX(), getY(), getWidth(), getHeight()))
			{
				int spot = getStartOffset();

				int width = getWidth();

				if (selectionMode == 1)
				{
					for (int i = 0; i < items.size(); i++)
					{
						TextEntry t = (TextEntry) items.elementAt(i);
						if (t.isScrollable())
						{
							// Only scrollable items are tested, each against a band of its height
							// plus gap starting at the running y, measured from x 0.
							if (MenuItem.contains(x, y, 0, spot, width, t.measureWidth(width)+gap))
							{
								setFocusIndex(i);
								return;
							}
						}
						// Non-scrollable items still advance the running y, so later bands line up
						// with where paint draws them.
						spot += measureItem(t);
					}
					setFocusIndex(-1);
				}
				else
				{
					TextEntry t = getFocusedItem();
					// The focus is kept only when the point falls on the focused item's band;
					// anything else clears it.
					if (t != null && t.isScrollable() && MenuItem.contains(x, y, 0, spot, width, t.measureWidth(width)))
						setFocusIndex(focusIndex);
					else
						setFocusIndex(-1);
				}
			}
		}
	}

	public void animate(long ms) {
	}
 
	/**
	 * Only scrollable items count toward visibleCount. In selectionMode 2 the first such item
	 * takes the focus; every other scrollable item is explicitly unfocused.
	 */
	public void appendItem(TextEntry t) {
		items.addElement(t);

		if (t.isScrollable())
		{
			visibleCount++;
			if (visibleCount == 1 && selectionMode == 2)
				setFocusIndex(items.size()-1);
			else
				t.unfocus();
		}

		if (selectionMode == 1)
		{
			// The gap goes between items, not before the first, so items of 30 and 40 pixels with
			// gap 7 give 77.
			if (contentLength != 0)
				contentLength += gap;

			contentLength += t.measureWidth(getWidth());
		}
		else
		{
			// Other modes measure only the focused item, so the length is its height plus a gap,
			// or 0 with no focus.
			contentLength = getFocusedItem() != null ? getFocusedItem().measureWidth(getWidth()) + gap : 0;
		}
	}

	public void paint(SpritePainter g)
	{
		int[][] level;

		// The frame is drawn only after ensureGrid has set rows and columns; the TileGrid is built
		// on first paint and then reused.
		if (initialized)
		{
			if (gridRenderer==null)
				gridRenderer = new TileGrid(gridStyle, columns, rows);
			// Only the first entry of each of rows 0 to 8 of the level map is used, one per tile
			// kind listed below.
			level = ResourceManager.getLevelMap(gridStyle);

			gridRenderer.setOffset(getX(), getY());
			// Special tiles: 0 BottomLeft, 1 BottomRight, 2 TopLeft, 3 TopRight, 4 LeftEdge, 5 RightEdge
			// 6 TopEdge, 7 BottomEdge, Others are Center.
			for (int y = 0; y < rows; y++)
			{
				for (int x = 0; x < columns; x++)
				{
					// Corners are tested before edges, so a corner cell never gets an edge tile;
					// with a single row, the bottom corners win over the top ones.
					if (x == 0 && y == rows - 1)
					{
						gridRenderer.setTile(x, y, level[0][0]);
					}
					else if (x == columns - 1 && y == rows - 1)
					{
						gridRenderer.setTile(x, y, level[1][0]);
					}
					else if (x == 0 && y == 0)
					{
						gridRenderer.setTile(x, y, level[2][0]);
					}
					else if (x == columns - 1 && y == 0)
					{
						gridRenderer.setTile(x, y, level[3][0]);
					}
					else if (x == 0)
					{
						gridRenderer.setTile(x, y, level[4][0]);
					}
					else if (x == columns - 1)
					{
						gridRenderer.setTile(x, y, level[5][0]);
					}
					else if (y == 0)
					{
						gridRenderer.setTile(x, y, level[6][0]);
					}
					else if (y == rows - 1)
					{
						gridRenderer.setTile(x, y, level[7][0]);
					}
					else
					{
						gridRenderer.setTile(x, y, level[8][0]);
					}
				}
			}

			gridRenderer.render(g);
		}

		// The base paint draws the wrapper and soft labels over the frame and before the items.
		super.paint(g);

        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();

        // Items are clipped to the area below the top gap; the caller's clip, saved above, is
        // restored at the end.
        g.setClip(getX(), getY()+gap, getWidth(), getHeight()-gap);

		int spot = getStartOffset();

		if (selectionMode == 1)
			for(Enumeration e = items.elements(); e.hasMoreElements();)
			{
				final TextEntry t = (TextEntry)e.nextElement();

				t.paint(g, getX(), spot, getWidth());

				spot += measureItem(t);
			}
		else
		{
			if (getFocusedItem() != null)
				getFocusedItem().paint(g, getX(), spot, getWidth());
		}

        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

	/**
	 * Drops all items and resets the totals; focusIndex is set directly rather than through
	 * setFocusIndex.
	 */
	public void clear() {
		items.removeAllElements();
		visibleCount = 0;
		contentLength = 0;
		focusIndex = -1;
	}

	/* interact with the user */
	protected void onKeyEvent(int code) {
		// Only codes with a bit in this mask reach the focused item. Its height is subtracted
		// before the dispatch and added after it, so contentLength follows any change the event
		// makes.
		if ((0x124 & code) != 0)
		{
			final TextEntry t = getFocusedItem();
			if (t != null)
			{
				contentLength -= t.measureWidth(getWidth());
				t.dispatchEvent(code);
				contentLength += t.measureWidth(getWidth());
			}
		}
	}

    public TextEntry getFocusedItem() {
		// Focus counts only while at least one scrollable item exists and the index is in range.
		if (visibleCount > 0 && focusIndex >= 0 && focusIndex < items.size())
			return ((TextEntry) items.elementAt(focusIndex));
		else
			return null;
	}
    
    public void ensureGrid() 
    {
    	// Runs once. Tile size comes from entries 2 and 3 of the style's level data; the height is
    	// recomputed, and then both sides are rounded up to whole tiles. For example, a width of
    	// 100 with 32-pixel tiles gives 4 columns and a width of 128.
    	if (!initialized)
    	{
    		initialized = true;
	        int[] lvl = ResourceManager.getLevel(gridStyle);
	        cellWidth = lvl[2];
	        cellHeight = lvl[3];

	        recomputeHeight();

	        columns = (getWidth()+cellWidth-1) / cellWidth;
	        rows = (getHeight()+cellHeight-1) / cellHeight;
	        setWidth(columns * cellWidth);
	        setHeight(rows * cellHeight);
    	}
    }
}
