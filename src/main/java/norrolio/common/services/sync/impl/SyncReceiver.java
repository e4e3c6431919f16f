/*
 * Turns SyncIntentService broadcasts into SyncListener callbacks on every listener of the owning
 * SyncManagerImpl. The action selects which callback runs, and adapter actions also pass the class
 * carried in the broadcast.
 */
package norrolio.common.services.sync.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import norrolio.common.services.sync.SyncListener;

class SyncReceiver extends BroadcastReceiver {

    final SyncManagerImpl manager;

    SyncReceiver(SyncManagerImpl manager) {
        super();
        this.manager = manager;
    }

    private void logReceiver(String message, Object... args) {
        // The message is formatted here, then passed to logDebug as a format string with no
        // arguments.
        SyncIntentService.logDebug(String.format("SyncServiceBroadcastReceiver %s", String.format(message, args)));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Null when the broadcast has no adapter extra, as for the sync-level actions; adapter
        // callbacks receive null too if it is missing.
        Class adapterClass = (Class) intent.getSerializableExtra("adapter.class");
        SyncIntentService.logDebug("Got broadcast: %s", action);

        // Iterating a synchronized list requires holding its lock; addListener from another thread
        // waits until dispatch finishes.
        synchronized (manager.listeners) {
            for (SyncListener listener : (List<SyncListener>) manager.listeners) {
                // The action is re-checked for each listener; an action matching none of the six
                // is ignored.
                if ("norrolio.common.components.sync.impl.SyncIntentService.SYNC_STARTED".equals(action)) {
                    logReceiver("Dispatching: onSyncStarted");
                    listener.onSyncStarted();
                } else if ("norrolio.common.components.sync.impl.SyncIntentService.SYNC_SUCCESS".equals(action)) {
                    logReceiver("Dispatching: onSyncSuccess");
                    listener.onSyncSuccess();
                } else if ("norrolio.common.components.sync.impl.SyncIntentService.SYNC_FAILURE".equals(action)) {
                    logReceiver("SyncServiceBroadcastReceiver Dispatching: onSyncFailure");
                    listener.onSyncFailure();
                } else if ("norrolio.common.components.sync.impl.SyncIntentService.ADAPTER_STARTED".equals(action)) {
                    logReceiver("Dispatching: onAdapterStart(%s)",  adapterClass == null ?"(null)":adapterClass.getName());
                    listener.onAdapterStarted(adapterClass);
                } else if ("norrolio.common.components.sync.impl.SyncIntentService.ADAPTER_SUCCESS".equals(action)) {
                    logReceiver("Dispatching: onAdapterSuccess(%s)", adapterClass == null ?"(null)":adapterClass.getName());
                    listener.onAdapterSuccess(adapterClass);
                } else if ("norrolio.common.components.sync.impl.SyncIntentService.ADAPTER_FAILURE".equals(action)) {
                    logReceiver("Dispatching: onAdapterFailure(%s)", adapterClass == null ?"(null)":adapterClass.getName());
                    listener.onAdapterFailure(adapterClass);
                }
            }
        }
    }
    
}
