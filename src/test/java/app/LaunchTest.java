package app;

import static app.GameRun.count;
import static app.GameRun.g;
import static app.GameRun.until;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.GlStandIn;

/** Job 1: the launch shows the title, which goes on by itself through the loading screen to the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi", instrumentedPackages = "jobs.launch")
public class LaunchTest {
    @Test
    public void titleThenLoadingScreenThenMainMenu() {
        new GameRun();
        until("the title's timer", () -> count(9) == 1 && count(10) == 2);
        // The game loop paints the title through GlCanvas, which got a ready surface.
        until("frames painted", () -> GlStandIn.frames > 1 && GlStandIn.lastQuads > 0);
        until("the loading screen", () -> g().currentScreen == 0);
        assertEquals(2, g().requestedScreen);
        assertEquals(1, g().previousScreen);
        until("the main menu's buttons", () -> g().currentScreen == 2 && count(80) == 1 && count(161) == 1
                && count(233) == 1 && count(195) == 1 && count(234) == 1);
    }
}
