/*
 * Scrolls a grid of tile cells held by a TileGrid canvas, driven by the motion logic it inherits.
 * Level settings come from ResourceManager: index 0 is rows, 1 is columns, 2 and 3 are tile width
 * and height, and 8 and 9 are flags. When motion calls moveTo, the position is split into whole
 * tiles and a remainder. The remainder becomes a pixel offset on the canvas through onSlew.
 * Crossing a tile boundary triggers shiftBy, which moves the kept cells, and wrapShift, which
 * refetches the exposed edges from the subclass's fetchCell.
 */
package app.core;

import app.schedule.SpriteManager;
import platforms.Android.TileGrid;
import platforms.engine.ResourceManager;

/**
 * A tile-scroller
 */
public abstract class TiledScroller extends MotionController
	implements TickListener{
	// positioning
	private int 
		tileWidth,
		tileHeight,
		shiftX,
		shiftY,
		mapX,
		mapY,
		scaledW,
		scaledH,
	    baseX,
	    baseY;
	protected int 
		// current x pos (into tile array)
	    tileX,
	    // current y pos (into tile array)
	    tileY;
	private boolean
		userOffset,
		autoScaled;
	protected int[]
	   // settings
	   settings;
	// canvas reference
	protected TileGrid
	   canvas;

	protected TiledScroller(int id) {
		// base
		super(false);
		tileX = -1;
		tileY = -1;
		shiftX = 0;
		shiftY = 0;
		mapX = 0;
		mapY = 0;
		//obtain settings first
		settings = ResourceManager.getLevel(id);
		// obtain canvas instance
	    canvas = new TileGrid(id);
		// settings must be loaded before this point because the getters read from it. tileWidth
		// and tileHeight hold scaled sizes, while getTileWidth and getTileHeight return the raw
		// settings.
		scaledW = getCols() * getTileWidth();
		scaledH = getRows() * getTileHeight();
		tileWidth = Scale.scaleX(getTileWidth());
		tileHeight = Scale.scaleY(getTileHeight());
		userOffset = settings[8] != 0;
		autoScaled = settings[9] != 0;
		// The anchor starts one scaled tile up and left. baseX and baseY start one raw tile up and
		// left and serve as the base of the pixel offset in onSlew.
		setAnchorX(-tileWidth);
		setAnchorY(-tileHeight);
		// set span for wrapping
		setSpan(
			Scale.scaleX(scaledW), Scale.scaleY(scaledH));
		// no initial velocity.
		setRateX(0);
		setRateY(0);
		computeDrift();
		baseX = -getTileWidth();
		baseY = -getTileHeight();
	}

	protected void redrawAll()
	{
		for (int y = 0; y < getRows(); y++)
	      for (int x = 0; x < getCols(); x++)
	        setCell(x, y, fetchCell(tileX + x, tileY + y));
	}

	public final void moveTo(int dx, int dy)
	{
		// The dx and dy arguments are not read; the tile position comes from the anchor, plus the
		// sprite scroll unless settings[8] is set. For tile width 16, moving from 30 to 35 goes
		// from tile 1 to tile 2, so shiftBy(1, 0) runs.
		int initTileX = (getAnchorX() + shiftX) / tileWidth;// save earlier X tile
		int initTileY = (getAnchorY() + shiftY) / tileHeight;// save earlier Y tile
		int scrollX;
		int scrollY;
		if (!userOffset){ 
			shiftX = SpriteManager.scrollX;
			shiftY = SpriteManager.scrollY;
			scrollX = getAnchorX() + SpriteManager.scrollX;
			scrollY = getAnchorY() + SpriteManager.scrollY;
		}
		else {
			scrollX = getAnchorX();
			scrollY = getAnchorY();
		}
		int tilesMovedX = scrollX / tileWidth - initTileX;  
		int tilesMovedY = scrollY / tileHeight - initTileY;  
		// scrolled amount (fraction of tile)
		onSlew(scrollX % tileWidth, scrollY % tileHeight); 
		// move by number of tiles skipped.
		if ((tilesMovedX != 0) || (tilesMovedY != 0)) {
			shiftBy(tilesMovedX, tilesMovedY);
		}
	}

	public void setCell(int x, int y, int idx) {
      canvas.setTile(x, y, idx);
	}

	public int getTileHeight(){
		return settings[3];
	}
	
	// slew camera
	public final void onSlew(int px, int py) {
		// The sub-tile remainder is converted to pixels and subtracted from the base offset, so
		// the canvas slides back as the remainder grows.
		px = baseX - Scale.toPixelsCeil(px, false);
		py = baseY - Scale.toPixelsCeilY(py, false);
		setPosition(px, py);
   }

	public int getTileWidth(){
		return settings[2];
	}	
	// wrap level
	public abstract void onWrap(int px, int py);
	// level rows
	public int getRows(){
		return settings[0];
	}
	// level columns
	public int getCols(){
		return settings[1];
	}

	public boolean isCentered(){
		return autoScaled;
	}
	public TileGrid getCanvas() {
		return canvas;
	}

	public void clearCanvas() {
		canvas.release();
	}

	public void setOrigin(int curX, int curY){
		if (!userOffset){ 
			curX += SpriteManager.scrollX;
			curY += SpriteManager.scrollY;
			shiftX = SpriteManager.scrollX;
			shiftY = SpriteManager.scrollY;
		}
		// Sets the tile origin directly from a position and redraws every cell, whereas moveTo
		// only shifts cells.
		tileX = curX / tileWidth;
		tileY = curY / tileHeight;
		onSlew(curX % tileWidth, curY % tileHeight);
		redrawAll();
	}
	
	public void shiftBy(int dx, int dy) {
		tileX += dx;
		tileY += dy;
		// (dx,dy) positive
		if (dx >= 0 && dy >= 0) {
			// Iteration runs away from the shift, so each source cell is read before it is
			// overwritten. A shift covering the whole grid copies nothing, and wrapShift then
			// redraws everything.
			for (int y = 0; y < getRows() - dy; y++)
				for (int x = 0; x < getCols() - dx; x++)
					setCell(x, y, getCell(x + dx, y + dy));
		}
		// dx positive, dy negative
		else if (dx >= 0 && dy < 0) {
			for (int y = getRows() - 1; y >= -dy; y--)
				for (int x = 0; x < getCols() - dx; x++)
					setCell(x, y, getCell(x + dx, y + dy));
		}
		// dx negative, dy positive
		else if (dx < 0 && dy >= 0) {
			for (int y = 0; y < getRows() - dy; y++)
				for (int x = getCols() - 1; x >= -dx; x--)
					setCell(x, y, getCell(x + dx, y + dy));
		}
		// dx negative, dy negative
		else {
			for (int y = getRows() - 1; y >= -dy; y--)
				for (int x = getCols() - 1; x >= -dx; x--)
					setCell(x, y, getCell(x + dx, y + dy));
		}
		wrapShift(dx, dy);
	}
	
	/**
	 * Refetches only the edge columns and rows that the shift exposed; a shift as large as the
	 * grid redraws every cell.
	 */
	public void wrapShift(int dx, int dy) {
		// onWrap receives the shift reduced modulo the grid size. With 10 columns and dx 3,
		// columns 9, 8 and 7 are refetched from tileX + x.
		int xShift = dx % getCols();
		int yShift = dy % getRows();
		onWrap(xShift, yShift);
		if (Math.abs(dx) >= getCols() || Math.abs(dy) >= getRows()) {
			redrawAll();
			return;
		}
		if (xShift > 0) {
			for (int y = 0; y < getRows(); y++)
				for (int x = getCols() - 1; x > (getCols() - 1 - xShift); x--)
					setCell(x, y, fetchCell(tileX + x, tileY + y));
		}
        else if (xShift < 0) {
        	for (int y = 0; y < getRows(); y++)
        		for (int x = 0; x < -xShift; x++)
        			setCell(x, y, fetchCell(tileX + x, tileY + y));
		}        		
        if (yShift > 0) {
        	for (int x = 0; x < getCols(); x++)
        		for (int y = getRows() - 1; y > (getRows() - 1 - yShift); y--)
        			setCell(x, y, fetchCell(tileX + x, tileY + y));
		}
 		else if (yShift < 0) {
 			for (int x = 0; x < getCols(); x++)
 				for (int y = 0; y < -yShift; y++)
 					setCell(x, y, fetchCell(tileX + x, tileY + y));	
 		}        					
	}
	public abstract int fetchCell(int tx, int ty);

    public int getCell(int x, int y) {
    	return canvas.getTile(x, y);
    }
    
    protected void setPosition(int px, int py)
    {
        // Records the canvas offset and passes it on to the TileGrid.
        mapX = px;
        mapY = py;
      canvas.setOffset(mapX, mapY);
    }
}
