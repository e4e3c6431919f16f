/*
 * Saves the referrer extra, when present, to the "installation" preferences, where
 * SolonGame.trackInstallation reads it. It then hands the same broadcast to the analytics receiver
 * and ignores any exception that receiver throws.
 */
package platforms.Android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.apps.analytics.AnalyticsReceiver;

public class MarketReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            context.getSharedPreferences("installation", Context.MODE_PRIVATE).edit().putString("market.referrer", referrer)
                    .commit();
        }
        try {
            new AnalyticsReceiver().onReceive(context, intent);
        } catch (final Exception ignore) {
        }
    }
}
