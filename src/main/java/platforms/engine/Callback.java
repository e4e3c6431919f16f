package platforms.engine;

/** Callback interface for use in various cases */
public interface Callback {
	/**
	 * A single action with no arguments and no result.
	 */
	void run();
}
