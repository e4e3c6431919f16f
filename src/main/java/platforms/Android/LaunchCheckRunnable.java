/*
 * Decides how the launcher proceeds. An intent carrying the launch-source extra goes straight to
 * the game; otherwise it tries the installed app and falls back to the game.
 */
package platforms.Android;

import android.content.Intent;

class LaunchCheckRunnable implements Runnable {
	final LauncherActivity activity;

	LaunchCheckRunnable(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Intent intent = activity.getIntent();

		final String game = intent.getStringExtra("game.launch.source");
		if (game != null) {
			activity.startSolonGame();
			return;
		}

		boolean exists = false;
		try {
			// Any service failure counts as not installed.
			exists = activity.services.appExists(activity.getPackageName());
		} catch (Exception e) {
		}
		if (!exists || !activity.tryLaunchGame()) {
			activity.startSolonGame();
		}
	}
}
