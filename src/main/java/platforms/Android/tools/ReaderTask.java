/*
 * Decodes a texture's bitmap into the static Texture.loadedBitmap. Because run cannot throw
 * checked exceptions, an IOException is turned into a RuntimeException.
 */
package platforms.Android.tools;

import java.io.IOException;

class ReaderTask implements Runnable {
	final Texture source;
	
	ReaderTask(Texture source) {
		this.source = source;
	}

	@Override
	public void run() {
		try {
			Texture.loadedBitmap = source.decodeBitmap();
		} catch (IOException e) {
			throw new RuntimeException();
		}
	}
}
