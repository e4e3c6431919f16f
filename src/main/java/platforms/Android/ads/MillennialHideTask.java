/*
 * Runs on the UI thread after a failed request; it marks the ad as not loaded and takes its view
 * out of layout.
 */
package platforms.Android.ads;

import android.view.View;

class MillennialHideTask implements Runnable
{
	final MillennialListener owner;
	
	MillennialHideTask(MillennialListener pOwner)
	{
		owner = pOwner;
	}
	
	@Override
	public void run()
	{
		owner.owner.loaded = false;
		owner.owner.mmAdView.setVisibility(View.GONE);
	}
}
