/*
 * Cancels and clears any pending refresh timer, so a later scheduleRefresh can start a new one.
 */
package platforms.Android.ads;

class CancelTimerTask implements Runnable
{
	final AdsProvider provider;
	
	CancelTimerTask(AdsProvider pProvider)
	{
		provider = pProvider;
	}
	
	@Override
	public void run()
	{
		if(provider.timer != null)
		{
			provider.timer.cancel();
			provider.timer = null;
		}
	}
}
