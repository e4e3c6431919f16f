package norrolio.common;

import android.content.Context;
import android.os.PowerManager;

/**
 * A partial wake lock held around a section of work: start/acquire take it, stop/release drop it.
 */
public class SectionTimer {
	private final PowerManager.WakeLock wakeLock;

	public SectionTimer(Context context, String tag) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
	}

	public void setReferenceCounted(boolean value) {
		wakeLock.setReferenceCounted(value);
	}

	public void acquire() {
		wakeLock.acquire();
	}

	public void release() {
		wakeLock.release();
	}

	public void start() {
		acquire();
	}

	public void stop() {
		release();
	}
}
