/*
 * Wraps a value with the time in milliseconds at which it was last touched, set on construction
 * and by updateTime. Ordering compares these times, and the hash comes from the wrapped value.
 */
package platforms.Android.tools;

class Timestamped implements Comparable {
	public long time;
	public Object value;
	public Timestamped(Object value) {
		this.value = value;
		this.updateTime();
	}
	public int compareTime(Timestamped o) {
		return (int) (this.time - o.time);
	}
	public void updateTime() {
		time = System.currentTimeMillis();
	}
	@Override
	public int compareTo(Object another) {
		return compareTime((Timestamped) another);
	}
	@Override
	public int hashCode()
	{
		return value.hashCode();
	}
}
