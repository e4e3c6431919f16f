/*
 * Base for ad providers, holding weak references to the activity and host view, an optional
 * listener and the refresh timer. Work on views or on the timer goes through runOnUi, which runs
 * the task inline on the main thread and otherwise posts it to the activity. scheduleRefresh and
 * cancelTimer both wrap their task this way.
 */
package platforms.Android.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class AdsProvider
{
	protected final WeakReference viewRef;
	protected final WeakReference activityRef;
	private AdsListener listener;
	protected CountDownTimer timer = null;
	
	protected final synchronized AdsListener getListener()
	{
		return listener;
	}
	
	public AdsProvider(Activity pActivity,  ViewGroup pView)
	{
		viewRef = new WeakReference(pView);
		activityRef = new WeakReference(pActivity);
		// The constructor must run on the main thread; any other thread gets a RuntimeException.
		if(Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId())
		{
			throw new RuntimeException("AdsProvider must be initialized from main looper!");
		}
	}
	
	public abstract void start();
	
	protected final void scheduleRefresh(int pInterval)
	{
		// Converts seconds to milliseconds, so 20 becomes 20000.
		runOnUi(new ScheduleRefreshTask(this, pInterval * 1000));
	}
	
	protected final void runOnUi(Runnable pRunnable)
	{
		if(Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId())
		{
			pRunnable.run();
		}
		else if(activityRef.get() != null)
		{
			((Activity)activityRef.get()).runOnUiThread(pRunnable);
		}
	}
	
	public abstract void show();

	public abstract void hide();
	
	protected abstract void onRefresh();
	
	protected abstract void cancelRequest();

	protected final void cancelTimer()
	{
		runOnUi(new CancelTimerTask(this));
	}
}
