/*
 * Runnable wrapper that restarts the game by calling its startGameFlow method.
 */
package platforms.Android;

class GameRestartRunnable implements Runnable {
	final SolonGame game;

	GameRestartRunnable(final SolonGame game) {
		this.game = game;
	}

	@Override
	public void run() {
		game.startGameFlow();
	}
}
