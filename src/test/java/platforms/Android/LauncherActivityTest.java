/*
 * Checks both paths the launcher activity takes. Without the console, the launcher starts
 * SolonGame at once and finishes. With the console installed at version 14 and this game known to
 * its app repository, it shows the application's loading dialog and starts nothing until the
 * bootstrap provider reports the console ready. It then opens the console's game page with the
 * launcher launch event.
 */
package platforms.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import console.Console;

/** The launcher starts the game itself, or waits for the console to bootstrap and opens its game page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LauncherActivityTest {
    private Application app;

    @Before
    public void newProcess() {
        GameStart.newProcess();
        app = RuntimeEnvironment.getApplication();
        // Checking activities makes any start that resolves to no installed activity fail,
        // including starts into the console package.
        shadowOf(app).checkActivities(true);
    }

    @Test
    public void withoutTheConsoleTheLauncherStartsTheGame() {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(SolonGame.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void launcherWaitsForTheConsoleThenOpensItsGamePage() {
        Console console = Console.install(app, 14);
        // Adding the package makes the app repository's app_exists query answer 1 for this game.
        console.apps.add(app.getPackageName());
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // At this point the console has not bootstrapped, so the launcher only shows the dialog.
        assertTrue(((GameApplication) app).loadingDialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        console.bootstrapped = true;
        // The page starts only after the main looper clock advances, so the launcher's wait runs
        // as delayed work; within 500 ms it sees the bootstrapped state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("norrolio.gameconsole.activities.GamePageActivity", page.getComponent().getClassName());
        assertEquals("launchEvent_gameFromLauncher", page.getStringExtra("norrolio.gameconsole.services.SocialServiceFactory.LAUNCH_EVENT_KEY"));
        assertTrue(launcher.get().isFinishing());
    }
}
