/*
 * Banner provider around MMAdView: it builds the view with wrap-content layout and zero margins,
 * registers a MillennialListener and attaches the view to the weakly held root. Refresh and cancel
 * go to UI-thread tasks. The loaded flag is set and cleared by the show and hide tasks that
 * listener callbacks post, and it tells ShowViewTask2 whether the view holds an ad worth showing.
 */
package platforms.Android.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.millennialmedia.android.MMAdView;

public class MillennialProvider extends ViewAdsProvider
{
	boolean requesting = true;
	/**
	 * Stays false until the first ad returns, so isViewShown reports false until then.
	 */
	boolean loaded = false;
	MMAdView mmAdView;
	
	public MillennialProvider(Activity pActivity, ViewGroup pView)
	{
		super(pActivity, pView);
		mmAdView = new MMAdView(pActivity, "YOUR_MM_APID", "MMBannerAdTop", -1);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.bottomMargin = 0;
		layoutParams1.topMargin = 0;
		layoutParams1.leftMargin = 0;
		layoutParams1.rightMargin = 0;
		mmAdView.setLayoutParams(layoutParams1);
		mmAdView.setPadding(0, 0, 0, 0);
		mmAdView.setId(0x711E41A1);
		mmAdView.setListener(new MillennialListener(this));
		ViewGroup root = (ViewGroup)viewRef.get();
		if(root != null)
		{
			root.addView(mmAdView);
		}
	}	
		
	protected void destroyMMView(MMAdView pView)
	{

	}
	
	@Override
	public void onRefresh()
	{
		runOnUi(new MillennialLoadTask(this));	
	}
	
	@Override
	protected void cancelRequest()
	{
		runOnUi(new MillennialStopTask(this));
	}
	
	@Override
	protected boolean isViewShown()
	{
		// Read by ShowViewTask2 to decide whether to make the view visible right away.
		return loaded;
	}
	
	@Override
	protected MMAdView getView()
	{
		return mmAdView;
	}
	
	@Override
	protected void destroyView(View pView)
	{
		destroyMMView((MMAdView)pView);
	}
}
