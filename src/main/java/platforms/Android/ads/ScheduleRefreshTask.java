/*
 * Starts a one-shot AdTimer for delayMs milliseconds unless one is already pending, so repeated
 * callbacks never stack timers.
 */
package platforms.Android.ads;

class ScheduleRefreshTask implements Runnable
{
	final AdsProvider provider;
	final int delayMs;
	
	ScheduleRefreshTask(AdsProvider pProvider, int pTime)
	{
		provider = pProvider;
		delayMs = pTime;
	}
	
	@Override
	public void run()
	{
		if(provider.timer == null)
		{
			provider.timer = new AdTimer(this, delayMs, delayMs);
			provider.timer.start();
		}
	}
}
