/*
 * Resolves the device's subscriber ID as a process-wide singleton. getImsi prefers a string
 * resource named simulatedIMSI when present and non-empty, otherwise asks TelephonyManager, and if
 * that value fails isValidImsi it runs getprop for a second value and keeps the longer of the two.
 * Any result starting with 000 is returned as null.
 */
package norrolio.gameconsole.services;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import norrolio.common.logger.LogLevel;
import norrolio.common.logger.RemoteLogger;

public class ImsiResolver
{
	private static ImsiResolver instance = new ImsiResolver();
	private RemoteLogger logger;
	
	public static ImsiResolver getInstance()
	{
		return instance;
	}
	
	private ImsiResolver()
	{
		logger = RemoteLogger.getInstance();
	}
	
	private void log(LogLevel level, String message)
	{
		logger.logDebug(message);
	}
	
	public String getImsi(Context context)
	{
		String devImsi = null;
		
		// getIdentifier returns 0 when no such resource exists, leaving devImsi null.
		int imsiId = context.getResources().getIdentifier("simulatedIMSI", "string", context.getPackageName());
		if (imsiId != 0)
		{
			devImsi = context.getString(imsiId);
		}
		
		String imsi = devImsi;	
		
		if (imsi != null && imsi.length() > 0)
		{
			log(LogLevel.INFO, "IMSI is simulated");
		}
		else
		{					
			TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tMgr.getSubscriberId();
			if (!isValidImsi(imsi))					
			{
				log(LogLevel.WARN, "an invalid (short or null) IMSI number was extracted. resolving to sim extraction alternative using the runtime " + imsi);
				BufferedReader b;
				try
				{
					// Only one line of the command's output is read; the stream is closed and the
					// process destroyed in finally even if reading fails.
					Process runtime = Runtime.getRuntime().exec("getprop ril.IMSI");					
					String securondaryImsi = null;
					b = new BufferedReader(new InputStreamReader(runtime.getInputStream()));					
					try
					{
						securondaryImsi = b.readLine();
					}
					finally
					{
						b.close();
						runtime.destroy();
					}

					// Take the longer IMSI string out of the two
					if (securondaryImsi != null)
					{
						// Example: a 10-character telephony value and a 15-character getprop value
						// yield the 15-character one; a null telephony value loses to any non-null
						// one.
						if (imsi == null || imsi.length() < securondaryImsi.length())
						{
							imsi = securondaryImsi;
						}
					}
				}
				catch (IOException e)
				{
					log(LogLevel.ERROR, "Error resolving IMSI using runtime, forgetting that");
				}					
	
			}
		}		
		
		if (imsi != null && imsi.startsWith("000"))
		{
			imsi = null;	// check for invalid IMSI
		}
		
		return imsi;		
	}

	public boolean isValidImsi(String imsi)
	{
		// Accepts 13 or more characters; null is invalid.
		return imsi != null && imsi.length() > 12;	// 15 is normal length
	}
}
