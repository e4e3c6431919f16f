/*
 * Runnable wrapper that closes the launcher activity by calling its finish method.
 */
package platforms.Android;

class LauncherFinishRunnable implements Runnable {
	final LauncherActivity activity;

	LauncherFinishRunnable(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
