/*
 * Raised with the minimum service version a call needs; the message includes that number.
 */
package norrolio.gameconsole.services;

public class MinVersionException extends Exception 
{	
	private int minVersion;
	
	public MinVersionException(int version)
	{
		super("Service version too old, minimal required version is " + version);
		minVersion = version;
	}
}
