/*
 * Checks the notification flow against a local server that serves a copy of a JSON resource. The
 * first launch fires the init alarm, which starts a sync; the server counts HEAD and GET requests.
 * The helpers move stored timestamps back instead of waiting, so the tests can stand in for the
 * hour before the notification and the gap between sync attempts. Then the notification alarm is
 * fired and the shown notification and its content intent are checked.
 */
package platforms.Android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import norrolio.Device;
import norrolio.common.services.sync.impl.SyncIntentService;
import platforms.Android.GameApplication;
import platforms.Android.PromotionActivity;
import platforms.Android.tools.CrossAppPrefs;
import standin.NotificationServer;

/**
 * Notifications: synced from the notifications server stand-in, shown when their alarm goes off,
 * opened. The stand-in serves a copy of src/test/resources/standin/notifications.json.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NotificationsTest {
    /**
     * This is the action of the alarm that shows a notification.
     */
    private static final String ALARM = "com.norrolio.game.notifications.OnGameNotificationAlarmReceiver.ACTION";
    /**
     * This is the action of the alarm that triggers the next sync.
     */
    private static final String SYNC = "android.intent.action.SYNC";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File file;
    private NotificationServer server;
    private GameApplication app;
    private NotificationManager notifications;

    @Before
    public void start() throws Exception {
        Device.newProcess();
        // The resource is copied into a temporary file so a test can change its modification time
        // without touching the resource.
        file = folder.newFile("notifications.json");
        try (InputStream in = getClass().getResourceAsStream("/standin/notifications.json")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        server = new NotificationServer(file);
        // The application is fetched only after this property points it at the server; stop clears
        // the property again.
        System.setProperty("notifications.url", server.url());
        app = (GameApplication) RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stop() {
        System.clearProperty("notifications.url");
        // The server is stopped and the process is reset so no alarm, preference or notification
        // carries into the next test.
        server.stop();
        Device.newProcess();
    }

    /** The first launch starts the notifications, which request a sync; the sync runs. */
    private void firstSync() {
        // The init alarm requests a sync, and the sync service it started is then run.
        Device.fire(app, Device.alarm(app, GameNotificationInitReceiver.initAction));
        Device.runStartedService(app, SyncIntentService.class);
    }

    /** The hour the file's config waits after the first sync passes (its record is moved back). */
    private void anHourPasses() {
        String key = "GameNotificationsManager.prefs.sync.start.time";
        CrossAppPrefs prefs = new CrossAppPrefs(app);
        // Moving the recorded start back 3,600,000 ms (one hour) stands for the hour passing.
        prefs.putLong(key, prefs.getLong(key, 0) - 3600000);
    }

    /** The time between sync attempts passes, and the next sync's alarm goes off. */
    private void nextSync() {
        SharedPreferences prefs = app.getSharedPreferences("norrolio.SyncIntentService.prefs", Context.MODE_PRIVATE);
        // Moving the last attempt back 120,000 ms (two minutes) puts it past the wait between sync
        // attempts.
        prefs.edit().putLong("attempt.timestamp", prefs.getLong("attempt.timestamp", 0) - 120000).commit();
        Device.fire(app, Device.alarm(app, SYNC));
        Device.runStartedService(app, SyncIntentService.class);
    }

    private Notification shownAfterAnHour() {
        ScheduledAlarm alarm = Device.alarm(app, ALARM);
        // The delay is in milliseconds; dividing by 60,000 gives minutes, which should be 60
        // within 0.1.
        assertEquals(60, Device.delay(alarm) / 60000.0, 0.1);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        anHourPasses();
        Device.fire(app, alarm);
        // The notification is looked up by id 1.
        return shadowOf(notifications).getNotification(1);
    }

    @Test
    public void syncedNotificationIsShownByItsAlarmAndOpensThePromotionPage() throws Exception {
        firstSync();
        // The first sync makes one HEAD and one GET request.
        assertEquals(1, server.heads.get());
        assertEquals(1, server.gets.get());

        // The first notification needs a game that is not installed; the second is shown.
        Notification shown = shownAfterAnHour();
        assertEquals("A new game", shown.tickerText);
        assertEquals("Have a look at our new game", shadowOf(shown).getContentText());
        assertEquals("icon", app.getResources().getResourceEntryName(shown.icon));

        // No market app and no console here: its action falls back to the promotion page.
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://promotion.example/new-game.html", opened.getStringExtra("url.extra"));
    }

    @Test
    public void theFileIsFetchedAgainOnlyWhenItChanges() {
        firstSync();
        nextSync();
        // The file is unchanged, so the second sync only checks it with HEAD.
        assertEquals(2, server.heads.get());
        assertEquals(1, server.gets.get());

        // Moving the modification time forward by 60 s makes the next HEAD see a change and fetch
        // the file again.
        assertTrue(file.setLastModified(file.lastModified() + 60000));
        nextSync();
        assertEquals(3, server.heads.get());
        assertEquals(2, server.gets.get());
    }

    @Test
    public void whereAMarketAppExistsTheNotificationOpensTheGameThere() throws Exception {
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "market.example";
        market.activityInfo.name = "market.example.Details";
        // Registering an activity for a market search intent is what makes a market app resolvable
        // here.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=dummy")), market);
        firstSync();

        shownAfterAnHour().contentIntent.send();
        String opened = shadowOf(app).getNextStartedActivity().getDataString();
        // The referrer is URL-encoded: %3D is "=" and %26 is "&".
        assertTrue(opened, opened.startsWith("market://details?id=norrolio.example.othergame&referrer=utm_source%3D"));
        assertTrue(opened, opened.endsWith("_notification%26utm_campaign%3Dnotification%26utm_medium%3Dnotification"));
    }

    @Test
    public void whileDisabledTheAlarmShowsNothingAndCancelsTheSync() {
        firstSync();
        // Sync is switched off after the first sync, so an alarm is already scheduled when it
        // fires.
        app.getNotificationManager().setSyncEnabled(false);
        anHourPasses();
        Device.fire(app, Device.alarm(app, ALARM));

        assertNull(shadowOf(notifications).getNotification(1));
        // No alarm remains, so the sync alarm was cancelled as well.
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }
}
