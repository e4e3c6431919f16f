/*
 * Maps int keys to non-null object values using separate chaining. Each bucket holds a singly
 * linked list of HashEntry nodes, and new nodes are pushed onto the head of the list. The bucket
 * index is the key with its sign bit cleared, modulo the array length, so negative keys still land
 * in a valid bucket. put grows the table through rehash once the entry count reaches the
 * threshold. keys, elements and toString all walk the current bucket array through HashEnumerator.
 */
package app.core;

import java.util.Enumeration;

public final
 class IntHashMap
{
  private int count;
  /**
   * Load factor as a whole percentage. The threshold is capacity times this value over 100, so the
   * default 101 buckets at 75 give a threshold of 75.
   */
  private int loadFactor;
  private HashEntry[] buckets;
  private int threshold;

  public IntHashMap()
  {
    this(101, 75);
  }

  public IntHashMap(int initialCapacity)
  {
    this(initialCapacity, 75);
  }

  public IntHashMap(int initialCapacity, int loadFactor)
  {
    // Both arguments must be positive, otherwise an IllegalArgumentException is thrown.
    if ((initialCapacity <= 0) || (loadFactor <= 0)) {
      throw new IllegalArgumentException();
    }
    this.loadFactor = loadFactor;
    this.buckets = new HashEntry[initialCapacity];
    this.threshold = (initialCapacity * loadFactor / 100);
  }

  public int size()
  {
    return this.count;
  }

  public Object put(int key, Object value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    HashEntry[] tab = this.buckets;
    int bucket = (key & 0x7FFFFFFF) % tab.length;

    for (HashEntry e = tab[bucket]; e != null; e = e.next)
    {
      if ((e.hash == key) && (e.key == key))
      {
        Object localObject = e.value;
        e.value = value;
        return localObject;
      }
    }
    // This check is reached only for new keys, after the chain search; replacing an existing key
    // never grows the table.
    if (this.count >= this.threshold)
    {
      // Rehashing changes the array length and therefore the bucket index computed above, so the
      // insert restarts through put instead of using the stale bucket.
      rehash();

      return put(key, value);
    }
    HashEntry e = new HashEntry();
    e.hash = key;
    e.key = key;
    e.value = value;
    e.next = tab[bucket];
    tab[bucket] = e;

    this.count += 1;
    return null;
  }

  public boolean containsKey(int key)
  {
    HashEntry[] tab = this.buckets;
    int bucket = (key & 0x7FFFFFFF) % tab.length;
    for (HashEntry e = tab[bucket]; e != null; e = e.next)
    {
      if ((e.hash == key) && (e.key == key)) {
        return true;
      }
    }
    return false;
  }

  public HashEnumerator keys()
  {
    return new HashEnumerator(this, this.buckets, true);
  }

  public Object get(int key)
  {
    HashEntry[] tab = this.buckets;
    int bucket = (key & 0x7FFFFFFF) % tab.length;
    for (HashEntry e = tab[bucket]; e != null; e = e.next)
    {
      if ((e.hash == key) && (e.key == key)) {
        return e.value;
      }
    }
    return null;
  }

  public Object remove(int key)
  {
    Object localObject1 = null;
    HashEntry[] tab = this.buckets;
    int bucket = (key & 0x7FFFFFFF) % tab.length;
    HashEntry entry = tab[bucket];

    // Walks the chain while keeping the previous node so a match can be unlinked. A missing key
    // returns null and leaves count unchanged.
    for (HashEntry prev = null; entry != null;) {
      if ((entry.hash == key) && (entry.key == key))
      {
        localObject1 = entry.value;
        if (prev != null) {
          prev.next = entry.next;
        } else {
          tab[bucket] = entry.next;
        }
        this.count -= 1;

        break; } prev = entry;
      entry = entry.next;
    }

    return localObject1;
  }

  public Enumeration elements()
  {
    return new HashEnumerator(this, this.buckets, false);
  }

  protected void rehash()
  {
    int oldCapacity = this.buckets.length;
    HashEntry[] oldMap = this.buckets;

    // Capacity grows to twice plus one, for example 101 to 203, and the threshold is recomputed
    // from the new size: 75 * 203 / 100 = 152.
    int newCapacity = oldCapacity * 2 + 1;
    HashEntry[] newMap = new HashEntry[newCapacity];

    this.threshold = (this.loadFactor * newCapacity / 100);
    this.buckets = newMap;

    // Each node is relinked into the new array by its stored hash. The nodes themselves are
    // reused, and their order within a chain may change.
    for (int i = oldCapacity - 1; i >= 0; i--) {
      for (HashEntry old = oldMap[i]; old != null;)
      {
        HashEntry e = old;
        old = old.next;

        int index = (e.hash & 0x7FFFFFFF) % newCapacity;
        e.next = newMap[index];
        newMap[index] = e;
      }
    }
  }

  /**
   * Empties every bucket but keeps the current capacity and threshold.
   */
  public void clear()
  {
    HashEntry[] tab = this.buckets;
    for (int index = tab.length; --index >= 0;) {
      tab[index] = null;
    }
    this.count = 0;
  }

  public String toString()
  {
    // Pairs the i-th key with the i-th value from two enumerators built over the same bucket
    // array. An empty map gives max of -1 and produces "{}".
    int max = size() - 1;
    StringBuffer sb = new StringBuffer();
    Enumeration keys = keys();
    Enumeration elements = elements();
    sb.append("{");

    for (int i = 0; i <= max; i++) {
      String s1 = keys.nextElement().toString() + "=" + elements.nextElement().toString();

      sb.append(s1);
      if (i < max) {
        sb.append(", ");
      }
    }
    sb.append("}");
    return sb.toString();
  }
}
