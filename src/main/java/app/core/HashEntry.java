/*
 * One link of an int-keyed hash chain, holding its hash, key, value and next entry. clone copies
 * the whole following chain but shares the values.
 */
package app.core;

class HashEntry {
    int hash;
    int key;
    HashEntry next;
    Object value;

    HashEntry() {
    }

    @Override // java.lang.Object
    protected Object clone() {
        HashEntry entry = new HashEntry();
        entry.hash = this.hash;
        entry.key = this.key;
        entry.value = this.value;
        entry.next = this.next != null ? (HashEntry) this.next.clone() : null;
        return entry;
    }
}
