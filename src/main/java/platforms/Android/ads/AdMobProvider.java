/*
 * Banner provider that builds a wrap-content ad view with zero margins and padding, attaches it to
 * the weakly held root group, and sends refresh, cancel and destroy work to UI-thread tasks. The
 * requesting flag is shared with the load, stop and listener classes and decides whether a
 * listener callback schedules another refresh.
 */
package platforms.Android.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdMobProvider extends ViewAdsProvider
{
	/**
	 * Starts true, so a callback that arrives before any load task runs still schedules a refresh.
	 */
	boolean requesting = true;
	AdView adView;
	
	public AdMobProvider(Activity pActivity, ViewGroup pView)
	{
		super(pActivity, pView);
		adView = new AdView(pActivity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.bottomMargin = 0;
		layoutParams1.topMargin = 0;
		layoutParams1.leftMargin = 0;
		layoutParams1.rightMargin = 0;
		adView.setLayoutParams(layoutParams1);
		adView.setPadding(0, 0, 0, 0);
		// The root is held weakly; if it has been collected, the view is never attached.
		ViewGroup root = (ViewGroup)viewRef.get();
		if(root != null)
		{
			root.addView(adView);
		}
		adView.setAdListener(new AdMobListener(this));
	}	
		
	protected void destroyAdView(AdView pView)
	{
		runOnUi(new AdMobDestroyTask(this));
	}
	
	@Override
	public void onRefresh()
	{
		runOnUi(new AdMobLoadTask(this));	
	}
	
	@Override
	protected void cancelRequest()
	{
		runOnUi(new AdMobStopTask(this));
	}
	
	@Override
	protected boolean isViewShown()
	{
		// Always true, so ShowViewTask2 makes this view visible at once.
		return true;
	}
	
	@Override
	protected AdView getView()
	{
		return adView;
	}
	
	@Override
	protected void destroyView(View pView)
	{
		destroyAdView((AdView)pView);
	}
}
