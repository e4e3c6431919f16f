/*
 * Receives the one-shot broadcast that NotificationsManager.scheduleInitReceiver sets up on first
 * start, then calls start on the NotificationsManager held by the GameApplication.
 */
package platforms.Android.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import platforms.Android.GameApplication;

public class GameNotificationInitReceiver extends BroadcastReceiver {
	public static String initAction = "com.norrolio.GameNotificationInitReceiver.ACTION";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		GameApplication app = (GameApplication)context.getApplicationContext();
		NotificationsManager manager = app.getNotificationManager();
		manager.start();
	}
}
