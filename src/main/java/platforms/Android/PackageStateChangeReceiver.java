/*
 * Receives broadcasts and takes no action; onReceive has an empty body.
 */
package platforms.Android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
