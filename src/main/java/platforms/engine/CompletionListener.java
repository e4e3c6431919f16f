/*
 * When a player finishes, sets its slot's inUse flag to that slot's loop flag under
 * ResourceManager.lock, so only looping slots stay in use.
 */
package platforms.engine;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final SoundLoader parent;

	CompletionListener(SoundLoader r) {
		parent = r;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		synchronized (ResourceManager.lock) {
			for (int i = 0; i < ResourceManager.players.length; i++) {
				if (ResourceManager.players[i] == mp) {
					ResourceManager.inUse[i] = ResourceManager.loops[i];
					break;
				}
			}
		}
	}
}
