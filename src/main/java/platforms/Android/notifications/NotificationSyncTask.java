/*
 * Sync adapter that refreshes the notification JSON stored by NotificationsManager. sync first
 * sends a HEAD request to compare the server's Last-Modified date with the stored timestamp, and
 * downloads with a GET only when the remote copy may be newer. A body that parses as a JSON object
 * is stored with its timestamp, and notifications are rescheduled from it. Both requests use the
 * notifications.url system property when it is set, or a built-in default.
 */
package platforms.Android.notifications;

import android.app.Application;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.json.JSONObject;

import norrolio.common.io.StreamReader;
import norrolio.common.services.sync.SyncAdapter;
import norrolio.gameconsole.services.SocialServiceFactory;

public class NotificationSyncTask implements SyncAdapter {
	final private Application application;
	final private NotificationsManager manager;
		
	public NotificationSyncTask(Application application, final NotificationsManager manager) {
		this.application = application;
		this.manager = manager;
	}
	
	private static Bundle fetchNotificationsBundle() {
		Bundle data = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Any failure, including a non-200 status, an unparsable Last-Modified date or a body that
		// is not a JSON object, gives a null result, so the stored copy is kept.
		HttpGet httpGet = new HttpGet(System.getProperty("notifications.url", "https://notifications.example/game-notifications/android-market/notifications.json"));
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response != null) {
				HttpEntity entity = response.getEntity();
				StatusLine status = response.getStatusLine();
				if (status != null && status.getStatusCode() == 200) {
					if (entity != null) {
						InputStream stream = entity.getContent();
						String json = StreamReader.readAll(stream);
						Header lastModifiedHeader = response.getFirstHeader("Last-Modified");
						// Without a Last-Modified header the current time is stored, so the next
						// check compares against the moment of download.
						long timestamp = System.currentTimeMillis();
						if ((lastModifiedHeader != null) && (lastModifiedHeader.getValue() != null)) {
							Date lastModifiedDate = DateUtils.parseDate(lastModifiedHeader.getValue());
							timestamp = lastModifiedDate.getTime();
						}
						//check if json is okay
						try {
							new JSONObject(json);
						} catch (Exception e) {
							return null;
						}
						data = new Bundle();
						data.putString("json", json);
						data.putLong("timestamp", timestamp);
					}
				}
			}
		} catch(Exception e) {
			data = null;
		}	
		return data;
	}
	
	private static boolean isRemoteNewer(long timestamp) {
		// Starts as true so that a failed request, a non-200 status, or a missing or unparsable
		// header all lead to a full download. For example, with a stored timestamp of 0, any
		// parsed date after 1970 counts as newer.
		boolean result = true;
		try {
			HttpHead httpHead = new HttpHead(System.getProperty("notifications.url", "https://notifications.example/game-notifications/android-market/notifications.json"));
			HttpResponse response = new DefaultHttpClient().execute(httpHead);
			StatusLine status = response.getStatusLine();
			if (status != null && status.getStatusCode() == 200) {
				try {
					Header lastModifiedHeader = response.getFirstHeader("Last-Modified");
					if (lastModifiedHeader == null) return result; 
					Date lastModifiedDate = DateUtils.parseDate(lastModifiedHeader.getValue());
					// Equal dates count as not newer, so the same file is not downloaded twice.
					result = lastModifiedDate.getTime() > timestamp;
				} catch(DateParseException e) {
					//stay with true
				} catch(UnsupportedOperationException e) {
					//result stays true
				}
			}
		} catch(ClientProtocolException e) {
			//result stays true
		} catch (IOException e) {
			//result stays true
		}
		return result;
	}
	
	@Override
	public boolean sync(long threadId) {
		// Returns false without network or when a needed download fails; an unchanged remote file
		// counts as success.
		boolean syncResult = false;
		if (SocialServiceFactory.isNetworkAvailable(application)) {
			boolean fetchNew = isRemoteNewer(manager.getJsonTimestamp());

			if (fetchNew) {
				Bundle data = fetchNotificationsBundle();
				if (data != null) {
					manager.setJson(data.getString("json"));
					manager.setJsonTimestamp(data.getLong("timestamp"));
					manager.scheduleNotifications();
					syncResult = true;
				}
			} else {
				syncResult = true;
			}
		}
		return syncResult;
	}

}
