/*
 * Marks the ad as loaded and makes the view visible, but only if the provider hasn't been hidden
 * meanwhile.
 */
package platforms.Android.ads;

import android.view.View;

class MillennialShowTask implements Runnable
{
	final MillennialListener owner;
	
	MillennialShowTask(MillennialListener pOwner)
	{
		owner = pOwner;
	}
	
	@Override
	public void run()
	{
		owner.owner.loaded = true;
		if(owner.owner.visible)
		{
			owner.owner.mmAdView.setVisibility(View.VISIBLE);
		}			
	}
}
