/*
 * Repeatedly refreshes the vote tally through VotesUpdateModel, then counts down one second at a
 * time on the votes panel until the next refresh. The static flag shared by startThread,
 * stopThread and the loop allows one looping thread at a time. VotesUpdateModel needs a panel
 * before the thread starts, or the first update throws and the loop ends.
 */
package nddv.database.votes;

/**
 * DatabaseVoteThread runs a single thread that repeatedly
 * <ol type="1">
 * <li> calls the database to update vote counts, and</li>
 * <li> counts down on the votes panel how long until the next update of votes from the database.</li>
 * </ol>
 * 
 */
public class DatabaseVoteThread implements Runnable {
	
	/**
	 * Static, so stop() on any instance and stopThread() both end the one loop; the countdown also
	 * checks it, so a stop takes effect within about a second.
	 */
	private static volatile boolean runThread = false;
	private static volatile Thread thread=null;
	
	public DatabaseVoteThread() {
		
	}
	
	public void run() {
		
		while (runThread && thread == Thread.currentThread()) {
			
			try {
				
				VotesUpdateModel.updateVotes();
				
				// The period is read again on every cycle, so a spinner change applies from the
				// next cycle; for example 30000 ms gives 30 steps, and the label shows 29 down to
				// 0.
				int steps = VotesUpdateModel.getTimesleep()/1000;
								
				for (int i=0;runThread && thread == Thread.currentThread() && i<steps ;i++) {
					VotesUpdateModel.getVotesPanel().refreshWatchLabel(steps-i-1);
					Thread.sleep(1000);
				}
				
			}catch (Exception e) {
				// Any failure ends the loop and clears the flag, which lets startThread launch a
				// new thread later.
				runThread=false;
				e.printStackTrace();
			}
			
		}
		
	}
	
	public void stop() {
		runThread=false;
	}

	public static void startThread() {
		// The flag is the only guard, so a second thread is started only once the first has been
		// stopped or has failed.
		if (runThread==true) {
			System.out.println("Thread alread running");
		}else {
			thread = new Thread(new DatabaseVoteThread());
			runThread=true;
			thread.start();
		}
	}
	
	public static void stopThread() {
		runThread=false;
	}
	
	public static Thread getThread() {
		return thread;
	}
	
	public static boolean isThreadRunning() {
		return runThread;
	}

}
