package app.schedule;

/**
 * Worker loop for a serial executor.
 * Waits for the pending task, runs it and frees the slot.
 */
class WorkerLoop implements Runnable {

	/**
	 * Back reference.
	 */
	final SerialExecutor executor;

	WorkerLoop( SerialExecutor exe ) {
		executor = exe;
	}

	@Override
	public void run() {
		try {
			executor.lock.lock();
			// The lock is held for the whole loop; await releases it while waiting, so execute can
			// get in.
			while ( !executor.shutdownFlag.get() ) {
				// Wait for a task, then execute it.
				while ( executor.pending == null && !executor.shutdownFlag.get() ) {
					executor.taskReady.await();
				}
				if ( executor.pending == null ) {
					break;
				}

				try {
					executor.pending.run();
				} catch ( Exception e ) {
					e.printStackTrace();
				}

				// The slot is cleared and one waiting submitter is woken.
				executor.pending = null;
				executor.slotFree.signal();

			}
		} catch (InterruptedException e) {
		} finally {
			executor.lock.unlock();
		}
	}
}
