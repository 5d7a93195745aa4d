/*
 * Measures wall-clock time in milliseconds between go() and stop(). read() and readSeconds()
 * return the live elapsed time while running and the stored duration once stopped.
 */
package nddv.data.operations;

/**Timer object for the display operations*/
public class ATSVTimer
{

	/**Start time for timer object*/
	private long startTime;
	/**duration for timer object*/
	private long duration = 0L;
	/**True if timer object is "running", false if not*/
	private boolean isRunning;

	/**Constructor, sets start time to 0 by default*/
	public ATSVTimer()
	{
		startTime = 0L;
		isRunning = false;
	}

	/**Starts or restarts timer*/
	public void go()
	{
		isRunning = true;
		// Update current time
		startTime = System.currentTimeMillis();
	}

	/**
	 * Stops the timer and stores the elapsed time since it was started
	 */
	public void stop()
	{
		// A stop() without a preceding go(), including a second stop() in a row, resets the stored
		// duration to zero.
		if (isRunning)
		{
			duration = System.currentTimeMillis() - startTime;
		}
		else
		{
			duration = 0L;
		}
		isRunning = false;
	}

	/** reads the duration from the timer*/
	public long read()
	{
		if (isRunning)
		{
			// While running, the value is computed afresh on each call, so repeated reads grow.
			return (System.currentTimeMillis() - startTime);
		}
		else
		{
			return (duration);
		}
	}

	/**read duration in seconds*/
	public double readSeconds()
	{
		if (isRunning)
		{
			return ((System.currentTimeMillis() - startTime) / 1000.0);
		}
		else
		{
			return (duration / 1000.0);
		}
	}
}
