package platforms.engine;

/** One image part of a sprite frame: its image, placement, size and per-frame texture regions. */
public class PartDef {
	/**
	 * The 7th short of the data row (unused) is not kept.
	 */
	public PartDef(short id, int[] frameMap, short imageKey, short offsetX, short offsetY, short width,
			short height, short unused, short[][] regions) {
		this.id = id;
		this.frameMap = frameMap;
		this.imageKey = imageKey;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.width = width;
		this.height = height;
		this.regions = regions;
	}

	public final short id, imageKey, offsetX, offsetY, width, height;
	public final int[] frameMap;
	public final short[][] regions;
	public int hits;
}
