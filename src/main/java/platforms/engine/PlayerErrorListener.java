/*
 * On a playback error, releases the failing player, empties its slot and rebinds the slot to the
 * low 16 bits of its resource id. Returning true marks the error as handled, so Android skips the
 * completion listener.
 */
package platforms.engine;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final SoundLoader parent;

	PlayerErrorListener(SoundLoader r) {
		parent = r;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		synchronized (ResourceManager.lock) {
			for (int i = 0; i < ResourceManager.players.length; i++) {
				if (ResourceManager.players[i] == mp) {
					mp.release();
					ResourceManager.players[i] = null;
					ResourceManager.bindPlayer(ResourceManager.resourceIds[i] & 0xffff, i);
					break;
				}
			}
		}
		return true;
	}
}
