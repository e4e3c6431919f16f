/*
 * Decides when and which notifications from a downloaded JSON file are shown, keeping all of its
 * state in CrossAppPrefs: master package, sync start, JSON, its timestamp, last display time and
 * shown version. start claims or confirms this app as master, registers sync, requests a sync and
 * calls scheduleNotifications. That method either displays every item whose install conditions
 * hold or sets an alarm for when the delays have passed. Alarms and sync callbacks come back
 * through scheduleNotifications.
 */
package platforms.Android.notifications;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import norrolio.common.services.sync.SyncManager;
import norrolio.common.services.sync.impl.SyncAdapterRegistry;
import norrolio.common.services.sync.impl.SyncIntentService;
import norrolio.gameconsole.services.CloudDataStore;
import norrolio.gameconsole.services.SocialServiceFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import platforms.Android.PromotionActivity;
import platforms.Android.tools.CrossAppPrefs;

public class NotificationsManager {
	private NotificationManager notificationManager;
	private final static String keyMasterPackage = prefKey("master.packagename");
	private final static String keyServiceVersion = prefKey("service.version");
	private final static String keyDisplayedVersionCode = prefKey("displayed.versioncode");
	private final static String keyJson = prefKey("json");
	private final static String keyLastTimeDisplayed = prefKey("last.time.displayed");
	private final static String keySyncStartTime = prefKey("sync.start.time");
	private final static String keySyncEnabled = prefKey("sync.enabled");
	private final static String keyJsonTimestamp = prefKey("json.timestamp");

	private final SyncManager syncScheduler;
	private final Application context;
	private final CrossAppPrefs preferences;
	
	//values read from the json config
	private int videsionCode = 0;
	/**
	 * Together with videsionCode these hold the config from the latest readConfig;
	 * showNotification records videsionCode as displayed, so it relies on readConfig having run
	 * first.
	 */
	private int minimumDelayHours = 0;
	private int delayBetweenNotificationsHours = 0;
	
	public NotificationsManager(Application context, CrossAppPrefs preferences, SyncManager syncManager) {
		this.context = context;
		this.preferences = preferences;
		this.syncScheduler = syncManager;
		
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	private void setDisplayedVersionCode(int versionCode) {
		preferences.putInt(keyDisplayedVersionCode, versionCode);
	}
	
	/**
	 * All three fields are required integers; a missing one returns false, possibly after earlier
	 * fields were overwritten. A versionCode below 1 throws IllegalArgumentException, which
	 * scheduleNotifications does not catch.
	 */
	private boolean readConfig(JSONObject configJson) {		
		try {
			minimumDelayHours = configJson.getInt("minimumDelayHours");
			delayBetweenNotificationsHours = configJson.getInt("delayBetweenNotificationsHours");
			videsionCode = configJson.getInt("versionCode");
			if (videsionCode < 1) {
				throw new IllegalArgumentException("Notifications json versionCode field must be > 0!");
			}
		} catch (JSONException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Conditions and package names are matched by index: "installed" requires the package at that
	 * index to be installed, and any other value requires it to be absent. Every pair must pass; a
	 * null item fails.
	 */
	private boolean checkConditions(NotificationItem item) {
		if (item == null) return false;
		List packages = item.getPackageNames();
		List conditions = item.getConditions();
		//checking conditions
		for (int i = 0, count = conditions.size(); i < count; i++) {		
			if ("installed".equals(conditions.get(i))) {			
				if (!SocialServiceFactory.isPackageInstalled(context, (String)packages.get(i))) {
					return false;
				}
			} else {
				if (SocialServiceFactory.isPackageInstalled(context, (String)packages.get(i))) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * For example, "json" becomes "GameNotificationsManager.prefs.json".
	 */
	private static String prefKey(String key) {
		return String.format("%s.%s", "GameNotificationsManager.prefs", key);
	}
	
	/**
	 * Requires title, msg, condition1, packageName1 and action, and returns null if one is
	 * missing. More pairs are read from index 2 up to 10, stopping at the first index that lacks
	 * either key.
	 */
	private static NotificationItem parseNotification(JSONObject item) {
		List packageNames = new ArrayList();
		List conditions = new ArrayList();
		List actions = new ArrayList();
		try {
			String title = item.getString("title");
			String message = item.getString("msg");
			//set actions
			conditions.add(item.getString("condition1"));
			packageNames.add(item.getString("packageName1"));
			// Split on commas with no trimming: "market,game_page" gives two actions, while
			// "market, game_page" gives "market" and " game_page".
			actions.addAll(Arrays.asList(item.getString("action").split(",")));
			
			//set additional conditions and packageNames if they exist
			for (int i = 2; 
					(i <= 10) && (item.has("condition" + i)) && (item.has("packageName" + i));
					i++) {
					conditions.add(item.getString("condition" + i));
					packageNames.add(item.getString("packageName" + i));
			}			
			
			//optional promotion url	
			String promotionUrl = null;
			if (actions.contains("promotion_page")) {
				// promotionUrl is required only when promotion_page is among the actions;
				// otherwise the URL stays null.
				promotionUrl = item.getString("promotionUrl");
			}
			
			//parsing is done: construct the object
			if (packageNames.size() == conditions.size()) {
				return new NotificationItem(title, message, packageNames, conditions, actions, promotionUrl);
			}			
		} catch (JSONException e) {
			return null;
		}
		return null;
	}
	
	/**
	 * Uses the elapsed-realtime clock, so wall-clock changes do not move the alarm. Each call
	 * builds an equal PendingIntent, and AlarmManager.set replaces a pending alarm for the same
	 * PendingIntent instead of adding another.
	 */
	private void scheduleAlarm(long delayMilis) {
		long notifyTime = System.currentTimeMillis() + delayMilis;	
		Intent intent = new Intent("com.norrolio.game.notifications.OnGameNotificationAlarmReceiver.ACTION");
		intent.setPackage(context.getPackageName());
		PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+delayMilis, operation);
	}
	
	private void showNotification(NotificationItem item) {
		final List actions = item.getActions();
		final List packageNames = item.getPackageNames();
		final String targetPackage = (String)packageNames.get(packageNames.size()-1);
		String lastValidAction =  null;
		
		//null means no action is set, other than that later on, we will set the first possible action
		Intent expandedIntent = null;
		
		//use the first action that can be performed on this device
		Iterator iterator = actions.iterator();
		// Actions are tried in list order and the first one usable on this device wins; unknown
		// action names are skipped.
		while (iterator.hasNext()) {
			String action = (String)iterator.next();
			
			if ("market".equals(action)) {
				// This search intent only probes whether any app handles market links; if none
				// does, no action is recorded and the loop moves on.
				expandedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=dummy"));
				if (context.getPackageManager().queryIntentActivities(expandedIntent, 0).size() > 0) {
					String referrer = "utm_source=" + SocialServiceFactory.lastSegment(context.getPackageName())
							+ "_notification&utm_campaign=notification&utm_medium=notification";
					String url = "market://details?id=" + targetPackage + "&referrer=" + URLEncoder.encode(referrer);
					expandedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					lastValidAction = action;
					break;
				}
			}
			
			if ("game_page".equals(action)) {
				if (new CloudDataStore(context).isServiceInstalled()) {
					expandedIntent = SocialServiceFactory.createGamePageIntent(targetPackage, "launchEvent_gameNotification");
					lastValidAction = action;
					break;
				}
			}
			
			if ("promotion_page".equals(action)) {
				expandedIntent = new Intent();
				expandedIntent.setClass(context, PromotionActivity.class);
				expandedIntent.putExtra("url.extra", item.getPromotionUrl());
				lastValidAction = action;
				break;
			}

		}	
		
		//displaying the notification if we have a valid intent
		if (lastValidAction != null) {
			Notification notification = new Notification();
			PendingIntent actualIntent = PendingIntent.getActivity(context, 0, expandedIntent, PendingIntent.FLAG_ONE_SHOT);
			notification.tickerText = item.getTitle();
			notification.icon = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.setLatestEventInfo(context, item.getTitle(), item.getMessage(), actualIntent);		
			// Every notification uses id 1, so when several items qualify in one pass, each
			// replaces the previous one. Recording the version code here is what keeps this JSON
			// version from being shown again.
			notificationManager.notify(1, notification);
			setDisplayedVersionCode(videsionCode);
			setLastDisplayedTime();
		}
	}	
	
	/**
	 * Adds NotificationSyncTask to the adapter registry and a NotificationsSyncListener to the
	 * sync manager; start calls this before requestSync, so both are in place when the sync is
	 * requested.
	 */
	private void scheduleSync()
	{
		SyncIntentService.configure(2, 1.5F, 300, 0, 60, 2, 1500);
		SyncAdapterRegistry.getInstance().addAdapter(new NotificationSyncTask(context, this));
		syncScheduler.addListener(new NotificationsSyncListener(this));
	}
	
	private long getLastDisplayedTime() {
		return preferences.getLong(keyLastTimeDisplayed, 0L);
	}
	
	private void setLastDisplayedTime() {
		preferences.putLong(keyLastTimeDisplayed, System.currentTimeMillis());
	}
	
	private int getDisplayedVersionCode() {
		return preferences.getInt(keyDisplayedVersionCode, 0);
	}
	
	private long getSyncStartTime() {
		return preferences.getLong(keySyncStartTime, 0L);
	}
	
	private void setSyncStartTime() {
		preferences.putLong(keySyncStartTime, System.currentTimeMillis());
	}
	
	private void setPackageName() {
		preferences.putString(keyMasterPackage, context.getPackageName());
	}
	
	private void setServiceVersion() {
		preferences.putInt(keyServiceVersion, 2);
	}
	
	/**
	 * If no master is stored, this app claims the role. If another installed app is master with
	 * version 2, both flags stay false and nothing is scheduled here. A master that was
	 * uninstalled, or that stored an older version, lets this app take over.
	 */
	public void start() {
		boolean shouldReregister = false;
		String packageName = getMasterPackageName();
		boolean samePackageName = false;
		
		if (packageName == null) {
			//first run
			shouldReregister = true;
		} else {
			samePackageName = packageName.equals(context.getPackageName());
			if (2 > getServiceVersion()) {
				shouldReregister = true;
			} else if (!SocialServiceFactory.isPackageInstalled(context, packageName)) {
				shouldReregister = true;
			}
		}
		
		if (shouldReregister) {
			setPackageName();
			setServiceVersion();
			// Resetting the sync start time restarts the minimumDelayHours wait.
			setSyncStartTime();
		}
		
		if (samePackageName || shouldReregister) {
			scheduleSync();
			syncScheduler.requestSync();
			scheduleNotifications();
		}
	}
	
	public void setJsonTimestamp(long timestamp) {
		preferences.putLong(keyJsonTimestamp, timestamp);
	}
	
	public void setJson(String json) {
		preferences.putString(keyJson, json);
	}
	
	public void setSyncEnabled(boolean enabled) {
		preferences.putInt(keySyncEnabled, enabled ? 1 : 0);
	}
	
	public void scheduleNotifications() {
		String json = getJson();
		if (json == null) {
			return;
		}

		try {
			//use config.versionCode to compare with current displayed version
			JSONObject jsonObject = new JSONObject(json);
			JSONObject configObject = jsonObject.getJSONObject("config");
			// If readConfig fails, nothing is shown or scheduled. A versionCode not above the one
			// last displayed returns without an alarm, so nothing more happens until a sync stores
			// a higher versionCode.
			if (readConfig(configObject)) {
				//get the actual notifications now
				if (videsionCode <= getDisplayedVersionCode()) {
					//notifications of this version were already shown
					return;
				}
				JSONArray notificationObjectList = jsonObject.getJSONArray("notifications");
				if (notificationObjectList == null) {
					return;
				}
				final int notificationsCount = notificationObjectList.length();
				
				long lastDisplayedTime = getLastDisplayedTime();
				// Example: with minimumDelayHours 24 and sync started 10 hours ago, an alarm is
				// set 14 hours out. Later, with delayBetweenNotificationsHours 48 and the last
				// display 50 hours ago, the items are shown. A last display time of 0 always
				// passes the second check.
				long milisSinceStart = System.currentTimeMillis() - getSyncStartTime();	
				
				long milisToNextDisplay = System.currentTimeMillis() - lastDisplayedTime;

				// Hours are multiplied in int arithmetic, so the millisecond product fits only up
				// to 596 hours.
				if (milisSinceStart > minimumDelayHours*3600*1000) {				
					if (milisToNextDisplay > delayBetweenNotificationsHours*3600*1000) {
						//need to show
						for (int i = 0; i < notificationsCount; i++) {
							try {
								JSONObject json_item = notificationObjectList.getJSONObject(i);
								NotificationItem item = parseNotification(json_item);
								if (checkConditions(item)) {
									showNotification(item);
								}
							} catch (JSONException e) {
								continue;
							}
						}
					} else {
						//postpone to exactly when it suits us
						scheduleAlarm(delayBetweenNotificationsHours*3600*1000 - milisToNextDisplay);
					}
				} else {
					//postpone until the minimum delay since sync start has passed
					scheduleAlarm(minimumDelayHours*3600*1000 - milisSinceStart);
				}
			}
		} catch (JSONException e) {
			return;
		}
	}
	
	public String getMasterPackageName() {
		return preferences.getString(keyMasterPackage, null);
	}
	
	public int getServiceVersion() {
		return preferences.getInt(keyServiceVersion, 0);
	}
	
	public String getJson() {
		return preferences.getString(keyJson, null);
	}
	
	public boolean isSyncEnabled() {
		return preferences.getInt(keySyncEnabled, 1) == 1;
	}
	
	public long getJsonTimestamp() {
		// Zero means nothing has been downloaded, which makes any remote Last-Modified date count
		// as newer.
		return preferences.getLong(keyJsonTimestamp, 0L);
	}

	public void scheduleInitReceiver()
	{
		//delay the first start by a random 8 to 20 seconds
		String masterPackage = getMasterPackageName();
		if (masterPackage == null) {
			Intent intent = new Intent(GameNotificationInitReceiver.initAction);
			intent.setClass(context, GameNotificationInitReceiver.class);
			PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);		
			AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			Random r = new Random();
			// nextInt(12000) gives 0 to 11999, so the broadcast fires 8000 to 19999 ms from now;
			// FLAG_ONE_SHOT lets the PendingIntent be used only once.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+8*1000L+r.nextInt(12*1000), operation);
		} else {
			//repeat scheduling if needed
			start();
		}
	}


}
