/*
 * Checks IntHashMap with negative and same-chain keys through growth and removal, and checks
 * IntList's holes, compaction and trimming of trailing holes.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** IntHashMap, the per-slot stores (GameState.slotX); IntList, the sprite groups that each tick compacts. */
public class SlotStoresTest {
    @Test
    public void negativeAndCollidingKeysSurviveRehashAndRemoval() {
        IntHashMap m = new IntHashMap();
        // Multiples of 407, the capacity after two rehashes, share one chain (two with the negatives).
        for (int i = -100; i < 100; i++) m.put(i * 407, new Integer(i));
        assertEquals(200, m.size());
        // put on a key that is already present replaces the value and returns the old one.
        assertEquals(new Integer(7), m.put(7 * 407, new Integer(70)));
        for (int i = -100; i < 100; i += 2) assertEquals(new Integer(i), m.remove(i * 407));
        // -100 is even, so the loop above has already removed it.
        assertNull(m.remove(-100 * 407));
        assertEquals(100, m.size());
        for (int i = -100; i < 100; i++) {
            assertEquals(i % 2 != 0, m.containsKey(i * 407));
            if (i % 2 != 0) assertEquals(new Integer(i == 7 ? 70 : i), m.get(i * 407));
        }
    }

    @Test
    public void groupHolesStayUntilCompactionAndTrailingHolesGo() {
        IntList l = new IntList(4);
        for (int v = 10; v < 19; v++) l.add(v); // grows 4 -> 6 -> 9: full
        // Removing by value leaves -1 where 12 was, at index 2, and size stays 9.
        l.remove(12);
        l.removeAt(1);
        assertEquals(9, l.size);
        assertEquals(-1, l.get(2));
        // The copy is cloned before compaction, and keeping its holes afterwards shows it is
        // independent.
        IntList copy = l.clone();
        l.compact();
        assertEquals(7, l.size);
        assertEquals(13, l.get(1));
        assertEquals(18, l.get(6));
        // 17 is not last, so it becomes a hole; removing 18 then leaves holes at 5 and 6 at the
        // end, and size drops from 7 to 5.
        l.remove(17);
        l.remove(18);
        assertEquals(5, l.size);
        assertEquals(9, copy.size);
        assertEquals(-1, copy.get(2));
    }
}
