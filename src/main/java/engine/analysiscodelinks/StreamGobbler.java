/*
 * Drains an input stream on its own thread, echoing each line to standard output. When sendToLog
 * is set and a model is given, each line is also passed to the model's log listeners. The creator
 * passes the stream and options to the constructor and then starts the thread. run ends when
 * readLine reports the end of the stream, and an IOException is printed rather than rethrown.
 */
package engine.analysiscodelinks;

import engine.model.EngineModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/*
class to read in and print a stream from a process to the Java console,
optionally forwarding each line to the model log.
*/

class StreamGobbler extends Thread
{
    InputStream is;
    boolean sendToLog;
    EngineModel model;

    StreamGobbler(InputStream is, boolean sendToLog, EngineModel model)
    {
        this.is = is;
        this.sendToLog = sendToLog;
        this.model = model;
        System.out.println("Start Gobbler");
    }
    
    // reads everything from is until the stream ends
    @Override
    public void run()
    {
      try
        {
    	System.out.println("Initialize Gobbler");
        	InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String myline = null;
            while ( (myline = br.readLine()) != null)
            {
        	System.out.println(" line "+myline);
        	if (sendToLog)
        	{
        		System.out.println("Log : "+myline);
        		if (model!= null){
        			model.notifyListenersofMessageToLog(myline);
        		}
        	}
        	System.out.flush();
            }
        } catch (IOException ioe)
          {
            ioe.printStackTrace();  
          } 
    }
}
