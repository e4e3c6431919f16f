/*
 * Supplies the sync adapters; SyncIntentService casts each element to SyncAdapter.
 */
package norrolio.common.services.sync;

import java.util.Collection;

public interface AdapterProvider {
    
    public Collection getAdapters();

}
