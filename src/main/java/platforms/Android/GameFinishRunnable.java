/*
 * Runnable wrapper that calls finish on the given game activity.
 */
package platforms.Android;

class GameFinishRunnable implements Runnable {
	final SolonGame game;

	GameFinishRunnable(final SolonGame game) {
		this.game = game;
	}

	@Override
	public void run() {
		game.finish();
	}
}
