/*
 * Builds the game's screen once. It registers keys, creates the canvas and stacks it with a
 * full-size container kept on the game for ads. It then sets that layout as the content view and
 * suspends the game.
 */
package platforms.Android;

import android.widget.RelativeLayout;

import app.core.GameState;

class CanvasSetupRunnable implements Runnable {
	final SolonGame game;

	CanvasSetupRunnable(final SolonGame game) {
		this.game = game;
	}

	@Override
	public void run() {
		// The loaded flag makes any later run do nothing, so the views are never built twice.
		if (!game.loaded) {
			game.loaded = true;
			// The services are set now: progress the console holds overlays what the device saved.
			GameState.registerKeys();

			game.canvas = new Canvas(game);

			RelativeLayout lLayout = new RelativeLayout(game);
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			lParams.bottomMargin = -0;
			lParams.topMargin = -0;
			lParams.leftMargin = -0;
			lParams.rightMargin = -0;
			lLayout.setLayoutParams(lParams);
			lLayout.setPadding(0, 0, 0, 0);
			lLayout.addView(game.canvas);

			game.adContainer = new RelativeLayout(game);
			RelativeLayout.LayoutParams lBannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
			RelativeLayout.LayoutParams.FILL_PARENT);
			lBannerParams.bottomMargin = -0;
			lBannerParams.topMargin = -0;
			lBannerParams.leftMargin = -0;
			lBannerParams.rightMargin = -0;
			game.adContainer.setLayoutParams(lBannerParams);
			game.adContainer.setPadding(0, 0, 0, 0);
			// Added after the canvas, so this container is drawn on top of it.
			lLayout.addView(game.adContainer);

			game.setContentView(lLayout);
			game.canvas.suspendGame();

		}
	}
}
