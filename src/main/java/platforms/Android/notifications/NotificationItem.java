/*
 * Immutable notification: title, message, promotion URL and parallel lists of package names,
 * conditions and actions, all copied on construction and exposed as read-only views. Equality and
 * hash use only the three lists, so two items with different text but identical lists count as
 * equal.
 */
package platforms.Android.notifications;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NotificationItem {
	final private String title,message;
	final private List packageNames, conditions, actions;
	final private String promotionUrl;
	/**
	 * Zero means not yet computed; if the concatenated string happens to hash to 0, it is
	 * recomputed on every call.
	 */
	private int hashValue = 0;
	
	public NotificationItem(String title, String message,  List packageNames, List conditions, List actions, String promotionUrl) {
		this.title = title;
		this.message = message;
		this.packageNames = new ArrayList(packageNames);
		this.conditions = new ArrayList(conditions);
		this.actions = new ArrayList(actions);
		this.promotionUrl = promotionUrl;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final String getMessage() {
		return message;
	}
	
	public final List getConditions() {
		return Collections.unmodifiableList(this.conditions);
	}
	
	public final List getPackageNames() {
		return Collections.unmodifiableList(this.packageNames);
	}
	
	public final List getActions() {
		return Collections.unmodifiableList(this.actions);
	}
	
	@Override
	public final boolean equals(Object obj) {
		if ((obj == null) || (!(obj instanceof NotificationItem))) {
			return false;
		}
		return (obj.hashCode() == this.hashCode());
	}
	
	public final String getPromotionUrl() {
		return this.promotionUrl;
	}
	
	@Override
	public final int hashCode() {
		if (hashValue == 0) {
			synchronized (this) {
				if (hashValue == 0) {
					StringBuilder builder = new StringBuilder();
					// Strings are joined with no separator, so lists ["ab"] and ["a","b"] give the
					// same string and therefore the same hash.
					for (String s : (List<String>)packageNames) {
						builder.append(s);
					}
					for (String s : (List<String>)conditions) {
						builder.append(s);
					}
					for (String s : (List<String>)actions) {
						builder.append(s);
					}
					final String string = builder.toString();
					hashValue = string.hashCode();
				}
			}
		}
		return hashValue;
	}
	
}
