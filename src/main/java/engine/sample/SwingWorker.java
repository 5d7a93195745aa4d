/*
 * Runs construct() once on its own thread when start() is called, then finished() on the event
 * dispatch thread. interrupt() interrupts that thread; the samplers' loops also check their own
 * interrupted flag. pauseThread/resumeThread only record the paused state that isPaused reports:
 * AbstractSampler sets its interrupted flag with them, which is what ends or holds the loop.
 * The class deliberately has no isInterrupted(), interrupted/finished field or model, so that the
 * anonymous subclasses keep reaching the enclosing sampler's members of those names.
 */
package engine.sample;

import javax.swing.SwingUtilities;

public abstract class SwingWorker {

	private final Thread thread;

	private volatile boolean paused = false;

	public SwingWorker() {
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					construct();
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finished();
						}
					});
				}
			}
		});
	}

	/** The work; runs on the worker thread. */
	public abstract Object construct();

	/** Runs on the event dispatch thread after construct has returned. */
	public void finished() {
	}

	/** Starts the worker thread; a second call while or after it runs does nothing. */
	public synchronized void start() {
		if (thread.getState() == Thread.State.NEW)
			thread.start();
	}

	public void interrupt() {
		thread.interrupt();
	}

	public boolean isAlive() {
		return thread.isAlive();
	}

	public void pauseThread() {
		paused = true;
	}

	public void resumeThread() {
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

}
