/*
 * Callbacks for sync progress broadcasts; SyncReceiver calls the matching one, passing the adapter
 * class for adapter events.
 */
package norrolio.common.services.sync;

public interface SyncListener {
    
    public void onSyncStarted();

    public void onAdapterStarted(Class adapterClass);

    public void onSyncSuccess();

    public void onAdapterSuccess(Class adapterClass);
    
    public void onSyncFailure();
    
    public void onAdapterFailure(Class adapterClass);

}
