package norrolio.gameconsole.services;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * Contains some utility & helper methods for dealing with the social service
 *
 */
public final class SocialServiceFactory 
{
	/**
	 * Binding state is static, so only one social service binding exists per process.
	 */
	private static boolean bound = false;
	private static ServiceConnection connection = null;
	
	/**
	 * Creates an intent that will invoke the catalog view.
	 * @param packageName The package name of the game.
	 * @param campaignId The value stored under the launch event key.
	 * @return A catalog view intent.
	 */
	public static Intent createCatalogIntent(String packageName, String campaignId)
	{
        Intent catalogIntent = new Intent(Intent.ACTION_MAIN);
        catalogIntent.setClassName("playscape.norrolio.gameconsole.com", "norrolio.gameconsole.views.impl.Catalog");
        catalogIntent.putExtra("norrolio.gameconsole.services.SocialServiceFactory.BUNDLED_PACKAGE_NAME_KEY", packageName);
        catalogIntent.putExtra("norrolio.gameconsole.services.SocialServiceFactory.LAUNCH_EVENT_KEY", campaignId);
        
        return catalogIntent;
	}
	
	/**
	 * Creates an Intent that will launch the game page of the given game.
	 * @param packageName The package name of the game.
	 * @param token The value stored under the launch event key.
	 * @return A game page intent.
	 */
	public static Intent createGamePageIntent(String packageName, String token)
	{
		Intent gamePageIntent = new Intent("norrolio.gameconsole.services.SocialServiceFactory.SHOW_GAME_PAGE_ACTION");
    	gamePageIntent.setClassName("playscape.norrolio.gameconsole.com",
    			"norrolio.gameconsole.activities.GamePageActivity");
    	gamePageIntent.putExtra("norrolio.gameconsole.services.SocialServiceFactory.BUNDLED_PACKAGE_NAME_KEY", 
    			packageName);
        gamePageIntent.putExtra("norrolio.gameconsole.services.SocialServiceFactory.LAUNCH_EVENT_KEY", 
        		token);

        return gamePageIntent;
	}
	
	// gets the last segment of the given dot delimited string
	public static String lastSegment(String dotDelimitedString)
	{
		if (dotDelimitedString == null)
		{
			return "";
		}
		
		String[] segments = dotDelimitedString.split("\\.");
    	// With no dot the whole string is returned; a trailing dot makes split drop the empty
    	// part, so "a.b." gives "b".
    	return segments[segments.length - 1];
	}
	
	public final static void unbindSocialService(Context context) 
	{
		// Does nothing if bindSocialService did not succeed, so repeated calls are harmless.
		if (bound)
		{
			context.unbindService(connection);
			connection = null;
			bound = false;
		}

	}
	
	// Checks if an package is installed on the device.
	public static boolean isPackageInstalled(Context context, String packageName)
	{
		// the calling package is always installed
		if (context.getPackageName().equals(packageName))
		{
			// Answers without listing all packages when asking about the calling package itself.
			return true;
		}
		
		// Linear scan over every installed package on each call.
		List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
		
		for (PackageInfo packageInfo : installedPackages)
		{
			if (packageInfo.packageName.equals(packageName))
			{
				return true;
			}
		}

		return false;
	}
	
	public final static boolean bindSocialService(Context context, SocialServiceCallback callback) 
	{    
		// While bound, later calls return true and the new callback is ignored.
		if (!bound)
		{
			if (connection == null)
		    {
				// A failed bind clears the connection, so each attempt uses the current callback.
				connection = new SocialServiceConnection(callback);
		    }
	
			Intent serviceIntent = new Intent();
			serviceIntent.setClassName("playscape.norrolio.gameconsole.com", "norrolio.gameconsole.services.impl.SocialService");
			// The bind result is kept, so a failed bind leaves bound false and the next call tries
			// again.
			bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
			if (!bound)
			{
				connection = null;
			}
		}
	    
	    return bound;
	    
	}
	
	/**
	 * Checks if the network is available for usage.
	 * @param context Current context
	 * @return True if the network is available, false otherwise
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null)
		{
			boolean isWifiAvailable = false;

			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo != null && wifiInfo.isConnected())
			{
				isWifiAvailable =  true;
			}
			
			// return true if wifi is available
			if (isWifiAvailable)
			{
				return true;
			}
			// or if no wifi, then mobile network is available
			
			NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Mobile data counts only when connected and not roaming; wifi alone is enough.
			if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected() && !mobileNetworkInfo.isRoaming())
			{
				return true;
			}
		}

		return false;
	}
}
