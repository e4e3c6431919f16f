/*
 * Run by show(): requests a fresh ad, marks the provider visible, and makes the view visible at
 * once only when isViewShown reports an ad.
 */
package platforms.Android.ads;

import android.view.View;

class ShowViewTask2 implements Runnable
{
	final ViewAdsProvider provider;
	
	ShowViewTask2(ViewAdsProvider pProvider)
	{
		provider = pProvider;
	}
	
	@Override
	public void run()
	{
		provider.onRefresh();
		// The flag is set after onRefresh, and MillennialShowTask reads it when an ad returns.
		provider.visible = true;
		View view = provider.getView();
		if(view != null && provider.isViewShown())
		{
			view.setVisibility(View.VISIBLE);
		}			
	}
}
