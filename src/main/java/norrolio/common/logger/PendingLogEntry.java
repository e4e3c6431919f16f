/*
 * Captures the arguments of a log call made before the logger is activated; run replays it through
 * the owner's log method once the logger is active.
 */
package norrolio.common.logger;

import java.util.HashMap;

/**
 * Class that represents a pending log 'post transaction'.
 * 
 */
class PendingLogEntry implements Runnable {
	final RemoteLogger owner;
	final LogLevel level;
	final String tag;
	final String message;
	/**
	 * Holds the logger's copy of the caller's map, or null.
	 */
	final HashMap data;
	final boolean shouldDebugToConsole;

	PendingLogEntry(RemoteLogger owner, LogLevel logLevel, String logTag, String message, HashMap data,
			boolean shouldDebugToConsole) {
		this.owner = owner;
		this.level = logLevel;
		this.tag = logTag;
		this.message = message;
		this.data = data;
		this.shouldDebugToConsole = shouldDebugToConsole;
	}

	@Override
	public void run() {
		owner.log(level, tag, message, data, shouldDebugToConsole);
	}
}
