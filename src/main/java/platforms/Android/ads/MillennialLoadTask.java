/*
 * Marks the provider as requesting and asks the view for a new ad, but only if the view exists.
 */
package platforms.Android.ads;

class MillennialLoadTask implements Runnable
{
	final MillennialProvider owner;
	
	MillennialLoadTask(MillennialProvider pOwner)
	{
		owner = pOwner;
	}
	
	@Override
	public void run()
	{
		if(owner.mmAdView != null)
		{
			owner.requesting = true;
			owner.mmAdView.callForAd();
		}
	}
}
