/*
 * Relays ad view events to the provider and the app's listener. A returned ad is shown through
 * MillennialShowTask and refreshed after 40 s; a failure hides the view and retries after 20 s.
 * Both refreshes are scheduled only while requesting is set, and clicks that open a browser or an
 * overlay are reported as onAdPresented.
 */
package platforms.Android.ads;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMAdView.MMAdListener;

class MillennialListener implements MMAdListener
{
	final MillennialProvider owner;
	
	MillennialListener(MillennialProvider pOwner)
	{
		owner = pOwner;
	}

	@Override
	public void MMAdCachingCompleted(MMAdView arg0, boolean arg1)
	{
		
	}

	@Override
	public void MMAdClickedToNewBrowser(MMAdView arg0)
	{
		AdsListener l = owner.getListener();
		if(l != null)
		{
			l.onAdPresented(owner);
		}
	}

	@Override
	public void MMAdClickedToOverlay(MMAdView arg0)
	{
		AdsListener l = owner.getListener();
		if(l != null)
		{
			l.onAdPresented(owner);
		}
	}


	@Override
	public void MMAdFailed(MMAdView arg0)
	{
		if(owner.requesting)
		{
			owner.scheduleRefresh(20);
		}
		// Hiding clears loaded, so ShowViewTask2 won't make the empty view visible.
		owner.runOnUi(new MillennialHideTask(this));
		AdsListener l = owner.getListener();
		if(l != null)
		{
			l.onAdFailed(owner);
		}
	}

	@Override
	public void MMAdOverlayLaunched(MMAdView arg0)
	{
		
	}

	@Override
	public void MMAdRequestIsCaching(MMAdView arg0)
	{
		
	}

	@Override
	public void MMAdReturned(MMAdView arg0)
	{
		owner.runOnUi(new MillennialShowTask(this));
		if(owner.requesting)
		{
			owner.scheduleRefresh(40);
		}
		AdsListener l = owner.getListener();
		if(l != null)
		{
			l.onAdReceived(owner);
		}
	}
}
