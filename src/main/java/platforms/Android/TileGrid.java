/*
 * Tile map renderer for a level that turns a grid of tile numbers into textured quads, one quad
 * group per texture part. setTile marks the grid dirty, render rebuilds on demand and then draws
 * with the view and grid offsets. release disposes the groups and texture references once.
 */
package platforms.Android;

import javax.microedition.khronos.opengles.GL11;

import app.schedule.GameCanvas;
import platforms.Android.tools.QuadGroup;
import platforms.Android.tools.Texture;
import platforms.engine.FramePart;
import platforms.engine.LevelData;
import platforms.engine.ResourceManager;

public class TileGrid {
	private Texture[] images;
	private int[][] tileIndices;
	private QuadGroup[] cells;
	private LevelData sheet;
	private int cellRows;
	private boolean dirty = true;
	private int cellW, cellH;
	public int tileCount;
	private int cellCols;

	/**
	 * Create a tile grid using the specified level.
	 * 
	 * @param source
	 *            ID of the level used to generate this tile grid
	 */
	public TileGrid(int source) {
		this(source, 0, 0);
	}

	public TileGrid(int source, int levelTileOverrideWidth, int levelTileOverrideHeight) {
		sheet = ResourceManager.getLevelData(source);
		images = new Texture[sheet.parts.length];
		int[] levelData = ResourceManager.getLevel(source);
		// A zero override keeps the level's own size. The level array holds rows at 0, columns at
		// 1, tile width at 2 and tile height at 3.
		this.cellCols = levelTileOverrideWidth == 0 ? levelData[1] : levelTileOverrideWidth;
		this.cellRows = levelTileOverrideHeight == 0 ? levelData[0] : levelTileOverrideHeight;
		int tileW = levelData[2];
		int tileH = levelData[3];
		cells = new QuadGroup[sheet.parts.length];

		for (int i = 0; i < images.length; i++) {
			images[i] = ResourceManager.getImage(sheet.parts[i].textureKey,
					"images", true);
			// Each group is sized for the worst case, with every cell filling tilesPerCell quads
			// from that part.
			cells[i] = new QuadGroup(cellCols * cellRows * sheet.tilesPerCell, images[i]);
		}
		cellW = tileW;
		cellH = tileH;
		// Indexed as column then row, so getTile and setTile take x first.
		tileIndices = new int[cellCols][];
		for (int i = 0; i < cellCols; i++) {
			tileIndices[i] = new int[cellRows];
		}

		// Count tiles in level
		tileCount = 0;
		if (sheet.parts != null) {
			for (int i = 0; i < sheet.parts.length; i++) {
				tileCount += sheet.parts[i].tileCount;
			}
		}
	}

	private void redraw() {
		if (dirty) {
			rebuild();
		}
		GL11 gl = GlCanvas.gl11;
		for (int i = 0; i < cells.length; i++) {
			// Offsets are applied at draw time, so scrolling needs no rebuild.
			cells[i].setOffset(GameCanvas.viewOffsetX + offsetX, GameCanvas.viewOffsetY + offsetY);
			cells[i].draw();
		}
	}

	private void rebuild() {
		releaseCells();
		int tc = sheet.tilesPerCell;
		for (int i = 0; i < tileIndices.length; i++) {
			int[] r = tileIndices[i];
			for (int j = 0; j < r.length; j++) {
				int source = r[j];
				// Zero marks an empty cell; other values are one-based, so 3 selects source 2.
				if (source != 0) {
					source--;
					int cellOffX = i * cellW;
					int cellOffY = j * cellH;
					int xx = 0, yy = 0;
					for (int k = 0; k < sheet.tilesPerCell; k++) {
						// Source s owns sheet entries from s*tilesPerCell onward; e.g. with 4 per
						// cell, source 2 uses entries 8 to 11.
						int g = source * tc + k;
						int partIndex = sheet.partIndices[g];
						FramePart part = sheet.parts[partIndex];
						QuadGroup target = cells[partIndex];
						// Sub-tiles fill a cell row by row; once xx reaches the cell width,
						// placement wraps to the next sub-row.
						if (xx >= cellW) {
							xx = 0;
							yy += sheet.tileH;
						}
						// Vertical or horizontal cropping required
						int quadW = sheet.tileW;
						int quadH = sheet.tileH;
						// Quads crossing the cell's right or bottom edge are trimmed; e.g. a
						// 16-wide sub-tile at xx 16 in a 24-wide cell becomes 8 wide.
						if (xx + sheet.tileW > cellW) {
							quadW = cellW - xx;
						}
						if (yy + sheet.tileH > cellH) {
							quadH = cellH - yy;
						}
						int q = target.addQuad(cellOffX + xx, cellOffY + yy, quadW,
								quadH);
						short[] uv = part.colors[g - part.baseIndex];
						target.setQuadColor(q, uv[0], uv[1], uv[2], uv[3]);
						xx += sheet.tileW;
					}
				}
			}
		}
		dirty = false;
	}

	private void releaseCells() {
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] != null) {
				cells[i].clear();
			}
		}
	}

	public int getTile(int x, int y) {
		return tileIndices[x][y];
	}

	/**
	 * Makes release idempotent; a second call does nothing.
	 */
	boolean released = false;
	private int offsetX = 0;
	private int offsetY = 0;

	public void release() {
		if (!released) {
			if (cells != null) {
				for (int i = 0; i < cells.length; i++) {
					if (cells[i] != null) {
						cells[i].dispose();
					}
				}
				cells = null;
			}
			for (int i = 0; i < sheet.parts.length; i++) {
				ResourceManager.releaseImage(sheet.parts[i].textureKey);
			}
			released = true;
		}
	}

	public void setTile(int x, int y, int index) {
		int[] r = tileIndices[x];
		// Only a real change marks the grid dirty, so repeated identical writes avoid a rebuild.
		if (r[y] != index) {
			dirty = true;
			r[y] = index;
		}
	}

	/**
	 * The painter is unused; drawing goes through the GL quad groups.
	 */
	public void render(SpritePainter g) {
		redraw();
	}

	public void setOffset(int i, int j) {
		this.offsetX = i;
		this.offsetY = j;
	}
}
