/*
 * On each broadcast, checks whether notification sync is still enabled. If not, it cancels the
 * sync schedule and shows nothing; otherwise it reruns scheduleNotifications, which may display
 * items or set the next alarm.
 */
package platforms.Android.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import norrolio.common.services.sync.impl.SyncIntentService;

import platforms.Android.GameApplication;

public class OnGameNotificationAlarmReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		//check if this alarm is still valid	
		GameApplication app = (GameApplication)context.getApplicationContext();
		if (!app.getNotificationManager().isSyncEnabled()) {
			SyncIntentService.cancelSchedule(context);
		} else {
			app.getNotificationManager().scheduleNotifications();
		}
	}
}
