/*
 * Runs the game twice with the console app installed at version 8 and once without it, each time
 * in a fresh process. The runs check which social service is bound, how progress moves between the
 * game's persistent variables and the console, and which console activities the game starts. Every
 * test installs the console, and sets its state, before GameRun builds the game, because the game
 * reads that state while it sets up.
 */
package platforms.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import app.GameRun;
import app.core.GameApi;
import app.core.GameState;
import app.core.Scale;
import app.schedule.Services;
import console.Console;
import norrolio.gameconsole.services.SocialServiceAdapter;

/** The game with the console app (its stand-in installed) and without it, each launched in a new process. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
@LazyApplication(LazyLoad.ON)
public class ConsoleTest {
    /**
     * This is the intent extra through which the game tells the console which launch event started
     * it.
     */
    private static final String EVENT = "norrolio.gameconsole.services.SocialServiceFactory.LAUNCH_EVENT_KEY";
    private Application app;

    @Before
    public void newProcess() {
        GameStart.newProcess();
        app = RuntimeEnvironment.getApplication();
        // With activity checking on, startActivity throws unless some installed activity resolves
        // the intent, so the game's intents must match the console's declared activities.
        shadowOf(app).checkActivities(true);
    }

    @Test
    @Config(instrumentedPackages = "platform.console1")
    public void gameBindsTheConsoleServiceAndCallsItThroughTheBinder() {
        Console console = Console.install(app, 8);
        // The console is marked as bootstrapped before the launch, so the game sees a ready
        // console during setup.
        console.bootstrapped = true;
        // The console's values come back scaled: levelReached 6 becomes 6 × 2880, and bestScore
        // 2.5 becomes 2.5 × 2880 = 7200.
        console.service.values.put("bestScore@1", 2.5f);
        console.service.values.put("levelReached@1", 6f);
        ActivityController<SolonGame> game = new GameRun().game;
        // The progress the console holds is read back as the game sets up.
        assertEquals(6 * 2880, GameState.persistentVars[0]);
        assertEquals(7200, GameState.persistentVars[1]);

        assertTrue(game.get().socialService instanceof SocialServiceAdapter);
        // GameStart resets originX to 0, so the 2880 seen here was set by this launch.
        assertEquals(2880, Scale.originX);
        // The reverse scaling applies here: a time of 3 × 2880 reaches the console as level 3.
        GameApi.sendTime(3 * 2880);
        assertEquals(Collections.singleton(3), console.service.levels);
        // Only level 3 was sent, so the flag holds for 3 × 2880 and not for 4 × 2880.
        assertTrue(GameApi.queryFlag(3 * 2880));
        assertFalse(GameApi.queryFlag(4 * 2880));
        GameApi.queryItemSize(2, 1);
        assertEquals(0, GameState.persistentVars[2]);
        // While the console is bound, the services are not initialized once the game pauses; the
        // third test finds them initialized without the console.
        game.pause();
        assertFalse(Services.isInitialized());
    }

    @Test
    @Config(instrumentedPackages = "platform.console2")
    public void gameKeepsProgressInTheConsoleAndOpensItsPages() {
        Console console = Console.install(app, 8);
        console.bootstrapped = true;
        ActivityController<SolonGame> game = new GameRun().game;

        // Saving 5 × 2880 writes levelReached@1 = 5 into the store for this package.
        GameState.persistentVars[0] = 5 * 2880;
        GameState.saveAll();
        Map<String, Float> cloud = console.cloud.get("cloud/" + app.getPackageName());
        assertEquals(5f, cloud.get("levelReached@1"), 0f);
        // The get returns a map only after a bulk insert has created that store, so this shows
        // that saveAll also wrote an empty batch to shared_cloud.
        assertTrue(console.cloud.get("shared_cloud").isEmpty());

        game.get().openMissionPage();
        assertEquals("launchEvent_gameMissionPage", started().getStringExtra(EVENT));
        game.get().openMoreGames();
        assertEquals("norrolio.gameconsole.views.impl.Catalog", started().getComponent().getClassName());
        // Destroying the game resets the console service once and starts the console with the exit
        // event.
        game.pause().stop().destroy();
        assertEquals(1, console.service.resets);
        assertEquals("launchEvent_exitGame", started().getStringExtra(EVENT));
    }

    @Test
    @Config(instrumentedPackages = "platform.console3")
    public void withoutTheConsoleTheGameRunsItsLocalService() {
        ActivityController<SolonGame> game = new GameRun().game;

        // Without the console, originY keeps the 0 that GameStart set.
        assertEquals(0, Scale.originY);
        assertTrue(Services.isInitialized());
        assertTrue(GameApi.checkName("anyone"));
        // The local service holds no progress: the saved record (here the defaults) stands.
        assertEquals(2880, GameState.persistentVars[0]);
        // Without the console, saving and opening the mission page start no activity, which the
        // null below confirms.
        GameState.saveAll();
        game.get().openMissionPage();
        game.pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The main looper is idled first so that any activity start posted to it runs before the next
     * started intent is taken.
     */
    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
