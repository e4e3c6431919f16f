/*
 * Callback for the social service connection. On connect it initializes services, stores the
 * service on the game, unregisters the package, sets Scale.originX and shows the main screen; a
 * disconnect throws.
 */
package platforms.Android;

import app.schedule.Services;
import app.core.Scale;
import norrolio.gameconsole.services.GameSocialService;
import norrolio.gameconsole.services.SocialServiceCallback;
import norrolio.gameconsole.services.SocialServiceException;

class SocialServiceConnection implements SocialServiceCallback {
	final SolonGame game;

	SocialServiceConnection(final SolonGame game) {
		this.game = game;
	}

	@Override
	public void onDisconnected() {
		throw new RuntimeException("Social service got disconnected unexpectedly!");
	}

	@Override
	public void onConnected(GameSocialService socialService) {
		Services.initializeServices();
		Services.setSocialService(socialService, game.getIntent());

		game.socialService = socialService;

		try {
			// A failed unregister is ignored, so the main screen still appears.
			socialService.unregister(game.getPackageName());
		} catch (SocialServiceException e) {
			// ignore
		}

		Scale.originX = 2880;

		game.showMainScreen();
	}
}
