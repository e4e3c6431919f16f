package norrolio.common.services.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import norrolio.Device;
import norrolio.common.services.sync.impl.SyncIntentService;
import norrolio.common.services.sync.impl.SyncManagerImpl;
import platforms.Android.notifications.GameNotificationInitReceiver;
import standin.NotificationServer;

/** Background sync as the notifications start it, against the notifications server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SyncTest {
    private NotificationServer server;
    private Application app;
    /** What the listeners heard, in order. */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void start() throws Exception {
        Device.newProcess();
        server = new NotificationServer(new File(SyncTest.class.getResource("/standin/notifications.json").toURI()));
        // The app reads this property for the server address, so it is set before getApplication
        // below creates the lazy application.
        System.setProperty("notifications.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // The notifications start a few seconds after the first launch and register their adapter.
        Device.fire(app, Device.alarm(app, GameNotificationInitReceiver.initAction));
    }

    @After
    public void stop() {
        System.clearProperty("notifications.url");
        server.stop();
        Device.newProcess();
    }

    private SyncManager listeningManager() {
        // Creates a new manager whose listener appends each callback to heard, naming adapters by
        // their simple class name.
        SyncManager manager = new SyncManagerImpl(app);
        manager.addListener(new SyncListener() {
            public void onSyncStarted() { heard.add("started"); }
            public void onAdapterStarted(Class adapterClass) { heard.add(adapterClass.getSimpleName() + " started"); }
            public void onSyncSuccess() { heard.add("success"); }
            public void onAdapterSuccess(Class adapterClass) { heard.add(adapterClass.getSimpleName() + " success"); }
            public void onSyncFailure() { heard.add("failure"); }
            public void onAdapterFailure(Class adapterClass) { heard.add(adapterClass.getSimpleName() + " failure"); }
        });
        return manager;
    }

    /** Minutes from now to the next sync alarm (wall-clock time). */
    private double minutesToNextSync() {
        ScheduledAlarm alarm = Device.alarm(app, "android.intent.action.SYNC");
        // The SYNC alarm is set on wall-clock time, so the gap is taken from
        // System.currentTimeMillis, unlike Device.delay's elapsed time.
        return (alarm.triggerAtTime - System.currentTimeMillis()) / 60000.0;
    }

    /** The two minutes between attempts pass (the wall clock can't be moved: the record is). */
    private void twoMinutesPass() {
        SharedPreferences prefs = app.getSharedPreferences("norrolio.SyncIntentService.prefs", Context.MODE_PRIVATE);
        // Moving the last attempt two minutes back acts on the service's two-minute guard as if
        // two minutes had passed.
        prefs.edit().putLong("attempt.timestamp", prefs.getLong("attempt.timestamp", 0) - 120000).commit();
    }

    private void runSync() {
        // Cleared first so that heard holds only what this run reports.
        heard.clear();
        Device.runStartedService(app, SyncIntentService.class);
    }

    @Test
    public void requestedSyncRunsTheAdaptersAndSchedulesTheNext() {
        listeningManager();
        runSync();

        assertEquals(Arrays.asList("started", "NotificationSyncTask started", "NotificationSyncTask success", "success"), heard);
        assertEquals(1, server.gets.get());
        // After a success, the next sync is 1500 minutes away.
        assertEquals(1500, minutesToNextSync(), 0.1);
    }

    @Test
    public void failuresRetryWithBackoffAndBlockedSyncsRunNothing() {
        SyncManager manager = listeningManager();
        Device.setOnline(app, false);
        runSync();
        assertEquals(Arrays.asList("started", "NotificationSyncTask started", "NotificationSyncTask failure", "failure"), heard);
        // A failure sets a retry 2 minutes out.
        assertEquals(2, minutesToNextSync(), 0.1);

        // Within two minutes of the last attempt a request does nothing.
        manager.requestSync();
        runSync();
        assertEquals(Arrays.asList(), heard);
        // A retry that comes early does nothing either, and sets itself again.
        Device.fire(app, Device.alarm(app, "android.intent.action.SYNC"));
        runSync();
        assertEquals(Arrays.asList(), heard);
        assertEquals(2, minutesToNextSync(), 0.1);

        twoMinutesPass();
        Device.fire(app, Device.alarm(app, "android.intent.action.SYNC"));
        runSync();
        // Index 3 is the overall result, after started and the adapter's two callbacks; the retry
        // delay grows 1.5 times, from 2 to 3 minutes.
        assertEquals("failure", heard.get(3));
        assertEquals(3, minutesToNextSync(), 0.1);

        // Blocked, a sync runs no adapter, says nothing and counts as failed.
        Device.setOnline(app, true);
        // The block request is itself a start of the service, so the runSync below runs it, not a
        // sync.
        app.startService(new Intent(app, SyncIntentService.class).setAction(SyncIntentService.BLOCK_ACTION));
        runSync();
        // The guard still counts from the last failed attempt, so time is moved on before the
        // blocked request.
        twoMinutesPass();
        manager.requestSync();
        runSync();
        assertEquals(Arrays.asList(), heard);
        // 2 x 1.5 x 1.5 minutes, in whole minutes.
        assertEquals(4, minutesToNextSync(), 0.1);
        // server.heads is still 0 after the offline runs and the blocked sync.
        assertEquals(0, server.heads.get());

        app.startService(new Intent(app, SyncIntentService.class).setAction(SyncIntentService.UNBLOCK_ACTION));
        // Runs the unblock request; the next requested sync gets past the guard once two minutes
        // have passed.
        runSync();
        twoMinutesPass();
        manager.requestSync();
        runSync();
        assertEquals("success", heard.get(3));
        // A success resets the backoff, so the next sync is again 1500 minutes out.
        assertEquals(1500, minutesToNextSync(), 0.1);
    }
}
