/*
 * Destroys the provider's ad view on the UI thread, and does nothing when no view exists.
 */
package platforms.Android.ads;

class AdMobDestroyTask implements Runnable
{
	final AdMobProvider owner;
	
	AdMobDestroyTask(AdMobProvider pOwner)
	{
		owner = pOwner;
	}

	@Override
	public void run()
	{
		if(owner.adView != null)
		{
			owner.adView.destroy();
		}
	}
}
