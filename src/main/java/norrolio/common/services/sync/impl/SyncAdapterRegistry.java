package norrolio.common.services.sync.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import norrolio.common.services.sync.AdapterProvider;
import norrolio.common.services.sync.SyncAdapter;

/**
 * The process-wide set of sync adapters that SyncIntentService runs; one adapter per class, so a
 * repeated registration (NotificationsManager.start can run more than once) replaces the earlier one.
 */
public class SyncAdapterRegistry implements AdapterProvider {
    private static final SyncAdapterRegistry instance = new SyncAdapterRegistry();
    private final Map<Class, SyncAdapter> adapters = new LinkedHashMap<Class, SyncAdapter>();

    public static SyncAdapterRegistry getInstance() {
        return instance;
    }

    public synchronized void addAdapter(SyncAdapter adapter) {
        adapters.put(adapter.getClass(), adapter);
    }

    @Override
    public synchronized Collection getAdapters() {
        return new ArrayList<SyncAdapter>(adapters.values());
    }
}
