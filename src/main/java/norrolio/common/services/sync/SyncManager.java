/*
 * Requests a sync run and registers listeners for its progress events.
 */
package norrolio.common.services.sync;

public interface SyncManager {

    public void requestSync();

    public void addListener(SyncListener listener);

}
