/*
 * Builds a muted MediaPlayer for one sound file from the app's private storage and stores it in
 * ResourceManager.players at the given slot, attaching the completion, seek and error listeners
 * before prepare. Ordinary exceptions discard the player and leave the slot unchanged, and the
 * stream is always closed.
 */
package platforms.engine;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

final class SoundLoader implements Runnable {
	final int soundId;
	final int slot;

	SoundLoader(int soundId, int slot) {
		this.soundId = soundId;
		this.slot = slot;
	}

	@Override
	public void run() {
		FileInputStream fis = null;
		MediaPlayer mp = null;
		try {
			mp = new MediaPlayer();
			fis = ResourceManager.context.openFileInput(ResourceManager.soundKey(soundId));
			mp.setDataSource(fis.getFD());
			mp.setOnCompletionListener(new CompletionListener(this));
			mp.setOnSeekCompleteListener(new SeekCompleteListener(this));
			mp.setOnErrorListener(new PlayerErrorListener(this));
			mp.prepare();
			try {
				// mute the player
				mp.setVolume(0, 0);
			} catch (java.lang.IllegalStateException e) {
				mp.release();
				return;
			}

			ResourceManager.players[slot] = mp;

		} catch (Exception e) {
			// loading failures are ignored
			if (mp != null) {
				mp.release();
			}
		} catch (Throwable throwable) {
			throw new RuntimeException(throwable.getMessage());
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException exception) {
				// ignored
			} catch (Throwable throwable) {
				throw new RuntimeException(throwable.getMessage());
			}
		}
	}
}
