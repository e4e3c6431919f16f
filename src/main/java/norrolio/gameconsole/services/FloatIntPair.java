package norrolio.gameconsole.services;

/**
 * The float and int that a ParcelableFloatResult carries.
 */
public class FloatIntPair {
	private final float first;
	private final int second;

	public FloatIntPair(float first, int second) {
		this.first = first;
		this.second = second;
	}

	public float getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}
}
