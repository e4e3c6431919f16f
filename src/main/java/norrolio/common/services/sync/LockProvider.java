/*
 * Supplies the lock SyncIntentService tries for ten seconds before syncing.
 */
package norrolio.common.services.sync;

import java.util.concurrent.locks.Lock;

public interface LockProvider {
    public Lock getLock();
}
