// Stand-in for the analytics SDK's page tracker (not bundled, no network here): it keeps what it
// is told (account, flags, referrer, custom variables, pages) in fields a run can read and show.
package com.google.android.apps.analytics;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class m {
	private static final m instance = new m();

	public String account;
	public int dispatchSeconds;
	/** The two switches the game sets; their meaning is not given by the caller. */
	public boolean flagA, flagB;
	public String referrer;
	/** Custom variables by slot, as "name=value". */
	public final Map<Integer, String> variables = new TreeMap<Integer, String>();
	public final List<String> pages = new ArrayList<String>();

	public static m a() {
		return instance;
	}

	/** Starts tracking for an account. */
	public void a(String account, int dispatchSeconds, Context context) {
		this.account = account;
		this.dispatchSeconds = dispatchSeconds;
	}

	public void a(boolean value) {
		flagA = value;
	}

	public void b(boolean value) {
		flagB = value;
	}

	/** Keeps a referrer that names its campaign, medium and source; returns whether it did. */
	public boolean b(String referrer) {
		Uri uri = Uri.parse("?" + referrer);
		if (isEmpty(uri.getQueryParameter("utm_campaign")) || isEmpty(uri.getQueryParameter("utm_medium"))
				|| isEmpty(uri.getQueryParameter("utm_source"))) {
			return false;
		}
		this.referrer = referrer;
		return true;
	}

	/** Sets the custom variable in a slot. */
	public void a(int slot, String name, String value) {
		variables.put(slot, name + "=" + value);
	}

	/** Records a page view. */
	public void a(String page) {
		pages.add(page);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
