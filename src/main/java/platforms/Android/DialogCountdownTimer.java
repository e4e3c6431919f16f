/*
 * Countdown that closes the application's loading dialog once the user presses its button or the
 * cloud store reports itself bootstrapped, checked on each tick. The shared finished flag lets at
 * most one outcome run.
 */
package platforms.Android;

import android.os.CountDownTimer;

import java.util.concurrent.atomic.AtomicBoolean;

import norrolio.gameconsole.services.CloudDataStore;

class DialogCountdownTimer extends CountDownTimer {

	final AtomicBoolean finished;
	final AtomicBoolean pressed;
	final CloudDataStore checker;
	final Runnable onDone;
	final Runnable onSuccess;
	final GameApplication application;

	DialogCountdownTimer(GameApplication application, long millisInFuture, long countDownInterval, AtomicBoolean finished,
			final AtomicBoolean pressed, final CloudDataStore checker, final Runnable onDone, final Runnable onSuccess) {
		super(millisInFuture, countDownInterval);
		this.application = application;
		this.finished = finished;
		this.pressed = pressed;
		this.checker = checker;
		this.onDone = onDone;
		this.onSuccess = onSuccess;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.CountDownTimer#onFinish()
	 */
	@Override
	public void onFinish() {
		// When time runs out with no earlier outcome, the dialog is closed and onDone runs as the
		// timeout path.
		if (!finished.get()) {
			if (application.loadingDialog != null) {
				application.loadingDialog.dismiss();
			}
			onDone.run();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.CountDownTimer#onTick(long)
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		if (!finished.get()) {
			final boolean buttonPressed = pressed.get();
			boolean bootstrapped = true;
			// A failing check is ignored and counts as bootstrapped, since the default stays true.
			try {
				bootstrapped = checker.isBootstrapped(); 
			} catch (Exception e) {
				//ignore
			}
			
			if (buttonPressed || bootstrapped) {
				finished.set(true);
				if (application.loadingDialog != null) {
					application.loadingDialog.dismiss();
				}
				// A button press wins over bootstrapping: with both true on the same tick, onDone
				// runs and onSuccess does not.
				if (buttonPressed) {
					if (onDone!=null) {
						onDone.run();
					}
				} else if (bootstrapped) {
					if (onSuccess!=null) {
						onSuccess.run();
					}
				}
			}
		}
	}
}
