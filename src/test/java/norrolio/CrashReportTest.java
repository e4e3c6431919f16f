/*
 * Starts the game activity, which installs the crash handler, then lets two threads throw in turn.
 * It checks the shippable log, the LoggingService start and the process kill that follow.
 * Device.newProcess runs before and after each test, so no handler or logger is left over from
 * another test.
 */
package norrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Process;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowProcess;

import norrolio.common.io.StorageLocator;
import norrolio.common.logger.LoggingService;
import platforms.Android.SolonGame;

/** An uncaught exception in the running game: the crash reporter the application installs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrashReportTest {
    @Before
    @After
    public void newProcess() {
        Device.newProcess();
    }

    @Test
    public void crashIsLoggedWithItsStackFlushedForShippingAndTheProcessEnds() throws Exception {
        ActivityController<SolonGame> game = Robolectric.buildActivity(SolonGame.class).create();
        Application app = RuntimeEnvironment.getApplication();

        // Two threads crash, one after the other.
        Thread thread = new Thread(CrashReportTest::crash);
        thread.start();
        // join lets the handler finish with the first crash before the second thread throws.
        thread.join();
        thread = new Thread(CrashReportTest::crash);
        thread.start();
        thread.join();
        // Runs the work the handler posted to the main thread, so the checks below see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();

        String log = new String(Files.readAllBytes(StorageLocator.getStorageFile(app, "shippableLog.txt").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(log.contains("CRASH - UNCAUGHT EXCEPTION message = boom, stacktrace = java.lang.IllegalStateException: boom"));
        // The stack lines are in the log as well as the message.
        assertTrue(log.contains("at norrolio.CrashReportTest.crash(CrashReportTest.java"));
        // Only the first crash is reported.
        assertEquals(log.indexOf("CRASH"), log.lastIndexOf("CRASH"));
        // The exit path flushed the log for shipping and ended the process.
        assertEquals(LoggingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The activity is destroyed only after the checks, since Robolectric records the kill
        // rather than ending the test process.
        game.destroy();
    }

    private static void crash() {
        throw new IllegalStateException("boom");
    }
}
