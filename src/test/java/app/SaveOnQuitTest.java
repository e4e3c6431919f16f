/*
 * Plays one level, then quits from the main menu with Back. A second activity, which is only
 * created, must then restore the progress and sound setting from storage. Both starts share one
 * sandbox, so the game's static state carries over between them. The test overwrites that state
 * after the quit, so only the saved records can bring the values back.
 */
package app;

import static app.GameRun.g;
import static app.GameRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.core.GameSettings;
import app.core.GameState;
import platforms.Android.FileStorage;
import platforms.Android.SolonGame;

/** Job 5: quitting saves the progress and the configuration, and the next start reads them back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi", instrumentedPackages = "jobs.save")
public class SaveOnQuitTest {
    @Test
    public void progressAndSoundSavedOnQuitAndReadBackOnTheNextStart() {
        GameRun run = new GameRun();
        run.mainMenu();
        // Sound is turned off first, so the saved configuration differs from what the reset below
        // puts back.
        run.tap(40, 760);
        until("sound off", () -> GameSettings.getFirstLevel() == 0);
        run.level(106, 234, 3);
        run.playLevel();
        int stars = GameState.persistentVars[12];
        int wallet = GameState.persistentVars[101];
        // The completion panel's menu button (34) leaves the level and keeps the record.
        run.tap(290, 530);
        until("the level left through the loading screen", () -> g().currentScreen == 0);
        until("the main menu", GameRun::mainMenuShown);
        // Back on the main menu quits; once the loop thread is gone, the variables record must
        // already have been written.
        run.key(KeyEvent.KEYCODE_BACK);
        until("the game loop's end", () -> ReflectionHelpers.getField(g(), "loopThread") == null);
        assertTrue(FileStorage.fileExists("PersistentVariablesRecord"));

        // Each saved value is set against what was stored: progress, stars and wallet are cleared
        // and sound is turned back on, so only reading the records can restore them.
        GameState.persistentVars[0] = 0;
        GameState.persistentVars[12] = 0;
        GameState.persistentVars[101] = 0;
        GameState.persistentVars[112] = 2880;
        GameSettings.setFirstLevel(100);
        // Only creation runs here, and the asserts below show that creating the activity alone
        // reads both records back.
        Robolectric.buildActivity(SolonGame.class).create();
        // After one level, variable 0 holds 2 × 2880 (LevelTest asserts the same), so reading this
        // value proves it came from the file.
        assertEquals(2 * 2880, GameState.persistentVars[0]);
        assertEquals(stars, GameState.persistentVars[12]);
        assertEquals(wallet, GameState.persistentVars[101]);
        assertEquals(0, GameState.persistentVars[112]);
        assertEquals(0, GameSettings.getFirstLevel());
    }
}
