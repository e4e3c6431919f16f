package norrolio.gameconsole.services;

/**
 * Defines events which are raised as a result of binding and unbinding from the social service.
 *
 */
public interface SocialServiceCallback
{
	/**
	 * Fired when the social service is disconnected.
	 */
	void onDisconnected();
	
	/**
	 * Fired when connected to the social service.
	 * @param service The service - the entry point to the social functionality.
	 */
	void onConnected(GameSocialService service);
}
