/*
 * Receives the repeating and deferred log-shipping alarms and asks the logger to dump at once. For
 * a deferred alarm it lengthens the next delay when no upload started, then clears the
 * deferred-pending flag so a later dump can be scheduled.
 */
package norrolio.common.logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnLogAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals("com.norrolio.gameconsole.alarm.START_LOG_SHIPPING_FROM_REPEATING") ||
			action.equals("com.norrolio.gameconsole.alarm.START_LOG_SHIPPING_FROM_DEFERRED")) {
			RemoteLogger r = RemoteLogger.getInstance();
			String source = action.equals("com.norrolio.gameconsole.alarm.START_LOG_SHIPPING_FROM_REPEATING") ? "Repeating Dump" : 
				"Deferred Dump";
			r.logDebug("OnLogAlarmReceiver - Log alarm triggered - shipping logs, source: " + (source == null ?  "null" : source));
			// dumpNow also returns false when there is nothing to ship or the network is down.
			if (r.dumpNow() == false) { // Upload service didn't launch.
				if (action.equals("com.norrolio.gameconsole.alarm.START_LOG_SHIPPING_FROM_DEFERRED")) {
					r.penalizeDeferredDump("OnLogAlarmReceiver (invoked by deferredDump() alarm) - dumpNow()  failed.");
				}
			}
			
			if (action.equals("com.norrolio.gameconsole.alarm.START_LOG_SHIPPING_FROM_DEFERRED")) {
				r.clearDeferredDumpPending();
			}
		}
		
    }
}
