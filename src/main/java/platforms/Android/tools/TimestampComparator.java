/*
 * Orders map entries by the times of their Timestamped values, earliest first, so sorting a
 * cache's entries puts the least recently updated ones at the front.
 */
package platforms.Android.tools;

import java.util.Comparator;
import java.util.Map;

class TimestampComparator implements Comparator {
	final PriorityCache owner;
	TimestampComparator(PriorityCache owner) {
		this.owner = owner;
	}
	public int compareTimes(Map.Entry o1, Map.Entry o2) {
		return ((Timestamped) o1.getValue()).compareTime((Timestamped) o2.getValue());
	}
	@Override
	public int compare(Object o1, Object o2) {
		return compareTimes((Map.Entry) o1, (Map.Entry) o2);
	}
}
