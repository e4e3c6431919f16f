/*
 * Checks how EventScheduler orders timers for sprites added to the shared SpriteManager.
 * nextDeadline gives the earliest timer, and nextVisibleDeadline gives the earliest one flagged
 * visible. A timer of the same kind for the same sprite replaces the earlier one.
 */
package app.scheduler;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.core.GameState;
import app.core.Sprite;
import app.schedule.SpriteManager;
import platforms.Android.SolonGame;

/**
 * The timer queue that every periodic script rests on, over the game's loaded data (a bare
 * Application, no game). Firing on the tick runs in every job's test, from the title's timer on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "rules.state")
public class EventSchedulerTest {
    SpriteManager world;
    EventScheduler events;

    @Before
    public void loadedData() {
        ReflectionHelpers.setStaticField(SolonGame.class, "assetManager", RuntimeEnvironment.getApplication().getAssets());
        GameState.loadStaticData();
        world = SpriteManager.getInstance();
        events = EventScheduler.getInstance(world, null);
    }

    Sprite add() {
        Sprite s = new Sprite();
        s.tileIndices = new short[0];
        world.addSprite(s);
        return s;
    }

    /**
     * Builds a timer of this kind for the sprite's slot and id, due after delay, visible or not.
     */
    Command timer(int kind, Sprite s, int delay, boolean visible) {
        return new Command(kind, world.indexOfSprite(s), s.id, delay, visible);
    }

    @Test
    public void earliestOnTopOneTimerPerKeyHiddenOnesSkipped() {
        // Empties the queue so that only this test's timers count.
        events.clear();
        Sprite a = add(), b = add();
        events.schedule(timer(25, a, 50, false));
        events.schedule(timer(25, b, 10, true));
        events.schedule(timer(24, b, 30, false));
        assertEquals(10, events.nextDeadline());
        // This replaces b's kind-25 timer at 10, so the earliest left is b's kind-24 timer at 30.
        // a's 50 and that 30 are hidden, so the first visible deadline is 70.
        events.schedule(timer(25, b, 70, true));
        assertEquals(30, events.nextDeadline());
        assertEquals(70, events.nextVisibleDeadline());
    }
}
