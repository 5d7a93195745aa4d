/*
 * Writes every listener's plot of the session's default design space into one file named by the
 * backup prefix plus the current milliseconds. It then maps each backup-prefixed file in the
 * working directory to its modification time.
 */
package nddv.config;

import java.io.File;
import java.util.HashMap;

import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;

public class AutoSaveHelper {

	private final String BACKUPID ="atsvbackup.log.";
	
	private void saveSession(){
		File f = new File(BACKUPID+ System.currentTimeMillis());
		   DesignSpace ds = SessionObjects.getDefaultDS();
		   for(Object l: ds.getListeners()){
		       Listener listener = (Listener)l;
		       listener.savePlotToFile(f);
		    }
	      HashMap<File, Long> map = new HashMap<File, Long>();
	      File folder = new File(".");
	      for(File file : folder.listFiles()){
	    	  if(file.getName().startsWith(BACKUPID)){
	    		  map.put(file, file.lastModified());
	    	  }
	      }
	}
	
}
