/*
 * Checked exception carrying a message for failures of GameSocialService operations.
 */
package norrolio.gameconsole.services;

public class SocialServiceException extends Exception
{
	public SocialServiceException(String message)
	{
		super(message);
	}
}
