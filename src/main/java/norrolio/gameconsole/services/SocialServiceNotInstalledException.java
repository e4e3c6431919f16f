/*
 * Thrown by CloudDataStore when the console service package is not installed.
 */
package norrolio.gameconsole.services;

public class SocialServiceNotInstalledException extends Exception
{
	public SocialServiceNotInstalledException()
	{
		super("No social service is installed");
	}
}
