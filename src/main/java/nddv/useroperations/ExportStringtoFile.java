/*
 * Writes a string to a text file, either at a given path or at one picked in a save dialog. The
 * expected extension is added when it is absent.
 */
package nddv.useroperations;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;

import nddv.data.DesignSpace;
import nddv.data.filters.ConfigurationFilter;
import nddv.data.filters.TextFilter;
import nddv.data.operations.Extension;

public class ExportStringtoFile {
	
	/**
	 * Exports a String to File
	 * @param ds DesignSpace with Parent Data
	 * @param stringToExport String to Export
	 * @param ext Extension to Export to
	 * @param append True if Appending to File, False if Creating New File
	 * @param file File Location, Leave Null if User is Choosing File
	 **/
	public static void exportData(DesignSpace ds, String stringToExport, String ext, boolean append, File file){
		// Left at 0 when a file is supplied. JFileChooser.APPROVE_OPTION is also 0, so a supplied
		// file passes the check below.
		int state=JFileChooser.APPROVE_OPTION;
		if(file==null) {
			JFileChooser chooser = new JFileChooser(ds.getPointerToDataParent());
			
			if(ext.equals("txt")){
				chooser.setFileFilter(new TextFilter());
			}
			else if(ext.equals("acfs")){
				chooser.setFileFilter(new ConfigurationFilter());
			}
			
			state=chooser.showSaveDialog(null);
			file = chooser.getSelectedFile();
		}
		if (file!= null && state==JFileChooser.APPROVE_OPTION) {
			// A name without the extension gets it appended; for example, "report" with ext "txt"
			// becomes "report.txt".
			if(!Extension.getExtension(file).equals(ext))
				file = new File(file + "."+ext);
			exportStringtoFile(stringToExport,file,append);
		}
	}
	
	/**
	 * Exports a String to File
	 * @param stringToExport String to Export
	 * @param file File Location
	 * @param append True if Appending to File, False if Creating New File
	 * @return True if Export is Successful, False if Export is Unsuccessful
	 */
	public static boolean exportStringtoFile(String stringToExport, File file, boolean append){
		// Each call ends the text with the platform line separator, so repeated appends land on
		// separate lines. An IOException prints its message and returns false.
		try (FileWriter output=new FileWriter(file, append)) {
			output.write(stringToExport);
			output.write(System.getProperty("line.separator"));
			output.close();
			System.out.println("Export Successful");
			return true;
		} catch (IOException e) {
			System.out.println(e.getMessage());
			return false;
		}
	}

}
