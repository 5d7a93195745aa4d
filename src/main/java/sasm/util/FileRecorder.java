/*
 * A FileWriter that writes newline-terminated text records. IOExceptions from writing and closing
 * are caught and printed, so callers never receive them.
 */
package sasm.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/* 
 * Write records into a plain text file
 */

public class FileRecorder extends FileWriter {

	public FileRecorder(File dataFile) throws IOException {
		super(dataFile);
	}
	
	// closes file
	public void closeFile() {
		try {
			close();
		}
		catch (IOException IOE){ System.out.println("Error Closing File (FileRecorder)"); }
	}
	
	/**
	 * Writes s and "\n" as two separate calls to the overriding write, so a failure in the first
	 * does not stop the second.
	 */
	public void addRecord(String s) {
			write(s);
			write("\n");
	}
	
	@Override
	public void write(String s){
		try {
			super.write(s);
		}
		catch(IOException IOE){ System.out.println("Error Writing (FileRecorder)"); }
	}
	
}
