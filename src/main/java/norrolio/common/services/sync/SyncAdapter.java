/*
 * One sync step; SyncIntentService passes the last successful sync timestamp.
 */
package norrolio.common.services.sync;

public interface SyncAdapter {
    public boolean sync(long timeDiffFromDevice);
}
