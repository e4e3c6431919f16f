/*
 * Pairs a cached string's length with its glyph QuadGroup, which may be null.
 */
package platforms.engine;

import platforms.Android.tools.QuadGroup;

class CacheEntry {
	public CacheEntry(int size, QuadGroup texture) {
		this.size = size;
		this.texture = texture;
	}

	public int size;
	public QuadGroup texture;
}
