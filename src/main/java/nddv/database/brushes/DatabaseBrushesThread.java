/*
 * Polls the databases on a background thread: each pass fetches packets, then waits out the
 * configured interval in one-second steps while counting down on a shared label. A static flag,
 * shared by all instances and the static start and stop methods, controls the loop and blocks a
 * second start.
 */
package nddv.database.brushes;

import javax.swing.SwingUtilities;

import nddv.database.dataaccess.ConnectionToDataBases;

public class DatabaseBrushesThread implements Runnable{
  private static volatile boolean runThread = false;
  private static volatile Thread thread = null;
  
  public void run(){
    while(runThread == true && thread == Thread.currentThread()){ // while the thread is allowed to run
      try{
        ConnectionToDataBases.getPacketsFromDataBase();
        // getTimesleep is treated as milliseconds and cut to whole seconds, e.g. 5000 gives 5
        // steps and the label shows 4, 3, 2, 1, 0; checking the flag every second lets a stop take
        // effect within about a second.
        int steps = BrushesUpdateModel.getTimesleep()/1000;
        for(int counter = 0; (runThread == true)&&(thread == Thread.currentThread())&&(counter < steps); counter++){
          Thread.sleep(1000);
          final String text = ""+(steps-counter-1);
          SwingUtilities.invokeLater(new Runnable(){
            public void run(){
              BrushesUpdateModel.getLabelUpdate().setText(text);
              BrushesUpdateModel.getLabelUpdate().revalidate();
            }
          });
        }
      }
      catch(Exception e){
        // Any failure, including an interrupt during sleep, ends polling by clearing the flag
        // when this is still the current polling thread.
        if(thread == Thread.currentThread()){
          runThread = false;
        }
      }
    } // end while
  } // end run
  
  public void stop(){ // stop the thread
    runThread = false;
  }
  
  public static void startThread(){ // static method to start thread
    if(runThread == true){ // if thread already runnning
      System.out.println("Thread alread running");
    }
    else{ // start thread
      thread = new Thread(new DatabaseBrushesThread());
      runThread = true;
      thread.start();
    }
  }
  
  public static void stopThread(){
    runThread = false;
  }
  
  public static Thread getThread(){
    return thread;
  }
  
  public static boolean isThreadRunning(){
    return runThread;
  }
}
