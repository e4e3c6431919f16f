/*
 * Checks that a launch in a new process reports the install referrer, the launch count and the
 * pages it visits to the `tracker` object that `m.a()` returns, and also writes them to the remote
 * logger's shippable log. The referrer broadcast is delivered before the game is built. The
 * tracker is then partly cleared, so every assertion reflects what this launch sent.
 */
package platforms.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import com.google.android.apps.analytics.m;

import app.GameRun;
import norrolio.common.io.StorageLocator;
import norrolio.common.logger.RemoteLogger;

/** The install referrer, launches, pages and events reach the tracker and the remote log. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi", instrumentedPackages = "platform.analytics")
@LazyApplication(LazyLoad.ON)
public class AnalyticsTest {
    @Before
    public void newProcess() {
        GameStart.newProcess();
    }

    @Test
    public void installReferrerIsReportedOnTheFirstLaunch() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        String referrer = "utm_campaign=spring&utm_source=site&utm_medium=banner";
        // setPackage makes the broadcast explicit to this app's own receivers; the main looper is
        // idled on the next step to deliver it.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
        m tracker = m.a();
        // The referrer and the pages are cleared only after the receiver has run, so the referrer
        // asserted below must be set again by the launch, and the pages list starts at index 0
        // with this launch's first page.
        tracker.referrer = null;
        tracker.pages.clear();

        SolonGame game = new GameRun().game.get();
        game.trackPage("/menu");
        // The prefix uses the last segment of the package name: for a package `a.b.c` it is
        // `/game_c/`.
        String prefix = "/game_" + app.getPackageName().substring(app.getPackageName().lastIndexOf('.') + 1) + "/";
        assertEquals(referrer, tracker.referrer);
        // This is the first launch in a fresh process, so the variable in slot 2 counts 1.
        assertEquals("gameLaunches=1", tracker.variables.get(2));
        assertEquals(prefix + "activation/" + referrer, tracker.pages.get(0));
        assertEquals(prefix + "Launches/1", tracker.pages.get(1));
        assertEquals(prefix + "menu", tracker.pages.get(2));

        // The logger is flushed so that the file holds every entry before it is read.
        RemoteLogger.getInstance().dumpNow();
        String log = new String(Files.readAllBytes(StorageLocator.getStorageFile(app, "shippableLog.txt").toPath()), "UTF-8");
        // The onCreate entry is only in the log: no lifecycle page appears in pages 0 to 2.
        assertTrue(log.contains("track:" + prefix + "lifecycle/onCreate"));
        assertTrue(log.contains("track:" + prefix + "activation/" + referrer));
        assertTrue(log.contains("track:" + prefix + "menu"));
    }
}
