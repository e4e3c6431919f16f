package platforms.engine;

/** One texture layer of a level: its texture and the uv rectangles of its sub-tiles. */
public class FramePart {
	public FramePart(int baseIndex, int tileCount, short textureKey, short[][] colors) {
		this.baseIndex = baseIndex;
		this.tileCount = tileCount;
		this.textureKey = textureKey;
		this.colors = colors;
	}

	public final int baseIndex, tileCount;
	public final short textureKey;
	public final short[][] colors;
}
