/*
 * A growable int array that uses -1 as an empty-slot marker: remove and removeAt overwrite a slot
 * with -1 and shrink size only across trailing markers, and compact later squeezes interior
 * markers out. The fields are public and read directly. modCount counts adds minus removals and
 * restarts at zero on clear.
 */
package app.core;

public final class IntList {
    private int initialCapacity;
    public int[] data;

    public int size;

    public int modCount;

    public IntList() {
        this(512);
    }

    public IntList(int initialCapacity) {
        data = new int[initialCapacity];

        size = 0;

        modCount = 0;

        this.initialCapacity = initialCapacity;
    }

    public IntList(IntList other) {
        size = other.size;
        modCount = other.modCount;
        initialCapacity = other.initialCapacity;
        data = new int[other.data.length];
        System.arraycopy(other.data, 0, data, 0, other.data.length);
    }

    public final int addAll(int[] values) {
        int requiredSize = size + values.length;
        if (requiredSize >= data.length) {
            // The new capacity is the required size plus 1.5 times the old length, so a whole
            // batch fits in one allocation.
            int[] expanded = new int[requiredSize + data.length * 3 / 2];
            System.arraycopy(data, 0, expanded, 0, data.length);
            data = expanded;
        }
        System.arraycopy(values, 0, data, size, values.length);

        modCount += values.length;
        size += values.length;

        return size;
    }

    @Override
    public IntList clone() {
        return new IntList(this);
    }

    public final boolean contains(int value) {
        boolean found = false;
        for (int i = 0; i < size; ++i) {
            if (data[i] == value) {
                found = true;
                break;
            }
        }
        return (found);
    }

    public final int add(int value) {
        int capacity = data.length;
        if (size >= capacity) {
            int[] expanded = new int[capacity * 3 / 2];
            System.arraycopy(data, 0, expanded, 0, capacity);
            data = expanded;
        }
        data[size] = value;
        modCount++;

        return ++size;
    }

    public final void clear() {
        size = 0;
        modCount = 0;

        // Reallocates only if the array grew past the initial capacity; otherwise old contents
        // stay in place beyond size.
        if (data.length > initialCapacity) data = new int[initialCapacity];
    }

    public final int get(int index) {
        return data[index];
    }

    public final void compact() {
        // Runs only when size exceeds 90% of the array length or modCount is under half of size;
        // any stored -1, even one a caller added, counts as a hole.
        if (size > 9 * data.length / 10 || modCount < size / 2) {
            int hole = 0;
            // For [5, -1, 7] the 7 moves to index 1, its old slot becomes -1 and size drops to 2.
            for (int i = 0; i < size; ++i) {
                if (data[i] == -1) {
                    ++hole;
                } else {
                    if (hole != 0) {
                        data[i - hole] = data[i];
                        data[i] = -1;
                    }
                }
            }

            size -= hole;
        }
    }

    public final void trimToSize() {
        int capacity = data.length;
        // Shrinks to 1.5 times size only when size exceeds the initial capacity yet fills under
        // half of the array.
        if (size > initialCapacity && size < data.length / 2) {
            int[] trimmed = new int[size * 3 / 2];
            System.arraycopy(data, 0, trimmed, 0, size);
            data = trimmed;
        }
    }

    public final void remove(int value) {
        for (int i = 0; i < size; ++i) {
            if (data[i] == value) {
                modCount--;
                data[i] = -1;
                // Walks back over trailing markers, so removing 9 from [4, -1, 9] leaves size 1;
                // only the first match is removed.
                while (size > 0 && i == size - 1 && data[i] == -1) {
                    --i;
                    --size;
                }
                break;
            }
        }
    }

    public final void removeAt(int index) {
        data[index] = -1;
        modCount--;
        while (size > 0 && index == size - 1 && data[index] == -1) {
            --index;
            --size;
        }
    }
}
