/*
 * Pairs a texture with an index taken from repeatMode and the time the slot was created.
 */
package platforms.engine;

import platforms.Android.tools.Texture;

final class TextureSlot {
	public TextureSlot(Texture t, int repeatMode) {
		this.texture = t;
		this.index = repeatMode;
	}

	public int index;
	public Texture texture;
	public long lastUsed = System.currentTimeMillis();
}
