/*
 * Stops the current load and clears requesting, so later callbacks stop scheduling refreshes.
 */
package platforms.Android.ads;

class AdMobStopTask implements Runnable
{
	final AdMobProvider owner;
	
	AdMobStopTask(AdMobProvider pOwner)
	{
		owner = pOwner;
	}
	
	@Override
	public void run()
	{
		owner.adView.stopLoading();
		owner.requesting = false;
	}
}
