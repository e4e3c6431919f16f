/*
 * Runs one game through its lifecycle and keys in a fixed order: Menu on the title, Back on the
 * mode board, and then a level. In the level, the activity is paused and resumed, and Back is
 * pressed both while paused and while playing. It ends with Menu on the main menu. Every step
 * relies on the screen the previous one reached.
 */
package app;

import static app.GameRun.g;
import static app.GameRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.schedule.GameLoop;

/**
 * Job 4: pause and resume through the activity's lifecycle, and the Back and Menu keys on the
 * title, on the mode board, in a level, while paused and on the main menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi", instrumentedPackages = "jobs.keys")
public class PauseAndKeysTest {
    @Test
    public void lifecycleAndKeysOnEachKindOfScreen() {
        GameRun run = new GameRun();
        // Menu on the title skips ahead to the loading screen and the main menu instead of waiting
        // for the title to move on by itself.
        run.key(KeyEvent.KEYCODE_MENU);
        until("the loading screen", () -> g().currentScreen == 0);
        until("the main menu", GameRun::mainMenuShown);
        run.tap(238, 338);
        until("the mode board", GameRun::boardTakesInput);
        run.key(KeyEvent.KEYCODE_BACK);
        until("the main menu from the board, the game going on", GameRun::mainMenuShown);
        run.level(106, 234, 3);

        // The activity's pause must reach the game's own paused flag; the 300 ms host run gives
        // the loop time to see it.
        run.game.pause();
        GameRun.run(300);
        assertTrue(g().isPaused());
        // Back while paused resumes the game instead of leaving the level. This is checked right
        // after the key's own 300 ms run.
        run.key(KeyEvent.KEYCODE_BACK);
        assertFalse(g().isPaused());
        // A pause followed at once by a resume must leave the game running and still on screen 3.
        run.game.pause();
        run.game.resume();
        GameRun.run(300);
        assertFalse(g().isPaused());
        assertEquals(3, g().currentScreen);

        run.key(KeyEvent.KEYCODE_BACK);
        until("the level left through the loading screen", () -> g().currentScreen == 0);
        until("the main menu", GameRun::mainMenuShown);
        // Menu on the main menu ends the game loop, which shows up as the private loopThread field
        // turning null.
        run.key(KeyEvent.KEYCODE_MENU);
        until("the game loop's end", () -> ReflectionHelpers.getField(g(), "loopThread") == null);
    }
}
