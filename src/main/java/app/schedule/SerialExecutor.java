package app.schedule;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements a serial runnable task executor.
 */
public final class SerialExecutor {

	/**
	 * Pending task buffer. No queue, 1 task at a time.
	 */
	Runnable pending = null;

	/**
	 * Locking objects.
	 */
	final Lock lock = new ReentrantLock();
	final Condition slotFree = lock.newCondition();
	final Condition taskReady = lock.newCondition();

	/**
	 * State flags.
	 */
	final AtomicBoolean shutdownFlag = new AtomicBoolean( false );

	/**
	 * Worker thread.
	 */
	private volatile Thread workerThread = null;

	/**
	 * Creates a new serial executor.
	 */
	public SerialExecutor() {
		workerThread = new Thread( new WorkerLoop( this ) );
	}

	/**
	 * Start the worker thread.
	 */
	public synchronized void start() {
		// A worker can be started only once, and never after shutdown.
		if ( shutdownFlag.get() || workerThread.isAlive() ) {
			throw new IllegalStateException();
		}
		workerThread.start();
	}

	/**
	 * Execute task.
	 * 
	 * @param task runnable task.
	 * @param block whether it should run in current context.
	 */
	public void execute( Runnable task, boolean block ) {
		// Submitting a task needs a running worker.
		if ( shutdownFlag.get() || !workerThread.isAlive() ) {
			throw new IllegalStateException();
		}

		try {
			lock.lock();

			// Wait for slot.
			while ( pending != null ) {
				// Waits in a loop until the slot is actually free.
				slotFree.await();
			}

			if ( block ) {
				// Block the current thread.
				task.run();
			} else {
				// Worker loop will pick it up.
				pending = task;
				taskReady.signal();
			}
		} catch ( InterruptedException e ) {
			// Restore the interrupt status and report that the task was not queued.
			Thread.currentThread().interrupt();
			throw new IllegalStateException( e );
		} finally {
			lock.unlock();
		}

	}

	/**
	 * Stops the worker thread.
	 */
	public synchronized void shutdown() {
		if ( !workerThread.isAlive() ) {
			throw new IllegalStateException();
		}

		// The flag is set before the interrupt, so the worker sees it when it wakes.
		shutdownFlag.set( true );

		// Interrupt any waiting loops.
		workerThread.interrupt();
		// Null afterwards, so later calls to start, execute or shutdown throw a
		// NullPointerException.
		workerThread = null;
	}
}
