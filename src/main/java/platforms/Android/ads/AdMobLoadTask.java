/*
 * Marks the provider as requesting and loads a fresh ad request into its view; onRefresh posts it
 * to the UI thread.
 */
package platforms.Android.ads;

import com.google.ads.AdRequest;

class AdMobLoadTask implements Runnable
{
	final AdMobProvider owner;
	
	AdMobLoadTask(AdMobProvider pOwner)
	{
		owner = pOwner;
	}
	
	@Override
	public void run()
	{
		owner.requesting = true;
		AdRequest adRequest = new AdRequest();
		owner.adView.loadAd(adRequest);
	}
}
