/*
 * Drives one launch of the game through the main menu's buttons. Each tap is followed by a wait on
 * group counts or persistent variables, not by a fixed delay. The steps must run in this order
 * because each one starts from the screen the last one left. The mode board is visited three
 * times, and only the third visit swipes, so mode 1's level select opens before mode 2's.
 */
package app;

import static app.GameRun.count;
import static app.GameRun.g;
import static app.GameRun.until;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.GameSettings;
import app.core.GameState;
import app.schedule.SpriteManager;

/**
 * Job 2: the main menu's buttons: sound off and on, more games and missions with no console (the
 * game's own panel, the console's download prompt), play to the mode board (and Back from it) and
 * the level select of either mode, and a level of mode 2 with its moving platform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi", instrumentedPackages = "jobs.menu")
public class MainMenuTest {
    @Test
    public void menuButtonsLeadToTheirPanelsAndPlayLeadsToALevel() {
        GameRun run = new GameRun();
        run.mainMenu();
        run.tap(40, 760);
        // The same spot toggles sound. The first tap turns it off and the second turns it back on,
        // and each state is checked both in persistent variable 112 and in GameSettings.
        until("sound off", () -> GameState.persistentVars[112] == 0 && GameSettings.getFirstLevel() == 0);
        run.tap(40, 760);
        until("sound on", () -> GameState.persistentVars[112] == 2880 && GameSettings.getSecondLevel() == 100);

        run.tap(110, 760);
        until("the more games panel", () -> count(166) == 1 && count(165) == 2 && count(80) == 0);
        run.tap(238, 610);
        // Counts of exactly 1 show that returning from the panel did not lay the menu's buttons a
        // second time.
        until("the menu back, laid once", () -> count(166) == 0 && count(165) == 0 && count(80) == 1
                && count(233) == 1 && count(151) == 1);
        run.tap(238, 544);
        until("the console's download prompt", () -> count(214) == 7);
        run.tap(94, 534);
        until("the prompt closed", () -> count(214) == 0);

        run.tap(238, 338);
        until("the mode board", GameRun::boardTakesInput);
        run.tap(46, 754);
        until("the menu back from the board, its ground laid once", () -> count(80) == 1 && count(50) == 1
                && count(196) == 1);
        run.tap(238, 338);
        until("the mode board", GameRun::boardTakesInput);
        run.swipe();
        run.tap(240, 392);
        // Variable 38 records the chosen mode: 2880 once mode 1 is picked, 5760 for mode 2, as
        // these waits name them.
        until("mode 1's level select", () -> GameState.persistentVars[38] == 2880 && count(83) == 12);
        run.tap(46, 754);
        // Back from the level select returns to the board, and the next tap at the same point
        // opens mode 2's select without a swipe.
        until("the board again, one Back button", () -> GameRun.boardTakesInput() && count(83) == 0 && count(107) == 1);
        run.tap(240, 392);
        until("mode 2's level select", () -> GameState.persistentVars[38] == 5760 && count(83) == 12);
        run.tap(106, 234);
        until("the play button over level 1", () -> count(88) == 1);
        run.tap(106, 234);
        until("the loading screen", () -> g().currentScreen == 0);
        // The loading screen already holds its target: screen 27 is mode 2's level 1, the same
        // bound at which GameRun.level stops swiping.
        assertEquals(27, g().requestedScreen);
        until("mode 2's level 1", () -> g().currentScreen == 27 && count(53) == 1);
        int platform = SpriteManager.groups[53].data[0];
        int y = GameRun.y(platform);
        // Positions use the scale of 2880 per unit seen across GameRun, so the platform must
        // travel more than ten units past where it was first seen.
        until("its moving platform on the move", () -> GameRun.y(platform) > y + 10 * 2880);
    }
}
