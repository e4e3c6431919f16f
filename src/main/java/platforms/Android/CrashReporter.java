package platforms.Android;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import norrolio.common.logger.LogLevel;
import norrolio.common.logger.RemoteLogger;

/**
 * Uncaught exceptions handler.
 * 
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

	/**
	 * Only the first uncaught exception is reported. Later ones return early, but they still
	 * notify the game.
	 */
	private boolean crashReported;

	/**
	 * The default handler that was installed before this one, invoked after reporting.
	 */
	private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	
	/**
	 * default constructor.
	 */
	public CrashReporter() {
	}
	
	/**
	 * Handles uncaught exceptions (log and send to cloud).
	 * 
	 * @param exception
	 *            the exception
	 */
	private void logCrash(Throwable exception) {		
		Log.e("SolonGame", "CRASH - UNHANDLED EXCEPTION", exception);
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		exception.printStackTrace(printWriter);
		String result = stringWriter.toString();
		printWriter.close();
		// The message and the full stack trace go into one string for the remote log.
		String errorMessage = String.format("CRASH - UNCAUGHT EXCEPTION message = %s, stacktrace = %s", exception.getMessage(), result);
		RemoteLogger.getInstance().log(LogLevel.ERROR, null, errorMessage, null, false);
	}

	/**
	 * Logs the first crash and notifies the running game.
	 * 
	 * @param exception
	 *            the exception
	 */
	private void handleCrash(Throwable exception) {

		// Any failure while logging is swallowed so the handler itself never throws.
		try {
			if (crashReported) {
				return;
			}
			crashReported = true;

			logCrash(exception);
		} catch (final Throwable t) {
			//ignore
		} finally {
			// Notify the running game, if any
			if (SolonGame.instance!=null) {
				SolonGame.instance.notifyReady();
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		handleCrash(exception);
		if (previousHandler != null && previousHandler != this) {
			previousHandler.uncaughtException(thread, exception);
		}
	}
}
