/*
 * Connects callers to SyncIntentService: requestSync starts the service with the sync action, and
 * the constructor registers a SyncReceiver for the six progress broadcasts, which forwards them to
 * the listeners kept here.
 */
package norrolio.common.services.sync.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norrolio.common.services.sync.SyncListener;
import norrolio.common.services.sync.SyncManager;

public class SyncManagerImpl implements SyncManager {

    protected Context context;
    /**
     * Synchronized list, because SyncReceiver iterates it on the main thread while addListener may
     * run elsewhere; the receiver holds the list's lock while iterating.
     */
    protected List listeners = Collections.synchronizedList(new ArrayList());

    public SyncManagerImpl(Context context) {
        this.context = context;

        IntentFilter syncFilter = new IntentFilter();
        // The default category matches the one SyncIntentService adds to each broadcast.
        syncFilter.addCategory(Intent.CATEGORY_DEFAULT);
        syncFilter.addAction("norrolio.common.components.sync.impl.SyncIntentService.SYNC_STARTED");
        syncFilter.addAction("norrolio.common.components.sync.impl.SyncIntentService.SYNC_SUCCESS");
        syncFilter.addAction("norrolio.common.components.sync.impl.SyncIntentService.SYNC_FAILURE");
        syncFilter.addAction("norrolio.common.components.sync.impl.SyncIntentService.ADAPTER_STARTED");
        syncFilter.addAction("norrolio.common.components.sync.impl.SyncIntentService.ADAPTER_SUCCESS");
        syncFilter.addAction("norrolio.common.components.sync.impl.SyncIntentService.ADAPTER_FAILURE");

        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(new SyncReceiver(this), syncFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(new SyncReceiver(this), syncFilter);
        }
    }

    @Override
    public void requestSync() {
        SyncIntentService.logDebug("Sync. requested.");
        // The run still passes the service's throttle, so a request soon after an attempt may only
        // reschedule.
        startSyncService("android.intent.action.SYNC");
    }

    protected void startSyncService(String action) {
        Intent intent = new Intent();
        intent.setClass(this.context, SyncIntentService.class);
        intent.setAction(action);
        this.context.startService(intent);
    }

    @Override
    public void addListener(SyncListener listener) {
        // Duplicates are kept, so a listener added twice gets each callback twice.
        listeners.add(listener);
    }
}
