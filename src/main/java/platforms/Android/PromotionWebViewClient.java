/*
 * Intercepts links in the promotion web view and treats certain hosts as commands. These close the
 * activity, open a store link with a referrer, or switch notification sync off or on.
 */
package platforms.Android;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

import norrolio.gameconsole.services.SocialServiceFactory;

class PromotionWebViewClient extends WebViewClient {
	final PromotionActivity activity;

	PromotionWebViewClient(PromotionActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView
	 * , java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Matching ignores case and uses a substring test, so the host may appear anywhere in the
		// link.
		if (url != null && url.toLowerCase().contains("www.close.com")) {
			activity.finish();
			return true;
		} else if (url != null && url.toLowerCase().startsWith("market://")) {

			// Appends a URL-encoded referrer whose source is the last segment of this app's
			// package name. The link then goes to the system as a view intent and the activity
			// closes.
			url += "&referrer=" + URLEncoder.encode("utm_source=" + SocialServiceFactory.lastSegment(view.getContext().getPackageName()) + "_notification_prom&utm_campaign=notification&utm_medium=notification");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			view.getContext().startActivity(intent);
			activity.finish();
			return true;
		} else if (url != null && url.toLowerCase().contains("www.disablenotifications.com")) {
			// Disable notifications
			activity.app.getNotificationManager().setSyncEnabled(false);
			return true;
		} else if (url != null && url.toLowerCase().contains("www.enablenotifications.com")) {
			// Enable notifications
			activity.app.getNotificationManager().setSyncEnabled(true);
			return true;
		}
		// Returning false lets the web view load every other link itself.
		return false;
	}
}
