/*
 * Appends engine cache rows to a comma-separated log file in the system temporary directory, so
 * the data outlasts an unexpected crash. The class registers itself as an EngineModelListener.
 * Each rowsAddedToCache call writes a header line when the column titles differ from the last ones
 * written, then writes the newest cache row. Titles are tracked in a static array shared by all
 * instances, and deleteExistingDataBackup resets it together with the file, so the next row writes
 * its headers again.
 */
package engine.model;

import engine.variables.AbstractEngineVariable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import nddv.data.operations.CompareArray;

/**
 * A class which backups existent data in the 
 * engine cache table.
 * 
 */
public class DataBackup implements EngineModelListener {
	
	  private EngineModel model;
	  private static final String backupName = "databackup.log";
	  /**
	   * Holds the last titles written. It starts empty, so the first row with columns is preceded
	   * by its header line.
	   */
	  private static String[] storedTitles = new String[0];

	  public DataBackup(EngineModel model){
		  this.model = model;
		  this.model.addListener(this);
	  }
	  
	  public void modelOpened() {}
	  
	  public void variablesLoaded(Vector<AbstractEngineVariable> variables) {}
	  public void clearOldATSVData() {}
	
	  public void rowsAddedToCache() {
		  // An empty cache writes nothing, not even headers.
		  if(model.getCachedData().getRowCount() == 0) return;  
		  
          String[] cachedDataTitles = new String[model.getCachedData().getColumnCount()];
		  for(int i = 0; i < model.getCachedData().getColumnCount(); i++){
			  cachedDataTitles[i] = model.getCachedData().getColumnName(i);
		  }
		  
		  // Titles, written again whenever they change
		  if(!CompareArray.equals(storedTitles, cachedDataTitles)){
			  String str = "";
			  for(int i = 0; i < model.getCachedData().getColumnCount(); i++){
				  // Every title is followed by a comma, so titles x and y give the line "x,y,".
				  str = str + cachedDataTitles[i] + ",";
			  }
			  writeString(str); 
			  storedTitles = cachedDataTitles;
		  }
		  
		  // Row
		  try{
			  String str= "";
			  // Only the last cache row is written, so each event is expected to add a single row.
			  int cacheRow = model.getCachedData().getRowCount()-1;
			  for(int i = 0; i < model.getCachedData().getColumnCount(); i++){
				  str = str + model.getCachedData().getValueAt(cacheRow, i) + ",";
			  }
			  writeString(str);
		  } catch(Exception e){
			  // A failure while reading the row is printed and dropped, and the titles written
			  // just before stay in the file.
			  System.out.println("Error in writing engine data");
		  }
	  }
	      
	  public static void writeString(String str) {
		    try {
		      File tempDirectory = new File(System.getProperty("java.io.tmpdir"));
		      if (!tempDirectory.exists())
		        throw new RuntimeException("Cannot find java.io.tmpdir");
		      
		      File tempFile = new File(tempDirectory, backupName); 
		      // The true flag opens the file in append mode, so earlier lines are kept. A writer
		      // is opened and closed for every line.
		      BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile, true));
		      try {
		        writer.write(str);
		        writer.write(System.getProperty("line.separator"));
		      } finally {
		        writer.close();
		      }
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		  }
	  
	  public static String getTempDirectory(){
		  File tempDirectory = new File(System.getProperty("java.io.tmpdir"));
	      if (!tempDirectory.exists())
	        throw new RuntimeException("Cannot find java.io.tmpdir");
		 
	      return tempDirectory.toString();
	  }
	  
	  public static String getTempFile(){
		  return new File(getTempDirectory(), backupName).toString();
	  }
	  
	  /*
	   * Deletes previous data backup file 
	   */
	  public static void deleteExistingDataBackup() {
		  File tempDirectory = new File(System.getProperty("java.io.tmpdir"));
		  if (!tempDirectory.exists()) throw new RuntimeException("Cannot find java.io.tmpdir");
	      File tempFile = new File(tempDirectory, backupName);

	      // The result of delete is not checked.
	      if(tempFile.exists()) tempFile.delete();
	      
	      storedTitles = new String[0];

	  }

	public void samplingRoutineEnded() {}

	public void messageToLog(String str) {
		// Log messages go to the same file as the data lines, in call order.
		writeString(str);
		
	}

	public static String[] getStoredTitles() {
		return storedTitles;
	}

	public static void setStoredTitles(String[] storedTitles) {
		DataBackup.storedTitles = storedTitles;
	}
	


}
