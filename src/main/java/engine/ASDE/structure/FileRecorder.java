/*
 * Writes text records as newline-terminated lines through DataOutputStream.writeBytes, which keeps
 * only the low byte of each char. Write and close errors are silently ignored.
 */
package engine.ASDE.structure;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileRecorder extends DataOutputStream {

	public FileRecorder(FileOutputStream datafile) {
		super(datafile);
	}
	
	public void closeFile()
	{
		try {
			this.close();
		} catch (IOException e) {
			
		}
	}

	public void addRecord(String record)
	{
		try {
			this.writeBytes(record);
			this.writeBytes("\n");
		} catch (IOException e) {
			
		}
	}
}
