/*
 * Exercises PairList over a SpriteManager filled with bare sprites. Keys are the ints addSprite
 * returns, and findIndex adds or finds them. lock and unlock nest by depth. An entry is live only
 * while its slot's sprite keeps the stored id and is not dirty.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.schedule.SpriteManager;
import platforms.Android.SolonGame;

/**
 * The (slot, sprite id) lists that handlers walk under lock while other handlers change them, in
 * a world over the game's loaded data (a bare Application, no game).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "rules.state")
public class PairListTest {
    SpriteManager world;

    @Before
    public void loadedData() {
        ReflectionHelpers.setStaticField(SolonGame.class, "assetManager", RuntimeEnvironment.getApplication().getAssets());
        GameState.loadStaticData();
        world = SpriteManager.getInstance();
    }

    /**
     * Gives each sprite an empty tileIndices array, adds it, and returns addSprite's int, which
     * the tests use as the list key.
     */
    int add() {
        Sprite s = new Sprite();
        s.tileIndices = new short[0];
        return world.addSprite(s);
    }

    @Test
    public void lockedListKeepsPositionsAndCompactsOnTheLastUnlock() {
        PairList p = new PairList(world);
        int[] s = new int[9];
        for (int i = 0; i < 5; i++) p.findIndex(s[i] = add());
        p.lock();
        p.lock();
        // While the list is locked, removal only marks entry 1 dead, so later indices don't shift
        // under a handler walking the list.
        p.remove(s[1]);
        for (int i = 5; i < 9; i++) p.findIndex(s[i] = add()); // outgrows the array while locked
        assertEquals(9, p.size());
        assertFalse(p.isLive(1));
        assertEquals(s[2], p.keyAt(2));
        // size counts the dead entry and liveCount does not: 9 entries, 8 of them live.
        assertEquals(8, p.liveCount());
        p.unlock();
        assertEquals(9, p.size());
        // Only the unlock that brings depth back to zero compacts the list, so s[2] moves from
        // index 2 to index 1.
        p.unlock();
        assertEquals(8, p.size());
        assertEquals(s[2], p.keyAt(1));
    }

    @Test
    public void handlersCloneALockedListBeforeChangingIt() {
        PairList p = new PairList(world);
        int a = add(), b = add();
        p.findIndex(a);
        p.lock();
        // This is the handler pattern: a locked list is cloned, the clone starts at depth 0, and
        // its changes leave p's one live entry alone.
        PairList c = p.depth > 0 ? p.clone() : p;
        c.findIndex(b);
        c.remove(a);
        assertEquals(0, c.depth);
        assertEquals(1, p.size());
        assertTrue(p.isLive(0));
        assertEquals(b, c.firstKey());
    }

    @Test
    public void entriesCountOnlyWhileTheirSlotHoldsTheSameCleanSprite() {
        PairList p = new PairList(world);
        int a = add(), b = add(), c = add();
        p.findIndex(a);
        p.findIndex(b);
        p.findIndex(c);
        assertEquals(2, p.findIndex(b)); // already listed: its data offset, no second entry
        world.getSprite(a).assignId();   // slot a now holds another sprite
        world.getSprite(b).dirty = true;
        // Both entries die without the list being touched: a's id no longer matches, and b is
        // dirty.
        assertFalse(p.isLive(0));
        assertFalse(p.isLive(1));
        assertEquals(1, p.liveCount());
        assertEquals(c, p.firstKey());
        world.getSprite(b).dirty = false;
        // Liveness is checked on each query, so clearing dirty puts b back ahead of c.
        assertEquals(b, p.firstKey());
        // a's new id doesn't match its stale entry, so a is appended as a fourth entry while the
        // dead one stays.
        p.findIndex(a);
        assertEquals(4, p.size());
        assertTrue(p.isLive(3));
    }
}
