package platforms.engine;

/** Stores an array of frames with their column and row counts. */
public class FrameSet {
	/**
	 * Frames are stored with their row and column counts kept beside them.
	 */
	public PartDef[] frames;
	public final short columns, rows;
	public final int id;

	public FrameSet(int id, short rows, short columns, PartDef[] frames) {
		this.id = id;
		this.rows = rows;
		this.columns = columns;
		this.frames = frames;
	}
}
