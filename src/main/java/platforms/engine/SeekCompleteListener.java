/*
 * After a seek, restores the player's looping flag from its slot and starts playback if the
 * position stored for the loader's slot is above 0, all under ResourceManager.lock.
 */
package platforms.engine;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final SoundLoader parent;

	SeekCompleteListener(SoundLoader r) {
		parent = r;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		synchronized (ResourceManager.lock) {
			for (int i = 0; i < ResourceManager.players.length; i++) {
				if (ResourceManager.players[i] == mp) {
					mp.setLooping(ResourceManager.loops[i]);
					break;
				}
			}

			if (ResourceManager.positions[parent.slot] > 0) {
				mp.start();
			}
		}
	}
}
