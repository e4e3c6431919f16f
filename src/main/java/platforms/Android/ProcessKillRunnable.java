/*
 * Shuts the game down hard: it exits the game, flushes the logger and releases the wake lock, then
 * kills its own process last.
 */
package platforms.Android;

import platforms.engine.ResourceManager;

class ProcessKillRunnable implements Runnable {
	final SolonGame game;

	ProcessKillRunnable(final SolonGame game) {
		this.game = game;
	}

	@Override
	public void run() {
		game.exitGame();

		game.logger.dumpNow();
		ResourceManager.releaseWakeLock();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
