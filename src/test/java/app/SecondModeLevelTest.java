package app;

import static app.GameRun.g;
import static app.GameRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.GameState;

/**
 * Job 3 in mode 2: the goal rule's mode-2 branch completes the level; mode 2's record and stars
 * and the coins are kept, and its next level opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi", instrumentedPackages = "jobs.level2")
public class SecondModeLevelTest {
    @Test
    public void aSecondModeLevelCompletes() {
        GameRun run = new GameRun();
        run.level(106, 234, 27);
        run.playLevel();
        assertEquals(2 * 2880, GameState.persistentVars[115]);
        assertTrue(GameState.persistentVars[137] > 0);
        assertTrue(GameState.persistentVars[101] > 0);
        run.tap(360, 580);
        until("mode 2's level 2", () -> g().currentScreen == 28 && GameRun.walker() != -1);
    }
}
