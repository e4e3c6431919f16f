/*
 * Tracks how full a font's glyph cache is for its PriorityCache. Each CacheEntry counts by its
 * size, which BitmapFont sets to the string length, and the cache reports full at 500 or more.
 * Removing an entry subtracts its size and disposes its QuadGroup.
 */
package platforms.engine;

import platforms.Android.tools.Pool;

class ByteBudget implements Pool {
	// Total size of the cached entries
	private int usedBytes;
	final BitmapFont parent;

	@Override
	public void reset() {
		usedBytes = 0;
	}

	ByteBudget(BitmapFont bitmapFont) {
		this.parent = bitmapFont;
		// Start with 0 bytes
		usedBytes = 0;
	}

	@Override
	public boolean isFull() {
		// Four cached strings of 150 characters add up to 600, so the cache reports full.
		return usedBytes >= 500;

	}

	public boolean canAdd(Integer hashcode, CacheEntry quadGroup) {
		return true;
	}

	public void add(Integer hashcode, CacheEntry quadGroup) {
		usedBytes += quadGroup.size;
	}

	public void remove(Object key, CacheEntry value) {
		if (value != null) {
			usedBytes -= value.size;
			// release the quads
			if (value.texture != null) {
				value.texture.dispose();
			}
		}
	}

	@Override
	public boolean canAdd(Object object, Object object2) {
		return canAdd((Integer) object, (CacheEntry) object2);
	}

	@Override
	public void remove(Object object, Object object2) {
		remove(object, (CacheEntry) object2);
	}

	@Override
	public void add(Object object, Object object2) {
		add((Integer) object, (CacheEntry) object2);
	}
}
