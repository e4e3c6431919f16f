package norrolio.common.logger;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import norrolio.common.io.StorageLocator;
import norrolio.gameconsole.services.ImsiResolver;
import norrolio.gameconsole.services.SocialServiceFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for gathering logs in a file and from time to time shipping it to the server.
 * 
 * After getting the instance, activate() must be called - it initializes the logger and opens the following files:
 * 
 * files/log.txt - Active log file - grows until dumpNow() and stops accepting entries beyond fileSizeLimit.
 * 
 * files/shippableLog.txt - Holds a single dump of the active log, created when dumpNow() happens. While it is
 * pending upload, the active log file is not renamed again.
 * 
 * Dumps are triggered in two ways:
 * 
 * 1. Asynchronously by a repeating alarm, and by a background check of the active log file size against
 * dumpSizeThreshold.
 * 
 * 2. Inline by calling dumpNow().
 */
public class RemoteLogger
{
	private static RemoteLogger INSTANCE = new RemoteLogger();

	private LogState mState = LogState.INACTIVE;
	private boolean mDumpPending = false;
	boolean mDeferredDumpPending;
	/**
	 * Also restored from shared preferences in activate(), so backoff survives restarts.
	 */
	private int mDeferredDumpDelayMs = 10000; // Each upload failure multiplies this number by 10, up to 24 hours.
	
	private static boolean debug = false;
	private String mCampaignId;
    private LogUploader mUploader;
    /**
     * Newest entries are added at the front and replayed from the back, oldest first.
     */
    private LinkedList mPendingLogs = new LinkedList();
	public String tag = "NorrolioRemoteLogger";

    //Internal stuff
    private Application mApp;
    private String mImsi;
    private SharedPreferences mSharedPrefs;
    private String mAppVersion;
    private String mPackageName;
    private String mPhoneModel;
    private String mOSVersion;
    private int mRepeatIntervalMs;
    
    private final Runnable mSizeChecker = new LogSizeChecker(this);
    private ScheduledExecutorService schedualer = null;
    int dumpSizeThreshold; // How many bytes to allow before forcing a dump.
    private int fileSizeLimit;
    private int maxEntrySize;
    
    File activeLogFile;
    BufferedWriter writer;

    private final Object uploadLock = new Object();
    private File mShippableFile;

    private RemoteLogger()
    {
    }
    
	public static int toAndroidPriority(LogLevel level) {
		int loggerLevel;
		switch (level) {
			case VERBOSE:
				loggerLevel = Log.VERBOSE;
				break;
			case DEBUG:
				loggerLevel = Log.DEBUG;
				break;
			case INFO:
				loggerLevel = Log.INFO;
				break;
			case WARN:
				loggerLevel = Log.WARN;
				break;
			case ERROR:
				loggerLevel = Log.ERROR;
				break;
			default:
				loggerLevel = Log.ASSERT;
				break;				
		}
		
		return loggerLevel;
	}

	/**
	 * Null values in data are skipped; data keys share the namespace of the fixed two letter keys
	 * and can overwrite them.
	 */
	private String buildLogJson(LogLevel logLevel, String message, Map data) {
		JSONObject log_message = new JSONObject();
		try {
			log_message.put("MS", message);
			log_message.put("LL", logLevel.toString());
			log_message.put("TS", System.currentTimeMillis());
			log_message.put("IM", mImsi);
			log_message.put("CI", mCampaignId);
			log_message.put("PM", mPhoneModel);
			log_message.put("AV", mAppVersion);
			log_message.put("PK", SocialServiceFactory.lastSegment(mPackageName));
			log_message.put("OV", mOSVersion);

			if (data != null) {
				for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					if (entry.getValue() != null)
						log_message.put((String) entry.getKey(), entry.getValue());
				}
			}
		}
		catch (JSONException e) {
			logException(e, "buildLogMessageJson() Json exception!");
		}
		
		// Drop slashes which are escaped by json lib!

		return log_message.toString().replace("\\/", "/");
	}

	public static RemoteLogger getInstance() {
		return INSTANCE;
	}

	// Open a new active log file, closing the current writer first.
	private File openLogFile()
	{	
		// A null from the locator leaves writer null and log() then reports a missing writer.
		File logFile = StorageLocator.getStorageFile(mApp, "log.txt");
		if(writer != null)
		{
			try { writer.close(); } catch (IOException ignored) { }
			writer = null;
		}
		if (logFile != null) {
			try {
				if (logFile.exists() == false) {
					logDebug("Creating new log file %s", "log.txt");
					logFile.createNewFile();
				}
				
				writer = new BufferedWriter(new FileWriter(logFile, true), 2048);

			} catch (IOException e) {
				logError("Failure to create log file! %s", e.getMessage());
			}
		}
		
		return logFile;
	}

	private PendingIntent repeatingDumpIntent()
    {
    	Intent intent = new Intent("com.norrolio.gameconsole.alarm.START_LOG_SHIPPING_FROM_REPEATING");
    	intent.setPackage(mApp.getPackageName());
    	// Request code 0 with UPDATE_CURRENT reuses one broadcast intent, so rescheduling replaces
    	// the previous repeating alarm.
    	return PendingIntent.getBroadcast(mApp, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    private PendingIntent deferredDumpIntent()
    {
    	Intent intent = new Intent("com.norrolio.gameconsole.alarm.START_LOG_SHIPPING_FROM_DEFERRED");
    	intent.setPackage(mApp.getPackageName());
    	// ONE_SHOT with CANCEL_CURRENT gives a fresh intent each time and cancels any earlier
    	// deferred one.
    	return PendingIntent.getBroadcast(mApp, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
    }
    
	/**
	 *	Activates the log so it could start functioning.
	 *		
	 * @param app The operating application
	 * @param campaignId The campaignId
	 * @param dumpSizeThreshold After how much data the log should be dumped.
	 * @param repeatIntervalMs How often should we check if we should dump the log. Set to -1 to disable.
	 * @param fileSizeLimit A hard limit for not allowing log to grow beyond a certain threshold.
	 * @param maxEntrySize A hard-limit for the max size of a single log entry
	 * @param uploader An interface used to upload log files.
	 * 
	 */
	public synchronized void activate(Application app, String campaignId, int dumpSizeThreshold,
			int repeatIntervalMs, int fileSizeLimit, int maxEntrySize, LogUploader uploader) {
		// May only be called once; any later call throws because the state never returns to
		// INACTIVE.
		if (mState != LogState.INACTIVE) {
			throw new IllegalStateException("State must be " + LogState.INACTIVE.toString() + " when calling activate()");
		}

		if (app == null)
			throw new IllegalArgumentException("context must not be null!");

		if (campaignId == null)
			throw new IllegalArgumentException("campaignId must not be null!");

		if(uploader == null)
			throw new IllegalArgumentException("uploader must not be null!");

		// Log is active!
		mApp = app;
		mCampaignId = campaignId;
		this.dumpSizeThreshold = dumpSizeThreshold;
		mRepeatIntervalMs = repeatIntervalMs;
		this.fileSizeLimit = fileSizeLimit;
		this.maxEntrySize = maxEntrySize;
		mUploader = uploader;
		// The state is ACTIVE before prefs and files are set up, so log() on another thread can
		// see a null writer meanwhile.
		mState = LogState.ACTIVE;
		tag += "_" + mApp.getPackageName();

		if (mRepeatIntervalMs != -1) { // Schedule a repeating dump alarm.
			scheduleRepeatingDump();
		}

		// Checks the active log size every 5 seconds, first after 5 seconds.
		schedualer = Executors.newSingleThreadScheduledExecutor();
		schedualer.scheduleAtFixedRate(mSizeChecker, 5, 5, TimeUnit.SECONDS);

		// Do some internal init stuff.

		mImsi = ImsiResolver.getInstance().getImsi(app);
		if (mImsi == null) {
			logError("IMSI is null!");
			mImsi = "";
		}

		mSharedPrefs = mApp.getSharedPreferences( "norrolio.common.logger.RemoteLogger.SHARED_PREFS" , Context.MODE_PRIVATE );
		// Read before any dump or penalty can run, since those use the same key.
		mDeferredDumpDelayMs = mSharedPrefs.getInt("deferredDumpDelayMs", 10000);

		logDebug("Log is active! campaignId = %s, dumpSizeThreshold: (%d bytes) dumpTimeThrsehold (%d seconds) fileSizeLimit (%d bytes) logEntryLimit (%d bytes)",
				campaignId, dumpSizeThreshold, (repeatIntervalMs / 1000), fileSizeLimit, maxEntrySize);

		activeLogFile = openLogFile();

		mShippableFile = StorageLocator.getStorageFile(mApp, "shippableLog.txt");

		PackageManager pm = mApp.getPackageManager();
		try {
			PackageInfo pI = pm.getPackageInfo(mApp.getPackageName(), 0);
			if(pI != null)
			{
				mAppVersion = pI.versionName;
				mPackageName = pI.packageName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			logError("Error getting package info!", e.getMessage());
		}
		mPhoneModel = android.os.Build.MODEL;
		mOSVersion = android.os.Build.VERSION.RELEASE;
	}
    
    public void penalizeDeferredDump(String reason)
    {
    	// Backoff grows 10s, 100s, 1000s, 10000s, then caps at 86400000 ms, which is 24 hours.
    	mDeferredDumpDelayMs *= 10;
    	if(mDeferredDumpDelayMs >= 86400000)
    		mDeferredDumpDelayMs = 86400000;
    	
    	// Uses mSharedPrefs, so this must not run before activate().
    	mSharedPrefs.edit().putInt("deferredDumpDelayMs", mDeferredDumpDelayMs).commit();
    	
    	logDebug("Future deferredDump() call is penalized. Alarm interval will be: %d seconds. (penalty reason: %s)", mDeferredDumpDelayMs / 1000, reason);
    }

	public void logDebug(String message, Object ... args) {
		if(debug) Log.d(tag, String.format(message, args));
	}

	public void logException(Throwable throwable, String s, Object... objects) {
		if(debug) Log.e(tag, String.format(s, objects), throwable);
	}
    
	public synchronized void log(LogLevel logLevel, String logTag, final String message, Map data, boolean shouldDebugToConsole) {
		if (mState == LogState.INACTIVE) {
			logDebug("Log's activate() was not called yet, storing message for later...");

			// Copy the data, since the caller's map may change before the entry is replayed.
			HashMap dataHack = data == null ? null : new HashMap(data);
			// At most 30 entries are held before activation; the oldest is dropped to make room.
			if(mPendingLogs.size() == 30)
			{
				mPendingLogs.removeLast();
				logWarn("Warning log before activation exceeds max size, discarding oldest item.");
			}

			mPendingLogs.addFirst(new PendingLogEntry(this, logLevel, logTag, message, dataHack, shouldDebugToConsole));
		}
		else {
			if(mPendingLogs.size() > 0) {
				logDebug("Restoring log() invocations done prior to calling activate() (left to restore: %d)", mPendingLogs.size());

				// Only one pending entry is replayed per call; the replay re-enters log() on the
				// same thread, which is allowed by the reentrant lock.
				Runnable next = (Runnable)mPendingLogs.removeLast();
				if(next != null)
					next.run();
			}

			if (message != null) {
				// The size check runs before the write, so the file can exceed fileSizeLimit by
				// one entry.
				if (activeLogFile == null || activeLogFile.length() <= fileSizeLimit) {
					if(logTag == null || logTag.length() == 0)
						logTag = tag;
					if (shouldDebugToConsole)
						if(debug) Log.println(toAndroidPriority(logLevel), logTag, message);

					if (writer != null) {
						String messageAfterChoppingIfNeeded = message;
						if (message.length() > maxEntrySize) {
							logError("Message is too large (%d bytes), chopping to %d bytes", message.length(), maxEntrySize);
							// maxEntrySize counts characters, not bytes, and the suffix makes the
							// entry slightly longer than the limit.
							messageAfterChoppingIfNeeded = message.substring(0, maxEntrySize) + " (chopped)";
						}
						String s = buildLogJson(logLevel, messageAfterChoppingIfNeeded, data);
						try {
							writer.write(s);
							writer.write("\r\n");
						} catch (IOException e) {
							logError("log() Failed to write \"%s\"", s);
						}
					} else {
						logError("log() - mWriter is null!");
					}
				}
				else {
					logError("log() Can't write anymore, file size (%d bytes) has surpassed the limit (%s bytes)", activeLogFile.length(), fileSizeLimit);
				}
			} 
			else
				logDebug("log() Message is null, ignoring.");
		}

	}
    
	public void logError(String message, Object ... args) {
		if(debug) Log.e(tag, String.format(message, args));
	}

	public synchronized boolean dumpNow()
	{
		boolean uploadStarted = false;
		if(mState == LogState.ACTIVE) {
			logDebug("dumpNow() invoked");

			// Unflushed buffer contents would stay with the writer and not reach the renamed file.
			if (writer != null) { // Flush active log file so it could be renamed.
				try { writer.flush(); } catch (IOException ignored) { logError("dumpNow() Failed to flush log file during"); }
			}

			boolean hasActiveData = activeLogFile != null && activeLogFile.length() > 0;
			boolean hasShippableData = mShippableFile != null && mShippableFile.length() > 0;

			if (hasActiveData == false && hasShippableData == false) { // We got nothing.
				logDebug("dumpNow() active log file is empty and no pending shippable file found, doing nothing.");
			} else {
				// An existing shippable file blocks the rename, so only one dump waits for upload
				// at a time.
				if (hasActiveData == true && hasShippableData == false) { // We have a log file and no other log file pending shipping - rename active log file to uploader file.
					if (activeLogFile.renameTo(mShippableFile)) {
						// The rename moved log.txt away, so a new empty log.txt must be opened for
						// further writes.
						activeLogFile = openLogFile(); // Important to reopen the original file.
						logDebug("dumpNow() no shippable file pending, renaming active log file from %s to %s.",
								activeLogFile.getAbsoluteFile(), mShippableFile.getAbsoluteFile());
						hasShippableData = true;
					}
					else logError("Failed renaming %s to %s!!!", activeLogFile.getName(), mShippableFile.getName()); 
				}

				if (hasShippableData == true) { // We have shippable data! just gotta start the upload service!
					logDebug("dumpNow() Found a pending shippable file!");

					if (hasShippableData == true && SocialServiceFactory.isNetworkAvailable(mApp)) {
						Intent logUploadService = new Intent(mApp, LoggingService.class);
						// The extra names the active file, not the shippable one; the upload
						// itself uses mShippableFile.
						logUploadService.putExtra("shippable.log.filename", "log.txt");
						logDebug("dumpNow(): connected, starting LoggingService.");
						// True only when the service start was accepted, not when the upload
						// succeeds.
						uploadStarted = mApp.startService(logUploadService) != null;
					} else { // Got to defer the upload due to no connection.
						logDebug("dumpNow() Not connected to the internet, deferring dump...");
						scheduleDeferredDump();
					}
				}
			}
		}
		else {
			logDebug("dumpNow(): scheduling dump for later (state == %s)", mState.toString());
			// Any request made before activation or while dumping is only recorded.
			mDumpPending = true;
		}
		

		return uploadStarted;
	}


    /**
     * Schedule repeating alarm (according to mRepeatIntervalMs) that'll come periodically and trigger a dump
     * of the log file.
     */
	public void scheduleRepeatingDump()
    {
    	logDebug("Scheduling repeating dump...");
		PendingIntent alarmIntent = repeatingDumpIntent();
		
		AlarmManager svcAlarmMgr = (AlarmManager) mApp.getSystemService(android.content.Context.ALARM_SERVICE);
		// First alarm fires one minute after activation, then every mRepeatIntervalMs.
		svcAlarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60000, mRepeatIntervalMs, alarmIntent);
    }
    
	public void logWarn(String message, Object ... args) {
		if(debug) Log.w(tag, String.format(message, args));
	}

    /**
     * Schedules a dump action for later time, after the current deferred dump delay.
     *
     * While a deferred dump alarm is pending, or the logger is not active, further calls only
     * mark a dump as pending.
	 */
    synchronized public void scheduleDeferredDump() {
    	// A second call while an alarm is pending only sets mDumpPending, which uploadShippableLog
    	// turns into a new alarm after it ends.
    	if(mState == LogState.ACTIVE && mDeferredDumpPending == false) { // Only schedule once per active period. 
    		logDebug("dumpDeferred() starting alarm for future dump in %d seconds", (int)(mDeferredDumpDelayMs / 1000));
    		PendingIntent alarmIntent = deferredDumpIntent();
    		
    		AlarmManager svcAlarmMgr = (AlarmManager) mApp.getSystemService(android.content.Context.ALARM_SERVICE);
    		svcAlarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + mDeferredDumpDelayMs, alarmIntent);

    		mDeferredDumpPending = true;
    	}
    	else mDumpPending = true;
    }

    /**
     * Call this method to upload a shippable log file.
     * On success the shippable log file is removed (renamed in debug mode).
     *
     */
    public void uploadShippableLog() {
    	// uploadLock, not the instance lock, so log() keeps working during a slow upload.
    	synchronized (uploadLock) {
    		if(mState == LogState.DUMPING)
    			logError("Cannot upload, busy for now...");
    		else {
    			try {
    				mState = LogState.DUMPING; // !!! ATTENTION !!! THIS STATE MUST BE TERMINATED ON ALL PATHS.
    				logDebug("upload() Uploading file...");
    				boolean success = mUploader.upload(mShippableFile);
    				if (success) {
    					logDebug("upload() Shippable Log Upload done!");
    					if(debug) { // rename instead of delete.
    						String newName = System.currentTimeMillis()  + "_shippableLog.txt";
    						if(mShippableFile.renameTo(StorageLocator.getStorageFile(mApp, newName))) {
    							logDebug("upload() debug mode, renaming %s to %s",
    									"shippableLog.txt", newName);
    						}
    						else logError("upload() debug mode, RENAME FAILED %s to %s",
    								"shippableLog.txt", newName);
    					}
    					else mShippableFile.delete();
    					
    					resetDeferredDelay();
    				}
    				else {
    					logError("upload() Shippable Log Upload FAILED!");
    					// Flagged so the reschedule below runs with the penalty not yet applied.
    					mDumpPending = true; // A new dump will be scheduled after terminating this sequence.
    					// ACTIVE again, so that the reschedule below sets the retry's alarm.
    					mState = LogState.ACTIVE;
    				} 

    				// Clear pending even if we failed.
    				clearDeferredDumpPending(); 

    				if (mDumpPending) {
    					mDumpPending = false;
    					// After a success the state is still DUMPING, so this call only marks the
    					// dump pending again instead of setting an alarm.
    					scheduleDeferredDump();
    				}

    				// Back off further after a failed upload.
    				if(!success) {
    					// Applied after scheduling, so it affects the next deferred alarm, not the
    					// one just set.
    					penalizeDeferredDump("due to upload failure");
    				}

    			}
    			finally {
    				// Returns to ACTIVE on every path, including exceptions from the uploader.
    				mState = LogState.ACTIVE; // Must ACK dump termination.
    			}

    		}
    	}
    }
	public void resetDeferredDelay()
	{
		mDeferredDumpDelayMs = 10000;
		mSharedPrefs.edit().putInt("deferredDumpDelayMs", mDeferredDumpDelayMs).commit();
		logDebug("Deferred dump delay reset to %d seconds", (int)(mDeferredDumpDelayMs / 1000));
	}

	public void clearDeferredDumpPending() {
		mDeferredDumpPending = false;
	}
}
