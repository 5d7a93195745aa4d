/*
 * Refreshes the notes table in the background. Each pass calls
 * ConnectionToDataBases.refreshNotesTable, then sleeps one second at a time for the interval held
 * in NotesUpdateModel and pushes the countdown to the registered panel. One static flag keeps the
 * loop running, and stop or stopThread clears it. Any exception, including a missing panel, clears
 * the flag and ends the thread.
 */
package nddv.database.notes;

import nddv.database.dataaccess.ConnectionToDataBases;

public class DatabaseNoteThread implements Runnable{
	
	/**
	 * Checked once per second inside the sleep loop, so a stop waits at most about one second
	 * after the current refresh returns.
	 */
	private static volatile boolean runThread = false;
	private static volatile Thread thread = null;

    public DatabaseNoteThread(){}

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run(){
    	
    	//Run constantly
    	//To stop this thread set runthread to false!!
        while (runThread && (thread == null || thread == Thread.currentThread())){  
            try{
            	
            	//Run Database Server query
            	ConnectionToDataBases.refreshNotesTable();
            	
            	//Watch for period of time then run again
                int steps = NotesUpdateModel.getTimesleep() / 1000 ;                
                // The interval is read again on every pass, so spinner changes apply from the next
                // pass. For example, 30000 ms gives 30 steps, and the label counts 29 down to 0.
                for (int counter = 0; runThread && (thread == null || thread == Thread.currentThread()) && (counter < steps ); counter++){
                    Thread.sleep(1000);
                    
                    //Refresh watch label after each second
                    NotesUpdateModel.getPanel().refreshWatchLabel(steps - counter -1);
                }
            }
            catch(Exception e){
            	//Stop Thread
            	runThread = false;
            }
        }
    }
    
    /**
     * Stop thread
     */
    public void stop(){
        runThread = false;
    }
    
    /**
     * Start Thread
     */
    public static void startThread() {
    	if (runThread ){
    		System.out.println("Thread alread running");
    		return;
    	}
    	// The flag is set before start so the new thread enters its loop. A second call while the
    	// flag is set only prints a message.
    	thread = new Thread(new DatabaseNoteThread());
    	runThread = true;
        thread.start();
    }
    
    /**
     * Stop thread static
     */
    public static void stopThread() {
    	runThread = false;
    }
    
    public static Thread getThread() {
    	return thread;
    }
    
    public static boolean isThreadRunning() {
    	return runThread;
    }
    
}
