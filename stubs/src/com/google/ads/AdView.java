// Stand-in for the ad network SDK's AdView (not bundled, no network here): a plain placeholder
// banner of the requested size that answers every loadAd with a received ad.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements Ad {
	private final int bannerWidth, bannerHeight;
	private AdListener adListener;
	/** Ads requested so far. */
	public int requests;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		float density = getResources().getDisplayMetrics().density;
		bannerWidth = (int) (size.width * density);
		bannerHeight = (int) (size.height * density);
		setBackgroundColor(Color.DKGRAY);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(resolveSize(bannerWidth, widthSpec), resolveSize(bannerHeight, heightSpec));
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		requests++;
		if (adListener != null) {
			adListener.onReceiveAd(this);
		}
	}

	/** A load completes inside loadAd, so there is nothing left to stop. */
	public void stopLoading() {
	}

	public void destroy() {
		adListener = null;
	}
}
