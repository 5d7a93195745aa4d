/*
 * Appends timestamped user-action messages to a log file, but only while the static switch is on.
 * All state is static: the file is created on the first message written after the switch is turned
 * on and is then reused for the rest of the run. getLogFile stays null until then, which
 * MenuLogFile checks before exporting.
 */
package nddv.attractors.engine;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * Logs the user actions to a human readable log file.
 */
public class VisualizationLogger {
	
	/**
	 * Shared by every caller; once set it is never reset, so turning logging off and on again
	 * keeps writing to the same file.
	 */
	private static File logFile = null ;
	private static boolean logSwitch =  false ;

	
	private static void intializeLoggerFile() {
		if(VisualizationLogger.logFile == null) {
			try {
				// The name carries the creation time in milliseconds and is placed in the working
				// directory; logFile is assigned before writeToLog is called, so the nested call
				// finds it set and does not create a second file.
				logFile = new File(".//userActionLog"+System.currentTimeMillis()+".log") ;
				writeToLog("Started "+new Date().toString()) ;
				System.out.println("Readable user action log "+VisualizationLogger.logFile.getAbsolutePath()) ;
			}catch(Exception e) {
				e.printStackTrace() ;
			}
		}
	}
	
	public static void writeToLog(String message) {
		
		// While the switch is off, messages are dropped and no file is created.
		if(!logSwitch) {
			return ;
		}
		
		intializeLoggerFile() ;
		
		try {
			// The file is opened in append mode and closed after each message, so every line is
			// flushed at once and earlier lines are kept.
			BufferedWriter writer = new BufferedWriter(new FileWriter(VisualizationLogger.logFile,true)) ;
			// Each line reads as the current time in milliseconds, a comma, then the message.
			writer.write(System.currentTimeMillis()+","+message) ;
			writer.write(System.getProperty("line.separator")) ;
			writer.close() ;
		}catch(Exception e) {
			e.printStackTrace() ;
		}
	}

	public static boolean logSwitch() {
		return logSwitch ;
	}

	public static void logSwitchOn() {
		VisualizationLogger.logSwitch = true ;
	}
	
	public static void logSwitchOff() {
		VisualizationLogger.logSwitch = false ;
	}

	public static File getLogFile() {
		return logFile ;
	}	
}
