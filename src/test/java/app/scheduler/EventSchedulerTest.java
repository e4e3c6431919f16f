package app.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core.GameState;
import app.core.IntHashMap;
import app.core.Sprite;
import app.schedule.GameCanvas;
import app.schedule.SpriteManager;

/** The timer queue that every periodic script rests on, with a world of bare sprites and no game. */
public class EventSchedulerTest {
    static SpriteManager world;
    static EventScheduler events;

    @BeforeClass
    public static void bareWorld() throws Exception {
        if (GameState.dataIntRows == null) {
            GameState.dataIntRows = new int[89][];
            GameState.dataIntRows[88] = new int[292];
        }
        world = SpriteManager.getInstance();
        // onTick reads GameCanvas.instance.pendingEvents; the canvas's constructor builds the whole game.
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        GameCanvas.instance = (GameCanvas) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, GameCanvas.class);
        GameCanvas.instance.pendingEvents = new Vector();
        events = EventScheduler.getInstance(world, GameCanvas.instance);
    }

    static Sprite add() {
        Sprite s = new Sprite();
        s.tileIndices = new short[0];
        world.addSprite(s);
        return s;
    }

    static Command timer(int kind, Sprite s, int delay, boolean visible) {
        return new Command(kind, world.indexOfSprite(s), s.id, delay, visible);
    }

    @Test
    public void earliestOnTopOneTimerPerKeyHiddenOnesSkipped() {
        events.clear();
        Sprite a = add(), b = add();
        events.schedule(timer(25, a, 50, false));
        events.schedule(timer(25, b, 10, true));
        events.schedule(timer(24, b, 30, false));
        assertEquals(10, events.nextDeadline());
        events.schedule(timer(25, b, 70, true));
        assertEquals(30, events.nextDeadline());
        assertEquals(70, events.nextVisibleDeadline());
    }

    @Test
    public void tickFiresDueTimersInOrderDropsStaleAndCancelledAndAgesTheRest() throws Exception {
        events.clear();
        GameState.slotB2 = new IntHashMap();
        GameCanvas.instance.currentScreen = 6;
        Sprite s = add(), due = add(), reused = add(), cancelled = add(), later = add();
        events.schedule(timer(30, s, 5, false));   // to screen currentScreen + 1
        events.schedule(timer(32, s, 10, false));  // to screen 2: fires last
        events.schedule(timer(25, due, 20, false));
        events.schedule(timer(25, reused, 1, false));
        reused.assignId();
        events.schedule(timer(25, cancelled, 3, false));
        GameCanvas.instance.pendingEvents.addElement(timer(25, cancelled, 0, false));
        events.schedule(timer(25, later, 50, true));
        events.onTick(20);
        GameCanvas.instance.pendingEvents.removeAllElements();
        Field next = GameCanvas.class.getDeclaredField("nextScreen");
        next.setAccessible(true);
        assertEquals(2, next.getInt(GameCanvas.instance));
        assertEquals(0, ((Integer) GameState.slotB2.get(world.indexOfSprite(due))).intValue());
        assertFalse(GameState.slotB2.containsKey(world.indexOfSprite(reused)));
        assertFalse(GameState.slotB2.containsKey(world.indexOfSprite(cancelled)));
        assertEquals(30, events.nextDeadline());
        assertEquals(30, events.nextVisibleDeadline());
    }
}
