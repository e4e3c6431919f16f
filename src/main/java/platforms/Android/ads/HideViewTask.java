/*
 * Hides the ad: stops the refresh timer and any request, marks the provider invisible and sets the
 * view to GONE.
 */
package platforms.Android.ads;

import android.view.View;

class HideViewTask implements Runnable
{
	final ViewAdsProvider provider;
	
	HideViewTask(ViewAdsProvider pProvider)
	{
		provider = pProvider;
	}
	
	@Override
	public void run()
	{
		provider.cancelTimer();
		provider.cancelRequest();
		// With visible false, MillennialShowTask won't show an ad that arrives later.
		provider.visible = false;
		View view = provider.getView();
		if(view != null)
		{
			view.setVisibility(View.GONE);
		}
	}
}
