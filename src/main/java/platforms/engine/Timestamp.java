package platforms.engine;

/** Holds a few values together with the time of its creation */
public class Timestamp {
	boolean visible;
	public int xOffset;
	public int yOffset;
	public int width;
	/**
	 * Set once when the object is created, in milliseconds.
	 */
	public long startTime = System.currentTimeMillis();
}
