/*
 * Provider whose ad is a View. start, show and hide each post a task to the UI thread, and
 * subclasses supply the view, whether it holds an ad and how to destroy it.
 */
package platforms.Android.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewAdsProvider extends AdsProvider
{
	/**
	 * hide clears it and show sets it; MillennialShowTask checks it before showing a returned ad.
	 */
	protected boolean visible = true;
	
	public ViewAdsProvider(Activity pActivity, ViewGroup pView)
	{
		super(pActivity, pView);
	}
	
	public void start()
	{
		runOnUi(new ShowViewTask(this));
	}	
	
	protected abstract View getView();
	
	protected abstract boolean isViewShown();
	
	protected abstract void destroyView(View pView);
	
	public void show()
	{
		runOnUi(new ShowViewTask2(this));
	}
		
	public void hide()
	{
		runOnUi(new HideViewTask(this));
	}
}
