/*
 * Maps a tile's column and row to positions 2880 units apart, so column 3 gives 8640, then
 * converts them to pixels through Scale.
 */
package platforms.engine;

import app.core.Scale;

public class TileKey {
	public final int index;
	public final int pixelX;
	public final int pixelY;
	public final int tileX;
	public final int tileY;

	public TileKey(int index, int colidx, int rowidx) {
		this.index = index;
		this.pixelX = colidx * 2880;
		this.pixelY = rowidx * 2880;
		this.tileX = Scale.toPixelsCeil(pixelX, true);
		this.tileY = Scale.toPixelsCeilY(pixelY, true);
	}
}
