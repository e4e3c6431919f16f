package platforms.engine;

/**
 * The tile map of a level with its texture layers. Rows, columns and cell size are not kept;
 * TileGrid reads them from the level row.
 */
public class LevelData {
	public LevelData(int rows, int cols, int cellW, int cellH, int[][] map, FramePart[] parts, int[] partIndices,
			int tileW, int tileH, int tilesPerCell) {
		this.map = map;
		this.parts = parts;
		this.partIndices = partIndices;
		this.tileW = tileW;
		this.tileH = tileH;
		this.tilesPerCell = tilesPerCell;
	}

	public final int[][] map;
	public final FramePart[] parts;
	public final int[] partIndices;
	public final int tileW, tileH, tilesPerCell;
}
