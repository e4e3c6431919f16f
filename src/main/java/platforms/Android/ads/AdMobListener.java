/*
 * Relays ad view events to the provider and to the app's AdsListener, if one is set.
 */
package platforms.Android.ads;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;

class AdMobListener implements AdListener
{
	final AdMobProvider owner;
	
	AdMobListener(AdMobProvider pOwner)
	{
		owner = pOwner;
	}

	@Override
	public void onDismissScreen(Ad arg0)
	{
		
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1)
	{
		// A failure retries after 20 s while requesting is set; scheduleRefresh turns this into a
		// 20000 ms timer.
		if(owner.requesting)
		{
			owner.scheduleRefresh(20);
		}		
		AdsListener l = owner.getListener();
		if(l != null)
		{
			l.onAdFailed(owner);
		}
	}

	@Override
	public void onLeaveApplication(Ad arg0)
	{

	}

	@Override
	public void onPresentScreen(Ad arg0)
	{
		AdsListener l = owner.getListener();
		if(l != null)
		{
			l.onAdPresented(owner);
		}
	}

	@Override
	public void onReceiveAd(Ad arg0)
	{
		// A received ad is replaced after 40 s, as long as requesting stays true.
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
