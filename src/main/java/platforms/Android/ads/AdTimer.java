/*
 * One-shot countdown that, when it finishes, clears the provider's timer slot and triggers a
 * refresh. Ticks are ignored.
 */
package platforms.Android.ads;

import android.os.CountDownTimer;

class AdTimer extends CountDownTimer
{
	final ScheduleRefreshTask owner;
	
	AdTimer(ScheduleRefreshTask pOwner, long pTime, long pStep)
	{
		super(pTime, pStep);
		owner = pOwner;
	}
	
	@Override
	public void onTick(long pLeftTime)
	{
	}
	
	@Override
	public void onFinish()
	{
		// Clearing the slot first lets ScheduleRefreshTask start the next timer from the refresh's
		// callbacks.
		owner.provider.timer = null;
		owner.provider.onRefresh();
	}
}
