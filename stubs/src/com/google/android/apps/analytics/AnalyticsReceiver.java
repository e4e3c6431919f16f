// Stand-in for the analytics SDK's install-referrer receiver (not bundled): hands the referrer
// of an install broadcast to the tracker.
package com.google.android.apps.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AnalyticsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			m.a().b(referrer);
		}
	}
}
