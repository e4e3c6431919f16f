package norrolio.common.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import norrolio.Device;
import norrolio.common.io.StorageLocator;
import platforms.Android.SolonGame;
import standin.LogServer;

/**
 * The remote log, from entries to the log server stand-in, with its alarms and retries. The
 * application is made when a test first asks for it, after the stand-in is up.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RemoteLogTest {
    private static final String DEFERRED = "com.norrolio.gameconsole.alarm.START_LOG_SHIPPING_FROM_DEFERRED";
    private static final String REPEATING = "com.norrolio.gameconsole.alarm.START_LOG_SHIPPING_FROM_REPEATING";
    private LogServer server;

    @Before
    public void startServer() throws IOException {
        Device.newProcess();
        server = new LogServer();
        System.setProperty("log.upload.url", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("log.upload.url");
        server.stop();
        Device.newProcess();
    }

    /** The message of the first received entry that contains the text, or null. */
    private JSONObject received(String text) throws JSONException {
        for (String line : server.lines.toArray(new String[0])) {
            if (line.contains(text)) {
                return new JSONObject(line);
            }
        }
        return null;
    }

    @Test
    public void gameLifecycleIsLoggedAndShipped() throws JSONException {
        Robolectric.buildActivity(SolonGame.class).create().destroy();
        Application app = RuntimeEnvironment.getApplication();

        Device.fire(app, Device.alarm(app, DEFERRED));
        Device.runStartedService(app, LoggingService.class);

        JSONObject entry = received("/lifecycle/onCreate");
        assertEquals("INFO", entry.getString("LL"));
        assertEquals("game_log", entry.getString("CI"));
        assertTrue(received("/lifecycle/onDestroy") != null);
        assertFalse(StorageLocator.getStorageFile(app, "shippableLog.txt").exists());
    }

    @Test
    public void shippingWaitsForNetworkAndServerWithGrowingDelays() throws JSONException {
        SolonGame game = Robolectric.buildActivity(SolonGame.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        RemoteLogger logger = RemoteLogger.getInstance();
        File shippable = StorageLocator.getStorageFile(app, "shippableLog.txt");
        logger.log(LogLevel.WARN, null, "kept until shipped", null, false);

        // Offline, the repeating alarm's dump waits for a deferred alarm, without a penalty.
        Device.setOnline(app, false);
        app.sendBroadcast(new Intent(REPEATING).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shippable.length() > 0);
        assertEquals(10000, Device.delay(Device.alarm(app, DEFERRED)));

        // A deferred alarm that finds no network makes the next one, set by the game's next
        // line, wait ten times longer.
        Device.fire(app, Device.alarm(app, DEFERRED));
        game.trackPage("offline");
        assertEquals(100000, Device.delay(Device.alarm(app, DEFERRED)));

        // Online, but the server fails: the log is kept and the upload sets its own retry alarm,
        // at the delay before this failure's penalty.
        Device.setOnline(app, true);
        server.down = true;
        Device.fire(app, Device.alarm(app, DEFERRED));
        Device.runStartedService(app, LoggingService.class);
        server.down = false;
        assertTrue(shippable.length() > 0);
        assertEquals(100000, Device.delay(Device.alarm(app, DEFERRED)));

        // The server is back: the kept log is shipped and the delay is reset.
        Device.fire(app, Device.alarm(app, DEFERRED));
        Device.runStartedService(app, LoggingService.class);
        assertEquals("WARN", received("kept until shipped").getString("LL"));
        assertFalse(shippable.exists());
        game.trackPage("shipped");
        assertEquals(10000, Device.delay(Device.alarm(app, DEFERRED)));
    }
}
