/*
 * Runs sync passes on the IntentService worker thread and schedules the next one with
 * AlarmManager. The static configure call must come first: until then onCreate cancels any pending
 * alarm and onHandleIntent drops every intent. For the sync action, handleIntent throttles by the
 * last attempt, takes the optional shared lock, runs each registry adapter and records the outcome
 * in one SharedPreferences file; success stores the start time and schedules the regular interval,
 * failure schedules an exponential backoff retry. Progress goes out as broadcasts that
 * SyncReceiver turns into SyncListener calls.
 */
package norrolio.common.services.sync.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Collection;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import norrolio.common.SectionTimer;
import norrolio.common.services.sync.AdapterProvider;
import norrolio.common.services.sync.LockProvider;
import norrolio.common.services.sync.SyncAdapter;
import norrolio.gameconsole.services.IntentService;

public class SyncIntentService extends IntentService {

    final protected static String TAG = "SolonGameSync";
    /**
     * String.valueOf on a Class yields "class " plus the full name, so these actions are "class
     * norrolio.common.services.sync.impl.SyncIntentService.BLOCK_SYNC" and the matching
     * UNBLOCK_SYNC; senders must use the constants.
     */
    final public static String BLOCK_ACTION = String.valueOf(SyncIntentService.class) + ".BLOCK_SYNC";
    final public static String UNBLOCK_ACTION = String.valueOf(SyncIntentService.class) + ".UNBLOCK_SYNC";

    protected static int baseRetryMinutes;
    protected static float backoffFactor;
    protected static int maxRetryMinutes;

    /**
     * Jitter bounds in milliseconds added to every scheduled time; maxDelay must exceed minDelay,
     * since Random.nextInt throws on a bound of zero or less.
     */
    protected static int minDelay;
    protected static int maxDelay;

    protected static int minSyncIntervalMinutes;
    protected static int syncIntervalMinutes;

    /**
     * Static and shared by every instance; when null, passes run without any lock.
     */
    protected static LockProvider lockProvider = null;
    protected AdapterProvider adapters;
    /**
     * Volatile so onCreate and the worker thread see what configure wrote; because it is written
     * after the other fields, a reader that sees true also sees those settings.
     */
    private static volatile boolean settingsSet = false;
    private static boolean debugLogging = false;

    public SyncIntentService() {
        super(TAG);

        adapters = SyncAdapterRegistry.getInstance();
    }

    /**
     * Synchronized so two concurrent calls cannot mix their values; settingsSet is written last to
     * publish them.
     */
    public synchronized static void configure(int baseRetryMinutes,
                                              float backoffFactor,
                                              int maxRetryMinutes,
                                              int minDelay,
                                              int maxDelay,
                                              int minSyncIntervalMinutes,
                                              int syncIntervalMinutes) {
        SyncIntentService.baseRetryMinutes = baseRetryMinutes;
        SyncIntentService.backoffFactor = backoffFactor;
        SyncIntentService.maxRetryMinutes = maxRetryMinutes;

        SyncIntentService.minDelay = minDelay;
        SyncIntentService.maxDelay = maxDelay;

        SyncIntentService.minSyncIntervalMinutes = minSyncIntervalMinutes;
        SyncIntentService.syncIntervalMinutes = syncIntervalMinutes;

        settingsSet = true;
    }

    public static void cancelSchedule(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels by an equal PendingIntent, which matches because createSyncPendingIntent builds
        // the same class, action and request code on every call.
        alarmMgr.cancel(createSyncPendingIntent(context));
    }

    private static PendingIntent createSyncPendingIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SyncIntentService.class);
        intent.setAction("android.intent.action.SYNC");
        // Request code 0 with FLAG_UPDATE_CURRENT yields one shared PendingIntent, so each new
        // alarm set with it replaces the previous one rather than adding another.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    public static void logWarn(String message, Object... args) {
        if (debugLogging) Log.w(TAG, String.format(message, args));
    }

    public static void setDebugLogging(boolean debugLogging)
    {
        SyncIntentService.debugLogging = debugLogging;
    }

    public static void logDebug(String message, Object... args) {
        if (debugLogging) Log.d(TAG, String.format(message, args));
    }

    protected void broadcastSyncStarted() {
        broadcastAction("norrolio.common.components.sync.impl.SyncIntentService.SYNC_STARTED");
    }

    /**
     * Adds a random jitter in [minDelay, maxDelay) to time. For example, with minDelay 1000 and
     * maxDelay 5000, a time T becomes T + 1000 plus 0 to 3999 ms. RTC alarms use wall-clock time
     * and do not wake a sleeping device.
     */
    protected void scheduleNextSync(long time) {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        time += minDelay;
        time += new Random().nextInt(maxDelay - minDelay);
        logDebug("Rescheduling sync at " + new Date(time).toLocaleString());
        alarmMgr.set(AlarmManager.RTC, time, createSyncPendingIntent(this));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without configure the intent is discarded with no scheduling or broadcast.
        if (settingsSet) {
            SectionTimer timer = new SectionTimer(this, TAG);
            timer.start();
            try {
                handleIntent(intent);
            } finally {
                timer.stop();
            }
        }
    }

    protected void broadcastAdapterStarted(Class adapterClass) {
        broadcastAdapterAction("norrolio.common.components.sync.impl.SyncIntentService.ADAPTER_STARTED", adapterClass);
    }

    protected void broadcastAction(String action) {
        broadcastAdapterAction(action, null);
    }

    protected void broadcastAdapterAction(String action, Class adapterClass) {
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (adapterClass != null) {
            intent.putExtra("adapter.class", adapterClass);
        }
        logDebug("Broadcasting: %s", action);
        sendBroadcast(intent);
    }

    protected void broadcastSyncSuccess() {
        broadcastAction("norrolio.common.components.sync.impl.SyncIntentService.SYNC_SUCCESS");
    }

    protected void handleIntent(Intent intent) {
        // This one prefs file holds the keys "blocked", "timestamp", "attempt.timestamp" and
        // "failure"; scheduleRetry opens the same file.
        SharedPreferences sharedPrefs = getSharedPreferences("norrolio.SyncIntentService.prefs", Context.MODE_PRIVATE);
        if (BLOCK_ACTION.equals(intent.getAction())) {
            // Block and unblock only persist the flag: they run no adapters and schedule nothing.
            sharedPrefs.edit().putBoolean("blocked", true).commit();
            return;
        } else if (UNBLOCK_ACTION.equals(intent.getAction())) {
            sharedPrefs.edit().putBoolean("blocked", false).commit();
            return;
        } else if ("android.intent.action.SYNC".equals(intent.getAction()) == false) {
            logDebug("Unknown action: %s, skipping...", intent.getAction());
            return;
        }

        logDebug("In internalHandleIntent");
        // Both default to 0 when unset, so the first run passes the throttle check and adapters
        // receive 0 as the last sync time.
        long syncTimestamp = sharedPrefs.getLong("timestamp", 0);
        long syncAttampt = sharedPrefs.getLong("attempt.timestamp", 0);
        logDebug("Last successful sync timestamp: %d (%s)", syncTimestamp, new Date(syncTimestamp).toString());
        logDebug("Last sync attempt timestamp: %d (%s)", syncAttampt, new Date(syncAttampt).toString());
        // Throttles by the last attempt, successful or not. For example, with
        // minSyncIntervalMinutes 5, an attempt 4 minutes ago skips this run and reschedules it for
        // when the interval has passed.
        if (System.currentTimeMillis() - syncAttampt < minSyncIntervalMinutes * 60 * 1000) {
            logDebug("Not enough time between syncs - will not sync.");
            scheduleNextSync(syncAttampt + minSyncIntervalMinutes * 60 * 1000);
            return;
        }

        // A blocked pass skips the started broadcast and the adapters but still records an attempt
        // and schedules a backoff retry.
        boolean blocked = sharedPrefs.getBoolean("blocked", false);
        // Captured before the adapters run, so the stored success time is the start of the pass,
        // not its end.
        long recordedTimestamp = getCurrentTime();
        if (!blocked)
            broadcastSyncStarted();

        boolean adaptersSuccess = !blocked;
        // without a lock provider the sync runs unlocked
        if (adaptersSuccess && lockProvider != null) {
            adaptersSuccess = false;
            try {
                // Waits up to ten seconds; an interrupt leaves the flag false, so the pass is
                // treated as failed.
                adaptersSuccess = lockProvider.getLock().tryLock(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }
        if (!adaptersSuccess) {
            logDebug("Lock held by someone else too long, or sync is blocked - will try again later");
            adaptersSuccess = false;
        } else {
            try {
                for (SyncAdapter adapter : (Collection<SyncAdapter>) adapters.getAdapters()) {
                    broadcastAdapterStarted(adapter.getClass());
                    logDebug("Syncing: %s", adapter.getClass().getName());
                    boolean success = false;
                    try {
                        // An adapter that throws counts as failed; combined with the &= below, one
                        // failure fails the pass, yet every later adapter still runs and is
                        // broadcast.
                        success = adapter.sync(syncTimestamp);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    adaptersSuccess &= success;
                    if (!success) {
                        broadcastAdapterFailure(adapter.getClass());
                    } else {
                        broadcastAdapterSuccess(adapter.getClass());
                    }
                }
            } finally {
                if (lockProvider != null) {
                    // In this branch the lock was taken by tryLock when a provider was set, so
                    // releasing it in finally frees it even if the loop throws.
                    lockProvider.getLock().unlock();
                }
            }
        }


        // Written for every outcome, blocked passes and lock timeouts included, so the throttle
        // counts them as attempts.
        sharedPrefs.edit().putLong("attempt.timestamp", System.currentTimeMillis()).commit();
        if (adaptersSuccess) {
            logDebug("Sync completed successfully, resetting failure count and updating last sync timestamp to: %d (%s)", recordedTimestamp, new Date(recordedTimestamp).toString());
            sharedPrefs.edit().putLong("timestamp", recordedTimestamp).putInt("failure", 0).commit();
            // For example, with syncIntervalMinutes 60 the next run is now plus 3,600,000 ms, plus
            // jitter.
            scheduleNextSync(System.currentTimeMillis() + syncIntervalMinutes * 60 * 1000);
            broadcastSyncSuccess();
        } else {
            logDebug("Sync failed - Scheduling a retry...");

            scheduleRetry();
            if (!blocked)
                broadcastSyncFailure();
        }
    }

    protected void broadcastAdapterSuccess(Class adapterClass) {
        broadcastAdapterAction("norrolio.common.components.sync.impl.SyncIntentService.ADAPTER_SUCCESS", adapterClass);
    }

    protected void broadcastSyncFailure() {
        broadcastAction("norrolio.common.components.sync.impl.SyncIntentService.SYNC_FAILURE");
    }

    protected void broadcastAdapterFailure(Class adapterClass) {
        broadcastAdapterAction("norrolio.common.components.sync.impl.SyncIntentService.ADAPTER_FAILURE", adapterClass);
    }

    protected void scheduleRetry() {
        SharedPreferences props = getSharedPreferences("norrolio.SyncIntentService.prefs", Context.MODE_PRIVATE);
        int failureCount = props.getInt("failure", 0);

        // The exponent at which baseRetryMinutes * 60 * backoffFactor^n would reach
        // Long.MAX_VALUE; capping the count there keeps the power in range as failures pile up.
        final double maxFailureCount = Math.log((double) Long.MAX_VALUE / (baseRetryMinutes * 60.0)) / Math.log(backoffFactor);
        int cappedFailureCount = Math.min(failureCount, (int) maxFailureCount);
        // For example, base 2, factor 2, max 60 and a stored count of 3 give min(60 * 16, 3600) =
        // 960 seconds; a count of 5 gives 3840, capped to 3600.
        long retryInSeconds = Math.min(60L * (long) (baseRetryMinutes * Math.pow(backoffFactor, cappedFailureCount)), maxRetryMinutes * 60);

        logDebug("Failure count: %d. Scheduling a retry in ~%d seconds.", failureCount, retryInSeconds);
        // The count is raised after the delay is computed, so the first failure waits
        // baseRetryMinutes.
        props.edit().putInt("failure", failureCount + 1).commit();

        long time = (long) (retryInSeconds * 1000) + System.currentTimeMillis();

        scheduleNextSync(time);
    }

    protected long getCurrentTime() {
        return new Date().getTime();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Clears any alarm left pending, so an earlier schedule does not keep starting an
        // unconfigured service.
        if (!settingsSet) {
            cancelSchedule(this);
            logWarn("Settings were not set, cancelling sync.");
        }
    }

}
