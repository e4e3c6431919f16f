/*
 * Dialog cancel listener that only raises a shared flag when the dialog is cancelled, so other
 * code holding the same AtomicBoolean can see it; the application reference is stored but not read
 * here.
 */
package platforms.Android;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

class CancelFlagListener implements DialogInterface.OnCancelListener {
	final AtomicBoolean cancelled;
	final GameApplication application;

	CancelFlagListener(GameApplication application, AtomicBoolean cancelled) {
		this.application = application;
		this.cancelled = cancelled;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content
	 * .DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		cancelled.set(true);		
	}
}
