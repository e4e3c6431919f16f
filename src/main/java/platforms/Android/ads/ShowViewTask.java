/*
 * Run by start(): cancels the refresh timer and, if a view exists, detaches it from the root,
 * cancels its request and hands it to destroyView.
 */
package platforms.Android.ads;

import android.view.View;
import android.view.ViewGroup;

class ShowViewTask implements Runnable
{
	final ViewAdsProvider provider;
	
	ShowViewTask(ViewAdsProvider pProvider)
	{
		provider = pProvider;
	}
	
	@Override
	public void run()
	{
		provider.cancelTimer();
		View view = provider.getView();
		if(view != null)
		{
			ViewGroup root = (ViewGroup)provider.viewRef.get();
			if(root != null)
			{
				// If the root has been collected, removal is skipped, but the request is still
				// cancelled and the view destroyed.
				root.removeView(view);
			}
			provider.cancelRequest();
			provider.destroyView(view);
		}
	}
}
