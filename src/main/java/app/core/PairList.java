/*
 * Keeps (sprite id, type id) pairs in one flat int array, with the key at even offsets and the
 * type right after it, checked against the SpriteManager registry. Removing a pair only writes -1
 * into its key slot. A pair is live while the registry still has that id with that type and the
 * sprite is not dirty. count covers every stored pair, cleared ones included, until compact
 * squeezes out cleared and vanished pairs. lock and unlock nest through depth: while depth is
 * above zero, compaction is postponed and recorded by dirty, so offsets held by callers do not
 * shift until the last unlock, which compacts.
 */
package app.core;

import app.schedule.SpriteManager;
import platforms.engine.ResourceManager;

public final class PairList {
    private int count;
    private SpriteManager registry;
    private int length;
    private boolean dirty;
    private int[] data;
    private final int initialCapacity = 4;
    public int depth = 0;

    public PairList(SpriteManager s) {
        this.registry = s;
        reset();
    }

    /**
     * The copy gets its own array but shares the registry, and its depth starts at 0 whatever the
     * source's depth is.
     */
    public PairList(PairList testPoolListEntry) {
        this.registry = testPoolListEntry.registry;
        this.data = new int[testPoolListEntry.data.length];
        System.arraycopy(testPoolListEntry.data, 0, this.data, 0, this.data.length);
        this.length = testPoolListEntry.length;
        this.count = testPoolListEntry.count;
        this.dirty = testPoolListEntry.dirty;
    }

    /**
     * Returns the array offset of the new key, which is twice the pair index. findIndex and remove
     * also return offsets, while keyAt, isLive and size work in pair indices.
     */
    private int append(int i, int j) {
        if (this.data.length == this.length) {
            ensureCapacity();
        }
        this.data[this.length] = i;
        this.data[this.length + 1] = j;
        this.length += 2;
        this.count++;
        return this.length - 2;
    }

    public void lock() {
        this.depth++;
    }

    /**
     * Returns the first live key in order, or -1 if there is none. Pairs whose sprite has gone or
     * changed type are cleared along the way, while dirty sprites are only skipped.
     */
    public int firstKey() {
        for (int i = 0; i < this.count * 2; i += 2) {
            if (this.data[i] != -1) {
                if (this.registry.hasSpriteOfType(this.data[i], this.data[i + 1])) {
                    if (!this.registry.getSprite(this.data[i]).dirty) {
                        return this.data[i];
                    }
                } else {
                    this.data[i] = -1;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the existing offset for an exact (id, type) match. Otherwise it appends, after
     * scanning every stored pair so that each older pair for that id is cleared.
     */
    private int addUnique(int i, int j) {
        int k = 0;
        while (k < this.count * 2) {
            if (this.data[k] != i) {
                k += 2;
            } else if (this.data[k + 1] == j) {
                return k;
            } else {
                // same key with a stale type: drop the old entry
                this.data[k] = -1;
                k += 2;
            }
        }
        return append(i, j);
    }

    public int findIndex(int i) {
        Sprite sprite = this.registry.getSprite(i);
        if (sprite == null) {
            return -1;
        }
        return addUnique(i, sprite.id);
    }

    public int size() {
        return this.count;
    }

    private void reset() {
        this.data = new int[8];
        this.length = 0;
        this.count = 0;
        this.dirty = false;
    }

    public void clear() {
        reset();
    }

    public int keyAt(int index) {
        return this.data[index * 2];
    }

    /**
     * Runs only when the array is full. If any pair is not live, it sets dirty and, when unlocked,
     * compacts and returns if that opened room. Compaction keeps dirty sprites, so it may free
     * nothing. In that case the array grows to count*4 ints, twice the pairs: 4 pairs in 8 ints
     * become 16.
     */
    private void ensureCapacity() {
        if (liveCount() < this.count) {
            this.dirty = true;
            if (this.depth == 0) {
                compact();
                if (this.data.length > this.length) {
                    return;
                }
            }
        }
        int[] newData = new int[this.count * 2 * 2];
        for (int i = 0; i < this.count * 2; i++) {
            newData[i] = this.data[i];
        }
        this.data = newData;
    }

    @Override
    public PairList clone() {
        return new PairList(this);
    }

    public int liveCount() {
        int total = 0;
        for (int i = 0; i < this.count * 2; i += 2) {
            if (this.data[i] != -1 && this.registry.hasSpriteOfType(this.data[i], this.data[i + 1]) && !this.registry.getSprite(this.data[i]).dirty) {
                total++;
            }
        }
        return total;
    }

    private void compact() {
        int fragPos = 0;
        // Keeps, in order, every pair whose key is set and whose sprite still has that type; dirty
        // sprites are kept.
        for (int i = 0; i < this.count * 2; i += 2) {
            if (this.data[i] != -1 && this.registry.hasSpriteOfType(this.data[i], this.data[i + 1])) {
                if (fragPos != i) {
                    this.data[fragPos] = this.data[i];
                    this.data[fragPos + 1] = this.data[i + 1];
                }
                fragPos += 2;
            }
        }
        this.dirty = false;
        this.length = fragPos;
        this.count = this.length / 2;
    }

    public boolean isLive(int i) {
        int idx = i * 2;
        return this.data[idx] != -1 && this.registry.hasSpriteOfType(this.data[idx], this.data[idx + 1]) && !this.registry.getSprite(this.data[idx]).dirty;
    }

    public int remove(int targetId) {
        for (int i = 0; i < this.count * 2; i += 2) {
            if (this.data[i] == targetId) {
                this.data[i] = -1;
                return i;
            }
        }
        return -1;
    }

    public void unlock() {
        // An unlock without a matching lock throws, using a message from the resource strings.
        if (this.depth == 0) {
            throw new RuntimeException(ResourceManager.strings[391]);
        }
        this.depth--;
        if (this.depth == 0 && this.dirty) {
            compact();
        }
    }
}
