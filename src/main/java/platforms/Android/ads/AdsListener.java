/*
 * Callbacks a provider uses to tell the app that an ad arrived, failed or was opened.
 */
package platforms.Android.ads;

public interface AdsListener
{
	public void onAdReceived(AdsProvider pProvider);
	
	public void onAdFailed(AdsProvider pProvider);
	
	public void onAdPresented(AdsProvider pProvider);
}
