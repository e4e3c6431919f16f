/*
 * Enumerates an IntHashMap's buckets from the last down to the first, following each bucket's
 * chain, and yields either keys or values. current holds the next entry to hand out. When current
 * is null, index is decremented until a non-empty bucket turns up. hasMoreElements advances this
 * same state, so it can be called repeatedly before nextElement or nextKey without skipping
 * entries.
 */
package app.core;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class HashEnumerator implements Enumeration {
    HashEntry current;
    HashEntry[] buckets;
    boolean returnKeys;
    final IntHashMap table;
    int index;

    HashEnumerator(IntHashMap table, HashEntry[] container, boolean returnKeys) {
        this.table = table;
        this.buckets = container;
        this.returnKeys = returnKeys;
        // Starting at the array length means the first pre-decrement reads the last bucket.
        this.index = container.length;
    }

    public int nextKey() {
        if (this.current == null) {
            while (true) {
                int i = this.index;
                this.index = i - 1;
                // The loop stops either once the buckets run out, leaving current null so the
                // exception below is thrown, or at the first non-empty bucket.
                if (i <= 0 || (this.current = this.buckets[this.index]) != null) {
                    break;
                }
            }
        }
        if (this.current == null) {
            throw new NoSuchElementException("IntHashtableEnumerator");
        }
        HashEntry entry = this.current;
        this.current = entry.next;
        return entry.key;
    }

    @Override // java.util.Enumeration
    public boolean hasMoreElements() {
        if (this.current == null) {
            while (true) {
                int i = this.index;
                this.index = i - 1;
                if (i <= 0) {
                    return false;
                }
                this.current = this.buckets[this.index];
                if (this.current != null) {
                    return true;
                }
            }
        } else {
            return true;
        }
    }

    @Override // java.util.Enumeration
    public Object nextElement() {
        if (this.current == null) {
            while (true) {
                int i = this.index;
                this.index = i - 1;
                if (i <= 0 || (this.current = this.buckets[this.index]) != null) {
                    break;
                }
            }
        }
        if (this.current == null) {
            throw new NoSuchElementException("IntHashtableEnumerator");
        }
        HashEntry e = this.current;
        this.current = e.next;
        // Keys are returned boxed as Integer.
        return this.returnKeys ? new Integer(e.key) : e.value;
    }
}
