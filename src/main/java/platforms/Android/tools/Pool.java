/*
 * Contract for a pool that is told about each object and its metadata as they are added and
 * removed. It can refuse an add, can report when it is full, and can be reset.
 */
package platforms.Android.tools;

public interface Pool<TObj, TMetaData> {

	public abstract void reset();

	public abstract boolean canAdd(TObj obj, TMetaData metadata);

	public abstract void remove(Object obj, TMetaData metaData);

	public abstract boolean isFull();

	public abstract void add(TObj obj, TMetaData metadata);

}
