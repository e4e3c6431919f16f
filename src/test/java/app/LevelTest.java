package app;

import static app.GameRun.count;
import static app.GameRun.g;
import static app.GameRun.member;
import static app.GameRun.text;
import static app.GameRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.GameState;
import platforms.engine.ResourceManager;

/**
 * Job 3: levels played to their end: the walker drops and jumps on touch, the level's clock runs,
 * the goal rule completes the level, its record, stars and coins are kept, the next level opens;
 * the rating prompt after level 3, the bonus-level prompt after level 5, and the turtle shop's
 * purchase prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi", instrumentedPackages = "jobs.level")
public class LevelTest {
    @Test
    public void levelsCompleteKeepTheirRecordsAndShowThePrompts() throws ReflectiveOperationException {
        GameRun run = new GameRun();
        run.level(106, 234, 3);
        // The level's clock (31) shows its own seconds, in words under ten; so does the completion
        // panel (96), not level 2's record (none yet, whose words are those of 0 seconds).
        until("two seconds on the clock", () -> GameState.timeThresholds[2] == 5760);
        assertEquals(ResourceManager.strings[110], text(member(31), 4));
        run.playLevel();
        assertNotEquals(ResourceManager.strings[59], text(member(96), 5));
        assertEquals(2 * 2880, GameState.persistentVars[0]);
        assertTrue(GameState.persistentVars[12] > 0);
        assertTrue(GameState.persistentVars[101] > 0);

        for (int screen = 4; screen <= 5; screen++) {
            run.tap(360, 580);
            int next = screen;
            until("level screen " + next, () -> g().currentScreen == next && GameRun.walker() != -1);
            run.playLevel();
        }
        run.tap(360, 580);
        until("the rating prompt", () -> count(124) == 1 && count(125) == 1);
        run.tap(140, 522);
        until("level 4", () -> g().currentScreen == 6 && GameRun.walker() != -1);
        until("ten seconds on the clock", () -> GameState.timeThresholds[2] == 28800);
        assertEquals("10", text(member(31), 0));
        run.playLevel();
        run.tap(360, 580);
        until("level 5", () -> g().currentScreen == 7 && GameRun.walker() != -1);
        run.playLevel();
        assertEquals(6 * 2880, GameState.persistentVars[0]);
        run.tap(360, 580);
        until("the bonus-level prompt", () -> count(209) == 1 && count(210) == 1 && count(211) == 1);
        run.tap(106, 586);
        until("the level select, bonus level 6 skipped", () -> g().currentScreen == 2 && count(83) == 12);
        assertEquals(7 * 2880, GameState.persistentVars[0]);

        run.tap(46, 754);
        until("the mode board", GameRun::boardTakesInput);
        run.tap(46, 754);
        until("the main menu", () -> count(80) == 1 && count(234) == 1);
        int wallet = GameState.persistentVars[101];
        run.tap(238, 442);
        until("the turtle shop", () -> count(235) == 1 && count(239) == 2);
        run.tap(322, 684);
        until("with no console, its download prompt", () -> count(214) == 7);
        assertEquals(wallet, GameState.persistentVars[101]);
        assertEquals(0, GameState.persistentVars[113]);
    }
}
