// Stand-in for the second ad network SDK's MMAdView (not bundled, no network here): a plain
// placeholder banner that answers every callForAd with a returned ad.
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class MMAdView extends View {
	private final int bannerWidth, bannerHeight;
	private MMAdListener listener;
	/** Ads requested so far. */
	public int requests;

	public MMAdView(Activity activity, String apid, String adType, int refreshSeconds) {
		super(activity);
		float density = getResources().getDisplayMetrics().density;
		bannerWidth = (int) (320 * density);
		bannerHeight = (int) (50 * density);
		setBackgroundColor(Color.DKGRAY);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(resolveSize(bannerWidth, widthSpec), resolveSize(bannerHeight, heightSpec));
	}

	public void setListener(MMAdListener listener) {
		this.listener = listener;
	}

	public void callForAd() {
		requests++;
		if (listener != null) {
			listener.MMAdReturned(this);
		}
	}

	/** The callbacks an MMAdView makes. */
	public interface MMAdListener {
		void MMAdReturned(MMAdView adView);

		void MMAdFailed(MMAdView adView);

		void MMAdClickedToNewBrowser(MMAdView adView);

		void MMAdClickedToOverlay(MMAdView adView);

		void MMAdOverlayLaunched(MMAdView adView);

		void MMAdRequestIsCaching(MMAdView adView);

		void MMAdCachingCompleted(MMAdView adView, boolean success);
	}
}
