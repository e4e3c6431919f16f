/*
 * Periodic task: flushes the logger's writer so the file length counts buffered entries, then
 * requests a deferred dump once the active log exceeds dumpSizeThreshold bytes.
 */
package norrolio.common.logger;

import java.io.IOException;

class LogSizeChecker implements Runnable {
	final RemoteLogger remoteLogger;

	LogSizeChecker(RemoteLogger remoteLogger) {
		this.remoteLogger = remoteLogger;
	}

	@Override
	public synchronized void run() {
		if (remoteLogger.writer == null || remoteLogger.activeLogFile == null)
			return;

		try { remoteLogger.writer.flush(); } catch (IOException ignored) { } // Flush writes to the disc.

		long activeLogFileLen = remoteLogger.activeLogFile.length();

		// Trigger: size threshold reached!
		if (activeLogFileLen > remoteLogger.dumpSizeThreshold) {
			// The test is strict: a threshold of 100000 triggers at 100001 bytes; the debug line
			// is skipped while a deferred dump is already pending.
			if (!remoteLogger.mDeferredDumpPending)
				remoteLogger.logDebug("Trigger: size threshold reached! (size: %d bytes, threshold: %d bytes)",
						activeLogFileLen, remoteLogger.dumpSizeThreshold);

			remoteLogger.scheduleDeferredDump(); // Wont start multiple queueing of deferred dump.
		}
	}
}
