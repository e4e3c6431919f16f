/*
 * Service whose worker handles each start intent by uploading the shippable log, holding a
 * non-reference-counted SectionTimer from onStart until the handler finishes.
 */
package norrolio.common.logger;

import android.content.Intent;

import norrolio.common.SectionTimer;
import norrolio.gameconsole.services.IntentService;

public class LoggingService extends IntentService {

	private SectionTimer mWakeLock = null;
	
	public LoggingService() {
		super("LoggingServiceWorkerThread");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			RemoteLogger.getInstance().logDebug("LoggingService - Starting.");
			RemoteLogger.getInstance().uploadShippableLog();
		} finally { // Make sure the wakelock is released in any case.
			// This runs even if the upload throws; it relies on onStart having created mWakeLock.
			mWakeLock.release();
		}
		
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		if (mWakeLock == null) {
			mWakeLock = new SectionTimer(this, "norrolio.common.logger.LoggingService.WakeLock");
			mWakeLock.setReferenceCounted(false);
		}
		// It is acquired before super.onStart hands the intent on.
		mWakeLock.acquire();
		super.onStart(intent, startId); 

	}
	
}
